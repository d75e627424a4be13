/*
 * Checks that the About screen offers an upgrade when the update service reports a newer release,
 * and that the entry opens the store page for this package. The release is published on the stub
 * server and fetched through CheckUpdateRepository into SPUtils before the screen is built. A
 * handler for the market intent is registered with the shadow package manager so the intent
 * resolves.
 */
package com.aldazo.vadiutor.activity.mine;

import static com.aldazo.vadiutor.activity.login.RegisterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.CheckUpdateRepository;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends ServerTestSupport {

    @Test
    public void aNewerReleaseShowsTheUpgradeEntryThatOpensTheStore() throws Exception {
        // Points the update check at the stub server's api path through a system property, which
        // is set before the request is made.
        System.setProperty("vadiutor.update.api", server.baseUrl() + "api/");
        server.publishRelease(306, "3.0.6", 1);
        CheckUpdateRepository.INSTANCE.requestCheckUpdate(data -> null);
        // The callback does nothing; instead the test waits until the result is cached in SPUtils,
        // and only then builds the screen.
        waitFor(() -> SPUtils.getInstance().getVersionUpdate() != null);

        Uri market = Uri.parse("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registers an activity that answers the market view intent for this package, so the
        // shadow package manager can resolve it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View upgrade = activity.findViewById(R.id.tv_upgrade);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        // The started intent must carry exactly the market URI built above.
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }
}
