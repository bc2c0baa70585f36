/*
 * Holds the player state as plain ints. It also holds the current song, folder and document names;
 * each name has a String, its length and a 256-entry int buffer.
 */
package DataStructure;

public class Music_Data {
    public int current_ID;
    public int current_list;
    public int current_list_ID;
    public int all_ID;
    public int fileId;
    public int current_duration;
    public int total_duration;
    public int play_mode;
    public int play_state;
    public int device_online;
    public int device_busyFlag;
    public int isHiRes;
    public int current_page_id;
    public int current_page_count;

    public int current_operation;
    public int current_parameter;

    /**
     * Name lengths come in one byte, so 256 entries hold any name.
     */
    public String current_song_name = "";
    public int current_song_name_length;
    /**
     * The buffers are created with the object, so they are never null. bt_foldername and
     * bt_document start null, unlike current_song_name.
     */
    public int[] current_song_buf = new int[256];

    public String bt_foldername;
    public int bt_foldername_length;
    public int[] bt_foldername_buf = new int[256];

    public String bt_document;
    public int bt_document_length;
    public int[] bt_document_buf = new int[256];
}
