/*
 * Keeps at most one OkHttp WebSocket to the AI chat service, signs its handshake, sends JSON
 * commands and raw audio, and routes incoming frames by their type field to the single registered
 * listener. init() builds the client and connect() opens a socket if none is held. The socket
 * field is cleared by close(), or when the current socket closes or fails, so connect() can then
 * open a fresh one. A chat command arms a main-thread timeout, which the first chatMessage frame,
 * close(), a closure or a failure cancels.
 */
package com.aldazo.aichatmodule.mgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aldazo.aichatmodule.bean.AIChatWsCmdBean;
import com.aldazo.aichatmodule.bean.AiChatResponseBean;
import com.aldazo.aichatmodule.bean.AiChatTranscribeBean;
import com.aldazo.aichatmodule.bean.AiChatWsConfigBean;
import com.aldazo.aichatmodule.config.ClearableDns;
import com.aldazo.aichatmodule.config.NoCacheDns;
import com.aldazo.aichatmodule.constant.AiChatConstant.AiChatWebSocketConstants;
import com.aldazo.vadiutor.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import unnamed.ApiConfig;

/**
 * AI聊天WebSocket：发送config、chat、startSpeech、stopSpeech命令及音频，并把服务端的chatMessage、
 * transcribe、speechStarted、speechStopped帧交给监听者。地址来自ApiConfig的websocket设置（ws/aichat）。
 */
public class AiChatWebSocketHelper {

    /** Without any chatMessage frame this long after a chat command, the listener hears a timeout. */
    public static final long RESPONSE_TIMEOUT_MS = 30_000;

    /**
     * Except onServerResponseTimeout, which runs on the main looper, these are called directly on
     * the thread that invokes SocketListener, not posted to the handler.
     */
    public interface AIChatWebSocketListener {
        void onOpen();

        void onClosed(int code);

        void onMessage(AiChatResponseBean resp);

        void onMessageBytes(byte[] bytes);

        void onVoiceTranscribe(AiChatTranscribeBean resp);

        void onSpeechStarted();

        void onSpeechStoped();

        void onFailure();

        void onServerResponseTimeout();
    }

    private static AiChatWebSocketHelper instance;

    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AIChatWebSocketListener listener;
    /**
     * Reads the listener when it fires, so a listener swapped in after the chat command still gets
     * the timeout.
     */
    private final Runnable timeout = () -> {
        AIChatWebSocketListener l = listener;
        if (l != null) l.onServerResponseTimeout();
    };
    private OkHttpClient client;
    private WebSocket webSocket;
    private String appId = "";
    private String secret = "";

    public static synchronized AiChatWebSocketHelper getInstance() {
        if (instance == null) instance = new AiChatWebSocketHelper();
        return instance;
    }

    /** noDnsCache: resolve the host anew on every connect (NoCacheDns) instead of keeping it (ClearableDns). */
    public void init(Context context, String appId, String secret, boolean noDnsCache) {
        this.appId = appId == null ? "" : appId;
        this.secret = secret == null ? "" : secret;
        // Pings every 20 seconds keep the connection alive and let OkHttp detect a dead link,
        // which then ends in onFailure.
        client = new OkHttpClient.Builder()
                .dns(noDnsCache ? new NoCacheDns() : new ClearableDns())
                .pingInterval(20, TimeUnit.SECONDS)
                .build();
    }

    public void setWebSocketListener(AIChatWebSocketListener listener) {
        this.listener = listener;
    }

    public synchronized void connect() {
        // Returns while any socket is held, including one still handshaking, so repeated calls
        // never open a second connection.
        if (webSocket != null) return;
        // When init() was never called, falls back to a client without DNS caching and uses
        // whatever appId and secret are stored.
        if (client == null) init(null, appId, secret, true);
        // Seconds, and the same string feeds both the header and the signature: appId "A", secret
        // "S" and ts "100" sign the MD5 of "AS100".
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        Request request = new Request.Builder()
                .url(ApiConfig.wsBase("wss://aichat.vendor.example/") + "ws/aichat")
                .header("x-request-appid", appId)
                .header("x-request-timestamp", ts)
                .header("x-request-sign", MD5Util.stringToMD5(appId + secret + ts))
                .build();
        // newWebSocket returns at once; onOpen or onFailure reports the outcome later.
        webSocket = client.newWebSocket(request, new SocketListener());
    }

