package activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dsp.hy.R;

/**
 * The menu that drops down from the home screen's menu button. Each item hands its own click
 * to the listener, which tells them apart by id.
 */
public class popWinShare extends PopupWindow {

    public popWinShare(Activity activity, View.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_popwin_share, null);
        int[] items = {R.id.expect_css, R.id.expect_ble_change, R.id.expect_main_src,
                R.id.expect_inputsource_volume, R.id.expect_restory, R.id.expect_encrypt,
                R.id.expect_notise, R.id.expect_mode_sel, R.id.expect_boot, R.id.expect_About,
                R.id.expect_exit};
        for (int id : items) {
            view.findViewById(id).setOnClickListener(listener);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFF333333));
        setOutsideTouchable(true);
    }
}
