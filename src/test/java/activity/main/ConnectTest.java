/*
 * Robolectric tests that drive the main activity through AppHost against a simulated DspDevice.
 * They check connecting, disconnecting, heartbeats, connecting a second time, service teardown,
 * and two start-ups: one with Bluetooth off and one with permissions refused. Each test keeps its
 * host in the host field so that end() stops it after the test, whether the test passed or failed.
 * Many checks read static app state such as SendDataCommon.connect, Common.DeviceVerString and
 * Data.receive_ouput instead of views. These only hold once the app has processed the device's
 * replies, so the tests run the main looper with AppHost.idle or idleUntil before asserting.
 */
package activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;

import activity.btlistactivity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import bt.BleChatService;
import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;

import dsp.AppHost;
import dsp.DspDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private AppHost host;

    @After
    public void end() {
        // The null check skips stop when AppHost.start threw before host was assigned.
        if (host != null) host.stop();
    }

    private String button() {
        // Reads the connect button's label; tests compare it with the app_connected and
        // app_disconnected strings to see the link state the UI shows.
        return ((Button) host.activity.findViewById(R.id.id_btn_conected)).getText().toString();
    }

    private boolean listOpened() {
        Intent i;
        // Drains the started-activity queue: each call consumes one intent, so a later call only
        // sees activities started after it. Intents without a component, such as action-only
        // requests, are passed over, and the loop returns true at the first one aimed at
        // btlistactivity.
        while ((i = shadowOf(host.activity).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && btlistactivity.class.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    public void connectsFromTheListAndShowsTheDevicesValues() {
        DspDevice dsp = new DspDevice();
        dsp.setMainVol(17);
        dsp.setPresetName(2, "Live");
        // Bytes 250 and 251 of output 3's live block read as low then high byte: 0x2C + 0x01 * 256
        // = 44 + 256 = 300, the gain the assertion below expects in Data.receive_ouput[3].
        dsp.live[3][250] = 0x2c;
        dsp.live[3][251] = 0x01;
        host = AppHost.start(dsp);
        host.connect();

        assertEquals(host.activity.getString(R.string.app_connected), button());
        assertEquals("17", ((TextView) host.activity.findViewById(R.id.id_txt_main_vol)).getText().toString());
        assertEquals("Live", ((Button) host.activity.findViewById(R.id.id_user_group_2)).getText().toString());
        assertEquals(300, Data.receive_ouput[3].gain);
        assertEquals(dsp.versionText, Common.DeviceVerString);
        assertEquals("1.2.3", Common.About_Bt_version);
    }

    @Test
    public void disconnectsFromTheButton() {
        host = AppHost.start(new DspDevice());
        host.connect();

        host.activity.findViewById(R.id.id_btn_conected).performClick();
        AppHost.idle();

        assertFalse(SendDataCommon.connect);
        assertEquals(host.activity.getString(R.string.app_disconnected), button());
        // The app's flag and label change at once, but the simulated device may drop the link
        // later, so this waits up to 2000 ms for it.
        assertTrue(AppHost.idleUntil(() -> !host.device.isConnected(), 2000));
    }

    @Test
    public void aHeartbeatLeftUnansweredIsAskedAgain() {
        host = AppHost.start(new DspDevice());
        host.connect();
        int before = host.device.heartbeats();
        // The device is set to drop one heartbeat. Reaching three more heartbeats than before,
        // with connect still true, shows that the app kept polling instead of giving up.
        host.device.dropHeartbeats = 1;

        assertTrue(AppHost.idleUntil(() -> host.device.heartbeats() >= before + 3, 10000));
        assertTrue(SendDataCommon.connect);
    }

    @Test
    public void connectingAgainKeepsTheLiveLink() {
        host = AppHost.start(new DspDevice());
        List<Integer> states = new ArrayList<>();
        // The handler records arg1 of every message with what == 1, giving the sequence of states
        // the service reports.
        BleChatService ble = new BleChatService(host.activity, host.device.mac, new Handler(Looper.getMainLooper(), m -> {
            if (m.what == 1) states.add(m.arg1);
            return true;
        }));
        ble.connectDevice();
        assertTrue(AppHost.idleUntil(() -> states.contains(0), 5000));
        BluetoothGatt gatt = host.device.gatt;

        // A second connectDevice on a live link must keep the same BluetoothGatt object and leave
        // the device connected; the reported states are then exactly two zeros.
        ble.connectDevice();
        AppHost.idle();
        assertSame(gatt, host.device.gatt);
        assertTrue(host.device.isConnected());
        assertEquals(Arrays.asList(0, 0), states);
        // This service was built outside the host, so it is disconnected here rather than by
        // end().
        ble.disconnect();
    }

    /** Live send loops: threads running one of ValriTix's runnables. */
    private static long sendLoops() {
        // Counts threads whose stack holds a run() frame of any nested or anonymous class of
        // Valritix.ValriTix (the "$" prefix). The count is taken before and after teardown, so
        // threads unrelated to the service do not matter.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith("Valritix.ValriTix$") && f.getMethodName().equals("run"))).count();
    }

    @Test
    public void destroyingTheServiceEndsItsSendLoop() {
        host = AppHost.start(new DspDevice());
        long loops = sendLoops();

        host.service.destroy();
        // At least one such loop must be gone within 2000 ms after destroy.
        assertTrue(AppHost.idleUntil(() -> sendLoops() < loops, 2000));
    }

    @Test
    public void lowMemoryThenDestroyEndsTheServiceOnce() {
        host = AppHost.start(new DspDevice());

        // Has no assertion: the test passes when onLowMemory followed by destroy throws nothing.
        host.service.get().onLowMemory();
        host.service.destroy();
    }

    @Test
    public void aDeviceWithoutTheMcuStringNeverConnects() {
        DspDevice other = new DspDevice();
        other.versionText = "DSP480-B-XX-V1.03";
        host = AppHost.start(other);
        host.openList();
        // Advances the main looper six seconds so that delayed work started by opening the list
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // The device's version text is read, yet syncing must not complete within 3 s and
        // DeviceCorrect stays false, so the button never shows connected.
        assertTrue(AppHost.idleUntil(() -> Common.DeviceVerString.startsWith("DSP480-B"), 10000));
        assertFalse(AppHost.idleUntil(AppHost::synced, 3000));
        assertFalse(SendDataCommon.DeviceCorrect);
        assertNotEquals(host.activity.getString(R.string.app_connected), button());
    }

    @Test
    public void withBluetoothOffTheAppAsksToTurnItOn() {
        host = AppHost.start(new DspDevice(), false, true);

        // The first activity started for a result must be the enable-Bluetooth request, and the
        // device list must not have been opened.
        ShadowActivity.IntentForResult asked = shadowOf(host.activity).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        assertFalse(listOpened());
    }

    @Test
    public void withPermissionsRefusedTheListStaysClosed() {
        host = AppHost.start(new DspDevice(), true, false);

        ShadowActivity.IntentForResult asked = shadowOf(host.activity).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Builds a reply that denies every requested permission, one PERMISSION_DENIED per name,
        // and hands it back to the activity as the result of that same request intent.
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        Intent refused = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(host.activity).receiveResult(asked.intent, Activity.RESULT_OK, refused);
        AppHost.idle();

        assertFalse(listOpened());
        assertFalse(SendDataCommon.connect);
    }
}
