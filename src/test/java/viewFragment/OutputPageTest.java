/*
 * Tests the output tab's frequency page against a DspDevice. It also holds the helpers that
 * OutputMixerPageTest uses through a plain instance of this class. open() starts and connects the
 * host, and show() opens tab 1, lays out the window and finds the page fragment and its frequency
 * and mixer child views. Tests then act through click, drag, slide and hold, and confirm the
 * device side with arrives(). arrives() polls a channel's live block for a one-byte or two-byte
 * little-endian value. A test that needs seeded bytes sets dsp before open(), and end() stops the
 * host.
 */
package viewFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CustomView.HP_LP_SeekBar;
import CustomView.HorizontalProgressSeekBar;

import DataStructure.Data;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The output tab (homeScreenActivity tab 1), its frequency page; the helpers serve OutputMixerPageTest too. */
@RunWith(RobolectricTestRunner.class)
public class OutputPageTest {
    /**
     * The longest wait given to idleUntil for device writes, syncs and dialogs to finish.
     */
    static final long WAIT = 20000;
    AppHost host;
    DspDevice dsp;
    outputViewPageFragment page;
    View freq, mixer;

    @After
    public void end() {
        if (host != null) host.stop();
    }

    /** Connects to the stand-in and opens the output tab. */
    void open() {
        // A device that a test set up beforehand is kept, so its seeded bytes are what the app
        // syncs.
        if (dsp == null) dsp = new DspDevice();
        host = AppHost.start(dsp);
        host.connect();
        show();
    }

