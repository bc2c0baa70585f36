/*
 * Holds app-wide settings as public static fields that any class reads and writes directly, next
 * to a few final constants such as the version and the EQ, mixer and output limits. The
 * per-channel arrays take their lengths from ScalpInfo counts when the class is first loaded. The
 * string arrays hold null until the CommonUtil name setters fill them, and ChannelType holds zeros
 * until CommonUtil.FillChannelType copies speaker types into it.
 */
package comon;

public class Common {
    public static String About_Bt_version = "";
    public static final String App_versions = "V1.0.3";
    public static int BTN_TYPE = 100;
    public static final String Copyright = "Copyright" + ((char) 169) + " 2025 ACME.ALL Rights Reserved";
    public static String CurrentName = "";
    public static String DSP_BLEAPP = "";
    public static String DSP_NAME = "DSP";
    public static String DSP_NAME2 = "CF";
    public static String DeviceVerString = "PRO-2500A";
    public static final int EQ_BW_MAX = 291;
    public static final int EQ_Gain_MAX = 400;
    public static final int EQ_LEVEL_MIN = 400;
    public static final int EQ_LEVEL_ZERO = 600;
    public static int EQ_Num;
    public static int EQ_Type = 0;
    public static int EndFlag = 238;
    public static int Gain = 33;
    public static int High_Freq = 1;
    public static int Low_Freq = 2;
    public static final int MAX_MIXER_VAL = 100;
    public static final int MAX_OUT_EQ_BW = 241;
    public static final int MAX_OUT_VOL = 600;
    public static int MAX_UI_GROUP = 6;
    public static String MCUString = "DSP480-A-JH-V";
    public static int Max_MAIN_VOL = 60;
    public static String MusicAllID = "MusicCFGS48ID";
    public static final int Step_OutPut_Vol = 10;
    public static String allID = "0";
    public static boolean main_mute_click = false;
    public static int main_mute_count = 0;
    public static boolean main_vol_click = false;
    public static int main_vol_count = 0;
    public static int main_vol_temp = 1;
    public static int mute_vol_temp = 1;
    public static int name_count = 0;
    public static boolean need_synchronous = false;
    public static int need_synchronous_type = 0;
    public static int saveLocalAllID = 0;
    public static boolean synchronousSign = false;
    public static int[] remeberDelay = new int[ScalpInfo.OUT_CH_MAX_USE];

    public static int IutputChannel = 0;
    public static int OutputChannel = 0;
    public static int currentInputVolume = 0;
    public static int currentInputSource = 5;

    /**
     * One row per output channel with 31 columns, the same count as the EQ bands per channel that
     * CommonUtil walks.
     */
    public static int[][] GainBuf = new int[ScalpInfo.OUT_CH_MAX_USE][31];

    public static boolean bool_OutChLink = false;
    public static int ChannelLinkCnt = 0;
    /**
     * Sixteen rows, matching OutputLinkGroup and the sixteen-entry ChannelNum and ChannelArray.
     */
    public static int[][] ChannelLinkBuf = new int[16][12];

    public static String[] outputName = new String[ScalpInfo.OUT_CH_MAX_USE];
    /**
     * CommonUtil.setMixerName1 writes indices 0 to 11, so OUT_MIXER_USE must be at least 12.
     */
    public static String[] mixerName = new String[ScalpInfo.OUT_MIXER_USE];
    public static String[] inputSourceValTitle = new String[5];

    /**
     * CommonUtil.FillChannelType sets only indices 0 to 7, so any further slots stay 0.
     */
    public static int[] ChannelType = new int[ScalpInfo.OUT_CH_MAX_USE];
    public static boolean Encrypt = false;
    public static int DelayMAX = 960;
    public static int MAX_OutPut_VOL = 600;
    public static boolean LTR = false;

    public static String folder_name_temp = "";
    public static String file_name_temp = "";
    public static int CurrentListID = 1;
    public static int inputsource_temp = 1;
    public static boolean reset_click = false;
    public static int CurrentID = 0;
    public static int reset_count = 0;

    public static int OutputLinkGroup = 16;

    public static int[] ChannelNumList=new int[28];

    public static int[] ChannelNum = new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    public static int[] typeArray = new int[]{4,5,6,10,11,12,15,18,21,24,4,10};
    public static int[] ChannelArray = new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Parallel to typeArray: both hold twelve entries, and row k lists the values paired with
     * typeArray[k], so index 2 pairs 6 with 1 to 5. The last two rows repeat the keys 4 and 10
     * with the single entries 5 and 11, so a first-match lookup by key lands on rows 0 and 3
     * instead.
     */
    public static int[][] typeChildArray = new int[][]{{1,2},{2,3},{1,2,3,4,5},{7,8},{8,9},{7,8,9,10,11},{13,14},{16,17},{19,20},{22,23},{5},{11}};
    public static int SubPolarMax = 360;
    public static int UserGroup=0;

    public static int folderNameLength = 128;
    public static int enterMode = 0;
    public static int currentPlayScollY = 0;

    public static int[] Encrypt_Pwd = new int[4];
    public static int LongClickMax = 100;

}
