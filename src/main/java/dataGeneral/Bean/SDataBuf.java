package dataGeneral.Bean;

/**
 * Frame header shared by DataProcess, which sets it before building a frame, and ReceiveData,
 * which fills it from each frame it parses. All values are 0..255, except DataLen (16 bits).
 */
public class SDataBuf {
    /**
     * Start byte after the three 0xA2 sync bytes; it must differ from 0xA2.
     */
    public static final int FrameStar = 0xFF;
    public static int FrameType;
    public static int DeviceID;
    public static int UserID;
    public static int DataType;
    public static int ChannelID;
    public static int DataID;
    public static int PCFadeInFadeOutFlg;
    public static int PcCustom;
    public static int DataLen;
    public static int CheckSum;
    public static int FrameEnd;
}
