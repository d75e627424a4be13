/*
 * Runs a whole transcription job through ApiService2 against a fresh StubServer for each test:
 * register with an emailed code, log in, upload audio, ask for a transcript and read it back. The
 * Retrofit client is built here, and its interceptor reads the token field on every request. That
 * is how the login result set partway through the test reaches the later calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;
import com.aldazo.vadiutor.fragment.record.CommitRecordTransBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

/** Account and transcription jobs through ApiService2 against the stubs server. */
public class ApiService2Test {

    private StubServer server;
    /**
     * Empty until login, so the calls made before it carry an empty token header.
     */
    private String token = "";
    private ApiService2 api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the client is then pointed at
        // server.baseUrl() rather than a fixed address.
        server = StubServer.start(0);
        // Built as ApiProvider builds it: Gson, RxJava2 and the "token" header on every call.
        api = new Retrofit.Builder()
                .baseUrl(server.baseUrl() + "api2/")
                .client(new OkHttpClient.Builder()
                        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("token", token).build()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService2.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerLoginUploadAndReadTranscript() {
        UserBean user = new UserBean();
        user.setEmail("pen@example.org");
        assertTrue(api.getEmailsCodeData(user).blockingFirst().isSuccess());
        user.setCode(server.lastCodeSentTo("pen@example.org"));
        user.setPassword("secret1");
        assertTrue(api.postRegisterUser(user).blockingFirst().isSuccess());

        UserBean login = new UserBean();
        login.setEmail("pen@example.org");
        login.setPassword("secret1");
        token = api.getEmailLoginData(login).blockingFirst().getData().getAccessToken();

        // 64000 zero bytes; only the length matters, since the transcript reports the byte range
        // it received.
        RequestBody audio = RequestBody.create(new byte[64000], MediaType.get("application/octet-stream"));
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "0A1B.mp3", audio)
                .addFormDataPart("fileName", "Standup.mp3")
                .addFormDataPart("mac", "AA:BB:CC:DD:EE:FF")
                .build();
        int id = api.createPrecisionData(upload).blockingFirst().getData().getRecordingId();
        assertTrue(api.commitRecordTranscript(new CommitRecordTransBean(id, "en", "en", 1)).blockingFirst().isSuccess());

        PrecisionTransferData transcript = api.getTransData(id).blockingFirst().getData();
        assertEquals(16, transcript.getTranscriptStatus());
        // The text names the fileName form part, not the file part's own name, and the full range
        // of 64000 bytes, so the server received the whole upload.
        assertEquals("Recording Standup.mp3, bytes 0-64000 of 64000.", transcript.getTimelineList().get(0).getContent());
    }
}
