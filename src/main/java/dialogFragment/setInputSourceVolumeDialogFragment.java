/*
 * Shows five input-source volume rows, each a SourceVolumeItem with a label, a value button, a
 * seekbar and +/- buttons, bound to the volume fields of the shared Data.receive_sys object. The
 * row index is stored as the tag of each child view, and the listeners use that tag, or a captured
 * copy of it, to pick the field through matching switch statements. Every change writes straight
 * into Data.receive_sys and then redraws from it, so the shared object is where the displayed
 * values come from. initView must run before FlashPageUI and setSeekbar, because both dereference
 * the array entries it fills.
 */
package dialogFragment;

import DataStructure.Data;

import Item.SourceVolumeItem;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dsp.hy.R;

import comon.Common;

public class setInputSourceVolumeDialogFragment extends DialogFragment {

    /**
     * Five slots; the index order must match Common.inputSourceValTitle and the case numbers in
     * every switch below.
     */
    private SourceVolumeItem[] sourceVolumeItems = new SourceVolumeItem[5];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.clb_set_inputsource_dialog, container, false);
        initView(root);
        FlashPageUI();
        setSeekbar();
        return root;
    }

    private void FlashPageUI() {
        // Redraws all five value labels from Data.receive_sys, whichever row changed.
        sourceVolumeItems[0].btn_val.setText(String.valueOf(Data.receive_sys.HighLevelVol));
        sourceVolumeItems[1].btn_val.setText(String.valueOf(Data.receive_sys.LowlevelVol));
        sourceVolumeItems[2].btn_val.setText(String.valueOf(Data.receive_sys.BluetoothVol));
        sourceVolumeItems[3].btn_val.setText(String.valueOf(Data.receive_sys.DigitVol));
        sourceVolumeItems[4].btn_val.setText(String.valueOf(Data.receive_sys.PlayerVol));
    }

    private void setSeekbar() {
        // Positions all five seekbars from the stored volumes, within the 0..100 range set in
        // initView.
        sourceVolumeItems[0].horizontalProgressSeekBar.setProgress(Data.receive_sys.HighLevelVol);
        sourceVolumeItems[1].horizontalProgressSeekBar.setProgress(Data.receive_sys.LowlevelVol);
        sourceVolumeItems[2].horizontalProgressSeekBar.setProgress(Data.receive_sys.BluetoothVol);
        sourceVolumeItems[3].horizontalProgressSeekBar.setProgress(Data.receive_sys.DigitVol);
        sourceVolumeItems[4].horizontalProgressSeekBar.setProgress(Data.receive_sys.PlayerVol);
    }

    private void initView(View parentView) {
        sourceVolumeItems[0] = (SourceVolumeItem) parentView.findViewById(R.id.id_hi_level);
        sourceVolumeItems[1] = (SourceVolumeItem) parentView.findViewById(R.id.id_aux_volume);
        sourceVolumeItems[2] = (SourceVolumeItem) parentView.findViewById(R.id.id_bluetooth_volume);
        sourceVolumeItems[3] = (SourceVolumeItem) parentView.findViewById(R.id.id_spdif_volume);
        sourceVolumeItems[4] = (SourceVolumeItem) parentView.findViewById(R.id.id_player_volume);


        // Tags go on each child view so that a listener can recover the row from the view it
        // receives.
        for (int i = 0; i < sourceVolumeItems.length; i++) {
            sourceVolumeItems[i].setTag(i);
            sourceVolumeItems[i].btn_inc.setTag(i);
            sourceVolumeItems[i].btn_sub.setTag(i);
            sourceVolumeItems[i].horizontalProgressSeekBar.setTag(i);
            sourceVolumeItems[i].txt_ch.setTag(i);
            sourceVolumeItems[i].btn_val.setTag(i);
            sourceVolumeItems[i].txt_ch.setText(Common.inputSourceValTitle[i]);
            // The range 0..100 matches the clamps in InputSourceValume_INC_SUB.
            sourceVolumeItems[i].horizontalProgressSeekBar.setProgressMax(100);
            sourceVolumeItems[i].ly_mixer.setTag(i);
            sourceVolumeItems[i].ly_mixer.setBackgroundResource(R.color.transparent);
        }

        for (int i = 0; i < sourceVolumeItems.length; i++) {
            int row = i;
            sourceVolumeItems[i].horizontalProgressSeekBar.setOnSeekBarChangeListener((view, val) -> {
                // The tag set in the first loop selects which Data.receive_sys field takes the new
                // position.
                switch ((int) view.getTag()) {
                    case 0:
                        Data.receive_sys.HighLevelVol = val;
                        break;
                    case 1:
                        Data.receive_sys.LowlevelVol = val;
                        break;
                    case 2:
                        Data.receive_sys.BluetoothVol = val;
                        break;
                    case 3:
                        Data.receive_sys.DigitVol = val;
                        break;
                    case 4:
                        Data.receive_sys.PlayerVol = val;
                        break;
                }
                FlashPageUI();
            });

            // The repeat callback receives no view, so it uses the row captured from the loop.
            sourceVolumeItems[i].btn_inc.setLongClickRepeatListener(() -> {
                InputSourceValume_INC_SUB(true, row);
            }, Common.LongClickMax);
            sourceVolumeItems[i].btn_inc.setOnClickListener(view -> {
                // Taps also record the row in Common.currentInputVolume; the long-press path
                // passes row directly and leaves that field unchanged.
                Common.currentInputVolume = (int) view.getTag();
                InputSourceValume_INC_SUB(true, Common.currentInputVolume);
            });

            sourceVolumeItems[i].btn_sub.setLongClickRepeatListener(() -> {
                InputSourceValume_INC_SUB(false, row);
            }, Common.LongClickMax);
            sourceVolumeItems[i].btn_sub.setOnClickListener(view -> {
                Common.currentInputVolume = (int) view.getTag();
                InputSourceValume_INC_SUB(false, Common.currentInputVolume);
            });

        }

    }



    /**
     * Reads the row's stored volume, steps and clamps it to 0..100, writes it back, then refreshes
     * all bars and labels; example: PlayerVol 100 plus one clamps back to 100.
     */
    private void InputSourceValume_INC_SUB(boolean isIncrease, int tag) {
        int val = getInputSourceVolume(tag);
        if (isIncrease) {
            val += 1;
            if (val > 100) {
                val = 100;
            }
        } else {
            val -= 1;
            if (val < 0) {
                val = 0;
            }
        }
        setInputSourceVolume(tag, val);
        setSeekbar();
        FlashPageUI();
    }

    /**
     * A tag outside 0..4 returns 0 here and is ignored by setInputSourceVolume, so an unknown row
     * changes nothing.
     */
    private int getInputSourceVolume(int tag) {
        int val = 0;
        switch (tag) {
            case 0:
                val = Data.receive_sys.HighLevelVol;
                break;
            case 1:
                val = Data.receive_sys.LowlevelVol;
                break;
            case 2:
                val = Data.receive_sys.BluetoothVol;
                break;
            case 3:
                val = Data.receive_sys.DigitVol;
                break;
            case 4:
                val = Data.receive_sys.PlayerVol;
                break;
        }
        return val;
    }

    private void setInputSourceVolume(int tag, int val) {
        switch (tag) {
            case 0:
                Data.receive_sys.HighLevelVol = val;
                break;
            case 1:
                Data.receive_sys.LowlevelVol = val;
                break;
            case 2:
                Data.receive_sys.BluetoothVol = val;
                break;
            case 3:
                Data.receive_sys.DigitVol = val;
                break;
            case 4:
                Data.receive_sys.PlayerVol = val;
                break;
        }
    }
}
