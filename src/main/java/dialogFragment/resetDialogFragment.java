/*
 * Confirm dialog offering reset, clear or cancel. Each button closes the dialog first and then
 * reports through the listener: (0, true) for reset, (1, true) for clear and (0, false) for
 * cancel. The back key is swallowed, while a touch outside still closes the dialog with no
 * callback.
 */
package dialogFragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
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

public class resetDialogFragment extends DialogFragment {
    private Button BtnOK, BtnCancel, BtnClear;
    private SetOnClickDialogListener mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mListen) {
        this.mSetOnClickDialogListener = mListen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside dismisses the dialog through cancel and never calls the listener, so
        // callers get no callback for that kind of close.
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.dialog_reset, container, false);
        initView(v);
        initData();
        initClick();
        return v;
    }

    private void initView(View view) {
        BtnOK = view.findViewById(R.id.id_b_reset);
        BtnCancel = view.findViewById(R.id.id_b_cancel);
        BtnClear = view.findViewById(R.id.id_b_clear);

        BtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
                // Value 0 with true means reset; the cancel button also sends value 0, but with
                // false.
                if (mSetOnClickDialogListener != null) {
                    resetDialogFragment.this.mSetOnClickDialogListener
                            .onClickDialogListener(0, true);
                }

            }
        });
        BtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
                if (mSetOnClickDialogListener != null) {
                    // Value 1 tells clear apart from reset; both report true.
                    resetDialogFragment.this.mSetOnClickDialogListener
                            .onClickDialogListener(1, true);
                }

            }
        });

        BtnCancel.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
                if (mSetOnClickDialogListener != null) {
                    resetDialogFragment.this.mSetOnClickDialogListener
                            .onClickDialogListener(0, false);
                }

            }
        });
        //dialog不可用返回键退出
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes both the down and up events of the back key, so it
                // cannot close the dialog; other keys fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    private void initData() {

    }

    private void initClick() {

    }

    public interface SetOnClickDialogListener {
        /**
         * The boolean is false only for cancel; value is 0 for reset and cancel, and 1 for clear.
         */
        void onClickDialogListener(int value, boolean select); //取消便是False 恢复出厂是 True
    }


}
