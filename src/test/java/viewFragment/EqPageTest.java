/*
 * Exercises the EQ tab of a connected AppHost on output 1, seeding band values into DspDevice.live
 * before start and polling the device until edits arrive. Each band takes 8 bytes of a channel's
 * live block: frequency at offset 0, level at 2 and bandwidth at 4, all little-endian. Level 600
 * shows as 0.0 dB and every 10 above or below is 1 dB, so 700 is +10 dB. Besides band text and
 * reset icons, the tests read the EQLine's private curve arrays by reflection to check the drawn
 * response. The manual-EQ screen is built from the Intent the page starts.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CustomView.EQLine;
import CustomView.Manual_EQ;
import CustomView.VerticalSeekBarView;

import DataStructure.Data;

import Item.EQItem;
import Item.ManualEQItem;

import activity.manualEQActivity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;

import dataGeneral.ManageUtil;

import dsp.AppHost;
import dsp.DspDevice;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The EQ page (tab 3) connected to the stand-in DSP: what each control shows and what reaches the device. */
@RunWith(RobolectricTestRunner.class)
public class EqPageTest {
    /**
     * Layouts for bands 0 to 17 on the page; higher bands exist in the device data but have no
     * entry here.
     */
    private static final int[] BAND = {R.id.id_llyout_eq_1, R.id.id_llyout_eq_2, R.id.id_llyout_eq_3,
            R.id.id_llyout_eq_4, R.id.id_llyout_eq_5, R.id.id_llyout_eq_6, R.id.id_llyout_eq_7, R.id.id_llyout_eq_8,
            R.id.id_llyout_eq_9, R.id.id_llyout_eq_10, R.id.id_llyout_eq_11, R.id.id_llyout_eq_12,
            R.id.id_llyout_eq_13, R.id.id_llyout_eq_14, R.id.id_llyout_eq_15, R.id.id_llyout_eq_16,
            R.id.id_llyout_eq_17, R.id.id_llyout_eq_18};
    private AppHost host;
    private View page;

    @After
    public void end() {
        if (host != null) host.stop();
    }

