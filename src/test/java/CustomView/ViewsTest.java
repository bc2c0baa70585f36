package CustomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;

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


    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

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
        idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + intervals * Common.LongClickMax);
        int held = shownVolume();
        assertTrue("held to " + held, held >= start + 1 + intervals / 2);
        touch(inc, down, MotionEvent.ACTION_UP, 5, 5);
        idleFor(1000);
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
        for (int i = 8; i >= 1; i--) {
            idleFor(10);
            touch(pager, down, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.1f * i, y);
        }
        touch(pager, down, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y);
        idleFor(1000);
        assertEquals(0, pager.getCurrentItem());

        host.activity.findViewById(R.id.btn_view_page_mixer).performClick();
        AppHost.idle();
        assertEquals(1, pager.getCurrentItem());
        host.activity.findViewById(R.id.btn_view_page_output).performClick();
        AppHost.idle();
        assertEquals(0, pager.getCurrentItem());
    }
}
