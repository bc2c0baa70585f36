/*
 * Shows the same kind of confirm/cancel alert as alertDialogFragment, with the same layout,
 * argument keys and callback shape, so callers fill the arguments the same way. onCreateView reads
 * the caller's DataOPT, title, message and button labels from the arguments, prepares the window,
 * inflates the layout and hands off to initView. initView applies the supplied texts and keeps the
 * layout text for any missing label. It also wires both buttons to cancel and then report, and
 * swallows the back key.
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

public class alertFactoryDialogFragment extends DialogFragment {
    public static final String ST_DataOPT = "ST_DataOPT";
    public static final String ST_SetCancelText = "ST_SetCancelText";
    public static final String ST_SetMessage = "ST_SetMessage";
    public static final String ST_SetOKText = "ST_SetOKText";
    public static final String ST_SetTitle = "ST_SetTitle";
    private Button BtnCancel;
    private Button BtnOK;
    private int DataOPT = 1;
    private TextView TVMsg;
    private TextView TVTitle;
    private SetOnClickDialogListener mSetOnClickDialogListener;
    private String SetCancelText = "";
    private String SetMessage = "";
    private String SetOKText = "";
    private String SetTitle = "";

    public void OnSetOnClickDialogListener(SetOnClickDialogListener onClickDialogListener) {
        this.mSetOnClickDialogListener = onClickDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keys are written as literals that match the ST_ constants above. Changing a constant
        // without changing the literal here would silently read defaults, 0 or null.
        this.DataOPT = getArguments().getInt("ST_DataOPT");
        this.SetMessage = getArguments().getString("ST_SetMessage", null);
        this.SetTitle = getArguments().getString("ST_SetTitle", null);
        this.SetCancelText = getArguments().getString("ST_SetCancelText", null);
        // Passing null as the default means an absent key leaves the field null, replacing the
        // empty-string initializer; initView tests for exactly that null.
        this.SetOKText = getArguments().getString("ST_SetOKText", null);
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
        this.BtnOK = (Button) inflate.findViewById(R.id.id_b_save);
        this.BtnCancel = (Button) inflate.findViewById(R.id.id_b_cancel);
        this.TVMsg = (TextView) inflate.findViewById(R.id.id_tv_msg);
        this.TVTitle = (TextView) inflate.findViewById(R.id.id_tv_title);
        // Without a title the view is GONE, so the message sits at the top; an explicitly empty
        // title keeps the space.
        if (this.SetTitle != null) {
            this.TVTitle.setText(this.SetTitle);
        } else {
            this.TVTitle.setVisibility(View.GONE);
        }
        if (this.SetMessage != null) {
            this.TVMsg.setText(this.SetMessage);
        }
        if (this.SetOKText != null) {
            this.BtnOK.setText(this.SetOKText);
        }
        if (this.SetCancelText != null) {
            this.BtnCancel.setText(this.SetCancelText);
        }
        // Both buttons get the same normal text colour each time the view is built, whatever
        // colour the layout gives them.
        BtnOK.setTextColor(getResources().getColor(R.color.dialog_btn_text_normal_color));
        BtnCancel.setTextColor(getResources().getColor(R.color.dialog_btn_text_normal_color));
        BtnOK.setOnClickListener(v -> {
            // Cancel runs before the callback. The listener receives DataOPT unchanged with true
            // here and false from the cancel button; for example, an alert opened with DataOPT 5
            // reports (5, true) on OK.
            getDialog().cancel();
            if (alertFactoryDialogFragment.this.mSetOnClickDialogListener != null) {
                alertFactoryDialogFragment.this.mSetOnClickDialogListener.onClickDialogListener(alertFactoryDialogFragment.this.DataOPT, true);
            }
        });
        BtnCancel.setOnClickListener(v -> {
            getDialog().cancel();
            if (alertFactoryDialogFragment.this.mSetOnClickDialogListener != null) {
                alertFactoryDialogFragment.this.mSetOnClickDialogListener.onClickDialogListener(alertFactoryDialogFragment.this.DataOPT, false);
            }
        });
        // Back is consumed, so only the buttons or a tap outside can close the alert, and a tap
        // outside cancels without any callback.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int DataOPT, boolean Bool);
    }
}
