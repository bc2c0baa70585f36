package dsp;

import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;
import DataStructure.Music_Data;
import DataStructure.System_Data;

import Valritix.ValriTix;

import activity.btlistactivity;
import activity.main.homeScreenActivity;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import bt.SendDataCommon;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ReceiveData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part, shared by the start launcher and the tests: Bluetooth on, the app's
 * permissions granted, the ValriTix service created (bindService creates none here), the stand-in
 * device in range, homeScreenActivity built; then connect() drives the app's own path from the
 * device list to a synced connection. The main looper is paused, so every wait here keeps idling it
 * while ValriTix's send thread waits for the device's answers.
 */
public class AppHost {
    /** What homeScreenActivity.setPermission asks for on this SDK. */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN};
    public static final long LIMIT_MS = 30000;

    public final DspDevice device;
    public ServiceController<ValriTix> service;
    public ActivityController<homeScreenActivity> home;
    public homeScreenActivity activity;
    public btlistactivity list;

    private AppHost(DspDevice device) {
        this.device = device;
    }

    public static AppHost start(DspDevice device) {
        return start(device, true, true);
    }

    /** device may be null (none in range); with bluetoothOn false it is not put in range either. */
    public static AppHost start(DspDevice device, boolean bluetoothOn, boolean grant) {
        resetApp();
        AppHost host = new AppHost(device);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        if (grant) shadowOf(app).grantPermissions(PERMISSIONS);
        host.service = Robolectric.buildService(ValriTix.class).create();
        if (device != null && bluetoothOn) device.putInRange();
        host.home = Robolectric.buildActivity(homeScreenActivity.class).setup();
        host.activity = host.home.get();
        idle();
        return host;
    }

    /** App statics live on across tests in one run: put back what a fresh start would find. */
    public static void resetApp() {
        SendDataCommon.sendList.clear();
        SendDataCommon.sendListbufferList.clear();
        SendDataCommon.RcvFlg = 1;
        SendDataCommon.SendFlg = 0;
        SendDataCommon.connect = false;
        SendDataCommon.data_time_wait = 0;
        SendDataCommon.again_send = false;
        SendDataCommon.retury = 0;
        SendDataCommon.BaotouCnt = 0;
        SendDataCommon.Baotou_Pass = false;
        SendDataCommon.DataCnt = 0;
        SendDataCommon.DeviceCorrect = true;
        Common.About_Bt_version = "";
        Common.CurrentName = "";
        Common.DeviceVerString = "PRO-2500A";
        Common.main_mute_click = false;
        Common.main_mute_count = 0;
        Common.main_vol_click = false;
        Common.main_vol_count = 0;
        Common.main_vol_temp = 1;
        Common.mute_vol_temp = 1;
        Common.name_count = 0;
        Common.need_synchronous = false;
        Common.saveLocalAllID = 0;
        Common.synchronousSign = false;
        Common.Encrypt = false;
        Common.folder_name_temp = "";
        Common.file_name_temp = "";
        Common.CurrentListID = 1;
        Common.inputsource_temp = 1;
        Common.reset_click = false;
        Common.CurrentID = 0;
        Common.reset_count = 0;
        Common.UserGroup = 0;
        Common.OutputChannel = 0;
        Common.bool_OutChLink = false;
        ScalpInfo.load_complete = false;
        Arrays.fill(Data.DataBuf, 0);
        new Data();
        Data.receive_sys = new System_Data();
        Data.send_sys = new System_Data();
        Data.receive_player = new Music_Data();
        Data.send_player = new Music_Data();
        ReceiveData.list.clear();
        ReceiveData.file_infos = new ArrayList<>();
        ReceiveData.music = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds; false if limitMs of real time pass first. */
    public static boolean idleUntil(BooleanSupplier cond, long limitMs) {
        long end = System.currentTimeMillis() + limitMs;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                idle();
                return true;
            }
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Synced: the link is up and ValriTix.connected() has run. */
    public static boolean synced() {
        return SendDataCommon.connect && Common.synchronousSign;
    }

    /** The device list the app opened (at start, or now from its connect button), built and shown. */
    public btlistactivity openList() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            activity.findViewById(com.dsp.hy.R.id.id_btn_conected).performClick();
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null
                || !btlistactivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the app did not open the device list: " + next);
        }
        list = Robolectric.buildActivity(btlistactivity.class, next).setup().get();
        idle();
        return list;
    }

    /** Lays the home screen out at the display's size, as its window would: touch maths needs sizes. */
    public void layout() {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    public int listedDevices() {
        return ((ListView) list.findViewById(com.dsp.hy.R.id.id_lv_device)).getAdapter().getCount();
    }

    /** Opens the list, lets the 5 s countdown pick the device, then waits for the synced state. */
    public void connect() {
        openList();
        if (listedDevices() == 0) throw new AssertionError("the device list is empty");
        int before = device.frames.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        if (!idleUntil(() -> device.frames.size() > before && synced(), LIMIT_MS)) {
            throw new AssertionError("not synced within " + LIMIT_MS + " ms; frames " + device.frames.size()
                    + ", connect " + SendDataCommon.connect + ", version " + Common.DeviceVerString);
        }
        // On the player source the app then reads the music list, dropping queued edits while it
        // does (DataProcess.ReadList): wait, as a user would, until the walk and its last replies end.
        if (Data.receive_sys.input_source == Common.currentInputSource && !device.entries.isEmpty()) {
            idleUntil(() -> Common.saveLocalAllID == device.entries.size(), LIMIT_MS);
            int[] seen = {-1};
            long[] quietSince = {0};
            idleUntil(() -> {
                int n = listReads();
                if (n != seen[0]) {
                    seen[0] = n;
                    quietSince[0] = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - quietSince[0] > 500;
            }, LIMIT_MS);
        }
    }

    private int listReads() {
        int n = 0;
        synchronized (device.frames) {
            for (int[] f : device.frames) if (f[3] == 5 && f[4] == 0x83) n++;
        }
        return n;
    }

    /** Ends the link and destroys the service, which ends its send thread. */
    public void stop() {
        if (SendDataCommon.connect) ValriTix.disconnect();
        idle();
        service.destroy();
        SendDataCommon.connect = false;
        home.pause().stop().destroy();
        idle();
    }
}
