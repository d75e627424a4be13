/*
 * Builds an ImportFileInfo for a picked URI. A file: URI is read from the file system; any other
 * URI from the first row of a content resolver query. Both then get a media duration. Query and
 * media failures are logged or swallowed and leave those fields as ImportFileInfo sets them.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

/**
 * Reads what the content provider (or the file system, for file: URIs) knows about a picked file.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static ImportFileInfo getCompleteFileInfo(Context context, Uri uri) {
        ImportFileInfo info = new ImportFileInfo();
        info.setOriginalUri(uri.toString());
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            info.setFileName(file.getName());
            // File.length() gives 0 for a missing file; the exists flag shows which case it was.
            info.setFileSize(file.length());
            info.setRealPath(file.getAbsolutePath());
            info.setExists(file.exists());
        } else {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                // With no cursor or no row, setExists is never called and name and size stay as
                // they were.
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (nameIndex >= 0) info.setFileName(cursor.getString(nameIndex));
                    // getColumnIndex returns -1 for a column the provider lacks, and a null SIZE
                    // is skipped rather than read as 0.
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) info.setFileSize(cursor.getLong(sizeIndex));
                    info.setExists(true);
                }
            } catch (Exception e) {
                AppLog.e("FileUtils", "getCompleteFileInfo: " + e.getMessage());
            }
        }
        info.setDuration(getDuration(context, uri));
        return info;
    }

    /**
     * Length in milliseconds, 0 when the file can't be read as media.
     */
    private static long getDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a string of milliseconds, so "95300" becomes 95300. An
            // unparsable value throws and falls through to 0.
            return value == null ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
