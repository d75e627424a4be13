/*
 * Holds the messages of the open chat and drives a streamed assistant reply. A turn adds the
 * user's message and then an empty, waiting assistant message whose id becomes the tracked id.
 * Each streamed chunk is appended to a shared buffer, and the full text so far is written into
 * that message; the completing chunk resets the tracked id to 0 and empties the buffer. Local ids
 * come from a counter that loading history moves past the highest loaded id. getHistoryRecentMSg
 * turns the last ten messages into request payloads, encoding attached images, files and
 * recordings.
 */
package com.aldazo.vadiutor.fragment.aiV3.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.aldazo.aichatmodule.bean.AIChatWsCmdBean;
import com.aldazo.vadiutor.base.BaseApplication;
import com.aldazo.vadiutor.fragment.aiV3.domain.AiChatMessage;
import com.aldazo.vadiutor.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.Attachment;
import unnamed.MutableLiveValue;
import androidx.lifecycle.ViewModel;

public class ChatMessageViewModel extends ViewModel {

    private final MutableLiveValue<List<AiChatMessage>> messages;
    private final MutableLiveValue<String> currentAiResponse;
    private final MutableLiveValue<Long> currentAssistantMsgId;
    private final MutableLiveValue<Boolean> showEmptyState;

    /**
     * Next id to hand out; it starts at 1 because 0 in currentAssistantMsgId means no reply is
     * being tracked.
     */
    private long msgIdCounter = 1;
    /**
     * Accumulates the streamed chunks of the current reply; emptied when an assistant message
     * starts, when a reply completes, and by clearMessages.
     */
    private StringBuilder aiResponseBuilder = new StringBuilder();

    private String lastId = "";

    public ChatMessageViewModel() {
        messages = new MutableLiveValue<>(new ArrayList<>());
        currentAiResponse = new MutableLiveValue<>("");
        currentAssistantMsgId = new MutableLiveValue<>(0L);
        showEmptyState = new MutableLiveValue<>(true);
    }

    public LiveData<List<AiChatMessage>> getMessages() {
        return messages;
    }

    public LiveData<String> getCurrentAiResponse() {
        return currentAiResponse;
    }

    public LiveData<Long> getCurrentAssistantMsgId() {
        return currentAssistantMsgId;
    }

    public LiveData<Boolean> getShowEmptyState() {
        return showEmptyState;
    }

    /**
     * Add user message
     */
    public void addUserMessage(String text, List<Attachment> attachments) {
        List<AiChatMessage> currentList = messages.getValue();
        if (currentList == null) {
            currentList = new ArrayList<>();
        }

        // Stored as complete and not waiting, with its attachments kept so getHistoryRecentMSg can
        // encode them later.
        AiChatMessage userMsg = new AiChatMessage(
                msgIdCounter++,
                text,
                true,  // isSelf = true for user
                true,  // done = true for user
                false,  // waiting = false for user
                attachments
        );

        currentList.add(userMsg);
        messages.postValue(currentList);
        showEmptyState.postValue(false);
    }

    /**
     * Add assistant message (waiting for AI response)
     */
    public void addAssistantMessage() {
        List<AiChatMessage> currentList = messages.getValue();
        if (currentList == null) {
            currentList = new ArrayList<>();
        }

        // Later chunks find the placeholder by this id, not by its position in the list.
        long assistantId = msgIdCounter++;
        AiChatMessage assistantMsg = new AiChatMessage(
                assistantId,
                "",
                false,  // isSelf = false for assistant
                false, // done = false when starting
                true   // waiting = true
        );

        currentList.add(assistantMsg);
        messages.postValue(currentList);
        // Set at once (called on the main thread): a reply drained before a posted value landed
        // would find no tracked message and be lost.
        currentAssistantMsgId.setValue(assistantId);
        aiResponseBuilder.setLength(0);  // Clear previous response
        currentAiResponse.postValue("");
    }

