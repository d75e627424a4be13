package unnamed;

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
    public static <T> T identity(@NonNullValue T t) {
        return t;
    }
}
