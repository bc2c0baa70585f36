/*
 * Builds the framed command packets that the app exchanges with the DSP over BLE, and queues them
 * or sends them. A caller first loads a header into the static SDataBuf fields and then calls
 * Send_to_data or listSend_to_data. These read that header plus payload values from the Data
 * send/receive mirrors and produce a checksummed frame. The frame either goes straight to
 * BLE_SendPack or is appended to sendList or sendListbufferList. Three wait loops transmit the
 * head of a queue or a single frame and poll the SendDataCommon flags, resending on request or on
 * timeout. After enough timeouts they broadcast a disconnected state and disconnect. Because
 * SDataBuf is shared static state, each header must be fully set just before its build call, and
 * nothing may change it in between.
 */
package dataGeneral;

import DataStructure.Data;

import Valritix.ValriTix;

import activity.main.homeScreenInfo;

import android.content.Context;
import android.content.Intent;

import bt.SendDataCommon;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.Bean.SDataBuf;

import util.fileUtils;

import static DataStructure.Data.receive_ouput;
import static DataStructure.Data.receive_sys;
import static DataStructure.Data.send_ouput;
import static DataStructure.Data.send_sys;
import static bt.SendDataCommon.SendFlg;
import static bt.SendDataCommon.sendList;
import static bt.SendDataCommon.sendListbufferList;
import static comon.Common.MAX_UI_GROUP;
import static comon.ScalpInfo.ChannelBuf;
import static comon.ScalpInfo.FF;
import static comon.ScalpInfo.FrameEnd;
import static comon.ScalpInfo.OUT_CH_MAX_USE;
import static comon.ScalpInfo.OUT_LEN;
import static dataGeneral.Bean.SDataBuf.ChannelID;
import static dataGeneral.Bean.SDataBuf.DataID;
import static dataGeneral.Bean.SDataBuf.DataLen;
import static dataGeneral.Bean.SDataBuf.DataType;
import static dataGeneral.Bean.SDataBuf.DeviceID;
import static dataGeneral.Bean.SDataBuf.FrameStar;
import static dataGeneral.Bean.SDataBuf.FrameType;
import static dataGeneral.Bean.SDataBuf.PCFadeInFadeOutFlg;
import static dataGeneral.Bean.SDataBuf.PcCustom;
import static dataGeneral.Bean.SDataBuf.UserID;

/**
 * Only static members, so it is used without instances; everything it touches lives in static
 * fields of SDataBuf, SendDataCommon, Data, Common and ReceiveData.
 */
public class DataProcess {
    /**
     * Must be set through setContext before any wait loop gives up, because the timeout paths call
     * mContext.sendBroadcast and a null context throws there.
     */
    private static Context mContext;

    /**
     * The stored context is read only by the timeout paths of SendPackets, sendBleListPackage and
     * sendLedPackage; ReadEffect, SaveEffect and DeleteEffect broadcast through the Context passed
     * to them instead.
     */
    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * @description 读取DSP参数
     */
    public static void LoadData() {
        // Both queues are emptied first, so the read requests below become the only queued frames
        // and are sent in exactly the order they are added. Nothing is transmitted here, because
        // every call passes false and only appends to sendList.
        Common.synchronousSign = false;
        SendDataCommon.sendList.clear();
        SendDataCommon.sendListbufferList.clear();
        // First request: ChannelID 0x88 with DataID 0x77 and DataLen 0, which gives a 16-byte
        // frame with no payload bytes.
        SDataBuf.FrameType = 0xB4;
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x88;
        SDataBuf.DataID = 0x77;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 0;
        Send_to_data(false);

        // FrameType 0xB4 skips the payload-filling block in Send_to_data, and 0x30 is not the 0x83
        // page case. So this DataLen 8 request is a 24-byte frame whose eight payload bytes stay
        // zero.
        SDataBuf.FrameType = 0xB4;
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x05;
        SDataBuf.ChannelID = 0x30;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 8;
        Send_to_data(false);

        SDataBuf.FrameType = 0xB4;
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x92;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 8;
        Send_to_data(false);

        SDataBuf.FrameType = 0xB4;
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x90;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 8;
        Send_to_data(false);

        // The speaker-type block is requested with DataLen 0, while the matching 0xB3 write in
        // CompareData carries 16 bytes.
        SDataBuf.FrameType = 0xB4;   //读取输出扬声器类型
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x91;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 0;
        Send_to_data(false);

        // One read per output channel, with ChannelID running from 0 to OUT_CH_MAX_USE - 1; each
        // is a 24-byte frame with a zero payload.
        for (int i = 0; i < OUT_CH_MAX_USE; i++) {
            SDataBuf.FrameType = 0xB4;   //读取各个输出通道DSP参数
            SDataBuf.DeviceID = 0x01;
            SDataBuf.UserID = 0x00;
            SDataBuf.DataType = 0x03;
            SDataBuf.ChannelID = i;
            SDataBuf.DataID = 0;
            SDataBuf.PCFadeInFadeOutFlg = 0x00;
            SDataBuf.PcCustom = 0x00;
            SDataBuf.DataLen = 8;
            Send_to_data(false);
        }
        //读取预设组
        for (int j = 1; j <= MAX_UI_GROUP; j++) {
            // The group number travels in UserID and runs from 1 up to and including MAX_UI_GROUP,
            // so no request is built for group 0.
            SDataBuf.FrameType = 0xB4;   //读取预设组
            SDataBuf.DeviceID = 0x01;
            SDataBuf.UserID = j;
            SDataBuf.DataType = 0x04;
            SDataBuf.ChannelID = 0x86;
            SDataBuf.DataID = 0;
            SDataBuf.PCFadeInFadeOutFlg = 0x00;
            SDataBuf.PcCustom = 0x00;
            SDataBuf.DataLen = 0;
            Send_to_data(false);
        }
        // The 0x97 and 0x96 blocks are requested with DataID 0x02 and DataLen 0, so each is a
        // 16-byte frame.
        SDataBuf.FrameType = 0xB4;   //读音源自动配置
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x97;
        SDataBuf.DataID = 0x02;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 0;
        Send_to_data(false);

        SDataBuf.FrameType = 0xB4;   //读播放器
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x96;
        SDataBuf.DataID = 0x02;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 0;
        // After this call sendList holds 7 + OUT_CH_MAX_USE + MAX_UI_GROUP frames. For example,
        // with 4 channels and 6 groups that is 17 frames, which SendPackets then sends one head at
        // a time.
        Send_to_data(false);
    }

