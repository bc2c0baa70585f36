/*
 * Password dialog that switches the app between its encrypted and unencrypted states, tracked by
 * Common.Encrypt. FlashPageUI picks the title and message for the current state and shows the
 * clear button only when encrypted. Saving a new password stores it in Common.Encrypt_Pwd and
 * Data.receive_sys.Pawss; saving while encrypted compares against Pawss and unlocks on a match.
 * After either change a broadcast asks the screens to refresh, the dialog closes and the listener
 * is told.
 */
package dialogFragment;

import CustomView.ToolUitl;

import DataStructure.Data;

import activity.main.homeScreenInfo;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;

public class encryptDialogFragment extends DialogFragment {
    private OnEncryptDialogFragmentClickListener onEncryptDialogFragmentClickListener;
    private Button BtnCancel;
    private Button BtnClear;
    private Button BtnSave;
    private EditText ET_Encrypt;
    /**
     * Static application context, set in onCreateView and used for strings and toasts.
     */
    private static Context mContext;
    private TextView txt_Msg;
    private TextView txt_Title;

    public void onEncryptDialogFragmentClickListener(OnEncryptDialogFragmentClickListener onEncryptDialogFragmentClickListener) {
        this.onEncryptDialogFragmentClickListener = onEncryptDialogFragmentClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.encrypt_dialog, container, false);
        initView(view);
        initClick();
        FlashPageUI();
        return view;
    }

    /**
     * Must run after initView, because it sets the views found there.
     */
    private void FlashPageUI() {
        if (Common.Encrypt) {
            BtnClear.setVisibility(View.VISIBLE);
            txt_Title.setText(mContext.getResources().getString(R.string.enter_decrypt_pwd));
            txt_Msg.setText(mContext.getResources().getString(R.string.decrypt));
        } else {
            BtnClear.setVisibility(View.INVISIBLE);
            txt_Title.setText(mContext.getResources().getString(R.string.enter_encrypt_pwd));
            txt_Msg.setText(mContext.getResources().getString(R.string.encrypt));
        }
    }

    private void initView(View view) {
        txt_Msg = (TextView) view.findViewById(R.id.id_text_msg);
        BtnCancel = (Button) view.findViewById(R.id.id_b_cancle);
        BtnSave = (Button) view.findViewById(R.id.id_b_save);
        ET_Encrypt = (EditText) view.findViewById(R.id.id_et_encrypt_edit);
        txt_Title = (TextView) view.findViewById(R.id.id_text_title);
        BtnClear = (Button) view.findViewById(R.id.id_clear);

    }

    private void initClick() {

        BtnSave.setOnClickListener(view -> {

            // Fewer than 6 characters keeps the dialog open and only shows a toast.
            if (ET_Encrypt.getText().length() < 6) {
                ToolUitl.showShortToast(mContext, mContext.getString(R.string.four_pwd));
                return;
            }

            else {

                String pwdStr = String.valueOf(ET_Encrypt.getText());  ///输入的密码
                // Bytes in the platform default charset; digits take one byte each.
                byte[] byteEncpted = pwdStr.getBytes();

                if (Common.Encrypt == false){
                    // Copies one byte per slot of Common.Encrypt_Pwd, taken from the start of the
                    // password.
                    for (int i =0;i<Common.Encrypt_Pwd.length ;i++)
                        Common.Encrypt_Pwd[i] = byteEncpted[i];

                    // The text is parsed as a decimal int, so leading zeros vanish: "001234"
                    // stores 1234.
                    Data.receive_sys.Pawss = Integer.valueOf(pwdStr);
                    Common.Encrypt= true;
                }
            else {
                    // The check is numeric, so "0123456" unlocks a password set as "123456", since
                    // both parse to 123456.
                    if (Data.receive_sys.Pawss == Integer.valueOf(pwdStr)) {
                        // Integer.valueOf("000000") is 0, so the stored password is reset to zero.
                        Data.receive_sys.Pawss = Integer.valueOf("000000");
                        Common.Encrypt= false;
                    }
                    else {
                        ToolUitl.showShortToast(mContext, mContext.getString(R.string.pwd_is_true));
                        return;
                    }
                }

                // Reached only after a lock or a successful unlock; receivers of this action get
                // homeScreenInfo.UI_AllPage under "notify".
                Intent intent = new Intent();// 创建Intent对象
                intent.setAction("freshen_BroadcastReceiver");
                intent.putExtra("notify", homeScreenInfo.UI_AllPage);
                mContext.sendBroadcast(intent);

                // The dialog closes before the listener runs; the codes sent are (0, true) for
                // save, (1, true) for clear and (0, false) for cancel.
                getDialog().cancel();
                if (onEncryptDialogFragmentClickListener != null)
                    onEncryptDialogFragmentClickListener.onEncrypt(0, true);//通知监听器
            }
        });

        // Clear changes neither Common.Encrypt nor Pawss here; it only reports pos 1 to the
        // listener.
        BtnClear.setOnClickListener(view -> {
            getDialog().cancel();
            if (onEncryptDialogFragmentClickListener != null)
                onEncryptDialogFragmentClickListener.onEncrypt(1, true);//通知监听器
        });

        BtnCancel.setOnClickListener(view -> {

            getDialog().cancel();
            if (onEncryptDialogFragmentClickListener != null)
                onEncryptDialogFragmentClickListener.onEncrypt(0, false);//通知监听器
        });
    }

    //dialog关闭回调
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    public interface OnEncryptDialogFragmentClickListener {
        void onEncrypt(int pos, boolean isOk);
    }
}
