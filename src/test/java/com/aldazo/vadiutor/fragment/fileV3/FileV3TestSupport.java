package com.aldazo.vadiutor.fragment.fileV3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.utils.SPUtils;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ApiProvider;
import unnamed.ApiService2;

/** What the file-detail tests share: a new account signed up on the stub server, the network and the wait. */
public final class FileV3TestSupport {

    private FileV3TestSupport() {
    }

    /** Signs [email] up and stores its token where the app and the API client read it. */
    public static void login(StubServer server, Context context, String email) {
        ApiService2 api = ApiProvider.getApiService();
        UserBean user = new UserBean();
        user.setEmail(email);
        api.getEmailsCodeData(user).blockingFirst();
        user.setCode(server.lastCodeSentTo(email));
        user.setPassword("secret12");
        String token = api.postRegisterUser(user).blockingFirst().getData().getAccessToken();
        context.getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE)
                .edit().putString("KEY_TOKEN", token).commit();
        SPUtils.getInstance().putString("KEY_TOKEN", token);
    }

    /** A validated network, as the app checks before its requests. */
    public static void onlineNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
