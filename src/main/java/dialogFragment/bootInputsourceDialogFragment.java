/*
 * Lets the user choose among six boot-source options in a dialog, highlighting the one whose index
 * arrives under ST_DataOPT. A tapped option's array index is reported to a registered listener
 * before the dialog closes. onCreateView reads the arguments and inflates the layout; initView
 * fills the button array and wires clicks, and then FlashPageUI paints the highlight. The array
 * order in initView, with the close option last at index 5, is the numbering the caller and
 * listener share, and the exit button closes without reporting.
 */
package dialogFragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dsp.hy.R;

public class bootInputsourceDialogFragment extends DialogFragment {
    public static final String ST_Data = "Data";
    public static final String ST_DataOPT = "ST_DataOPT";
    /**
     * Highlighted index. FlashPageUI indexes the six-element array with it, so it must be in 0..5.
     */
    private int DataOPT = 1;
    private Button[] btn_bootSource = new Button[6];
    private Context mContext;
    private Button btn_exit;
    private SetOnClickDialogListener mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener onClickDialogListener) {
        this.mSetOnClickDialogListener = onClickDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Arguments must be present; an absent ST_DataOPT reads as 0 and highlights the first
        // option.
        DataOPT = getArguments().getInt(ST_DataOPT);
        mContext = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.clb_dialog_boot_source_select, container, false);
        initView(inflate);
        FlashPageUI();
        return inflate;
    }

    private void initView(View inflate) {
        btn_bootSource[0] = (Button) inflate.findViewById(R.id.id_hi_level);
        btn_bootSource[1] = (Button) inflate.findViewById(R.id.id_low_level);
        btn_bootSource[2] = (Button) inflate.findViewById(R.id.id_optical);
        btn_bootSource[3] = (Button) inflate.findViewById(R.id.id_coaxial);
        btn_bootSource[4] = (Button) inflate.findViewById(R.id.id_player);
        // Index 5 is an ordinary option reported through the listener like the others, unlike
        // btn_exit, which sits outside the array.
        btn_bootSource[5] = (Button) inflate.findViewById(R.id.id_close);
        btn_exit = inflate.findViewById(R.id.id_oct_exit);
        initclick();
    }

    private void initclick() {
        btn_exit.setOnClickListener(view -> getDialog().cancel());
        for (int i = 0; i < btn_bootSource.length; i++) {
            // Each button carries its index as a tag, so one lambda serves all six; tapping index
            // 2 reports (2, true).
            btn_bootSource[i].setTag(i);
            btn_bootSource[i].setOnClickListener(view -> {
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener((Integer) view.getTag(), true);
                }
                getDialog().cancel();
            });
        }
    }

    /**
     * 刷新界面UI
     */
    private void FlashPageUI() {
        for (int i = 0; i < btn_bootSource.length; i++) {
            btn_bootSource[i].setTextColor(mContext.getResources().getColor(R.color.white));
            btn_bootSource[i].setBackgroundResource(R.drawable.button_style);
        }
        // The chosen button is repainted as pressed only after every button is reset, so exactly
        // one stays highlighted.
        btn_bootSource[DataOPT].setBackgroundResource(R.drawable.btn_press);
    }

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int DataOPT, boolean Bool);
    }

}
