/*
 * Shows a two-choice mode dialog that writes 0 or 1 into the shared field
 * Data.receive_sys.SYS_CH_modle and then closes. onCreateView prepares the window and inflates the
 * layout. initView then wires the buttons, and initData highlights the current mode, so the
 * highlight reflects the shared value as it stands when the view is built. The back key is
 * swallowed, so the dialog closes only through its buttons or a touch outside.
 */
package dialogFragment;

import CustomView.SwitchButton;

import DataStructure.Data;

import android.app.DialogFragment;
import android.content.Context;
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

public class BlechangeFragment extends DialogFragment {
    private SwitchButton switchButton;
    private Button btn_handsetting, btn_automatic, btn_exit;
    private Context mcontext;
    private onclick mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(onclick onClickDialogListener) {
        this.mSetOnClickDialogListener = onClickDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent background lets the layout's own drawable give the dialog its shape. The
        // title feature is removed here, before the returned view is installed as the dialog
        // content, which is when window features can still change.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View inflate = inflater.inflate(R.layout.clb_dialog_ble_setting, container, false);
        mcontext = getActivity();
        initView(inflate);
        // initData must follow initView because it restyles the buttons that initView looks up.
        initData();
        return inflate;
    }

    private void initView(View inflate) {
        btn_handsetting = inflate.findViewById(R.id.id_handsetting);
        btn_automatic = inflate.findViewById(R.id.id_automatic);
        btn_exit = inflate.findViewById(R.id.idt_exit);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes that key, so back never cancels the
                // dialog; every other key passes through unhandled.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        btn_handsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handsetting button writes 0 into the shared Data object. The value outlives
                // the dialog, and initData reads it again the next time the dialog is built.
                Data.receive_sys.SYS_CH_modle = 0;
                getDialog().cancel();
            }
        });

        btn_automatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Data.receive_sys.SYS_CH_modle = 1;
                getDialog().cancel();
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
    }

    private void initData() {
        // Both buttons are reset first so only one ends up highlighted. Any value other than 0,
        // for example 1 or 2, highlights the automatic button.
        btn_handsetting.setBackgroundResource(R.drawable.button_style);
        btn_automatic.setBackgroundResource(R.drawable.button_style);
        if (Data.receive_sys.SYS_CH_modle == 0) {
            btn_handsetting.setBackgroundResource(R.drawable.btn_press);
        } else {
            btn_automatic.setBackgroundResource(R.drawable.btn_press);
        }
    }

    public interface onclick {
        void setBoolFlag(boolean flag);
    }
}