    /**
     * Update assistant message content (streaming)
     */
    public void updateAssistantMessage(String id, String text, boolean isComplete) {
        // With no list, chunks are dropped; after completion the tracked id is 0, which no id
        // handed out by msgIdCounter equals, so chunks then change no message.
        List<AiChatMessage> currentList = messages.getValue();
        Long assistantMsgId = currentAssistantMsgId.getValue();

        if (currentList == null || assistantMsgId == null) {
            return;
        }

        // Accumulate response
        aiResponseBuilder.append(text);
        // The whole text so far replaces the message text; e.g. chunks "Hel" then "lo" leave the
        // message reading "Hello".
        String fullResponse = aiResponseBuilder.toString();
        // Set at once (replies arrive on the main thread): the "done" handling reads it right back
        // to store the whole reply.
        currentAiResponse.setValue(fullResponse);

        // Find and update assistant message
        for (int i = currentList.size() - 1; i >= 0; i--) {
            // Searches from the end because the tracked reply is normally the newest message; the
            // first chunk also clears waiting, so the placeholder stops showing as pending.
            AiChatMessage msg = currentList.get(i);
            if (msg.getMsgId() == assistantMsgId) {
                msg.setText(fullResponse);
                msg.setDone(isComplete);
                msg.setWaiting(false);  // No longer waiting once we get content
                break;
            }
        }

        // A copy is posted, so observers get a new list object while the message objects inside
        // are the same ones just edited.
        messages.postValue(new ArrayList<>(currentList));

        if (isComplete) {
            // Clear the assistant message ID when done
            currentAssistantMsgId.setValue(0L);
            // Emptying the buffer here keeps stray chunks after completion from being prefixed to
            // the next reply, which addAssistantMessage also clears.
            aiResponseBuilder.setLength(0);
        }
    }

    /**
     * Clear all messages
     */
    public void clearMessages() {
        // Clears content and tracking but keeps msgIdCounter, so new messages continue numbering
        // unless resetMsgIdCounter is called.
        messages.postValue(new ArrayList<>());
        currentAiResponse.postValue("");
        currentAssistantMsgId.postValue(0L);
        aiResponseBuilder.setLength(0);
        showEmptyState.postValue(true);
    }

    /**
     * Remove a specific message
     */
    public void removeMessage(long msgId) {
        List<AiChatMessage> currentList = messages.getValue();
        if (currentList == null) {
            return;
        }

        // Removes every message with that id in place; this method only ever turns showEmptyState
        // on, never off.
        currentList.removeIf(msg -> msg.getMsgId() == msgId);
        messages.postValue(currentList);

        if (currentList.isEmpty()) {
            showEmptyState.postValue(true);
        }
    }

    /**
     * Load historical messages
     */
    public void loadHistoryMessages(List<AiChatMessage> historyMessages) {
        if (historyMessages == null || historyMessages.isEmpty()) {
            messages.postValue(new ArrayList<>());
            showEmptyState.postValue(true);
            return;
        }

        // Copied so later edits to this list leave the caller's list alone.
        List<AiChatMessage> newList = new ArrayList<>(historyMessages);
        messages.postValue(newList);
        showEmptyState.postValue(false);

        // Update msgIdCounter to avoid ID conflicts
        long maxId = 0;
        for (AiChatMessage msg : historyMessages) {
            if (msg.getMsgId() > maxId) {
                maxId = msg.getMsgId();
            }
        }
        // E.g. history ids 3, 9 and 5 set the counter to 10; an empty history returns earlier and
        // leaves the counter unchanged.
        msgIdCounter = maxId + 1;
    }

    /**
     * Get message count
     */
    public int getMessageCount() {
        List<AiChatMessage> currentList = messages.getValue();
        return currentList != null ? currentList.size() : 0;
    }

    /**
     * Check if currently waiting/receiving AI response
     * Returns true if there's an active streaming response or waiting message
     */
    public boolean isAiReplying() {
        Long assistantId = currentAssistantMsgId.getValue();
        // If there's a tracked assistant message ID, it means streaming is in progress
        if (assistantId != null && assistantId > 0) {
            return true;
        }

        // Additionally, check if the last assistant message is still waiting
        List<AiChatMessage> currentList = messages.getValue();
        if (currentList != null && !currentList.isEmpty()) {
            // Find the last assistant message
            for (int i = currentList.size() - 1; i >= 0; i--) {
                AiChatMessage msg = currentList.get(i);
                // Only the newest assistant message decides, so an older waiting one is ignored,
                // and a list of only user messages returns false.
                if (!msg.isSelf()) {
                    // This is the last assistant message
                    return msg.isWaiting();
                }
            }
        }

        return false;
    }

