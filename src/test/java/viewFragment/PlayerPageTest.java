/*
 * Drives the player tab of the app under Robolectric against a DspDevice, checking both what the
 * screen shows and which operation frames the device records. Each test builds a DspDevice, sets
 * some of its fields, then calls open, which starts an AppHost, connects, switches tabs, finds the
 * playerFragment and, when the device's 0x90 value is 5, waits for the song name and for the cache
 * file to hold the last entry. Helpers reach views through the player's child fragments (page,
 * music, folders, row), act by click, synthetic touch or held press, and read sent parameters back
 * with ops. clearCache and end run around each test, so no cache file or host carries over to the
 * next one.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.fileInfoAdapter;

import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;

import dsp.AppHost;
import dsp.DspDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.fileUtils;

/** The player tab (4): song page, list pages and their operations, connected to the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {
    private static final long WAIT = AppHost.LIMIT_MS;
    private AppHost host;
    private DspDevice dsp;
    private playerFragment player;

    @Before
    public void clearCache() {
        // Removes the cached list file before each test, so open's wait on cache() can only pass
        // once the app has written the file again in this test.
        fileUtils.deleteFile(fileUtils.APP_LOG, fileUtils.fileName);
    }

    @After
    public void end() {
        // host stays null when a test fails before open, so the null check keeps the teardown from
        // throwing over the real failure.
        if (host != null) host.stop();
    }

    /** Connects, shows the player tab and, with the player as source, waits for the song name and the whole list. */
    private void open(DspDevice d) {
        dsp = d;
        host = AppHost.start(d);
        host.connect();
        host.activity.findViewById(R.id.id_rlyout_4).performClick();
        AppHost.idle();
        // If no playerFragment is found, player stays null and the first page() call fails with a
        // NullPointerException rather than an assertion.
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof playerFragment) player = (playerFragment) f;
        }
        // Only a source value of 5 triggers the wait; with any other value (1 in
        // operationsAreNotSentWhileTheSourceIsNotThePlayer) open returns right after the tab
        // click.
        if (d.sys.get(0x90)[0] == 5) {
            // Element [1] of an entry is the name the cache is searched for; seeing the last
            // entry's name shows the whole list has been read and written.
            String last = d.entries.get(d.entries.size() - 1)[1];
            assertTrue(AppHost.idleUntil(() -> cache().contains(last) && text(music(R.id.id_txt_song_name)).length() > 0, WAIT));
        }
    }

    private String cache() {
        return fileUtils.ReadFile2String(fileUtils.getRootFilePath() + "/" + fileUtils.APP_LOG + "/" + fileUtils.fileName, "UTF-8");
    }

    private Fragment page(Class<?> type) {
        for (Fragment f : player.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        // Failing with the class in the message keeps a missing child page distinct from a null
        // view or a wrong id.
        throw new AssertionError(type + " not found");
    }

    private <T extends View> T music(int id) {
        // T is inferred from the caller's variable, so an id whose view has another type fails
        // with a ClassCastException at the caller, not here.
        return page(musicInfoFragment.class).getView().findViewById(id);
    }

    private folderFragment folders() {
        return (folderFragment) page(folderFragment.class);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int icon(View v) {
        // Robolectric's shadow reports the resource id the drawable was built from, which is why
        // the tests compare against R.mipmap ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** The parameters of every player operation op (0x84 frame) the device received. */
    private List<Integer> ops(int op) {
        List<Integer> pars = new ArrayList<>();
        // The frames list is read while holding its lock.
        synchronized (dsp.frames) {
            for (int[] b : dsp.frames) {
                // A frame counts when byte 0 is 0xB3, byte 3 is 5, byte 4 is 0x84 and byte 10 is
                // op; the parameter is little-endian in bytes 11 and 12, so 2 and 0 give 2, and 4
                // and 1 give 260.
                if (b[0] == 0xB3 && b[3] == 5 && b[4] == 0x84 && b[10] == op) pars.add(b[11] + b[12] * 256);
            }
        }
        return pars;
    }

    private void tap(View v) {
        v.performClick();
        AppHost.idle();
    }

    /** Lays the window out, so the lists make their rows and touches find their views. */

    /** A finger's tap in the middle of v. */
    private void touch(View v) {
        // Without a layout pass v would have width and height 0, and both events would land on its
        // corner rather than its middle.
        host.layout();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // The UP comes 50 ms after the DOWN at the same point, a tap shorter than the long-press
        // timeout.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        AppHost.idle();
    }

    /** The list's row i (its clickable first child). */
    private View row(int i) {
        host.layout();
        RecyclerView list = folders().recyclerView;
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, which
        // would end in a NullPointerException here.
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ly_music_item);
    }

    private String rowName(int i) {
        return text(row(i).findViewById(R.id.tv_name));
    }

    private void hold(View v, long ms) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper by the long-press timeout plus ms lets the long press fire and
        // then run for ms more; the UP then takes the advanced uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ms));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.idle();
    }

    @Test
    public void songPageShowsTheDevicesSongAndTimes() {
        DspDevice d = new DspDevice();
        d.currentId = 2;
        // 65 seconds is one minute and five seconds, hence the expected start text 00:01:05.
        d.curDuration = 65;
        open(d);

        assertTrue(AppHost.idleUntil(() -> text(music(R.id.id_txt_song_name)).equals("Song B.mp3"), WAIT));
        assertEquals("00:01:05", text(music(R.id.id_txt_song_start)));
        assertEquals("00:03:21", text(music(R.id.id_txt_song_end)));
        assertEquals("2/5", text(music(R.id.id_txt_song_schedule)));
        assertEquals("MP3", text(music(R.id.id_txt_mode)));
    }

    @Test
    public void playPauseAndPlayModeReachTheDeviceAndTheIconsFollow() {
        open(new DspDevice());
        ImageView play = music(R.id.id_img_play_mode);
        ImageView mode = music(R.id.id_play_mode);
        assertEquals(R.mipmap.clb_music_stop, icon(play));

        tap(play);
        assertTrue(AppHost.idleUntil(() -> dsp.playState == 0, WAIT));
        // A single play/pause tap must send exactly one op 162 frame, with parameter 2.
        assertEquals(List.of(2), ops(162));
        assertTrue(AppHost.idleUntil(() -> icon(play) == R.mipmap.clb_music_play, WAIT));

        // modes and icons pair by index: each tap moves the device to the next mode (2, 3, 4, then
        // back to 1) and the button to the matching icon.
        int[] modes = {2, 3, 4, 1};
        int[] icons = {R.mipmap.clb_play_mode_danqu, R.mipmap.clb_play_mode_foldersunxu,
                R.mipmap.clb_play_mode_suiji, R.mipmap.clb_play_mode_xunhuan};
        for (int i = 0; i < modes.length; i++) {
            int m = modes[i], ic = icons[i];
            tap(mode);
            assertTrue(AppHost.idleUntil(() -> dsp.playMode == m && icon(mode) == ic, WAIT));
        }
        assertEquals(List.of(2, 3, 4, 1), ops(163));
    }

    @Test
    public void previousAndNextStepByTapAndRepeatWhileHeld() {
        open(new DspDevice());
        View next = music(R.id.id_img_next_song);
        View last = music(R.id.id_img_last_song);

        tap(next);
        assertTrue(AppHost.idleUntil(() -> text(music(R.id.id_txt_song_name)).equals("Song B.mp3"), WAIT));
        tap(last);
        assertTrue(AppHost.idleUntil(() -> text(music(R.id.id_txt_song_name)).equals("Song A.mp3"), WAIT));
        // The next tap sends op 160 with 2 and the previous tap sends it with 1, in the order
        // tapped.
        assertEquals(List.of(2, 1), ops(160));

        hold(next, 350);
        assertTrue(AppHost.idleUntil(() -> dsp.curDuration >= 10, WAIT));
        hold(last, 150);
        assertTrue(AppHost.idleUntil(() -> ops(160).contains(6), WAIT));
        // The condition never holds, so this only runs the looper for a full second and lets any
        // trailing repeated frames arrive.
        AppHost.idleUntil(() -> false, 1000);
        List<Integer> sent = ops(160);
        // After the first two taps, every parameter must be 5 or 6, there must be at least four of
        // them, and every 5 (held next) must come before every 6 (held previous).
        assertTrue(sent.toString(), sent.size() > 5 && sent.subList(2, sent.size()).stream().allMatch(p -> p == 5 || p == 6)
                && sent.indexOf(6) > sent.lastIndexOf(5));
        // The format assumes the position stays under a minute; a curDuration of 12 gives
        // 00:00:12.
        String time = String.format("00:00:%02d", dsp.curDuration);
        assertTrue(AppHost.idleUntil(() -> text(music(R.id.id_txt_song_start)).equals(time), WAIT));
    }

    @Test
    public void operationsAreNotSentWhileTheSourceIsNotThePlayer() {
        DspDevice d = new DspDevice();
        d.sys.get(0x90)[0] = 1;
        open(d);

        tap(music(R.id.id_img_play_mode));
        tap(music(R.id.id_play_mode));
        tap(music(R.id.id_img_next_song));
        AppHost.idleUntil(() -> false, 1000);

        // The three operation kinds are summed, so a single stray frame of any of them fails the
        // test.
        assertEquals(0, ops(162).size() + ops(163).size() + ops(160).size());
        assertEquals(1, dsp.currentId);
    }

    @Test
    public void reloadReadsTheListAgainWithItsCountAndRewritesTheCache() {
        open(new DspDevice());
        // The fifth entry is replaced after the cache was first written, so its new name can reach
        // the cache only through a fresh read.
        dsp.entries.set(4, new String[]{"Rock", "Track 9.flac", "195"});

        tap(music(R.id.id_reset));
        // The confirm dialog is a framework DialogFragment, so it is looked up through the
        // activity's framework fragment manager by its tag.
        DialogFragment dialog = (DialogFragment) host.activity.getFragmentManager().findFragmentByTag("resetDialogFragment");
        tap(dialog.getView().findViewById(R.id.id_b_save));

        View banner = host.activity.findViewById(R.id.ly_allID);
        TextView count = host.activity.findViewById(R.id.txt_current);
        // While reloading, the banner is visible and the count shows progress of 1 to 4 out of 5.
        assertTrue(AppHost.idleUntil(() -> banner.getVisibility() == View.VISIBLE
                && count.getText().toString().matches("[1-4]/5"), WAIT));
        assertTrue(AppHost.idleUntil(() -> cache().contains("Track 9.flac"), WAIT));
        assertTrue(AppHost.idleUntil(() -> banner.getVisibility() == View.GONE, WAIT));
        // Checked after the banner is gone, so the rewrite is finished before the file's content
        // is judged.
        assertTrue(cache().contains("\"music_name\":\"Music\"") && !cache().contains("Track 2.flac"));
    }

    @Test
    public void theListOpensAtTheSongsFolderPlaysATappedSongAndBackLeadsToTheSongPage() {
        DspDevice d = new DspDevice();
        // With currentId 4 the list opens at the two-song folder holding ids 4 and 5: row 0 is the
        // current song (green, id_sandong visible) and tapping row 1 sends op 161 with 5.
        d.currentId = 4;
        open(d);

        tap(music(R.id.id_list_activity));
        folderFragment page = folders();
        assertTrue(page.recyclerView.getAdapter() instanceof fileInfoAdapter);
        assertEquals(2, page.recyclerView.getAdapter().getItemCount());
        assertEquals("Track 1.flac", rowName(0));
        assertEquals(0xFF009D3C, ((TextView) row(0).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.id_sandong).getVisibility());
        assertEquals(View.INVISIBLE, player.getView().findViewById(R.id.id_reset).getVisibility());

        tap(row(1));
        assertTrue(AppHost.idleUntil(() -> dsp.currentId == 5
                && ((TextView) row(1).findViewById(R.id.tv_name)).getCurrentTextColor() == 0xFF009D3C, WAIT));
        assertEquals(List.of(5), ops(161));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.id_sandong).getVisibility());

        View back = host.activity.findViewById(R.id.id_back);
        tap(back);
        // One back step swaps the songs adapter for the folder adapter on the same RecyclerView.
        assertEquals(page.musicInfoAdapter, page.recyclerView.getAdapter());
        assertEquals("Rock", rowName(1));
        tap(row(0));
        assertEquals("歌曲C.mp3", rowName(2));
        tap(back);
        tap(back);
        // Two more back steps return the ViewPager to page 0, the song page, where the reset
        // button shows again.
        assertEquals(0, ((ViewPager) host.activity.findViewById(R.id.id_vpager)).getCurrentItem());
        assertEquals(View.VISIBLE, player.getView().findViewById(R.id.id_reset).getVisibility());
    }

    @Test
    public void aCacheCutShortInItsLastRecordStillOpensTheList() {
        open(new DspDevice());
        String whole = cache();
        fileUtils.deleteFile(fileUtils.APP_LOG, fileUtils.fileName);
        // Dropping the last 10 characters cuts the final record short; opening the list must still
        // reach page 1 with the back button shown.
        fileUtils.writeString2File(fileUtils.APP_LOG, fileUtils.fileName, whole.substring(0, whole.length() - 10));

        tap(music(R.id.id_list_activity));
        assertEquals(1, ((ViewPager) host.activity.findViewById(R.id.id_vpager)).getCurrentItem());
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.id_back).getVisibility());
    }

    @Test
    public void folderSlotsSendTheirSlotAndThePageButtonsWaitForAPage() {
        open(new DspDevice());
        tap(music(R.id.id_list_activity));

        // The folder slot gets real touch events rather than performClick; id_folder_3 must send
        // op 8 with parameter 2.
        touch(folders().getView().findViewById(R.id.id_folder_3));
        tap(folders().getView().findViewById(R.id.id_img_next_song));
        tap(folders().getView().findViewById(R.id.id_img_last_song));
        AppHost.idleUntil(() -> false, 1000);

        assertEquals(List.of(2), ops(8));
        // No frame of the device carries a folder page (current_page_id / current_page_count stay 0).
        assertEquals(List.of(), ops(7));
    }
}
