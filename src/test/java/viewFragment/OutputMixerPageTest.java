/*
 * Tests the output tab's tab buttons, its mixer page and its lock overlay by borrowing a plain
 * OutputPageTest instance for state and helpers. Its static layout, out and res are also imported.
 * The helper instance holds the host, the device and the found page views. Its open() or
 * openMixer() must run before any view lookup, and end() stops the host it started. A test that
 * seeds the device assigns t.dsp before opening, because open() keeps an existing device.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static viewFragment.OutputPageTest.layout;
import static viewFragment.OutputPageTest.out;
import static viewFragment.OutputPageTest.res;

import DataStructure.Data;

import Item.MixerItem;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;

import comon.Common;

import dsp.DspDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The output tab's two tabs, its mixer page and its lock overlay, with OutputPageTest's helpers. */
@RunWith(RobolectricTestRunner.class)
public class OutputMixerPageTest {
    /**
     * A plain instance, not run as a test. Its fields carry this test's host, device and views.
     */
    private final OutputPageTest t = new OutputPageTest();

    @After
    public void end() {
        t.end();
    }

    private MixerItem row(int i) {
        // Maps row index 0..3 to the four mixer rows. They are checked against live bytes 264..267
        // of the selected output.
        return t.mixer.findViewById(new int[]{R.id.id_mixer_1, R.id.id_mixer_2, R.id.id_mixer_3, R.id.id_mixer_4}[i]);
    }

    private void openMixer() {
        t.open();
        t.click(t.page.getView(), R.id.btn_view_page_mixer);
        // Lays out the whole window after switching pages, so the mixer's seekbars have widths
        // before drag() computes touch points from them.
        layout(t.host.activity.getWindow().getDecorView());
    }

    @Test
    public void tabsSwitchBetweenTheFrequencyAndTheMixerPage() {
        t.open();
        View page = t.page.getView();
        ViewPager pager = page.findViewById(R.id.viewPager);
        Button output = page.findViewById(R.id.btn_view_page_output);
        Button mix = page.findViewById(R.id.btn_view_page_mixer);
        // With the device's default bytes, the lock overlay is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.id_ly_encrypt).getVisibility());

        t.click(page, R.id.btn_view_page_mixer);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.output_viewpage_line_press, res(mix.getBackground()));
        assertEquals(R.drawable.output_viewpage_line_normal, res(output.getBackground()));

        t.click(page, R.id.btn_view_page_output);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.output_viewpage_line_press, res(output.getBackground()));
        assertEquals(R.drawable.output_viewpage_line_normal, res(mix.getBackground()));
    }

    @Test
    public void outputSelectShowsThatOutputsLevels() {
        t.dsp = new DspDevice();
        // Byte 265 of output 1's live block holds its second mixer level, shown by row 1.
        t.dsp.live[1][265] = 77;
        openMixer();

        t.click(t.mixer, R.id.id_b_channel8_1);

        assertEquals(1, Common.OutputChannel);
        assertEquals("77", row(1).btn_val.getText().toString());
        assertEquals(77, row(1).horizontalProgressSeekBar.getProgress());
        assertEquals(R.drawable.btn_output_bg_press, res(out(t.mixer, 1).getBackground()));
    }

    @Test
    public void levelFollowsTheDrag() {
        openMixer();
        // The level bar runs from 0 to 100, and it is dragged from 0 to 40. The value lands in
        // IN3_Vol and in byte 266 of output 0.
        t.drag(row(2).horizontalProgressSeekBar, 100, 0, 40);

        assertEquals(40, Data.receive_ouput[0].IN3_Vol);
        assertEquals("40", row(2).btn_val.getText().toString());
        t.arrives(0, 266, 1, 40);
    }

    @Test
    public void levelStepsByTapAndByHoldOnItsOwnRow() {
        openMixer();
        t.click(row(0), R.id.id_b_dialog_inc);
        assertEquals("1", row(0).btn_val.getText().toString());

        // A hold must step past what one tap gives, so the level ends above 2. Row 0 must keep its
        // 1, which shows that the repeat acts only on its own row.
        t.hold(row(3).btn_inc);
        int level = Data.receive_ouput[0].IN4_Vol;
        assertTrue(level > 2);
        assertEquals(1, Data.receive_ouput[0].IN1_Vol);
        assertEquals(String.valueOf(level), row(3).btn_val.getText().toString());
        t.arrives(0, 264, 1, 1);
        t.arrives(0, 267, 1, level);

        t.hold(row(3).btn_sub);
        assertTrue(Data.receive_ouput[0].IN4_Vol < level);
        assertEquals(1, Data.receive_ouput[0].IN1_Vol);
        // The held minus lowers the level and sends it to the same byte. Row 0's byte stays at 1.
        t.arrives(0, 267, 1, Data.receive_ouput[0].IN4_Vol);
    }

    @Test
    public void lockOverlayCoversThePageAndOpensThePasswordDialog() {
        t.dsp = new DspDevice();
        // With these three bytes set in block 0x97, the app sets Common.Encrypt at sync and shows
        // the overlay over the page.
        t.dsp.sys.get(0x97)[4] = 0x40;
        t.dsp.sys.get(0x97)[5] = 0xE2;
        t.dsp.sys.get(0x97)[6] = 0x01;
        t.open();

        assertTrue(Common.Encrypt);
        assertEquals(View.VISIBLE, t.page.getView().findViewById(R.id.id_ly_encrypt).getVisibility());
        t.click(t.page.getView(), R.id.id_btn_encrypt);
        View d = t.dialog("encrypt_dialogFragment");
        assertEquals(t.str(R.string.enter_decrypt_pwd), t.text(d, R.id.id_text_title));
    }
}
