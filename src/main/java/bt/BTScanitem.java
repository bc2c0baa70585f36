/*
 * A custom RelativeLayout that shows a scanning state: a rounded image that rotates endlessly and
 * a title with a countdown. StartSerach restarts a 5-second timer. When the timer ends, if the
 * list given through setDeviceList holds any entry, the first device's address is broadcast as the
 * one to connect, scanning stops, and a hosting Activity is finished. StopSerach hides the image,
 * resets the title, clears the list and stops both the timer and the animation.
 */
package bt;

import CustomView.MyAnimatorUpdateListener;

import Valritix.ValriTixInfo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bt.bean.BTDevicebean;

import com.dsp.hy.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import comon.Common;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BTScanitem extends RelativeLayout {
    public SimpleDraweeView BtnImg;
    private Context mContext ;
    private MyAnimatorUpdateListener listener;
    public TextView TV_Title;
    private ObjectAnimator anim;
    public CountDownTimer startConnect;
    /**
     * setDeviceList replaces this with the caller's own list, so the clear in StopSerach also
     * empties that list.
     */
    private List<BTDevicebean> aListdevices =new ArrayList<>();
    public Disposable scanDisposable;

    public void setDeviceList(List<BTDevicebean> _l){
       aListdevices=_l;
    }
    public BTScanitem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BTScanitem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BTScanitem(Context context) {
        this(context,null);
    }
    private void init( Context mContexts) {
        mContext=mContexts;
        LayoutInflater.from(mContexts).inflate(R.layout.clb_viewitem_scaningitem, this);
        TV_Title = (TextView)findViewById(R.id.id_title);

        // Runs 5000 ms in total, with a tick every 1000 ms.
        startConnect = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the remaining seconds plus one. For example, at 4300 ms left, 4300 / 1000
                // = 4, plus 1 gives "(5)".
                TV_Title.setText(mContext.getResources().getString(R.string.scanning)+" ("+((millisUntilFinished / 1000)+1)+")");
            }

            @Override
            public void onFinish() {
                // Only the first entry is used. With an empty list the title drops the countdown
                // and the timer is not restarted.
                if (aListdevices.size() > 0) {
                    BluetoothDevice device =aListdevices.get(0).device;
                    System.out.println("这个的实在是 >>> "+device);
                    sendMsgToConnectBluetooth(Common.DSP_NAME, device);
                    StopSerach();
                    this.cancel();
                    return;
                }
                TV_Title.setText(mContext.getResources().getString(R.string.scanning));
            }

        };

        BtnImg=findViewById(R.id.my_image);
        RoundingParams rounding = new RoundingParams();
        // The corner radius comes from the space_13 dimension and is applied through a hierarchy
        // built in code.
        rounding.setCornersRadius(mContexts.getResources().getDimensionPixelOffset(R.dimen.space_13));

// 使用代码来构建GenericDraweeHierarchy
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).build();
        hierarchy.setRoundingParams(rounding);
        BtnImg.setHierarchy(hierarchy);


        LinearInterpolator interpolator = new LinearInterpolator();
        // Each 2-second cycle turns the image from 0 to 180 degrees, then restarts at 0 and
        // repeats forever. It starts as soon as the view is created, before any StartSerach call.
        anim = ObjectAnimator.ofFloat(BtnImg, "rotation", 0f, 180f);
        anim.setDuration(2000);
        anim.setInterpolator(interpolator);
        anim.setRepeatMode(anim.RESTART);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        listener = new MyAnimatorUpdateListener(anim);
        anim.addUpdateListener(listener);
        anim.start();
   }
    public void StartSerach(){
        BtnImg.setVisibility(VISIBLE);
        TV_Title.setText(mContext.getResources().getString(R.string.scanning));
        // Cancelling first makes the countdown restart from 5 even when a scan is already running.
        startConnect.cancel();
        startConnect.start(); // 开始计时
        anim.start();
    }

    public void sendMsgToConnectBluetooth(String name, BluetoothDevice device) {
        try {
            // The externally set subscription is disposed first, so it emits nothing more once a
            // device is chosen.
            if (scanDisposable != null && !scanDisposable.isDisposed()) {
                scanDisposable.dispose();
            }
            Intent intent = new Intent();
            // The broadcast carries the connect command and the device address. setPackage limits
            // delivery to this app's own package.
            intent.setAction("valriTix_broadcastReceiver");
            intent.putExtra("notify", ValriTixInfo.BoardCast_ConnectToDevice);
            intent.putExtra("address", device.getAddress());
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
            // The Activity is finished only when this view's context is one, which closes the
            // screen that hosts the view.
            if (mContext instanceof  Activity){
                ((Activity)mContext).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void StopSerach(){
        BtnImg.setVisibility(GONE);
        TV_Title.setText(mContext.getResources().getString(R.string.spp_le_button_scan));
        aListdevices.clear();
        startConnect.cancel();
        anim.cancel();
    }
}
