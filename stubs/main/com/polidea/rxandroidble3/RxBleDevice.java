// Stands in for com.polidea.rxandroidble3.RxBleDevice (RxAndroidBle, served by no registry here):
// only what bt.BleChatService calls, written from its calls over android.bluetooth.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import io.reactivex.rxjava3.core.Observable;

/** One remote device; each subscription to establishConnection is one GATT connection. */
public class RxBleDevice {
    private final Context context;
    private final BluetoothDevice device;
    volatile RxBleConnection.RxBleConnectionState state = RxBleConnection.RxBleConnectionState.DISCONNECTED;

    RxBleDevice(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public RxBleConnection.RxBleConnectionState getConnectionState() {
        return state;
    }

    /**
     * Connects, discovers the services and then emits the connection once. It never completes;
     * it fails when the link fails or drops. Disposing it disconnects and closes the GATT client.
     */
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.create(emitter -> {
            RxBleConnection connection = new RxBleConnection(this, emitter);
            state = RxBleConnection.RxBleConnectionState.CONNECTING;
            BluetoothGatt gatt = device.connectGatt(context, autoConnect, connection.callback);
            emitter.setCancellable(() -> {
                state = RxBleConnection.RxBleConnectionState.DISCONNECTED;
                gatt.disconnect();
                gatt.close();
            });
        });
    }
}
