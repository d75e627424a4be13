package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Paths of MP3 files made from imported audio (app files dir, folder "import").
 */
public final class Mp3PathHelper {

    private Mp3PathHelper() {
    }

    public static String getConvertMp3FilePath(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "import");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * Copies file to outputPath; returns the copy, or null when it could not be written.
     */
    public static File copyFile(Context context, File file, String outputPath) {
        File out = new File(outputPath);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(file); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out;
        } catch (Exception e) {
            AppLog.e("Mp3PathHelper", "copyFile: " + e.getMessage());
            return null;
        }
    }
}
