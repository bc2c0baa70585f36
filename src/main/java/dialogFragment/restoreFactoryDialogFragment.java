/*
 * Two-button confirmation for a factory restore. Confirm reports true and cancel reports false,
 * and each closes the dialog before calling the listener. The back key is consumed so it cannot
 * close the dialog, though a touch outside still cancels it with no callback.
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

public class restoreFactoryDialogFragment extends DialogFragment {
    private Button BtnOK, BtnCancel;
    private SetOnClickDialogListener mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mListen) {
        this.mSetOnClickDialogListener = mListen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside closes the dialog through cancel without notifying the listener.
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.clb_dialog_restore_factory, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        BtnOK = v.findViewById(R.id.id_b_save);
        BtnCancel = v.findViewById(R.id.id_b_cancel);

        BtnOK.setOnClickListener(view -> {
            // The dialog closes before the callback; with no listener registered the tap only
            // closes it.
            getDialog().cancel();
            if (mSetOnClickDialogListener != null) {
                mSetOnClickDialogListener.onClickDialogListener(true);
            }

        });

        BtnCancel.setOnClickListener(view -> {

            getDialog().cancel();
            if (mSetOnClickDialogListener != null) {
                mSetOnClickDialogListener.onClickDialogListener(false);
            }


        });

        //dialog不可用返回键退出
        getDialog().setOnKeyListener((dialog, keyCode, keyEvent) -> {
            // Consumes both the down and up events of the back key; other keys are left to default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
    }


    public interface SetOnClickDialogListener {
        /**
         * Reports true for confirm and false for cancel.
         */
        void onClickDialogListener(boolean value);
    }

}
