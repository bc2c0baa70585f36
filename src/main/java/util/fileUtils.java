package util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files under getRootFilePath(). Failures are printed and swallowed, as callers catch
 * nothing.
 */
public class fileUtils {
    /**
     * Folder of the player list cache, and the cache file in it.
     */
    public static final String APP_LOG = "log";
    public static final String fileName = "music_list.txt";

    /**
     * The app's own folder on external storage, which it may write without a permission.
     */
    public static String getRootFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.dsp.hy/files";
    }

    /**
     * Appends text (UTF-8) to dir/name under the root, creating the folder when needed.
     */
    public static void writeString2File(String dir, String name, String text) {
        File folder = new File(getRootFilePath(), dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String dir, String name) {
        new File(new File(getRootFilePath(), dir), name).delete();
    }

    /**
     * The whole file as text, or "" when it is absent or unreadable.
     */
    public static String ReadFile2String(String path, String charset) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
