package com.velratia.translatemodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.URI;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import org.json.JSONObject;
import unnamed.ApiConfig;

/**
 * A speech translation websocket: text frames configure a run ({"command","sourceLanguage",
 * "targetLanguage"}) or stop it ({"command":"stop"}), binary frames carry 16 kHz 16-bit audio, and
 * the server answers {"type":"translation","originalText","translatedText","isFinal"}. Final results
 * gather in asrString/asrTransString; all go to the AsrDataListener on the main thread. The host of the
 * address the caller names is replaced by the setting vadiutor.ws (ApiConfig.wsBase).
 */
public class BaseWebSocketManager {
    /** Callbacks of a run; each does nothing unless overridden. */
    public abstract static class AsrDataListener {
        public void onOpen() {
        }

        public void onClose(int code) {
        }

        public void onMessageOnce(String sourLanguage, String msg, String transText, String mp3Filepath,
                                  String startTimeId, boolean isFinal) {
        }

        public void onMessageContinuous(String msg, String transText, String mp3Filepath, String startTimeId,
                                        boolean isFinal) {
        }

        public void onStopRecord() {
        }

        public void onTts(File file) {
        }
    }

    protected long VAD_START = 5000L;
    protected long VAD_END = 1000L;
    protected String sttContent = "";
    protected String sttTransContent = "";
    protected String asrString = "";
    protected String asrTransString = "";
    protected String sourLanguage = "";
    protected String curStartTimeId = "";
    protected volatile boolean isAsring;
    protected AsrDataListener asrDataListener;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private final OkHttpClient client = new OkHttpClient();
    private WebSocket webSocket;
    private volatile boolean open;
    private Request lastRequest;

    public void setVadTime(long start, long end) {
        VAD_START = start;
        VAD_END = end;
    }

    public void setAsrDataListener(AsrDataListener listener) {
        asrDataListener = listener;
    }

    public void unRegisterAsrDataListener() {
        asrDataListener = null;
    }

    public boolean isOpen() {
        return webSocket != null && open;
    }

    public boolean isAsring() {
        return isAsring;
    }

    public void startSocket(Context context, String requrl, String appid, String apikey, String appcode,
                            Map<String, String> params) {
        stopSocket();
        URI uri = URI.create(requrl);
        String base = uri.getScheme() + "://" + uri.getRawAuthority() + "/";
        Request.Builder builder = new Request.Builder()
                .url(ApiConfig.wsBase(base) + uri.getRawPath().replaceFirst("^/", "")
                        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) builder.header(e.getKey(), e.getValue());
        }
        lastRequest = builder.build();
        connect();
    }

    private synchronized void connect() {
        webSocket = client.newWebSocket(lastRequest, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                open = true;
                handler.post(() -> {
                    if (asrDataListener != null) asrDataListener.onOpen();
                });
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                onServerMessage(text);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                closed(ws, code);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                closed(ws, -1);
            }
        });
    }

    private void closed(WebSocket ws, int code) {
        if (ws != webSocket) return;
        open = false;
        handler.post(() -> {
            if (asrDataListener != null) asrDataListener.onClose(code);
        });
    }

    /** A translation result: a final one is added to the run's text; each is handed on. */
    protected void onServerMessage(String text) {
        try {
            JSONObject m = new JSONObject(text);
            if (!"translation".equals(m.optString("type"))) return;
            String original = m.optString("originalText");
            String translated = m.optString("translatedText");
            String id = curStartTimeId;
            boolean isFinal = m.optBoolean("isFinal", true);
            handler.post(() -> {
                if (isFinal) {
                    asrString = (asrString + " " + original).trim();
                    asrTransString = (asrTransString + " " + translated).trim();
                }
                if (asrDataListener != null) {
                    asrDataListener.onMessageOnce(sourLanguage, original, translated, "", id, isFinal);
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void send(String message) {
        WebSocket ws = webSocket;
        if (ws != null) ws.send(message);
    }

    public void send(byte[] audio) {
        WebSocket ws = webSocket;
        if (ws != null && audio != null) ws.send(ByteString.of(audio));
    }

    public void stopSocket() {
        WebSocket ws = webSocket;
        webSocket = null;
        open = false;
        if (ws != null) ws.close(1000, null);
    }

    public void reConnect() {
        if (lastRequest == null) return;
        stopSocket();
        connect();
    }

    public void stopAsr() {
        stop(true, curStartTimeId);
    }

    /** Ends the run on the server, which answers any audio it still holds. */
    public void stop(boolean isHideCallback, String startTimeId) {
        if (isAsring) send("{\"command\":\"stop\"}");
    }
}
