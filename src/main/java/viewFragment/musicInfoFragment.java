/*
 * Shows the state of a remote music player, which is kept in the shared static record
 * Data.receive_player, and turns taps into numbered operations sent through
 * DataProcess.SendOperation. onCreateView inflates the layout and calls initView, which binds
 * every view and then calls initClick to attach the handlers. It then calls FlashPageUI, which
 * reads the shared record and redraws the song name, format, position, seek bar, play icon, mode
 * icon and Hi-Res label. The play-mode and play/pause handlers first change the shared record and
 * then redraw only their own icon. FlashPageUI and setFlashSeekbar are public and return early if
 * they are called before the views are bound.
 */
package viewFragment;

import CustomView.LongClickButton;
import CustomView.MusicSeekBar;

import DataStructure.Data;

import activity.main.homeScreenInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;

import dataGeneral.DataProcess;

import dialogFragment.musicResetDialogFragment;

public class musicInfoFragment extends Fragment {
    private Context mcontext;
    private TextView txt_song_name, txt_mode;
    private TextView txt_singer;
    private TextView txt_singer_name;
    private TextView txt_hi_rex;
    private TextView txt_song_num;
    private TextView txt_current_time;
    private TextView txt_all_time;
    private LongClickButton img_last, img_next;
    private ImageView img_play_pause, img_play_mode, img_list;
    private int SYNC_INCSUB = 0;
    private ImageView img_reset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is kept so that the list button's broadcast does not depend on
        // the activity. getActivity() is non-null here because the fragment is attached while its
        // view is being created.
        mcontext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_music_info, container, false);
        initView(view);
        // FlashPageUI must come after initView, because its guard checks txt_song_name and would
        // otherwise return without drawing anything.
        FlashPageUI();
        return view;
    }

    private void initView(View view) {
        txt_song_name = view.findViewById(R.id.id_txt_song_name);
        txt_singer = view.findViewById(R.id.id_txt_singer);
        txt_singer_name = view.findViewById(R.id.id_txt_singer_name);
        txt_hi_rex = view.findViewById(R.id.id_txt_hi_rex);
        txt_mode = view.findViewById(R.id.id_txt_mode);
        txt_current_time = view.findViewById(R.id.id_txt_song_start);
        txt_all_time = view.findViewById(R.id.id_txt_song_end);
        img_last = view.findViewById(R.id.id_img_last_song);
        img_next = view.findViewById(R.id.id_img_next_song);
        img_play_mode = view.findViewById(R.id.id_play_mode);
        img_play_pause = view.findViewById(R.id.id_img_play_mode);
        txt_song_num = view.findViewById(R.id.id_txt_song_schedule);

        music_seekBar = view.findViewById(R.id.id_time_sb_val);
        img_list = view.findViewById(R.id.id_list_activity);
        img_reset = view.findViewById(R.id.id_reset);
        // initClick runs last because every listener is attached to a field bound above, and
        // calling it earlier would throw a NullPointerException.
        initClick();
    }

    /**
     * Maps play_mode values 1 to 4 to their icons. Any other value matches no case, so the icon
     * already shown stays unchanged.
     */
    private void setPlayMode() {
        switch (Data.receive_player.play_mode) {
            case 1:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_xunhuan);
                break;

            case 2:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_danqu);
                break;

            case 3:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_foldersunxu);
                break;
            case 4:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_suiji);
                break;
        }
    }

    private void initClick() {
        // cycle through play modes 1 -> 2 -> 3 -> 4 -> 1
        img_play_mode.setOnClickListener(v -> {
            // A mode outside 1 to 4 matches no case, so it is left unchanged and sent again as it
            // is.
            switch (Data.receive_player.play_mode) {
                case 1:
                    Data.receive_player.play_mode = 2;
                    break;
                case 2:
                    Data.receive_player.play_mode = 3;
                    break;
                case 3:
                    Data.receive_player.play_mode = 4;
                    break;
                case 4:
                    Data.receive_player.play_mode = 1;
                    break;
            }
            // Operation 163 carries the mode after the step. For example, mode 4 becomes 1, so 163
            // is sent with the value 1.
            DataProcess.SendOperation(163, Data.receive_player.play_mode);
            setPlayMode();
        });

        img_play_pause.setOnClickListener(v -> {

            // Only the local play_state is flipped, and that flip drives the icon. The operation
            // below sends the value 2 in both directions.
            if (Data.receive_player.play_state == 0) {
                Data.receive_player.play_state = 1;
            } else {
                Data.receive_player.play_state = 0;
            }
            DataProcess.SendOperation(162, 2);
            setPlaytext();
        });

        img_last.setOnClickListener(v -> {
            // If longpress_flag is set, the click is consumed and the flag is cleared. Otherwise a
            // single press sends operation 160 with the value 1.
            if (longpress_flag) {
                longpress_flag = false;
            } else {
                DataProcess.SendOperation(160, 1);
            }
        }
        );

        img_last.setOnClickListener(v -> {
                    if (longpress_flag) {
                        longpress_flag = false;
                    } else {
                        DataProcess.SendOperation(160, 1);
                    }
                }
        );

        // While held, this repeats command 160 with value 6; a hold gives no click on release.
        img_last.setLongClickRepeatListener(() -> {
            DataProcess.SendOperation(160, 6);
        }, Common.LongClickMax);


        // Same rule as the previous-track button, except that a short press sends operation 160
        // with the value 2.
        img_next.setOnClickListener(v -> {
            if (longpress_flag) {
                longpress_flag = false;
            } else {
                DataProcess.SendOperation(160, 2);
            }

        });

        // While held, this repeats command 160 with value 5; a hold gives no click on release.
        img_next.setLongClickRepeatListener(() -> {
            DataProcess.SendOperation(160, 5);
        }, Common.LongClickMax);


        img_list.setOnClickListener(v -> {
            // The fragment does not open the folder view itself. It broadcasts action
            // "freshen_BroadcastReceiver" with the extra "notify" set to
            // homeScreenInfo.UI_Enter_Floder, and a receiver registered for that action acts on
            // it.
            Intent intent = new Intent();
            intent.setAction("freshen_BroadcastReceiver");
            intent.putExtra("notify", homeScreenInfo.UI_Enter_Floder);
            mcontext.sendBroadcast(intent);

        });

        img_reset.setOnClickListener(v -> {
            musicResetDialogFragment mResetDialogFragment = new musicResetDialogFragment();

            // The dialog is shown through the activity's platform FragmentManager. The listener is
            // attached right after show, and its callback runs later when the user answers.
            mResetDialogFragment.show(getActivity().getFragmentManager(), "resetDialogFragment");
            mResetDialogFragment.OnSetOnClickDialogListener((which, isTrue) -> {
                // On confirmation the pending send buffer is emptied and the shared counters are
                // reset before DataProcess.ReadList runs, so the read starts from an empty buffer
                // with saveLocalAllID and reset_count at zero and reset_click set.
                if (isTrue) {
                    SendDataCommon.sendListbufferList.clear();

                    Common.saveLocalAllID = 0;
                    Common.reset_click = true;
                    Common.reset_count = 0;
                    DataProcess.ReadList();
                }
            });

        });
    }

    /**
     * Bound in initView and used by FlashPageUI and setFlashSeekbar.
     */
    private MusicSeekBar music_seekBar;
    /**
     * Starts false and is checked and cleared by the previous- and next-track click handlers.
     */
    private boolean longpress_flag = false;


    public void FlashPageUI() {
        // txt_song_name is the first view bound in initView, so a null value here means the view
        // hierarchy does not exist yet.
        if (txt_song_name == null) {
            return;
        }

        // Names at or beyond Common.folderNameLength characters are replaced with a fixed
        // placeholder. The replacement is written back into the shared record, so later readers
        // see the placeholder as well.
        if (Data.receive_player.current_song_name.length() >= Common.folderNameLength) {
            Data.receive_player.current_song_name = "未知";
        }

        txt_song_name.setText(String.valueOf(Data.receive_player.current_song_name));


        // The format label is the text after the last dot, in upper case. For example, "a.b.flac"
        // gives "FLAC". A name with no dot, or one ending in a dot, gives an empty label.
        String extName = "";
        if (Data.receive_player.current_song_name.contains(".")) {
            extName = Data.receive_player.current_song_name.substring(Data.receive_player.current_song_name.lastIndexOf(".") + 1);
        }

        txt_mode.setText(String.valueOf(extName.toUpperCase()));


        String now_ID_count = String.valueOf(Data.receive_player.current_ID);
        if (Data.receive_player.current_ID < 10) {
            now_ID_count = String.valueOf(Data.receive_player.current_ID);
        } else if (Data.receive_player.current_ID >= 10 && Data.receive_player.current_ID < 100) {
            now_ID_count = String.valueOf(Data.receive_player.current_ID);
        } else if (Data.receive_player.current_ID >= 100 && Data.receive_player.current_ID < 1000) {
            now_ID_count = String.valueOf(Data.receive_player.current_ID);
        } else if (Data.receive_player.current_ID >= 1000 && Data.receive_player.current_ID < 10000) {
            now_ID_count = String.valueOf(Data.receive_player.current_ID);
        } else if (Data.receive_player.current_ID >= 10000) {
            now_ID_count = String.valueOf(Data.receive_player.current_ID);
        }

        String now_list_count = String.valueOf(Data.receive_player.current_list);
        if (Data.receive_player.current_list < 10) {
            now_list_count = String.valueOf(Data.receive_player.current_list);
        } else if (Data.receive_player.current_list >= 10 && Data.receive_player.current_list < 100) {
            now_list_count = String.valueOf(Data.receive_player.current_list);
        } else if (Data.receive_player.current_list >= 100 && Data.receive_player.current_list < 1000) {
            now_list_count = String.valueOf(Data.receive_player.current_list);
        } else if (Data.receive_player.current_list >= 1000 && Data.receive_player.current_list < 10000) {
            now_list_count = String.valueOf(Data.receive_player.current_list);
        } else if (Data.receive_player.current_list >= 10000) {
            now_list_count = String.valueOf(Data.receive_player.current_list);
        }

        // Shows the position within the list as current over total. For example, current_ID 3 and
        // all_ID 120 give "3/120".
        txt_song_num.setText(Data.receive_player.current_ID + "/" + Data.receive_player.all_ID);

        /*******   Seekbar   *****/
        setFlashSeekbar();

        /**********  设置播放图标   **********/
        setPlaytext();

        /**********  设置播放模式   **********/
        setPlayMode();


        // The seek bar maximum is set again after the refresh, from the same total_duration value
        // that setFlashSeekbar used.
        isHies();
        music_seekBar.setProgressMax(Data.receive_player.total_duration);
    }

    /**
     * Maps a numeric format code to its label. Codes 0 to 15 and 0xff have fixed labels, and any
     * other code returns the same placeholder text used for long song names.
     */
    public String getFlac(int flac) {
        String str;
        switch (flac) {
            case 0:
                str = "WAV";
                break;
            case 1:
                str = "APE";
                break;
            case 2:
                str = "WAM";
                break;
            case 3:
                str = "DSD";
                break;
            case 4:
                str = "OGG";
                break;
            case 5:
                str = "MP3";
                break;
            case 6:
                str = "ALAC";
                break;
            case 7:
                str = "AIF";
                break;
            case 8:
                str = "FLAC";
                break;
            case 9:
                str = "DTS";
                break;
            case 10:
                str = "AMP3";
                break;
            case 11:
                str = "AIFF";
                break;
            case 12:
                str = "AC3";
                break;
            case 13:
                str = "M4A";
                break;
            case 14:
                str = "AAC";
                break;
            case 15:
                str = "WAV2";
                break;
            case 0xff:
                str = "NC";
                break;
            default:
                str = "未知";
                break;
        }
        return str;
    }

    /**
     * Maps a sample-rate code to its label, and a code outside 0 to 15 returns an empty string.
     * The codes are not in rate order (3 is 16K, between 88.2K and 176.4K), so they can only be
     * compared for equality.
     */
    public String getRateType(int status) {
        String rateString = "";
        switch (status) {
            case 0:
                rateString = "22.05K";
                break;
            case 1:
                rateString = "44.1K";
                break;
            case 2:
                rateString = "88.2K";
                break;
            case 3:
                rateString = "16K";
                break;
            case 4:
                rateString = "176.4K";
                break;
            case 5:
                rateString = "352.8K";
                break;
            case 6:
                rateString = "48K";
                break;
            case 7:
                rateString = "96K";
                break;
            case 8:
                rateString = "192K";
                break;
            case 9:
                rateString = "DSD64";
                break;
            case 10:
                rateString = "DSD128";
                break;
            case 11:
                rateString = "DSD256";
                break;
            case 12:
                rateString = "DSD512";
                break;
            case 13:
                rateString = "DSD1024";
                break;
            case 14:
                rateString = "8K";
                break;
            case 15:
                rateString = "11.025K";
                break;
        }
        return rateString;

    }

    /**
     * play_state 1 shows the stop icon. Every other value is treated as not playing and shows the
     * play icon.
     */
    private void setPlaytext() {
        if (Data.receive_player.play_state == 1) {
            img_play_pause.setImageResource(R.mipmap.clb_music_stop);
        } else {
            img_play_pause.setImageResource(R.mipmap.clb_music_play);
        }

    }

    /**
     * Only isHiRes == 1 gives the pressed background and the "Hi-Res" text. Any other value gives
     * the normal background, white text and "Hi-Fi".
     */
    private void isHies() {
        if (Data.receive_player.isHiRes == 1) {
            txt_hi_rex.setBackgroundResource(R.drawable.btn_music_press);
            txt_hi_rex.setTextColor(getResources().getColor(R.color.system_button_press));
            txt_hi_rex.setText("Hi-Res");
        } else {
            txt_hi_rex.setBackgroundResource(R.drawable.btn_output_bg_normal);
            txt_hi_rex.setTextColor(getResources().getColor(R.color.white));
            txt_hi_rex.setText("Hi-Fi");
        }
    }


    /**
     * These strings are overwritten on every seek-bar refresh and only hold the two-digit parts of
     * the last formatted time.
     */
    private String current_progress_hour_time = "";
    private String current_progress_minute_time = "";
    private String current_progress_second_time = "";

    private String total_progress_hour_time = "";
    private String total_progress_minute_time = "";
    private String total_progress_second_time = "";


    /**
     * Formats the current and total durations as HH:MM:SS and moves the seek bar. It has the same
     * guard as FlashPageUI, so it is harmless before the view exists.
     */
    public void setFlashSeekbar() {
        if (txt_song_name == null) {
            return;
        }

        /********   进度条    ********/
            music_seekBar.setProgressMax(Data.receive_player.total_duration);
            int current_hour_time, current_minute_time, current_second_time;
            // The duration is split as seconds. For example, 3725 gives 3725/3600 = 1 hour,
            // (3725/60)%60 = 62%60 = 2 minutes and 3725%60 = 5 seconds, which is shown as
            // "01:02:05".
            current_hour_time = Data.receive_player.current_duration / 3600;
            current_minute_time = (Data.receive_player.current_duration / 60) % 60;
            current_second_time = Data.receive_player.current_duration % 60;
            // Values up to 9 get a leading zero. Hours are not wrapped, so 36000 seconds becomes
            // "10:00:00" and 360000 becomes "100:00:00".
            if (current_hour_time <= 9) {
                current_progress_hour_time = "0" + String.valueOf(current_hour_time);
            } else {
                current_progress_hour_time = String.valueOf(current_hour_time);
            }
            if (current_minute_time <= 9) {
                current_progress_minute_time = "0" + String.valueOf(current_minute_time);
            } else {
                current_progress_minute_time = String.valueOf(current_minute_time);
            }
            if (current_second_time <= 9) {
                current_progress_second_time = "0" + String.valueOf(current_second_time);
            } else {
                current_progress_second_time = String.valueOf(current_second_time);
            }

            txt_current_time.setText(current_progress_hour_time + ":" + current_progress_minute_time + ":" + current_progress_second_time);

            {

                int total_hour_time, total_minute_time, total_second_time;
                // The total duration uses the same split and padding. For example, a total of 245
                // gives 0, 4 and 5, shown as "00:04:05".
                total_hour_time = Data.receive_player.total_duration / 3600;
                total_minute_time = (Data.receive_player.total_duration / 60) % 60;
                total_second_time = Data.receive_player.total_duration % 60;
                if (total_hour_time <= 9) {
                    total_progress_hour_time = "0" + String.valueOf(total_hour_time);
                } else {
                    total_progress_hour_time = String.valueOf(total_hour_time);
                }
                if (total_minute_time <= 9) {
                    total_progress_minute_time = "0" + String.valueOf(total_minute_time);
                } else {
                    total_progress_minute_time = String.valueOf(total_minute_time);
                }
                if (total_second_time <= 9) {
                    total_progress_second_time = "0" + String.valueOf(total_second_time);
                } else {
                    total_progress_second_time = String.valueOf(total_second_time);
                }

            txt_all_time.setText(total_progress_hour_time + ":" + total_progress_minute_time + ":" + total_progress_second_time);
            // The maximum is set at the top of the method and the progress last, and both come
            // from the same reading of the shared record.
            music_seekBar.setProgress(Data.receive_player.current_duration);
        }
    }

}
