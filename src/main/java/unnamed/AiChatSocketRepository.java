/*
 * Bridges the AI chat WebSocket helper to observable values. A single shared instance registers
 * itself as the helper's listener on connect, passes outgoing chat, voice, config and audio
 * commands to the helper, and republishes each incoming callback into one of its own live values.
 * Text responses, except reasoning ones, go through a concurrent queue, and a drain task posted to
 * the main looper merges chunks up to a "done" status into one response before publishing it. The
 * draining flag tells onMessage whether a drain is already pending. Disconnect clears the queue,
 * cancels any pending drain and resets that flag before closing the socket.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.aldazo.aichatmodule.bean.AIChatWsCmdBean;
import com.aldazo.aichatmodule.bean.AiChatResponseBean;
import com.aldazo.aichatmodule.bean.AiChatTranscribeBean;
import com.aldazo.aichatmodule.bean.AiChatWsConfigBean;
import com.aldazo.aichatmodule.mgr.AiChatWebSocketHelper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AiChatSocketRepository implements AiChatWebSocketHelper.AIChatWebSocketListener {
    public static AiChatSocketRepository instance;
    public static final String ERROR_CONNECTION_FAILED = "WebSocket connection failed";
    public static final String ERROR_SERVER_TIMEOUT = "Server response timeout";
    /**
     * Pause before the next merge when chunks remain after a merged response was published, so a
     * backlog comes out as separate updates spaced two seconds apart.
     */
    public static final int MESSAGE_DRAIN_DELAY_MS = 2000;
    public final MutableLiveValue<Boolean> isConnected = new MutableLiveValue<>(false);
    public final MutableLiveValue<AiChatResponseBean> messageReceived = new MutableLiveValue<>();
    public final MutableLiveValue<byte[]> audioBytesReceived = new MutableLiveValue<>();
    public final MutableLiveValue<AiChatTranscribeBean> transcribeResult = new MutableLiveValue<>();
    public final MutableLiveValue<Boolean> speechStarted = new MutableLiveValue<>();
    public final MutableLiveValue<Boolean> speechStopped = new MutableLiveValue<>();
    public final MutableLiveValue<String> errorMessage = new MutableLiveValue<>();
    /**
     * Filled by onMessage and emptied by drainMessageQueue or disconnect; a concurrent queue lets
     * offers and polls happen on different threads.
     */
    public final Queue<AiChatResponseBean> messageQueue = new ConcurrentLinkedQueue<>();
    public final Handler mainHandler = new Handler(android.os.Looper.getMainLooper());
    public final Runnable drainRunnable = this::drainMessageQueue;
    /**
     * True from the moment a drain is posted until a drain finds the queue empty; volatile so a
     * write on the posting thread is seen on the main thread.
     */
    public volatile boolean draining = false;

    // Merges queued chunks up to the next "done" status into a single response.
    private void drainMessageQueue() {
        AiChatResponseBean first = messageQueue.poll();
        // A drain can find nothing to do, for example when an earlier pass already took every
        // chunk, so it only clears the flag.
        if (first == null) {
            draining = false;
            return;
        }
        StringBuilder mergedContent = new StringBuilder();
        String firstContent = first.getContent();
        if (firstContent != null) {
            mergedContent.append(firstContent);
        }
        String lastStatus = first.getStatus();
        // Example: with queued chunks "Hel" (processing), "lo" (done) and "Hi" (processing), the
        // loop stops after "lo", publishes "Hello" with status done, and "Hi" stays queued.
        boolean done = "done".equals(lastStatus);
        while (!done) {
            AiChatResponseBean msg = messageQueue.poll();
            // Running out of chunks before a done status publishes what has arrived so far, with
            // the last status seen.
            if (msg == null) break;
            String content = msg.getContent();
            if (content != null) {
                mergedContent.append(content);
            }
            lastStatus = msg.getStatus();
            done = "done".equals(lastStatus);
        }
        AiChatResponseBean merged = new AiChatResponseBean();
        // Identity fields come from the first chunk only; later chunks contribute just their
        // content and status.
        merged.setId(first.getId());
        merged.setRole(first.getRole());
        merged.setType(first.getType());
        merged.setContentType(first.getContentType());
        merged.setContent(mergedContent.toString());
        // A null final status is published as processing.
        merged.setStatus(lastStatus != null ? lastStatus : "processing");
        messageReceived.setValue(merged);
        if (messageQueue.isEmpty()) {
            draining = false;
            // A message queued between the check and the reset would otherwise wait for the next one.
            if (!messageQueue.isEmpty() && !draining) {
                draining = true;
                mainHandler.post(drainRunnable);
            }
        } else {
            // Chunks remain, so the flag stays true and the next merge runs after
            // MESSAGE_DRAIN_DELAY_MS; in the example above, "Hi" is published two seconds later.
            mainHandler.postDelayed(drainRunnable, MESSAGE_DRAIN_DELAY_MS);
        }
    }

    private AiChatSocketRepository() {
    }

    /**
     * Lazily creates the shared instance; synchronized so two concurrent first calls cannot create
     * two instances.
     */
    public static synchronized AiChatSocketRepository getInstance() {
        if (instance == null) {
            instance = new AiChatSocketRepository();
        }
        return instance;
    }

    public void connect() {
        // The listener is set before connecting so that callbacks from this connection are
        // delivered to this instance.
        AiChatWebSocketHelper.getInstance().setWebSocketListener(this);
        AiChatWebSocketHelper.getInstance().connect();
    }

    public void disconnect() {
        // Dropping queued chunks and the pending drain before closing means a later connection
        // never publishes leftover fragments of an earlier reply.
        messageQueue.clear();
        mainHandler.removeCallbacks(drainRunnable);
        draining = false;
        AiChatWebSocketHelper.getInstance().close();
    }

    public void cleanup() {
        disconnect();
    }

    public LiveData<Boolean> getIsConnected() {
        return isConnected;
    }

    public LiveData<AiChatResponseBean> getMessageReceived() {
        return messageReceived;
    }

    public LiveData<byte[]> getAudioBytesReceived() {
        return audioBytesReceived;
    }

    public LiveData<AiChatTranscribeBean> getTranscribeResult() {
        return transcribeResult;
    }

    public LiveData<Boolean> getSpeechStarted() {
        return speechStarted;
    }

    public LiveData<Boolean> getSpeechStopped() {
        return speechStopped;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void sendChatMessage(AIChatWsCmdBean chatCmd) {
        AiChatWebSocketHelper.getInstance().sendChatCmd(chatCmd);
    }

    public void startVoiceSpeech() {
        AiChatWebSocketHelper.getInstance().sendStartVoiceCmd();
    }

    public void stopVoiceSpeech() {
        AiChatWebSocketHelper.getInstance().sendStopVoiceCmd();
    }

    public void sendConfig(AiChatWsConfigBean config) {
        // Underscores become hyphens before sending, for example en_US becomes en-US; the source
        // language must be non-null or this call throws.
        config.setSourceLanguage(config.getSourceLanguage().replace("_", "-"));
        AiChatWebSocketHelper.getInstance().sendConfig(config);
    }

    public void clearSpeechStarted() {
        speechStarted.postValue(false);
    }

    public boolean isCurrentlyConnected() {
        // A value that was never set counts as disconnected.
        Boolean connected = isConnected.getValue();
        return connected != null && connected;
    }

    public void sendAudioData(byte[] audioData) {
        AiChatWebSocketHelper.getInstance().send(audioData);
    }

    @Override
    public void onOpen() {
        isConnected.postValue(true);
    }

    @Override
    public void onClosed(int code) {
        isConnected.postValue(false);
    }

    @Override
    public void onMessage(AiChatResponseBean resp) {
        if (resp == null) return;
        // Reasoning chunks are dropped here and never become part of a merged response.
        if ("reasoning".equals(resp.getContentType())) return;
        messageQueue.offer(resp);
        // A drain is posted only when none is flagged as pending; otherwise the running or
        // scheduled drain picks this chunk up.
        if (!draining) {
            draining = true;
            mainHandler.post(drainRunnable);
        }
    }

    @Override
    public void onMessageBytes(byte[] bytes) {
        audioBytesReceived.postValue(bytes);
    }

    @Override
    public void onVoiceTranscribe(AiChatTranscribeBean resp) {
        transcribeResult.postValue(resp);
    }

    @Override
    public void onSpeechStarted() {
        speechStarted.postValue(true);
    }

    @Override
    public void onSpeechStoped() {
        // Publishing true and then, through a main-looper post, false turns the stop signal into a
        // pulse, so the next stop can change the value again.
        speechStopped.postValue(true);
        new Handler(Looper.getMainLooper()).post(() -> speechStopped.postValue(false));
    }

    @Override
    public void onFailure() {
        // A failure also marks the connection as closed, while a server timeout only reports an
        // error.
        isConnected.postValue(false);
        errorMessage.postValue(ERROR_CONNECTION_FAILED);
    }

    @Override
    public void onServerResponseTimeout() {
        errorMessage.postValue(ERROR_SERVER_TIMEOUT);
    }
}