    /**
     * @description 组帧并发送DSP指令，或加入发送队列
     */
    public static void Send_to_data(boolean send) {
        // k is reused by the sync-byte loop, the payload loops and the checksum loop.
        int k;
        // The frame is built in a fresh zeroed scratch array, so any payload byte that no branch
        // writes goes out as 0. Only the first DataLen + 16 bytes are used, so DataLen must stay
        // at or below 800 or the checksum write throws ArrayIndexOutOfBoundsException.
        byte[] array = new byte[816];

        // Bytes 0 to 2 all hold the same masked constant. They lie outside the checksum range
        // below.
        for (k = 0; k < 3; k++)  //同步字节
        {
            array[k] = (byte) (FF & 0xa2);
        }

        // Header bytes 3 to 13 come straight from the SDataBuf static fields, each cut to its low
        // 8 bits. Any field a caller forgot to set keeps the value from the previous frame.
        array[3] = (byte) (FrameStar & FF);       //起始字节
        array[4] = (byte) (FrameType & FF);       //帧类型
        array[5] = (byte) (DeviceID & FF);        //设备ID
        array[6] = (byte) (UserID & FF);          //用户ID
        array[7] = (byte) (DataType & FF);        //数据类型
        array[8] = (byte) (ChannelID & FF);       //输入通道ID，输出通道ID
        array[9] = (byte) (DataID & FF);         //参数ID
        array[10] = (byte) (PCFadeInFadeOutFlg & FF);  //淡入淡出标志
        array[11] = (byte) (PcCustom & FF);        //终端自定义
        // The length goes out little-endian across two bytes: DataLen 300 is 0x012C, so byte 12 is
        // 0x2C and byte 13 is 0x01.
        array[12] = (byte) (DataLen & FF);         //数据长度L
        array[13] = (byte) (DataLen >> 8 & FF);    //数据长度H

        // This check runs for every FrameType, so a 0xB4 list request still carries the page
        // number from send_player.current_ID in bytes 14 and 15, little-endian. For example, page
        // 258 becomes 0x02 then 0x01.
        if (DataType == 0x05 && ChannelID == 0x83) {//具体歌曲的数据字节
            array[14] = (byte) (Data.send_player.current_ID & ScalpInfo.FF);
            array[15] = (byte) (Data.send_player.current_ID >> 8 & ScalpInfo.FF);
        }

        // Only 0xB3 frames get a payload from the data mirrors. Read requests of any other type
        // keep a zero payload, apart from the 0x83 page bytes above.
        if (FrameType == 0xB3) {
            //有效数字数据
            if (DataType == 0x03) {
                //大数据
                if (DataLen == OUT_LEN) {                            //输出通道数据,发送数据，有效长度字节数
                    for (k = 0; k < OUT_LEN; k++)          //写入全部的数据
                    {
                        array[k + 14] = (byte) (ChannelBuf[k] & FF);
                    }
                }

                //小数据
                else {
                    // DataID 0 to 30 picks one EQ band of send_ouput[ChannelID]. freq, level and
                    // bw each take two little-endian bytes, and shf_db and type take one byte
                    // each, filling exactly 8 payload bytes.
                    if (DataID < 31) {                 //有效长度字节数
                        array[14] = (byte) (Data.send_ouput[ChannelID].EQ[DataID].freq & FF);      //当前EQ频率
                        array[15] = (byte) (Data.send_ouput[ChannelID].EQ[DataID].freq >> 8 & FF);
                        array[16] = (byte) (Data.send_ouput[ChannelID].EQ[DataID].level & FF);     //当前EQ电平
                        array[17] = (byte) (Data.send_ouput[ChannelID].EQ[DataID].level >> 8 & FF);
                        array[18] = (byte) (Data.send_ouput[ChannelID].EQ[DataID].bw & FF);       //当前EQ品质因数
                        array[19] = (byte) (Data.send_ouput[ChannelID].EQ[DataID].bw >> 8 & FF);
                        array[20] = (byte) (Data.send_ouput[ChannelID].EQ[DataID].shf_db & FF);     //当前EQ衰减幅度
                        array[21] = (byte) (Data.send_ouput[ChannelID].EQ[DataID].type & FF);       //EQ类型
                    } else {
                        // DataID 0x1f to 0x23 each select one 8-byte group of channel settings.
                        // Any other DataID of 31 or more matches no case and leaves the payload
                        // zero.
                        switch (DataID) {
                            case 0x1f:
                                array[14] = (byte) (Data.send_ouput[ChannelID].mute & FF);
                                array[15] = (byte) (Data.send_ouput[ChannelID].polar & FF);
                                array[16] = (byte) (Data.send_ouput[ChannelID].gain & FF);
                                array[17] = (byte) (Data.send_ouput[ChannelID].gain >> 8 & FF);
                                array[18] = (byte) (Data.send_ouput[ChannelID].delay & FF);
                                array[19] = (byte) (Data.send_ouput[ChannelID].delay >> 8 & FF);
                                array[20] = (byte) (Data.send_ouput[ChannelID].reduce_threshold & FF);
                                array[21] = (byte) (Data.send_ouput[ChannelID].reduce_threshold >> 8 & FF);
                                break;
                            case 0x20:
                                array[14] = (byte) (Data.send_ouput[ChannelID].h_freq & FF);
                                array[15] = (byte) (Data.send_ouput[ChannelID].h_freq >> 8 & FF);
                                array[16] = (byte) (Data.send_ouput[ChannelID].h_filter & FF);
                                array[17] = (byte) (Data.send_ouput[ChannelID].h_level & FF);
                                array[18] = (byte) (Data.send_ouput[ChannelID].l_freq & FF);
                                array[19] = (byte) (Data.send_ouput[ChannelID].l_freq >> 8 & FF);
                                array[20] = (byte) (Data.send_ouput[ChannelID].l_filter & FF);
                                array[21] = (byte) (Data.send_ouput[ChannelID].l_level & FF);
                                break;
                            case 0x21:
                                // Each of the input volumes IN1 to IN8 gets one byte, so only its
                                // low 8 bits are sent.
                                array[14] = (byte) (Data.send_ouput[ChannelID].IN1_Vol & FF);
                                array[15] = (byte) (Data.send_ouput[ChannelID].IN2_Vol & FF);
                                array[16] = (byte) (Data.send_ouput[ChannelID].IN3_Vol & FF);
                                array[17] = (byte) (Data.send_ouput[ChannelID].IN4_Vol & FF);
                                array[18] = (byte) (Data.send_ouput[ChannelID].IN5_Vol & FF);
                                array[19] = (byte) (Data.send_ouput[ChannelID].IN6_Vol & FF);
                                array[20] = (byte) (Data.send_ouput[ChannelID].IN7_Vol & FF);
                                array[21] = (byte) (Data.send_ouput[ChannelID].IN8_Vol & FF);
                                break;
                            case 0x22:
                                array[14] = (byte) (Data.send_ouput[ChannelID].IN9_Vol & FF);
                                array[15] = (byte) (Data.send_ouput[ChannelID].IN10_Vol & FF);
                                array[16] = (byte) (Data.send_ouput[ChannelID].IN11_Vol & FF);
                                array[17] = (byte) (Data.send_ouput[ChannelID].IN12_Vol & FF);
                                array[18] = (byte) (Data.send_ouput[ChannelID].IN13_Vol & FF);
                                array[19] = (byte) (Data.send_ouput[ChannelID].IN14_Vol & FF);
                                array[20] = (byte) (Data.send_ouput[ChannelID].IN15_Vol & FF);
                                array[21] = (byte) (Data.send_ouput[ChannelID].IN16_Vol & FF);
                                break;
                            case 0x23:
                                array[14] = (byte) (Data.send_ouput[ChannelID].IN17_Vol & FF);
                                array[15] = (byte) (Data.send_ouput[ChannelID].IN18_Vol & FF);
                                array[16] = (byte) (Data.send_ouput[ChannelID].IN19_Vol & FF);
                                array[17] = (byte) (Data.send_ouput[ChannelID].IN20_Vol & FF);
                                // All_Pass_Type and All_Pass_Q take one byte each, and All_Pass_Hz
                                // takes two bytes, little-endian.
                                array[18] = (byte) (Data.send_ouput[ChannelID].All_Pass_Type & FF);
                                array[19] = (byte) (Data.send_ouput[ChannelID].All_Pass_Q & FF);
                                array[20] = (byte) (Data.send_ouput[ChannelID].All_Pass_Hz & FF);
                                array[21] = (byte) (Data.send_ouput[ChannelID].All_Pass_Hz >> 8 & FF);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (DataType == 0x04) {
                // For DataType 0x04 the ChannelID selects a system block. IDs with no case here,
                // such as 0x89 or 0x88, leave the payload zero.
                switch (ChannelID) {
                    case 0x86:   //预设组数据
                        for (k = 0; k < 16; k++)          //写入预设组数据
                        {
                            // The preset row comes from receive_sys, not send_sys, and UserID is
                            // the row index. That index must be valid for UserGroup, and the 16
                            // bytes written mean the frame needs DataLen 16.
                            array[+k + 14] = (byte) receive_sys.UserGroup[UserID][k];
                        }
                        break;
                    case 0x90:
                        array[14] = (byte) (Data.send_sys.input_source & FF);
                        array[15] = (byte) (Data.send_sys.SourceDefine & FF);
                        array[16] = (byte) (Data.send_sys.main_vol & FF);
                        array[17] = (byte) (Data.send_sys.main_vol >> 8 & FF);
                        array[18] = (byte) (Data.send_sys.noisegate_t & FF);
                        array[19] = (byte) (Data.send_sys.MainvolMuteFlg & FF);
                        array[20] = (byte) (Data.send_sys.SYS_CH_modle & FF);
                        array[21] = (byte) (Data.send_sys.none1 & FF);
                        break;
                    // This block writes 16 bytes, 12 speaker types and four spare fields. It needs
                    // DataLen 16, because with DataLen 8 the checksum and end byte would land on
                    // bytes 22 and 23 and the rest would fall outside the frame.
                    case 0x91:
                        array[14] = (byte) (Data.send_sys.out1_spk_type & FF);
                        array[15] = (byte) (Data.send_sys.out2_spk_type & FF);
                        array[16] = (byte) (Data.send_sys.out3_spk_type & FF);
                        array[17] = (byte) (Data.send_sys.out4_spk_type & FF);
                        array[18] = (byte) (Data.send_sys.out5_spk_type & FF);
                        array[19] = (byte) (Data.send_sys.out6_spk_type & FF);
                        array[20] = (byte) (Data.send_sys.out7_spk_type & FF);
                        array[21] = (byte) (Data.send_sys.out8_spk_type & FF);
                        array[22] = (byte) (Data.send_sys.out9_spk_type & FF);
                        array[23] = (byte) (Data.send_sys.out10_spk_type & FF);
                        array[24] = (byte) (Data.send_sys.out11_spk_type & FF);
                        array[25] = (byte) (Data.send_sys.out12_spk_type & FF);
                        array[26] = (byte) (Data.send_sys.none2 & FF);
                        array[27] = (byte) (Data.send_sys.none3 & FF);
                        array[28] = (byte) (Data.send_sys.none4 & FF);
                        array[29] = (byte) (Data.send_sys.none5 & FF);
                        break;
                    // Six per-source volume bytes and two spare bytes make up the 8-byte payload.
                    case 0x92:
                        array[14] = (byte) (Data.send_sys.HighLevelVol & FF);
                        array[15] = (byte) (Data.send_sys.LowlevelVol & FF);
                        array[16] = (byte) (Data.send_sys.BluetoothVol & FF);
                        array[17] = (byte) (Data.send_sys.DigitVol & FF);
                        array[18] = (byte) (Data.send_sys.PlayerVol & FF);
                        array[19] = (byte) (Data.send_sys.UsbAudioVol & FF);
                        array[20] = (byte) (Data.send_sys.none7 & FF);
                        array[21] = (byte) (Data.send_sys.none8 & FF);
                        break;
                    case 0x96:
                        array[14] = (byte) (Data.send_sys.Plawbackmoder & FF);
                        array[15] = (byte) (Data.send_sys.Shutdowndelay & FF);
                        array[16] = (byte) (Data.send_sys.Waitmode & FF);
                        array[17] = (byte) (Data.send_sys.Noise & FF);
                        array[18] = (byte) (Data.send_sys.language & FF);
                        array[19] = (byte) (Data.send_sys.Reverse & FF);
                        array[20] = (byte) (Data.send_sys.CEffect & FF);
                        array[21] = (byte) (Data.send_sys.SEffect & FF);
                        break;
                    case 0x97:
                        // Pawss is split into four little-endian bytes: 0x12345678 goes out as
                        // 0x78, 0x56, 0x34, 0x12.
                        array[14] = (byte) (Data.send_sys.Autosource & FF);
                        array[15] = (byte) (Data.send_sys.attenuation & FF);
                        array[16] = (byte) (Data.send_sys.BootSource & FF);
                        array[17] = (byte) (Data.send_sys.SourBit & FF);
                        array[18] = (byte) (Data.send_sys.Pawss & FF);
                        array[19] = (byte) (Data.send_sys.Pawss >> 8 & FF);
                        array[20] = (byte) (Data.send_sys.Pawss >> 16 & FF);
                        array[21] = (byte) (Data.send_sys.Pawss >> 24 & FF);
                        break;
                }
            } else {    //操作播放器
                // For the remaining data types only the player-operation frame gets a payload. It
                // holds the operation in one byte and the parameter in two little-endian bytes,
                // both read from receive_player, which SendOperation fills first.
                if (DataType == 0x05 && ChannelID == 0x84) {
                    array[14] = (byte) (Data.receive_player.current_operation & ScalpInfo.FF);
                    array[15] = (byte) (Data.receive_player.current_parameter & ScalpInfo.FF);
                    array[16] = (byte) (Data.receive_player.current_parameter >> 8 & ScalpInfo.FF);
                }
            }

        }

        // The checksum XORs byte 4 through byte DataLen + 13, covering the header from the frame
        // type onward and the whole payload, but not the sync bytes or the start byte. With
        // DataLen 8 that is bytes 4 to 21, the checksum goes in byte 22 and the end byte in 23,
        // for a 24-byte frame.
        byte num = 0;
        num ^= array[4];   //按位异或
        for (k = 0; k < (DataLen + 9); k++) {
            num ^= array[k + 5];
        }
        array[DataLen + 14] = num;                //校验字节
        array[DataLen + 15] = (byte) FrameEnd;    //终止字节

        // true transmits at once, with no queue and no wait for a reply. false appends a trimmed
        // copy of exactly DataLen + 16 bytes, so later header changes never alter a frame that is
        // already queued.
        if(send){
            BLE_SendPack(array, DataLen + 16);
        }else {
            byte[] temp1 = new byte[DataLen + 16];
            for (int i = 0; i < (DataLen + 16); i++) {
                temp1[i] = array[i];
            }
            sendList.add(temp1);
        }
    }

    //读当前播放歌曲文件名
    public static void ReadCurrentMusic() {
        // This read request goes into sendList with a 24-byte frame and a zero payload, not into
        // the list queue that ReadListInfo uses.
        SDataBuf.FrameType = 0xB4;   //读当前播放歌曲文件名
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x05;
        SDataBuf.ChannelID = 0x85;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 8;
        Send_to_data(false);
    }

    //配置读播放器列表指令
    public static void ReadListInfo(int current_ID) {
        // The page is stored first because listSend_to_data copies send_player.current_ID into
        // payload bytes 14 and 15. The frame lands in sendListbufferList, so sendBleListPackage
        // transmits it, not SendPackets.
        Data.send_player.current_ID = current_ID;
        SDataBuf.FrameType = 0xB4;   //读播放列表
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x05;
        SDataBuf.ChannelID = 0x83;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 8;
        listSend_to_data(false);
    }

    /**
     * @description 组帧并加入播放列表发送队列
     */
    public static void listSend_to_data(boolean send) {
        // The framing, checksum and layout match Send_to_data, but the only payload it ever fills
        // is the 0x83 page number. It never transmits; it always appends to sendListbufferList.
        int k = 0;
        byte[] array = new byte[816];

        for (k = 0; k < 3; k++)  //同步字节
        {
            array[k] = (byte) (FF & 0xa2);
        }

        array[3] = (byte) (FrameStar & FF);       //起始字节
        array[4] = (byte) (FrameType & FF);       //帧类型
        array[5] = (byte) (DeviceID & FF);        //设备ID
        array[6] = (byte) (UserID & FF);          //用户ID
        array[7] = (byte) (DataType & FF);        //数据类型
        array[8] = (byte) (ChannelID & FF);       //输入通道ID，输出通道ID
        array[9] = (byte) (DataID & FF);         //参数ID
        array[10] = (byte) (PCFadeInFadeOutFlg & FF);  //淡入淡出标志
        array[11] = (byte) (PcCustom & FF);        //终端自定义
        array[12] = (byte) (DataLen & FF);         //数据长度L
        array[13] = (byte) (DataLen >> 8 & FF);    //数据长度H

        if (DataType == 0x05 && ChannelID == 0x83) {//具体歌曲的数据字节
            array[14] = (byte) (Data.send_player.current_ID & ScalpInfo.FF);
            array[15] = (byte) (Data.send_player.current_ID >> 8 & ScalpInfo.FF);
        }

        // This uses the same XOR range as Send_to_data, from byte 4 through DataLen + 13.
        byte num = 0;
        num ^= array[4];   //按位异或
        for (k = 0; k < (DataLen + 9); k++) {
            num ^= array[k + 5];
        }
        array[DataLen + 14] = num;                //校验字节
        array[DataLen + 15] = (byte) FrameEnd;    //终止字节

        byte[] temp1 = new byte[DataLen + 16];
        for (int i = 0; i < (DataLen + 16); i++) {
            temp1[i] = array[i];
        }
        // The list queue keeps page requests apart from the parameter frames in sendList, so
        // clearing one queue leaves the other untouched.
        sendListbufferList.add(temp1);
    }

    /**
     * Returns true when sendList holds no frames. The wait loops check it before every get(0), so
     * an empty queue sends nothing while the loop still goes on waiting.
     */
    public static boolean isDataQueueNull() {
        return sendList.size() == 0 || sendList == null || sendList.isEmpty();
    }

    /**
     * Blocks the calling thread while the head of sendList awaits a reply. It transmits that head
     * but never removes it, so the queue is left unchanged however the loop ends. The four
     * counters are reset first so waiting and retries count from this call.
     */
    public static void SendPackets() {
        SendDataCommon.data_time_wait = 0;
        SendDataCommon.retury = 0;
        SendDataCommon.SendFlg = 0;
        SendDataCommon.RcvFlg = 0;
        if (!isDataQueueNull()) {
            BLE_SendPack(sendList.get(0), sendList.get(0).length);
        }
        // Polls about every 10 ms and stops once RcvFlg becomes nonzero or SendDataCommon.connect
        // turns false.
        while (SendDataCommon.RcvFlg == 0 && SendDataCommon.connect) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }

            // A resend request transmits the same head again. Unlike sendBleListPackage, this loop
            // does not call clearFlag, so RcvFlg and the receive counters keep their current
            // values.
            if (SendDataCommon.again_send) {
                SendDataCommon.again_send = false;
                if (!isDataQueueNull()) {
                    BLE_SendPack(sendList.get(0), sendList.get(0).length);
                }
            }

            // The wait limit is reached on the 501st poll, at least 5 s. Every timeout resends the
            // head, and the third timeout gives up. Counted up, that is the first send plus three
            // resends, four transmissions, before the disconnect.
            if ((++SendDataCommon.data_time_wait) > 500) {
                SendDataCommon.data_time_wait = 0;
                if (!isDataQueueNull()){
                    BLE_SendPack(sendList.get(0), sendList.get(0).length);
                }
                if ((++SendDataCommon.retury) >= 3) {
                    SendDataCommon.retury = 0;
                    // Reports the lost connection with notify UI_ConnectState and state false,
                    // through the stored mContext.
                    Intent it2 = new Intent();
                    it2.setAction("freshen_BroadcastReceiver");
                    it2.putExtra("notify", homeScreenInfo.UI_ConnectState);
                    it2.putExtra("state", false);
                    mContext.sendBroadcast(it2);
                    ValriTix.disconnect();
                    break;
                }
            }
        }
    }

    /**
     * Starts a list reload only when the device reports a song count that differs from the saved
     * one, the current input source matches, and the count is positive. For example, saved 0 and
     * reported 120 triggers a reload; saved 120 and reported 120, or reported 0, does nothing.
     */
    public static void ReadList() {
        if (Data.receive_player.all_ID != Common.saveLocalAllID
                && Data.receive_sys.input_source == Common.currentInputSource
                && Data.receive_player.all_ID > 0) {
            fileUtils.deleteFile(fileUtils.APP_LOG, fileUtils.fileName);
            // The reset runs on a new thread after a 200 ms pause, so ReadList returns at once and
            // the page request is queued later.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        // Zeroing the saved count keeps ReadList's first condition true for any
                        // positive reported count until other code stores a new count.
                        Common.saveLocalAllID=0;//读取歌曲之前置空
                        Common.CurrentListID=1; //读列表数据之前应该初始化是第一页
                        Common.folder_name_temp="";
                        //清除接收缓存数据
                        ReceiveData.music= null;
                        // file_infos is checked for null before clearing, but ReceiveData.list is
                        // cleared without a check, so it must already exist.
                        if (ReceiveData.file_infos != null) {
                            ReceiveData.file_infos.clear();
                        }
                        ReceiveData.list.clear();
                        // This empties the parameter queue sendList. The page-1 request that
                        // follows goes into sendListbufferList instead.
                        SendDataCommon.sendList.clear();
                        ReadListInfo(Common.CurrentListID);
                    } catch (InterruptedException e) {
                        // An interrupt during the pause ends this thread with a RuntimeException,
                        // before any counters are reset or a request is queued.
                        throw new RuntimeException(e);
                    }
                }
            }).start();
        }
    }

    /**
     * @description  恢复出厂指令
     */
    public static void Factoty() {
        // Pending frames are dropped, and the reset command is then sent immediately with no reply
        // wait. ChannelID 0x89 has no payload case, so it is a 24-byte frame with eight zero
        // payload bytes and DataID 0x77 in the header.
        sendList.clear();
        SDataBuf.FrameType = 0xB3;
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x89;
        SDataBuf.DataID = 0x77;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 8;
        Send_to_data(true);
    }

    /**
     * Splits a frame into chunks of BLE_Max bytes plus a shorter tail. For example, with BLE_Max
     * 20 a 24-byte frame goes out as 20 bytes, then 4. A length of 0 sends nothing.
     */
    public static void BLE_SendPack(byte[] array, int length) {
        // One buffer is refilled for every full chunk. BLE_Max must be above zero because it is
        // used as a divisor, and array must hold at least length bytes.
        byte[] temp1 = new byte[SendDataCommon.BLE_Max];
        // The number of full chunks comes from integer division, so a frame shorter than BLE_Max
        // gives 0 and goes out only as the tail.
        int send_len = length / SendDataCommon.BLE_Max;        //分包次数

        if (send_len > 0) {
            for (int i = 0; i < send_len; i++) {
                for (int j = 0; j < SendDataCommon.BLE_Max; j++) {
                    temp1[j] = array[i * SendDataCommon.BLE_Max + j];
                }
                ValriTix.BLE_LESend(temp1);
            }
        }
        int send_byte = length % SendDataCommon.BLE_Max;      //返回除以最大发送字节返回余数

        // The tail array is sized to the remainder exactly, so no padding bytes are sent. When the
        // remainder is 0 it is empty and not sent.
        byte[] temp2 = new byte[send_byte];
        if (send_byte > 0) {
            for (int i = 0; i < send_byte; i++) {
                temp2[i] = array[i + send_len * SendDataCommon.BLE_Max];
            }
            ValriTix.BLE_LESend(temp2);
        }
    }

    /**
     * 比较发送与接收的参数，不同则同步，send为true时把对应指令加入发送队列
     */
    public static void CompareData(boolean send) {
        //输入源配置指令
        if (send_sys.input_source != receive_sys.input_source
                || send_sys.SourceDefine != receive_sys.SourceDefine
                || send_sys.main_vol != receive_sys.main_vol
                || send_sys.noisegate_t != receive_sys.noisegate_t
                || send_sys.MainvolMuteFlg != receive_sys.MainvolMuteFlg
                || send_sys.SYS_CH_modle != receive_sys.SYS_CH_modle
                || send_sys.none1 != receive_sys.none1) {
            //赋值
            send_sys.input_source = receive_sys.input_source;
            // receive values are copied into send before the frame is built, because Send_to_data
            // reads its payload from send_sys or send_ouput. The queued frame therefore carries
            // the receive values, and afterwards the two mirrors match, so calling again right
            // away finds no difference in this group.
            send_sys.SourceDefine = receive_sys.SourceDefine;
            send_sys.main_vol = receive_sys.main_vol;
            send_sys.noisegate_t = receive_sys.noisegate_t;
            send_sys.MainvolMuteFlg = receive_sys.MainvolMuteFlg;
            send_sys.SYS_CH_modle = receive_sys.SYS_CH_modle;
            send_sys.none1 = receive_sys.none1;
            // With send false, the comparisons only copy receive into send and queue nothing. With
            // send true, SendFlg is set to 1 before each frame is appended to sendList.
            if (send){
                SDataBuf.FrameType = 0xB3;   //输入源配置
                SDataBuf.DeviceID = 0x01;
                SDataBuf.UserID = 0x00;
                SDataBuf.DataType = 0x04;
                SDataBuf.ChannelID = 0x90;
                SDataBuf.DataID = 0;
                SDataBuf.PCFadeInFadeOutFlg = 0x00;
                SDataBuf.PcCustom = 0x00;
                SDataBuf.DataLen = 8;
                SendFlg = 1;
                Send_to_data(false);
            }
        }

        //输出扬声器类型配置指令
        if (send_sys.out1_spk_type != receive_sys.out1_spk_type
                || send_sys.out2_spk_type != receive_sys.out2_spk_type
                || send_sys.out3_spk_type != receive_sys.out3_spk_type
                || send_sys.out4_spk_type != receive_sys.out4_spk_type
                || send_sys.out5_spk_type != receive_sys.out5_spk_type
                || send_sys.out6_spk_type != receive_sys.out6_spk_type
                || send_sys.out7_spk_type != receive_sys.out7_spk_type
                || send_sys.out8_spk_type != receive_sys.out8_spk_type
                || send_sys.out9_spk_type != receive_sys.out9_spk_type
                || send_sys.out10_spk_type != receive_sys.out10_spk_type
                || send_sys.out11_spk_type != receive_sys.out11_spk_type
                || send_sys.out12_spk_type != receive_sys.out12_spk_type
                || send_sys.none2 != receive_sys.none2
                || send_sys.none3 != receive_sys.none3
                || send_sys.none4 != receive_sys.none4
                || send_sys.none5 != receive_sys.none5) {
            //赋值
            send_sys.out1_spk_type = receive_sys.out1_spk_type;
            // The speaker-type group has 16 fields, 12 speaker types and four spare bytes,
            // matching the 16 bytes that the 0x91 case packs.
            send_sys.out2_spk_type = receive_sys.out2_spk_type;
            send_sys.out3_spk_type = receive_sys.out3_spk_type;
            send_sys.out4_spk_type = receive_sys.out4_spk_type;
            send_sys.out5_spk_type = receive_sys.out5_spk_type;
            send_sys.out6_spk_type = receive_sys.out6_spk_type;
            send_sys.out7_spk_type = receive_sys.out7_spk_type;
            send_sys.out8_spk_type = receive_sys.out8_spk_type;
            send_sys.out9_spk_type = receive_sys.out9_spk_type;
            send_sys.out10_spk_type = receive_sys.out10_spk_type;
            send_sys.out11_spk_type = receive_sys.out11_spk_type;
            send_sys.out12_spk_type = receive_sys.out12_spk_type;
            send_sys.none2 = receive_sys.none2;
            send_sys.none3 = receive_sys.none3;
            send_sys.none4 = receive_sys.none4;
            send_sys.none5 = receive_sys.none5;
            if (send) {
                SDataBuf.FrameType = 0xB3;   //输出扬声器类型配置指令
                SDataBuf.DeviceID = 0x01;
                SDataBuf.UserID = 0x00;
                SDataBuf.DataType = 0x04;
                SDataBuf.ChannelID = 0x91;
                SDataBuf.DataID = 0;
                SDataBuf.PCFadeInFadeOutFlg = 0x00;
                SDataBuf.PcCustom = 0x00;
                // 16, not 8, because the 0x91 payload is 16 bytes long. A shorter length would cut
                // the frame.
                SDataBuf.DataLen = 16;
                SendFlg = 1;
                Send_to_data(false);
            }
        }

        //各音源音量指令
        if (send_sys.HighLevelVol != receive_sys.HighLevelVol
                || send_sys.LowlevelVol != receive_sys.LowlevelVol
                || send_sys.BluetoothVol != receive_sys.BluetoothVol
                || send_sys.DigitVol != receive_sys.DigitVol
                || send_sys.PlayerVol != receive_sys.PlayerVol
                || send_sys.UsbAudioVol != receive_sys.UsbAudioVol
                || send_sys.none7 != receive_sys.none7
                || send_sys.none8 != receive_sys.none8) {
            //赋值
            send_sys.HighLevelVol = receive_sys.HighLevelVol;
            // A difference in any source volume or spare byte triggers the 0x92 frame, which
            // always carries all eight bytes again.
            send_sys.LowlevelVol = receive_sys.LowlevelVol;
            send_sys.BluetoothVol = receive_sys.BluetoothVol;
            send_sys.DigitVol = receive_sys.DigitVol;
            send_sys.PlayerVol = receive_sys.PlayerVol;
            send_sys.UsbAudioVol = receive_sys.UsbAudioVol;
            send_sys.none7 = receive_sys.none7;
            send_sys.none8 = receive_sys.none8;
            if (send) {
                SDataBuf.FrameType = 0xB3;   //各音源音量指令
                SDataBuf.DeviceID = 0x01;
                SDataBuf.UserID = 0x00;
                SDataBuf.DataType = 0x04;
                SDataBuf.ChannelID = 0x92;
                SDataBuf.DataID = 0;
                SDataBuf.PCFadeInFadeOutFlg = 0x00;
                SDataBuf.PcCustom = 0x00;
                SDataBuf.DataLen = 8;
                SendFlg = 1;
                Send_to_data(false);
            }
        }

        //音乐播放器配置指令
        if (send_sys.Plawbackmoder != receive_sys.Plawbackmoder
                || send_sys.Shutdowndelay != receive_sys.Shutdowndelay
                || send_sys.Waitmode != receive_sys.Waitmode
                || send_sys.Noise != receive_sys.Noise
                || send_sys.language != receive_sys.language
                || send_sys.Reverse != receive_sys.Reverse
                || send_sys.CEffect != receive_sys.CEffect
                || send_sys.SEffect != receive_sys.SEffect) {
            //赋值
            send_sys.Plawbackmoder = receive_sys.Plawbackmoder;
            // The eight player settings make up one 8-byte 0x96 payload, so one changed field
            // resends all of them.
            send_sys.Shutdowndelay = receive_sys.Shutdowndelay;
            send_sys.Waitmode = receive_sys.Waitmode;
            send_sys.Noise = receive_sys.Noise;
            send_sys.language = receive_sys.language;
            send_sys.Reverse = receive_sys.Reverse;
            send_sys.CEffect = receive_sys.CEffect;
            send_sys.SEffect = receive_sys.SEffect;
            if (send) {
                SDataBuf.FrameType = 0xB3;   //音乐播放器配置指令
                SDataBuf.DeviceID = 0x01;
                SDataBuf.UserID = 0x00;
                SDataBuf.DataType = 0x04;
                SDataBuf.ChannelID = 0x96;
                SDataBuf.DataID = 0;
                SDataBuf.PCFadeInFadeOutFlg = 0x00;
                SDataBuf.PcCustom = 0x00;
                SDataBuf.DataLen = 8;
                SendFlg = 1;
                Send_to_data(false);
            }
        }

        //音源自动配置指令
        if (send_sys.Autosource != receive_sys.Autosource
                || send_sys.attenuation != receive_sys.attenuation
                || send_sys.BootSource != receive_sys.BootSource
                || send_sys.SourBit != receive_sys.SourBit
                || send_sys.Pawss != receive_sys.Pawss) {
            //赋值
            send_sys.Autosource = receive_sys.Autosource;
            // Pawss is compared as a whole value and sent as four bytes of the 0x97 payload.
            send_sys.attenuation = receive_sys.attenuation;
            send_sys.BootSource = receive_sys.BootSource;
            send_sys.SourBit = receive_sys.SourBit;
            send_sys.Pawss = receive_sys.Pawss;
            if (send) {
                SDataBuf.FrameType = 0xB3;   //音源自动配置指令
                SDataBuf.DeviceID = 0x01;
                SDataBuf.UserID = 0x00;
                SDataBuf.DataType = 0x04;
                SDataBuf.ChannelID = 0x97;
                SDataBuf.DataID = 0;
                SDataBuf.PCFadeInFadeOutFlg = 0x00;
                SDataBuf.PcCustom = 0x00;
                SDataBuf.DataLen = 8;
                SendFlg = 1;
                Send_to_data(false);
            }
        }

        // Each channel can produce up to 36 frames: 31 EQ bands plus the five groups 0x1f to 0x23.
        // In the worst case the total is 5 + 36 × OUT_CH_MAX_USE; with 4 channels that is 149
        // frames.
        for (int c = 0; c < OUT_CH_MAX_USE; c++) {
            //通道数值比较
            for (int j = 0; j < 31; j++) {
                // Each band is compared on its own, so only changed bands queue a frame. Its
                // DataID is the band index 0 to 30, the range that Send_to_data maps to
                // EQ[DataID].
                if (send_ouput[c].EQ[j].freq != receive_ouput[c].EQ[j].freq
                        || send_ouput[c].EQ[j].level != receive_ouput[c].EQ[j].level
                        || send_ouput[c].EQ[j].bw != receive_ouput[c].EQ[j].bw
                        || send_ouput[c].EQ[j].shf_db != receive_ouput[c].EQ[j].shf_db
                        || send_ouput[c].EQ[j].type != receive_ouput[c].EQ[j].type) {
                    //赋值
                    send_ouput[c].EQ[j].freq = receive_ouput[c].EQ[j].freq;
                    send_ouput[c].EQ[j].level = receive_ouput[c].EQ[j].level;
                    send_ouput[c].EQ[j].bw = receive_ouput[c].EQ[j].bw;
                    send_ouput[c].EQ[j].shf_db = receive_ouput[c].EQ[j].shf_db;
                    send_ouput[c].EQ[j].type = receive_ouput[c].EQ[j].type;
                    if (send) {
                        SDataBuf.FrameType = 0xB3;   //输出通道配置
                        SDataBuf.DeviceID = 0x01;
                        SDataBuf.UserID = 0x00;
                        SDataBuf.DataType = 0x03;
                        SDataBuf.ChannelID = c;
                        SDataBuf.DataID = j;
                        SDataBuf.PCFadeInFadeOutFlg = 0x00;
                        SDataBuf.PcCustom = 0x00;
                        SDataBuf.DataLen = 8;
                        SendFlg = 1;
                        Send_to_data(false);
                    }
                }
            }

            //静音、极性反转、数字增益、延时、电平参数
            if (send_ouput[c].mute != receive_ouput[c].mute
                    || send_ouput[c].polar != receive_ouput[c].polar
                    || send_ouput[c].gain != receive_ouput[c].gain
                    || send_ouput[c].delay != receive_ouput[c].delay
                    || send_ouput[c].reduce_threshold != receive_ouput[c].reduce_threshold) {
                //赋值
                send_ouput[c].mute = receive_ouput[c].mute;
                // The mute, polarity, gain, delay and threshold group goes out as DataID 0x1f.
                send_ouput[c].polar = receive_ouput[c].polar;
                send_ouput[c].gain = receive_ouput[c].gain;
                send_ouput[c].delay = receive_ouput[c].delay;
                send_ouput[c].reduce_threshold = receive_ouput[c].reduce_threshold;
                if (send) {
                    SDataBuf.FrameType = 0xB3;   //输出通道配置
                    SDataBuf.DeviceID = 0x01;
                    SDataBuf.UserID = 0x00;
                    SDataBuf.DataType = 0x03;
                    SDataBuf.ChannelID = c;
                    SDataBuf.DataID = 0x1f;
                    SDataBuf.PCFadeInFadeOutFlg = 0x00;
                    SDataBuf.PcCustom = 0x00;
                    SDataBuf.DataLen = 8;
                    SendFlg = 1;
                    Send_to_data(false);
                }
            }

            //高低通参数
            if (send_ouput[c].h_freq != receive_ouput[c].h_freq
                    || send_ouput[c].h_filter != receive_ouput[c].h_filter
                    || send_ouput[c].h_level != receive_ouput[c].h_level
                    || send_ouput[c].l_freq != receive_ouput[c].l_freq
                    || send_ouput[c].l_filter != receive_ouput[c].l_filter
                    || send_ouput[c].l_level != receive_ouput[c].l_level) {
                //赋值
                send_ouput[c].h_freq = receive_ouput[c].h_freq;
                // The high-pass and low-pass settings go out together as DataID 0x20.
                send_ouput[c].h_filter = receive_ouput[c].h_filter;
                send_ouput[c].h_level = receive_ouput[c].h_level;
                send_ouput[c].l_freq = receive_ouput[c].l_freq;
                send_ouput[c].l_filter = receive_ouput[c].l_filter;
                send_ouput[c].l_level = receive_ouput[c].l_level;
                if (send) {
                    SDataBuf.FrameType = 0xB3;   //输出通道配置
                    SDataBuf.DeviceID = 0x01;
                    SDataBuf.UserID = 0x00;
                    SDataBuf.DataType = 0x03;
                    SDataBuf.ChannelID = c;
                    SDataBuf.DataID = 0x20;
                    SDataBuf.PCFadeInFadeOutFlg = 0x00;
                    SDataBuf.PcCustom = 0x00;
                    SDataBuf.DataLen = 8;
                    SendFlg = 1;
                    Send_to_data(false);
                }
            }

            //1-8路模拟信号增益
            if (send_ouput[c].IN1_Vol != receive_ouput[c].IN1_Vol
                    || send_ouput[c].IN2_Vol != receive_ouput[c].IN2_Vol
                    || send_ouput[c].IN3_Vol != receive_ouput[c].IN3_Vol
                    || send_ouput[c].IN4_Vol != receive_ouput[c].IN4_Vol
                    || send_ouput[c].IN5_Vol != receive_ouput[c].IN5_Vol
                    || send_ouput[c].IN6_Vol != receive_ouput[c].IN6_Vol
                    || send_ouput[c].IN7_Vol != receive_ouput[c].IN7_Vol
                    || send_ouput[c].IN8_Vol != receive_ouput[c].IN8_Vol) {
                //赋值
                send_ouput[c].IN1_Vol = receive_ouput[c].IN1_Vol;
                // Input volumes 1 to 8 go out as DataID 0x21, one byte each.
                send_ouput[c].IN2_Vol = receive_ouput[c].IN2_Vol;
                send_ouput[c].IN3_Vol = receive_ouput[c].IN3_Vol;
                send_ouput[c].IN4_Vol = receive_ouput[c].IN4_Vol;
                send_ouput[c].IN5_Vol = receive_ouput[c].IN5_Vol;
                send_ouput[c].IN6_Vol = receive_ouput[c].IN6_Vol;
                send_ouput[c].IN7_Vol = receive_ouput[c].IN7_Vol;
                send_ouput[c].IN8_Vol = receive_ouput[c].IN8_Vol;
                if (send) {
                    SDataBuf.FrameType = 0xB3;   //输出通道配置
                    SDataBuf.DeviceID = 0x01;
                    SDataBuf.UserID = 0x00;
                    SDataBuf.DataType = 0x03;
                    SDataBuf.ChannelID = c;
                    SDataBuf.DataID = 0x21;
                    SDataBuf.PCFadeInFadeOutFlg = 0x00;
                    SDataBuf.PcCustom = 0x00;
                    SDataBuf.DataLen = 8;
                    SendFlg = 1;
                    Send_to_data(false);
                }
            }

            //9到16模拟信号参数
            if (send_ouput[c].IN14_Vol != receive_ouput[c].IN14_Vol
                    || send_ouput[c].IN15_Vol != receive_ouput[c].IN15_Vol
                    || send_ouput[c].IN16_Vol != receive_ouput[c].IN16_Vol
                    || send_ouput[c].IN9_Vol != receive_ouput[c].IN9_Vol
                    || send_ouput[c].IN10_Vol != receive_ouput[c].IN10_Vol
                    || send_ouput[c].IN11_Vol != receive_ouput[c].IN11_Vol
                    || send_ouput[c].IN12_Vol != receive_ouput[c].IN12_Vol
                    || send_ouput[c].IN13_Vol != receive_ouput[c].IN13_Vol) {
                //赋值
                send_ouput[c].IN9_Vol = receive_ouput[c].IN9_Vol;
                // The condition lists IN14 first but checks all of IN9 to IN16. The group goes out
                // as DataID 0x22.
                send_ouput[c].IN10_Vol = receive_ouput[c].IN10_Vol;
                send_ouput[c].IN11_Vol = receive_ouput[c].IN11_Vol;
                send_ouput[c].IN12_Vol = receive_ouput[c].IN12_Vol;
                send_ouput[c].IN13_Vol = receive_ouput[c].IN13_Vol;
                send_ouput[c].IN14_Vol = receive_ouput[c].IN14_Vol;
                send_ouput[c].IN15_Vol = receive_ouput[c].IN15_Vol;
                send_ouput[c].IN16_Vol = receive_ouput[c].IN16_Vol;
                if (send) {
                    SDataBuf.FrameType = 0xB3;   //输出通道配置
                    SDataBuf.DeviceID = 0x01;
                    SDataBuf.UserID = 0x00;
                    SDataBuf.DataType = 0x03;
                    SDataBuf.ChannelID = c;
                    SDataBuf.DataID = 0x22;
                    SDataBuf.PCFadeInFadeOutFlg = 0x00;
                    SDataBuf.PcCustom = 0x00;
                    SDataBuf.DataLen = 8;
                    SendFlg = 1;
                    Send_to_data(false);
                }
            }

            //17-20模拟参数及全通参数
            if (send_ouput[c].IN17_Vol != receive_ouput[c].IN17_Vol
                    || send_ouput[c].IN18_Vol != receive_ouput[c].IN18_Vol
                    || send_ouput[c].IN19_Vol != receive_ouput[c].IN19_Vol
                    || send_ouput[c].IN20_Vol != receive_ouput[c].IN20_Vol
                    || send_ouput[c].All_Pass_Type != receive_ouput[c].All_Pass_Type
                    || send_ouput[c].All_Pass_Q != receive_ouput[c].All_Pass_Q
                    || send_ouput[c].All_Pass_Hz != receive_ouput[c].All_Pass_Hz) {
                //赋值
                send_ouput[c].IN17_Vol = receive_ouput[c].IN17_Vol;
                // IN17 to IN20 and the all-pass settings share the DataID 0x23 frame.
                send_ouput[c].IN18_Vol = receive_ouput[c].IN18_Vol;
                send_ouput[c].IN19_Vol = receive_ouput[c].IN19_Vol;
                send_ouput[c].IN20_Vol = receive_ouput[c].IN20_Vol;
                send_ouput[c].All_Pass_Type = receive_ouput[c].All_Pass_Type;
                send_ouput[c].All_Pass_Q = receive_ouput[c].All_Pass_Q;
                send_ouput[c].All_Pass_Hz = receive_ouput[c].All_Pass_Hz;
                if (send) {
                    SDataBuf.FrameType = 0xB3;   //输出通道配置
                    SDataBuf.DeviceID = 0x01;
                    SDataBuf.UserID = 0x00;
                    SDataBuf.DataType = 0x03;
                    SDataBuf.ChannelID = c;
                    SDataBuf.DataID = 0x23;
                    SDataBuf.PCFadeInFadeOutFlg = 0x00;
                    SDataBuf.PcCustom = 0x00;
                    SDataBuf.DataLen = 8;
                    SendFlg = 1;
                    Send_to_data(false);
                }
            }
        }
    }

    /**
     * Sends the head of sendListbufferList and waits the same way SendPackets does, but with a
     * 300-poll limit, at least 3 s, and eight timeouts. The head is never removed here, and with
     * an empty list nothing is sent although the wait still runs.
     */
    public static void sendBleListPackage(){
        SendDataCommon.SendFlg = 0;
        SendDataCommon.RcvFlg = 0;
        SendDataCommon.data_time_wait = 0;
        SendDataCommon.retury = 0;
        if(!isBleListNull()){
            BLE_SendPack(SendDataCommon.sendListbufferList.get(0), SendDataCommon.sendListbufferList.get(0).length);
        }
        while (SendDataCommon.RcvFlg == 0 && SendDataCommon.connect) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }

            //再次确认发送
            if (SendDataCommon.again_send) {
                // clearFlag also sets RcvFlg back to 0, so only a value set after the resend can
                // end the loop.
                clearFlag();
                if(!isBleListNull()){
                    BLE_SendPack(SendDataCommon.sendListbufferList.get(0), SendDataCommon.sendListbufferList.get(0).length);
                }
            }

            // This fires on the 301st poll. Each timeout resends, and the eighth gives up after
            // nine transmissions in all.
            if ((++SendDataCommon.data_time_wait) > 300) {
                SendDataCommon.data_time_wait = 0;
                clearFlag();
                if(!isBleListNull()){
                    BLE_SendPack(SendDataCommon.sendListbufferList.get(0), SendDataCommon.sendListbufferList.get(0).length);
                }
                // retury is not zeroed on this path, but the next call resets it before sending.
                if ((++SendDataCommon.retury) >= 8) {
                    Intent it2 = new Intent();
                    it2.setAction("freshen_BroadcastReceiver");
                    it2.putExtra("notify", homeScreenInfo.UI_ConnectState);
                    it2.putExtra("state", false);
                    mContext.sendBroadcast(it2);
                    ValriTix.disconnect();
                    break;
                }
            }
        }
    }

    /**
     * Sends a zero-length read request (16 bytes) at once instead of queueing it. A resend request
     * or a timeout rebuilds the frame from SDataBuf, so the header must stay untouched while this
     * method waits. The timeout is 150 polls, and it gives up after 5 timeouts.
     */
    public static void sendLedPackage(){
        // ChannelID 0x03 under DataType 0x04 has no payload case. This header is reused unchanged
        // by every resend below, since Send_to_data rebuilds the frame from SDataBuf each time.
        SDataBuf.FrameType = 0xB4;   //新LED 指令
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x03;
        SDataBuf.DataID = 0x02;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 0;
        SendDataCommon.SendFlg = 0;
        SendDataCommon.RcvFlg = 0;
        SendDataCommon.data_time_wait = 0;
        SendDataCommon.retury = 0;
        Send_to_data(true);
        while (SendDataCommon.RcvFlg == 0 && SendDataCommon.connect) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
            if (SendDataCommon.again_send) {
                SendDataCommon.again_send = false;
                clearFlag();
                Send_to_data(true);
            }
            // This fires on the 151st poll, at least 1.5 s. The first send plus five resends makes
            // six transmissions before the disconnect broadcast.
            if ((++SendDataCommon.data_time_wait) > 150) {
                SendDataCommon.data_time_wait = 0;
                clearFlag();
                Send_to_data(true);
                if ((++SendDataCommon.retury) >= 5) {
                    Intent it2 = new Intent();
                    it2.setAction("freshen_BroadcastReceiver");
                    it2.putExtra("notify", homeScreenInfo.UI_ConnectState);
                    it2.putExtra("state", false);
                    mContext.sendBroadcast(it2);
                    ValriTix.disconnect();
                    break;
                }
            }
        }
    }

    /**
     * Returns true when sendListbufferList holds no page requests. sendBleListPackage checks it
     * before every get(0).
     */
    public static boolean isBleListNull() {
        return sendListbufferList.size() == 0 || sendListbufferList == null || sendListbufferList.isEmpty();
    }

    /**
     * Resets Baotou_Pass, DataCnt and BaotouCnt, clears again_send, and sets RcvFlg back to 0. The
     * list and LED wait loops call it before each resend, so a reply flag set before the resend
     * cannot end their wait.
     */
    public static void clearFlag(){
        SendDataCommon.Baotou_Pass = false;
        SendDataCommon.DataCnt = 0;
        SendDataCommon.BaotouCnt = 0;
        SendDataCommon.again_send = false;
        SendDataCommon.RcvFlg = 0;
    }

    /**
     * @description 发送播放器操作指令到DSP
     */
    public static void SendOperation(int current_operation, int current_parameter) {
        // When the DSP's current input source differs from Common.currentInputSource, nothing is
        // queued and receive_player keeps its old values.
        if (Data.receive_sys.input_source == Common.currentInputSource) {
            // These are stored in receive_player because the 0x84 payload is read from there. For
            // example, parameter 300 becomes 0x2C in byte 15 and 0x01 in byte 16, with the
            // operation in byte 14.
            Data.receive_player.current_operation = current_operation;
            Data.receive_player.current_parameter = current_parameter;

            SDataBuf.FrameType = 0xB3;   //操作播放器
            SDataBuf.DeviceID = 0x01;
            SDataBuf.UserID = 0x00;
            SDataBuf.DataType = 0x05;
            SDataBuf.ChannelID = 0x84;
            SDataBuf.DataID = 0;
            SDataBuf.PCFadeInFadeOutFlg = 0x00;
            SDataBuf.PcCustom = 0x00;
            SDataBuf.DataLen = 8;
            Send_to_data(false);
        }
    }

    /**
     * Nothing is transmitted here; 2 + OUT_CH_MAX_USE frames are queued for SendPackets. The
     * UI_Loading broadcast goes through the Context argument, so this works even before
     * setContext.
     */
    public static void ReadEffect(int group, Context c) {
        // Drops queued frames, then queues three steps: an input-source write with mute off, a
        // read of every output channel for this group, and a second input-source write with the
        // device's mute flag.
        sendList.clear();
        Common.need_synchronous = true;
        //输入源配置指令
        Data.send_sys.input_source = Data.receive_sys.input_source;
        Data.send_sys.SourceDefine = Data.receive_sys.SourceDefine;
        Data.send_sys.main_vol = Data.receive_sys.main_vol;
        Data.send_sys.noisegate_t = Data.receive_sys.noisegate_t;
        // The first frame is built and copied into sendList while this flag is 0. Changing
        // send_sys again further down therefore affects only the second write, not the frame
        // already queued.
        Data.send_sys.MainvolMuteFlg = 0; //静音强制关闭
        Data.send_sys.SYS_CH_modle = Data.receive_sys.SYS_CH_modle;
        Data.send_sys.none1 = Data.receive_sys.none1;

        SDataBuf.FrameType = 0xB3;   //输入源配置
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x90;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 8;
        Send_to_data(false);

        for (int c1 = 0; c1 < OUT_CH_MAX_USE; c1++) {
            SDataBuf.FrameType = 0xB4;   //读取各个输出通道DSP参数
            SDataBuf.DeviceID = 0x01;
            // UserID selects the preset group. DataLen 0 gives 16-byte read frames.
            SDataBuf.UserID = group;
            SDataBuf.DataType = 0x03;
            SDataBuf.ChannelID = c1;
            SDataBuf.DataID = 0;
            SDataBuf.PCFadeInFadeOutFlg = 0x00;
            SDataBuf.PcCustom = 0x00;
            SDataBuf.DataLen = 0;
            Send_to_data(false);
        }
        //更新输入源参数
        Data.send_sys.input_source = Data.receive_sys.input_source;
        Data.send_sys.SourceDefine = Data.receive_sys.SourceDefine;
        Data.send_sys.main_vol = Data.receive_sys.main_vol;
        Data.send_sys.noisegate_t = Data.receive_sys.noisegate_t;
        // This restores the device's mute flag, leaving send_sys equal to receive_sys for every
        // 0x90 field once the method returns.
        Data.send_sys.MainvolMuteFlg = Data.receive_sys.MainvolMuteFlg;
        Data.send_sys.SYS_CH_modle = Data.receive_sys.SYS_CH_modle;
        Data.send_sys.none1 = Data.receive_sys.none1;

        SDataBuf.FrameType = 0xB3;   //输入源配置
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = 0x00;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x90;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 8;
        Send_to_data(false);

        // The broadcast goes out as soon as the frames are queued, before any of them has been
        // sent.
        Intent it = new Intent();
        it.setAction("freshen_BroadcastReceiver");
        it.putExtra("notify", homeScreenInfo.UI_Loading);
        c.sendBroadcast(it);
    }

    //保存数据
    public static void SaveEffect(int s_group, Context c) {
        // Unlike ReadEffect, this does not clear sendList, so these frames queue behind anything
        // already waiting. The first frame writes 16 preset bytes taken from
        // receive_sys.UserGroup[s_group].
        Common.need_synchronous = true;

        SDataBuf.FrameType = 0xB3;   //预设组配置
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = s_group;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x86;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 16;
        Send_to_data(false);
        //发送输出通道参数
        for (int c1 = 0; c1 < OUT_CH_MAX_USE; c1++) {
            SDataBuf.FrameType = 0xB3;   //写入各个输出通道DSP参数
            SDataBuf.DeviceID = 0x01;
            SDataBuf.UserID = s_group;
            SDataBuf.DataType = 0x03;
            SDataBuf.ChannelID = c1;
            SDataBuf.DataID = 0;
            SDataBuf.PCFadeInFadeOutFlg = 0x00;
            SDataBuf.PcCustom = 0x00;
            // With DataLen equal to OUT_LEN, Send_to_data copies ChannelBuf into the payload.
            // FillSend must therefore run before each build, and the order of these two calls
            // matters.
            SDataBuf.DataLen = OUT_LEN;
            ManageUtil.FillSend(3, c1);
            Send_to_data(false);
        }
        // Two broadcasts follow the queuing, UI_Loading and then UI_AllPage.
        Intent it = new Intent();
        it.setAction("freshen_BroadcastReceiver");
        it.putExtra("notify", homeScreenInfo.UI_Loading);
        c.sendBroadcast(it);
        Intent it1 = new Intent();
        it1.setAction("freshen_BroadcastReceiver");
        it1.putExtra("notify", homeScreenInfo.UI_AllPage);
        c.sendBroadcast(it1);
    }

    /**
     * 删除预设
     */
    public static void DeleteEffect(int group, Context c) {
        // The row is zeroed first because the 0x86 frame takes its payload from
        // receive_sys.UserGroup[group]. Building the frame before this would send the old contents.
        for (int k = 0; k < 16; k++)          //清空预设组数据
        {
            // group must be a valid UserGroup row, or this loop throws before anything is queued.
            receive_sys.UserGroup[group][k] = 0;
        }
        SDataBuf.FrameType = 0xB3;   //预设组配置
        SDataBuf.DeviceID = 0x01;
        SDataBuf.UserID = group;
        SDataBuf.DataType = 0x04;
        SDataBuf.ChannelID = 0x86;
        SDataBuf.DataID = 0;
        SDataBuf.PCFadeInFadeOutFlg = 0x00;
        SDataBuf.PcCustom = 0x00;
        SDataBuf.DataLen = 16;
        // DataLen 16 matches the 16 bytes that the 0x86 case copies, so the device receives an
        // all-zero row for this group.
        Send_to_data(false);
        // Only UI_AllPage is broadcast here; unlike SaveEffect there is no UI_Loading notice.
        Intent it1 = new Intent();
        it1.setAction("freshen_BroadcastReceiver");
        it1.putExtra("notify", homeScreenInfo.UI_AllPage);
        c.sendBroadcast(it1);
    }
}
