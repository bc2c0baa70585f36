// Stands in for com.polidea.rxandroidble3.RxBleConnection (RxAndroidBle, served by no registry here):
// only what bt.BleChatService calls, written from its calls over android.bluetooth.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntConsumer;

/**
 * A live GATT connection. GATT allows one operation in flight, so descriptor and characteristic
 * writes wait in a queue; the next one is sent when the callback of the previous one arrives.
 */
public class RxBleConnection {
    public enum RxBleConnectionState { CONNECTING, CONNECTED, DISCONNECTED }

    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final RxBleDevice device;
    private final ObservableEmitter<RxBleConnection> emitter;
    private final Map<UUID, PublishSubject<byte[]>> notifications = new ConcurrentHashMap<>();
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private IntConsumer pending;
    private volatile BluetoothGatt gatt;

    RxBleConnection(RxBleDevice device, ObservableEmitter<RxBleConnection> emitter) {
        this.device = device;
        this.emitter = emitter;
    }

    /** Turns notifications on, then emits the stream of the characteristic's values. */
    public Observable<Observable<byte[]>> setupNotification(UUID uuid) {
        return Observable.create(result -> enqueue(() -> {
            BluetoothGattCharacteristic c = find(uuid);
            PublishSubject<byte[]> values = PublishSubject.create();
            pending = status -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // This stub reports a failed enable as an IOException; RxAndroidBle reports it
                    // with its own BleException types.
                    result.tryOnError(new IOException("notification " + uuid + " status " + status));
                } else {
                    notifications.put(uuid, values);
                    result.onNext(values);
                }
            };
            BluetoothGattDescriptor ccc = c == null ? null : c.getDescriptor(CCC);
            if (c == null || !gatt.setCharacteristicNotification(c, true)) {
                complete(BluetoothGatt.GATT_FAILURE);
            } else if (ccc == null) {
                // A characteristic without a client configuration descriptor counts as success in
                // this stub; RxAndroidBle fails with
                // BleCannotSetCharacteristicNotificationException.
                complete(BluetoothGatt.GATT_SUCCESS);
            } else if (!ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) || !gatt.writeDescriptor(ccc)) {
                complete(BluetoothGatt.GATT_FAILURE);
            }
        }));
    }

    /** Writes the bytes and emits them once the device has taken them. */
    public Single<byte[]> writeCharacteristic(UUID uuid, byte[] data) {
        return Single.create(result -> enqueue(() -> {
            BluetoothGattCharacteristic c = find(uuid);
            pending = status -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    result.onSuccess(data);
                } else {
                    result.tryOnError(new IOException("write " + uuid + " status " + status));
                }
            };
            // A characteristic that is not found ends as a GATT_FAILURE IOException in this stub;
            // RxAndroidBle fails with BleCharacteristicNotFoundException.
            if (c == null || !c.setValue(data) || !gatt.writeCharacteristic(c)) {
                complete(BluetoothGatt.GATT_FAILURE);
            }
        }));
    }

    private BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService s : gatt.getServices()) {
            if (s.getCharacteristic(uuid) != null) return s.getCharacteristic(uuid);
        }
        return null;
    }

    private synchronized void enqueue(Runnable op) {
        queue.add(op);
        if (pending == null) next();
    }

    private synchronized void next() {
        Runnable op = queue.poll();
        if (op != null) op.run();
    }

    /** Ends the operation in flight and sends the next one. */
    private synchronized void complete(int status) {
        IntConsumer done = pending;
        pending = null;
        if (done != null) done.accept(status);
        next();
    }

    private void fail(Throwable e) {
        emitter.tryOnError(e);
        for (UUID uuid : notifications.keySet()) {
            PublishSubject<byte[]> values = notifications.remove(uuid);
            if (values != null) values.onError(e);
        }
    }

    final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt = g;
                if (!g.discoverServices()) fail(new IOException("service discovery did not start"));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                // A drop comes out as an IOException in this stub, unlike RxAndroidBle, which uses
                // BleDisconnectedException.
                fail(new IOException("disconnected, status " + status));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new IOException("service discovery status " + status));
                return;
            }
            device.state = RxBleConnectionState.CONNECTED;
            emitter.onNext(RxBleConnection.this);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            complete(status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            complete(status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            // Called from API 33 on; older versions call the two-argument form below.
            PublishSubject<byte[]> values = notifications.get(c.getUuid());
            if (values != null) values.onNext(value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }
    };
}
