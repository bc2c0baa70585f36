package comon;

public class ScalpInfo {
    public static final int OUT_CH_MAX_USE = 8;
    public static final int OUT_MIXER_USE = 12;
    /**
     * Bytes in one whole output channel block: 31 EQ bands of 8, then 40 channel bytes.
     */
    public static final int OUT_LEN = 288;
    public static final int[] ChannelBuf = new int[OUT_LEN];
    /**
     * An int, so data[i] & FF gives 0..255 for a byte.
     */
    public static final int FF = 0xFF;
    /**
     * Last byte of every frame, compared as 0..255 by the receiver.
     */
    public static final int FrameEnd = 0xFE;
    public static boolean load_complete = false;
}
