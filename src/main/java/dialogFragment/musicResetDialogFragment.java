/*
 * Yes/no confirmation dialog. Both buttons close the dialog and then report DataOPT to the
 * listener, with load true for OK and false for Cancel. Back is consumed, and a touch outside
 * closes the dialog without any callback.
 */
package dialogFragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dsp.hy.R;

public class musicResetDialogFragment extends DialogFragment {
    public static final String ST_DataOPT = "ST_DataOPT";
    private Button BtnOK;
    private Button BtnCancel;
    /**
     * Nothing in this class reassigns it, so every callback carries 1; ST_DataOPT is not read
     * here.
     */
    private int DataOPT = 1;


    public interface SetOnClickDialogListener {
        public void onClickDialogListener(int num, boolean load);
    }

    private SetOnClickDialogListener mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
        mSetOnClickDialogListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.clb_dialog_reset, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        BtnOK = (Button) view.findViewById(R.id.id_b_save);
        BtnCancel = (Button) view.findViewById(R.id.id_b_cancel);

        // Both buttons start with the normal dialog text colour.
        BtnOK.setTextColor(getResources().getColor(R.color.dialog_btn_text_normal_color));
        BtnCancel.setTextColor(getResources().getColor(R.color.dialog_btn_text_normal_color));

        // The callback runs after cancel(), so the listener runs while the dialog is already
        // closing.
        BtnOK.setOnClickListener(view1 -> {
            getDialog().cancel();
            if (mSetOnClickDialogListener != null) {
                mSetOnClickDialogListener.onClickDialogListener(DataOPT, true);
            }
        });

        BtnCancel.setOnClickListener(view12 -> {
            getDialog().cancel();
            if (mSetOnClickDialogListener != null) {
                mSetOnClickDialogListener.onClickDialogListener(DataOPT, false);
            }
        });

        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
