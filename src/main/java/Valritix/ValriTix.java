/*
 * Service that bridges Bluetooth LE: onCreate registers a receiver for the app's connect broadcast
 * and starts a background send loop. A connect broadcast replaces the static BleChatService, whose
 * events arrive on mHandleBle; state changes are passed on as codes to the static mHandler, and
 * incoming bytes go one at a time to ReceiveData. While connected, the loop drains
 * SendDataCommon.sendList and posts code 4 to run connected() when a synchronisation queue
 * empties; when idle it sends the buffer list or LED packets. The loop, the handlers and the
 * static methods share state through SendDataCommon, Common, ScalpInfo and Data.
 */
package Valritix;

import CustomView.ToolUitl;

import DataStructure.Data;

import activity.main.homeScreenInfo;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import bt.BleChatService;
import bt.SendDataCommon;

import com.dsp.hy.R;
import com.google.gson.Gson;

import comon.Common;
import comon.ScalpInfo;
import comon.bean.music_info;

import dataGeneral.DataProcess;
import dataGeneral.ManageUtil;
import dataGeneral.ReceiveData;

import util.byteUtil;
import util.fileUtils;

// 服务的最上层 负责调度
public class ValriTix extends Service {
    /**
     * Application context stored by onCreate. The static handler, connected() and disconnect() use
     * it for toasts and broadcasts, so they need onCreate to have run first.
     */
    private static Context mContext;

    private Thread sThread = null;

    /** Cleared in onDestroy, which ends this instance's send loop. */
    private volatile boolean sending = true;

    private static boolean Again_Send;

    private BluetoothAdapter mBluetoothAdapter = null;

    private final IBinder binder = new MyBinder();

    /**
     * The one current BLE connection. The connect broadcast replaces it, disconnect() closes it
     * and sets it to null, and BLE_LESend writes through it.
     */
    private static BleChatService bleServiceS;

    private ValriTix_BroadcastReceiver valriTix_broadcastReceiver;

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    /**
     * Hands bound clients this service instance so they can call its instance methods, such as
     * writeSD.
     */
    public class MyBinder extends Binder {
        public ValriTix getService() {
            return ValriTix.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        valriTix_broadcastReceiver = new ValriTix_BroadcastReceiver();
        IntentFilter iFilter =new IntentFilter();
        // Senders must use this exact action string and put a notify extra, which onReceive reads.
        iFilter.addAction("valriTix_broadcastReceiver");
        // Only broadcasts from this app reach it: from API 33 it is registered not exported, and
        // older versions ask the sender for this app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ExternalApiHelper.registerReceiver(this, valriTix_broadcastReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(valriTix_broadcastReceiver, iFilter, ValriTixInfo.BoardCast_Permission, null);
        }
        // Each onCreate starts one send loop, which ends when onDestroy clears sending.
        new Thread(sendThread).start();
    }

