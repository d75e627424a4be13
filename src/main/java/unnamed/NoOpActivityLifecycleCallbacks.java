package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Each callback only checks its non-null parameters and does nothing else, so subclasses can
 * override just the callbacks they need.
 */
public class NoOpActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@NonNull2 Activity activity, @Nullable2 Bundle savedInstanceState) {
        // This throws if a null activity arrives despite the non-null contract.
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(@NonNull2 Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(@NonNull2 Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(@NonNull2 Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull2 Activity activity, @NonNull2 Bundle outState) {
        // Both arguments are checked here because outState is also declared non-null.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityStarted(@NonNull2 Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(@NonNull2 Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
