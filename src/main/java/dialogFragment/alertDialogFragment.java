/*
 * Shows a confirm/cancel alert whose title, message and button labels come from the fragment
 * arguments. It reports which button was pressed to a listener, together with the caller's
 * ST_DataOPT value. onCreateView reads all arguments first, then prepares the window and inflates
 * the layout, and initView applies the texts and wires the buttons. Because the callback returns
 * DataOPT unchanged, a caller can tell several alerts apart by the value it passed in.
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
import android.widget.TextView;

import com.dsp.hy.R;

public class alertDialogFragment extends DialogFragment {
    public static final String ST_DataOPT = "ST_DataOPT";
    public static final String ST_SetMessage = "ST_SetMessage";
    public static final String ST_SetTitle = "ST_SetTitle";
    public static final String ST_SetCancelText = "ST_SetCancelText";
    public static final String ST_SetOKText = "ST_SetOKText";
    private Button BtnOK, BtnCancel;
    private TextView TVMsg;
    private TextView TVTitle;
    private SetOnClickDialogListener mSetOnClickDialogListener;
    /**
     * Opaque value supplied by the caller and echoed back in the callback; a missing key reads as
     * 0.
     */
    private int DataOPT = 1;
    private String SetMessage = "", SetTitle = "", SetCancelText = "", SetOKText = "";

    public void OnSetOnClickDialogListener(SetOnClickDialogListener onClickDialogListener) {
        this.mSetOnClickDialogListener = onClickDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DataOPT = getArguments().getInt(ST_DataOPT);
        // Null defaults mark an absent argument. initView then keeps the layout's own text, except
        // for the title, which it hides.
        SetMessage = getArguments().getString(ST_SetMessage, null);
        SetTitle = getArguments().getString(ST_SetTitle, null);
        SetCancelText = getArguments().getString(ST_SetCancelText, null);
        SetOKText = getArguments().getString(ST_SetOKText, null);
        /*去除dialogboder属性*/
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /*去除dialog标题属性*/
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View inflate = inflater.inflate(R.layout.clb_dialog_alter, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        BtnOK = inflate.findViewById(R.id.id_b_save);
        BtnCancel = inflate.findViewById(R.id.id_b_cancel);
        TVMsg = inflate.findViewById(R.id.id_tv_msg);
        TVTitle = inflate.findViewById(R.id.id_tv_title);
        // A missing title sets the view to GONE so it takes no space; an empty string instead
        // shows an empty title.
        if (SetTitle != null) TVTitle.setText(SetTitle);
        else TVTitle.setVisibility(View.GONE);
        if (SetMessage != null) TVMsg.setText(SetMessage);
        if (SetOKText != null) BtnOK.setText(SetOKText);
        if (SetCancelText != null) BtnCancel.setText(SetCancelText);

        BtnOK.setTextColor(getResources().getColor(R.color.dialog_btn_text_normal_color));
        BtnCancel.setTextColor(getResources().getColor(R.color.dialog_btn_text_normal_color));
        BtnOK.setOnClickListener(v -> {
            getDialog().cancel();
            // OK reports true and Cancel reports false. Both report after cancel has been called,
            // and only if a listener is registered.
            if (mSetOnClickDialogListener != null) mSetOnClickDialogListener.onClickDialogListener(DataOPT, true);
        });
        BtnCancel.setOnClickListener(v -> {
            getDialog().cancel();
            if (mSetOnClickDialogListener != null) mSetOnClickDialogListener.onClickDialogListener(DataOPT, false);
        });

        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Because the back key is consumed, the dialog closes only through a button or an
            // outside touch, and the outside touch fires no callback.
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int DataOPT, boolean Bool);
    }
}
