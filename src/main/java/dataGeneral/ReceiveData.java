/*
 * Decodes frames that arrive one byte at a time from a device link and copies their fields into
 * the shared static records in Data, Common and SendDataCommon. ReceiveDataProcess looks for a
 * header, buffers the bytes after it into Data.DataBuf, and once the declared length is complete
 * it checks the end byte and an XOR checksum before calling ProcessRcvData; a failed frame sets
 * SendDataCommon.again_send. ProcessRcvData dispatches on frame type, data type and channel ID to
 * fill system, output-channel and player records, send refresh broadcasts to the UI and issue
 * follow-up reads through DataProcess, which walks the device's file list as a request/reply loop.
 * Helpers turn two-byte character codes into strings and write each walked folder out as JSON.
 */
package dataGeneral;

import DataStructure.Data;

import activity.main.homeScreenInfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import bt.SendDataCommon;

import com.google.gson.Gson;

import comon.Common;
import comon.ScalpInfo;
import comon.bean.file_info;
import comon.bean.music_info;

import dataGeneral.Bean.SDataBuf;

import java.util.ArrayList;
import java.util.List;

import util.fileUtils;

public class ReceiveData {
    /**
     * Context used for every broadcast and for SharedPreferences access in ProcessRcvData, so
     * setContext must run before any frame that reaches those paths, or the call on this null
     * field throws.
     */
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Unpacks one output channel's settings from a received frame into
     * Data.receive_ouput[ChannelID]; only CmdID 3 does anything. The payload runs from index 10 to
     * 297, so RcvBuf must hold at least 298 entries.
     */
    public static void FillOutputData(int CmdID, int ChannelID, int[] RcvBuf) {

        // An out-of-range channel ID drops the frame silently instead of throwing.
        if (ChannelID < 0 || ChannelID >= Data.receive_ouput.length) {
            return;
        }
        // Index 10 is the first payload byte, after the ten header bytes also decoded in
        // ReceiveDataProcess.
        int bufcnt = 10;
        if (CmdID == 3) {
            // Each of the 31 bands takes 8 bytes (three 16-bit values, then two single bytes), so
            // band i starts at 10 + 8*i; band 2's freq, for example, is read from indices 26 and
            // 27, and the loop leaves bufcnt at 258.
            for (int i = 0; i < 31; i++) {
                // 16-bit values arrive low byte first: bytes 0x34 then 0x12 give 0x34 + 0x12*256 =
                // 0x1234.
                Data.receive_ouput[ChannelID].EQ[i].freq = RcvBuf[bufcnt] + RcvBuf[bufcnt + 1] * 256;
                bufcnt += 2;
                Data.receive_ouput[ChannelID].EQ[i].level = RcvBuf[bufcnt] + RcvBuf[bufcnt + 1] * 256;
                bufcnt += 2;
                Data.receive_ouput[ChannelID].EQ[i].bw = RcvBuf[bufcnt] + RcvBuf[bufcnt + 1] * 256;
                bufcnt += 2;
                Data.receive_ouput[ChannelID].EQ[i].shf_db = RcvBuf[bufcnt];
                bufcnt += 1;
                Data.receive_ouput[ChannelID].EQ[i].type = RcvBuf[bufcnt];
                bufcnt += 1;
            }
            // The per-channel fields start at index 258: mute 258, polar 259, gain 260-261, delay
            // 262-263, threshold 264-265.
            Data.receive_ouput[ChannelID].mute = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].polar = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].gain = RcvBuf[bufcnt] + RcvBuf[bufcnt + 1] * 256;
            bufcnt += 2;
            Data.receive_ouput[ChannelID].delay = RcvBuf[bufcnt] + RcvBuf[bufcnt + 1] * 256;
            bufcnt += 2;
            Data.receive_ouput[ChannelID].reduce_threshold = RcvBuf[bufcnt] + RcvBuf[bufcnt + 1] * 256;
            bufcnt += 2;

