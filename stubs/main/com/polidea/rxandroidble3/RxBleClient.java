// Stands in for com.polidea.rxandroidble3.RxBleClient (RxAndroidBle, served by no registry here):
// only what bt.BleChatService calls, written from its calls over android.bluetooth.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Hands out one RxBleDevice per MAC address. */
public class RxBleClient {
    private final Context context;
    private final Map<String, RxBleDevice> devices = new HashMap<>();

    private RxBleClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RxBleClient create(Context context) {
        return new RxBleClient(context);
    }

    public synchronized RxBleDevice getBleDevice(String mac) {
        RxBleDevice device = devices.get(mac);
        if (device == null) {
            device = new RxBleDevice(context, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
            devices.put(mac, device);
        }
        return device;
    }
}
