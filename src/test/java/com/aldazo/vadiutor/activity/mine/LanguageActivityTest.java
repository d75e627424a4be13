/*
 * Follows a language change from the Mine tab through the process restart it causes.
 * MineViewFragmentTest.openMine opens Mine, and the language screen starts from the intent Mine
 * sent. The test checks that the current language is marked and then picks Chinese; a security
 * manager turns the screen's process exit into a SecurityException so the test can go on. It then
 * mimics a fresh process by ending Main and resetting locales to English, and verifies that Splash
 * reapplies the stored Chinese choice all the way to the home tab.
 */
package com.aldazo.vadiutor.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.splash.SplashActivity;
import com.aldazo.vadiutor.activity.splash.SplashActivityTest;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Locale;

import stubserver.ServerTestSupport;
import unnamed.PrivacyDialog;

@RunWith(RobolectricTestRunner.class)
// The WeChat SDK jar comes without stack map frames; instrumenting it has Robolectric write them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class LanguageActivityTest extends ServerTestSupport {

    /**
     * Stands for the process ending: LanguageActivity exits the process after asking for Splash.
     * (The build's test JVM allows a security manager: -Djava.security.manager=allow.)
     */
    private static final class ExitRefused extends SecurityManager {
        /**
         * Allows every other permission check, so installing this manager changes nothing but
         * exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops System.exit from ending the test JVM; the status is kept in the
            // message.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void aLanguagePickedFromMineIsStoredAndTheAppRestartsAtSplashInIt() throws Exception {
        MineViewFragment mine = MineViewFragmentTest.openMine(server, "language@example.com", false);
        mine.requireView().findViewById(R.id.update_language).performClick();
        Intent intent = shadowOf(mine.requireActivity()).getNextStartedActivity();

        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_select_language);
        // Idling lets the list lay out its rows before they are read by position.
        shadowOf(Looper.getMainLooper()).idle();
        // The language in use (the device's English here) is the one row marked as chosen.
        for (Language language : Language.values()) {
            // Relies on the list holding one row per Language value in enum order, so a value's
            // ordinal is its child index.
            View mark = list.getChildAt(language.ordinal()).findViewById(R.id.checkbox);
            assertEquals(language == Language.ENGLISH ? R.drawable.ic_checkbox : R.drawable.ic_unchecked,
                    shadowOf(mark.getBackground()).getCreatedFromResId());
        }
        // The manager is installed only around the click and removed in finally, so the rest of
        // the run can exit normally.
        System.setSecurityManager(new ExitRefused());
        try {
            // The click stores the choice, starts Splash and then tries to exit; the expected
            // exception shows that the exit was attempted.
            assertThrows(SecurityException.class, () -> list.getChildAt(Language.CHINESE.ordinal()).performClick());
        } finally {
            System.setSecurityManager(null);
        }

        assertTrue(activity.isFinishing());
        assertEquals("zh", SPUtils.getInstance().getString("CURRENT_LANGUAGE"));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly these two, so the restart clears the old task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertEquals("zh", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Main ends with the old process. The new process starts in the system's locale; the stored choice is applied again.
        MineViewFragmentTest.main.pause().stop().destroy();
        // Resets both the default locale and the application configuration to English, as a new
        // process would start in the system's locale.
        Locale.setDefault(Locale.ENGLISH);
        Resources appResources = RuntimeEnvironment.getApplication().getResources();
        Configuration system = new Configuration(appResources.getConfiguration());
        system.setLocale(Locale.ENGLISH);
        appResources.updateConfiguration(system, appResources.getDisplayMetrics());
        // Splash must apply the stored zh again, both to its own resources and to the
        // application's.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        assertEquals("zh", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("zh", appResources.getConfiguration().getLocales().get(0).getLanguage());
        // Past the consent (never given here), home reads in Chinese.
        SplashActivityTest.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        // Agreeing to the privacy dialog lets Splash move on and start Main.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        SplashActivityTest.settleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The home tab label, taken from the shared resource library, must read in Chinese.
        assertEquals("首页", ((TextView) main.findViewById(com.aldazo.lib_res.R.id.vadiutor_bottom_bar_home)).getText().toString());
    }
}
