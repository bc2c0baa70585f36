/*
 * Robolectric tests that start the app on a DspDevice through AppHost before each test and stop it
 * after, then drive real views with synthetic touches and clicks while moving the main looper
 * clock by hand. The helpers build gestures that share one down time, size views with exact
 * measure specs so no parent is needed, and read private fields by reflection. The tests cover the
 * volume button's tap and held repeat, a pager that ignores swipes but follows its tab buttons,
 * and custom bars and a dial that are built with only a context or given progress before layout.
 */
package CustomView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;

import Item.DelayItem;

import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;

import dsp.AppHost;
import dsp.DspDevice;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.noScrollViewPager;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private AppHost host;

    @Before
    public void begin() {
        host = AppHost.start(new DspDevice());
    }

    @After
    public void end() {
        host.stop();
    }


    /**
     * Every event of one gesture must pass the same down time, or the view treats each one as a
     * new gesture. The event is recycled after dispatch because it comes from the MotionEvent
     * pool.
     */
    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Posted work, such as the repeat steps of a held button, runs only when this advances the
     * paused main looper.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Laying out at the origin gives the view its size, so touch coordinates in the tests are
     * local to the view.
     */
    private static void size(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /**
     * The single move jumps straight to the end point with no steps in between.
     */
    private static void slide(View v, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, down, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, down, MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * getDeclaredField looks only at the runtime class, so a field declared in a superclass throws
     * NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The values of the matrix that turns a dial's knob image. */
    private static float[] knob(CircleLineView dial) throws Exception {
        float[] m = new float[9];
        ((Matrix) field(dial, "matrix")).getValues(m);
        return m;
    }

    /**
     * Each reading also asserts that the label agrees with Data.receive_sys.main_vol.
     */
    private int shownVolume() {
        int vol = Integer.parseInt(((TextView) host.activity.findViewById(R.id.id_txt_main_vol)).getText().toString());
        assertEquals(Data.receive_sys.main_vol, vol);
        return vol;
    }

    @Test
    public void longClickButtonTapsOnceAndRepeatsWhileHeld() {
        host.layout();
        View inc = host.activity.findViewById(R.id.id_btn_main_inc);
        int start = shownVolume();

        // Releasing after 50 ms stays below the long-press timeout, so this counts as one tap and
        // adds exactly 1.
        long down = SystemClock.uptimeMillis();
        touch(inc, down, MotionEvent.ACTION_DOWN, 5, 5);
        idleFor(50);
        touch(inc, down, MotionEvent.ACTION_UP, 5, 5);
        idleFor(1000);
        assertEquals(start + 1, shownVolume());

        // The app's threads also move the looper clock, so the count of steps is not exact.
        int intervals = 10;
        down = SystemClock.uptimeMillis();
        touch(inc, down, MotionEvent.ACTION_DOWN, 5, 5);
        // The wait covers the tap and long-press timeouts plus ten times Common.LongClickMax.
        idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + intervals * Common.LongClickMax);
        int held = shownVolume();
        // With intervals = 10, the held value must reach at least start + 6: 1 for the tap plus 5,
        // half of the ten steps.
        assertTrue("held to " + held, held >= start + 1 + intervals / 2);
        touch(inc, down, MotionEvent.ACTION_UP, 5, 5);
        idleFor(1000);
        // A second of idling after release changes nothing, which shows the repeat stopped.
        assertEquals(held, shownVolume());
    }

    @Test
    public void swipesLeaveTheOutputPagerAndItsButtonsMoveIt() {
        host.activity.findViewById(R.id.id_rlyout_1).performClick();
        AppHost.idle();
        host.layout();
        noScrollViewPager pager = host.activity.findViewById(R.id.viewPager);
        float y = pager.getHeight() * 0.9f;

        long down = SystemClock.uptimeMillis();
        touch(pager, down, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y);
        // Eight moves 10 ms apart drag from 90% to 10% of the width, a swipe that would turn an
        // ordinary ViewPager's page.
        for (int i = 8; i >= 1; i--) {
            idleFor(10);
            touch(pager, down, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.1f * i, y);
        }
        touch(pager, down, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y);
        idleFor(1000);
        // The page stays at 0 because noScrollViewPager returns false from both touch handlers.
        assertEquals(0, pager.getCurrentItem());

        host.activity.findViewById(R.id.btn_view_page_mixer).performClick();
        AppHost.idle();
        assertEquals(1, pager.getCurrentItem());
        host.activity.findViewById(R.id.btn_view_page_output).performClick();
        AppHost.idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aBarAndTheDelayRowBuiltWithOnlyAContextWork() {
        int[] got = {-1};
        HorizontalProgressSeekBar bar = new HorizontalProgressSeekBar(host.activity);
        bar.setOnSeekBarChangeListener((v, progress) -> got[0] = progress);
        size(bar, 400, 40);
        // The 20 px thumb starts at 10..30; a drag from it to the right end gives the max, 60.
        slide(bar, 25, 20, 400, 20);
        assertEquals(60, got[0]);

        DelayItem row = new DelayItem(host.activity);
        row.btn_output_ms.setText("1.00ms");
        // The field must be the view found under that id in the row's inflated layout.
        assertEquals(row.btn_output_ms, row.findViewById(R.id.id_btn_output_delay_ms));
    }

    @Test
    public void theFrequencyBarBuiltWithOnlyAContextReportsTheLimitItStopsAt() {
        int[] got = {-1};
        HP_LP_SeekBar bar = new HP_LP_SeekBar(host.activity);
        bar.setMax(240);
        bar.setHP_MaxP(100);
        bar.setOnHP_LP_Seekbar((v, progress) -> got[0] = progress);
        size(bar, 400, 40);
        // With max 240 but an HP limit of 100, dragging from the middle to the right end stops at
        // 100.
        slide(bar, 200, 20, 400, 20);
        assertEquals(100, got[0]);
    }

    @Test
    public void theMusicBarFillsToAProgressSetBeforeItsLayout() throws Exception {
        MusicSeekBar bar = new MusicSeekBar(host.activity);
        bar.setProgressMax(200);
        bar.setProgress(50);
        size(bar, 400, 24);
        // A progress of 50 out of 200 across 400 px gives 100 px, even though it was set before
        // measuring.
        assertEquals(100f, (float) field(bar, "progress_set"), 0.01f);
    }

    @Test
    public void theDialsKnobTurnsToItsProgressAfterADragAndWhenSetBeforeLayout() throws Exception {
        CircleLineView set = new CircleLineView(host.activity, null);
        size(set, 400, 400);
        set.setProgress(50);
        CircleLineView early = new CircleLineView(host.activity, null);
        early.setProgress(50);
        size(early, 400, 400);
        // Progress set before layout must turn the knob exactly as progress set after it.
        assertArrayEquals(knob(set), knob(early), 0.01f);

        CircleLineView dragged = new CircleLineView(host.activity, null);
        size(dragged, 400, 400);
        // From the top of the ring a quarter turn clockwise, to its right side.
        slide(dragged, 200, 100, 300, 200);
        dragged.setProgress(50);
        // After a drag, setting 50 must still match the undragged dial, so the drag leaves no
        // extra rotation behind.
        assertArrayEquals(knob(set), knob(dragged), 0.01f);
    }
}
