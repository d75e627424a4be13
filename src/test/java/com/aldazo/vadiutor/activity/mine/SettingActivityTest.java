/*
 * Checks that a confirmed logout from Settings empties the stored token, closes the screen and
 * starts the login screen. LoginActivityTest.loggedIn sets up the account first. The confirmation
 * is a fragment tagged with the logout string, and withText finds its confirm button by label.
 */
package com.aldazo.vadiutor.activity.mine;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.login.LoginActivity;
import com.aldazo.vadiutor.activity.login.LoginActivityTest;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerTestSupport {

    @Test
    public void confirmedLogoutClearsTheSessionAndReturnsToLogin() throws Exception {
        LoginActivityTest.loggedIn(server, "leaving@example.com");

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.log_out).performClick();
        // The dialog fragment is added asynchronously, so the lookup waits until it exists.
        settleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.login_logout)) != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.login_logout)).getView();
        // The button is matched by the common confirm label inside the dialog's view.
        withText(dialog, activity.getString(R.string.common_confirm)).performClick();
        settleUntil(activity::isFinishing);
        assertTrue(SPUtils.getInstance().getString("KEY_TOKEN").isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches depth first for a TextView whose text equals the given string, checking each view
     * before its children and children in order; it returns null when nothing matches, including
     * when the view passed in is null.
     */
    private static View withText(View view, String text) {
        // contentEquals compares characters against the CharSequence, so styled text still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
