/*
 * Settings record for one output channel, kept as plain public ints: delay, mute, gain, polar, h
 * and l frequency, level and filter values, twenty per-input volumes and all-pass values. It also
 * holds a 31-entry EQ array and an 8-int name.
 */
package DataStructure;

public class Output_Data {
    public int delay;
    public int mute;
    public int gain;
    public int polar;
    public int h_freq;
    public int h_level;
    public int l_freq;
    public int l_level;
    public EQ_Data[] EQ;
    public int[] name;

    public int h_filter;
    public int l_filter;

    public int reduce_threshold;
    public int LinkFlag;

    public int IN1_Vol;
    public int IN2_Vol;
    public int IN3_Vol;
    public int IN4_Vol;
    public int IN5_Vol;
    public int IN6_Vol;
    public int IN7_Vol;
    public int IN8_Vol;
    public int IN9_Vol;
    public int IN10_Vol;
    public int IN11_Vol;
    public int IN12_Vol;
    public int IN13_Vol;
    public int IN14_Vol;
    public int IN15_Vol;
    public int IN16_Vol;
    public int IN17_Vol;
    public int IN18_Vol;
    public int IN19_Vol;
    public int IN20_Vol;


    public int All_Pass_Type;
    public int All_Pass_Hz;
    public int All_Pass_Q;

    /**
     * Fills every EQ slot with a new EQ_Data so that no band is null; name starts as eight zeros.
     */
    public Output_Data(){
        EQ = new EQ_Data[31];
        for (int i=0;i<31;i++){
            EQ[i] = new EQ_Data();
        }
        name = new int[8];
    }
}
