/*
 * Confirmation dialog for deleting a stored effect: the delete button notifies the registered
 * listener and then closes, while the cancel button only closes. The listener field is read only
 * on click, so the caller can register it after show as long as that happens before the user taps.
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

public class deleteEffectDialogFragment extends DialogFragment {

    private Button btn_cancel;
    private Button btn_delete;
    private OnUserGroupDeleteDialogFragmentClickListener mUserGroupDeleteListener;

    public void OnSetUserGroupDeleteDialogFragmentChangeListener(OnUserGroupDeleteDialogFragmentClickListener mUserGroupDeleteListener) {
        this.mUserGroupDeleteListener = mUserGroupDeleteListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.clb_user_group_del_dialog, container, false);
        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initView(View view) {

        btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancle);
    }


    private void initClick() {

       // The listener always receives (0, true); a null listener is allowed, and the dialog still
       // closes.
       btn_delete.setOnClickListener(view -> {
           if (mUserGroupDeleteListener != null)
               mUserGroupDeleteListener.onUserGroupDeleteListener(0, true);
           getDialog().cancel();
       });

      // Cancel closes without any callback, so the caller is not told the user backed out.
      btn_cancel.setOnClickListener(view -> getDialog().cancel());
    }


    private void initData() {


    }

    public interface OnUserGroupDeleteDialogFragmentClickListener {
        void onUserGroupDeleteListener(int dataOPT, boolean isOk);
    }


}
