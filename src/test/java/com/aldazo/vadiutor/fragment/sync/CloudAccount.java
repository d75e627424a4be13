package com.aldazo.vadiutor.fragment.sync;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ApiProvider;
import unnamed.BaseResponse;

/** Signs a new user up on the stubs server and stores the session the way login does. */
public final class CloudAccount {

    private CloudAccount() {
    }

    public static UserInfo signIn(StubServer server, String email) {
        // The phone is online: its active network is validated.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        UserBean user = new UserBean();
        user.setEmail(email);
        ApiProvider.getApiService().getEmailsCodeData(user).blockingFirst();
        user.setCode(server.lastCodeSentTo(email));
        user.setPassword("secret1");
        ApiProvider.getApiService().postRegisterUser(user).blockingFirst();
        UserBean login = new UserBean();
        login.setEmail(email);
        login.setPassword("secret1");
        String token = ApiProvider.getApiService().getEmailLoginData(login).blockingFirst().getData().getAccessToken();
        SPUtils.getInstance().putString("KEY_TOKEN", token);
        // SPUtils keeps the preferences of the first test's application; ApiProvider reads this one's.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE)
                .edit().putString("KEY_TOKEN", token).commit();
        return refresh();
    }

    /** Reads the user back from the server and stores it, as the app does after a change. */
    public static UserInfo refresh() {
        BaseResponse<UserInfo> response = ApiProvider.getApiService().getUserInfoData2().blockingFirst();
        UserInfo info = response.getData();
        if (info == null) throw new AssertionError("user info: " + response.getCode() + " " + response.getMsg());
        SPUtils.getInstance().putUserInfo(info);
        return info;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Bounded by time, not steps: imports and uploads run off the main thread, slower on a loaded machine.
        for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * As waitFor, but the main looper's clock runs no faster than the wall clock, as on a phone. Import names each file
     * by the wall clock's second and imports the files of one share a looper second apart; run faster, two files can
     * get one name, and the later import overwrites the earlier row.
     */
    public static void waitForInWallClockTime(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
