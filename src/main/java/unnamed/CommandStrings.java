/*
 * Holds fixed command text: upload and delete prefixes that end in a path root, a UTF-8 end marker
 * for file data, and one control command. All values are set once in the static initializer and
 * can be read as static fields or through the getters on INSTANCE.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.nio.charset.StandardCharsets;

public final class CommandStrings {

    @NonNull
    public static final CommandStrings INSTANCE = new CommandStrings();

    private CommandStrings() {
    }

    @NonNull
    public static final String START_FILE_DATA;

    @NonNull
    public static final byte[] START_FILE_DATA_END;

    @NonNull
    public static final String DELETE_FILE;

    @NonNull
    public static final String CLOSE_WIFI;

    static {
        START_FILE_DATA = "file_upload=0:/";
        // The text is encoded once into a byte array. The getter hands out this same array, so any
        // change made to it is seen by every later reader.
        START_FILE_DATA_END = "sendfile finish".getBytes(StandardCharsets.UTF_8);
        DELETE_FILE = "file_delete=0:/";
        CLOSE_WIFI = "ap_control=0";
    }

    @NonNull
    public final String getCLOSE_WIFI() {
        return CLOSE_WIFI;
    }

    @NonNull
    public final String getDELETE_FILE() {
        return DELETE_FILE;
    }

    @NonNull
    public final String getSTART_FILE_DATA() {
        return START_FILE_DATA;
    }

    @NonNull
    public final byte[] getSTART_FILE_DATA_END() {
        return START_FILE_DATA_END;
    }
}
