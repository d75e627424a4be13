/*
 * Exercises the login screen and supplies account helpers that other tests reuse. register gets a
 * mailed code from the stub server and creates the account through the API. loggedIn also logs in
 * and writes the access token to SPUtils under KEY_TOKEN. online makes the shadowed
 * ConnectivityManager report a Wi-Fi network with internet access. The screen tests read their
 * results from toasts, started intents and stored preferences, and use
 * SplashActivityTest.settleUntil to wait for asynchronous replies.
 */
package com.aldazo.vadiutor.activity.login;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.mine.StatementActivity;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTestSupport;
import stubserver.StubServer;
import unnamed.ApiProvider;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {

    @Test
    public void emailLoginShowsTheRefusalsThenStoresTheTokensAndOpensMain() throws Exception {
        register(server, "login@example.com", "secret");
        online();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("login@example.com");
        ((EditText) activity.findViewById(R.id.et_email_pwd)).setText("wrong");
        // The agreement box is still unchecked, so the first press is refused at once with the
        // read-the-terms toast, with no waiting for a reply.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.login_tip_privacy_service_read), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        // Once the box is checked, the request reaches the server, and the wrong password comes
        // back as the server's message in a toast, which appears only after settling.
        settleUntil(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_email_pwd)).setText("secret");
        activity.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
        // then takes it to check that MainActivity was opened.
        settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A non-empty token under KEY_TOKEN shows the login reply was saved.
        assertFalse(SPUtils.getInstance().getString("KEY_TOKEN").isEmpty());
    }

    /** The agreement sentence under the login button: each term stands in it once and its link opens that term's page. */
    @Test
    public void eachTermOfTheAgreementSentenceOpensItsOwnPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox agreement = activity.findViewById(R.id.checkbox);
        Spanned text = (Spanned) agreement.getText();
        // Exactly two clickable spans are expected, one per term.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String term = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // indexOf equal to lastIndexOf means the term's text occurs once in the sentence, so
            // each link covers the only copy of its term.
            assertEquals(term, text.toString().indexOf(term), text.toString().lastIndexOf(term));
            link.onClick(agreement);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(StatementActivity.class.getName(), page.getComponent().getClassName());
            // The page's isUserAgreement extra must be 1 for the privacy term and 0 for the other;
            // the default of -1 makes a missing extra fail.
            assertEquals(term.equals(activity.getString(R.string.login_tip_privacy)) ? 1 : 0, page.getIntExtra("isUserAgreement", -1));
        }
    }

    /**
     * Registers through the API rather than the screen: it requests a code, reads it back from the
     * stub server and asserts success, so a refusal stops the calling test here.
     */
    public static void register(StubServer server, String email, String password) {
        UserBean user = new UserBean();
        user.setEmail(email);
        ApiProvider.getApiService().getEmailsCodeData(user).blockingFirst();
        user.setCode(server.lastCodeSentTo(email));
        user.setPassword(password);
        assertTrue(ApiProvider.getApiService().postRegisterUser(user).blockingFirst().isSuccess());
    }

    /** Registers [email] with the password "secret", stores its login token as the login screen does, and goes online. */
    public static void loggedIn(StubServer server, String email) {
        register(server, email, "secret");
        UserBean user = new UserBean();
        user.setEmail(email);
        user.setPassword("secret");
        // Stores the access token from a real login reply under the same key the login screen test
        // checks.
        SPUtils.getInstance().putString("KEY_TOKEN", ApiProvider.getApiService().getEmailLoginData(user).blockingFirst().getData().getAccessToken());
        online();
    }

    /**
     * Gives the active network internet capability over Wi-Fi through Robolectric shadows.
     */
    public static void online() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to whatever getActiveNetwork returns, so a lookup on the
        // active network sees them.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
    }
}
