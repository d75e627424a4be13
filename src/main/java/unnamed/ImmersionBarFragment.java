/*
 * A fragment that owns one g instance and forwards its own lifecycle callbacks to it. The instance
 * is created on the first call to either get overload and reused afterwards. The activity-created
 * and configuration-changed callbacks pass the current Configuration, and onDestroyView calls c
 * and drops the reference, so a later get builds a fresh g.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gyf.immersionbar.f;
import com.gyf.immersionbar.g;

public final class ImmersionBarFragment extends Fragment {
    public g immersionBar;

    /**
     * Whichever get runs first fixes the constructor arguments. A later call with a different
     * object or dialog still returns the result from the existing instance.
     */
    public f get(Object obj) {
        if (immersionBar == null) {
            immersionBar = new g(obj);
        }
        return immersionBar.get();
    }

    public f get(Activity activity, Dialog dialog) {
        if (immersionBar == null) {
            immersionBar = new g(activity, dialog);
        }
        return immersionBar.get();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (immersionBar != null) {
            immersionBar.a(getResources().getConfiguration());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (immersionBar != null) {
            immersionBar.b(newConfig);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (immersionBar != null) {
            immersionBar.c();
            immersionBar = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (immersionBar != null) {
            immersionBar.d();
        }
    }
}