    /** Connects to dsp and opens the EQ tab on output 1. */
    private void open(DspDevice dsp) {
        // Both are static and would carry over from an earlier test; resetting them to 0 makes
        // each test start on output 1.
        Common.OutputChannel = 0;
        Common.EQ_Num = 0;
        host = AppHost.start(dsp);
        host.connect();
        host.activity.findViewById(R.id.id_rlyout_3).performClick();
        AppHost.idle();
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last eqFragment found; if there is none, page stays null and the line
            // below throws.
            if (f instanceof eqFragment) page = f.getView();
        }
        assertTrue(page.isShown());
    }

    private EQItem band(int j) {
        return page.findViewById(BAND[j]);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void put16(int[] block, int at, int value) {
        block[at] = value & 0xFF;
        // Little-endian: 700 is stored as 188, 2.
        block[at + 1] = value >> 8;
    }

    private int dev16(int ch, int at) {
        return host.device.live[ch][at] + host.device.live[ch][at + 1] * 256;
    }

    /** Waits until the device holds value at byte offset at of channel ch. */
    private void reaches(int ch, int at, int value) {
        // Polls up to 10 s for the write to arrive.
        assertTrue("device " + ch + "@" + at + " = " + dev16(ch, at) + ", wanted " + value,
                AppHost.idleUntil(() -> dev16(ch, at) == value, 10000));
    }

    /** The curve the EQLine draws at grid point i, in dB: the 31 bands plus its high- and low-pass. */
    private static double curve(EQLine line, int i) throws Exception {
        // Sums the private per-band arrays with the high- and low-pass arrays at point i; the
        // names must match EQLine's fields or getDeclaredField throws NoSuchFieldException.
        double[][] peq = (double[][]) field(line, "m_nPointPEQ");
        double sum = ((double[]) field(line, "m_nPointHP"))[i] + ((double[]) field(line, "m_nPointLP"))[i];
        for (double[] b : peq) sum += b[i];
        return sum;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private EQLine line() {
        return page.findViewById(R.id.id_eq_eqfilter_page);
    }

    private int icon(EQItem item) {
        return shadowOf(item.img_ResetEQ.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Gives v a size, then drags from (x0, y0) to (x1, y1). */
    private static void drag(View v, int w, int h, float x0, float y0, float x1, float y1) {
        // Fixes the view's size so the given pixel coordinates map onto known values, then sends
        // one down, one move and one up.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    private DialogFragment dialog(String tag) {
        // Idles first so a dialog shown by the last click is attached before it is looked up by
        // tag.
        AppHost.idle();
        DialogFragment d = (DialogFragment) host.activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, d);
        return d;
    }

    /** Confirms the shown alertDialogFragment. */
    private void confirm() {
        dialog("alertDialogFragment").getView().findViewById(R.id.id_b_save).performClick();
        AppHost.idle();
    }

    @Test
    public void outputSelectLoadsThatOutputsBands() throws Exception {
        DspDevice dsp = new DspDevice();
        // Channel 2's band 10 is set to +10 dB and its band 12 to 350 Hz; channel 0 keeps its
        // defaults, so the first 0.0 dB read shows the page started on output 1.
        put16(dsp.live[2], 8 * 10 + 2, 700);
        put16(dsp.live[2], 8 * 12, 350);
        open(dsp);
        assertEquals("0.0dB", band(10).B_Gain.getText().toString());

        page.findViewById(R.id.id_b_channel8_2).performClick();

        assertEquals(2, Common.OutputChannel);
        assertEquals("10.0dB", band(10).B_Gain.getText().toString());
        assertEquals("350Hz", band(12).B_Freq.getText().toString());
        assertEquals(R.mipmap.clb_eq_resetg_press, icon(band(10)));
        // The curve is read at the 200 Hz grid point, where the test expects band 10's +10 dB to
        // show.
        assertEquals(10.0, curve(line(), ManageUtil.GetEQFreqIndex(200)), 0.2);
    }

    @Test
    public void draggingABandsSliderSetsItsLevel() throws Exception {
        open(new DspDevice());
        VerticalSeekBarView bar = band(17).eq_SeekBar;
        // Thumb at progress 200 of 400 sits halfway down the travel; a move to the top gives 400.
        drag(bar, 52, 300, 26, 150, 26, 0);

        // The full upward travel gives level 800, 200 above the 0 dB value 600, so +20.0 dB shows
        // at the 1 kHz point.
        assertEquals(800, Data.receive_ouput[0].EQ[17].level);
        assertEquals("20.0dB", band(17).B_Gain.getText().toString());
        assertEquals(R.mipmap.clb_eq_resetg_press, icon(band(17)));
        assertEquals(20.0, curve(line(), ManageUtil.GetEQFreqIndex(1000)), 0.2);
        reaches(0, 8 * 17 + 2, 800);
    }

    @Test
    public void theGainBandwidthAndFrequencyDialogsSetTheBand() throws Exception {
        open(new DspDevice());
        EQItem item = band(17);
        EQLine line = line();
        int at = ManageUtil.GetEQFreqIndex(1000);

        item.B_Gain.performClick();
        DialogFragment d = dialog("setEQFreqBWGainDialogFragment");
        // Each inc step is 0.1 dB: 30 steps from 0.0 give 3.0 dB, stored as level 630.
        for (int i = 0; i < 30; i++) d.getView().findViewById(R.id.id_btn_inc).performClick();
        assertEquals("3.0dB", text(d.getView(), R.id.id_text));
        d.getView().findViewById(R.id.id_btn_sure).performClick();
        AppHost.idle();
        assertEquals("3.0dB", item.B_Gain.getText().toString());
        assertEquals(R.mipmap.clb_eq_resetg_press, icon(item));
        assertEquals(3.0, curve(line, at), 0.05);
        // Kept for after the bandwidth change: six grid points off centre, the curve should drop
        // once the band is narrower.
        double wide = curve(line, at + 6);

        item.B_BW.performClick();
        d = dialog("setEQFreqBWGainDialogFragment");
        // Ten steps take the bandwidth value from 28 down to 18, the value checked on the button
        // and later on the device.
        for (int i = 0; i < 10; i++) d.getView().findViewById(R.id.id_btn_inc).performClick();
        d.getView().findViewById(R.id.id_btn_sure).performClick();
        AppHost.idle();
        assertEquals(ManageUtil.GetBW(18), item.B_BW.getText().toString());
        assertTrue(curve(line, at + 6) < wide - 0.1);

        item.B_Freq.performClick();
        d = dialog("setEQDialogFragment");
        // Each frequency step adds 1 Hz here: 60 steps move 1000 Hz to 1060 Hz, and the 3 dB peak
        // moves with it.
        for (int i = 0; i < 60; i++) d.getView().findViewById(R.id.id_btn_inc).performClick();
        d.getView().findViewById(R.id.id_btn_sure).performClick();
        AppHost.idle();
        assertEquals("1060Hz", item.B_Freq.getText().toString());
        assertEquals(3.0, curve(line, ManageUtil.GetEQFreqIndex(1060)), 0.05);

        // All three edits of band 17 land in its 8 bytes at 136, 138 and 140.
        reaches(0, 8 * 17, 1060);
        reaches(0, 8 * 17 + 2, 630);
        reaches(0, 8 * 17 + 4, 18);
    }

    @Test
    public void aBandsResetFlattensItAndASecondTapBringsItBack() {
        DspDevice dsp = new DspDevice();
        put16(dsp.live[0], 8 * 5 + 2, 550);
        open(dsp);
        EQItem item = band(5);

        // The first tap flattens the level (550, which is -5 dB, becomes 600) and shows the normal
        // icon; the second tap puts the earlier level back.
        item.LY_ResetEQ.performClick();
        assertEquals("0.0dB", item.B_Gain.getText().toString());
        assertEquals(R.mipmap.clb_eq_resetg_normal, icon(item));
        reaches(0, 8 * 5 + 2, 600);

        item.LY_ResetEQ.performClick();
        assertEquals("-5.0dB", item.B_Gain.getText().toString());
        assertEquals(R.mipmap.clb_eq_resetg_press, icon(item));
        reaches(0, 8 * 5 + 2, 550);
    }

    @Test
    public void resetEqCopiesTheDefaultBandsBack() {
        DspDevice dsp = new DspDevice();
        // Band 3 is moved off its defaults in all three values, so the return of each to 40 Hz, 0
        // dB and bandwidth 28 is visible.
        put16(dsp.live[0], 8 * 3, 47);
        put16(dsp.live[0], 8 * 3 + 2, 720);
        put16(dsp.live[0], 8 * 3 + 4, 90);
        open(dsp);
        assertEquals("47Hz", band(3).B_Freq.getText().toString());

        page.findViewById(R.id.id_b_eq_reset).performClick();
        // The reset runs only after the confirmation dialog, whose message must be the Reset_EQ
        // string.
        assertEquals(host.activity.getString(R.string.Reset_EQ),
                text(dialog("alertDialogFragment").getView(), R.id.id_tv_msg));
        confirm();

        assertEquals("40Hz", band(3).B_Freq.getText().toString());
        assertEquals("0.0dB", band(3).B_Gain.getText().toString());
        assertEquals(ManageUtil.GetBW(28), band(3).B_BW.getText().toString());
        reaches(0, 8 * 3, 40);
        reaches(0, 8 * 3 + 2, 600);
        reaches(0, 8 * 3 + 4, 28);
    }

    @Test
    public void bypassFlattensTheLevelsAndRestoreBringsThemBack() {
        DspDevice dsp = new DspDevice();
        put16(dsp.live[0], 8 * 8 + 2, 640);
        // Band 20 has no control on the page, so its device value shows that bypass covers every
        // band, not just the visible ones.
        put16(dsp.live[0], 8 * 20 + 2, 480);
        open(dsp);
        Button button = page.findViewById(R.id.id_b_eq_recover);
        assertEquals(host.activity.getString(R.string.Bypass_EQ), button.getText().toString());

        button.performClick();
        confirm();
        assertEquals("0.0dB", band(8).B_Gain.getText().toString());
        // The same button toggles: after bypass it offers Restore_EQ, and restore brings back the
        // levels held before bypass (640 and 480).
        assertEquals(host.activity.getString(R.string.Restore_EQ), button.getText().toString());
        reaches(0, 8 * 8 + 2, 600);
        reaches(0, 8 * 20 + 2, 600);

        button.performClick();
        confirm();
        assertEquals("4.0dB", band(8).B_Gain.getText().toString());
        assertEquals(host.activity.getString(R.string.Bypass_EQ), button.getText().toString());
        reaches(0, 8 * 8 + 2, 640);
        reaches(0, 8 * 20 + 2, 480);
    }

    @Test
    public void bypassOnALinkedOutputReachesItsPartner() {
        DspDevice dsp = new DspDevice();
        put16(dsp.live[0], 8 * 8 + 2, 640);
        open(dsp);
        host.activity.findViewById(R.id.id_rlyout_1).performClick();
        AppHost.idle();
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof outputViewPageFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                // The link button sits on a child fragment of the output page, so the search goes
                // one fragment manager deeper.
                if (c instanceof outputFreqFragment) c.getView().findViewById(R.id.id_b_link).performClick();
            }
        }
        // Button 0 of the link dialog copies channel 0's band 8 level to channel 1, as the wait
        // below confirms.
        dialog("mLinkDataCoypLeftRightDialogFragment").getView().findViewById(R.id.id_dialog_btn0).performClick();
        reaches(1, 8 * 8 + 2, 640);
        host.activity.findViewById(R.id.id_rlyout_3).performClick();
        AppHost.idle();

        page.findViewById(R.id.id_b_eq_recover).performClick();
        confirm();
        // Bypass on channel 0 also flattens linked channel 1.
        reaches(1, 8 * 8 + 2, 600);
    }

    @Test
    public void theLockOverlayOpensThePasswordDialogWhileAPasswordIsSet() {
        DspDevice dsp = new DspDevice();
        // With this value in the device's 0x97 system block, the page is expected to show the lock
        // overlay.
        dsp.sys.get(0x97)[4] = 0x40;
        open(dsp);
        View lock = page.findViewById(R.id.id_ly_encrypt);
        assertEquals(View.VISIBLE, lock.getVisibility());

        lock.performClick();

        assertEquals(host.activity.getString(R.string.enter_decrypt_pwd),
                text(dialog("encrypt_dialogFragment").getView(), R.id.id_text_title));
    }

    @Test
    public void manualEqMovesBandHighAndLowPassAndTheEqPageShowsItOnReturn() {
        open(new DspDevice());
        page.findViewById(R.id.id_b_hor_eq).performClick();
        Intent next = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(manualEQActivity.class.getName(), next.getComponent().getClassName());
        // The manual EQ activity is created by hand from the started Intent while the home
        // activity is stopped; restart and resume below bring it back.
        host.home.pause().stop();
        ActivityController<manualEQActivity> manual = Robolectric.buildActivity(manualEQActivity.class, next).setup();
        Manual_EQ graph = manual.get().findViewById(R.id.id_manual_eq);
        ManualEQItem row = manual.get().findViewById(R.id.id_manual_eq_item);
        // 996 x 224 px: a 964 x 200 px frame, 4 px per grid step and half a px per level step.
        drag(graph, 996, 224, 400, 100, 400, 50);
        // The expected band 0 frequency is whatever the grid holds at point 100, where x = 400
        // lands.
        int freq = (int) EQflag.FREQ241[100];
        assertEquals("10.0dB", row.btn_level.getText().toString());
        assertEquals(freq + "Hz", row.btn_freq.getText().toString());
        // Switches the drag target to the high-pass corner; these drags use a taller 424 px view.
        manual.get().findViewById(R.id.id_btn_manual_mode_hp).performClick();
        // At 4 px per grid step: up to 60, back down to 10; the low-pass to 200, back up to 220.
        drag(graph, 996, 424, 10, 200, 240, 200);
        drag(graph, 996, 424, 240, 200, 40, 200);
        manual.get().findViewById(R.id.id_btn_manual_mode_lp).performClick();
        drag(graph, 996, 424, 900, 200, 800, 200);
        drag(graph, 996, 424, 800, 200, 880, 200);
        manual.get().findViewById(R.id.id_btn_manual_eq_close).performClick();
        assertTrue(manual.get().isFinishing());
        manual.pause().stop().destroy();
        host.home.restart().resume();
        AppHost.idle();

        assertEquals("10.0dB", band(0).B_Gain.getText().toString());
        assertEquals(freq + "Hz", band(0).B_Freq.getText().toString());
        // Band 0 ends at level 700 (+10 dB) and the grid frequency; the high- and low-pass
        // corners, at bytes 256 and 260, land on grid points 10 and 220.
        reaches(0, 2, 700);
        reaches(0, 0, freq);
        reaches(0, 256, (int) EQflag.FREQ241[10]);
        reaches(0, 260, (int) EQflag.FREQ241[220]);
    }

    @Test
    public void theCurveShowsTheHighPassFromEqAlgorithmUtil() throws Exception {
        DspDevice dsp = new DspDevice();
        // High-pass corner at 1 kHz with bytes 258 and 259 set to 2 and 1; the checks below, -3 dB
        // at the corner and more than 35 dB down a decade lower, fit a 12 dB/oct slope.
        put16(dsp.live[0], 256, 1000);
        dsp.live[0][258] = 2;
        dsp.live[0][259] = 1;
        open(dsp);
        EQLine line = line();

        assertEquals(-3.0, curve(line, ManageUtil.GetEQFreqIndex(1000)), 0.2);
        assertTrue(curve(line, ManageUtil.GetEQFreqIndex(100)) < -35);
        assertEquals(0.0, curve(line, ManageUtil.GetEQFreqIndex(10000)), 0.05);

        // The other output was not seeded, so switching to it flattens all 241 points, which shows
        // the curve follows the selected output.
        page.findViewById(R.id.id_b_channel8_1).performClick();
        for (int i = 0; i < 241; i++) assertEquals(0.0, curve(line, i), 1e-9);
    }
}
