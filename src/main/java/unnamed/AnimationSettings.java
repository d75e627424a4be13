/*
 * Reads the system-wide animator duration scale from global settings, returning 1 when that
 * setting is absent.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.ContentResolver;
import android.provider.Settings;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimationSettings {

    public float getSystemAnimatorDurationScale(@NonNull ContentResolver cr) {
        return Settings.Global.getFloat(cr, Settings.Global.ANIMATOR_DURATION_SCALE, 1);
    }

}
