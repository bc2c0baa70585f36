/*
 * Presents seven input-source buttons in a dialog and highlights the one whose index arrives in
 * the arguments under ST_DataOPT. A tapped button's index is reported to a registered listener
 * before the dialog closes. onCreateView reads the arguments and inflates the layout; initView
 * fills the button array and wires clicks, and FlashPageUI paints the highlight. The reported
 * index is the button's array position, so the order in initView defines the numbering shared with
 * the caller.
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

public class InputSourceSelectDialogFragment extends DialogFragment {
    public static final String ST_Data = "Data";
    public static final String ST_DataOPT = "ST_DataOPT";
    /**
     * Index of the highlighted button. It must be in 0..6 because FlashPageUI indexes the array
     * with it directly.
     */
    private int DataOPT = 1;
    private final Button[] btn_inputsource = new Button[7];
    private Button btn_cancel;
    private SetOnClickDialogListener mSetOnClickDialogListener;
    private Context mContext;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener onClickDialogListener) {
        this.mSetOnClickDialogListener = onClickDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Arguments must be set before the dialog is shown. A missing ST_DataOPT key yields 0,
        // which highlights the first button.
        DataOPT = getArguments().getInt(ST_DataOPT);
        mContext = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.clb_dialog_inputsource_select, container, false);
        initView(inflate);
        FlashPageUI();
        return inflate;
    }

    private void initView(View inflate) {
        btn_inputsource[0] = (Button) inflate.findViewById(R.id.id_high);
        btn_inputsource[1] = (Button) inflate.findViewById(R.id.id_aux);
        btn_inputsource[2] = (Button) inflate.findViewById(R.id.id_bt);
        btn_inputsource[3] = (Button) inflate.findViewById(R.id.id_optical);
        btn_inputsource[4] = (Button) inflate.findViewById(R.id.id_coaxial);
        btn_inputsource[5] = (Button) inflate.findViewById(R.id.id_player);
        btn_inputsource[6] = (Button) inflate.findViewById(R.id.id_usb_audio);
        btn_cancel = (Button) inflate.findViewById(R.id.id_cancel);
        initclick();
    }

    private void initclick() {
        for (int i = 0; i < btn_inputsource.length; i++) {
            // The tag carries the index into the shared lambda; for example, tapping the button
            // stored at index 3 reports 3.
            btn_inputsource[i].setTag(i);
            btn_inputsource[i].setOnClickListener(view -> {
                if (mSetOnClickDialogListener != null) {
                    // The listener runs before cancel, so it sees the choice while the dialog is
                    // still up. With no listener registered, a tap only closes the dialog.
                    mSetOnClickDialogListener.onClickDialogListener((Integer) view.getTag(), true);
                }
                getDialog().cancel();
            });
        }
        // The cancel button closes the dialog without any callback, so the caller hears nothing
        // for this path.
        btn_cancel.setOnClickListener(view -> getDialog().cancel());
    }

    private void FlashPageUI() {
        for (int i = 0; i < btn_inputsource.length; i++) {
            // Every button is first reset to white text and the normal style, then the selected
            // one is overdrawn with the pressed drawable.
            btn_inputsource[i].setTextColor(mContext.getResources().getColor(R.color.white));
            btn_inputsource[i].setBackgroundResource(R.drawable.button_style);
        }
        btn_inputsource[DataOPT].setBackgroundResource(R.drawable.btn_press);
    }

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int DataOPT, boolean Bool);
    }
}
