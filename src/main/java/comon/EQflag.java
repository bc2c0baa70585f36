package comon;

public class EQflag {
    /**
     * 241 frequencies from 20 Hz to 20 kHz, 80 per decade: FREQ241[i] = 20 * 10^(i/80).
     */
    public static final float[] FREQ241 = new float[241];
    /**
     * Band width label for bw code k + 4, in octaves, the same value the curves draw
     * (0.01 * bw + 0.05): EQ_BW[0] is 0.09 and EQ_BW[291] is 3.0.
     */
    public static final double[] EQ_BW = new double[292];

    static {
        for (int i = 0; i < FREQ241.length; i++) {
            FREQ241[i] = (float) (20 * Math.pow(10, i / 80.0));
        }
        for (int k = 0; k < EQ_BW.length; k++) {
            EQ_BW[k] = 0.01 * (k + 4) + 0.05;
        }
    }
}
