/*
 * Dialog offering left/right copy choices. The first button reports true and the second reports
 * false through SetOnClickDialogListener. The third reports nothing. Every button, like the exit
 * button, closes the dialog.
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

import com.dsp.hy.R;

public class linkLTRDialogFragment extends DialogFragment {
    private Button btn_exit;
    /**
     * Each of the three choice buttons stores its array index as its view tag, and the shared
     * click handler switches on that tag.
     */
    private Button[] B_Item = new Button[3];
    private SetOnClickDialogListener mSetOnClickDialogListener;


    public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
        mSetOnClickDialogListener = listener;
    }


    public interface SetOnClickDialogListener {
        public void onClickDialogListener(boolean LeftisCopy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_link_copy_leftright, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        btn_exit = (Button) view.findViewById(R.id.id_dialog_exit);
        btn_exit.setOnClickListener(v -> getDialog().cancel());

        B_Item[0] = (Button) view.findViewById(R.id.id_dialog_btn0);
        B_Item[1] = (Button) view.findViewById(R.id.id_dialog_btn1);
        B_Item[2] = (Button) view.findViewById(R.id.id_dialog_btn2);

        for (int i = 0; i < B_Item.length; i++) {
            B_Item[i].setTag(i);

            // The handler reads the index from the tag instead of capturing i. The listener is
            // optional: with none set, a click still closes the dialog.
            B_Item[i].setOnClickListener(v -> {
                int id = (Integer) v.getTag();

                // Index 2 matches no case, so that button only closes the dialog.
                switch (id) {
                    case 0:
                        if (mSetOnClickDialogListener != null)
                            mSetOnClickDialogListener.onClickDialogListener(true);
                        break;
                    case 1:
                        if (mSetOnClickDialogListener != null)
                            mSetOnClickDialogListener.onClickDialogListener(false);
                        break;
                }
                // Cancel runs after the callback, so the listener learns the choice before the
                // dialog goes away.
                getDialog().cancel();
            });
        }
    }
}
