/*
 * Supplies java-websocket server connections over TLS. createWebSocket builds a plain
 * WebSocketImpl for each connection. wrapChannel wraps each accepted socket in an
 * SSLSocketChannel2 driven by a fresh server-mode SSLEngine. The SSLContext and executor given at
 * construction are shared by every wrapped channel, and close shuts that executor down.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import org.java_websocket.WebSocketServerFactory;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.drafts.Draft;
import org.java_websocket.SSLSocketChannel2;

public class SslWebSocketServerFactory implements WebSocketServerFactory {

	protected SSLContext sslcontext;
	protected ExecutorService exec;

	public SslWebSocketServerFactory(SSLContext sslContext) {
		// Defaults to a single-thread scheduled executor, so all wrapped channels share one thread
		// for the executor's work.
		this(sslContext, Executors.newSingleThreadScheduledExecutor());
	}

	public SslWebSocketServerFactory(SSLContext sslContext, ExecutorService exec) {
		// Both arguments are required; a null one throws IllegalArgumentException before any field
		// is set.
		if(sslContext == null || exec == null)
			throw new IllegalArgumentException();
		this.sslcontext = sslContext;
		this.exec = exec;
	}

	@Override
	public WebSocketImpl createWebSocket(WebSocketAdapter ctx, Draft draft) {
		return new WebSocketImpl(ctx, draft);
	}

	@Override
	public WebSocketImpl createWebSocket(WebSocketAdapter ctx, List<Draft> draft) {
		return new WebSocketImpl(ctx, draft);
	}

	@Override
	public void close() {
		this.exec.shutdown();
	}

	@Override
	public ByteChannel wrapChannel(SocketChannel channel, SelectionKey key) throws IOException {
		// Each connection gets a new engine, since an SSLEngine holds the state of one TLS
		// session. One named suite is removed from the enabled list, which leaves the list
		// unchanged when that suite is not enabled.
		SSLEngine engine = this.sslcontext.createSSLEngine();
		List<String> cipherSuites = new ArrayList(Arrays.asList(engine.getEnabledCipherSuites()));
		cipherSuites.remove("TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256");
		engine.setEnabledCipherSuites((String[])cipherSuites.toArray(new String[cipherSuites.size()]));
		// Server mode makes the engine wait for the client to open the handshake.
		engine.setUseClientMode(false);
		return new SSLSocketChannel2(channel, engine, this.exec, key);
	}
}
