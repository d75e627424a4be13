/*
 * Points the app's update check at the stub server through the vadiutor.update.api system property
 * and publishes a release there. It also registers a fake store activity for the app's market URI,
 * so the store intent resolves. Main must then show an update dialog with no cancel button that
 * cannot be dismissed, and whose confirm button starts the market intent. Teardown clears the
 * property so it does not carry into later tests in the same JVM.
 */
package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.login.LoginActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
// The WeChat SDK jar comes without stack map frames; instrumenting it has Robolectric write them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class MainUpdateDialogTest extends ServerTestSupport {

    private ActivityController<MainActivity> main;

    @After
    public void clearSetting() {
        // System properties outlive a test within the JVM, so the override is removed before Main
        // is ended.
        System.clearProperty("vadiutor.update.api");
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aForcedReleaseShowsAnUpdateDialogAtMainThatOnlyLeadsToTheStore() throws Exception {
        LoginActivityTest.loggedIn(server, "update@example.com");
        // Set before Main is built, so it is already in place for anything Main checks on start.
        System.setProperty("vadiutor.update.api", server.baseUrl() + "api/");
        server.publishRelease(306, "3.0.6", 2);
        Uri market = Uri.parse("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName());
        // Robolectric's package manager resolves nothing for this intent on its own; this
        // ResolveInfo gives the market ACTION_VIEW intent a handler to start.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);

        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Waits for a dialog that is showing, not merely created, since a dialog can exist before
        // it is shown.
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_app_name), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // A hidden cancel button together with isCancelable false leaves the store as the only way
        // out of the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tv_confirm).performClick();
        // Comparing the started intent's data with the market URI built above checks that the
        // button opens this app's own store page.
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }
}
