/*
 * Gives null-safe equality and a combined hash over any number of values.
 */
package unnamed;

import java.util.Arrays;
import javax.annotation.CheckForNull;

@GwtCompatible
@AnnotationMarker
public final class ObjectHelper extends ExtraObjectsMethods {
    private ObjectHelper() {
    }

    public static boolean equal(@CheckForNull Object o1, @CheckForNull Object o2) {
        // Two nulls are equal; a null and a non-null value are never equal.
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }

    public static int hashCode(@CheckForNull Object... objects) {
        // Hashes the varargs array by element, so a null array gives 0.
        return Arrays.hashCode(objects);
    }
}
