/*
 * Dialog for editing the delay of the current output channel. The start value comes from the
 * ST_Data argument, is capped at Common.DelayMAX, and is shown on the seek bar and as CM, MS and
 * Inch text. Dragging the bar, or tapping or holding the plus and minus buttons, updates data,
 * reports each new value to the listener and refreshes the display.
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

import dataGeneral.ManageUtil;

public class setDelayDialogFragment extends DialogFragment {

    private OnDelayDialogFragmentChangeListener mDelayListener;

    public void OnSetDelayDialogFragmentChangeListener(OnDelayDialogFragmentChangeListener mListen) {
        this.mDelayListener = mListen;
    }

    private Button btn_exit;
    /**
     * Current delay step; the plus and minus handlers keep it within 0 to DelayMAX, and the seek
     * bar writes it directly.
     */
    private int data = 0;
    private HorizontalProgressSeekBar delay_seekbar;
    private TextView TV_Val_CM, TV_Val_MS, TV_Val_inch, TV_Ch;
    private LongClickButton btn_inc, btn_sub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before showing; a bundle without ST_Data reads as 0.
        data = getArguments().getInt(ST_Data);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.seekbar_dialog_setdelay, container, false);
        initView(v);
        // Runs after initView, so the views exist and data has already been capped.
        FlashVal(data);
        return v;
    }

    private void initView(View view) {
        // Caps only the upper end: an argument above DelayMAX is shown as DelayMAX.
        if (data > Common.DelayMAX) data = Common.DelayMAX;

        btn_inc = view.findViewById(R.id.id_b_setdelay_dialog_inc);
        btn_sub = view.findViewById(R.id.id_b_setdelay_dialog_sub);
        btn_exit = view.findViewById(R.id.id_dialog_cancel);
        delay_seekbar = view.findViewById(R.id.id_setdelay_dialog_seekbar);
        // The bar's range uses the same cap as the buttons, so both input paths share one maximum.
        delay_seekbar.setProgressMax(Common.DelayMAX);

        TV_Val_CM = view.findViewById(R.id.id_text_cm);
        TV_Val_MS = view.findViewById(R.id.id_text_ms);
        TV_Val_inch = view.findViewById(R.id.id_text_inch);

        TV_Ch = view.findViewById(R.id.id_text_channel);
        // The title uses the stored name of the current output channel.
        TV_Ch.setText(Common.outputName[Common.OutputChannel] + " " + getResources().getString(R.string.delay_setting));
        initClick();
    }

    private void initClick() {
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });


        delay_seekbar.setOnSeekBarChangeListener(new HorizontalProgressSeekBar.horizontalProgressSeekBarLister() {
            @Override
            public void onProgressChanged(View view, int progress) {
                // Updates the three texts directly from the dragged value, using the same
                // conversions as FlashVal.
                TV_Val_CM.setText(ManageUtil.Cmconvert(progress) + "CM");
                TV_Val_MS.setText(ManageUtil.Msconvert(progress) + "MS");
                TV_Val_inch.setText(ManageUtil.Inchconvert(progress) + "Inch");
                // Saving the progress makes the plus and minus buttons step from wherever the bar
                // was left.
                data = progress;
                if (mDelayListener != null) {
                    mDelayListener.onDelay(progress);
                }
            }
        });


        // Holding the button repeats the same single step; Common.LongClickMax is passed through
        // to the button.
        btn_inc.setLongClickRepeatListener(() -> Delay_INC_SUB(true), Common.LongClickMax);
        btn_inc.setOnClickListener(view -> Delay_INC_SUB(true));

        btn_sub.setLongClickRepeatListener(() -> Delay_INC_SUB(false), Common.LongClickMax);
        btn_sub.setOnClickListener(view -> Delay_INC_SUB(false));
    }

    private void Delay_INC_SUB(boolean isINC) {
        // Clamps to the range 0 to DelayMAX: at DelayMAX a plus step stays at DelayMAX, and at 0 a
        // minus step stays at 0, yet the listener is still called with the unchanged value.
        if (isINC) {
            data++;
            if (data > Common.DelayMAX) {
                data = Common.DelayMAX;
            }
            if (mDelayListener != null) {
                mDelayListener.onDelay(data);
            }
        } else {
            data--;
            if (data < 0) {
                data = 0;
            }
            if (mDelayListener != null) {
                mDelayListener.onDelay(data);
            }
        }
        // The bar and texts are refreshed after the listener, from the clamped value.
        delay_seekbar.setProgress(data);
        FlashVal(data);
    }

    private void FlashVal(int val) {
        delay_seekbar.setProgress(val);
        TV_Val_CM.setText(ManageUtil.Cmconvert(val) + "CM");
        TV_Val_MS.setText(ManageUtil.Msconvert(val) + "MS");
        TV_Val_inch.setText(ManageUtil.Inchconvert(val) + "Inch");
    }

    public interface OnDelayDialogFragmentChangeListener {
        void onDelay(int value);
    }

    public static final String ST_Data = "Data";
}
