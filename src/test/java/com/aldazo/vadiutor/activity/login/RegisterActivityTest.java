/*
 * Drives the registration screen from mailed code to finish, and provides waitFor, the polling
 * helper that other tests import. The test first trips the password-mismatch check. It then
 * completes the form and expects the screen to close with the address stored for login.
 */
package com.aldazo.vadiutor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ServerTestSupport {

    @Test
    public void registeringWithTheMailedCodeHandsTheAddressToLogin() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("new@example.com");
        activity.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> server.lastCodeSentTo("new@example.com") != null);
        ((EditText) activity.findViewById(R.id.et_verification)).setText(server.lastCodeSentTo("new@example.com"));
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("secret2");
        // The passwords differ (secret1 against secret2), so the press is refused on the spot with
        // the mismatch toast.
        activity.findViewById(R.id.btn_register_login).performClick();
        assertEquals(activity.getString(R.string.login_tip_input_verify_same), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("secret1");
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        // With matching passwords and the agreement checked, the request is sent; the test waits
        // for finishing because the reply arrives asynchronously.
        activity.findViewById(R.id.btn_register_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("new@example.com", SPUtils.getInstance().getString("SP_KEY_REGISTER_EMAIL"));
    }

    /**
     * Polls up to 250 times, draining the main looper and then sleeping 20 ms each round, about 5
     * seconds in all; the final assert fails the test if the condition never held.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // Idling runs callbacks posted to the main thread, and the sleep gives background
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