    public synchronized void close() {
        handler.removeCallbacks(timeout);
        if (webSocket != null) {
            // Code 1000 is a normal closure; the field is cleared at once, so the later onClosed
            // finds a different or null socket and leaves the field alone.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    public void sendConfig(AiChatWsConfigBean config) {
        // Fills the command only when the caller left it null, so a preset command is sent as is.
        if (config.getCommand() == null) config.setCommand(AiChatWebSocketConstants.CMD_CONFIG);
        sendText(gson.toJson(config));
    }

    public void sendChatCmd(AIChatWsCmdBean cmd) {
        if (cmd.getCommand() == null) cmd.setCommand(AiChatWebSocketConstants.CMD_CHAT);
        // The timeout is armed only when OkHttp queued the text; removing it first restarts the
        // 30-second window for each chat command instead of stacking timers.
        if (sendText(gson.toJson(cmd))) {
            handler.removeCallbacks(timeout);
            handler.postDelayed(timeout, RESPONSE_TIMEOUT_MS);
        }
    }

    public void sendStartVoiceCmd() {
        sendCommand(AiChatWebSocketConstants.CMD_START_SPEECH);
    }

    public void sendStopVoiceCmd() {
        sendCommand(AiChatWebSocketConstants.CMD_STOP_SPEECH);
    }

    public void send(byte[] audio) {
        WebSocket ws = webSocket;
        // Each array goes out as one binary frame; with no socket the audio is dropped without
        // notice.
        if (ws != null && audio != null) ws.send(ByteString.of(audio));
    }

    private void sendCommand(String command) {
        JsonObject o = new JsonObject();
        o.addProperty("command", command);
        sendText(o.toString());
    }

    private boolean sendText(String text) {
        WebSocket ws = webSocket;
        // False without a socket or when OkHttp refuses the message, for example after close or
        // when its outgoing queue is full.
        return ws != null && ws.send(text);
    }

    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            AIChatWebSocketListener l = listener;
            if (l != null) l.onOpen();
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            AIChatWebSocketListener l = listener;
            JsonObject o;
            try {
                // Malformed JSON or a non-object payload throws a RuntimeException, and the frame
                // is dropped without notice.
                o = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            // A missing or JSON-null type becomes an empty string, so the comparisons below never
            // see null; frames of any unmatched type are ignored.
            String type = o.has("type") && !o.get("type").isJsonNull() ? o.get("type").getAsString() : "";
            if (AiChatWebSocketConstants.MSG_TYPE_CHAT.equals(type)) {
                // Any chatMessage fragment cancels the pending timeout, not only the last one.
                handler.removeCallbacks(timeout);
                if (l != null) l.onMessage(gson.fromJson(o, AiChatResponseBean.class));
            } else if (AiChatWebSocketConstants.MSG_TYPE_TRANSCRIBE.equals(type)) {
                if (l != null) l.onVoiceTranscribe(gson.fromJson(o, AiChatTranscribeBean.class));
            } else if (AiChatWebSocketConstants.MSG_TYPE_SPEECH_STARTED.equals(type)) {
                if (l != null) l.onSpeechStarted();
            } else if (AiChatWebSocketConstants.MSG_TYPE_SPEECH_STOPED.equals(type)) {
                if (l != null) l.onSpeechStoped();
            }
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            AIChatWebSocketListener l = listener;
            // Binary frames are passed on whole, without parsing.
            if (l != null) l.onMessageBytes(bytes.toByteArray());
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            // Clears the field before notifying, so a listener that calls connect() from onClosed
            // gets a new socket.
            dropIfCurrent(ws);
            AIChatWebSocketListener l = listener;
            if (l != null) l.onClosed(code);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            dropIfCurrent(ws);
            AIChatWebSocketListener l = listener;
            if (l != null) l.onFailure();
        }
    }

    /**
     * Compares by identity, so a late callback from a socket that a newer connect() already
     * replaced does not clear the newer one; the timeout is cancelled either way.
     */
    private synchronized void dropIfCurrent(WebSocket ws) {
        if (webSocket == ws) webSocket = null;
        handler.removeCallbacks(timeout);
    }
}
