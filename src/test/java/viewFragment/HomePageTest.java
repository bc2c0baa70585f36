/*
 * Drives the home page of the running app against a DspDevice through Robolectric and checks each
 * control end to end: the device's bytes, the app's Data.receive_sys fields and the shown widgets
 * must agree. Each test seeds the device first if it needs to, then calls connect(), then acts
 * through clicks, raw MotionEvents or key events. Waits go through AppHost.idle/idleUntil and
 * settle(), which counts device heartbeats so that the app state read afterwards comes from status
 * frames sent after the change. The @After hook stops the host whenever a test got as far as
 * starting one.
 */
package viewFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;

import android.app.DialogFragment;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dsp.hy.R;

import dsp.AppHost;
import dsp.DspDevice;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * A fresh device per test instance. A test may change its bytes before connect() so that the
     * app reads those values at sync.
     */
    private final DspDevice dsp = new DspDevice();
    private AppHost host;

    @After
    public void end() {
        if (host != null) host.stop();
    }

    private void connect() {
        // Source Hi-level, not the player (5): at sync the app would start its music-list walk,
        // which empties the send queue (DataProcess.ReadList) and could drop a job's frames.
        dsp.sys.get(0x90)[0] = 0;
        // start must come after the source byte is set, so that the app's first sync already sees
        // it.
        host = AppHost.start(dsp);
        host.connect();
    }

    private String text(int id) {
        return ((TextView) host.activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        host.activity.findViewById(id).performClick();
        AppHost.idle();
    }

    /** The shown framework dialog under tag. */
    private DialogFragment dialog(String tag) {
        // Idles first so a dialog that a click has just posted is attached before the lookup. The
        // lookup returns null if no fragment has that tag.
        AppHost.idle();
        return (DialogFragment) host.activity.getFragmentManager().findFragmentByTag(tag);
    }

    private void clickIn(String tag, int id) {
        dialog(tag).getView().findViewById(id).performClick();
        AppHost.idle();
    }

    /** Waits until cond holds, then for 7 more status frames (more than ReceiveData's hold of 5). */
    private void settle(BooleanSupplier cond) {
        assertTrue(AppHost.idleUntil(cond, 10000));
        // n is taken only after cond holds, so all 7 counted heartbeats come after the device
        // changed.
        int n = dsp.heartbeats();
        assertTrue(AppHost.idleUntil(() -> dsp.heartbeats() >= n + 7, 15000));
    }

    /** The knob's rotation as a volume step: the drawn angle less its 58.5° start, over 242°/60. */
    private float knob() {
        float[] v = new float[9];
        ((ImageView) host.activity.findViewById(R.id.id_main_vol)).getImageMatrix().getValues(v);
        // For a pure rotation the matrix holds cos θ at MSCALE_X and sin θ at MSKEW_Y, so atan2
        // gives the drawn angle θ. For volume 36 it is about 36 × 4.033 + 58.5 = 203.7°.
        double deg = Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])) - 58.5;
        // The double modulo maps a negative difference into 0..360, so -10° becomes 350°, before
        // it is converted to steps.
        return (float) (((deg % 360) + 360) % 360 / (242 / 60.0));
    }

    private void assertVolume(int vol) {
        // Four views of the volume are checked: the device byte, the app field, the label and the
        // knob angle. The knob check allows half a step because the angle is a float.
        settle(() -> dsp.mainVol() == vol);
        assertEquals(vol, dsp.mainVol());
        assertEquals(vol, Data.receive_sys.main_vol);
        assertEquals(String.valueOf(vol), text(R.id.id_txt_main_vol));
        assertEquals(vol, knob(), 0.5f);
    }


    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, and the meta state is 0. The event is recycled once
        // it has been dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void knobDragSetsTheVolume() {
        connect();
        // The knob needs a laid-out size, because the touch points are computed from its width and
        // height.
        host.layout();
        View k = host.activity.findViewById(R.id.id_main_vol);
        float cx = k.getWidth() / 2f;
        // Pressing at the bottom centre and then moving to the top makes the knob turn from the
        // angle of the press to the angle of the move.
        touch(k, MotionEvent.ACTION_DOWN, cx, k.getHeight() - 1);
        // Straight up from the centre is 149° along the 242° arc: 149 / (242 / 60) = 36.9.
        touch(k, MotionEvent.ACTION_MOVE, cx, 0);
        touch(k, MotionEvent.ACTION_UP, cx, 0);
        assertVolume(36);
    }

    @Test
    public void plusHeldStopsAt60AndMinusTappedSteps() {
        // The device starts 4 steps below 60, so a hold that repeats for a second easily reaches
        // the top.
        dsp.setMainVol(56);
        connect();
        host.layout();
        View plus = host.activity.findViewById(R.id.id_btn_main_inc);
        touch(plus, MotionEvent.ACTION_DOWN, 5, 5);
        // Advances the main looper past the long-press timeout, so that the button's repeat runs
        // for about a second before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 1000));
        touch(plus, MotionEvent.ACTION_UP, 5, 5);
        AppHost.idle();
        // Only the label is checked here, because the repeats would pass 60 if the top were not
        // clamped. The tap on minus that follows must then give 59.
        assertEquals("60", text(R.id.id_txt_main_vol));
        click(R.id.id_btn_main_sub);
        assertVolume(59);
    }

    @Test
    public void muteTogglesAndReachesTheDevice() {
        connect();
        // Before the click the icon is the normal one. That icon goes with the device's default
        // flag at byte 5 of block 0x90.
        assertEquals(R.mipmap.output_mute_normal, shadowOf(((ImageView) host.activity.findViewById(R.id.id_btn_mute))
                .getDrawable()).getCreatedFromResId());
        click(R.id.id_ly_mute);
        // After the toggle the device flag is 0, the app field is 0 and the pressed icon shows.
        // The same value 0 appears on all three sides.
        settle(() -> dsp.sys.get(0x90)[5] == 0);
        assertEquals(0, Data.receive_sys.MainvolMuteFlg);
        assertEquals(R.mipmap.output_mute_press, shadowOf(((ImageView) host.activity.findViewById(R.id.id_btn_mute))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void inputSourceFromTheDialog() {
        connect();
        click(R.id.id_inputsource);
        clickIn("inputSourceSelectDialogFragment", R.id.id_bt);
        // The Bluetooth entry writes 2 to byte 0 of block 0x90, and the label then shows the
        // Bluetooth string.
        settle(() -> dsp.sys.get(0x90)[0] == 2);
        assertEquals(2, Data.receive_sys.input_source);
        assertEquals(host.activity.getString(R.string.bluetooth), text(R.id.id_inputsource));
    }

    @Test
    public void mixerSourceFromTheDialog() {
        connect();
        assertEquals(host.activity.getString(R.string.hi_level), text(R.id.id_mixer_source));
        click(R.id.id_mixer_source);
        clickIn("type_slectDialogFragment", R.id.id_close);
        // Block 0x97 byte 0 going to 1 is enough here, so the test does not wait for extra
        // heartbeats through settle().
        assertTrue(AppHost.idleUntil(() -> dsp.sys.get(0x97)[0] == 1, 10000));
        assertEquals(1, Data.receive_sys.Autosource);
        assertEquals(host.activity.getString(R.string.close), text(R.id.id_mixer_source));
    }

    private DialogFragment saveDialog(int id, String name) {
        click(id);
        clickIn("userGroupDialogFragment", R.id.id_b_store);
        // The save form is read again under the same tag after Store, and the name and Save act on
        // that fragment's view.
        DialogFragment save = dialog("userGroupDialogFragment");
        ((EditText) save.getView().findViewById(R.id.id_et_username_edit)).setText(name);
        save.getView().findViewById(R.id.id_b_save).performClick();
        AppHost.idle();
        // The fragment is returned so that a caller can check whether it stayed open after Save.
        return save;
    }

    @Test
    public void presetStoreKeepsTheNameAndTheChannels() {
        connect();
        saveDialog(R.id.id_user_group_3, "Bass");
        // The device holds the name, then each of the 8 channel blocks as the app has them.
        assertTrue(AppHost.idleUntil(() -> dsp.preset[3] != null && Arrays.equals(dsp.live[7], dsp.preset[3][7]), 30000));
        assertEquals("Bass", dsp.presetNameText(3));
        for (int ch = 0; ch < 8; ch++) assertArrayEquals(dsp.live[ch], dsp.preset[3][ch]);
        // The preset button's label is refreshed only after the device has answered, hence the
        // separate wait.
        assertTrue(AppHost.idleUntil(() -> "Bass".equals(text(R.id.id_user_group_3)), 10000));
    }

    @Test
    public void anEmptyOrBlankNameIsRefused() {
        connect();
        for (String name : new String[]{"", "   "}) {
            DialogFragment save = saveDialog(R.id.id_user_group_3, name);
            // A refused name leaves the dialog showing, and cancel closes it before the next name
            // is tried.
            assertTrue(save.getDialog().isShowing());
            save.getDialog().cancel();
            AppHost.idle();
        }
        // Waits 3 heartbeats after both attempts so that any frames sent by them would have
        // reached the device before the checks.
        int n = dsp.heartbeats();
        assertTrue(AppHost.idleUntil(() -> dsp.heartbeats() >= n + 3, 10000));
        assertNull(dsp.preset[3]);
        assertEquals("", dsp.presetNameText(3));
        // With no name stored, the button falls back to the Preset string followed by the group
        // number.
        assertEquals(host.activity.getString(R.string.Preset) + 3, text(R.id.id_user_group_3));
    }

    @Test
    public void aNameTypedOverAFullSelectedNameReplacesIt() {
        connect();
        click(R.id.id_user_group_3);
        clickIn("userGroupDialogFragment", R.id.id_b_store);
        EditText field = dialog("userGroupDialogFragment").getView().findViewById(R.id.id_et_username_edit);
        field.setText("Subwoofer 123");
        field.selectAll();
        // Typing through an InputConnection over a full selection must replace the selected text,
        // not insert the new text beside it.
        field.onCreateInputConnection(new EditorInfo()).commitText("Bass", 1);
        assertEquals("Bass", field.getText().toString());
    }

    /** Preset g on the device: the live blocks, with block 3's gain at 300 (0x012c) instead of 600. */
    private void storeOnDevice(int g, String name) {
        dsp.setPresetName(g, name);
        dsp.preset[g] = new int[8][];
        // Each block is cloned, so the later edit to block 3 changes only the preset and leaves
        // the live block as it was.
        for (int ch = 0; ch < 8; ch++) dsp.preset[g][ch] = dsp.live[ch].clone();
        dsp.preset[g][3][250] = 0x2c;
        dsp.preset[g][3][251] = 0x01;
    }

    @Test
    public void presetRecallBringsBackItsChannels() {
        storeOnDevice(2, "Live");
        connect();
        assertEquals("Live", text(R.id.id_user_group_2));
        click(R.id.id_user_group_2);
        clickIn("userGroupDialogFragment", R.id.id_b_recall);
        // Channel 3's gain becoming 300 shows that the recalled blocks reached the app. synced()
        // is then waited on so the device has also finished.
        assertTrue(AppHost.idleUntil(() -> Data.receive_ouput[3].gain == 300 && AppHost.synced(), 15000));
        // The recall must also have copied the stored block into the device's live block 3.
        assertArrayEquals(dsp.preset[2][3], dsp.live[3]);
    }

    @Test
    public void presetDeleteClearsTheName() {
        storeOnDevice(4, "Club");
        connect();
        assertEquals("Club", text(R.id.id_user_group_4));
        click(R.id.id_user_group_4);
        clickIn("userGroupDialogFragment", R.id.id_b_delete);
        // Deleting needs a second confirmation dialog under its own tag.
        clickIn("userGroupDeleteDialogFragment", R.id.btn_delete);
        // The device clears both the stored blocks and the name.
        assertTrue(AppHost.idleUntil(() -> dsp.preset[4] == null, 10000));
        assertEquals("", dsp.presetNameText(4));
        assertEquals(host.activity.getString(R.string.Preset) + 4, text(R.id.id_user_group_4));
    }

    @Test
    public void phoneVolumeKeysStepTheVolume() {
        connect();
        host.layout();
        // Each key is sent as a down event and then an up event. Two ups and one down are a net
        // step of one.
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        AppHost.idle();
        // 21 is one step above the device's starting volume.
        assertVolume(21);
    }
}