            // The two crossover filter blocks each take four bytes: h_* fill indices 266-269 and
            // l_* fill 270-273.
            Data.receive_ouput[ChannelID].h_freq = RcvBuf[bufcnt] + RcvBuf[bufcnt + 1] * 256;
            bufcnt += 2;
            Data.receive_ouput[ChannelID].h_filter = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].h_level = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].l_freq = RcvBuf[bufcnt] + RcvBuf[bufcnt + 1] * 256;
            bufcnt += 2;
            Data.receive_ouput[ChannelID].l_filter = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].l_level = RcvBuf[bufcnt];
            bufcnt += 1;

            // The twenty input-mix levels take one byte each, indices 274 through 293.
            Data.receive_ouput[ChannelID].IN1_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN2_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN3_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN4_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN5_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN6_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN7_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN8_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN9_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN10_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN11_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN12_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN13_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN14_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN15_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN16_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN17_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN18_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN19_Vol = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].IN20_Vol = RcvBuf[bufcnt];
            bufcnt += 1;

            // The all-pass fields fill indices 294-297, leaving bufcnt at 298, one past the last
            // byte read.
            Data.receive_ouput[ChannelID].All_Pass_Type = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].All_Pass_Q = RcvBuf[bufcnt];
            bufcnt += 1;
            Data.receive_ouput[ChannelID].All_Pass_Hz = RcvBuf[bufcnt] + RcvBuf[bufcnt + 1] * 256;
            bufcnt += 2;
        }
    }

    /**
     * Feeds one received byte into the frame assembler; state lives in SendDataCommon
     * (Baotou_Pass, BaotouCnt, DataCnt), so calls must come in arrival order from a single stream.
     */
    public static void ReceiveDataProcess(int DataBuf) {

        // While no header has been accepted, bytes only drive the header match and nothing is
        // stored.
        if (SendDataCommon.Baotou_Pass == false) {
            // Counts consecutive bytes of value 162; any other byte except FrameStar resets the
            // count.
            if (DataBuf == 162) {
                SendDataCommon.BaotouCnt += 1;
            } else if (DataBuf == SDataBuf.FrameStar && SendDataCommon.BaotouCnt == 3) {
                SendDataCommon.Baotou_Pass = true;
            } else {
                SendDataCommon.BaotouCnt = 0;
            }
            // Holding DataCnt at zero here makes the first byte after the header land at
            // Data.DataBuf[0].
            SendDataCommon.DataCnt = 0;

        } else {
            SendDataCommon.BaotouCnt = 0;

            // A frame longer than the buffer is dropped and the header search restarts, instead of
            // writing past the end of Data.DataBuf.
            if (SendDataCommon.DataCnt < 0 || SendDataCommon.DataCnt >= Data.DataBuf.length) {
                SendDataCommon.Baotou_Pass = false;
                SendDataCommon.DataCnt = 0;
                return;
            }
            Data.DataBuf[SendDataCommon.DataCnt] = DataBuf;
            SendDataCommon.DataCnt += 1;

            // Bytes 8 and 9 give the payload length; the full frame is payload plus 12. Before
            // index 9 of this frame is written the sum still uses the previous frame's values,
            // which, when non-negative, give a threshold of at least 12 that cannot be met that
            // early.
            if (SendDataCommon.DataCnt >= (Data.DataBuf[8] + Data.DataBuf[9] * 256 + 12))//12为包头到校验之间的其它字节总个数
            {
                // Header layout: indices 0 to 7 are single-byte fields, and 8-9 are the payload
                // length, low byte first.
                SDataBuf.FrameType = Data.DataBuf[0];
                SDataBuf.DeviceID = Data.DataBuf[1];
                SDataBuf.UserID = Data.DataBuf[2];
                SDataBuf.DataType = Data.DataBuf[3];
                SDataBuf.ChannelID = Data.DataBuf[4];
                SDataBuf.DataID = Data.DataBuf[5];
                SDataBuf.PCFadeInFadeOutFlg = Data.DataBuf[6];
                SDataBuf.PcCustom = Data.DataBuf[7];
                SDataBuf.DataLen = Data.DataBuf[8] + Data.DataBuf[9] * 256;

                // Rejects a negative length or one whose checksum and end bytes would fall outside
                // the buffer, and asks for a resend.
                if (SDataBuf.DataLen < 0 || SDataBuf.DataLen + 12 > Data.DataBuf.length) {
                    SendDataCommon.Baotou_Pass = false;
                    SendDataCommon.again_send = true;
                    return;
                }

                // With DataLen 2, the frame is 14 bytes: payload at 10-11, checksum at 12, end
                // marker at 13.
                SDataBuf.CheckSum = Data.DataBuf[SDataBuf.DataLen + 10];
                SDataBuf.FrameEnd = Data.DataBuf[SDataBuf.DataLen + 11];

                // Clearing the flag before dispatch makes the next incoming byte start a fresh
                // header search, whatever ProcessRcvData does.
                SendDataCommon.Baotou_Pass = false;

                // The checksum is the XOR of every stored byte before it, header fields and
                // payload alike, indices 0 to DataLen+9; the header bytes before index 0 are not
                // included.
                int CKS = 0;
                for (int i = 0; i < (SDataBuf.DataLen + 10); i++) {
                    CKS ^= Data.DataBuf[i];
                }

                // A frame is dispatched only when both the end marker and checksum match;
                // otherwise again_send is raised and the data is discarded.
                if ((SDataBuf.FrameEnd == ScalpInfo.FrameEnd) && (CKS == SDataBuf.CheckSum))   //校验和
                {
                    ProcessRcvData();
                } else {
                    SendDataCommon.again_send = true;
                }
            }
        }
    }

    /**
     * list collects one music_info per folder found while walking the device's file list; music is
     * the folder currently being filled and is written out via writeSD when the next folder starts
     * or the last entry arrives.
     */
    public static List<music_info> list = new ArrayList<>();
    public static List<file_info> file_infos = new ArrayList<>();
    public static music_info music;

    /**
     * Acts on the frame just validated in SDataBuf and Data.DataBuf; all payload offsets below are
     * absolute indices, so payload byte k sits at 10 + k.
     */
    public static void ProcessRcvData() {

        // Only frame type 102 carries data; types 100 and 101 at the end only set the reply flags,
        // and any other type is ignored.
        if (SDataBuf.FrameType == 102)
        {
            switch (SDataBuf.DataType) {
                case 4:

                    // Within data type 4 the ChannelID field selects which system or player record
                    // the payload fills.
                    switch (SDataBuf.ChannelID) {

                        case 144:
                            Data.receive_sys.input_source = Data.DataBuf[10];
                            Data.receive_sys.SourceDefine = Data.DataBuf[11];
                            // main_vol is 16-bit little-endian from indices 12-13, so 0x2C, 0x01
                            // gives 300.
                            Data.receive_sys.main_vol = Data.DataBuf[12] + Data.DataBuf[13] * 256;
                            Data.receive_sys.noisegate_t = Data.DataBuf[14];
                            Data.receive_sys.MainvolMuteFlg = Data.DataBuf[15];
                            Data.receive_sys.SYS_CH_modle = Data.DataBuf[16];
                            Data.receive_sys.none1 = Data.DataBuf[17];
                            break;

                        case 134:
                            // UserID comes from header byte 2 and picks the row; an out-of-range
                            // value skips the frame.
                            if (SDataBuf.UserID < 0 || SDataBuf.UserID >= Data.receive_sys.UserGroup.length) {
                                break;
                            }
                            // Copies up to 16 characters, capped by the row's own length if it is
                            // shorter.
                            for (int i = 0; i < 16 && i < Data.receive_sys.UserGroup[SDataBuf.UserID].length; i++) {
                                Data.receive_sys.UserGroup[SDataBuf.UserID][i] = (char) Data.DataBuf[10 + i];
                            }
                            break;
                        case 136: {
                            // The version text is the 17 payload bytes at indices 10 to 26, one
                            // character per byte.
                            char[] version = new char[17];
                            version[16] = '\0';
                            for (int i = 0; i < 17; i++) {
                                version[i] = (char) Data.DataBuf[i + 10];
                            }
                            Common.DeviceVerString = String.valueOf(version);
                            System.out.println("BUG zhge de zhi we>>>>>>" + Common.DeviceVerString);
                            // A device whose version text lacks Common.MCUString is marked
                            // incorrect, and the early return also skips setting RcvFlg at the end
                            // of this method.
                            if (!Common.DeviceVerString.contains(Common.MCUString)) {
                                SendDataCommon.DeviceCorrect = false;
                                return;
                            }
                            SendDataCommon.DeviceCorrect = true;
                            // On a match the app flags a full resync and tells the UI, through the
                            // freshen_BroadcastReceiver action, to show its loading state.
                            Common.need_synchronous = true;
                            Intent sendIntent = new Intent();
                            sendIntent.setAction("freshen_BroadcastReceiver");
                            sendIntent.putExtra("notify", homeScreenInfo.UI_Loading);
                            mContext.sendBroadcast(sendIntent);
                            break;
                        }
                        case 151:
                            Data.receive_sys.Autosource = Data.DataBuf[10];
                            Data.receive_sys.attenuation = Data.DataBuf[11];
                            Data.receive_sys.BootSource = Data.DataBuf[12];
                            Data.receive_sys.SourBit = Data.DataBuf[13];
                            // Four bytes, low first, form a 32-bit value: 1, 0, 0, 0 gives 1. A
                            // top byte of 128 or more overflows int to a negative number, which is
                            // still non-zero.
                            Data.receive_sys.Pawss = Data.DataBuf[14] + Data.DataBuf[15] * 256 + Data.DataBuf[16] * 256 * 256 + Data.DataBuf[17] * 256 * 256 * 256;

                            // Any non-zero value turns Common.Encrypt on; only an exact zero turns
                            // it off.
                            if (!(Data.receive_sys.Pawss == 0)) {
                                Common.Encrypt = true;
                            } else {
                                Common.Encrypt = false;
                            }
                            break;
                        case 150:
                            Data.receive_sys.Plawbackmoder = Data.DataBuf[10];
                            Data.receive_sys.Shutdowndelay = Data.DataBuf[11];
                            Data.receive_sys.Waitmode = Data.DataBuf[12];
                            Data.receive_sys.Noise = Data.DataBuf[13];
                            Data.receive_sys.language = Data.DataBuf[14];
                            Data.receive_sys.Reverse = Data.DataBuf[15];
                            Data.receive_sys.CEffect = Data.DataBuf[16];
                            Data.receive_sys.SEffect = Data.DataBuf[17];
                            break;
                        case 146:
                            Data.receive_sys.HighLevelVol = Data.DataBuf[10];
                            Data.receive_sys.LowlevelVol = Data.DataBuf[11];
                            Data.receive_sys.BluetoothVol = Data.DataBuf[12];
                            Data.receive_sys.DigitVol = Data.DataBuf[13];
                            Data.receive_sys.PlayerVol = Data.DataBuf[14];
                            Data.receive_sys.UsbAudioVol = Data.DataBuf[15];
                            Data.receive_sys.none7 = Data.DataBuf[16];
                            Data.receive_sys.none8 = Data.DataBuf[17];
                            break;
                        case 145:

                            Data.receive_sys.out1_spk_type = Data.DataBuf[10];
                            Data.receive_sys.out2_spk_type = Data.DataBuf[11];
                            Data.receive_sys.out3_spk_type = Data.DataBuf[12];
                            Data.receive_sys.out4_spk_type = Data.DataBuf[13];
                            Data.receive_sys.out5_spk_type = Data.DataBuf[14];
                            Data.receive_sys.out6_spk_type = Data.DataBuf[15];
                            Data.receive_sys.out7_spk_type = Data.DataBuf[16];
                            Data.receive_sys.out8_spk_type = Data.DataBuf[17];

                            Data.receive_sys.out9_spk_type = Data.DataBuf[18];
                            Data.receive_sys.out10_spk_type = Data.DataBuf[19];
                            Data.receive_sys.out11_spk_type = Data.DataBuf[20];
                            Data.receive_sys.out12_spk_type = Data.DataBuf[21];

                            Data.receive_sys.none2 = Data.DataBuf[22];
                            Data.receive_sys.none3 = Data.DataBuf[23];
                            Data.receive_sys.none4 = Data.DataBuf[24];
                            Data.receive_sys.none5 = Data.DataBuf[25];
                            break;
                        case 3:
                            // Input source is copied to both the receive and send records, and the
                            // UI is notified only when it differs from the last seen value, so
                            // repeated status frames cause no extra broadcasts.
                            if (Common.inputsource_temp != Data.DataBuf[10]) {
                                Common.inputsource_temp = Data.DataBuf[10];
                                Data.receive_sys.input_source = Common.inputsource_temp;
                                Data.send_sys.input_source = Common.inputsource_temp;
                                Intent sendIntent_play = new Intent();
                                sendIntent_play.setAction("freshen_BroadcastReceiver");
                                sendIntent_play.putExtra("notify", homeScreenInfo.UI_InputSource);
                                mContext.sendBroadcast(sendIntent_play);
                            }

                            // While a local volume change is pending, counting from zero, the
                            // device's volume is ignored for four status frames and compared on
                            // the fifth, when the flag clears; this keeps a stale device value
                            // from overwriting the user's change.
                            if (Common.main_vol_click) {
                                Common.main_vol_count++;
                                if (Common.main_vol_count >= 5) {
                                    Common.main_vol_count = 0;
                                    Common.main_vol_click = false;

                                    if (Common.main_vol_temp != (Data.DataBuf[11] + Data.DataBuf[12] * 256)) {
                                        Common.main_vol_temp = (Data.DataBuf[11] + Data.DataBuf[12] * 256);
                                        Data.receive_sys.main_vol = Common.main_vol_temp;
                                        Data.send_sys.main_vol = Common.main_vol_temp;

                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction("freshen_BroadcastReceiver");
                                        sendIntent.putExtra("notify", homeScreenInfo.UI_HomePage);
                                        mContext.sendBroadcast(sendIntent);
                                    }
                                }
                            } else {
                                // Without a pending click the device volume is taken at once,
                                // again broadcasting only on change.
                                if (Common.main_vol_temp != (Data.DataBuf[11] + Data.DataBuf[12] * 256)) {
                                    Common.main_vol_temp = (Data.DataBuf[11] + Data.DataBuf[12] * 256);
                                    Data.receive_sys.main_vol = Common.main_vol_temp;
                                    Data.send_sys.main_vol = Common.main_vol_temp;

                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction("freshen_BroadcastReceiver");
                                    sendIntent.putExtra("notify", homeScreenInfo.UI_HomePage);
                                    mContext.sendBroadcast(sendIntent);
                                }
                            }
                            // Mute follows the same five-frame holdoff as volume, using its own
                            // click flag and counter.
                            if (Common.main_mute_click) {
                                Common.main_mute_count++;
                                if (Common.main_mute_count >= 5) {
                                    Common.main_mute_count = 0;
                                    Common.main_mute_click = false;

                                    if (Common.mute_vol_temp != (Data.DataBuf[13])) {
                                        Common.mute_vol_temp = (Data.DataBuf[13]);
                                        Data.receive_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                        Data.send_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction("freshen_BroadcastReceiver");
                                        sendIntent.putExtra("notify", homeScreenInfo.UI_HomePage);
                                        mContext.sendBroadcast(sendIntent);
                                    }
                                }
                            } else {
                                if (Common.mute_vol_temp != (Data.DataBuf[13])) {
                                    Common.mute_vol_temp = (Data.DataBuf[13]);
                                    Data.receive_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                    Data.send_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction("freshen_BroadcastReceiver");
                                    sendIntent.putExtra("notify", homeScreenInfo.UI_HomePage);
                                    mContext.sendBroadcast(sendIntent);
                                }
                            }

                            // Player position and counts are 16-bit little-endian pairs at 14-21,
                            // followed by three single-byte state fields.
                            Data.receive_player.current_ID = Data.DataBuf[14] + Data.DataBuf[15] * 256;
                            Data.receive_player.all_ID = Data.DataBuf[16] + Data.DataBuf[17] * 256;
                            Data.receive_player.current_duration = Data.DataBuf[18] + Data.DataBuf[19] * 256;
                            Data.receive_player.total_duration = Data.DataBuf[20] + Data.DataBuf[21] * 256;

                            Data.receive_player.device_online = Data.DataBuf[22];
                            Data.receive_player.play_mode = Data.DataBuf[23];
                            Data.receive_player.play_state = Data.DataBuf[24];

                            //发送读取当前歌名的请求
                            Common.name_count++;
                            // name_count is shared with the list-walk branch below; it reaches 4
                            // and resets on every fourth increment, so the current-track name is
                            // requested at most once per four frames.
                            if (Common.name_count > 3) {
                                Common.name_count = 0;
                                // The name is fetched only when the track index changed, the
                                // player reports online (1), and the active input matches
                                // Common.currentInputSource; CurrentID is updated only when a
                                // request is actually sent, so a skipped change is retried later.
                                if (Common.CurrentID != Data.receive_player.current_ID) {
                                    if (Data.receive_player.device_online == 1) {
                                        if (Data.receive_sys.input_source == Common.currentInputSource) {
                                            Common.CurrentID = Data.receive_player.current_ID;
                                            DataProcess.ReadCurrentMusic();
                                        }
                                    }
                                }
                            }

                            // The list read and the music-page broadcast happen on every status
                            // frame of this kind, whether or not anything changed.
                            DataProcess.ReadList();

                            Intent sendIntent_play = new Intent();
                            sendIntent_play.setAction("freshen_BroadcastReceiver");
                            sendIntent_play.putExtra("notify", homeScreenInfo.UI_MusicPage);
                            mContext.sendBroadcast(sendIntent_play);

                            break;
                    }
                    break;

                case 3:
                    // Output-channel frames pass straight to FillOutputData, with the channel
                    // index taken from header byte 4.
                    FillOutputData(3, SDataBuf.ChannelID, Data.DataBuf);
                    break;

                case 5:
                    switch (SDataBuf.ChannelID) {
                        // Reply to one file-list entry read; each reply can trigger
                        // DataProcess.ReadListInfo for the next index, so the device's list is
                        // walked one entry per round trip.
                        case 131:
                            // During a reset this branch only re-requests the current index
                            // instead of parsing the reply.
                            if (!Common.reset_click) {
                                Data.receive_player.current_duration = Data.DataBuf[10] + Data.DataBuf[11] * 256;
                                Data.receive_player.total_duration = Data.DataBuf[12] + Data.DataBuf[13] * 256;

                                Data.receive_player.fileId = Data.DataBuf[14] + Data.DataBuf[15] * 256; //文档（文件）ID
                                Data.receive_player.all_ID = Data.DataBuf[16] + Data.DataBuf[17] * 256; // 总数量ID
                                Data.receive_player.current_list_ID = Data.DataBuf[18] + Data.DataBuf[19] * 256;//当前ID
                                Common.CurrentListID = Data.receive_player.current_list_ID;
                                // Zeroing the busy flag here means the index advance further down
                                // happens on every pass that reaches it.
                                Data.receive_player.device_busyFlag = 0;
                                Data.receive_player.play_state = Data.DataBuf[21];
                                Data.receive_player.device_online = Data.DataBuf[22];

                                // Folder name length sits at 23 and its bytes follow from 24; the
                                // document name's length byte comes right after them.
                                Data.receive_player.bt_foldername_length = Data.DataBuf[23];    //文件夹文件名
                                // The strict less-than in fits also guarantees that index 24 +
                                // length, read next for the document length, is inside the buffer.
                                if (!fits(24, Data.receive_player.bt_foldername_length, Data.receive_player.bt_foldername_buf)) {
                                    break;
                                }

                                for (int i = 0; i < Data.receive_player.bt_foldername_length; i++) {
                                    Data.receive_player.bt_foldername_buf[i] = Data.DataBuf[24 + i];
                                }
                                Data.receive_player.bt_foldername = getName(Data.receive_player.bt_foldername_length, Data.receive_player.bt_foldername_buf);
                                // A folder-name length of 6, for example, puts the document length
                                // at index 30 and the document bytes from 31.
                                Data.receive_player.bt_document_length = Data.DataBuf[24 + Data.receive_player.bt_foldername_length];
                                if (!fits(25 + Data.receive_player.bt_foldername_length, Data.receive_player.bt_document_length, Data.receive_player.bt_document_buf)) {
                                    break;
                                }

                                for (int i = 0; i < Data.receive_player.bt_document_length; i++) {
                                    Data.receive_player.bt_document_buf[i] = Data.DataBuf[25 + i + Data.receive_player.bt_foldername_length];
                                }
                                Data.receive_player.bt_document = getName(Data.receive_player.bt_document_length, Data.receive_player.bt_document_buf);

                                // A zero folder-name length is treated as a non-answer and the
                                // same index is requested again in the else branch.
                                if (Data.DataBuf[23] > 0) {
                                    if (Data.receive_player.device_online == 1) {


                                        // This shares name_count with the status frames, so both
                                        // kinds of frames move the same four-frame cycle.
                                        Common.name_count++;
                                        if (Common.name_count > 3) {
                                            Common.name_count = 0;
                                            if (Common.CurrentID != Data.receive_player.fileId) {
                                                Common.CurrentID = Data.receive_player.fileId;
                                                Data.receive_player.current_ID = Common.CurrentID;
                                                DataProcess.ReadCurrentMusic();
                                            }
                                        }

                                        // Entries are recorded only while the walk index is within
                                        // all_ID; past the end the pending send list is cleared
                                        // instead.
                                        if (!(Common.CurrentListID > Data.receive_player.all_ID)) {

                                            // A new folder name closes the previous music_info by
                                            // writing it out, then starts a new one that is
                                            // appended to list.
                                            if (!Common.folder_name_temp.equals(Data.receive_player.bt_foldername)) {
                                                Common.folder_name_temp = Data.receive_player.bt_foldername;

                                                if (music != null) {
                                                    writeSD(music);
                                                }
                                                music = new music_info();
                                                music.music_name = Data.receive_player.bt_foldername;
                                                list.add(music);
                                            }
                                            // Consecutive replies with the same document name add
                                            // only one file_info, since file_name_temp holds the
                                            // last one added.
                                            if (!(music == null)) {
                                                if (!Common.file_name_temp.equals(Data.receive_player.bt_document)) {
                                                    file_info info = new file_info();
                                                    info.file_name = Data.receive_player.bt_document;
                                                    Common.file_name_temp = info.file_name;

                                                    info.current_music_Id = Data.receive_player.current_list_ID;
                                                    music.file_info_name.add(info);

                                                    // When the index reaches all_ID this is the last
                                                    // entry: the folder is written and all_ID is stored
                                                    // in SharedPreferences so later sessions can compare
                                                    // list size.
                                                    if (Common.CurrentListID == Data.receive_player.all_ID) {

                                                        writeSD(music);
                                                        Common.saveLocalAllID = Data.receive_player.all_ID;

                                                        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Common.MusicAllID, Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putInt(Common.allID, Data.receive_player.all_ID);
                                                        editor.apply();
                                                    }
                                                }
                                            }

                                            // For example with all_ID 3, the reply for index 3
                                            // writes and saves, the index moves to 4, and no
                                            // further read is requested.
                                            if (Data.receive_player.device_busyFlag == 0) {
                                                Common.CurrentListID += 1;
                                            }


                                            // Requests the next entry only while it exists, which
                                            // ends the request/reply loop after the last one.
                                            if (Common.CurrentListID <= Data.receive_player.all_ID) {
                                                DataProcess.ReadListInfo(Common.CurrentListID);
                                            }
                                            Intent sendIntent_play = new Intent();
                                            sendIntent_play.setAction("freshen_BroadcastReceiver");
                                            sendIntent_play.putExtra("notify", homeScreenInfo.UI_MusicPage);
                                            mContext.sendBroadcast(sendIntent_play);
                                        } else {
                                            SendDataCommon.sendList.clear();
                                        }
                                    }
                                } else {
                                    // An empty folder name retries the same index without
                                    // advancing.
                                    DataProcess.ReadListInfo(Common.CurrentListID);
                                }

                            } else {
                                // The reset holdoff lasts four replies: the counter reaches 4 on
                                // the fourth, clearing the flag after that reply's request is
                                // sent.
                                Common.reset_count++;
                                DataProcess.ReadListInfo(Common.CurrentListID);
                                if (Common.reset_count > 3) {
                                    Common.reset_click = false;
                                    Common.reset_count = 0;
                                }
                            }
                            break;
                        case 133:
                            // Song name length sits at index 10 and its bytes follow from 11,
                            // decoded the same way as folder names.
                            Data.receive_player.current_song_name_length = Data.DataBuf[10];
                            if (!fits(11, Data.receive_player.current_song_name_length, Data.receive_player.current_song_buf)) {
                                break;
                            }

                            for (int i = 0; i < Data.receive_player.current_song_name_length; i++) {
                                Data.receive_player.current_song_buf[i] = Data.DataBuf[11 + i];
                            }

                            Data.receive_player.current_song_name = getName(Data.receive_player.current_song_name_length, Data.receive_player.current_song_buf);

                            if (!(Common.CurrentName == Data.receive_player.current_song_name)) {
                                Common.CurrentName = Data.receive_player.current_song_name;
                            }
                            break;


                        // Three single bytes form a dotted version string, for example 1, 2, 3
                        // gives "1.2.3".
                        case 48:
                            int apply_version_High = Data.DataBuf[10];
                            int apply_version_Middle = Data.DataBuf[11];
                            int apply_version_Low = Data.DataBuf[12];
                            Common.About_Bt_version = String.valueOf(apply_version_High) + "." + String.valueOf(apply_version_Middle) + "." + String.valueOf(apply_version_Low);

                            break;


                    }
                    break;
                default:
                    break;
            }
            // Every data frame that completes the switch sets RcvFlg, including data types and
            // channels that matched no case.
            SendDataCommon.RcvFlg = 1;
        } else if (SDataBuf.FrameType == 100) {
            SendDataCommon.RcvFlg = 1;
        } else if (SDataBuf.FrameType == 101) {
            SendDataCommon.again_send = true;
            SendDataCommon.RcvFlg = 0;
        }

    }

    /**
     * True only when a name of this length fits both its destination array and the receive buffer,
     * with at least one buffer index left after it; negative lengths fail.
     */
    private static boolean fits(int offset, int length, int[] dest) {
        return length >= 0 && length <= dest.length && offset + length < Data.DataBuf.length;
    }

    private static String getName(int length, int[] buf) {
        String all_name = "";
        for (int i = 0; i < length / 2; i++) {
            String string = "\\u";
            if (buf[i * 2 + 1] == 0) {
                string += "00";
            }
            // The high byte is placed first so the escape reads in normal hex order.
            string += (intToHex(buf[i * 2 + 1]) + intToHex(buf[i * 2]));
            if (buf[i * 2] == 0) {
                string += "00";
            }
            all_name += string;
        }
        return decode(all_name);
    }

    /**
     * Converts a value to upper-case hex by collecting base-16 digits lowest first and reversing
     * them; 10 gives "0A", 255 gives "FF", 0 gives "".
     */
    private static String intToHex(int i) {
        StringBuffer hexString = new StringBuffer();
        char c[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        //获得i对16的余数，逆序输出
        while (i != 0) {
            // Digits are appended least significant first, which is why the buffer is reversed
            // before returning.
            hexString = hexString.append(c[i % 16]);
            i = i / 16;
        }

        if (hexString.toString().equals("")) {
            //值为0时返回空串
            return hexString.reverse().toString();
        } else {
            //一位时需要补0
            String temp = hexString.reverse().toString();
            if (temp.length() < 2)
                temp = "0" + temp;

            return temp;
        }
    }

    /**
     * 将unicode的字符串转换为正常的中文
     */
    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        // Turns each backslash-u escape with four hex digits into a single char and copies all
        // other characters unchanged; a null input returns null.
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();

        for (int i = 0; i < maxLoop; i++) {

            if (unicodeStr.charAt(i) == '\\') {
                // The bound requires five more characters after the backslash, enough for the u
                // and four digits.
                if ((i < maxLoop - 5) && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException localNumberFormatException) {
                        // If the four characters are not valid hex, only the backslash is kept and
                        // the rest are copied on the following iterations.
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else {
                    retBuf.append(unicodeStr.charAt(i));
                }
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }


    /**
     * Serialises one folder and its file entries to JSON with Gson, prints it, and hands it to
     * fileUtils with dash and angle-bracket markers around it.
     */
    public static void writeSD(music_info info) {
        Gson gson = new Gson();
        String s = gson.toJson(info);
        System.out.println("序列化：" + s.toString());
        fileUtils.writeString2File(fileUtils.APP_LOG, fileUtils.fileName, "-------" + s.toString() + ">>>>>>");

    }

}
