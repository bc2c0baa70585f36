package activity.main;

import DataStructure.Data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.dsp.hy.R;


import dsp.AppHost;
import dsp.DspDevice;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start launcher, not a test (surefire's default includes skip the name): `mvn -B test -Dtest=StartApp`.
 * Starts the app against the stand-in DSP device, connects, and saves a screenshot of each tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    private static final int[] TABS = {R.id.id_rlyout_0, R.id.id_rlyout_1, R.id.id_rlyout_2, R.id.id_rlyout_3, R.id.id_rlyout_4};
    private static final String[] NAMES = {"home", "output", "delay", "eq", "player"};

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start(new DspDevice());
        host.connect();
        // The app goes on to read the song name after the sync; let it finish.
        AppHost.idleUntil(() -> !Data.receive_player.current_song_name.isEmpty(), 15000);
        for (int i = 0; i < TABS.length; i++) {
            host.activity.findViewById(TABS[i]).performClick();
            AppHost.idle();
            host.layout();
            View root = host.activity.getWindow().getDecorView();
            DisplayMetrics dm = host.activity.getResources().getDisplayMetrics();
            Bitmap b = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            File file = new File("target", "screen_" + i + "_" + NAMES[i] + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + file.getAbsolutePath());
        }
        host.stop();
    }
}
