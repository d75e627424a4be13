package com.velratia.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.aldazo.vadiutor.bean.login.UserBean;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ApiClient;
import unnamed.ApiProvider;
import unnamed.ApiService2;

/** Signs a new account up on the stub server and hands its token to the app, as a login does. */
public final class PayTestSupport {

    private PayTestSupport() {
    }

    public static String signUp(StubServer server, String email) {
        ApiService2 api = ApiProvider.getApiService();
        UserBean user = new UserBean();
        user.setEmail(email);
        api.getEmailsCodeData(user).blockingFirst();
        user.setCode(server.lastCodeSentTo(email));
        user.setPassword("secret12");
        String token = api.postRegisterUser(user).blockingFirst().getData().getAccessToken();
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE)
                .edit().putString("KEY_TOKEN", token).commit();
        // The Mine tab hands the stored token to the pay client before a pay screen opens.
        ApiClient.USER_TOKEN = token;
        return token;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
