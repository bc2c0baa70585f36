/*
 * Checks the main screen's bottom tab bar on an AppHost that begin starts with a new DspDevice and
 * end stops after each test. The checks cover which tab's fragment is visible, which tab icon
 * shows its pressed image, and what a back press does. host.connect is never called, so only the
 * UI is exercised.
 */
package activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import dsp.AppHost;
import dsp.DspDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import viewFragment.channelDelayFragment;
import viewFragment.eqFragment;
import viewFragment.homePageFragment;
import viewFragment.outputViewPageFragment;
import viewFragment.playerFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Parallel arrays indexed by tab number 0 to 4: the clickable tab layout, its icon view, the
     * pressed and normal icon resources, and the fragment class that tab shows.
     */
    private static final int[] TABS = {R.id.id_rlyout_0, R.id.id_rlyout_1, R.id.id_rlyout_2, R.id.id_rlyout_3, R.id.id_rlyout_4};
    private static final int[] ICONS = {R.id.id_iv_item_img_0, R.id.id_iv_item_img_1, R.id.id_iv_item_img_2,
            R.id.id_iv_item_img_3, R.id.id_iv_item_img_4};
    private static final int[] PRESS = {R.mipmap.home_press, R.mipmap.output_press, R.mipmap.delay_press,
            R.mipmap.eq_press, R.mipmap.music_press};
    private static final int[] NORMAL = {R.mipmap.home_normal, R.mipmap.output_norma, R.mipmap.delay_normal,
            R.mipmap.eq_nomal, R.mipmap.music_normal};
    private static final Class<?>[] PAGES = {homePageFragment.class, outputViewPageFragment.class,
            channelDelayFragment.class, eqFragment.class, playerFragment.class};

    private AppHost host;

    @Before
    public void begin() {
        host = AppHost.start(new DspDevice());
    }

    @After
    public void end() {
        host.stop();
    }

    /** Only the tab's page is shown and only its icon is the pressed one. */
    private void assertOnTab(int tab) {
        for (int i = 0; i < PAGES.length; i++) {
            // Finds the fragment of class PAGES[i]; if none is attached, page stays null and the
            // next line fails with a NullPointerException rather than an assertion message.
            Fragment page = null;
            for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
                if (PAGES[i].isInstance(f)) page = f;
            }
            assertEquals(PAGES[i].getSimpleName(), i == tab, page.getView().isShown());
            ImageView icon = host.activity.findViewById(ICONS[i]);
            assertEquals("icon " + i, i == tab ? PRESS[i] : NORMAL[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void startsOnTheHomePage() {
        // All five page fragments exist from the start, so assertOnTab can find each of them.
        assertEquals(5, host.activity.getSupportFragmentManager().getFragments().size());
        assertOnTab(0);
    }

    @Test
    public void eachTabShowsItsPage() {
        // Ends on tab 0 so the move back to the home page is checked too, not just the start
        // state.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            host.activity.findViewById(TABS[tab]).performClick();
            AppHost.idle();
            assertOnTab(tab);
        }
    }

    @Test
    public void backShowsTheToastAndStays() {
        // A full down/up pair; the test expects this first press only to show the press_again
        // toast and to leave the activity running.
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idle();

        assertEquals(host.activity.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(host.activity.isFinishing());
    }
}
