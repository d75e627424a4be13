package com.aldazo.vadiutor.fragment.fileV3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivity;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the file-detail tests share: the network, the wait, and a recording shared into the app and opened from home. */
public final class FileV3TestSupport {

    /** Main of the test that shared a recording; {@link #closeMain} ends it. */
    public static ActivityController<MainActivity> main;

    private FileV3TestSupport() {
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

    /**
     * Signs a new user in, shares [fileName] holding [audio] with the app as another app does (ACTION_SEND to Main),
     * taps its row in Main's home list and opens the detail screen that row starts.
     */
    public static FileDetailActivity sharedAndOpenedFromHome(StubServer server, String email, String fileName, byte[] audio) throws Exception {
        CloudAccount.signIn(server, email);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // the phone has room for the copy
        File shared = new File(MyApp.getInst().getCacheDir(), fileName);
        Files.write(shared.toPath(), audio);
        Intent send = new Intent(Intent.ACTION_SEND).setType(fileName.endsWith(".wav") ? "audio/wav" : "audio/mpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        main = Robolectric.buildActivity(MainActivity.class, send).setup();
        RecyclerView list = main.get().fileFragment.requireView().findViewById(R.id.files_recyclerview);
        CloudAccount.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        return Robolectric.buildActivity(FileDetailActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    /** Ends Main, as leaving the app does, so that the next test's Main starts afresh. */
    public static void closeMain() {
        if (main != null) main.pause().stop().destroy();
        main = null;
    }
}
