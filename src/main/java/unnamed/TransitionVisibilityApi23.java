/*
 * Sets a view's transition visibility. On API 28 it defers to the base class. On other levels it
 * calls the platform method through a helper and, after a NoSuchMethodError, stops trying for
 * every instance by clearing the shared static flag.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

@RequiresApi(23)
public class TransitionVisibilityApi23 extends TransitionVisibilityBase {
    public static boolean reflectionEnabled = true;

    @RequiresApi(29)
    public static class Api29Helper {
        /**
         * DoNotInline keeps this API 29 call in its own method, so it is not inlined into callers
         * that run on older versions.
         */
        @DoNotInline
        public static void setTransitionVisibility(View view, int transitionVisibility) {
            view.setTransitionVisibility(transitionVisibility);
        }

        private Api29Helper() {
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void setTransitionVisibility(@NonNull View view, int visibility) {
        if (Build.VERSION.SDK_INT == 28) {
            super.setTransitionVisibility(view, visibility);
        } else if (reflectionEnabled) {
            try {
                Api29Helper.setTransitionVisibility(view, visibility);
            } catch (NoSuchMethodError e) {
                // Once cleared, later calls on non-28 devices do nothing.
                reflectionEnabled = false;
            }
        }
    }
}
