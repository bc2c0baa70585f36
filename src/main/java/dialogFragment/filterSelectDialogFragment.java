/*
 * Dialog offering three filter choices for the current output channel, either high-pass or
 * low-pass. The caller passes the type in the arguments Bundle under ST_DataOPT, may set
 * selectData to highlight the button whose text matches, and registers a listener that receives
 * the index of the tapped button. Each tap reports once and closes the dialog.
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

public class filterSelectDialogFragment extends DialogFragment {
    private SetOnClickDialogListener mSetOnClickDialogListener;
    private Button []btn_filter=new Button[3];
    private Button btn_exit;
    private TextView title_filter;
    /**
     * Overwritten from the arguments in onCreateView; getInt gives 0 for a missing key, which
     * selects high-pass.
     */
    private int DataOPT = 1; //0-HPF; 1-LPF
    public final static int DataOPT_HP = 0;
    public final static int DataOPT_LP = 1;
    /**
     * Must be set before the view is created, since FlashPageUI compares it with the button labels
     * only once.
     */
    public String selectData;
    public static final String ST_DataOPT = "ST_DataOPT";
    public static final String ST_Data = "Data";


    public void OnSetOnClickDialogListener(SetOnClickDialogListener mSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mSetOnClickDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle args = getArguments();
        // getArguments must not be null here, so the dialog has to be created with a Bundle.
        DataOPT = args.getInt(ST_DataOPT);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_filter_select, container, false);
        initView(view);
        FlashPageUI();
        return view;
    }

    private void initView(View view) {
        title_filter= (TextView) view.findViewById(R.id.id_filter_title);
        btn_filter[0] = (Button) view.findViewById(R.id.id_filter_1);
        btn_filter[1]= (Button) view.findViewById(R.id.id_filter_2);
        btn_filter[2] = (Button) view.findViewById(R.id.id_filter_3);
        btn_exit = (Button) view.findViewById(R.id.id_oct_exit);

        // Listeners are attached here, inside initView, once all buttons have been found.
        initclick();
    }

    private void initclick() {
        btn_exit.setOnClickListener(view -> getDialog().cancel());
        for (int i = 0; i < btn_filter.length; i++) {
            btn_filter[i].setTag(i);
            // The tag set above is the button's index 0..2, which the listener receives as select.
            btn_filter[i].setOnClickListener(view -> {
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener((Integer) view.getTag());
                }
                getDialog().cancel();
            });
        }

    }

    private void FlashPageUI() {
        // OutputChannel is zero-based, so channel 0 is titled "CH1".
        String TitleText = "CH"+(Common.OutputChannel+1);
        if (DataOPT == DataOPT_HP)
            title_filter.setText(TitleText + " " + getResources().getString(R.string.highPassfilter));
        else
            title_filter.setText(TitleText + " " + getResources().getString(R.string.lowPassfilter));

        for (int i = 0; i < btn_filter.length; i++) {
            // Only a matching button is recolored; the others keep their layout background, and a
            // null selectData matches none.
            if(btn_filter[i].getText().equals(selectData))
                btn_filter[i].setBackgroundColor(getContext().getResources().getColor(R.color.color_009D3C));
        }

    }
    public interface SetOnClickDialogListener {
        void onClickDialogListener(int select);
    }
}
