/*
 * Holds the settings of one EQ band; manualEQActivity edits freq, level and bw.
 */
package DataStructure;

public class EQ_Data {
    public int freq;
    public int level;
    public int bw;
    public int shf_db;
    public int type;
}
