/*
 * Sorts numbers into eight band classes and gives each class a default high-pass and low-pass
 * pair, each made of a frequency and an OCT value. Each number from 0 to 26 sits in exactly one
 * array, so a lookup finds at most one class. The arrays are not final, so their contents can
 * change at run time, while the frequency pairs are fixed constants.
 */
package comon;

public class CrossoverFlag {
    public static int LowFreq[]={3,9,14,17};
    public static int MidFreq[]={2,8};
    public static int HighFreq[]={1,7,13,16,19};
    public static int MidHighFreq[]={4,10};
    public static int MidLowFreq[]={5,11,20};
    public static int SupperLowFreq[]={22,23,24};
    public static int SurroundFreq[]={25,26};
    public static int AllFreq[]={0,6,12,15,18,21};

    /**
     * In every class the high-pass frequency is below the low-pass one, for example 60 and 500
     * here and 20 and 60 for SupperLowFreq. Only this block lists the low-pass pair first.
     */
    public static final int LowFreq_LPFreq=500;
    public static final int LowFreq_LPOCT=3;
    public static final int LowFreq_HPFreq=60;
    public static final int LowFreq_HPOCT=3;

    public static final int MidFreq_HPFreq=500;
    public static final int MidFreq_HPOCT=3;
    public static final int MidFreq_LPFreq=3000;
    public static final int MidFreq_LPOCT=3;

    public static final int MidLowFreq_HPFreq=60;
    public static final int MidLowFreq_HPOCT=2;
    public static final int MidLowFreq_LPFreq=3000;
    public static final int MidLowFreq_LPOCT=1;

    public static final int HighFreq_HPFreq=3000;
    public static final int HighFreq_HPOCT=3;
    public static final int HighFreq_LPFreq=20000;
    public static final int HighFreq_LPOCT=8;

    public static final int MidHighFreq_HPFreq=500;
    public static final int MidHighFreq_HPOCT=3;
    public static final int MidHighFreq_LPFreq=20000;
    public static final int MidHighFreq_LPOCT=8;

    public static final int AllFreq_HPFreq=20;
    public static final int AllFreq_HPOCT=8;
    public static final int AllFreq_LPFreq=20000;
    public static final int AllFreq_LPOCT=8;

    public static final int SupperLowFreq_HPFreq=20;
    public static final int SupperLowFreq_HPOCT=8;
    public static final int SupperLowFreq_LPFreq=60;
    public static final int SupperLowFreq_LPOCT=3;

    public static final int SurroundFreq_HPFreq=5000;
    public static final int SurroundFreq_HPOCT=3;
    public static final int SurroundFreq_LPFreq=6000;
    public static final int SurroundFreq_LPOCT=3;
}
