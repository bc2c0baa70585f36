/*
 * Lists nearby BLE devices whose names start with Common.DSP_NAME or Common.DSP_NAME2, and lets
 * BTScanitem connect to one of them. The scan callback appends each new device to aListdevices.
 * The adapter displays that list, and BTScanitem holds the same list instance for its countdown.
 * onCreate gives BTScanitem the list and the stop action before the scan starts. A row tap cancels
 * the countdown and connects to that row's device.
 */
package activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import adapter.deviceListAdapter;

import bt.BTScanitem;
import bt.bean.BTDevicebean;

import com.dsp.hy.R;

import comon.Common;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Device list: scans for BLE devices named Common.DSP_NAME or Common.DSP_NAME2 and hands one to
 * ValriTix, either the tapped row or, when BTScanitem's countdown ends, the first one listed.
 * BTScanitem sends the connect broadcast, stops the scan through scanDisposable and finishes.
 */
public class btlistactivity extends Activity {
    private final List<BTDevicebean> aListdevices = new ArrayList<>();
    private deviceListAdapter adapter;
    private BTScanitem scanItem;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = device.getName();
            // A device with no name is skipped, since it cannot match either prefix.
            if (name == null || !(name.startsWith(Common.DSP_NAME) || name.startsWith(Common.DSP_NAME2))) {
                return;
            }
            // The scan can report the same device many times. A device whose address is already
            // listed is not added again.
            for (BTDevicebean bean : aListdevices) {
                if (bean.device.getAddress().equals(device.getAddress())) return;
            }
            aListdevices.add(new BTDevicebean(device));
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btlist);
        scanItem = (BTScanitem) findViewById(R.id.id_scan_item);
        // The list is shared by reference, so devices added later are seen by BTScanitem without
        // another call.
        scanItem.setDeviceList(aListdevices);
        adapter = new deviceListAdapter(this, aListdevices);
        adapter.setOnAdpterOnItemClick(new deviceListAdapter.setAdpterOnItemClick() {
            @Override
            public void onAdpterClick(int viewId, int position, View view) {
                // The countdown is cancelled first, so it cannot also connect to the first listed
                // device.
                scanItem.startConnect.cancel();
                scanItem.sendMsgToConnectBluetooth(Common.DSP_NAME, aListdevices.get(position).device);
            }
        });
        ((ListView) findViewById(R.id.id_lv_device)).setAdapter(adapter);

        final BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // This is set before startScan. Disposable.fromAction runs stopScan on the first dispose
        // only, so BTScanitem and onDestroy may both dispose it.
        scanItem.scanDisposable = Disposable.fromAction(() -> scanner.stopScan(scanCallback));
        scanner.startScan(scanCallback);
        scanItem.StartSerach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanItem.startConnect.cancel();
        scanItem.scanDisposable.dispose();
    }
}
