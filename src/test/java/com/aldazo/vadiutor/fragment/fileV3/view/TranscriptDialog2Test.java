package com.aldazo.vadiutor.fragment.fileV3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.template.SceneTemplateBean;
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import stubserver.StubServer;
import unnamed.ApiConfig;
import unnamed.ApiProvider;
import unnamed.ApiService2;

@RunWith(RobolectricTestRunner.class)
public class TranscriptDialog2Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(URI.create(ApiConfig.BASE_API).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** E1: the start sheet lists the quick templates and hands back the languages and the selected template. */
    @Test
    public void startHandsBackTheChosenLanguagesAndTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login(app);
        onlineNetwork(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectTemplateViewModel vm = new SelectTemplateViewModel(app);
        vm.initGetSceneTemplatesQuickSelect(null);
        waitFor(() -> vm.getQuickSelectTemplates().getValue() != null);
        ArrayList<SceneTemplateBean> quick = vm.getQuickSelectTemplates().getValue();

        List<Object> chosen = new ArrayList<>();
        vm.showTransSummaryDialog("meeting.wav", "00:30", null, false, (audio, transcript, type) -> {
            chosen.add(audio.getLangKey());
            chosen.add(transcript.getLangKey());
            chosen.add(type);
            return Unit.INSTANCE;
        });
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2") != null);
        TranscriptDialog2 dialog = (TranscriptDialog2) host.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2");
        waitFor(() -> dialog.getView() != null);
        RecyclerView templates = dialog.getView().findViewById(R.id.rv_trans_type);
        assertEquals(quick.size(), templates.getAdapter().getItemCount());

        dialog.getView().findViewById(R.id.cv_transcript).performClick();
        waitFor(() -> chosen.size() == 3);
        assertEquals("auto", chosen.get(0));
        assertEquals("auto", chosen.get(1));
        assertEquals(chosen.get(2), SPUtils.getInstance().getSelectTransType());
    }

    private static void login(Context context) {
        ApiService2 api = ApiProvider.getApiService();
        UserBean user = new UserBean();
        user.setEmail("sheet@example.com");
        api.getEmailsCodeData(user).blockingFirst();
        user.setCode(server.lastCodeSentTo("sheet@example.com"));
        user.setPassword("secret12");
        String token = api.postRegisterUser(user).blockingFirst().getData().getAccessToken();
        context.getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE)
                .edit().putString("KEY_TOKEN", token).commit();
        SPUtils.getInstance().putString("KEY_TOKEN", token);
    }

    /** A validated network, as the app checks before its requests. */
    private static void onlineNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
