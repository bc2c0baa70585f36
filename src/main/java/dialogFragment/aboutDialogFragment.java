package dialogFragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;

public class aboutDialogFragment extends DialogFragment {

    private TextView TV_MCU_Version_Menu, TV_SoftVersion_Menu, TV_CopyRight_Menu, bt_version;
    private Button AboutSure;
    private SetOnClickDialogListener mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener onClickDialogListener) {
        this.mSetOnClickDialogListener = onClickDialogListener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*去除dialogboder属性*/
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /*去除dialog标题属性*/
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.clb_dialog_about, container, false);
        // initData and initClick have empty bodies, so all text and the click handler are set
        // inside initView.
        initView(inflate);
        initData();
        initClick();
        return inflate;
    }

    private void initView(View inflate) {
        AboutSure = inflate.findViewById(R.id.id_b_about_ok);
        TV_MCU_Version_Menu = inflate.findViewById(R.id.id_tv_device_version);
        TV_SoftVersion_Menu = inflate.findViewById(R.id.id_tv_soft_version);
        TV_CopyRight_Menu = inflate.findViewById(R.id.id_tv_copyright);
        bt_version = inflate.findViewById(R.id.id_tv_bt_version);
        // Common.DeviceVerString is concatenated as is, so whatever it holds when the dialog opens
        // is shown. A later change appears only when the dialog is rebuilt, and a null prints as
        // the text null.
        TV_MCU_Version_Menu.setText(getResources().getString(R.string.device_version) + Common.DeviceVerString);
        TV_SoftVersion_Menu.setText(getResources().getString(R.string.Software_version) + "V1.0.3");
        TV_CopyRight_Menu.setText("Copyright\u00A9 2025" + " Acme.ALL Rights Reserved");
        bt_version.setText(getResources().getString(R.string.BT_version) + Common.About_Bt_version);
        AboutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener runs. The 0 argument carries no
                // selection, only the fact that confirm was pressed.
                getDialog().cancel();
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener(0, true);
                }
            }

        });
    }

    private void initClick() {
    }

    private void initData() {
    }

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int DataOPT, boolean Bool);
    }
}