    /**
     * Get recent messages (last N messages)
     */
    public List<AiChatMessage> getRecentMessages(int count) {
        List<AiChatMessage> currentList = messages.getValue();
        if (currentList == null || currentList.isEmpty()) {
            return new ArrayList<>();
        }

        int total = currentList.size();
        // E.g. 7 messages and count 3 give indices 4 to 6; a count above the size returns
        // everything, and a count of 0 or less returns an empty list.
        int startIndex = Math.max(0, total - count);

        List<AiChatMessage> recentMessages = new ArrayList<>();
        for (int i = startIndex; i < total; i++) {
            recentMessages.add(currentList.get(i));
        }
        return recentMessages;
    }

    /**
     * Reset message ID counter
     */
    public void resetMsgIdCounter() {
        msgIdCounter = 1;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Posts the cleared state when the ViewModel is discarded.
        clearMessages();
    }

    /**
     * Builds request context from at most the last ten messages, oldest first, mapping isSelf to
     * the user role and all others to assistant.
     */
    public List<AIChatWsCmdBean.MessageContent> getHistoryRecentMSg(){
        List<AiChatMessage> temp = new ArrayList<>();
        List<AIChatWsCmdBean.MessageContent> realMessages =new ArrayList<>();
        List<AiChatMessage> currentList = messages.getValue();
        // E.g. 14 messages give subList(4, 14), the newest ten.
        if(messages.getValue().size() >= 10){
          temp.addAll(currentList.subList(messages.getValue().size() - 10,messages.getValue().size()));
        } else {
            temp.addAll(currentList);
        }

        for (AiChatMessage message : temp) {
            AIChatWsCmdBean.MessageContent realMessage = new AIChatWsCmdBean.MessageContent();
            if(message.isSelf()){ //用户
                realMessage.setRole("user");
                realMessage.setContent(message.getText());
            } else { //机器人
                realMessage.setRole("assistant");
                realMessage.setContent(message.getText());
            }
            List<String> base64 = new ArrayList<>();
            List<String> selectedFiles = new ArrayList<>();
            List<Long> recordings = new ArrayList<>();
            if(message.getAttachments() != null && !message.getAttachments().isEmpty()) {
                for (Attachment attachment : message.getAttachments()) {
                    // Each attachment falls into the first matching kind: images become base64
                    // strings, folders add all their recording ids, single recordings add their id
                    // plus any summary URL as a selected file, and other files add their read
                    // text; images or files that yield null are left out.
                    if (attachment.isImage) {
                        //base64
                        String temp64 = FileUtil.convertImageToBase64(BaseApplication.getInstance(), attachment.uri);
                        if (temp64 != null) {
                            base64.add(temp64);
                        }
                    } else if (attachment.isFolderAttachment()) {
                        // 文件夹附件：使用 recordIds
                        recordings.addAll(attachment.recordIds);
                    } else if (attachment.isRecordFile()) {
                        // 单个录制文件：使用 recordId
                        recordings.add(attachment.recordId);
                        if(attachment.summaryUrl != null && !attachment.summaryUrl.isEmpty()){
                            selectedFiles.add(attachment.summaryUrl);
                        }
                    } else {
                        //selectedFiles
                        if (attachment.uri != null) {
                            String fileContent = FileUtil.readFileContent(BaseApplication.getInstance(), attachment.uri);
                            if (fileContent != null) {
                                selectedFiles.add(fileContent);
                            }
                        }
                    }
                }
            }
            // Each list is set only when it has entries, so the payload omits empty ones.
            if(!base64.isEmpty()){
                realMessage.setBase64Images(base64);
            }
            if(!selectedFiles.isEmpty()){
                realMessage.setSelectedFiles(selectedFiles);
            }
            if(!recordings.isEmpty()) {
                realMessage.setRecordingIds(recordings);
            }
            // A message with empty text is dropped even when it has attachments, so an empty
            // waiting assistant placeholder is never sent.
            if(!TextUtils.isEmpty(realMessage.getContent())){
                realMessages.add(realMessage);
            }
        }

        return realMessages;
    }
}
