/*
 * Builds factory defaults for the shared Data records and fills Common's label and type arrays.
 * initDefault loads every output channel from the Mac_hy.hy_Output1_data table through
 * FillDefaultOutputData and lets ManageUtil apply crossover and mixer volume per channel. It then
 * copies each channel's EQ bands into default_ouput and bypass_ouput and calls
 * ManageUtil.SaveDelay once. The copy loop must follow the fill loop, since it reads the
 * receive_ouput values the fill has just written. The name setters read Android string resources
 * through the given Context, and FillChannelType reads speaker types from Data.receive_sys.
 */
package dataGeneral;

import DataStructure.Data;

import android.content.Context;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import mac.Mac_hy;

public class CommonUtil {
    public static void initDefault() {

        Data.receive_sys.MainvolMuteFlg=1;
        Data.receive_sys.main_vol = 30;

        for (int ii = 0; ii < ScalpInfo.OUT_CH_MAX_USE; ii++) {
            // Every channel gets the same table, and mode 3 is the only value that fills anything.
            FillDefaultOutputData(3, ii, Mac_hy.hy_Output1_data);
            ManageUtil.SetCrossover(ii);
            ManageUtil.SetOutputMixVol(ii);
        }

        // Values are assigned field by field, so later edits to receive_ouput leave both snapshots
        // as they are, and right after this loop both match receive_ouput. Only the five EQ fields
        // are copied, not mute, gain, delay or crossover.
        for (int ii = 0; ii < ScalpInfo.OUT_CH_MAX_USE; ii++) {
            for (int jj = 0; jj < 31; jj++) {
                Data.default_ouput[ii].EQ[jj].freq = Data.receive_ouput[ii].EQ[jj].freq;
                Data.default_ouput[ii].EQ[jj].level = Data.receive_ouput[ii].EQ[jj].level;
                Data.default_ouput[ii].EQ[jj].bw = Data.receive_ouput[ii].EQ[jj].bw;
                Data.default_ouput[ii].EQ[jj].shf_db = Data.receive_ouput[ii].EQ[jj].shf_db;
                Data.default_ouput[ii].EQ[jj].type = Data.receive_ouput[ii].EQ[jj].type;

                Data.bypass_ouput[ii].EQ[jj].freq = Data.receive_ouput[ii].EQ[jj].freq;
                Data.bypass_ouput[ii].EQ[jj].level = Data.receive_ouput[ii].EQ[jj].level;
                Data.bypass_ouput[ii].EQ[jj].bw = Data.receive_ouput[ii].EQ[jj].bw;
                Data.bypass_ouput[ii].EQ[jj].shf_db = Data.receive_ouput[ii].EQ[jj].shf_db;
                Data.bypass_ouput[ii].EQ[jj].type = Data.receive_ouput[ii].EQ[jj].type;
            }
        }
        // Runs once, after every channel holds its table values.
        ManageUtil.SaveDelay();

    }

