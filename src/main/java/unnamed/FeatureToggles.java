/*
 * Holds a single compile-time false flag; the private constructor leaves INSTANCE as the only
 * object of this class.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.NonNull;

@HiddenDeclaration
public final class FeatureToggles {
    @CompileTimeConstant
    public static final boolean ENABLED = false;

    @NonNull
    public static final FeatureToggles INSTANCE = new FeatureToggles();

    private FeatureToggles() {
    }

    @HiddenDeclaration
    public static void getENABLED$annotations() {
    }
}
