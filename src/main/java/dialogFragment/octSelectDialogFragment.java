/*
 * Shows a dialog of nine slope buttons for the current output channel and reports which one is
 * tapped. onCreateView reads the mode from the arguments, inflates the layout, wires the buttons
 * in initView and then sets the title and highlight in FlashPageUI. Each button's tag holds its
 * index, 0 to 8, and that index is passed to the registered listener just before the dialog
 * closes.
 */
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

public class octSelectDialogFragment extends DialogFragment {
    /**
     * Static, so a value set before showing is shared by every instance; the button whose label
     * equals it is highlighted.
     */
    public static String selectData;
    private SetOnClickDialogListener mSetOnClickDialogListener;
    private Button[] btn_oct = new Button[9];
    private Button btn_exit;
    private TextView title_oct;
    private int DataOPT = 1;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mListen) {
        this.mSetOnClickDialogListener = mListen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Arguments must be set before the dialog is shown; a null bundle throws here, and a
        // bundle without ST_DataOPT reads as 0, which is DataOPT_HP.
        DataOPT = getArguments().getInt(ST_DataOPT);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.clb_dialog_oct_select, container, false);
        initView(view);
        FlashPageUI();
        return view;
    }

    private void initView(View view) {

        title_oct = view.findViewById(R.id.id_oct_title);

        btn_oct[0] = view.findViewById(R.id.id_oct_1);
        btn_oct[1] = view.findViewById(R.id.id_oct_2);
        btn_oct[2] = view.findViewById(R.id.id_oct_3);
        btn_oct[3] = view.findViewById(R.id.id_oct_4);
        btn_oct[4] = view.findViewById(R.id.id_oct_5);
        btn_oct[5] = view.findViewById(R.id.id_oct_6);
        btn_oct[6] = view.findViewById(R.id.id_oct_7);
        btn_oct[7] = view.findViewById(R.id.id_oct_8);
        btn_oct[8] = view.findViewById(R.id.id_oct_9);

        btn_exit = view.findViewById(R.id.id_oct_exit);

        for (int i = 0; i < btn_oct.length; i++) {
            // The index stored as the tag is the value the click handler later sends to the
            // listener.
            btn_oct[i].setTag(i);
        }


        initclick();

    }

    private void initclick() {
        btn_exit.setOnClickListener(v -> getDialog().cancel());

        for (int i = 0; i < btn_oct.length; i++) {
            btn_oct[i].setOnClickListener(view -> {
                if (mSetOnClickDialogListener != null) {
                    // The listener is optional; the dialog closes whether or not one is
                    // registered.
                    mSetOnClickDialogListener.onClickDialogListener(((Integer) view.getTag()));
                }
                getDialog().cancel();
            });
        }
    }

    private void FlashPageUI() {
        // OutputChannel is zero-based, so channel 0 is titled CH1.
        String Title = "CH" + (Common.OutputChannel + 1);
        if (DataOPT == DataOPT_HP) {
            title_oct.setText(Title + " " + getResources().getString(R.string.highPassslope));
        } else {
            title_oct.setText(Title + " " + getResources().getString(R.string.lowPassslope));
        }

        for (int i = 0; i < btn_oct.length; i++) {
            // Matching is on the button's visible text, so selectData must equal a label exactly;
            // a null or unmatched value leaves every button unhighlighted.
            if (btn_oct[i].getText().equals(selectData)) {
                btn_oct[i].setBackgroundColor(getActivity().getResources().getColor(R.color.color_009D3C));
            }
        }
    }

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int value);
    }

    public static final String ST_Data = "Data";
    public static final int DataOPT_LP = 1;
    public static final int DataOPT_HP = 0;
    public static final String ST_DataOPT = "ST_DataOPT";
}
