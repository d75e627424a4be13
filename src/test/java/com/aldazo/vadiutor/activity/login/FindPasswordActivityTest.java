/*
 * Checks the password-reset screen end to end against the stub server. An account is first
 * registered through the API with a code the server records. The screen then asks for a fresh
 * code, refuses a wrong one and accepts the mailed one. A new login with the new password passes
 * afterwards. The server field comes from ServerTestSupport, and RegisterActivityTest.waitFor lets
 * the main looper and background replies settle.
 */
package com.aldazo.vadiutor.activity.login;

import static com.aldazo.vadiutor.activity.login.RegisterActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.login.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest extends ServerTestSupport {

    @Test
    public void aNewPasswordIsSetOnlyWithTheMailedCode() throws Exception {
        UserBean user = new UserBean();
        user.setEmail("forgot@example.com");
        // Asking for a code makes the stub server record it, so lastCodeSentTo can read it back
        // and the registration below can use it.
        ApiProvider.getApiService().getEmailsCodeData(user).blockingFirst();
        user.setCode(server.lastCodeSentTo("forgot@example.com"));
        user.setPassword("old-secret");
        assertTrue(ApiProvider.getApiService().postRegisterUser(user).blockingFirst().isSuccess());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class).putExtra("email", "forgot@example.com");
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
        // Pressing send asks the server for a code for the address passed in the intent extra;
        // waitFor then polls until the server reports a code for it.
        activity.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> server.lastCodeSentTo("forgot@example.com") != null);
        ((EditText) activity.findViewById(R.id.et_verification)).setText("000000".equals(server.lastCodeSentTo("forgot@example.com")) ? "111111" : "000000");
        ((EditText) activity.findViewById(R.id.et_password)).setText("new-secret");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("new-secret");
        // The code typed above is picked to differ from the last mailed one (111111 when the
        // server sent 000000, else 000000), so this press must be refused with the toast and the
        // screen must stay open.
        activity.findViewById(R.id.btn_modify_password).performClick();
        waitFor(() -> "Verification code wrong or expired".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_verification)).setText(server.lastCodeSentTo("forgot@example.com"));
        // With the mailed code in the field, the same press succeeds and the screen finishes
        // itself.
        activity.findViewById(R.id.btn_modify_password).performClick();
        waitFor(activity::isFinishing);
        // A fresh login with the new password proves the server stored it, not just that the
        // screen closed.
        UserBean login = new UserBean();
        login.setEmail("forgot@example.com");
        login.setPassword("new-secret");
        assertTrue(ApiProvider.getApiService().getEmailLoginData(login).blockingFirst().isSuccess());
    }
}
