/*
 * Adjusts the system attenuation held in Data.receive_sys with a 0..100 seekbar, a text readout
 * and repeating +/- buttons. The starting value is read from Data.receive_sys.attenuation when the
 * view is built, and each change goes to an optional OnNoiseDialogFragmentChangeListener. The +/-
 * path stores the new value in Data.receive_sys before notifying; the drag path updates the text
 * and notifies only.
 */
package dialogFragment;

import CustomView.HorizontalProgressSeekBar;
import CustomView.LongClickButton;

import DataStructure.Data;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;

public class setSrcLevelDialogFragment extends DialogFragment {

    private LongClickButton btn_inc;
    private LongClickButton btn_sub;
    private TextView txt_src_level;
    private Button src_levelDialogButton;
    private HorizontalProgressSeekBar src_levelDialogSeekBar;
    private OnNoiseDialogFragmentChangeListener mAltListener;

    /**
     * The listener may stay null; both notify sites check for it.
     */
    public void OnNoiseDialogFragmentChangeListener(OnNoiseDialogFragmentChangeListener altListener) {
        this.mAltListener = altListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.clb_set_src_level_dialog, container, false);
        initView(rootView);
        initClick();
        return rootView;
    }

    private void initView(View rootView) {
        btn_inc = (LongClickButton) rootView.findViewById(R.id.id_b_src_dialog_inc);
        btn_sub = (LongClickButton) rootView.findViewById(R.id.id_b_src_dialog_sub);
        src_levelDialogButton = (Button) rootView.findViewById(R.id.id_chs_dialog_exit);
        src_levelDialogSeekBar = (HorizontalProgressSeekBar) rootView.findViewById(R.id.id_src_dialog_seekbar);
        txt_src_level = (TextView) rootView.findViewById(R.id.id_text_src);
        // The range is set before setProgress so that the stored attenuation lands on the matching
        // position.
        src_levelDialogSeekBar.setProgressMax(100);
        txt_src_level.setText(String.valueOf(Data.receive_sys.attenuation));
        src_levelDialogSeekBar.setProgress(Data.receive_sys.attenuation);
    }

    private void initClick() {
        // Confirm only closes the dialog; each change was already reported.
        src_levelDialogButton.setOnClickListener(view -> getDialog().cancel());

        // Dragging passes progress to onNoiseSelect as it is, within the 0..100 range set in
        // initView.
        src_levelDialogSeekBar.setOnSeekBarChangeListener((view, progress) -> {
            txt_src_level.setText(String.valueOf(progress));
            if (mAltListener != null) {
                mAltListener.onNoiseSelect(progress);
            }
        });

        btn_inc.setLongClickRepeatListener(() -> {
            Src_Level_INC_SUB(true);
        }, Common.LongClickMax);

        btn_inc.setOnClickListener(v -> {
            Src_Level_INC_SUB(true);
        });

        btn_sub.setLongClickRepeatListener(() -> {
            Src_Level_INC_SUB(false);
        }, Common.LongClickMax);

        btn_sub.setOnClickListener(v -> {
            Src_Level_INC_SUB(false);
        });
    }

    /**
     * Reads the stored attenuation rather than the seekbar, steps and clamps it to 0..100, writes
     * it back, then updates the bar, the text and the listener; example: 0 minus one stays 0.
     */
    private void Src_Level_INC_SUB(boolean isIncrease) {
        int val = Data.receive_sys.attenuation;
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
        Data.receive_sys.attenuation = val;
        src_levelDialogSeekBar.setProgress(val);
        txt_src_level.setText(String.valueOf(val));
        if (mAltListener != null) {
            mAltListener.onNoiseSelect(val);
        }
    }

    /**
     * Receives the level after every drag or step.
     */
    public interface OnNoiseDialogFragmentChangeListener {
        public void onNoiseSelect(int level);
    }
}
