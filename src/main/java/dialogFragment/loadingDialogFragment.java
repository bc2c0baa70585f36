/*
 * Progress dialog shown while SendDataCommon.sendList drains. A background thread samples the list
 * size every 50 ms, turns it into a percentage of the starting size and posts it to mHandler,
 * which updates the text on the handler's thread. Once the list is empty, the thread posts a
 * cancel message and the handler closes the dialog. The back key is swallowed and outside touches
 * are ignored, so closing is driven by the thread's cancel messages.
 */
package dialogFragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;

public class loadingDialogFragment extends DialogFragment {

    private TextView TV_LoadShow;
    private TextView TV_loadMessage;
    private Context mContext;
    /**
     * Message codes that tell mHandler whether msg.obj holds percent text or whether the dialog
     * should close.
     */
    private static int MSG_What_Show_Val = 1;
    private static int MSG_What_Cancel = 2;
    /**
     * toal is the queue size when the dialog opened; step is the latest sampled size.
     */
    int toal = 0;
    int step = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContext = getActivity();
        //删头部
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.clb_layout_loading_dialog, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        ImageView mImageView = (ImageView) view.findViewById(R.id.id_loading_dialog_img);
        TV_LoadShow = (TextView) view.findViewById(R.id.id_tv_progress);
        TV_loadMessage = (TextView) view.findViewById(R.id.id_tv_loading_message);


        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clb_cirle);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mImageView.startAnimation(operatingAnim);

        // The caption follows Common.need_synchronous_type: 0, 1 and 2 each pick a string, and any
        // other value leaves the layout's own text.
        if (Common.need_synchronous_type == 0) {
            TV_loadMessage.setText(mContext.getResources().getString(R.string.loading));
        } else if (Common.need_synchronous_type == 1) {
            TV_loadMessage.setText(mContext.getResources().getString(R.string.saveing));
        } else if (Common.need_synchronous_type == 2) {
            TV_loadMessage.setText(mContext.getResources().getString(R.string.data_settings));
        }
        // Both start equal, so the first report is 0%. With an empty queue the loop never runs,
        // the division by toal is never reached, and the dialog closes at once.
        toal = SendDataCommon.sendList.size();
        step = SendDataCommon.sendList.size();

        // Returning true for the back key consumes it, so back cannot dismiss the dialog.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        new Thread(() -> {

            while (step > 0) {// 等待发送队列清空
                // Share already sent: for example, toal 20 and step 5 give (20-5)/20*100 = 75,
                // shown as "75%".
                float percent = (float) (toal - step) / toal * 100;
                String temp = ((int) percent) + "%";
                Message msg = new Message();
                msg.what = MSG_What_Show_Val;
                msg.obj = temp;
                mHandler.sendMessage(msg);

                // If the queue grows past its starting size, step exceeds toal and percent turns
                // negative. A cancel message is then sent, but the loop keeps polling until the
                // queue empties.
                if (percent < 0 || percent > 100) {
                    Message msg_cancel = new Message();
                    msg_cancel.what = MSG_What_Cancel;
                    mHandler.sendMessage(msg_cancel);
                }

                if (step == 0) {
                    Message msg_cancel = new Message();
                    msg_cancel.what = MSG_What_Cancel;
                    msg_cancel.obj = "100%";
                    mHandler.sendMessage(msg_cancel);
                }

                try {
                    // Poll period; an interrupt is ignored and polling simply resumes.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }

                // Re-sampled after the report, so the loop condition sees the newest size.
                step = SendDataCommon.sendList.size();
            }

            Message msg = new Message();
            msg.what = MSG_What_Cancel;
            mHandler.sendMessage(msg);//发送取消的消息
        }).start();
    }

    /**
     * A no-argument Handler uses the Looper of the thread that constructs the fragment, so views
     * are touched only from there and never from the worker.
     */
    Handler mHandler = new Handler() {//更新进度
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_What_Show_Val) {
                TV_LoadShow.setText(msg.obj.toString());
            } else if (msg.what == MSG_What_Cancel) {
                // The null check covers cancel messages that arrive when no dialog is attached.
                if (getDialog() != null)
                    getDialog().cancel();
            }
        }
    };
}
