/*
 * Coordinates an AI chat screen: it records voice, streams it over a WebSocket, sends typed or
 * transcribed text with recent history and attachments, and streams the assistant's reply into the
 * message list. All database work runs on one single-thread executor. This executor order
 * guarantees that a conversation row, created lazily by the first user message, exists before the
 * assistant placeholder row is created for it. Two fields carry state between these tasks:
 * activeConversationId and currentAssistantDbMsgId. A "done" reply completes the placeholder row
 * with the full accumulated text. Voice input first warms up a ring-buffer pre-recorder when it is
 * not already capturing, then snapshots it and starts the main recording.
 */
package com.aldazo.vadiutor.fragment.aiV3.vm;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.aldazo.aichat.database.ai.AiChatRepository;
import com.aldazo.aichat.database.ai.AiMessage;
import com.aldazo.aichat.database.ai.AiMessageAttachment;
import com.aldazo.aichatmodule.bean.AIChatWsCmdBean;
import com.aldazo.aichatmodule.bean.AiChatResponseBean;
import com.aldazo.aichatmodule.bean.AiChatTranscribeBean;
import com.aldazo.aichatmodule.bean.AiChatWsConfigBean;
import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.ai.AiModelBean;
import com.aldazo.vadiutor.bean.ai.AiModelManager;
import com.aldazo.vadiutor.fragment.aiV3.domain.AiChatMessage;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import unnamed.AiChatSocketRepository;
import unnamed.AudioRingBuffer;
import unnamed.Attachment;
import unnamed.AttachmentManager;
import unnamed.BaseViewModel;
import unnamed.MutableLiveValue;

import unnamed.VoiceRecordManager;

/**
 * AI聊天ViewModel - 管理语音录制、WebSocket通信、消息列表和附件管理
 */
public class AiChatViewModel extends BaseViewModel {

    /**
     * Milliseconds that startVoiceRecording waits after starting the ring buffer before it takes
     * the snapshot, so the buffer holds some audio.
     */
    private static final int PREBUFFER_WARMUP_MS = 600;

    private final ChatMessageViewModel messageViewModel;
    private final AttachmentViewModel attachmentViewModel;
    private final AiChatSocketRepository webSocketManager;
    private final VoiceRecordManager voiceRecordManager;
    private final AudioRingBuffer voicePreBufferManager;
    private final AttachmentManager attachmentManager;
    /**
     * Mirrors the socket repository's connection state, posted only after a config command has
     * been sent for that change.
     */
    private final MutableLiveValue<Boolean> isConnected = new MutableLiveValue<>(false);
    private final MutableLiveValue<Boolean> isInterrupted = new MutableLiveValue<>(false);
    private final MutableLiveValue<String> currentModelId = new MutableLiveValue<>(DEFAULT_MODEL_ID);
    private final MutableLiveValue<String> currentModelName = new MutableLiveValue<>("");
    private final MutableLiveValue<Long> conversationId = new MutableLiveValue<>(0L);
    private final MutableLiveValue<String> toastMessage = new MutableLiveValue<>();
    private final MutableLiveValue<Boolean> preBufferInitialized = new MutableLiveValue<>(false);
    /**
     * Counter bumped once per recognized transcription, so observers see a new value each time
     * even when texts repeat; startNewConversation resets it to 0.
     */
    private final MutableLiveValue<Long> messageAutoStop = new MutableLiveValue<>(0L);
    private static final String DEFAULT_MODEL_ID = "openai";
    private static final int TITLE_MAX_LEN = 20;
    private long mainRecordingStartTimeMs = 0;
    private final AiChatRepository repository;
    private final ExecutorService dbExecutor;
    /**
     * Volatile because the executor thread writes it when it creates a conversation, while the
     * main thread reads and resets it. A value of 0 means no conversation has been created or
     * loaded yet.
     */
    private volatile long activeConversationId = 0;
    /**
     * Database id of the assistant row being streamed into, or 0 when there is none.
     * createAssistantMessageInDb sets it on the executor, and completion clears it.
     */
    private long currentAssistantDbMsgId = 0;
    private byte[] pendingPreBufferData = null;
    private byte[] pendingVoiceAudioData = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean isWarmupPending = false;
    /**
     * Clears the pending flag before recording starts, so a later stopVoiceRecording takes the
     * full stop path that also ends the socket voice session.
     */
    private final Runnable warmupThenStartRecording = () -> {
        isWarmupPending = false;
        doCaptureSnapshotAndStartMainRecording();
    };
    private int currentUserId;
    /**
     * Runs on every connection change, including a disconnect, and sends the config before
     * publishing the new state.
     */
    private final Observer<Boolean> connectedObserver = connected -> {
        setConfig();
        isConnected.postValue(connected);
    };
    private final Observer<AiChatResponseBean> messageObserver = this::handleWebSocketMessage;
    private final Observer<AiChatTranscribeBean> transcribeObserver = this::handleTranscribeResult;
    /**
     * This observer and the speech-started one take no action but are registered and removed like
     * the others.
     */
    private final Observer<Object> errorObserver = error -> {
    };
    private final Observer<Object> speechStartedObserver = started -> {
    };