    /** Shows the output tab and finds its pages. */
    void show() {
        host.activity.findViewById(R.id.id_rlyout_1).performClick();
        layout(host.activity.getWindow().getDecorView());
        // The page fragment is found by type among the activity's fragments, and its two pages
        // among its child fragments. page must be found before the child loop runs.
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof outputViewPageFragment) page = (outputViewPageFragment) f;
        }
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof outputFreqFragment) freq = f.getView();
            if (f instanceof outputMixerFragment) mixer = f.getView();
        }
    }

    /**
     * Lays out at a fixed 1080×1920 so widths used for touch coordinates are known. Idles before,
     * so pending views are attached, and after, so posts made during layout have run.
     */
    static void layout(View root) {
        AppHost.idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AppHost.idle();
    }

    void click(View root, int id) {
        root.findViewById(id).performClick();
        AppHost.idle();
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String str(int id) {
        return host.activity.getString(id);
    }

    static int res(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /** The shown app dialog with this tag, by its view. */
    View dialog(String tag) {
        AppHost.idle();
        android.app.DialogFragment d = (android.app.DialogFragment) host.activity.getFragmentManager().findFragmentByTag(tag);
        // Fails with the tag as its message if no dialog is under it, and also fails if the dialog
        // is not showing.
        assertNotNull(tag, d);
        assertTrue(d.getDialog().isShowing());
        return d.getView();
    }

    /** Waits for the stand-in's live block of ch to hold value at at (len 1 or 2 bytes, LE). */
    void arrives(int ch, int at, int len, int value) {
        assertTrue("live[" + ch + "][" + at + "] = " + value,
                AppHost.idleUntil(() -> dsp.live[ch][at] + (len == 2 ? dsp.live[ch][at + 1] * 256 : 0) == value, WAIT));
    }

    static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Touches at mid-height, so only x matters to the bars and buttons.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void slide(View bar, float down, float x) {
        touch(bar, MotionEvent.ACTION_DOWN, down);
        touch(bar, MotionEvent.ACTION_MOVE, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        AppHost.idle();
    }

    /** Grabs the thumb of a HorizontalProgressSeekBar now at from and drags it to progress to. */
    void drag(HorizontalProgressSeekBar bar, int max, int from, int to) {
        // cw is the thumb drawable's width. The usable track is the bar's width less one thumb
        // width at each end.
        int cw = host.activity.getDrawable(R.drawable.seekbar_thumb).getIntrinsicWidth();
        float track = bar.getWidth() - 2 * cw;
        // The down point sits on the current thumb. The up point aims at the middle of step to, so
        // rounding gives exactly to. With a 40 px thumb on a 1000 px bar and max 600, the track is
        // 920, from 600 presses at 960 and to 300 ends at about 480.8. cw/2 and cw/4 are integer
        // divisions.
        slide(bar, track / max * from + cw / 2 + cw / 2f, (to + 0.5f) * track / max + 2 * (cw / 4));
    }

    /** Presses a LongClickButton past the long-press time and some repeat intervals, then lets go. */
    void hold(View b) {
        touch(b, MotionEvent.ACTION_DOWN, 1);
        // 450 ms past the long-press timeout lets a few repeats run before the button is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 450));
        touch(b, MotionEvent.ACTION_UP, 1);
        AppHost.idle();
    }

    static Button out(View root, int ch) {
        // Maps channel 0..7 to the eight output buttons. The same ids exist on both pages, so root
        // chooses which page is searched.
        return root.findViewById(new int[]{R.id.id_b_channel8_0, R.id.id_b_channel8_1, R.id.id_b_channel8_2,
                R.id.id_b_channel8_3, R.id.id_b_channel8_4, R.id.id_b_channel8_5, R.id.id_b_channel8_6,
                R.id.id_b_channel8_7}[ch]);
    }

    @Test
    public void channelSelectReloadsEveryField() {
        dsp = new DspDevice();
        // Bytes 250–251 hold 250, bytes 249, 254 and 256 hold 1, 90 and 100. The page should show
        // 25.0, the opposite polarity, 90° and 100 Hz.
        dsp.live[5][250] = 250;
        dsp.live[5][251] = 0;
        dsp.live[5][249] = 1;
        dsp.live[5][254] = 90;
        dsp.live[5][256] = 100;
        open();

        click(freq, R.id.id_b_channel8_5);

        assertEquals(5, Common.OutputChannel);
        assertEquals("25.0", text(freq, R.id.id_b_output_val));
        assertEquals(str(R.string.opposition), text(freq, R.id.id_b_outpolar));
        assertEquals("90°", text(freq, R.id.id_ch_polar));
        assertEquals("100Hz", text(freq, R.id.id_btn_high_freq));
        assertEquals(str(R.string.NULL), text(freq, R.id.id_b_spktype));
        // Only the selected output's button is pressed, and output 0 goes back to normal.
        assertEquals(R.drawable.btn_output_bg_press, res(out(freq, 5).getBackground()));
        assertEquals(R.drawable.btn_output_bg_normal, res(out(freq, 0).getBackground()));
    }

    @Test
    public void gainFollowsTheDrag() {
        open();
        // Gain runs 0..600, shown as gain / 10. The thumb starts at the full 600 and is dragged to
        // 300, which shows as "30.0".
        drag(freq.findViewById(R.id.id_sb_val), 600, 600, 300);

        assertEquals(300, Data.receive_ouput[0].gain);
        assertEquals("30.0", text(freq, R.id.id_b_output_val));
        arrives(0, 250, 2, 300);
    }

    @Test
    public void gainStepsByTapAndByHold() {
        open();
        click(freq, R.id.id_output_val_inc);
        // The plus tap at 600 leaves the gain at 600, so the top is a clamp. The minus tap that
        // follows gives 599, shown as "59.9".
        assertEquals(600, Data.receive_ouput[0].gain);
        click(freq, R.id.id_output_val_sub);
        assertEquals("59.9", text(freq, R.id.id_b_output_val));

        hold(freq.findViewById(R.id.id_output_val_sub));
        int gain = Data.receive_ouput[0].gain;
        // The hold must step at least twice past the tap, so the gain ends below 597.
        assertTrue(gain < 597);
        assertEquals(String.valueOf(gain / 10.0), text(freq, R.id.id_b_output_val));
        arrives(0, 250, 2, gain);

        hold(freq.findViewById(R.id.id_output_val_inc));
        assertTrue(Data.receive_ouput[0].gain > gain + 2);
        arrives(0, 250, 2, Data.receive_ouput[0].gain);
    }

    @Test
    public void muteAndPolarityToggle() {
        open();
        click(freq, R.id.id_b_ly_mute);
        // The toggle makes mute 0 with the pressed icon. A click on the icon itself turns it back
        // to 1 and the normal icon, and both values reach byte 248.
        assertEquals(0, Data.receive_ouput[0].mute);
        ImageView img = freq.findViewById(R.id.id_b_mute);
        assertEquals(R.mipmap.output_mute_press, res(img.getDrawable()));
        arrives(0, 248, 1, 0);
        click(freq, R.id.id_b_mute);
        assertEquals(R.mipmap.output_mute_normal, res(img.getDrawable()));
        arrives(0, 248, 1, 1);

        click(freq, R.id.id_b_outpolar);
        assertEquals(str(R.string.opposition), text(freq, R.id.id_b_outpolar));
        // Polarity lives in byte 249, and 1 shows as the opposition string.
        arrives(0, 249, 1, 1);
    }

    @Test
    public void phaseIsSetInItsDialog() {
        open();
        click(freq, R.id.id_ch_polar);
        View d = dialog("set_polarDialog_fragment");
        click(d, R.id.id_b_setsub_dialog_sub);
        // Minus at 0° stays at 0, so the lower end is clamped. Three taps then give 3° in both the
        // dialog and the page.
        assertEquals("0°", text(d, R.id.id_sub_polar));
        for (int i = 0; i < 3; i++) click(d, R.id.id_b_setsub_dialog_inc);
        assertEquals("3°", text(d, R.id.id_sub_polar));
        assertEquals("3°", text(freq, R.id.id_ch_polar));
        arrives(0, 254, 2, 3);

        // The dialog has its own window, so it is laid out separately before its seekbar can be
        // dragged.
        layout(d.getRootView());
        // The phase bar runs 0..360, and dragging to the far end must send 360 as two bytes.
        drag(d.findViewById(R.id.id_setsub_dialog_seekbar), 360, 3, 360);
        assertEquals("360°", text(freq, R.id.id_ch_polar));
        arrives(0, 254, 2, 360);
    }

    @Test
    public void filterTypesAndSlopesAreChosenInTheirDialogs() {
        open();
        click(freq, R.id.id_btn_high_fiter);
        click(dialog("filterDialog"), R.id.id_filter_2);
        assertEquals(str(R.string.FilterB), text(freq, R.id.id_btn_high_fiter));
        click(freq, R.id.id_btn_low_fiter);
        click(dialog("filterDialog"), R.id.id_filter_3);
        assertEquals(str(R.string.FilterBW), text(freq, R.id.id_btn_low_fiter));

        click(freq, R.id.id_btn_high_oct);
        click(dialog("otcDialog"), R.id.id_oct_4);
        assertEquals(str(R.string.Otc24dB), text(freq, R.id.id_btn_high_oct));
        click(freq, R.id.id_btn_low_oct);
        click(dialog("otcDialog"), R.id.id_oct_1);
        assertEquals(str(R.string.Otc6dB), text(freq, R.id.id_btn_low_oct));
        click(freq, R.id.id_btn_low_oct);
        click(dialog("otcDialog"), R.id.id_oct_9);
        assertEquals(str(R.string.OtcOFF), text(freq, R.id.id_btn_low_oct));

        // The filter choices give 1 for the high filter in byte 258 and 2 for the low filter in
        // byte 262. The slope choices give 3 for the high slope in byte 259 and 8 for the low
        // slope in byte 263, because the last choice made on the low slope replaced 6 dB.
        arrives(0, 258, 1, 1);
        arrives(0, 262, 1, 2);
        arrives(0, 259, 1, 3);
        arrives(0, 263, 1, 8);
    }

    @Test
    public void frequenciesKeepTheHighPassAtOrBelowTheLowPass() {
        open();
        click(freq, R.id.id_btn_low_freq);
        View d = dialog("setFreqDialogFragment");
        layout(d.getRootView());
        HP_LP_SeekBar bar = d.findViewById(R.id.id_freq_dialog_seekbar);
        // Down and up at the middle of the bar set the low-pass there. Only a range is checked,
        // because the bar's scale is not linear in this test's view.
        slide(bar, bar.getWidth() / 2f, bar.getWidth() / 2f);
        int lp = Data.receive_ouput[0].l_freq;
        assertTrue(lp > 20 && lp < 20000);
        click(d, R.id.id_b_freq_sub);
        assertEquals(lp - 1, Data.receive_ouput[0].l_freq);
        assertEquals((lp - 1) + "Hz", text(freq, R.id.id_btn_low_freq));
        click(d, R.id.id_b_dialog_exit);

        click(freq, R.id.id_btn_high_freq);
        d = dialog("setFreqDialogFragment");
        layout(d.getRootView());
        bar = d.findViewById(R.id.id_freq_dialog_seekbar);
        // Dragging the high-pass to the far right is clamped to the low-pass value. A plus tap
        // then keeps it there and shows the hpthanlp toast.
        slide(bar, bar.getWidth(), bar.getWidth());
        assertEquals((lp - 1) + "Hz", text(freq, R.id.id_btn_high_freq));
        click(d, R.id.id_b_freq_inc);
        assertEquals(lp - 1, Data.receive_ouput[0].h_freq);
        assertEquals(str(R.string.hpthanlp), ShadowToast.getTextOfLatestToast());

        arrives(0, 256, 2, lp - 1);
        // Byte 256 holds the high-pass and byte 260 the low-pass, and both end equal at lp - 1.
        arrives(0, 260, 2, lp - 1);
    }

    @Test
    public void speakerTypeBringsItsCrossoverAndMixer() {
        open();
        click(freq, R.id.id_b_channel8_4);
        click(freq, R.id.id_b_spktype);
        View d = dialog("output_typeDialogFragment");
        // Type 6 is shown disabled for output 4 with the device's default layout.
        assertFalse(d.findViewById(R.id.id_type_6).isEnabled());
        click(d, R.id.id_type_19);

        assertEquals(str(R.string.Mid_high), text(freq, R.id.id_b_spktype));
        assertEquals("3000Hz", text(freq, R.id.id_btn_high_freq));
        // Block 0x91 byte 4 holds output 4's type. Choosing type 19 also sets its high-pass to
        // 3000 Hz, its high slope to 3 and both mixer levels to 50.
        assertTrue(AppHost.idleUntil(() -> dsp.sys.get(0x91)[4] == 19, WAIT));
        arrives(4, 256, 2, 3000);
        arrives(4, 259, 1, 3);
        arrives(4, 264, 1, 50);
        arrives(4, 265, 1, 50);
    }

    @Test
    public void linkCopiesOneSideToTheOtherAndMarksThePartner() {
        dsp = new DspDevice();
        // Output 0 is given gain 300 (44 + 256) and inverted polarity, so that the copy to output
        // 1 can be seen.
        dsp.live[0][250] = 44;
        dsp.live[0][251] = 1;
        dsp.live[0][249] = 1;
        open();

        click(freq, R.id.id_b_link);
        click(dialog("mLinkDataCoypLeftRightDialogFragment"), R.id.id_dialog_btn0);

        assertTrue(Common.bool_OutChLink);
        assertEquals(R.drawable.btn_delay_press, res(freq.findViewById(R.id.id_b_link).getBackground()));
        assertFalse(freq.findViewById(R.id.id_b_spktype).isEnabled());
        assertEquals(R.drawable.btn_output_bg_press, res(out(freq, 1).getBackground()));
        // The first choice copies output 0 to output 1. Output 1 is then pressed as the partner,
        // and speaker type is locked while the link is on.
        arrives(1, 250, 2, 300);
        arrives(1, 249, 1, 1);

        click(freq, R.id.id_b_channel8_2);
        assertEquals(R.drawable.btn_output_bg_press, res(out(freq, 3).getBackground()));
        assertEquals(R.drawable.btn_output_bg_normal, res(out(freq, 1).getBackground()));
        click(freq, R.id.id_output_val_sub);
        // Selecting output 2 marks output 3 as its partner. A minus step on 2 reaches 3 as 599,
        // one below the default 600.
        arrives(3, 250, 2, 599);

        // The activity is rebuilt and the page found again, and the link marking and the locked
        // speaker type must both still show.
        host.home.recreate();
        host.activity = host.home.get();
        show();
        assertEquals(R.drawable.btn_delay_press, res(freq.findViewById(R.id.id_b_link).getBackground()));
        assertFalse(freq.findViewById(R.id.id_b_spktype).isEnabled());
    }

    @Test
    public void linkIsRefusedWhenNoPairCanLink() {
        dsp = new DspDevice();
        // With all 16 type bytes at zero, no pair can be linked. The app shows the NoLinkLR toast
        // and opens no dialog.
        dsp.sys.put(0x91, new int[16]);
        open();

        click(freq, R.id.id_b_link);

        assertEquals(str(R.string.NoLinkLR), ShadowToast.getTextOfLatestToast());
        assertNull(host.activity.getFragmentManager().findFragmentByTag("mLinkDataCoypLeftRightDialogFragment"));
        assertFalse(Common.bool_OutChLink);
    }

    private boolean loadingGone() {
        return host.activity.getFragmentManager().findFragmentByTag("mLoadingDialogFragment") == null;
    }

    /** Once no loading dialog covers the page, taps reset and a choice, sees the loading dialog,
     * then waits for the sync's success toast and the dialog's end. */
    private void reset(int choice) {
        assertTrue(AppHost.idleUntil(this::loadingGone, WAIT));
        // The toast count is taken before the click, so only a toast shown after it can satisfy
        // the wait.
        int toasts = ShadowToast.shownToastCount();
        click(freq, R.id.id_b_reset);
        click(dialog("resetDialogFragment"), choice);
        // The newest dialog must be the loading one, which has a message view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_loading_message));
        assertTrue(AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts
                && str(R.string.data_success).equals(ShadowToast.getTextOfLatestToast()) && loadingGone(), WAIT));
    }

    @Test
    public void resetClearsOrRestoresTheSpeakerLayoutAndSyncsAgain() {
        open();
        reset(R.id.id_b_clear);
        assertEquals(str(R.string.NULL), text(freq, R.id.id_b_spktype));
        // Clearing sets all of block 0x91 to zero and sets output 7's byte 265 to 0.
        assertArrayEquals(new int[16], dsp.sys.get(0x91));
        assertEquals(0, dsp.live[7][265]);

        reset(R.id.id_b_reset);
        assertEquals(str(R.string.FL_all), text(freq, R.id.id_b_spktype));
        // Restoring writes this layout to block 0x91 and sets output 7's byte 265 back to 100, and
        // the page then shows the FL_all string.
        assertArrayEquals(new int[]{6, 12, 15, 18, 0, 0, 22, 23, 0, 0, 0, 0, 0, 0, 0, 0}, dsp.sys.get(0x91));
        assertEquals(100, dsp.live[7][265]);
    }

}
