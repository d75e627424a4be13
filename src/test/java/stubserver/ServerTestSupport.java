package stubserver;

import java.io.IOException;
import java.net.URI;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import unnamed.ApiConfig;

/**
 * Base of the test classes that talk to the backend replacement: each class gets its own server,
 * on the port the build points the app's API at (vadiutor.api, this machine).
 */
public abstract class ServerTestSupport {

    protected static StubServer server;

    @BeforeClass
    public static void startStubServer() throws IOException {
        server = StubServer.start(URI.create(ApiConfig.BASE_API).getPort());
    }

    @AfterClass
    public static void stopStubServer() {
        server.stop();
    }
}
