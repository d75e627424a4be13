package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import com.aldazo.vadiutor.utils.FileUtil;

import java.io.File;
import java.util.Locale;

/**
 * Checks and reads what the AI chat composer attaches: a picked file's name and size, whether an
 * image or text file may be attached, and an image as base64 for the chat request.
 */
public class AttachmentManager {

    public static final long MAX_IMAGE_SIZE = 10L * 1024 * 1024;
    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "webp", "bmp", "gif"};
    private static final String[] FILE_TYPES = {"txt", "md"};

    public String getFileName(Context context, Uri uri) {
        if (uri == null) return null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getString(0);
        } catch (RuntimeException ignored) {
        }
        return uri.getLastPathSegment();
    }

    /** The size the provider reports, else a file uri's length; -1 when neither is known. */
    public long getFileSize(Context context, Uri uri) {
        if (uri == null) return -1;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getLong(0);
        } catch (RuntimeException ignored) {
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            if (file.isFile()) return file.length();
        }
        return -1;
    }

    public boolean validateImageFormat(String fileName) {
        return hasExtension(fileName, IMAGE_TYPES);
    }

    public boolean validateImageSize(long fileSize) {
        return fileSize >= 0 && fileSize <= MAX_IMAGE_SIZE;
    }

    public boolean validateFileFormat(String fileName) {
        return hasExtension(fileName, FILE_TYPES);
    }

    /** The image's bytes as base64 (no line breaks), or null if it can't be read. */
    public String encodeImageToBase64(Context context, Uri uri) {
        return FileUtil.convertImageToBase64(context, uri);
    }

    private static boolean hasExtension(String fileName, String[] types) {
        if (fileName == null) return false;
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String t : types) {
            if (t.equals(ext)) return true;
        }
        return false;
    }
}
