package comon.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the player list. Gson writes it to the list cache, so the field names are the
 * JSON keys.
 */
public class music_info {
    public String music_name;
    public List<file_info> file_info_name = new ArrayList<>();
}
