/*
 * Shows one equalizer parameter (bandwidth, frequency or gain) in a dialog and lets the user
 * change it with a seekbar or with tap and long-press +/- buttons. onCreateView reads the starting
 * value and the type from the arguments, then calls initView, initData and initClick in that
 * order. DATATYPE selects the branch everywhere: how the seekbar position maps to the stored
 * value, the step limits, the label format and which DataChangeInterface method is called. Every
 * change updates the field data, tells the optional listener and redraws the value label.
 */
package dialogFragment;

import CustomView.HorizontalProgressSeekBar;
import CustomView.LongClickButton;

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
import comon.EQflag;

import dataGeneral.ManageUtil;

public class setEQDialogFragment extends DialogFragment {

    /**
     * Bundle key for the starting stored value; it is read with getInt, so a missing key yields 0.
     */
    public static final String DATA_ST = "DATA_ST";

    /**
     * Bundle key for one of the three *_TYPE constants; a missing key yields 0, which is BW_TYPE
     * and overrides the FREQ_TYPE field default.
     */
    public static final String DATATYPE_ST = "DATATYPE_ST";

    /**
     * The type decides the seekbar mapping, the clamps, the label format and the listener method
     * used for each change.
     */
    public static final int BW_TYPE = 0;
    public static final int FREQ_TYPE = 1;
    public static final int Gain_TYPE = 2;

    private DataChangeInterface dataChangeInterface;

    /**
     * data holds the stored value (Hz, bandwidth or gain) and never the seekbar position; each
     * input path converts before writing it.
     */
    private int data = 0;
    private int DATATYPE = FREQ_TYPE;

    private Button btn_eqtitle;
    private TextView TV_Val;
    private LongClickButton btn_inc;
    private LongClickButton btn_sub;
    private Button btn_Sure;
    private HorizontalProgressSeekBar horizontalProgressSeekBar;


