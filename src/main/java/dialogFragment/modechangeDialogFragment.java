/*
 * Toggle dialog for the shared Data.receive_sys.Waitmode flag. The switch starts from the flag's
 * value, and each toggle flips the flag between 0 and 1. Back is consumed, but a touch outside
 * closes the dialog.
 */
package dialogFragment;

import CustomView.SwitchButton;

import DataStructure.Data;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dsp.hy.R;

public class modechangeDialogFragment extends DialogFragment {

    private SwitchButton switchButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.clb_dialog_mode_change, container, false);

        initView(view);
        initData();
        initClick();

        return view;
    }

    private void initView(View view) {

        switchButton = (SwitchButton) view.findViewById(R.id.id_img_switch);

        // Flips Waitmode itself rather than using on; a 0 becomes 1 and any other value becomes 0.
        switchButton.setOnToggleChanged(on -> {
            if (Data.receive_sys.Waitmode == 0) {
                Data.receive_sys.Waitmode = 1;
            }else {
                Data.receive_sys.Waitmode = 0;
            }
        });

        // Consuming back leaves an outside touch as the only way to close the dialog.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void initData() {

        // A Waitmode of 0 shows the switch off; any other value shows it on.
        if (Data.receive_sys.Waitmode == 0){
            switchButton.setToggleOff();
        }else {
            switchButton.setToggleOn();
        }

    }

    private void initClick() {

    }
}
