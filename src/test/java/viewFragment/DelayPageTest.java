/*
 * Drives the delay tab and the delay-group screen of an AppHost. Delays are written straight into
 * DspDevice.live before the app starts and read back from it afterwards. Each test checks that
 * three places agree: the text on the page or dialog, Data.receive_ouput, and the device bytes.
 * The device bytes are polled with idleUntil, since a write does not reach the device at once.
 * Touch helpers send MotionEvents through the main looper to press, hold and drag controls. The
 * group screen is built by hand from the Intent the page fires, while the home activity is paused
 * and stopped.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CustomView.HorizontalProgressSeekBar;

import DataStructure.Data;

import Item.Delay_GroupItem;

import activity.delayGroupLinkActivity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;

import dsp.AppHost;
import dsp.DspDevice;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The delay page (tab 2) and the delay-group screen it opens, connected to the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class DelayPageTest {
    private AppHost host;
    private DspDevice dsp;

    @After
    public void end() {
        if (host != null) host.stop();
    }

    /** Connects to a device whose outputs 1 and 2 (types 6 and 12: slots 2_4_5_6 and 8_10_11_12) hold delays d0, d1. */
    private void connect(int d0, int d1) {
        start(d0, d1);
        host.connect();
    }

    /**
     * Seeds the device before AppHost.start; connecting is left to the caller so a test can act
     * before the app loads the device's values.
     */
    private void start(int d0, int d1) {
        dsp = new DspDevice();
        setDelay(0, d0);
        setDelay(1, d1);
        host = AppHost.start(dsp);
    }

    private void setDelay(int ch, int d) {
        // Each channel's delay is a little-endian 16-bit value at bytes 252 and 253 of its live
        // block: 480 is stored as 224, 1.
        dsp.live[ch][252] = d & 0xFF;
        dsp.live[ch][253] = d >> 8;
    }

    private int deviceDelay(int ch) {
        return dsp.live[ch][252] + dsp.live[ch][253] * 256;
    }

    private boolean deviceHas(int ch, int d) {
        // Polls up to 5 s for the device to hold d; a timeout returns false, so the caller's
        // assertTrue fails.
        return AppHost.idleUntil(() -> deviceDelay(ch) == d, 5000);
    }

    private View page() {
        host.activity.findViewById(R.id.id_rlyout_2).performClick();
        AppHost.idle();
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof channelDelayFragment) return f.getView();
        }
        throw new AssertionError("no delay page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action, float x) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Holds a LongClickButton past the long-press timeout plus a few repeat intervals. */
    private static void hold(View b) {
        touch(b, MotionEvent.ACTION_DOWN, 1);
        // Advances the main looper's clock instead of sleeping: past the long-press timeout and
        // about three repeat intervals, so the held button repeats a few times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 3 * Common.LongClickMax + 50));
        touch(b, MotionEvent.ACTION_UP, 1);
        AppHost.idle();
    }

    /** Lays the bar out 1000 px wide, grabs its thumb at progress from and drags it to the middle. */
    private static void dragToMiddle(HorizontalProgressSeekBar bar, int from) {
        // Gives the bar a fixed 1000 x 60 px size so the touch x positions below map to known
        // progress values.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 60);
        int thumb = RuntimeEnvironment.getApplication().getDrawable(R.drawable.seekbar_thumb).getIntrinsicWidth();
        float track = 1000 - 2 * thumb;
        // Puts the down on the thumb's current spot: the track is 1000 less a thumb width at each
        // end, so progress from sits at track / DelayMAX * from, plus one thumb width.
        touch(bar, MotionEvent.ACTION_DOWN, track / Common.DelayMAX * from + thumb);
        // Moves to the track's middle; the tests then expect DelayMAX / 2, which is 480, shown as
        // 10.000 ms.
        touch(bar, MotionEvent.ACTION_MOVE, track / 2 + 2 * (thumb / 4));
        touch(bar, MotionEvent.ACTION_UP, track / 2 + 2 * (thumb / 4));
        AppHost.idle();
    }

    /** The dialog a slot tap opened. */
    private View delayDialog() {
        DialogFragment d = (DialogFragment) host.activity.getFragmentManager().findFragmentByTag("setDelayDialogFragment");
        assertNotNull(d);
        return d.getView();
    }

    /** Taps the delay page's link button and builds the group screen it starts, the home activity going to the back. */
    private ActivityController<delayGroupLinkActivity> openGroups(View page) {
        page.findViewById(R.id.id_link_group).performClick();
        Intent i;
        // Skips any other started activities up to the group screen's Intent; i ends null if it
        // was never started.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !delayGroupLinkActivity.class.getName().equals(i.getComponent().getClassName())) {
        }
        assertNotNull(i);
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Puts the home activity in the background before the group activity is created;
        // closeGroups reverses this.
        host.home.pause().stop();
        return Robolectric.buildActivity(delayGroupLinkActivity.class, i).setup();
    }

    /** Closes the group screen from its own button and brings the home activity back. */
    private void closeGroups(ActivityController<delayGroupLinkActivity> c) {
        c.get().findViewById(R.id.id_btn_delay_group_close).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        host.home.restart().start().resume();
        AppHost.idle();
    }

    private static Delay_GroupItem row(ActivityController<delayGroupLinkActivity> c, int id) {
        return (Delay_GroupItem) c.get().findViewById(id);
    }

    @Test
    public void aSlotTapOpensTheDelayDialogAndItsChangesReachTheDevice() {
        connect(100, 0);
        View page = page();
        assertEquals("CH-1", text(page, R.id.id_txt_2_4_5_6));
        // 100 delay units at 48 per ms: 100 / 48 = 2.083 ms, shown with three decimals.
        assertEquals("2.083", text(page, R.id.id_b_horn_2_4_5_6));

        page.findViewById(R.id.id_b_horn_2_4_5_6).performClick();
        AppHost.idle();
        View dialog = delayDialog();
        assertEquals("2.083MS", text(dialog, R.id.id_text_ms));

        dialog.findViewById(R.id.id_b_setdelay_dialog_inc).performClick();
        // One inc step adds 1 to the output's delay, and both the page slot and the open dialog
        // refresh at once: 101 / 48 = 2.104.
        assertEquals(101, Data.receive_ouput[0].delay);
        assertEquals("2.104", text(page, R.id.id_b_horn_2_4_5_6));
        assertEquals("2.104MS", text(dialog, R.id.id_text_ms));
        assertTrue(deviceHas(0, 101));

        hold(dialog.findViewById(R.id.id_b_setdelay_dialog_sub));
        // The held sub button steps several times and the count depends on looper timing, so only
        // a drop below 100 and the device match are checked.
        int held = Data.receive_ouput[0].delay;
        assertTrue(held < 100);
        assertTrue(deviceHas(0, held));

        dragToMiddle((HorizontalProgressSeekBar) dialog.findViewById(R.id.id_setdelay_dialog_seekbar), held);
        assertEquals(Common.DelayMAX / 2, Data.receive_ouput[0].delay);
        assertEquals("10.000", text(page, R.id.id_b_horn_2_4_5_6));
        assertEquals("346CM", text(dialog, R.id.id_text_cm));
        assertTrue(deviceHas(0, Common.DelayMAX / 2));
    }

    @Test
    public void slotsFollowTheLoadedTypesAndASharedSlotEditsTheOutputItShows() {
        dsp = new DspDevice();
        int[] types = {0, 1, 4, 5};
        for (int ch = 0; ch < 4; ch++) {
            // Writes types[ch] into entry ch of the device's 0x91 block; with these types, slot 1
            // shows output index 1, slot 2_4_5_6 shows output index 2, and slot 8_10_11_12 is
            // hidden.
            dsp.sys.get(0x91)[ch] = types[ch];
            setDelay(ch, 48 * (ch + 1));
        }
        host = AppHost.start(dsp);
        View page = page();
        // The page is opened before connect here, so the slot layout must update when the loaded
        // types arrive.
        host.connect();
        assertEquals(View.VISIBLE, page.findViewById(R.id.id_ly_horn_1).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.id_ly_horn_8_10_11_12).getVisibility());
        assertEquals("CH-2", text(page, R.id.id_txt_1));
        assertEquals("CH-3", text(page, R.id.id_txt_2_4_5_6));
        assertEquals("3.000", text(page, R.id.id_b_horn_2_4_5_6));

        page.findViewById(R.id.id_b_horn_1).performClick();
        AppHost.idle();
        delayDialog().findViewById(R.id.id_b_setdelay_dialog_inc).performClick();
        // Slot 1 edits output index 1 only: its 96 becomes 97 while output index 0 keeps its 48.
        assertEquals(48, Data.receive_ouput[0].delay);
        assertEquals(97, Data.receive_ouput[1].delay);
        delayDialog().findViewById(R.id.id_dialog_cancel).performClick();
        AppHost.idle();

        page.findViewById(R.id.id_b_horn_2_4_5_6).performClick();
        AppHost.idle();
        assertEquals("3.000MS", text(delayDialog(), R.id.id_text_ms));
        delayDialog().findViewById(R.id.id_b_setdelay_dialog_inc).performClick();
        // Output index 2 goes from 144 (3.000 ms) to 145, and 145 / 48 = 3.021.
        assertEquals(145, Data.receive_ouput[2].delay);
        assertEquals("3.021", text(page, R.id.id_b_horn_2_4_5_6));
        assertTrue(deviceHas(2, 145));
    }

    @Test
    public void theUnitButtonsChangeTheUnitOnEverySlot() {
        connect(480, 96);
        View page = page();
        page.findViewById(R.id.id_b_cm).performClick();
        // 480 units are 10 ms, shown as 346 cm and 136 inch; 96 units are 2 ms, shown as 69 cm and
        // 27 inch, all as whole numbers.
        assertEquals("346", text(page, R.id.id_b_horn_2_4_5_6));
        assertEquals("69", text(page, R.id.id_b_horn_8_10_11_12));
        page.findViewById(R.id.id_b_inch).performClick();
        assertEquals("136", text(page, R.id.id_b_horn_2_4_5_6));
        assertEquals("27", text(page, R.id.id_b_horn_8_10_11_12));
        page.findViewById(R.id.id_b_ms).performClick();
        assertEquals("10.000", text(page, R.id.id_b_horn_2_4_5_6));
        assertEquals("2.000", text(page, R.id.id_b_horn_8_10_11_12));
    }

    @Test
    public void theGroupScreenLinksDelaysAndThePageShowsThemOnReturn() {
        connect(100, 200);
        View page = page();
        ActivityController<delayGroupLinkActivity> groups = openGroups(page);
        Delay_GroupItem out1 = row(groups, R.id.id_delay_group_item_1);
        Delay_GroupItem out2 = row(groups, R.id.id_delay_group_item_2);
        assertEquals("2.083MS", out1.txt_ms.getText().toString());

        // Both outputs join the same group button; from then on a step on either row moves both by
        // the same amount.
        out1.btn_delay_group[2].performClick();
        out2.btn_delay_group[2].performClick();
        assertEquals(3, Data.receive_ouput[0].LinkFlag);
        assertEquals(3, Data.receive_ouput[1].LinkFlag);

        out1.btn_inc.performClick();
        assertEquals(101, Data.receive_ouput[0].delay);
        assertEquals(201, Data.receive_ouput[1].delay);
        // 201 / 48 = 4.1875, shown as 4.188 ms on the second row.
        assertEquals("4.188MS", out2.txt_ms.getText().toString());

        hold(out2.btn_sub);
        int step = 201 - Data.receive_ouput[1].delay;
        assertTrue(step > 0);
        // The hold moved both outputs by the same step, keeping their gap of 100.
        assertEquals(101 - step, Data.receive_ouput[0].delay);

        dragToMiddle(out1.horizontalProgressSeekBar, 101 - step);
        // The drag puts output index 0 at 480 and the partner follows by the same amount, keeping
        // the gap: 580.
        assertEquals(480, Data.receive_ouput[0].delay);
        assertEquals(580, Data.receive_ouput[1].delay);
        assertEquals("10.000MS", out1.txt_ms.getText().toString());
        assertEquals("346CM", out1.txt_cm.getText().toString());
        assertEquals("136Inch", out1.txt_inch.getText().toString());
        assertTrue(deviceHas(0, 480));
        assertTrue(deviceHas(1, 580));

        // The page still shows the old value while the group screen is in front; the new ones (580
        // / 48 = 12.083) appear only after closeGroups resumes the home activity.
        assertEquals("2.083", text(page, R.id.id_b_horn_2_4_5_6));
        closeGroups(groups);
        assertEquals("10.000", text(page, R.id.id_b_horn_2_4_5_6));
        assertEquals("12.083", text(page, R.id.id_b_horn_8_10_11_12));
    }

    @Test
    public void theFirstLinkedStepAfterALoadMovesThePartnerByTheStep() {
        // Starts without connecting, links both outputs in the first group, then connects, so the
        // link is already set when the load brings in 100 and 200.
        start(100, 200);
        ActivityController<delayGroupLinkActivity> groups = openGroups(page());
        row(groups, R.id.id_delay_group_item_1).btn_delay_group[0].performClick();
        row(groups, R.id.id_delay_group_item_2).btn_delay_group[0].performClick();
        closeGroups(groups);
        host.connect();

        View page = page();
        // A tap on the slot's layout rather than its button opens the same dialog.
        page.findViewById(R.id.id_ly_horn_2_4_5_6).performClick();
        AppHost.idle();
        delayDialog().findViewById(R.id.id_b_setdelay_dialog_inc).performClick();
        assertEquals(101, Data.receive_ouput[0].delay);
        assertEquals(201, Data.receive_ouput[1].delay);
        assertEquals("4.188", text(page, R.id.id_b_horn_8_10_11_12));
        assertTrue(deviceHas(1, 201));
    }

    @Test
    public void theLockOverlayOpensThePasswordDialog() {
        connect(0, 0);
        // Set after connect and before the tab is shown; the test expects the lock overlay to be
        // visible once the page comes up.
        Common.Encrypt = true;
        View page = page();
        assertEquals(View.VISIBLE, page.findViewById(R.id.id_ly_encrypt).getVisibility());
        page.findViewById(R.id.id_btn_encrypt).performClick();
        AppHost.idle();
        DialogFragment d = (DialogFragment) host.activity.getFragmentManager().findFragmentByTag("encrypt_dialogFragment");
        assertNotNull(d);
        assertTrue(d.getDialog().isShowing());
    }
}