    /**
     * Fields are all assigned before observeWebSocketEvents runs. observeForever can deliver an
     * already-set value immediately, and connectedObserver then calls setConfig, which reads
     * currentModelId.
     */
    public AiChatViewModel(@androidx.annotation.NonNull Application application) {
        super(application);
        messageViewModel = new ChatMessageViewModel();
        attachmentViewModel = new AttachmentViewModel(application);
        webSocketManager = AiChatSocketRepository.getInstance();
        voiceRecordManager = VoiceRecordManager.getInstance();
        voiceRecordManager.init(application);
        voicePreBufferManager = AudioRingBuffer.getInstance();
        attachmentManager = new AttachmentManager();
        repository = AiChatRepository.Companion.getInstance(application);
        // One thread runs DB tasks in submission order; sendTextMessage relies on this so the
        // user-message task, which may create the conversation, finishes before the assistant row
        // is created.
        dbExecutor = Executors.newSingleThreadExecutor();
        currentUserId = LaunchUtils.INSTANCE.getUserId();
        syncModelFromManager(application);
        observeWebSocketEvents();
    }

    /**
     * Writes the final reply text into the assistant row. It is queued on the same executor, so it
     * runs after the pending creation task that sets currentAssistantDbMsgId. It does nothing when
     * no row was created (id 0) or the text is null.
     */
    private void completeAssistantMessageInDb(final String fullContent, final String contentType) {
        // After onCleared shuts the executor down, execute would throw; this guard drops the write
        // instead.
        if (dbExecutor.isShutdown() || dbExecutor.isTerminated()) return;
        dbExecutor.execute(() -> {
            try {
                long msgId = currentAssistantDbMsgId;
                if (msgId > 0 && fullContent != null) {
                    repository.completeMessageSync(msgId, fullContent, 0);
                    currentAssistantDbMsgId = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Creates an empty assistant row for the reply now streaming. It uses the active conversation,
     * or falls back to the conversationId LiveData. If both are 0, no row is made and the later
     * completion is skipped.
     */
    private void createAssistantMessageInDb() {
        if (dbExecutor.isShutdown() || dbExecutor.isTerminated()) return;
        dbExecutor.execute(() -> {
            try {
                long convId = activeConversationId;
                if (convId == 0) {
                    Long temp = conversationId.getValue();
                    convId = temp != null ? temp : 0L;
                }
                if (convId == 0) return;
                long msgId = repository.createAssistantMessageSync(convId, currentUserId, null);
                currentAssistantDbMsgId = msgId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores the pre-buffer snapshot, records the start time and starts the main recording. Each
     * callback chunk has its leading dataOffset bytes dropped, is appended locally and is streamed
     * out. For example, readSize 4096 with dataOffset 44 copies 4052 bytes.
     */
    private void doCaptureSnapshotAndStartMainRecording() {
        pendingPreBufferData = voicePreBufferManager.captureSnapshot();
        mainRecordingStartTimeMs = System.currentTimeMillis();
        voiceRecordManager.startRecordingWithPreBuffer(voicePreBufferManager, (audioData, dataOffset, readSize) -> {
            // Requires a positive payload; a chunk where readSize equals dataOffset carries
            // nothing and is ignored.
            if (audioData != null && readSize > dataOffset) {
                int actualSize = readSize - dataOffset;
                byte[] filteredData = new byte[actualSize];
                System.arraycopy(audioData, dataOffset, filteredData, 0, actualSize);
                voiceRecordManager.writeAudioData(filteredData);
                sendAudioChunked(filteredData);
            }
        }, "doCaptureSnapshotAndStartMainRecording");
        // The config goes out before startVoiceSpeech, so the server has model and language
        // settings when audio begins.
        setConfig();
        webSocketManager.startVoiceSpeech();
    }

    /**
     * Only final "recognized" results with non-empty text are acted on. Each one bumps
     * messageAutoStop and, after 100 ms on the main thread, goes through the same sendTextMessage
     * path as typed text, including its connection check.
     */
    private void handleTranscribeResult(AiChatTranscribeBean result) {
        if (result == null || result.getText() == null || result.getText().isEmpty()) return;
        if ("recognized".equals(result.getStatus())) {
            // A null counter restarts at 0; otherwise it increments, e.g. 0 becomes 1 on the first
            // recognition.
            long current = messageAutoStop.getValue() != null ? messageAutoStop.getValue() + 1 : 0L;
            messageAutoStop.postValue(current);
            new Handler(Looper.getMainLooper()).postDelayed(() -> sendTextMessage(result.getText()), 100);
        }
    }

    /**
     * Every streamed chunk is applied by response id; a null content counts as an empty string. On
     * "done" the full text is read back from messageViewModel after that update and persisted.
     */
    private void handleWebSocketMessage(AiChatResponseBean response) {
        if (response == null) return;
        String content = response.getContent() != null ? response.getContent() : "";
        boolean isDone = "done".equals(response.getStatus());
        messageViewModel.updateAssistantMessage(response.getId(), content, isDone);
        if (isDone) {
            String fullContent = messageViewModel.getCurrentAiResponse().getValue();
            completeAssistantMessageInDb(fullContent, response.getContentType());
        }
    }

    /**
     * observeForever has no lifecycle owner, so every registration here must be undone in
     * onCleared, or the singleton repository keeps this ViewModel alive.
     */
    private void observeWebSocketEvents() {
        webSocketManager.getIsConnected().observeForever(connectedObserver);
        webSocketManager.getMessageReceived().observeForever(messageObserver);
        webSocketManager.getTranscribeResult().observeForever(transcribeObserver);
        webSocketManager.getErrorMessage().observeForever(errorObserver);
        webSocketManager.getSpeechStarted().observeForever(speechStartedObserver);
    }

    /**
     * Writes the bytes to the path, creating missing parent folders and overwriting any existing
     * file. It returns false for null or empty data or on an IOException, and the stream is closed
     * in finally on every path.
     */
    public static boolean saveAudioToFile(byte[] audioData, String targetFilePath) {
        if (audioData == null || audioData.length == 0) {
            System.err.println("音频数据为空");
            return false;
        }
        FileOutputStream fos = null;
        try {
            File targetFile = new File(targetFilePath);
            File parentDir = targetFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            fos = new FileOutputStream(targetFile);
            fos.write(audioData);
            fos.flush();
            System.out.println("音频文件保存成功: " + targetFilePath);
            return true;
        } catch (IOException e) {
            System.err.println("保存音频文件失败: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On the first message of a conversation, this creates the conversation, publishes its id and
     * titles it from the text. A 25-character text becomes its first 20 characters plus the
     * ellipsis string, while a text of 20 or fewer characters is used as is. It then stores the
     * user message and its attachments.
     */
    private void saveUserMessageToDb(final String text, final List<Attachment> attachments) {
        if (dbExecutor.isShutdown() || dbExecutor.isTerminated()) return;
        dbExecutor.execute(() -> {
            try {
                long convId = activeConversationId;
                if (convId == 0) {
                    String modelId = currentModelId.getValue();
                    int mode = 0;
                    convId = repository.createConversationSync(currentUserId, modelId, mode, null, null);
                    activeConversationId = convId;
                    conversationId.postValue(convId);
                    String title = getApplication().getString(R.string.ai_chat_title_ellipsis);
                    String convTitle = text.length() > TITLE_MAX_LEN ? text.substring(0, TITLE_MAX_LEN) + title : text;
                    repository.updateConversationTitleSync(convId, convTitle);
                }
                long msgId = repository.sendUserMessageSync(convId, currentUserId, text);
                if (attachments != null && !attachments.isEmpty()) {
                    List<AiMessageAttachment> attachList = new ArrayList<>();
                    for (Attachment att : attachments) {
                        // stored type: 0 image, 2 record file, 3 folder, 1 other file
                        int attachType = att.isImage ? 0 :
                                (att.isRecordFile() ? 2 : (att.isFolderAttachment() ? 3 : 1));
                        // A null uri is stored as an empty string, which loadConversationHistory
                        // reads back as no uri.
                        attachList.add(new AiMessageAttachment(
                                0, msgId, attachType,
                                att.uri != null ? att.uri.toString() : "",
                                att.fileName, att.fileSize, null,
                                att.recordId, System.currentTimeMillis(),
                                att.recordCount, null,
                                att.summaryUrl
                        ));
                    }
                    repository.saveAttachmentsSync(attachList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends the audio in 1024-byte pieces on the calling thread. For example, 4052 bytes go out as
     * 1024, 1024, 1024 and 980. An interrupt during a pause restores the flag and drops the
     * remaining pieces.
     */
    private void sendAudioChunked(byte[] audioData) {
        if (audioData == null || audioData.length == 0) return;
        final int chunkSize = 1024;
        int totalLength = audioData.length;
        int offset = 0;
        while (offset < totalLength) {
            int end = Math.min(offset + chunkSize, totalLength);
            int currentChunkSize = end - offset;
            byte[] chunk = new byte[currentChunkSize];
            System.arraycopy(audioData, offset, chunk, 0, currentChunkSize);
            webSocketManager.sendAudioData(chunk);
            // short pause after every 10th chunk
            if (offset / chunkSize % 10 == 9) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            offset = end;
        }
    }

    /**
     * Builds the chat command from the attachments. Images are Base64-encoded and dropped if
     * encoding returns null. Folders add all their record ids, and record files add their id plus
     * any summary URL. Because of the else-if order, a folder whose recordIds is null falls
     * through to the record-file test.
     */
    private void sendToServer(String userText, List<Attachment> attachments) {
        List<String> images = new ArrayList<>();
        List<Long> recordingIds = new ArrayList<>();
        List<String> selectedFiles = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty()) {
            for (Attachment attachment : attachments) {
                if (attachment.isImage && attachment.uri != null) {
                    String base64 = attachmentManager.encodeImageToBase64(getApplication(), attachment.uri);
                    if (base64 != null) {
                        images.add(base64);
                    }
                } else if (attachment.isFolderAttachment() && attachment.recordIds != null) {
                    recordingIds.addAll(attachment.recordIds);
                } else if (attachment.isRecordFile()) {
                    recordingIds.add(attachment.recordId);
                    if (attachment.summaryUrl != null && !attachment.summaryUrl.isEmpty()) {
                        selectedFiles.add(attachment.summaryUrl);
                    }
                }
            }
        }

        AIChatWsCmdBean cmdBean = new AIChatWsCmdBean();
        AIChatWsCmdBean.AIChatWsCmdContent data = new AIChatWsCmdBean.AIChatWsCmdContent();

        List<AIChatWsCmdBean.MessageContent> messages = new ArrayList<>();
        // Recent history comes first and the new user message is appended last, so the server sees
        // the messages in chronological order.
        List<AIChatWsCmdBean.MessageContent> historyRecentMSg = messageViewModel.getHistoryRecentMSg();
        if (historyRecentMSg != null && historyRecentMSg.size() > 0) {
            messages.addAll(historyRecentMSg);
        }

        // Optional fields are set only when non-empty, so a text-only message carries just role
        // and content.
        AIChatWsCmdBean.MessageContent content = new AIChatWsCmdBean.MessageContent();
        content.setRole("user");
        content.setContent(userText);
        if (!images.isEmpty()) {
            content.setBase64Images(images);
        }
        if (!selectedFiles.isEmpty()) {
            content.setSelectedFiles(selectedFiles);
        }
        if (!recordingIds.isEmpty()) {
            content.setRecordingIds(recordingIds);
        }
        messages.add(content);

        data.setMessages(messages);
        data.setEnableSearch(true);
        cmdBean.setData(data);

        webSocketManager.sendChatMessage(cmdBean);
    }

    /**
     * Resolves the language from the app setting, or from the device locale when it is unset.
     * Traditional Chinese forms map to "zh-Hant" and "zh_CN_#Hans" maps to "zh". Any other value
     * passes through unchanged, e.g. "en_US". It then sends a config with a sample rate of 44100
     * and the current model, which defaults to "openai" when null.
     */
    private void setConfig() {
        String model = currentModelId.getValue() != null ? currentModelId.getValue() : "openai";
        String language = SPUtils.getInstance().getAppLanguageCode();
        if (TextUtils.isEmpty(language)) {
            Locale locale = MyApp.getInst().getResources().getConfiguration().locale;
            language = locale.toString();
            if (language.equals("zh_CN_#Hant") || language.equals("zh_TW") || language.equals("zh-TW")) {
                language = "zh-Hant";
            } else if (language.equals("zh_CN_#Hans")) {
                language = "zh";
            }
        } else {
            if (language.equals("zh_CN_#Hant") || language.equals("zh_TW") || language.equals("zh-TW")) {
                language = "zh-Hant";
            } else if (language.equals("zh_CN_#Hans")) {
                language = "zh";
            }
        }
        AiChatWsConfigBean configBean = new AiChatWsConfigBean();
        configBean.setCommand("config");
        configBean.setSourceLanguage(language);
        configBean.setSampleRate(44100);
        configBean.setAiModel(model);
        webSocketManager.sendConfig(configBean);
    }

    public AttachmentViewModel getAttachmentViewModel() {
        return attachmentViewModel;
    }

    public LiveData<Long> getConversationId() {
        return conversationId;
    }

    public LiveData<String> getCurrentModelId() {
        return currentModelId;
    }

    public LiveData<String> getCurrentModelName() {
        return currentModelName;
    }

    public LiveData<Boolean> getIsConnected() {
        return isConnected;
    }

    public LiveData<Boolean> getIsInterrupted() {
        return isInterrupted;
    }

    public LiveData<Long> getMessageAutoStop() {
        return messageAutoStop;
    }

    public ChatMessageViewModel getMessageViewModel() {
        return messageViewModel;
    }

    public LiveData<Boolean> getPreBufferInitialized() {
        return preBufferInitialized;
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    public AudioRingBuffer getVoicePreBufferManager() {
        return voicePreBufferManager;
    }

    public VoiceRecordManager getVoiceRecordManager() {
        return voiceRecordManager;
    }

    /**
     * Runs on the DB executor, so it waits behind queued database tasks. It posts the initialized
     * flag and onComplete to the main thread. If the executor is already shut down, it returns at
     * once and onComplete never runs.
     */
    public void initVoicePreBufferAsync(Runnable onComplete) {
        if (dbExecutor.isShutdown() || dbExecutor.isTerminated()) return;
        dbExecutor.execute(() -> {
            try {
                mainHandler.post(() -> preBufferInitialized.postValue(true));
                mainHandler.post(onComplete);
            } catch (Exception e) {
                mainHandler.post(onComplete);
            }
        });
    }

    /**
     * Connection changes arrive through connectedObserver, which sends the config and then updates
     * isConnected.
     */
    public void initWebSocket() {
        webSocketManager.connect();
    }

    /**
     * Makes the conversation active on the caller's thread before the executor check, so it is
     * active even if loading is skipped. Resetting the assistant row id means a later "done"
     * completes no row from the previous conversation. It loads messages and all their attachments
     * in one query, groups the attachments by message, and rebuilds the display list.
     */
    public void loadConversationHistory(long convId) {
        activeConversationId = convId;
        currentAssistantDbMsgId = 0;
        conversationId.postValue(convId);
        if (dbExecutor.isShutdown() || dbExecutor.isTerminated()) return;
        dbExecutor.execute(() -> {
            try {
                List<AiMessage> dbMessages = repository.getMessagesByConversationSync(convId);
                List<Long> msgIds = new ArrayList<>();
                for (AiMessage m : dbMessages) {
                    msgIds.add(m.getId());
                }
                List<AiMessageAttachment> dbAttaches = new ArrayList<>();
                // With no messages there are no ids to query, so the attachment lookup is skipped.
                if (!msgIds.isEmpty()) {
                    dbAttaches = repository.getAttachmentsByMessagesSync(msgIds);
                }
                Map<Long, List<Attachment>> attachMap = new HashMap<>();
                for (AiMessageAttachment dba : dbAttaches) {
                    List<Attachment> list = attachMap.get(dba.getMessageId());
                    if (list == null) {
                        list = new ArrayList<>();
                        attachMap.put(dba.getMessageId(), list);
                    }
                    Uri uri = null;
                    // A null or empty stored uri leaves the attachment without a uri, matching how
                    // a null uri was saved.
                    if (dba.getUri() != null && !dba.getUri().isEmpty()) {
                        try {
                            uri = Uri.parse(dba.getUri());
                        } catch (Exception e) {
                            // unparsable uri: keep the attachment without one
                        }
                    }
                    Attachment attach = new Attachment(uri, dba.getFileName(), dba.getFileSize(), dba.isImage());
                    attach.recordId = dba.getRecordId();
                    attach.summaryUrl = dba.getSummaryUrl();
                    if (dba.isFolder()) {
                        attach.isFolder = true;
                        attach.recordCount = dba.getRecordCount();
                        // Folder record ids are stored as a JSON array of longs. A parse error is
                        // logged; if it occurs while reading elements, the ids already added are
                        // kept.
                        if (dba.getRecordIdsJson() != null && !dba.getRecordIdsJson().isEmpty()) {
                            try {
                                JSONArray idsArray = new JSONArray(dba.getRecordIdsJson());
                                attach.recordIds = new ArrayList<>();
                                for (int i = 0; i < idsArray.length(); i++) {
                                    attach.recordIds.add(idsArray.getLong(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    list.add(attach);
                }
                // Display ids run 1, 2, 3 in database order and are independent of database ids;
                // the view model's own counter is reset before these are loaded.
                long msgIdCounter = 1;
                List<AiChatMessage> displayMessages = new ArrayList<>();
                for (AiMessage dbm : dbMessages) {
                    boolean isUser = "user".equals(dbm.getRole());
                    String displayText = dbm.getContent() != null ? dbm.getContent() : "";
                    List<Attachment> attachList = attachMap.get(dbm.getId());
                    if (attachList == null) attachList = new ArrayList<>();
                    displayMessages.add(new AiChatMessage(msgIdCounter++, displayText, isUser, true, false, attachList));
                }
                // List updates happen on the main thread: clear, reset the counter, then load, so
                // no old entries or ids mix with the history.
                new Handler(Looper.getMainLooper()).post(() -> {
                    messageViewModel.clearMessages();
                    messageViewModel.resetMsgIdCounter();
                    messageViewModel.loadHistoryMessages(displayMessages);
                });
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the list is left unchanged and a load-failure toast is posted
                // instead.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (getApplication().getResources() != null) {
                        toastMessage.postValue(getApplication().getString(R.string.ai_chat_toast_load_history_failed));
                    }
                });
            }
        });
    }

    /**
     * Detaches every observer from the shared socket repository before its cleanup. Shutting down
     * the executor lets queued tasks finish; later DB calls are dropped by their isShutdown
     * guards.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        webSocketManager.getIsConnected().removeObserver(connectedObserver);
        webSocketManager.getMessageReceived().removeObserver(messageObserver);
        webSocketManager.getTranscribeResult().removeObserver(transcribeObserver);
        webSocketManager.getErrorMessage().removeObserver(errorObserver);
        webSocketManager.getSpeechStarted().removeObserver(speechStartedObserver);
        webSocketManager.cleanup();
        voiceRecordManager.cleanup();
        dbExecutor.shutdown();
    }

    public void resetPreBufferState() {
        preBufferInitialized.postValue(false);
    }

    /**
     * postValue applies asynchronously, so the config uses bean.getCode() directly rather than
     * reading currentModelId back. The displayed name falls back to getName when no display name
     * is set. Language resolution matches setConfig, but here the sample rate is 16000.
     */
    public void selectModel(AiModelBean bean) {
        if (bean == null) return;
        currentModelId.postValue(bean.getCode());
        currentModelName.postValue(bean.getDisplayName() != null ? bean.getDisplayName() : bean.getName());
        String language = SPUtils.getInstance().getAppLanguageCode();
        if (TextUtils.isEmpty(language)) {
            Locale locale = MyApp.getInst().getResources().getConfiguration().locale;
            language = locale.toString();
            if (language.equals("zh_CN_#Hant") || language.equals("zh_TW") || language.equals("zh-TW")) {
                language = "zh-Hant";
            } else if (language.equals("zh_CN_#Hans")) {
                language = "zh";
            }
        } else {
            if (language.equals("zh_CN_#Hant") || language.equals("zh_TW") || language.equals("zh-TW")) {
                language = "zh-Hant";
            } else if (language.equals("zh_CN_#Hans")) {
                language = "zh";
            }
        }
        sendConfig(language, 16000, bean.getCode());
    }

    /**
     * Sends the given values as-is in a single "config" command, with no fallback for a null
     * language or model.
     */
    public void sendConfig(String language, int smapleRate, String aiModel) {
        AiChatWsConfigBean configBean = new AiChatWsConfigBean();
        configBean.setCommand("config");
        configBean.setSourceLanguage(language);
        configBean.setSampleRate(smapleRate);
        configBean.setAiModel(aiModel);
        webSocketManager.sendConfig(configBean);
    }

    /**
     * Blank text or a closed socket sends nothing. Attachments are read before they are cleared,
     * and the DB save is queued before the assistant row is created; the single-thread executor
     * runs the two in that order. The empty assistant message is added only after sending, and
     * streamed chunks then fill it. The text is sent untrimmed.
     */
    public void sendTextMessage(String text) {
        if (text == null || text.trim().isEmpty()) return;
        if (!webSocketManager.isCurrentlyConnected()) return;
        List<Attachment> attachments = attachmentViewModel.getAttachments().getValue();
        saveUserMessageToDb(text, attachments);
        messageViewModel.addUserMessage(text, attachments);
        sendToServer(text, attachments);
        attachmentViewModel.clearAttachments();
        messageViewModel.addAssistantMessage();
        createAssistantMessageInDb();
    }

    /**
     * Resetting the ids to 0 makes the next user message create a fresh conversation; the socket
     * connection is left untouched.
     */
    public void startNewConversation() {
        activeConversationId = 0;
        currentAssistantDbMsgId = 0;
        conversationId.postValue(0L);
        messageAutoStop.postValue(0L);
        messageViewModel.clearMessages();
        messageViewModel.resetMsgIdCounter();
    }

    public void startVoicePreBuffer() {
        voicePreBufferManager.start();
    }

    /**
     * Does nothing while disconnected. If the pre-buffer is idle, this starts it and waits 600 ms
     * before the snapshot. If it is already capturing, recording starts at once with the audio it
     * has buffered.
     */
    public void startVoiceRecording() {
        if (!webSocketManager.isCurrentlyConnected()) return;
        if (!voicePreBufferManager.isCapturing()) {
            voiceRecordManager.initStartAudioRecorder("startVoiceRecording");
            voicePreBufferManager.start();
            isWarmupPending = true;
            mainHandler.postDelayed(warmupThenStartRecording, PREBUFFER_WARMUP_MS);
        } else {
            doCaptureSnapshotAndStartMainRecording();
        }
    }

    public void stopVoicePreBuffer() {
        voicePreBufferManager.stop();
    }

    /**
     * Stopping during the warm-up cancels the delayed start. The socket voice session is left
     * alone because startVoiceSpeech was never sent. Otherwise recording, the pre-buffer and the
     * socket voice session all stop, and a cancel drops the pending audio buffers.
     */
    public void stopVoiceRecording(boolean isCancel) {
        if (isWarmupPending) {
            mainHandler.removeCallbacks(warmupThenStartRecording);
            isWarmupPending = false;
            voiceRecordManager.stopRecording(isCancel);
            voicePreBufferManager.stop();
            return;
        }
        voiceRecordManager.stopRecording(isCancel);
        voicePreBufferManager.stop();
        webSocketManager.stopVoiceSpeech();
        webSocketManager.clearSpeechStarted();
        if (isCancel) {
            pendingPreBufferData = null;
            pendingVoiceAudioData = null;
        } else {
            voiceRecordManager.getAudioData();
        }
    }

    /**
     * Initializes the model manager and copies its selected model id and name; with no selection,
     * the current values stay unchanged.
     */
    public void syncModelFromManager(Context context) {
        if (context == null) return;
        AiModelManager.getInstance().init(context);
        AiModelBean selected = AiModelManager.getInstance().getSelectedModel();
        if (selected != null) {
            currentModelId.postValue(selected.getCode());
            currentModelName.postValue(selected.getDisplayName() != null ? selected.getDisplayName() : selected.getName());
        }
    }

    /**
     * A null value counts as false, so the first toggle posts true.
     */
    public void toggleInterruptedMode() {
        boolean current = isInterrupted.getValue() != null && isInterrupted.getValue();
        isInterrupted.postValue(!current);
    }
}
