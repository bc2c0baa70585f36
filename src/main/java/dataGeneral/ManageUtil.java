/*
 * Static helpers that read and change the shared output-channel parameters in Data and Common.
 * They cover speaker-type assignment, default crossover and input-mix values per type, pairing and
 * linking of outputs, delay display conversion, and packing one channel into ScalpInfo.ChannelBuf.
 * Each output has a numeric speaker-type code in Data.receive_sys. GetOutputSPK mirrors the first
 * eight codes into Common.ChannelType, and most methods branch on that code. CheckChannelCanLink
 * fills ChannelLinkBuf and ChannelLinkCnt, which getLinkChannel and DataLink later read, so it
 * must run first. LinkDelay measures change against Common.remeberDelay, which SaveDelay must have
 * filled beforehand.
 */
package dataGeneral;

import DataStructure.Data;

import android.content.Context;

import com.dsp.hy.R;

import comon.Common;
import comon.CrossoverFlag;
import comon.EQflag;
import comon.ScalpInfo;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class ManageUtil {
    /**
     * Rebuilds the link table from the current speaker types and returns how many pairs it found.
     * Every ordered pair of outputs (i, j) with i < j is tested, and each match writes one row of
     * two channel indices into Common.ChannelLinkBuf. For example, with the defaults from
     * DefaultOrClearOutputChannel(true) and eight outputs scanned, types 6/12 give row {0,1},
     * 15/18 give {2,3} and 22/23 give {6,7}, so the result is 3.
     */
    public static int CheckChannelCanLink() {
        Common.ChannelLinkCnt = 0;
        // Every row up to OutputLinkGroup is reset to EndFlag, so rows left over from an earlier,
        // larger scan cannot be read as pairs beyond the new count.
        for (int i = 0; i < Common.OutputLinkGroup; i++) {
            for (int j = 0; j < 2; j++) {
                Common.ChannelLinkBuf[i][j] = Common.EndFlag;
            }
        }
        int linkCount = 0;
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            int spk1 = GetOutputSPK(i);
            int spk2 = 0;
            // Only these codes can start a pair. Code 0 passes this test but matches no branch
            // below, and codes 19 to 21 and 24 never link.
            if ((spk1 >= 0 && spk1 <= 18) || spk1 == 22 || spk1 == 23 || spk1 == 25 || spk1 == 26) {
                for (int j = i + 1; j < ScalpInfo.OUT_CH_MAX_USE; j++) {
                    spk2 = GetOutputSPK(j);
                    // a left/right pair is linked; the left channel is always stored first
                    if (spk1 >= 1 && spk1 <= 6 && spk2 >= 7 && spk2 <= 12) {
                        // A code from 1 to 6 pairs only with the code exactly 6 higher. For
                        // example, 2 pairs with 8, but 2 does not pair with 9.
                        if (spk2 - spk1 != 6) continue;
                        Common.ChannelLinkBuf[linkCount][0] = i;
                        Common.ChannelLinkBuf[linkCount][1] = j;
                    } else if (spk1 >= 7 && spk1 <= 12 && spk2 >= 1 && spk2 <= 6) {
                        if (spk1 - spk2 != 6) continue;
                        Common.ChannelLinkBuf[linkCount][0] = j;
                        Common.ChannelLinkBuf[linkCount][1] = i;
                    } else if (spk1 >= 13 && spk1 <= 15 && spk2 >= 16 && spk2 <= 18) {
                        // Codes 13 to 15 pair with the code exactly 3 higher, so 13 pairs with 16
                        // and 15 pairs with 18.
                        if (spk2 - spk1 != 3) continue;
                        Common.ChannelLinkBuf[linkCount][0] = i;
                        Common.ChannelLinkBuf[linkCount][1] = j;
                    } else if (spk1 >= 16 && spk1 <= 18 && spk2 >= 13 && spk2 <= 15) {
                        if (spk1 - spk2 != 3) continue;
                        Common.ChannelLinkBuf[linkCount][0] = j;
                        Common.ChannelLinkBuf[linkCount][1] = i;
                    } else if (spk1 == 22 && spk2 == 23) {
                        Common.ChannelLinkBuf[linkCount][0] = i;
                        Common.ChannelLinkBuf[linkCount][1] = j;
                    } else if (spk1 == 23 && spk2 == 22) {
                        Common.ChannelLinkBuf[linkCount][0] = j;
                        Common.ChannelLinkBuf[linkCount][1] = i;
                    } else if (spk1 == 25 && spk2 == 26) {
                        Common.ChannelLinkBuf[linkCount][0] = i;
                        Common.ChannelLinkBuf[linkCount][1] = j;
                    } else if (spk1 == 26 && spk2 == 25) {
                        Common.ChannelLinkBuf[linkCount][0] = j;
                        Common.ChannelLinkBuf[linkCount][1] = i;
                    } else continue;
                    // The scan continues after a match, so duplicate types produce extra rows. Two
                    // outputs of type 6 and one of type 12 give two rows that share the type-12
                    // channel.
                    linkCount++;
                }
            }
        }
        Common.ChannelLinkCnt = linkCount;
        return Common.ChannelLinkCnt;
    }

    /**
     * Mirrors one parameter of the selected output (Common.OutputChannel) onto its linked partner
     * when linking is on and a pair exists. selectCtl picks the field: 1 to 3 the high-pass
     * filter, level and frequency; 4 to 6 the low-pass ones; 7 gain; 9 polarity; 10 to 12 one EQ
     * band chosen by Common.EQ_Num; 13 all bands. Any other value, including 8, copies nothing.
     */
    public static void DataLink(int selectCtl) {
        if (Common.bool_OutChLink && Common.ChannelLinkCnt != 0) {
            int i = Common.OutputChannel;
            int linkChannel = getLinkChannel();
            // getLinkChannel returns 0xff when the channel has no partner, and this bound rejects
            // it as long as OUT_CH_MAX_USE stays at or below 255.
            if (linkChannel < ScalpInfo.OUT_CH_MAX_USE) {
                if (selectCtl == 1) {
                    Data.receive_ouput[linkChannel].h_filter = Data.receive_ouput[i].h_filter;
                } else if (selectCtl == 2) {
                    Data.receive_ouput[linkChannel].h_level = Data.receive_ouput[i].h_level;
                } else if (selectCtl == 3) {
                    Data.receive_ouput[linkChannel].h_freq = Data.receive_ouput[i].h_freq;
                } else if (selectCtl == 4) {
                    Data.receive_ouput[linkChannel].l_filter = Data.receive_ouput[i].l_filter;
                } else if (selectCtl == 5) {
                    Data.receive_ouput[linkChannel].l_level = Data.receive_ouput[i].l_level;
                } else if (selectCtl == 6) {
                    Data.receive_ouput[linkChannel].l_freq = Data.receive_ouput[i].l_freq;
                } else if (selectCtl == 7) {
                    Data.receive_ouput[linkChannel].gain = Data.receive_ouput[i].gain;
                } else if (selectCtl == 9) {
                    Data.receive_ouput[linkChannel].polar = Data.receive_ouput[i].polar;
                } else if (selectCtl == 10) {
                    Data.receive_ouput[linkChannel].EQ[Common.EQ_Num].bw = Data.receive_ouput[i].EQ[Common.EQ_Num].bw;
                } else if (selectCtl == 11) {
                    Data.receive_ouput[linkChannel].EQ[Common.EQ_Num].freq = Data.receive_ouput[i].EQ[Common.EQ_Num].freq;
                } else if (selectCtl == 12) {
                    Data.receive_ouput[linkChannel].EQ[Common.EQ_Num].level = Data.receive_ouput[i].EQ[Common.EQ_Num].level;
                } else if (selectCtl == 13) {
                    // Copies all 31 bands. Unlike cases 10 to 12, it also copies each band's
                    // shf_db and type.
                    for (int j = 0; j < 31; j++) {
                        Data.receive_ouput[linkChannel].EQ[j].freq = Data.receive_ouput[i].EQ[j].freq;
                        Data.receive_ouput[linkChannel].EQ[j].level = Data.receive_ouput[i].EQ[j].level;
                        Data.receive_ouput[linkChannel].EQ[j].bw = Data.receive_ouput[i].EQ[j].bw;
                        Data.receive_ouput[linkChannel].EQ[j].shf_db = Data.receive_ouput[i].EQ[j].shf_db;
                        Data.receive_ouput[linkChannel].EQ[j].type = Data.receive_ouput[i].EQ[j].type;
                    }
                }
            }
        }
    }

    /**
     * Looks up the partner of Common.OutputChannel in the first ChannelLinkCnt rows, matching on
     * either column. If the channel appears in several rows, the last row wins. If there is no
     * match, the result stays 0xff.
     */
    public static int getLinkChannel(){
        int linkChannel = 0xff;
        for (int j = 0; j < Common.ChannelLinkCnt; j++) {
            if (Common.ChannelLinkBuf[j][0] == Common.OutputChannel)
                linkChannel = Common.ChannelLinkBuf[j][1];
            else if (Common.ChannelLinkBuf[j][1] == Common.OutputChannel)
                linkChannel = Common.ChannelLinkBuf[j][0];
        }
        return linkChannel;
    }

    /**
     * Formats a raw delay for display. Mode 1 gives centimetres, mode 2 milliseconds and mode 3
     * inches. Any other mode returns the empty string.
     */
    public static String ConvertDelay(int mode, int delay) {
        String str = "";
        switch (mode) {
            case 1:
                return Cmconvert(delay);
            case 2:
                return Msconvert(delay);
            case 3:
                return Inchconvert(delay);
        }
        return str;
    }

    public static String Cmconvert(int nData) {
        DecimalFormat df = new DecimalFormat("0");
        // The delay counts 1/48 ms steps, so nData/48.0 is milliseconds. This is multiplied by
        // metres per millisecond at 346 m/s (331 + 0.6·25), then by 1000 to get tenths of a
        // centimetre, which are rounded half-up to whole centimetres. For example, 96 steps is 2
        // ms, about 692 tenths, and prints "69".
        int temp = (int) ((float) ((25 * 0.6 + 331.0) / 1000.0 * (float) (nData / 48.0)) * 100.0F * 10.0F);
        if ((temp % 10) >= 5) temp = temp / 10 + 1;
        else temp = temp / 10;
        return df.format(temp);
    }

    public static String Msconvert(int nData) {
        DecimalFormat df = new DecimalFormat("0.000");
        // The integer product keeps one extra digit for half-up rounding. For example, 48 gives
        // 10000, which rounds to 1000 and prints "1.000" ms, while 1 gives 208, then 21, and
        // prints "0.021".
        int temp = nData * 10000 / 48;
        if ((temp % 10) >= 5) temp = temp / 10 + 1;
        else temp = temp / 10;
        return df.format(temp / 1000.0);
    }

    public static String Inchconvert(int nData) {
        DecimalFormat df = new DecimalFormat("0");
        float soundSpeed = 331.0F;
        // Only a delay of exactly DelayMAX uses the 331.4 constant. Every other value uses 331, so
        // the displayed maximum differs slightly from a plain scaling.
        if (nData == Common.DelayMAX) soundSpeed = 331.4F;
        float temp = (float) ((25 * 0.6 + soundSpeed) / 1000.0 * (float) (nData / 48.0));
        // Metres are turned into inches with 3.2808 ft/m × 12. For example, 48 steps gives 0.346
        // m, about 13.62 in, so value is 136, which rounds to "14".
        temp = (float) (temp * 3.2808 * 12.0);
        int value = (int) (temp * 10.0F);
        if ((value % 10) >= 5) value = value / 10 + 1;
        else value = value / 10;
        return df.format(value);
    }

    /**
     * Applies the delay change just made on the selected output to every other output with the
     * same nonzero LinkFlag, keeping their relative offsets. If the selected output's LinkFlag is
     * 0, nothing shifts, but the snapshot is still refreshed.
     */
    public static void LinkDelay() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            if (Data.receive_ouput[Common.OutputChannel].LinkFlag != 0 &&
                    Data.receive_ouput[i].LinkFlag == Data.receive_ouput[Common.OutputChannel].LinkFlag) {
                if (i != Common.OutputChannel) {
                    // shift linked channels by the same amount the current channel was changed
                    int temp = 0;
                    // This is the previous delay minus the new one. For example, remembered 100
                    // and current 130 give -30, so a linked channel at 50 becomes 50 - (-30) = 80.
                    temp = Common.remeberDelay[Common.OutputChannel] - Data.receive_ouput[Common.OutputChannel].delay;
                    temp = Data.receive_ouput[i].delay - temp;
                    // The shifted value is clamped to 0..DelayMAX. A linked channel that hits a
                    // bound loses its offset from the selected one.
                    if (temp > Common.DelayMAX) temp = Common.DelayMAX;
                    else if (temp < 0) temp = 0;
                    Data.receive_ouput[i].delay = temp;
                }
            }
        }
        // The new delays become the baseline, so the next call shifts only by the next change and
        // does not apply the same change again.
        SaveDelay();
    }

    /**
     * Snapshots every output's delay into Common.remeberDelay. LinkDelay computes its delta
     * against this snapshot, so the snapshot must be taken before the user edits a delay.
     */
    public static void SaveDelay() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            Common.remeberDelay[i] = Data.receive_ouput[i].delay;
        }
    }

    /**
     * Maps a speaker-type code to its display string from the app's string resources. Codes 1 to 6
     * use the FL_ strings, 7 to 12 the FR_ ones, 13 to 15 RL_, 16 to 18 RR_, 19 to 21 Mid_, and 22
     * to 26 the L/R sub, Sub and surround strings. Codes outside 0..26 return the empty string.
     */
    public static String GetOutputName(Context context, int pos) {
        String output = "";
        switch (pos) {
            case 0:
                return context.getResources().getString(R.string.NULL);
            case 1:
                return context.getResources().getString(R.string.FL_high);
            case 2:
                return context.getResources().getString(R.string.FL_mid);
            case 3:
                return context.getResources().getString(R.string.FL_sub);
            case 4:
                return context.getResources().getString(R.string.FL_mid_high);
            case 5:
                return context.getResources().getString(R.string.FL_sub_high);
            case 6:
                return context.getResources().getString(R.string.FL_all);
            case 7:
                return context.getResources().getString(R.string.FR_high);
            case 8:
                return context.getResources().getString(R.string.FR_mid);
            case 9:
                return context.getResources().getString(R.string.FR_sub);
            case 10:
                return context.getResources().getString(R.string.FR_mid_high);
            case 11:
                return context.getResources().getString(R.string.FR_sub_high);
            case 12:
                return context.getResources().getString(R.string.FR_all);
            case 13:
                return context.getResources().getString(R.string.RL_high);
            case 14:
                return context.getResources().getString(R.string.RL_sub);
            case 15:
                return context.getResources().getString(R.string.RL_all);
            case 16:
                return context.getResources().getString(R.string.RR_high);
            case 17:
                return context.getResources().getString(R.string.RR_sub);
            case 18:
                return context.getResources().getString(R.string.RR_all);
            case 19:
                return context.getResources().getString(R.string.Mid_high);
            case 20:
                return context.getResources().getString(R.string.Mid_sub);
            case 21:
                return context.getResources().getString(R.string.Mid_all);
            case 22:
                return context.getResources().getString(R.string.L_Sub);
            case 23:
                return context.getResources().getString(R.string.R_Sub);
            case 24:
                return context.getResources().getString(R.string.Sub);
            case 25:
                return context.getResources().getString(R.string.L_surround);
            case 26:
                return context.getResources().getString(R.string.R_surround);
        }
        return output;
    }

    /**
     * Copies the first eight outputs' types from Data.receive_sys into Common.ChannelType on every
     * call, then returns entry pos. For pos 8 and above, the entry is not refreshed here, and a
     * pos past the array length throws.
     */
    public static int GetOutputSPK(int pos) {
        Common.ChannelType[0] = Data.receive_sys.out1_spk_type;
        Common.ChannelType[1] = Data.receive_sys.out2_spk_type;
        Common.ChannelType[2] = Data.receive_sys.out3_spk_type;
        Common.ChannelType[3] = Data.receive_sys.out4_spk_type;
        Common.ChannelType[4] = Data.receive_sys.out5_spk_type;
        Common.ChannelType[5] = Data.receive_sys.out6_spk_type;
        Common.ChannelType[6] = Data.receive_sys.out7_spk_type;
        Common.ChannelType[7] = Data.receive_sys.out8_spk_type;
        return Common.ChannelType[pos];
    }

    /**
     * Mode true assigns the default layout: FL_all, FR_all, RL_all and RR_all on outputs 1 to 4,
     * none on 5 and 6, and L_Sub and R_Sub on 7 and 8. Mode false sets every output to 0. Both
     * modes then reset each output's crossover and input mix for its new type. A null Mode throws
     * when it is unboxed.
     */
    public static void DefaultOrClearOutputChannel(Boolean Mode) {
        if (Mode) {
            Data.receive_sys.out1_spk_type = 6;
            Data.receive_sys.out2_spk_type = 12;
            Data.receive_sys.out3_spk_type = 15;
            Data.receive_sys.out4_spk_type = 18;
            Data.receive_sys.out5_spk_type = 0;
            Data.receive_sys.out6_spk_type = 0;
            Data.receive_sys.out7_spk_type = 22;
            Data.receive_sys.out8_spk_type = 23;
        } else {
            Data.receive_sys.out1_spk_type = 0;
            Data.receive_sys.out2_spk_type = 0;
            Data.receive_sys.out3_spk_type = 0;
            Data.receive_sys.out4_spk_type = 0;
            Data.receive_sys.out5_spk_type = 0;
            Data.receive_sys.out6_spk_type = 0;
            Data.receive_sys.out7_spk_type = 0;
            Data.receive_sys.out8_spk_type = 0;
        }
        // The types are written and FillChannelType is called before the loop because SetCrossover
        // reads Common.ChannelType directly, not through GetOutputSPK.
        CommonUtil.FillChannelType();
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            SetCrossover(i);
            SetOutputMixVol(i);
        }
    }

    /**
     * Sets default crossover values for output pos from its type in Common.ChannelType. Each
     * CrossoverFlag group whose list contains the type overwrites all four fields, so if a type
     * appears in several lists, the later group wins. A type in no list keeps its old frequencies
     * and levels.
     */
    public static void SetCrossover(int pos) {
        // Both filter selectors are zeroed for every type, before any group is matched.
        Data.receive_ouput[pos].h_filter = 0;
        Data.receive_ouput[pos].l_filter = 0;
        for (int i = 0; i < CrossoverFlag.HighFreq.length; i++) {
            if (Common.ChannelType[pos] == CrossoverFlag.HighFreq[i]) {
                Data.receive_ouput[pos].h_freq = CrossoverFlag.HighFreq_HPFreq;
                Data.receive_ouput[pos].l_freq = CrossoverFlag.HighFreq_LPFreq;
                Data.receive_ouput[pos].h_level = CrossoverFlag.HighFreq_HPOCT;
                Data.receive_ouput[pos].l_level = CrossoverFlag.HighFreq_LPOCT;
            }
        }
        for (int i = 0; i < CrossoverFlag.MidFreq.length; i++) {
            if (Common.ChannelType[pos] == CrossoverFlag.MidFreq[i]) {
                Data.receive_ouput[pos].h_freq = CrossoverFlag.MidFreq_HPFreq;
                Data.receive_ouput[pos].l_freq = CrossoverFlag.MidFreq_LPFreq;
                Data.receive_ouput[pos].h_level = CrossoverFlag.MidFreq_HPOCT;
                Data.receive_ouput[pos].l_level = CrossoverFlag.MidFreq_LPOCT;
            }
        }
        for (int i = 0; i < CrossoverFlag.LowFreq.length; i++) {
            if (Common.ChannelType[pos] == CrossoverFlag.LowFreq[i]) {
                Data.receive_ouput[pos].h_freq = CrossoverFlag.LowFreq_HPFreq;
                Data.receive_ouput[pos].l_freq = CrossoverFlag.LowFreq_LPFreq;
                Data.receive_ouput[pos].h_level = CrossoverFlag.LowFreq_HPOCT;
                Data.receive_ouput[pos].l_level = CrossoverFlag.LowFreq_LPOCT;
            }
        }
        for (int i = 0; i < CrossoverFlag.MidHighFreq.length; i++) {
            if (Common.ChannelType[pos] == CrossoverFlag.MidHighFreq[i]) {
                Data.receive_ouput[pos].h_freq = CrossoverFlag.MidHighFreq_HPFreq;
                Data.receive_ouput[pos].l_freq = CrossoverFlag.MidHighFreq_LPFreq;
                Data.receive_ouput[pos].h_level = CrossoverFlag.MidHighFreq_HPOCT;
                Data.receive_ouput[pos].l_level = CrossoverFlag.MidHighFreq_LPOCT;
            }
        }
        for (int i = 0; i < CrossoverFlag.MidLowFreq.length; i++) {
            if (Common.ChannelType[pos] == CrossoverFlag.MidLowFreq[i]) {
                Data.receive_ouput[pos].h_freq = CrossoverFlag.MidLowFreq_HPFreq;
                Data.receive_ouput[pos].l_freq = CrossoverFlag.MidLowFreq_LPFreq;
                Data.receive_ouput[pos].h_level = CrossoverFlag.MidLowFreq_HPOCT;
                Data.receive_ouput[pos].l_level = CrossoverFlag.MidLowFreq_LPOCT;
            }
        }
        for (int i = 0; i < CrossoverFlag.SupperLowFreq.length; i++) {
            if (Common.ChannelType[pos] == CrossoverFlag.SupperLowFreq[i]) {
                Data.receive_ouput[pos].h_freq = CrossoverFlag.SupperLowFreq_HPFreq;
                Data.receive_ouput[pos].l_freq = CrossoverFlag.SupperLowFreq_LPFreq;
                Data.receive_ouput[pos].h_level = CrossoverFlag.SupperLowFreq_HPOCT;
                Data.receive_ouput[pos].l_level = CrossoverFlag.SupperLowFreq_LPOCT;
            }
        }
        for (int i = 0; i < CrossoverFlag.AllFreq.length; i++) {
            if (Common.ChannelType[pos] == CrossoverFlag.AllFreq[i]) {
                Data.receive_ouput[pos].h_freq = CrossoverFlag.AllFreq_HPFreq;
                Data.receive_ouput[pos].l_freq = CrossoverFlag.AllFreq_LPFreq;
                Data.receive_ouput[pos].h_level = CrossoverFlag.AllFreq_HPOCT;
                Data.receive_ouput[pos].l_level = CrossoverFlag.AllFreq_LPOCT;
            }
        }
        for (int i = 0; i < CrossoverFlag.SurroundFreq.length; i++) {
            if (Common.ChannelType[pos] == CrossoverFlag.SurroundFreq[i]) {
                Data.receive_ouput[pos].h_freq = CrossoverFlag.SurroundFreq_HPFreq;
                Data.receive_ouput[pos].l_freq = CrossoverFlag.SurroundFreq_LPFreq;
                Data.receive_ouput[pos].h_level = CrossoverFlag.SurroundFreq_HPOCT;
                Data.receive_ouput[pos].l_level = CrossoverFlag.SurroundFreq_LPOCT;
            }
        }
        // This check runs last, so code 0 always ends at a 20 to 20000 pass band, overriding any
        // group that also lists 0. Its levels are left as they were.
        if (Common.ChannelType[pos] == 0) {
            Data.receive_ouput[pos].h_freq = 20;
            Data.receive_ouput[pos].l_freq = 20000;
        }
    }

    /**
     * Sets the default input mix for output pos from its type. Type 0 mutes inputs 1 to 18. Left
     * types take IN1, IN9, IN11, IN13, IN15 and IN17 at 100. Right types take IN2 and IN10 to IN18
     * (even numbers) at 100. Types 19 to 21 and 24 take IN1, IN2 and IN9 to IN18 at 50. Types 25
     * and 26 and any unlisted code leave the mix unchanged, and IN19 and IN20 are never set here.
     */
    public static void SetOutputMixVol(int pos) {
        switch (GetOutputSPK(pos)) {
            case 0: //NULL
                Data.receive_ouput[pos].IN1_Vol = 0;
                Data.receive_ouput[pos].IN2_Vol = 0;
                Data.receive_ouput[pos].IN3_Vol = 0;
                Data.receive_ouput[pos].IN4_Vol = 0;
                Data.receive_ouput[pos].IN5_Vol = 0;
                Data.receive_ouput[pos].IN6_Vol = 0;
                Data.receive_ouput[pos].IN7_Vol = 0;
                Data.receive_ouput[pos].IN8_Vol = 0;
                Data.receive_ouput[pos].IN9_Vol = 0;
                Data.receive_ouput[pos].IN10_Vol = 0;
                Data.receive_ouput[pos].IN11_Vol = 0;
                Data.receive_ouput[pos].IN12_Vol = 0;
                Data.receive_ouput[pos].IN13_Vol = 0;
                Data.receive_ouput[pos].IN14_Vol = 0;
                Data.receive_ouput[pos].IN15_Vol = 0;
                Data.receive_ouput[pos].IN16_Vol = 0;
                Data.receive_ouput[pos].IN17_Vol = 0;
                Data.receive_ouput[pos].IN18_Vol = 0;
                break;
            case 1: //left
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 13:
            case 14:
            case 15:
            case 22:
                Data.receive_ouput[pos].IN1_Vol = 100;
                Data.receive_ouput[pos].IN2_Vol = 0;
                Data.receive_ouput[pos].IN3_Vol = 0;
                Data.receive_ouput[pos].IN4_Vol = 0;
                Data.receive_ouput[pos].IN5_Vol = 0;
                Data.receive_ouput[pos].IN6_Vol = 0;
                Data.receive_ouput[pos].IN7_Vol = 0;
                Data.receive_ouput[pos].IN8_Vol = 0;
                Data.receive_ouput[pos].IN9_Vol = 100;
                Data.receive_ouput[pos].IN10_Vol = 0;
                Data.receive_ouput[pos].IN11_Vol = 100;
                Data.receive_ouput[pos].IN12_Vol = 0;
                Data.receive_ouput[pos].IN13_Vol = 100;
                Data.receive_ouput[pos].IN14_Vol = 0;
                Data.receive_ouput[pos].IN15_Vol = 100;
                Data.receive_ouput[pos].IN16_Vol = 0;
                Data.receive_ouput[pos].IN17_Vol = 100;
                Data.receive_ouput[pos].IN18_Vol = 0;
                break;
            case 7: //right
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 16:
            case 17:
            case 18:
            case 23:
                Data.receive_ouput[pos].IN1_Vol = 0;
                Data.receive_ouput[pos].IN2_Vol = 100;
                Data.receive_ouput[pos].IN3_Vol = 0;
                Data.receive_ouput[pos].IN4_Vol = 0;
                Data.receive_ouput[pos].IN5_Vol = 0;
                Data.receive_ouput[pos].IN6_Vol = 0;
                Data.receive_ouput[pos].IN7_Vol = 0;
                Data.receive_ouput[pos].IN8_Vol = 0;
                Data.receive_ouput[pos].IN9_Vol = 0;
                Data.receive_ouput[pos].IN10_Vol = 100;
                Data.receive_ouput[pos].IN11_Vol = 0;
                Data.receive_ouput[pos].IN12_Vol = 100;
                Data.receive_ouput[pos].IN13_Vol = 0;
                Data.receive_ouput[pos].IN14_Vol = 100;
                Data.receive_ouput[pos].IN15_Vol = 0;
                Data.receive_ouput[pos].IN16_Vol = 100;
                Data.receive_ouput[pos].IN17_Vol = 0;
                Data.receive_ouput[pos].IN18_Vol = 100;
                break;
            // Each paired input gets 50, so the left and right sources are summed at equal weight.
            case 19:
            case 20:
            case 21:
            case 24:
                Data.receive_ouput[pos].IN1_Vol = 50;
                Data.receive_ouput[pos].IN2_Vol = 50;
                Data.receive_ouput[pos].IN3_Vol = 0;
                Data.receive_ouput[pos].IN4_Vol = 0;
                Data.receive_ouput[pos].IN5_Vol = 0;
                Data.receive_ouput[pos].IN6_Vol = 0;
                Data.receive_ouput[pos].IN7_Vol = 0;
                Data.receive_ouput[pos].IN8_Vol = 0;
                Data.receive_ouput[pos].IN9_Vol = 50;
                Data.receive_ouput[pos].IN10_Vol = 50;
                Data.receive_ouput[pos].IN11_Vol = 50;
                Data.receive_ouput[pos].IN12_Vol = 50;
                Data.receive_ouput[pos].IN13_Vol = 50;
                Data.receive_ouput[pos].IN14_Vol = 50;
                Data.receive_ouput[pos].IN15_Vol = 50;
                Data.receive_ouput[pos].IN16_Vol = 50;
                Data.receive_ouput[pos].IN17_Vol = 50;
                Data.receive_ouput[pos].IN18_Vol = 50;
                break;
        }
    }

    /**
     * Stores a speaker type for output position 0 to 11 into out1 to out12. Other positions store
     * nothing. FillChannelType runs in every case, so Common.ChannelType reflects the new value.
     */
    public static void setOutputSpk(int position, int value) {
        switch (position) {
            case 0:
                Data.receive_sys.out1_spk_type = value;
                break;
            case 1:
                Data.receive_sys.out2_spk_type = value;
                break;
            case 2:
                Data.receive_sys.out3_spk_type = value;
                break;
            case 3:
                Data.receive_sys.out4_spk_type = value;
                break;
            case 4:
                Data.receive_sys.out5_spk_type = value;
                break;
            case 5:
                Data.receive_sys.out6_spk_type = value;
                break;
            case 6:
                Data.receive_sys.out7_spk_type = value;
                break;
            case 7:
                Data.receive_sys.out8_spk_type = value;
                break;
            case 8:
                Data.receive_sys.out9_spk_type = value;
                break;
            case 9:
                Data.receive_sys.out10_spk_type = value;
                break;
            case 10:
                Data.receive_sys.out11_spk_type = value;
                break;
            case 11:
                Data.receive_sys.out12_spk_type = value;
                break;
        }
        CommonUtil.FillChannelType();
    }

    /**
     * Copies channel src's EQ bands, mute, polarity, gain, reduce_threshold and both crossover
     * filters onto channel des. Delay, input mix, LinkFlag and all-pass settings are not copied.
     */
    public static void ChannelDataReplication(int src, int des) {
        for (int j = 0; j < 31; j++) {
            Data.receive_ouput[des].EQ[j].freq = Data.receive_ouput[src].EQ[j].freq;
            Data.receive_ouput[des].EQ[j].level = Data.receive_ouput[src].EQ[j].level;
            Data.receive_ouput[des].EQ[j].bw = Data.receive_ouput[src].EQ[j].bw;
            Data.receive_ouput[des].EQ[j].shf_db = Data.receive_ouput[src].EQ[j].shf_db;
            Data.receive_ouput[des].EQ[j].type = Data.receive_ouput[src].EQ[j].type;
        }
        Data.receive_ouput[des].mute = Data.receive_ouput[src].mute;
        Data.receive_ouput[des].polar = Data.receive_ouput[src].polar;
        Data.receive_ouput[des].gain = Data.receive_ouput[src].gain;
        Data.receive_ouput[des].reduce_threshold = Data.receive_ouput[src].reduce_threshold;
        Data.receive_ouput[des].h_freq = Data.receive_ouput[src].h_freq;
        Data.receive_ouput[des].h_filter = Data.receive_ouput[src].h_filter;
        Data.receive_ouput[des].h_level = Data.receive_ouput[src].h_level;
        Data.receive_ouput[des].l_freq = Data.receive_ouput[src].l_freq;
        Data.receive_ouput[des].l_filter = Data.receive_ouput[src].l_filter;
        Data.receive_ouput[des].l_level = Data.receive_ouput[src].l_level;
    }

    //according to the frequency value get the number of  index
    public static int GetFreqIndex(int point) {
        int n = 0;
        // Tests 240 adjacent intervals [FREQ241[i], FREQ241[i+1]] and keeps the last match,
        // returning i+1. A point equal to an inner table entry matches two intervals, so it gets
        // the higher index. A point matching no interval returns 0.
        for (int i = 0; i < 240; i++) {
            if (point >= EQflag.FREQ241[i] && point <= EQflag.FREQ241[i + 1]) {
                n = i + 1;
            }
        }
        return n;
    }

    /**
     * Gain is stored as an offset from 200 in 0.1 dB steps. For example, 200 gives "0.0dB", 150
     * gives "-5.0dB" and 250 gives "5.0dB".
     */
    public static String GetGain(int i) {
        DecimalFormat df = new DecimalFormat("0.0");
        double Db = 200 - i;
        Db = 0 - Db / 10.0;
        return df.format(Db) + "dB";
    }

    /**
     * point is clamped to 4..295 and shifted down by 4, so EQ_BW is indexed 0..291. For example, 2
     * reads entry 0 and 400 reads entry 291.
     */
    public static String GetBW(int point) {
        DecimalFormat df = new DecimalFormat("0.000");
        if (point > 295) point = 295;
        else if (point < 4) point = 4;
        return df.format(EQflag.EQ_BW[point - 4]);
    }

    /**
     * Only mode 3 fills anything, and it packs channel ch into ScalpInfo.ChannelBuf. Each 16-bit
     * value takes two slots, the value then value >> 8. Single-slot fields take one.
     */
    public static void FillSend(int mode, int ch) {
        if (mode == 3) {
            int index = 0;
            for (int j = 0; j < 31; j++) {
                ScalpInfo.ChannelBuf[index] = Data.receive_ouput[ch].EQ[j].freq;
                ScalpInfo.ChannelBuf[index + 1] = (Data.receive_ouput[ch].EQ[j].freq >> 8);
                ScalpInfo.ChannelBuf[index + 2] = Data.receive_ouput[ch].EQ[j].level;
                ScalpInfo.ChannelBuf[index + 3] = (Data.receive_ouput[ch].EQ[j].level >> 8);
                ScalpInfo.ChannelBuf[index + 4] = Data.receive_ouput[ch].EQ[j].bw;
                ScalpInfo.ChannelBuf[index + 5] = (Data.receive_ouput[ch].EQ[j].bw >> 8);
                ScalpInfo.ChannelBuf[index + 6] = Data.receive_ouput[ch].EQ[j].shf_db;
                ScalpInfo.ChannelBuf[index + 7] = Data.receive_ouput[ch].EQ[j].type;
                // Each band uses 8 slots: freq, level and bw as two slots each, then shf_db and
                // type. So 31 bands fill slots 0 to 247, and the channel fields follow from slot
                // 248.
                index += 8;
            }
            // The 40 channel slots run from mute to the high part of All_Pass_Hz, ending at slot
            // 287. The 20 input volumes take one slot each.
            ScalpInfo.ChannelBuf[index] = Data.receive_ouput[ch].mute;
            ScalpInfo.ChannelBuf[index + 1] = Data.receive_ouput[ch].polar;
            ScalpInfo.ChannelBuf[index + 2] = Data.receive_ouput[ch].gain;
            ScalpInfo.ChannelBuf[index + 3] = (Data.receive_ouput[ch].gain >> 8);
            ScalpInfo.ChannelBuf[index + 4] = Data.receive_ouput[ch].delay;
            ScalpInfo.ChannelBuf[index + 5] = (Data.receive_ouput[ch].delay >> 8);
            ScalpInfo.ChannelBuf[index + 6] = Data.receive_ouput[ch].reduce_threshold;
            ScalpInfo.ChannelBuf[index + 7] = (Data.receive_ouput[ch].reduce_threshold >> 8);
            ScalpInfo.ChannelBuf[index + 8] = Data.receive_ouput[ch].h_freq;
            ScalpInfo.ChannelBuf[index + 9] = (Data.receive_ouput[ch].h_freq >> 8);
            ScalpInfo.ChannelBuf[index + 10] = Data.receive_ouput[ch].h_filter;
            ScalpInfo.ChannelBuf[index + 11] = Data.receive_ouput[ch].h_level;
            ScalpInfo.ChannelBuf[index + 12] = Data.receive_ouput[ch].l_freq;
            ScalpInfo.ChannelBuf[index + 13] = (Data.receive_ouput[ch].l_freq >> 8);
            ScalpInfo.ChannelBuf[index + 14] = Data.receive_ouput[ch].l_filter;
            ScalpInfo.ChannelBuf[index + 15] = Data.receive_ouput[ch].l_level;
            ScalpInfo.ChannelBuf[index + 16] = Data.receive_ouput[ch].IN1_Vol;
            ScalpInfo.ChannelBuf[index + 17] = Data.receive_ouput[ch].IN2_Vol;
            ScalpInfo.ChannelBuf[index + 18] = Data.receive_ouput[ch].IN3_Vol;
            ScalpInfo.ChannelBuf[index + 19] = Data.receive_ouput[ch].IN4_Vol;
            ScalpInfo.ChannelBuf[index + 20] = Data.receive_ouput[ch].IN5_Vol;
            ScalpInfo.ChannelBuf[index + 21] = Data.receive_ouput[ch].IN6_Vol;
            ScalpInfo.ChannelBuf[index + 22] = Data.receive_ouput[ch].IN7_Vol;
            ScalpInfo.ChannelBuf[index + 23] = Data.receive_ouput[ch].IN8_Vol;
            ScalpInfo.ChannelBuf[index + 24] = Data.receive_ouput[ch].IN9_Vol;
            ScalpInfo.ChannelBuf[index + 25] = Data.receive_ouput[ch].IN10_Vol;
            ScalpInfo.ChannelBuf[index + 26] = Data.receive_ouput[ch].IN11_Vol;
            ScalpInfo.ChannelBuf[index + 27] = Data.receive_ouput[ch].IN12_Vol;
            ScalpInfo.ChannelBuf[index + 28] = Data.receive_ouput[ch].IN13_Vol;
            ScalpInfo.ChannelBuf[index + 29] = Data.receive_ouput[ch].IN14_Vol;
            ScalpInfo.ChannelBuf[index + 30] = Data.receive_ouput[ch].IN15_Vol;
            ScalpInfo.ChannelBuf[index + 31] = Data.receive_ouput[ch].IN16_Vol;
            ScalpInfo.ChannelBuf[index + 32] = Data.receive_ouput[ch].IN17_Vol;
            ScalpInfo.ChannelBuf[index + 33] = Data.receive_ouput[ch].IN18_Vol;
            ScalpInfo.ChannelBuf[index + 34] = Data.receive_ouput[ch].IN19_Vol;
            ScalpInfo.ChannelBuf[index + 35] = Data.receive_ouput[ch].IN20_Vol;
            ScalpInfo.ChannelBuf[index + 36] = Data.receive_ouput[ch].All_Pass_Type;
            ScalpInfo.ChannelBuf[index + 37] = Data.receive_ouput[ch].All_Pass_Q;
            ScalpInfo.ChannelBuf[index + 38] = Data.receive_ouput[ch].All_Pass_Hz;
            ScalpInfo.ChannelBuf[index + 39] = (Data.receive_ouput[ch].All_Pass_Hz >> 8);
        }
    }

    /**
     * Returns the FREQ241 index nearest to Frequency by finding the first entry at or above it,
     * then comparing that entry with the one before. For example, with neighbouring entries of 100
     * and 125, 110 returns the lower index, while 112.5 and 120 return the upper.
     */
    public static int GetEQFreqIndex(double Frequency) {
        int index = -1;
        for (int i = 0; i < 241; i++) {
            if (EQflag.FREQ241[i] >= Frequency) {
                // When Frequency is exactly midway, the comparison is false, so the upper entry is
                // chosen. At i = 0 there is no lower neighbour to compare.
                if (i > 0
                        && Frequency - EQflag.FREQ241[i - 1] < EQflag.FREQ241[i] - Frequency) {
                    index = i - 1;
                } else {
                    index = i;
                }
                break;
            }
            // A frequency above every entry returns 240. The loop always sets index by i = 240, so
            // -1 is never returned.
            if (i == 240) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Turns 16 int entries into a GBK string. The output length is the count of nonzero entries,
     * taken from the front of the buffer, where each nonzero entry keeps its position. For a
     * zero-padded name such as 65, 66, 0, 0, and so on, this gives a two-byte string. The array
     * must hold at least 16 entries.
     */
    public static String GetEffectString(int[] data_InputEffect) {
        byte[] ArrStr = new byte[16];
        for (int i = 0; i < 16; i++)
            ArrStr[i] = 0;
        int index = 0;
        for (int i = 0; i < 16; i++) {
            if (data_InputEffect[i] != 0x00) {
                ArrStr[i] = (byte) data_InputEffect[i];
                index++;
            }
        }
        byte[] newArrStr = new byte[index];
        System.arraycopy(ArrStr, 0, newArrStr, 0, index);
        String result = null;
        try {
            // If the JVM lacks GBK, the exception is caught and null is returned.
            result = new String(newArrStr, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true as soon as one of the first 15 entries is nonzero. An all-zero prefix returns
     * false.
     */
    public static boolean checkUserGroupByteNull(int[] data_group) {
        boolean result = false;
        for (int i = 0; i < 15; i++) {
            if (data_group[i] != 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Maps a step index linearly to a value: 0 gives 0.05, 1 gives 0.06 and 100 gives 1.05.
     */
    public static double GetBWIndex(int pos){
        return 0.01 * pos + 0.05;
    }

    /**
     * Maps a speaker or position code to a delay id from a fixed table. Several codes share an id,
     * such as 4 to 6, which all give 1. Codes 0, 1 and anything above 28 give 0.
     */
    public static int GetDelayId(int pos){
        int delay_id = 0;
        switch (pos) {
            case 2:
                delay_id = 19;
                break;
            case 3:
                delay_id = 2;
                break;
            case 4:
            case 5:
            case 6:
                delay_id = 1;
                break;
            case 7:
                delay_id = 3;
                break;
            case 8:
                delay_id = 20;
                break;
            case 9:
                delay_id = 5;
                break;
            case 10:
            case 11:
            case 12:
                delay_id = 4;
                break;
            case 13:
                delay_id = 6;
                break;
            case 14:
            case 15:
                delay_id = 7;
                break;
            case 16:
                delay_id = 8;
                break;
            case 17:
            case 18:
                delay_id = 9;
                break;
            case 19:
                delay_id = 10;
                break;
            case 20:
            case 21:
                delay_id = 11;
                break;
            case 22:
                delay_id = 12;
                break;
            case 23:
                delay_id = 13;
                break;
            case 24:
                delay_id = 14;
                break;
            case 25:
                delay_id = 21;
                break;
            case 26:
                delay_id = 22;
                break;
            case 27:
                delay_id = 17;
                break;
            case 28:
                delay_id = 18;
                break;
            default:
                break;
        }
        return delay_id;
    }
}
