package bt.bean;

import android.bluetooth.BluetoothDevice;

/**
 * One row of the device list: a Bluetooth device found by the scan.
 */
public class BTDevicebean {
    public BluetoothDevice device;

    public BTDevicebean(BluetoothDevice device) {
        this.device = device;
    }
}
