/*
 * Robolectric smoke tests on a fixed 411×891 dp xxhdpi screen. They open every main tab, each
 * popup-menu dialog, the dialogs reached from page buttons, the device list and two secondary
 * activities. For each, they check that the listed views are attached, shown and non-empty in
 * size, that plain labels carry text, and that some text appears anywhere in the tree. The tables
 * at the top drive the loops: TABS, PAGES and PAGE_VIEWS are parallel by index, and rows of MENU
 * and PAGE_DIALOGS are unpacked by position with casts, so their column order must hold.
 * assertShows measures and lays out the window root itself before reading sizes.
 */
package activity.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import dsp.AppHost;
import dsp.DspDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import viewFragment.channelDelayFragment;
import viewFragment.eqFragment;
import viewFragment.homePageFragment;
import viewFragment.outputViewPageFragment;
import viewFragment.playerFragment;

/** Every screen opens and shows its controls and text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScreensTest {
    /**
     * Index i of TABS is the tab that shows the fragment class at index i of PAGES.
     */
    private static final int[] TABS = {R.id.id_rlyout_0, R.id.id_rlyout_1, R.id.id_rlyout_2, R.id.id_rlyout_3, R.id.id_rlyout_4};
    private static final Class<?>[] PAGES = {homePageFragment.class, outputViewPageFragment.class,
            channelDelayFragment.class, eqFragment.class, playerFragment.class};
    /**
     * Row i lists the views the page at PAGES[i] must show.
     */
    private static final int[][] PAGE_VIEWS = {
            {R.id.id_txt_main_vol, R.id.id_btn_main_inc, R.id.id_btn_main_sub, R.id.id_main_vol, R.id.id_inputsource, R.id.id_user_group_1},
            {R.id.btn_view_page_output, R.id.btn_view_page_mixer, R.id.id_b_channel8_0, R.id.id_b_spktype, R.id.id_sb_val, R.id.id_btn_high_freq},
            {R.id.id_b_cm, R.id.id_b_ms, R.id.id_b_inch, R.id.id_link_group},
            {R.id.id_b_channel8_0, R.id.id_eq_eqfilter_page, R.id.id_b_eq_reset, R.id.id_b_hor_eq, R.id.id_b_eq_gain, R.id.id_eq_seekbar},
            {R.id.txt_play_mode, R.id.id_img_play_mode, R.id.id_img_last_song, R.id.id_img_next_song, R.id.id_time_sb_val}};
    /** Menu item, the dialog's tag, a view of the dialog. */
    private static final Object[][] MENU = {
            {R.id.expect_css, "csssourceSelectdialogfragment", R.id.hi_level},
            {R.id.expect_ble_change, "blechangeFragment", R.id.id_handsetting},
            {R.id.expect_main_src, "setSrcLevelDialogFragment", R.id.id_src_dialog_seekbar},
            {R.id.expect_inputsource_volume, "setInputSourceVolumeFragment", R.id.id_aux_volume},
            {R.id.expect_restory, "restoreFactoryDialogFragment", R.id.id_b_save},
            {R.id.expect_encrypt, "encrypt_dialogFragment", R.id.id_et_encrypt_edit},
            {R.id.expect_notise, "noiseSelectDialogFragment", R.id.id_noise_1},
            {R.id.expect_mode_sel, "modechangeFragment", R.id.id_img_switch},
            {R.id.expect_boot, "boot_inputsourceDialogFragment", R.id.id_hi_level},
            {R.id.expect_About, "aboutDialogFragment", R.id.id_tv_device_version}};
    /** Tab, button on its page, button in the dialog that opens (0: none), the dialog's tag, a view of the dialog. */
    private static final Object[][] PAGE_DIALOGS = {
            {0, R.id.id_inputsource, 0, "inputSourceSelectDialogFragment", R.id.id_high},
            {0, R.id.id_mixer_source, 0, "type_slectDialogFragment", R.id.id_close},
            {0, R.id.id_user_group_1, 0, "userGroupDialogFragment", R.id.id_b_store},
            {0, R.id.id_user_group_1, R.id.id_b_store, "userGroupDialogFragment", R.id.id_et_username_edit},
            {0, R.id.id_user_group_1, R.id.id_b_delete, "userGroupDeleteDialogFragment", R.id.btn_delete},
            {1, R.id.id_ch_polar, 0, "set_polarDialog_fragment", R.id.id_setsub_dialog_seekbar},
            {1, R.id.id_btn_high_fiter, 0, "filterDialog", R.id.id_filter_1},
            {1, R.id.id_btn_high_oct, 0, "otcDialog", R.id.id_oct_1},
            {1, R.id.id_btn_high_freq, 0, "setFreqDialogFragment", R.id.id_freq_dialog_seekbar},
            {1, R.id.id_b_spktype, 0, "output_typeDialogFragment", R.id.id_type_0},
            {1, R.id.id_b_link, 0, "mLinkDataCoypLeftRightDialogFragment", R.id.id_dialog_btn0},
            {1, R.id.id_b_reset, 0, "resetDialogFragment", R.id.id_b_clear},
            {2, R.id.id_b_horn_2_4_5_6, 0, "setDelayDialogFragment", R.id.id_setdelay_dialog_seekbar},
            {3, R.id.id_b_eq_gain, 0, "setEQFreqBWGainDialogFragment", R.id.id_btn_sure},
            {3, R.id.id_b_eq_reset, 0, "alertDialogFragment", R.id.id_tv_msg},
            {4, R.id.id_reset, 0, "resetDialogFragment", R.id.id_b_save}};

    private AppHost host;

    @After
    public void end() {
        host.stop();
    }

    private static void layout(View root) {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // AT_MOST bounds each dimension by the display in pixels, so wrap_content views take their
        // own size; the layout then places the root at the origin.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static boolean showsText(View v) {
        // Recurses depth-first and stops at the first shown TextView with text; an EditText counts
        // here because it is a TextView.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** root is laid out; each id is shown with a size (a label with its text), and some text shows. */
    private static void assertShows(String what, View root, int... ids) {
        // Lays out the root of the window that contains root, so a dialog's view is measured
        // within its own window.
        layout(root.getRootView());
        for (int id : ids) {
            String name = what + " " + root.getResources().getResourceEntryName(id);
            View v = root.findViewById(id);
            assertNotNull(name, v);
            assertTrue(name + " shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
            // EditText is exempt from the text check because an empty input field is normal.
            if (v instanceof TextView && !(v instanceof EditText)) {
                assertTrue(name + " text", ((TextView) v).getText().length() > 0);
            }
        }
        assertTrue(what + " shows text", showsText(root));
    }

    private View tab(int tab) {
        host.activity.findViewById(TABS[tab]).performClick();
        AppHost.idle();
        // Returns the view of the first attached fragment of the tab's page class, and fails if
        // that page never attached.
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
            if (PAGES[tab].isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + tab);
    }

    /** The dialog shown under tag, checked, then closed. */
    private DialogFragment assertDialog(String tag, int view) {
        // Idles first so that a pending show transaction is committed before the lookup by tag.
        AppHost.idle();
        DialogFragment d = (DialogFragment) host.activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, d);
        assertTrue(tag + " showing", d.getDialog().isShowing());
        assertShows(tag, d.getView(), view);
        return d;
    }

    private static void close(DialogFragment d) {
        d.dismiss();
        AppHost.idle();
    }

    @Test
    public void thePagesShowTheirViews() {
        host = AppHost.start(new DspDevice());
        for (int i = 0; i < TABS.length; i++) {
            assertShows(PAGES[i].getSimpleName(), tab(i), PAGE_VIEWS[i]);
        }
    }

    @Test
    public void theMenuOpensEachDialog() {
        host = AppHost.start(new DspDevice());
        for (Object[] row : MENU) {
            host.activity.findViewById(R.id.id_menu).performClick();
            AppHost.idle();
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertShows("menu", menu, R.id.expect_css, R.id.expect_ble_change, R.id.expect_main_src,
                    R.id.expect_inputsource_volume, R.id.expect_restory, R.id.expect_encrypt, R.id.expect_notise,
                    R.id.expect_mode_sel, R.id.expect_boot, R.id.expect_About, R.id.expect_exit);
            // The popup is opened again for every row because choosing an item dismisses it, as
            // the check below the close confirms.
            menu.findViewById((int) row[0]).performClick();
            close(assertDialog((String) row[1], (int) row[2]));
            assertFalse(menu.isShown());
        }
    }

    @Test
    public void thePagesOpenTheirDialogs() {
        host = AppHost.start(new DspDevice());
        host.connect();
        for (Object[] row : PAGE_DIALOGS) {
            tab((int) row[0]).findViewById((int) row[1]).performClick();
            if ((int) row[2] != 0) {
                // The third column serves both as the button to click and as the view that must
                // show in the user-group dialog.
                assertDialog("userGroupDialogFragment", (int) row[2]).getView().findViewById((int) row[2]).performClick();
            }
            close(assertDialog((String) row[3], (int) row[4]));
        }
    }

    private Activity build(Class<? extends Activity> type) {
        // The last click started an activity; its intent is taken from the application's queue and
        // built with setup, which runs the activity through its lifecycle until it is visible.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName(), next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void theOtherActivitiesShowTheirViews() {
        host = AppHost.start(new DspDevice());
        // openList returns the device-list activity, and the check runs on that activity's decor
        // view.
        assertShows("btlistactivity", host.openList().getWindow().getDecorView(), R.id.id_scan_item, R.id.id_lv_device);

        tab(2).findViewById(R.id.id_link_group).performClick();
        assertShows("delayGroupLinkActivity", build(activity.delayGroupLinkActivity.class).getWindow().getDecorView(),
                R.id.id_btn_delay_group_close, R.id.id_delay_group_item_1);

        tab(3).findViewById(R.id.id_b_hor_eq).performClick();
        assertShows("manualEQActivity", build(activity.manualEQActivity.class).getWindow().getDecorView(),
                R.id.id_txt_manual_eq_title, R.id.id_btn_manual_eq_close, R.id.id_manual_eq, R.id.id_manual_eq_item);
    }
}
