/*
 * Keeps one BLE link, through RxAndroidBle, to the device with the given MAC address, and reports
 * over a Handler. Message 1 carries the link state in arg1; message 2 carries each notification's
 * bytes. connectDevice subscribes to the connection and, on success, turns on notifications for
 * the notify characteristic. write sends bytes to the write characteristic only while a connection
 * is held. disconnect disposes the subscription. Results are observed on the Android main thread.
 */
package bt;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.polidea.rxandroidble3.RxBleClient;
import com.polidea.rxandroidble3.RxBleConnection;
import com.polidea.rxandroidble3.RxBleDevice;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BleChatService {
    /**
     * Service, notify and write UUIDs in the Bluetooth base-UUID form; only the notify and write
     * ones are used here.
     */
    public static final String UUID_SERVER = "0000ae30-0000-1000-8000-00805f9b34fb";
    public static final String UUID_NOTIFY = "0000ae02-0000-1000-8000-00805f9b34fb";
    public static final String UUID_WRITE  = "0000ae01-0000-1000-8000-00805f9b34fb";
    private final Handler mHandler;
    private final RxBleClient rxBleClient;
    private final String mac;
    private final Context context;
    private Disposable connectionDisposable;
    private RxBleConnection currentConnection;

    public BleChatService(Context context, String mac, Handler handler) {
        // Keeps the application context, so this object holds no reference to an Activity.
        this.context = context.getApplicationContext();
        this.mac = mac;
        this.mHandler = handler;
        this.rxBleClient = RxBleClient.create(this.context);
    }

    public void connectDevice() {
        final RxBleDevice device = rxBleClient.getBleDevice(mac);

        // An instance whose own connection is up keeps it and reports state 0 without a new
        // subscription.
        if (currentConnection != null && device.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED) {
            Log.w("BLE", "设备已连接，跳过连接");
            setState(0);
            return;
        }
        // Otherwise the previous subscription is disposed first, so each instance keeps at most
        // one connection attempt.
        if (connectionDisposable != null && !connectionDisposable.isDisposed()) {
            Log.w("BLE", "释放旧连接");
            connectionDisposable.dispose();
            connectionDisposable = null;
            currentConnection = null;
        }
        // The first connection must arrive within 5000 ms; after that no timeout applies. retry(3)
        // resubscribes up to three more times, giving up to four attempts before the error path
        // reports state 1. With autoConnect false, a direct connection is requested.
        connectionDisposable = device.establishConnection(false)
                .timeout(Observable.timer(5000, TimeUnit.MILLISECONDS), connection -> Observable.never())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connection -> {
                    Log.d("BLE", "连接成功");
                    // The connection is stored before state 0 is reported, so a write made in
                    // response to that report finds it.
                    currentConnection = connection;
                    setState(0);
                    setupNotification(connection, UUID.fromString(UUID_NOTIFY));
                }, error -> {
                    Log.e("BLE", "连接失败: " + error.getMessage());
                    setState(1);
                });
    }

    private void setupNotification(RxBleConnection connection, UUID uuid) {
        // This notification subscription is not stored in a field, so nothing here disposes it
        // separately.
        connection.setupNotification(uuid)
                .doOnNext(notificationObservable -> Log.d("BLE", "通知已启用"))
                .flatMap(notificationObservable -> notificationObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    // 2: 收到的数据
                    mHandler.obtainMessage(2, bytes.length, -1, bytes).sendToTarget();
                }, error -> Log.e("BLE", "通知失败: " + error.getMessage()));
    }

    public void write(byte[] data) {
        if (currentConnection != null) {
            // Each call makes its own subscription. The data is written as given, with no
            // splitting or queuing here.
            currentConnection.writeCharacteristic(UUID.fromString(UUID_WRITE), data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> Log.d("BLE", "写入成功: " + response.length + " 字节"),
                            error -> Log.e("BLE", "写入失败: " + error.getMessage()));
        } else {
            Log.w("BLE", "当前无连接，写入失败");
        }
    }

    // 1: 状态变化，state 0 = 已连接，1 = 连接失败/断开
    private synchronized void setState(int state) {
        // arg2 is fixed at -1 and no object is attached; only arg1 carries the state.
        mHandler.obtainMessage(1, state, -1).sendToTarget();
    }

    public void disconnect() {
        // Only a live subscription is disposed and reported with state 1. Calling again, or before
        // connecting, sends nothing.
        if (connectionDisposable != null && !connectionDisposable.isDisposed()) {
            connectionDisposable.dispose();
            connectionDisposable = null;
            currentConnection = null;
            setState(1);
            Log.d("BLE", "已断开连接");
        }
    }
}
