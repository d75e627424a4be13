/*
 * Part of the backend replacement (StubServer): the websockets, on one Java-WebSocket server.
 * - ws/v1/translation: the realtime speech translation and screen-audio ASR sockets
 *   (RuntimeTransHelper, ScreenRecordService). Text frames set languages ({"sourceLanguage",
 *   "targetLanguage"}) or end a run ({"command":"stop"}); binary frames are audio. Each second of
 *   16 kHz 16-bit audio (or the rest, on stop) is answered with {"type":"translation",
 *   "originalText","translatedText","sourceLang","targetLang","isFinal":true}; each frame short of
 *   that second, with the sentence so far ("isFinal":false, a partial result).
 * - any other path: the AI chat socket (AiChatConstant commands config, chat, startSpeech,
 *   stopSpeech). A chat is answered with "chatMessage" frames (id, role "assistant", contentType
 *   "text", status "streaming" then "done"); startSpeech with "speechStarted"; stopSpeech with a
 *   "transcribe" frame (status "recognized", text) when audio came since the last stop, and
 *   "speechStopped".
 * Recognition, translation and chat answers are beyond any served package, so these are plain
 * stand-ins computed from the request: the reply quotes the question and names the attached
 * recordings by the headings of their summaries (selectedFiles), a "transcript" names the
 * audio's byte count and length, a "translation" marks the text with the target language.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static stubserver.StubServer.map;

class Sockets extends WebSocketServer {

    /** Per connection: what kind of socket it is and the audio and settings received so far. */
    static class Session {
        boolean translation;
        long audioBytes, pending;
        int sampleRate = 16000, results;
        String aiModel = "Default", source = "", target = "";
    }

    private final CountDownLatch started = new CountDownLatch(1);

    Sockets(StubServer server, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void stopQuietly() {
        try {
            stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Session s = new Session();
        s.translation = handshake.getResourceDescriptor().contains("translation");
        conn.setAttachment(s);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Session s = conn.getAttachment();
        s.audioBytes += bytes.remaining();
        s.pending += bytes.remaining();
        if (s.translation) {
            while (s.pending >= 32000) {
                s.pending -= 32000;
                translate(conn, s, 32000);
            }
            if (s.pending > 0) {
                String original = "Speech part " + (s.results + 1) + ": " + s.pending + " bytes of audio";
                send(conn, map("type", "translation", "originalText", original, "translatedText", "[" + s.target + "] " + original,
                        "sourceLang", s.source, "targetLang", s.target, "isFinal", false));
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session s = conn.getAttachment();
        JsonElement parsed = JsonParser.parseString(message);
        JsonObject m = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String command = text(m, "command");
        if (s.translation) {
            if (m.has("sourceLanguage")) s.source = text(m, "sourceLanguage");
            if (m.has("targetLanguage")) s.target = text(m, "targetLanguage");
            if ("stop".equals(command) && s.pending > 0) {
                translate(conn, s, s.pending);
                s.pending = 0;
            }
            return;
        }
        if ("config".equals(command)) {
            if (m.has("sampleRate")) s.sampleRate = m.get("sampleRate").getAsInt();
            if (m.has("aiModel")) s.aiModel = text(m, "aiModel");
            if (m.has("sourceLanguage")) s.source = text(m, "sourceLanguage");
        } else if ("chat".equals(command)) {
            chat(conn, s, m.getAsJsonObject("data"));
        } else if ("startSpeech".equals(command)) {
            s.audioBytes = 0;
            send(conn, map("type", "speechStarted"));
        } else if ("stopSpeech".equals(command)) {
            double seconds = s.audioBytes / 2.0 / s.sampleRate;
            // No audio since startSpeech: nothing was said, so there is no transcript.
            if (s.audioBytes > 0) {
                send(conn, map("type", "transcribe", "status", "recognized",
                        "text", String.format("Spoken audio of %d bytes (%.1f s)", s.audioBytes, seconds)));
            }
            s.audioBytes = 0;
            send(conn, map("type", "speechStopped"));
        }
    }

    private void chat(WebSocket conn, Session s, JsonObject data) {
        String question = "";
        int recordings = 0;
        List<String> read = new ArrayList<>();
        JsonArray messages = data == null ? null : data.getAsJsonArray("messages");
        if (messages != null) {
            for (JsonElement e : messages) {
                JsonObject msg = e.getAsJsonObject();
                if (!"user".equals(text(msg, "role"))) continue;
                question = text(msg, "content");
                recordings = msg.has("recordingIds") && msg.get("recordingIds").isJsonArray() ? msg.getAsJsonArray("recordingIds").size() : 0;
                read.clear();
                // The attached recordings' summaries (summaryUrl): the answer names each by its heading.
                if (msg.has("selectedFiles") && msg.get("selectedFiles").isJsonArray()) {
                    for (JsonElement f : msg.getAsJsonArray("selectedFiles")) read.add(heading(f.getAsString()));
                }
            }
        }
        String id = UUID.randomUUID().toString();
        String reply = "You asked: \"" + question + "\"" + (recordings > 0 ? " about " + recordings + " recording(s)" : "")
                + (read.isEmpty() ? "" : ", read: " + String.join(", ", read)) + " (model " + s.aiModel + ").";
        int half = reply.length() / 2;
        send(conn, map("type", "chatMessage", "id", id, "role", "assistant", "contentType", "text", "content", reply.substring(0, half), "status", "streaming"));
        send(conn, map("type", "chatMessage", "id", id, "role", "assistant", "contentType", "text", "content", reply.substring(half), "status", "streaming"));
        send(conn, map("type", "chatMessage", "id", id, "role", "assistant", "contentType", "text", "content", "", "status", "done"));
    }

    private void translate(WebSocket conn, Session s, long bytes) {
        s.results++;
        String original = "Speech part " + s.results + ": " + bytes + " bytes of audio";
        send(conn, map("type", "translation", "originalText", original, "translatedText", "[" + s.target + "] " + original,
                "sourceLang", s.source, "targetLang", s.target, "isFinal", true));
    }

    /** The first line of a summary document, without its Markdown heading mark. */
    private static String heading(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n", 2)[0].replaceFirst("^#+\\s*", "");
        } catch (IOException e) {
            return url;
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void send(WebSocket conn, Object msg) {
        conn.send(StubServer.GSON.toJson(msg));
    }
}