    public static void setOutputName1(Context context) {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            // Index i becomes CH followed by i + 1, so index 0 is CH1.
            Common.outputName[i] =  "CH"+(i + 1);
        }
    }

    /**
     * Fills twelve slots in a fixed order: IN1 to IN4, IN9, IN10, then two each of bluetooth,
     * optical and player. A mixerName shorter than 12 throws ArrayIndexOutOfBoundsException at the
     * first missing index.
     */
    public static void setMixerName1(Context context) {

        Common.mixerName[0] = context.getResources().getString(R.string.IN1);
        Common.mixerName[1] = context.getResources().getString(R.string.IN2);
        Common.mixerName[2] = context.getResources().getString(R.string.IN3);
        Common.mixerName[3] = context.getResources().getString(R.string.IN4);
        Common.mixerName[4] = context.getResources().getString(R.string.IN9);
        Common.mixerName[5] = context.getResources().getString(R.string.IN10);
        Common.mixerName[6] = context.getResources().getString(R.string.bluetooh1);
        Common.mixerName[7] = context.getResources().getString(R.string.bluetooh2);
        Common.mixerName[8] = context.getResources().getString(R.string.optical1);
        Common.mixerName[9] = context.getResources().getString(R.string.optical2);
        Common.mixerName[10] = context.getResources().getString(R.string.player1);
        Common.mixerName[11] = context.getResources().getString(R.string.player2);

    }

    public static void setInputSourceValTitle(Context context) {

        // Five titles, which exactly fill the five-slot array in Common.
        Common.inputSourceValTitle[0] = context.getResources().getString(R.string.hi_level);
        Common.inputSourceValTitle[1] = context.getResources().getString(R.string.aux);
        Common.inputSourceValTitle[2] = context.getResources().getString(R.string.bluetooth);
        Common.inputSourceValTitle[3] = context.getResources().getString(R.string.digit);
        Common.inputSourceValTitle[4] = context.getResources().getString(R.string.player);
    }
    public static void FillChannelType(){
        // Output n's type goes to index n - 1, for outputs 1 to 8.
        Common.ChannelType[0] = Data.receive_sys.out1_spk_type;
        Common.ChannelType[1] = Data.receive_sys.out2_spk_type;
        Common.ChannelType[2] = Data.receive_sys.out3_spk_type;
        Common.ChannelType[3] = Data.receive_sys.out4_spk_type;

        Common.ChannelType[4] = Data.receive_sys.out5_spk_type;
        Common.ChannelType[5] = Data.receive_sys.out6_spk_type;
        Common.ChannelType[6] = Data.receive_sys.out7_spk_type;
        Common.ChannelType[7] = Data.receive_sys.out8_spk_type;
    }

    /**
     * Any mode other than 3 leaves the channel untouched. Two-entry values are low byte first: 0x10,
     * 0x27 gives 16 + 39 * 256 = 10000, which holds only if each entry is 0 to 255.
     */
    public static void FillDefaultOutputData(int mode, int ch, int[] data)
    {
        // The table must have at least 288 entries. The 31 bands of 8 give 248, then mute, polar,
        // gain, delay, threshold, two crossover blocks of 4, twenty mixer volumes and three
        // all-pass values end at index 287. A shorter array throws ArrayIndexOutOfBoundsException.
        int i, no;

        if (mode == 3)
        {
            // Band i starts at entry 8 * i with freq, level and bw as low-high pairs, then shf_db
            // and type. Band 30 starts at 240, so no is 248 when the loop ends.
            for (i = 0, no = 0; i < 31; i++)
            {
                Data.receive_ouput[ch].EQ[i].freq = data[no + 0] + data[no + 1] * 256;
                Data.receive_ouput[ch].EQ[i].level = data[no + 2] + data[no + 3] * 256;
                Data.receive_ouput[ch].EQ[i].bw = data[no + 4] + data[no + 5] * 256;
                Data.receive_ouput[ch].EQ[i].shf_db = data[no + 6];
                Data.receive_ouput[ch].EQ[i].type = data[no + 7];

                no += 8;
            }

            Data.receive_ouput[ch].mute = data[no++];
            Data.receive_ouput[ch].polar = data[no++];
            // Gain and delay are read at offsets from no without moving it, gain from 250 and 251
            // and delay from 252 and 253. The += 4 then skips both.
            Data.receive_ouput[ch].gain = data[no + 0] + data[no + 1] * 256;
            Data.receive_ouput[ch].delay = data[no + 2] + data[no + 3] * 256;
            no += 4;
            Data.receive_ouput[ch].reduce_threshold=data[no + 0] + data[no + 1] * 256;
            no += 2;
            // h_freq comes from 256 and 257, h_filter from 258 and h_level from 259.
            Data.receive_ouput[ch].h_freq = data[no + 0] + data[no + 1] * 256;
            Data.receive_ouput[ch].h_filter = data[no + 2];
            Data.receive_ouput[ch].h_level = data[no + 3];
            no += 4;
            Data.receive_ouput[ch].l_freq = data[no + 0] + data[no + 1] * 256;
            Data.receive_ouput[ch].l_filter = data[no + 2];
            Data.receive_ouput[ch].l_level = data[no + 3];
            no += 4;

            // The twenty mixer volumes take one entry each, 264 to 283.
            Data.receive_ouput[ch].IN1_Vol = data[no++];
            Data.receive_ouput[ch].IN2_Vol = data[no++];
            Data.receive_ouput[ch].IN3_Vol = data[no++];
            Data.receive_ouput[ch].IN4_Vol = data[no++];
            Data.receive_ouput[ch].IN5_Vol = data[no++];
            Data.receive_ouput[ch].IN6_Vol = data[no++];
            Data.receive_ouput[ch].IN7_Vol = data[no++];
            Data.receive_ouput[ch].IN8_Vol = data[no++];
            Data.receive_ouput[ch].IN9_Vol = data[no++];
            Data.receive_ouput[ch].IN10_Vol = data[no++];
            Data.receive_ouput[ch].IN11_Vol = data[no++];
            Data.receive_ouput[ch].IN12_Vol = data[no++];
            Data.receive_ouput[ch].IN13_Vol = data[no++];
            Data.receive_ouput[ch].IN14_Vol = data[no++];
            Data.receive_ouput[ch].IN15_Vol = data[no++];
            Data.receive_ouput[ch].IN16_Vol = data[no++];
            Data.receive_ouput[ch].IN17_Vol = data[no++];
            Data.receive_ouput[ch].IN18_Vol = data[no++];
            Data.receive_ouput[ch].IN19_Vol = data[no++];
            Data.receive_ouput[ch].IN20_Vol = data[no++];

            Data.receive_ouput[ch].All_Pass_Type = data[no++];  // 全通：类型
            Data.receive_ouput[ch].All_Pass_Q = data[no++];     // 全通：Q 值
            // Entries 286 and 287 are read last and no is not advanced, so any entries past 287
            // are ignored.
            Data.receive_ouput[ch].All_Pass_Hz = data[no + 0] + data[no + 1] * 256;     // 全通：频率（低字节在前）

        }
    }




}