    /**
     * The listener is optional; every notify site checks for null, so without one the dialog still
     * updates its own display.
     */
    public void setDataChangelistener(DataChangeInterface dataChangeInterface) {
        this.dataChangeInterface = dataChangeInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The arguments are read before initView, because its switch on DATATYPE sets the seekbar
        // range and the starting position.
        data = getArguments().getInt(DATA_ST);
        DATATYPE = getArguments().getInt(DATATYPE_ST);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.seekbar_dialog_eq_page, container, false);
        initView(rootView);
        initData();
        initClick();
        return rootView;
    }

    private void initView(View rootView) {
        btn_eqtitle = (Button) rootView.findViewById(R.id.id_tv_eq_num);
        btn_inc = (LongClickButton) rootView.findViewById(R.id.id_btn_inc);
        btn_sub = (LongClickButton) rootView.findViewById(R.id.id_btn_sub);
        btn_Sure = (Button) rootView.findViewById(R.id.id_btn_sure);
        horizontalProgressSeekBar = (HorizontalProgressSeekBar) rootView.findViewById(R.id.id_seekbar);
        TV_Val = (TextView) rootView.findViewById(R.id.id_text);

        switch (DATATYPE) {
            case FREQ_TYPE:
                btn_eqtitle.setText(getResources().getString(R.string.SetFreq));
                // Frequency uses an index scale: positions 0..240 index EQflag.FREQ241, and
                // GetFreqIndex maps the stored Hz value back to a position.
                horizontalProgressSeekBar.setProgressMax(240);
                horizontalProgressSeekBar.setProgress(ManageUtil.GetFreqIndex(data));
                break;
            case BW_TYPE:
                // The bandwidth seekbar runs in reverse of the stored value
                btn_eqtitle.setText(getResources().getString(R.string.SetEQ));
                horizontalProgressSeekBar.setProgressMax(Common.EQ_BW_MAX);
                // Example: with data 2 the handle starts at EQ_BW_MAX - 2, so a smaller stored
                // value sits further right.
                horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                break;
            case Gain_TYPE:
                btn_eqtitle.setText(getResources().getString(R.string.SetGain));
                // Gain maps one to one: the position equals the stored value over 0..EQ_Gain_MAX.
                horizontalProgressSeekBar.setProgressMax(Common.EQ_Gain_MAX);
                horizontalProgressSeekBar.setProgress(data);
                break;
            default:
                break;
        }
    }

    private void initData() {
        FlashVal(data);
    }

    private void initClick() {
        // Dragging converts the position back to a stored value for the current type and notifies
        // the matching listener method before refreshing the label.
        horizontalProgressSeekBar.setOnSeekBarChangeListener((view, val) -> {
            switch (DATATYPE) {
                case FREQ_TYPE:
                    // The position picks a table entry, so dragging yields only frequencies listed
                    // in EQflag.FREQ241.
                    data = (int) EQflag.FREQ241[val];
                    if (dataChangeInterface != null) {
                        dataChangeInterface.FreqSeekbarListener(data);
                    }
                    break;
                case BW_TYPE:
                    data = Common.EQ_BW_MAX - val;
                    if (dataChangeInterface != null) {
                        dataChangeInterface.BWSeekBarListener(data);
                    }
                    break;
                case Gain_TYPE:
                    data = val;
                    if (dataChangeInterface != null) {
                        dataChangeInterface.GainSeekBarListener(data);
                    }
                    break;
            }
            FlashVal(data);
        });

        // Confirm only cancels the dialog; every change was already passed to the listener as it
        // happened.
        btn_Sure.setOnClickListener(view -> getDialog().cancel());

        // Taps and long-press repeats both go through EQ_INC_SUB, so a held button steps by the
        // same amount as a single tap.
        btn_inc.setLongClickRepeatListener(() -> {
            EQ_INC_SUB(true);
        }, Common.LongClickMax);

        btn_inc.setOnClickListener(v -> EQ_INC_SUB(true));

        btn_sub.setLongClickRepeatListener(() -> {
            EQ_INC_SUB(false);
        }, Common.LongClickMax);

        btn_sub.setOnClickListener(v -> {
            EQ_INC_SUB(false);
        });
    }

    /**
     * Steps data by one stored unit, clamps it, moves the seekbar to the matching position,
     * notifies the listener, then refreshes the label.
     */
    private void EQ_INC_SUB(boolean isIncrease) {
        if (isIncrease) {
            switch (DATATYPE) {
                case FREQ_TYPE:
                    // Frequency steps by 1 Hz within 20..20000; the seekbar goes to GetFreqIndex
                    // of the new value while data keeps the exact Hz.
                    data += 1;
                    if (data > 20000) {
                        data = 20000;
                    }
                    horizontalProgressSeekBar.setProgress(ManageUtil.GetFreqIndex(data));
                    if (dataChangeInterface != null) {
                        dataChangeInterface.FreqSeekbarListener(data);
                    }
                    break;
                case BW_TYPE:
                    // Increase lowers the stored bandwidth because the scale is reversed, so the
                    // handle moves right; example: data 0 stays 0 and the progress stays
                    // EQ_BW_MAX.
                    data -= 1;
                    if (data < 0) {
                        data = 0;
                    }
                    horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                    if (dataChangeInterface != null) {
                        dataChangeInterface.BWSeekBarListener(data);
                    }
                    break;
                case Gain_TYPE:
                    data += 1;
                    if (data > Common.EQ_Gain_MAX) {
                        data = Common.EQ_Gain_MAX;
                    }
                    horizontalProgressSeekBar.setProgress(data);
                    if (dataChangeInterface != null) {
                        dataChangeInterface.GainSeekBarListener(data);
                    }
                    break;
            }
        } else {
            switch (DATATYPE) {
                case FREQ_TYPE:
                    data -= 1;
                    if (data < 20) {
                        data = 20;
                    }
                    horizontalProgressSeekBar.setProgress(ManageUtil.GetFreqIndex(data));
                    if (dataChangeInterface != null) {
                        dataChangeInterface.FreqSeekbarListener(data);
                    }
                    break;
                case BW_TYPE:
                    // Decrease raises the stored bandwidth up to EQ_BW_MAX, which puts the handle
                    // at position 0.
                    data += 1;
                    if (data > Common.EQ_BW_MAX) {
                        data = Common.EQ_BW_MAX;
                    }
                    horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                    if (dataChangeInterface != null) {
                        dataChangeInterface.BWSeekBarListener(data);
                    }
                    break;
                case Gain_TYPE:
                    data -= 1;
                    if (data < 0) {
                        data = 0;
                    }
                    horizontalProgressSeekBar.setProgress(data);
                    if (dataChangeInterface != null) {
                        dataChangeInterface.GainSeekBarListener(data);
                    }
                    break;
            }
        }
        FlashVal(data);
    }

    /**
     * The parameter shadows the field; every caller passes the field itself.
     */
    private void FlashVal(int data) {
        switch (DATATYPE) {
            case FREQ_TYPE:
                TV_Val.setText(String.valueOf(data) + "Hz");
                break;
            case BW_TYPE:
                // The bandwidth text comes from GetBW with the stored value plus 4; for example,
                // data 0 is looked up as 4.
                TV_Val.setText(ManageUtil.GetBW(data + 4));
                break;
            case Gain_TYPE:
                // The gain text is formatted by GetGain from the stored value, not from the
                // position.
                TV_Val.setText(ManageUtil.GetGain(data));
                break;
            default:
                break;
        }
    }

    /**
     * Callback to the host; one method fires per change, chosen by DATATYPE, always with the
     * stored value rather than the seekbar position.
     */
    public interface DataChangeInterface {
        void BWSeekBarListener(int data);

        void FreqSeekbarListener(int data);

        void GainSeekBarListener(int data);
    }

}
