/*
 * Two-option picker for a mixer input source. onCreateView reads the current option from
 * ST_DataOPT, builds the view and highlights that option. Tapping an option reports its index, 0
 * or 1, to the listener and closes the dialog; the cancel button only closes it.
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

public class mixerInputsourceDialogFragment extends DialogFragment {
    public static final String ST_Data = "Data";// 数据
    public static final String ST_DataOPT = "ST_DataOPT";// 显示状态


    /**
     * Indices 0 and 1 are both the values reported to the listener and the values ST_DataOPT may
     * hold.
     */
    private Button[] btn_mixersource = new Button[2];// 高电平，关闭
    private Button btn_cancel;
    private int DataOPT = 1;

    private Context mContext;


    public interface SetOnClickDialogListener {
        public void onClickDialogListener(int id);
    }

    private SetOnClickDialogListener mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
        mSetOnClickDialogListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Used as an index into btn_mixersource, so it must be 0 or 1. A missing key reads as 0,
        // which replaces the initializer's 1.
        DataOPT = getArguments().getInt(ST_DataOPT);
        mContext = getActivity();
        //删头部
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.clb_dialog_mixer_source, container, false);

        initView(view);

        FlashPageUI();

        return view;
    }

    private void initView(View view) {

        btn_mixersource[0] = (Button) view.findViewById(R.id.id_hi_level);
        btn_mixersource[1] = (Button) view.findViewById(R.id.id_close);
        btn_cancel = (Button) view.findViewById(R.id.id_btn_cancel);


        initclick();
    }

    private void initclick() {
        for (int i = 0; i < btn_mixersource.length; i++) {
            btn_mixersource[i].setTag(i);
            // The index comes from the view tag set just above. With no listener set, the click
            // only closes the dialog.
            btn_mixersource[i].setOnClickListener(view -> {
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener((int) view.getTag());
                }

                // Cancel follows the callback, so each option tap ends the dialog.
                getDialog().cancel();
            });
        }

        btn_cancel.setOnClickListener(view -> getDialog().cancel());
    }

    /**
     * Resets both buttons to the normal style with white text, then gives the current option the
     * pressed background, so exactly one appears selected.
     */
    private void FlashPageUI() {

        for (Button aButton_Nor_sel : btn_mixersource) {
            aButton_Nor_sel.setTextColor(mContext.getResources().getColor(R.color.white));
            aButton_Nor_sel.setBackgroundResource(R.drawable.button_style);
        }
        btn_mixersource[DataOPT].setBackgroundResource(R.drawable.btn_press);
    }

}
