/*
 * Robolectric tests that open each entry of the main activity's popup menu, operate the dialog it
 * shows, and check that three places agree. These are the app's static model (Data.receive_sys,
 * Common), the dialog's views when it is reopened, and the simulated device's system blocks, read
 * as dsp.sys.get(address)[byte]. The dsp field is created with the test instance, so a test can
 * seed device state before connect() starts the host, as the locked-device and wait-mode tests do.
 * Writes reach the device asynchronously, so device checks go through reaches(), which idles the
 * looper for up to five seconds. The touch helpers build raw MotionEvents for the custom seek bar,
 * taps and long presses.
 */
package activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CustomView.HorizontalProgressSeekBar;

import DataStructure.Data;

import Item.SourceVolumeItem;

import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;

import dsp.AppHost;
import dsp.DspDevice;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viewFragment.channelDelayFragment;
import viewFragment.eqFragment;
import viewFragment.outputViewPageFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * JUnit builds a fresh test instance per test, so each test gets its own device and no state
     * carries over.
     */
    private final DspDevice dsp = new DspDevice();
    private AppHost host;

    @After
    public void end() {
        if (host != null) host.stop();
    }

    private void connect() {
        host = AppHost.start(dsp);
        host.connect();
    }

    private static boolean reaches(BooleanSupplier cond) {
        return AppHost.idleUntil(cond, 5000);
    }

    /** Opens the popup from the menu button, taps the item and returns the view of the dialog it shows. */
    private View menu(int item, String tag) {
        // Clicks the menu button and idles so the popup is shown, then clicks the item inside the
        // latest popup window. It idles again so the dialog fragment is committed before being
        // looked up by tag, and a missing dialog fails with a NullPointerException at getView.
        host.activity.findViewById(R.id.id_menu).performClick();
        AppHost.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        AppHost.idle();
        return dialog(tag).getView();
    }

    private DialogFragment dialog(String tag) {
        // The dialogs live in the platform FragmentManager, not the support one that holds the
        // pages.
        return (DialogFragment) host.activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Sends a down and then an up at (1,1), 50 ms apart, so that handlers listening to touch
        // events fire as well as the click.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.idle();
    }

    private static void hold(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Keeps the finger down for the long-press timeout plus 450 ms of looper time, so the long
        // press fires and any repeats it schedules run before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 450));
        // The up event takes the current uptime, which idleFor has moved past the down time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.idle();
    }

    /** Finds the thumb with a press, then drags it to the middle of the bar. */
    private static int dragToMiddle(HorizontalProgressSeekBar bar) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x = 0;
        while (x < bar.getWidth() && !bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))) x++;
        // The move and the up both go to half the width; the resulting progress is returned, not a
        // value computed here.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        AppHost.idle();
        return bar.getProgress();
    }

    private static boolean pressed(View v) {
        // A button counts as selected when its background was inflated from the btn_press
        // drawable.
        return shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.btn_press;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private <T extends Fragment> View page(Class<T> c) {
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
            // Returns the id_ly_encrypt lock overlay of the first attached fragment of class c; if
            // no such fragment is attached, it throws an AssertionError naming the class.
            if (c.isInstance(f)) return f.getView().findViewById(R.id.id_ly_encrypt);
        }
        throw new AssertionError(c.getName());
    }

    private int devicePassword() {
        int[] s = dsp.sys.get(0x97);
        // Bytes 4 to 7 of block 0x97 hold the password little-endian; for example 0x40, 0xE2,
        // 0x01, 0 gives 64 + 226 * 256 + 65536 = 123456.
        return s[4] + s[5] * 256 + s[6] * 65536 + s[7] * 16777216;
    }

    @Test
    public void digitalSourcesAreTheBitsOfSourBit() {
        connect();
        int[] box = {R.id.hi_level, R.id.aux_level, R.id.blue_tooth, R.id.optical, R.id.coaxial, R.id.player, R.id.usb_audio};
        View v = menu(R.id.expect_css, "csssourceSelectdialogfragment");
        // Box i checked exactly for i < 3 means SourBit starts as 0b0111 (hi level, aux,
        // Bluetooth).
        for (int i = 0; i < 7; i++) assertEquals(i < 3, ((CheckBox) v.findViewById(box[i])).isChecked());

        // Tapping optical sets bit 3 (0b1111), then tapping hi level clears bit 0, leaving 0b1110
        // = 14, which must also reach byte 3 of device block 0x97.
        tap(v.findViewById(R.id.optical));
        tap(v.findViewById(R.id.hi_level));
        assertEquals(0b1110, Data.receive_sys.SourBit);
        assertTrue(reaches(() -> dsp.sys.get(0x97)[3] == 0b1110));

        v.findViewById(R.id.id_exit).performClick();
        AppHost.idle();
        v = menu(R.id.expect_css, "csssourceSelectdialogfragment");
        // After reopening, only boxes 1 to 3 are checked, matching 0b1110.
        for (int i = 0; i < 7; i++) assertEquals(i >= 1 && i <= 3, ((CheckBox) v.findViewById(box[i])).isChecked());
    }

    @Test
    public void bluetoothSettingIsManualOrAutomatic() {
        connect();
        View v = menu(R.id.expect_ble_change, "blechangeFragment");
        // Manual is the selected option on a fresh device.
        assertTrue(pressed(v.findViewById(R.id.id_handsetting)));

        v.findViewById(R.id.id_automatic).performClick();
        AppHost.idle();
        assertEquals(1, Data.receive_sys.SYS_CH_modle);
        // Choosing automatic sets SYS_CH_modle to 1 and byte 6 of device block 0x90 to 1;
        // reopening must show only automatic pressed.
        assertTrue(reaches(() -> dsp.sys.get(0x90)[6] == 1));

        v = menu(R.id.expect_ble_change, "blechangeFragment");
        assertTrue(pressed(v.findViewById(R.id.id_automatic)));
        assertFalse(pressed(v.findViewById(R.id.id_handsetting)));
    }

    @Test
    public void sourceLevelByBarAndButtons() {
        connect();
        View v = menu(R.id.expect_main_src, "setSrcLevelDialogFragment");
        assertEquals("0", text(v, R.id.id_text_src));

        int level = dragToMiddle((HorizontalProgressSeekBar) v.findViewById(R.id.id_src_dialog_seekbar));
        // A drag to the middle lands strictly between 30 and 70, which leaves room for thumb size
        // and padding.
        assertTrue(level > 30 && level < 70);
        assertEquals(level, Data.receive_sys.attenuation);
        assertEquals(String.valueOf(level), text(v, R.id.id_text_src));
        // The chosen level must match the model, the label and byte 1 of device block 0x97.
        assertTrue(reaches(() -> dsp.sys.get(0x97)[1] == level));

        v.findViewById(R.id.id_b_src_dialog_sub).performClick();
        v.findViewById(R.id.id_b_src_dialog_sub).performClick();
        // Two steps down and one up leave a net change of -1.
        v.findViewById(R.id.id_b_src_dialog_inc).performClick();
        assertTrue(reaches(() -> dsp.sys.get(0x97)[1] == level - 1));

        v.findViewById(R.id.id_chs_dialog_exit).performClick();
        AppHost.idle();
        v = menu(R.id.expect_main_src, "setSrcLevelDialogFragment");
        assertEquals(String.valueOf(level - 1), text(v, R.id.id_text_src));
        // The reopened dialog must show level - 1 in both the label and the bar.
        assertEquals(level - 1, ((HorizontalProgressSeekBar) v.findViewById(R.id.id_src_dialog_seekbar)).getProgress());
    }

    @Test
    public void inputSourceVolumes() {
        connect();
        int[] row = {R.id.id_hi_level, R.id.id_aux_volume, R.id.id_bluetooth_volume, R.id.id_spdif_volume, R.id.id_player_volume};
        View v = menu(R.id.expect_inputsource_volume, "setInputSourceVolumeFragment");
        SourceVolumeItem aux = v.findViewById(row[1]);
        SourceVolumeItem player = v.findViewById(row[4]);
        // Rows start at 50, so one step up on aux gives 51 and one step down on player gives 49.
        aux.btn_inc.performClick();
        player.btn_sub.performClick();
        int bt = dragToMiddle(((SourceVolumeItem) v.findViewById(row[2])).horizontalProgressSeekBar);
        assertEquals("51", aux.btn_val.getText().toString());
        assertEquals("49", player.btn_val.getText().toString());
        // Device block 0x92 holds aux in byte 1, Bluetooth in byte 2 and player in byte 4.
        assertTrue(reaches(() -> dsp.sys.get(0x92)[1] == 51 && dsp.sys.get(0x92)[4] == 49 && dsp.sys.get(0x92)[2] == bt));

        // Cancelling the dialog, rather than using an exit button, must still keep the values
        // shown on reopening.
        dialog("setInputSourceVolumeFragment").getDialog().cancel();
        AppHost.idle();
        v = menu(R.id.expect_inputsource_volume, "setInputSourceVolumeFragment");
        // Rows not touched above must still read 50.
        int[] want = {50, 51, bt, 50, 49};
        for (int i = 0; i < 5; i++) {
            SourceVolumeItem it = v.findViewById(row[i]);
            assertEquals(String.valueOf(want[i]), it.btn_val.getText().toString());
            assertEquals(want[i], it.horizontalProgressSeekBar.getProgress());
        }

        // A hold steps its own row, though the last tap was on another.
        hold(((SourceVolumeItem) v.findViewById(row[3])).btn_inc);
        // Starting from 50, DigitVol above 51 means the hold on the spdif row stepped at least
        // twice, while PlayerVol stays at 49.
        assertTrue(Data.receive_sys.DigitVol > 51);
        assertEquals(49, Data.receive_sys.PlayerVol);
    }

    @Test
    public void restoreFactoryResetsTheDeviceAndDisconnects() {
        connect();
        // The device's volume is changed after connecting so that the reset's return to 20 is
        // visible.
        dsp.setMainVol(33);
        // Only frames recorded from this point on are searched.
        int before = dsp.frames.size();
        View v = menu(R.id.expect_restory, "restoreFactoryDialogFragment");
        v.findViewById(R.id.id_b_save).performClick();
        AppHost.idle();

        assertEquals(20, dsp.mainVol());
        int resets = 0;
        // Counts frames of the shape checked here; exactly one must follow the confirm, and the
        // app must then drop the link.
        for (int[] f : dsp.frames.subList(before, dsp.frames.size())) if (f[0] == 0xB3 && f[3] == 4 && f[4] == 0x89) resets++;
        assertEquals(1, resets);
        assertFalse(SendDataCommon.connect);
        assertEquals(host.activity.getString(R.string.app_disconnected),
                ((Button) host.activity.findViewById(R.id.id_btn_conected)).getText().toString());
        assertTrue(reaches(() -> !dsp.isConnected()));
    }

    @Test
    public void passwordLocksThePagesUntilTheRightOneIsGiven() {
        connect();
        View v = menu(R.id.expect_encrypt, "encrypt_dialogFragment");
        ((EditText) v.findViewById(R.id.id_et_encrypt_edit)).setText("12345");
        v.findViewById(R.id.id_b_save).performClick();
        AppHost.idle();
        assertEquals(host.activity.getString(R.string.four_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(Common.Encrypt);
        assertTrue(dialog("encrypt_dialogFragment").isAdded());

        ((EditText) v.findViewById(R.id.id_et_encrypt_edit)).setText("123456");
        v.findViewById(R.id.id_b_save).performClick();
        AppHost.idle();
        assertTrue(Common.Encrypt);
        // With the six-digit password accepted, the lock overlay shows on the output, delay and EQ
        // pages.
        for (View lock : new View[]{page(outputViewPageFragment.class), page(channelDelayFragment.class), page(eqFragment.class)}) {
            assertEquals(View.VISIBLE, lock.getVisibility());
        }
        assertTrue(reaches(() -> devicePassword() == 123456));

        v = menu(R.id.expect_encrypt, "encrypt_dialogFragment");
        // Once locked, the same menu entry opens the dialog in unlock mode.
        assertEquals(host.activity.getString(R.string.enter_decrypt_pwd), text(v, R.id.id_text_title));
        ((EditText) v.findViewById(R.id.id_et_encrypt_edit)).setText("654321");
        v.findViewById(R.id.id_b_save).performClick();
        AppHost.idle();
        // A wrong password only raises the pwd_is_true toast; the pages stay locked.
        assertEquals(host.activity.getString(R.string.pwd_is_true), ShadowToast.getTextOfLatestToast());
        assertTrue(Common.Encrypt);

        ((EditText) v.findViewById(R.id.id_et_encrypt_edit)).setText("123456");
        v.findViewById(R.id.id_b_save).performClick();
        AppHost.idle();
        assertFalse(Common.Encrypt);
        assertEquals(View.GONE, page(eqFragment.class).getVisibility());
        // The right password unlocks the pages and writes 0 as the device's password.
        assertTrue(reaches(() -> devicePassword() == 0));
    }

    @Test
    public void clearOnALockedDeviceLeadsToTheFactoryReset() {
        // Seeds password bytes 0x40, 0xE2, 0x01, which devicePassword reads as 123456, so the
        // device arrives locked.
        dsp.sys.get(0x97)[4] = 0x40;
        dsp.sys.get(0x97)[5] = 0xE2;
        dsp.sys.get(0x97)[6] = 0x01;
        connect();
        assertTrue(Common.Encrypt);
        assertEquals(View.VISIBLE, page(channelDelayFragment.class).getVisibility());

        View v = menu(R.id.expect_encrypt, "encrypt_dialogFragment");
        // The clear option is visible only in the unlock dialog, and it hands over to the
        // factory-reset dialog.
        assertEquals(View.VISIBLE, v.findViewById(R.id.id_clear).getVisibility());
        v.findViewById(R.id.id_clear).performClick();
        AppHost.idle();
        assertTrue(dialog("restoreFactoryDialogFragment").isAdded());
    }

    @Test
    public void noiseIsOneOfTen() {
        connect();
        int[] btn = {R.id.id_noise_1, R.id.id_noise_2, R.id.id_noise_3, R.id.id_noise_4, R.id.id_noise_5,
                R.id.id_noise_6, R.id.id_noise_7, R.id.id_noise_8, R.id.id_noise_9, R.id.id_noise_10};
        View v = menu(R.id.expect_notise, "noiseSelectDialogFragment");
        assertTrue(pressed(v.findViewById(btn[0])));
        v.findViewById(btn[7]).performClick();
        AppHost.idle();
        // Buttons map to zero-based values: the eighth button (index 7) writes 7 to byte 3 of
        // device block 0x96.
        assertTrue(reaches(() -> dsp.sys.get(0x96)[3] == 7));

        v = menu(R.id.expect_notise, "noiseSelectDialogFragment");
        for (int i = 0; i < 10; i++) assertEquals(i == 7, pressed(v.findViewById(btn[i])));
    }

    @Test
    public void modeSwitchSetsWaitmode() {
        // Seeds byte 2 of block 0x96 so the model reads Waitmode 1 after connecting.
        dsp.sys.get(0x96)[2] = 1;
        connect();
        View v = menu(R.id.expect_mode_sel, "modechangeFragment");
        assertEquals(1, Data.receive_sys.Waitmode);

        v.findViewById(R.id.id_img_switch).performClick();
        // No idle is needed before this check: the click changes the model at once, while the
        // device write follows asynchronously.
        assertEquals(0, Data.receive_sys.Waitmode);
        assertTrue(reaches(() -> dsp.sys.get(0x96)[2] == 0));

        dialog("modechangeFragment").getDialog().cancel();
        AppHost.idle();
        v = menu(R.id.expect_mode_sel, "modechangeFragment");
        assertEquals(0, Data.receive_sys.Waitmode);
        v.findViewById(R.id.id_img_switch).performClick();
        assertTrue(reaches(() -> dsp.sys.get(0x96)[2] == 1));
    }

    @Test
    public void bootSource() {
        connect();
        View v = menu(R.id.expect_boot, "boot_inputsourceDialogFragment");
        assertTrue(pressed(v.findViewById(R.id.id_hi_level)));
        v.findViewById(R.id.id_coaxial).performClick();
        AppHost.idle();
        // Choosing coaxial writes 3 to byte 2 of device block 0x97; reopening shows coaxial
        // pressed and hi level released.
        assertTrue(reaches(() -> dsp.sys.get(0x97)[2] == 3));

        v = menu(R.id.expect_boot, "boot_inputsourceDialogFragment");
        assertTrue(pressed(v.findViewById(R.id.id_coaxial)));
        assertFalse(pressed(v.findViewById(R.id.id_hi_level)));
    }

    @Test
    public void aboutShowsTheDeviceAndAppVersions() throws Exception {
        connect();
        View v = menu(R.id.expect_About, "aboutDialogFragment");
        String app = host.activity.getPackageManager().getPackageInfo(host.activity.getPackageName(), 0).versionName;
        assertEquals(host.activity.getString(R.string.device_version) + dsp.versionText, text(v, R.id.id_tv_device_version));
        assertEquals(host.activity.getString(R.string.BT_version) + "1.2.3", text(v, R.id.id_tv_bt_version));
        // The software line is the string prefix, "V" and the package's versionName.
        assertEquals(host.activity.getString(R.string.Software_version) + "V" + app, text(v, R.id.id_tv_soft_version));
    }

    @Test
    @SuppressWarnings("removal")
    public void exitEndsTheApp() {
        connect();
        host.activity.findViewById(R.id.id_menu).performClick();
        AppHost.idle();
        View exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.expect_exit);
        SecurityManager before = System.getSecurityManager();
        // The temporary SecurityManager turns System.exit into a SecurityException that carries
        // the status, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            // The empty override lets every other permission check pass, so only exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        SecurityException ended = null;
        try {
            exit.performClick();
        } catch (SecurityException e) {
            ended = e;
        } finally {
            // The previous manager is restored whether or not the click threw.
            System.setSecurityManager(before);
        }
        assertNotNull(ended);
        // The app must exit with status 0.
        assertEquals("exit 0", ended.getMessage());
    }
}
