/*
 * Picker for one of ten noise-gate presets. The current preset in Data.receive_sys.Noise is
 * highlighted on open. Tapping a preset reports its index with true and closes the dialog, while
 * the exit button closes it without a callback.
 */
package dialogFragment;

import DataStructure.Data;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dsp.hy.R;

public class noiseSelectDialogFragment extends DialogFragment {
    public static final String ST_DataOPT = "ST_DataOPT";// 显示状态
    public static final String ST_Data = "Data";// 数据
    private Button btn_exit;
    /**
     * The array index is both the preset number sent to the listener and the
     * Data.receive_sys.Noise value that gets highlighted.
     */
    private Button[] btn_noise = new Button[10];// 噪声门预设
    private int maxOct = 10;


    public interface SetOnClickDialogListener {
        public void onClickDialogListener(int id, boolean b);
    }

    private SetOnClickDialogListener mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
        mSetOnClickDialogListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_noise_select, container, false);

        initView(view);

        FlashPageUI();

        return view;
    }

    private void initView(View view) {

        btn_noise[0] = (Button) view.findViewById(R.id.id_noise_1);
        btn_noise[1] = (Button) view.findViewById(R.id.id_noise_2);
        btn_noise[2] = (Button) view.findViewById(R.id.id_noise_3);
        btn_noise[3] = (Button) view.findViewById(R.id.id_noise_4);
        btn_noise[4] = (Button) view.findViewById(R.id.id_noise_5);
        btn_noise[5] = (Button) view.findViewById(R.id.id_noise_6);
        btn_noise[6] = (Button) view.findViewById(R.id.id_noise_7);
        btn_noise[7] = (Button) view.findViewById(R.id.id_noise_8);
        btn_noise[8] = (Button) view.findViewById(R.id.id_noise_9);
        btn_noise[9] = (Button) view.findViewById(R.id.id_noise_10);

        btn_exit = (Button) view.findViewById(R.id.id_oct_exit);

        initclick();
    }

    private void initclick() {
        btn_exit.setOnClickListener(v -> getDialog().cancel());

        for (int i = 0; i < btn_noise.length; i++) {
            btn_noise[i].setTag(i);
            // The index is read from the tag; from this class the second argument is always true.
            btn_noise[i].setOnClickListener(view -> {
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener((int) view.getTag(), true);
                }
                getDialog().cancel();
            });
        }
    }

    /**
     * Sets every button to the normal style first, then marks only the current preset as pressed.
     */
    private void FlashPageUI() {

        for (Button aNoise : btn_noise) {
            aNoise.setTextColor(getResources().getColor(R.color.white));
            aNoise.setBackgroundResource(R.drawable.button_style);
        }

        // Clamps a too-large preset to the last button and writes it back to the shared data
        // before indexing; for example, Noise 12 becomes 9.
        if (Data.receive_sys.Noise >= btn_noise.length) {
            Data.receive_sys.Noise = btn_noise.length - 1;
        }

        btn_noise[Data.receive_sys.Noise].setBackgroundResource(R.drawable.btn_press);
    }
}
