/*
 * Edits one value of the currently selected output channel, shown in degrees, with a seekbar and
 * repeating +/- buttons. The starting value comes from the ST_Data argument. Each change is
 * written to reduce_threshold of Data.receive_ouput at index Common.OutputChannel and reported to
 * an optional listener. Common.OutputChannel is read at each change, so the entry written is
 * whichever index that field holds at that moment.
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

public class setPolarDialogFragment extends DialogFragment {

    private LongClickButton btn_inc;
    private LongClickButton btn_sub;
    private Button SetSubDialogButton;
    private TextView TV_Sub_Val;
    private TextView TV_Sub_Title;
    private HorizontalProgressSeekBar setSubSeekbar;
    private OnSubPolarDialogFragmentChangeListener onSubPolarDialogFragmentChangeListener;

    public static final String ST_Data = "Data";

    /**
     * The current value, kept within 0..Common.SubPolarMax by the button path; the seekbar range
     * gives the bounds when dragging.
     */
    private int data = 0;

    /**
     * The listener may stay null, because every call site checks for it.
     */
    public void OnSubPolarDialogFragmentChangeListener(OnSubPolarDialogFragmentChangeListener onSubPolarDialogFragmentChangeListener) {
        this.onSubPolarDialogFragmentChangeListener = onSubPolarDialogFragmentChangeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getInt yields 0 if the argument is absent, so the dialog then starts at the low end.
        data = getArguments().getInt(ST_Data);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.seekbar_dialog_sub_polar, container, false);
        initView(rootView);
        initData();
        initClick();
        FlashVal(data);
        return rootView;
    }

    private void initView(View rootView) {
        btn_inc = (LongClickButton) rootView.findViewById(R.id.id_b_setsub_dialog_inc);
        btn_sub = (LongClickButton) rootView.findViewById(R.id.id_b_setsub_dialog_sub);
        SetSubDialogButton = (Button) rootView.findViewById(R.id.id_setsub_dialog_button);
        setSubSeekbar = (HorizontalProgressSeekBar) rootView.findViewById(R.id.id_setsub_dialog_seekbar);
        TV_Sub_Val = (TextView) rootView.findViewById(R.id.id_sub_polar);
        TV_Sub_Title = (TextView) rootView.findViewById(R.id.id_text_channel);
        // The range is set here, before FlashVal positions the handle.
        setSubSeekbar.setProgressMax(Common.SubPolarMax);
    }

    private void initData() {
        FlashVal(data);
        // The title joins the channel name and the trim label with a tab.
        TV_Sub_Title.setText(Common.outputName[Common.OutputChannel] + "\t" + getResources().getString(R.string.sub_polar_trim));
    }

    private void initClick() {
        SetSubDialogButton.setOnClickListener(view -> getDialog().cancel());

        // Dragging writes the shared field directly and copies the value into data, so later
        // button steps start from the dragged position.
        setSubSeekbar.setOnSeekBarChangeListener((view, val) -> {
            Data.receive_ouput[Common.OutputChannel].reduce_threshold = val;
            TV_Sub_Val.setText(String.valueOf(val) + "°");
            data = val;
            if (onSubPolarDialogFragmentChangeListener != null) {
                onSubPolarDialogFragmentChangeListener.OnSubPolarChangeListener(data);
            }
        });

        btn_inc.setLongClickRepeatListener(() -> {
            SUBPOLAR_INC_SUB(true);
        }, Common.LongClickMax);

        btn_inc.setOnClickListener(v -> {
            SUBPOLAR_INC_SUB(true);
        });

        btn_sub.setLongClickRepeatListener(() -> {
            SUBPOLAR_INC_SUB(false);
        }, Common.LongClickMax);

        btn_sub.setOnClickListener(v -> {
            SUBPOLAR_INC_SUB(false);
        });
    }

    /**
     * Steps by one within 0..SubPolarMax, stores the result in the channel's reduce_threshold,
     * notifies, and refreshes the handle and label; example: at SubPolarMax an increase leaves
     * data unchanged but still writes and notifies.
     */
    private void SUBPOLAR_INC_SUB(boolean isIncrease) {
        if (isIncrease) {
            data += 1;
            if (data > Common.SubPolarMax) {
                data = Common.SubPolarMax;
            }
            if (onSubPolarDialogFragmentChangeListener != null) {
                onSubPolarDialogFragmentChangeListener.OnSubPolarChangeListener(data);
            }
        } else {
            data -= 1;
            if (data < 0) {
                data = 0;
            }
            if (onSubPolarDialogFragmentChangeListener != null) {
                onSubPolarDialogFragmentChangeListener.OnSubPolarChangeListener(data);
            }
        }
        Data.receive_ouput[Common.OutputChannel].reduce_threshold = data;
        if (onSubPolarDialogFragmentChangeListener != null) {
            onSubPolarDialogFragmentChangeListener.OnSubPolarChangeListener(data);
        }
        FlashVal(data);
    }

    /**
     * Moves the seekbar and the label together so that both show the same value.
     */
    private void FlashVal(int data) {
        setSubSeekbar.setProgress(data);
        TV_Sub_Val.setText(String.valueOf(data) + "°");
    }

    public interface OnSubPolarDialogFragmentChangeListener {
        public void OnSubPolarChangeListener(int data);
    }
}
