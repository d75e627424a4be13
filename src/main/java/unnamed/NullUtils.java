package unnamed;

import androidx.annotation.Keep;
import javax.annotation.CheckForNull;

@Keep
@NullMarked
public final class NullUtils {

    private NullUtils() {
    }

    @Generated
    public static <T> T nullValue() {
        return null;
    }

    @Generated
    public static <T> T identity(@CheckForNull T t) {
        return t;
    }
}