    public class ValriTix_BroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast must carry a notify extra, because its string form is compared with
            // the connect-to-device value; any other value is ignored.
            if(intent.getExtras().get("notify").toString().equals(ValriTixInfo.BoardCast_ConnectToDevice)){
                String address = intent.getStringExtra("address");
                // The old connection is closed before the new one is built, so only one
                // BleChatService is held at a time; its events go to mHandleBle.
                if (bleServiceS != null) {
                    bleServiceS.disconnect();
                    bleServiceS = null;
                }
                bleServiceS = new BleChatService(mContext, address, mHandleBle);
                bleServiceS.connectDevice();
            }
        }
    }

    /**
     * Dispatches numeric codes: 1 and 2 come from mHandleBle, 4 from the send loop and 8 from
     * eRunnable. Codes 3, 6, 8 and 11 each broadcast freshen_BroadcastReceiver with their own
     * homeScreenInfo notify value, and 7, 9 and 10 all share UI_HomePage. Unlisted codes are
     * ignored.
     */
    static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            Intent intent;
            switch (message.what) {
                case 4:
                    connected();
                    break;
                case 2:
                    // Sent when the link reports arg1 0. It loads data first and then sets
                    // connect, which lets the send loop start draining its queues.
                    DataProcess.LoadData();
                    SendDataCommon.connect = true;
                    ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.try_connect));
                    break;
                case 1:
                    disconnect();
                    break;
                case 3:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", homeScreenInfo.UI_Loading);
                    mContext.sendBroadcast(intent);
                    break;
                case 8:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", homeScreenInfo.UI_MusicPage);
                    mContext.sendBroadcast(intent);
                    break;
                case 11:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", homeScreenInfo.UI_Floder);
                    mContext.sendBroadcast(intent);
                    break;
                case 6:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", homeScreenInfo.UI_InputSource);
                    mContext.sendBroadcast(intent);
                    break;
                case 7:
                case 9:
                case 10:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", homeScreenInfo.UI_HomePage);
                    mContext.sendBroadcast(intent);
                    break;
            }
        }
    };

    /**
     * Sleeps 100 ms on the thread that runs it and then posts code 8, which broadcasts the music
     * page refresh. An interrupt during the sleep is rethrown unchecked, so code 8 is not posted.
     */
    private static Runnable eRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }

            Message msg = Message.obtain();
            msg.what = 8;
            mHandler.sendMessage(msg);

        }

    };

    /**
     * Runs on code 4, after a synchronisation queue has been fully sent. It marks loading
     * complete, then broadcasts the connected state and a refresh of all pages.
     */
    private static void connected() {

        //通知完成
        ToolUitl.showShortToast(mContext,mContext.getString(R.string.data_success));

        ScalpInfo.load_complete = true;
        // With this set, the send loop calls CompareData(true) on every pass that finds sendList
        // empty.
        Common.synchronousSign = true;
        // The data queue is emptied before CompareData(false) runs.
        SendDataCommon.sendList.clear();
        DataProcess.CompareData(false);
        ManageUtil.SaveDelay();

        Intent intent4 = new Intent();
        intent4.setAction("freshen_BroadcastReceiver");
        intent4.putExtra("notify", homeScreenInfo.UI_ConnectState);
        intent4.putExtra("state", true);
        mContext.sendBroadcast(intent4);

        Intent intent = new Intent();
        intent.setAction("freshen_BroadcastReceiver");
        intent.putExtra("notify", homeScreenInfo.UI_AllPage);
        mContext.sendBroadcast(intent);

        // Current music and list are read only when the player reports device_online 1 and the
        // device's input source equals Common.currentInputSource.
        if(Data.receive_player.device_online==1 && Data.receive_sys.input_source==Common.currentInputSource){
            DataProcess.ReadCurrentMusic();
            DataProcess.ReadList();
        }


    }

    /**
     * Resets the link state. Clearing connect makes the send loop idle, SendFlg 0 is the value the
     * loop needs to send the buffer list after a reconnect, and both queues are emptied so nothing
     * from the old link is sent. It then broadcasts the disconnected state and closes any BLE
     * connection.
     */
    public static void disconnect() {
        Common.DeviceVerString="";
        Common.need_synchronous = false;
        SendDataCommon.connect = false;
        SendDataCommon.RcvFlg = 1;
        SendDataCommon.SendFlg = 0;
        //清空一下下载队列和功能块队列
        SendDataCommon.sendList.clear();
        SendDataCommon.sendListbufferList.clear();
        Intent intent4 = new Intent();
        intent4.setAction("freshen_BroadcastReceiver");
        intent4.putExtra("notify", homeScreenInfo.UI_ConnectState);
        intent4.putExtra("state", false);
        mContext.sendBroadcast(intent4);
        ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.disconnect));
        if (null != bleServiceS) {
            bleServiceS.disconnect();
            bleServiceS = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ContentValues", "onDestroy()");
        // The loop stops only after its current pass, so one more packet may be sent after this.
        sending = false;
        if (valriTix_broadcastReceiver != null) {
            unregisterReceiver(valriTix_broadcastReceiver);
            // Nulled so that the second call, which comes through onLowMemory, skips the
            // unregister.
            valriTix_broadcastReceiver = null;
        }
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
        // Calls onDestroy directly, so the receiver is unregistered here and the service's own
        // onDestroy later finds none to unregister.
        onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("ContentValues", "onUnbind()");
        return super.onUnbind(intent);
    }

    // 后台发送循环：连接时先发数据队列，再发功能块队列，空闲时发心跳包
    private Runnable sendThread = new Runnable() {
        @Override
        public void run() {
            while (sending) {
                // When not connected, a pass does nothing and the loop checks the flags again.
                if (SendDataCommon.connect) {
                    if (!DataProcess.isDataQueueNull()) {
                        DataProcess.SendPackets();
                        // The head is removed only after it is sent, and only if the queue is
                        // still non-empty, since disconnect() on the handler thread may have
                        // cleared it; the check and the removal hold the list's lock, which its
                        // clear() takes too.
                        synchronized (SendDataCommon.sendList) {
                            if(!DataProcess.isDataQueueNull()) SendDataCommon.sendList.remove(0);
                        }
                        // need_synchronous is cleared before posting, so code 4 is posted once for
                        // each synchronisation, and connected() runs on the handler's thread
                        // instead of this loop's.
                        if (DataProcess.isDataQueueNull() && Common.need_synchronous) {
                            Common.need_synchronous = false;
                            Message msg = Message.obtain();
                            msg.what = 4;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        // Runs only when sendList is empty, after connected() has set
                        // synchronousSign.
                        if(Common.synchronousSign){
                            DataProcess.CompareData(true);
                        }
                        // Both idle sends wait until SendFlg is 0; any other value leaves this
                        // pass idle.
                        if (SendDataCommon.SendFlg == 0) {
                            if (!DataProcess.isBleListNull()) {
                                DataProcess.sendBleListPackage();
                                try {
                                    // Each buffer packet is followed by a 150 ms pause before its
                                    // removal.
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                synchronized (SendDataCommon.sendListbufferList) {
                                    // Same guarded removal as for sendList, this time against
                                    // disconnect() clearing the buffer list.
                                    if(!DataProcess.isBleListNull())SendDataCommon.sendListbufferList.remove(0);
                                }
                            } else {
                                DataProcess.sendLedPackage();

                                try {
                                    // The 200 ms pause limits idle LED packages to at most five
                                    // per second (1000 / 200), plus the send time.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Serialises the music_info to JSON with Gson, prints it, and writes it between dash and angle
     * markers to fileUtils.fileName under fileUtils.APP_LOG.
     */
    public void writeSD(music_info mi){
        Gson gs=new Gson();
        String s = gs.toJson(mi);
        System.out.println("序列化："+s.toString());
        fileUtils.writeString2File(fileUtils.APP_LOG,fileUtils.fileName,"-------"+s.toString()+">>>>>>");
    }

    /**
     * With no current connection the data is dropped without notice. Otherwise it is written and
     * logged as hex, and the caller's thread then sleeps 50 ms, so ten calls take at least 500 ms.
     */
    public static void BLE_LESend(final byte[] data) {
            if (null != bleServiceS) {
                bleServiceS.write(data);
                System.out.println("BUG 发送了值>>>" + byteUtil.ByteArrToHex(data));
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    }

    /**
     * Handler passed to each BleChatService. For what 1, arg1 1 becomes code 1 (disconnect) and
     * arg1 0 becomes code 2 (connecting); other arg1 values are ignored.
     */
    private final Handler mHandleBle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 1:

                            Message mg = Message.obtain();
                            mg.what = 1;
                            mHandler.sendMessage(mg);
                            break;
                        case 0:
                            Message msg1 = Message.obtain();
                            msg1.what = 2;
                            mHandler.sendMessage(msg1);
                            break;
                    }
                    break;
                case 2:
                    // Only the first arg1 bytes of the array are used, so the array may be longer
                    // than the payload. Each byte is masked with ScalpInfo.FF before it is passed
                    // to the parser.
                    byte[] data = (byte[]) msg.obj;
                    for (int i = 0; i < msg.arg1; i++) {
                        ReceiveData.ReceiveDataProcess(data[i] & ScalpInfo.FF);
                    }
                    break;
            }
        }
    };


}
