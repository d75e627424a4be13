/*
 * Singleton holder, reached only through INSTANCE because the constructor is private, for the int
 * constant YCJ and the Compose stability marker $stable.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class ConstantsHolder {
    @NonNull
    public static final ConstantsHolder INSTANCE = new ConstantsHolder();
    public static final int YCJ = 1006;
    public static final int $stable = 0;

    private ConstantsHolder() {
    }
}
