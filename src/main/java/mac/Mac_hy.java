package mac;

import comon.Common;
import comon.ScalpInfo;

/**
 * Default output channel block, in the 288-byte layout of the device (each entry 0..255,
 * two-byte values low byte first), read by CommonUtil.FillDefaultOutputData.
 */
public class Mac_hy {
    public static final int[] hy_Output1_data = new int[ScalpInfo.OUT_LEN];

    static {
        // 31 flat bands on the ISO 1/3-octave centres: level 600 is 0 dB, bw 28 is 0.33 octave.
        int[] freq = {20, 25, 31, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400, 500, 630, 800,
                1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000, 20000};
        for (int i = 0; i < 31; i++) {
            put16(8 * i, freq[i]);
            put16(8 * i + 2, Common.EQ_LEVEL_ZERO);
            put16(8 * i + 4, 28);
        }
        hy_Output1_data[248] = 1;       // mute: 1 is sound on
        put16(250, Common.MAX_OUT_VOL); // gain at its top
        put16(256, 20);                 // high pass 20 Hz, Linkwitz-Riley, slope 8 = off
        hy_Output1_data[259] = 8;
        put16(260, 20000);              // low pass 20 kHz, Linkwitz-Riley, slope 8 = off
        hy_Output1_data[263] = 8;
        // polar, delay, phase, mixer inputs and all-pass stay 0.
    }

    private static void put16(int at, int value) {
        hy_Output1_data[at] = value & 0xFF;
        hy_Output1_data[at + 1] = value >> 8 & 0xFF;
    }
}
