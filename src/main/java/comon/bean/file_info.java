package comon.bean;

/**
 * One file of a folder in the player list; field names are JSON keys of the list cache.
 */
public class file_info {
    public String file_name;
    public int current_music_Id;
}
