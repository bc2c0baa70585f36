/*
 * Device-wide settings record kept as public int fields: sources, volumes, speaker type per output
 * and assorted flags, plus a UserGroup table. Fields without initialisers start at zero. The
 * initialisers here give a new instance fixed starting values, such as SourBit 7, HighVol through
 * Super_SubVol 200, and speaker types for outputs 1 to 4, 7 and 8.
 */
package DataStructure;

import comon.Common;

public class System_Data {
    public int SourceDefine;
    public int Autosource;
    public int BootSource;
    public int MainvolMuteFlg;
    public int main_vol;
    public int SourBit = 7;
    public int none1;
    public int input_source;
    public int PlayerVol;
    public int BluetoothVol;
    public int UsbAudioVol;
    public int DigitVol;
    public int SEffect;
    public int attenuation;
    public int none2;
    public int Plawbackmoder;
    public int LowlevelVol;
    public int SYS_CH_modle;
    public int HighLevelVol;
    /**
     * Has one 16-int row for each group index from 0 to Common.MAX_UI_GROUP inclusive, which is
     * why the size has the +1.
     */
    public int[][] UserGroup = new int[Common.MAX_UI_GROUP+1][16];

    public int out1_spk_type = 6;
    public int out2_spk_type = 12;
    public int out3_spk_type =15;
    public int out4_spk_type =18;
    public int out5_spk_type = 0;
    public int out6_spk_type =0;
    public int out7_spk_type =22;
    public int out8_spk_type =23;

    public int out9_spk_type=0;
    public int out10_spk_type=0;
    public int out11_spk_type=0;
    public int out12_spk_type=0;

    public int none3;
    public int none4;

    public int noisegate_t;
    public int none5;
    public int language;


    public int HighVol = 200;
    public int MidVol = 200;
    public int SubVol = 200;
    public int Super_SubVol = 200;
    public int none7;
    public int Shutdowndelay;

    public int Pawss;
    public int Reverse;
    public int Noise;
    public int CEffect;
    public int Waitmode;
    public int none8;

}
