/*
 * Holds the program-wide DSP state as static fields: per-output channel arrays, plus system and
 * player records, kept as separate received, to-send, default and bypass copies, and a fixed
 * 816-int buffer. The four output arrays start with null slots, and the constructor fills them, so
 * getInstance must run before any element is read.
 */
package DataStructure;

import comon.ScalpInfo;

public class Data {

    public static int[] DataBuf = new int[816];

    public static Output_Data[] receive_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];
    public static System_Data receive_sys = new System_Data();
    public static Music_Data receive_player = new Music_Data();

    public static Output_Data[] send_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];
    public static System_Data send_sys = new System_Data();
    public static Music_Data send_player = new Music_Data();

    public static Output_Data[] default_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];
    public static Output_Data[] bypass_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];

    private static Data data=null;

    /**
     * Runs through getInstance, and puts a new Output_Data into each slot of all four static
     * output arrays.
     */
    public Data(){
        for(int i=0;i<ScalpInfo.OUT_CH_MAX_USE;i++){
            receive_ouput[i] = new Output_Data();
            send_ouput[i] = new Output_Data();
            default_ouput[i] = new Output_Data();
            bypass_ouput[i] = new Output_Data();
        }
    }

    public static synchronized Data getInstance(){
        if(data==null){
            data = new Data();
        }
        return data;
    }
}
