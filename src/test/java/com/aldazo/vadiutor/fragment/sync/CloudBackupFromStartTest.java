package com.aldazo.vadiutor.fragment.sync;

import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.fragment.sync.cloudsync.ServerSyncActivity;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

/** L1 from the app's start; a class of its own, as the upload state that SyncFileManger keeps outlives a test. */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupFromStartTest extends ServerTestSupport {

    /** From the app's start: Wi-Fi-only sync switched on in Mine's server screen, two imported recordings reach the server. */
    @Test
    public void withSyncOnOverWifiImportedRecordingsAreBackedUp() throws Exception {
        CloudAccount.signIn(server, "imports@example.org");
        onWifi();
        // The phone has room for the copies.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> main.fileFragment != null && main.fileFragment.isResumed());

        File first = new File(MyApp.getInst().getCacheDir(), "Lecture one.mp3");
        File second = new File(MyApp.getInst().getCacheDir(), "Lecture two.mp3");
        Files.write(first.toPath(), new byte[3000]);
        Files.write(second.toPath(), new byte[4000]);
        // Taps closer than half a second apart are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.btnImport).performClick();
        waitFor(() -> main.importDialog.getView() != null);
        main.importDialog.getView().findViewById(R.id.import_view_item_01).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        ClipData both = ClipData.newRawUri("", Uri.fromFile(first));
        both.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent picked = new Intent();
        picked.setClipData(both);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // An import is named by the wall clock's second and the next one starts a second later on
        // the main looper: its clock may not run ahead of the wall clock here.
        for (long end = System.currentTimeMillis() + 60_000;
                main.fileFragment.fileAdapter.getData().size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, main.fileFragment.fileAdapter.getData().size());

        switchSyncOnInMine(controller, true);

        waitFor(() -> ApiProvider.getApiService().getServerFileList(1, 20).blockingFirst().getData().getTotalSize() == 2);
        List<String> names = new ArrayList<>();
        for (ServerRecordList.Item item : ApiProvider.getApiService().getServerFileList(1, 20).blockingFirst().getData().getList()) {
            names.add(item.getFileName());
        }
        assertTrue(names.toString(), names.containsAll(List.of("Lecture one.mp3", "Lecture two.mp3")));
        // Imports are filed in no folder, on the server as on the phone.
        assertEquals(2L, (long) ApiProvider.getApiService().getFolderList().blockingFirst().getData().getUncategorizedCount());
        controller.pause().stop().destroy();
    }

    /** Switches sync on (Wi-Fi-only too if [wifiOnly]) in Mine's server screen, opened over Main, and returns to home. */
    public static void switchSyncOnInMine(ActivityController<MainActivity> controller, boolean wifiOnly) throws InterruptedException {
        MainActivity main = controller.get();
        main.findViewById(com.aldazo.lib_res.R.id.vadiutor_bottom_bar_mine).performClick();
        waitFor(() -> main.mineFragment.isResumed());
        main.mineFragment.requireView().findViewById(R.id.server_layout).performClick();
        controller.pause().stop();
        ActivityController<ServerSyncActivity> sync = Robolectric.buildActivity(ServerSyncActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        sync.get().findViewById(R.id.switch_sync).performClick();
        waitFor(() -> SPUtils.getInstance().getUserInfo().getSettingSyncStatus() == 1);
        if (wifiOnly) {
            sync.get().findViewById(R.id.switch_sync_wifi).performClick();
            waitFor(() -> SPUtils.getInstance().getUserInfo().getSettingWifiSyncStatus() == 1);
        }
        sync.pause().stop().destroy();
        controller.restart().start().resume();
        main.findViewById(com.aldazo.lib_res.R.id.vadiutor_bottom_bar_home).performClick();
    }

    /**
     * The phone is on Wi-Fi: blankj's NetworkUtils (the Wi-Fi-only check) reads the active
     * NetworkInfo's type, which Robolectric gives as mobile; the app's other checks read the
     * network's capabilities.
     */
    private static void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }
}
