/*
 * Declares three abstract callbacks, each taking one boolean.
 */
package unnamed;

import androidx.annotation.RestrictTo;

public abstract class InterstitialCallback {
    /**
     * Public, but restricted to library scope.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public InterstitialCallback() {

    }

    public abstract void showInterstitial(boolean proceed);

    public abstract void backToSafety(boolean proceed);

    public abstract void proceed(boolean proceed);
}
