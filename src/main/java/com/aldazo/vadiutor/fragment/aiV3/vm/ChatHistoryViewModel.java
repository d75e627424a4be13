/*
 * Lists, searches, deletes, renames and clears the stored AI chat conversations of the current
 * user id, publishing results and user-facing text through LiveData. All repository work runs as
 * tasks on one single-thread executor, so tasks run one at a time in submission order. Each
 * mutating task ends by calling loadConversations, which queues a fresh load behind it. Loaded
 * conversations become ConversationItem rows with a display title and a formatted time. A
 * pending-load counter keeps the loading flag on until every queued load or search has finished,
 * and failures are logged and reported as formatted error strings instead of thrown.
 */
package com.aldazo.vadiutor.fragment.aiV3.vm;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.aldazo.aichat.database.ai.AiChatRepository;
import com.aldazo.aichat.database.ai.AiConversation;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.LaunchUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.MutableLiveValue;
import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class ChatHistoryViewModel extends AndroidViewModel {

    private final AiChatRepository chatRepository;

    private int currentUserId;

    /**
     * One worker thread: tasks never overlap, and every repository call and date formatting
     * happens on it.
     */
    private final ExecutorService executor;

    // LiveData
    private final MutableLiveValue<List<ConversationItem>> conversationList;
    private final MutableLiveValue<Boolean> isLoading;
    /**
     * Counts loads and searches submitted but not yet finished; e.g. two queued loads raise it to
     * 2, the first finishing leaves 1 with isLoading still true, and the second brings it to 0 and
     * posts false.
     */
    private final AtomicInteger pendingLoads = new AtomicInteger();
    private final MutableLiveValue<Boolean> isEmpty;
    private final MutableLiveValue<String> errorMessage;
    private final MutableLiveValue<String> toastMessage;

    /**
     * SimpleDateFormat holds mutable state; it is used only inside executor tasks, which all run
     * on the single worker thread.
     */
    private final SimpleDateFormat dateFormat;

    /**
     * Conversation list item
     */
    public static class ConversationItem {
        private final long id;
        private final String title;
        private final String time;
        private final String modelId;
        private final String modelName;

        public ConversationItem(long id, String title, String time, String modelId, String modelName) {
            this.id = id;
            this.title = title;
            this.time = time;
            this.modelId = modelId;
            this.modelName = modelName;
        }

        public long getId() { return id; }
        public String getTitle() { return title; }
        public String getTime() { return time; }
        public String getModelId() { return modelId; }
        public String getModelName() { return modelName; }
    }

    public ChatHistoryViewModel(@NonNull Application application) {
        super(application);

        this.chatRepository = AiChatRepository.Companion.getInstance(application);
        this.executor = Executors.newSingleThreadExecutor();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        // Initialize LiveData
        this.conversationList = new MutableLiveValue<>(new ArrayList<>());
        this.isLoading = new MutableLiveValue<>(false);
        this.isEmpty = new MutableLiveValue<>(true);
        this.errorMessage = new MutableLiveValue<>();
        this.toastMessage = new MutableLiveValue<>();

        // Captured once here; setCurrentUserId changes which user's conversations later tasks
        // read, including tasks already queued that have not started.
        this.currentUserId = LaunchUtils.INSTANCE.getUserId();

    }

    // Getters for LiveData
    public LiveData<List<ConversationItem>> getConversationList() {
        return conversationList;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<Boolean> getIsEmpty() {
        return isEmpty;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    /**
     * Load conversations
     */
    public void loadConversations() {
        // The counter and flag are raised on the caller's thread before the task is queued, so
        // isLoading is already true while earlier tasks are still running.
        pendingLoads.incrementAndGet();
        isLoading.postValue(true);
        executor.execute(() -> {
            try {
                List<AiConversation> conversations = chatRepository.getAllConversationsSync(currentUserId);

                List<ConversationItem> items = new ArrayList<>();
                for (AiConversation conv : conversations) {
                    String title = conv.getTitle();
                    if (title == null || title.isEmpty()) {
                        // Untitled conversations get the localized new-conversation label here;
                        // search does not apply it and skips null titles.
                        title = getApplication().getString(R.string.ai_chat_new_conversation);
                    }

                    // The update time is passed to Date as epoch milliseconds and shown as
                    // yyyy-MM-dd HH:mm in the default locale.
                    String time = dateFormat.format(new Date(conv.getUpdateTime()));

                    ConversationItem item = new ConversationItem(
                            conv.getId(),
                            title,
                            time,
                            conv.getModel(),
                            conv.getModel()  // 使用modelId作为显示名称
                    );

                    items.add(item);
                }

                conversationList.postValue(items);
                isEmpty.postValue(items.isEmpty());
                // finishLoading runs on both the success and the failure path, so this task's
                // count is released either way.
                finishLoading();

            } catch (Exception e) {
                Log.e("ChatHistoryViewModel", "loadConversations: 加载失败", e);
                // A null exception message becomes an empty string in the formatted text, and the
                // previously posted list stays in place.
                errorMessage.postValue(getApplication().getString(R.string.ai_chat_load_conversations_failed, e.getMessage() != null ? e.getMessage() : ""));
                finishLoading();
            }
        });
    }

    /**
     * Delete conversation
     */
    public void deleteConversation(long conversationId) {
        executor.execute(() -> {
            try {
                chatRepository.deleteConversationSync(conversationId);
                // The reload is requested from inside this task, so loadConversations queues a new
                // task that runs only after the deletion has finished; a failed deletion posts an
                // error and does not reload.
                toastMessage.postValue(getApplication().getString(R.string.ai_chat_conversation_deleted));

                // 刷新列表
                loadConversations();

            } catch (Exception e) {
                Log.e("ChatHistoryViewModel", "deleteConversation: 删除失败", e);
                errorMessage.postValue(getApplication().getString(R.string.ai_chat_delete_conversation_failed, e.getMessage() != null ? e.getMessage() : ""));
            }
        });
    }

    /**
     * 删除多个会话
     */
    public void deleteConversations(List<Long> conversationIds) {
        // A null or empty list queues no work and shows no toast.
        if (conversationIds == null || conversationIds.isEmpty()) {
            return;
        }

        executor.execute(() -> {
            try {
                // Deletes run one by one; if one throws, the rest are skipped, earlier ones stay
                // deleted, and neither the count toast nor a reload follows.
                for (Long id : conversationIds) {
                    chatRepository.deleteConversationSync(id);
                }
                toastMessage.postValue(getApplication().getString(R.string.ai_chat_deleted_n_conversations, conversationIds.size()));

                // 刷新列表
                loadConversations();

            } catch (Exception e) {
                Log.e("ChatHistoryViewModel", "deleteConversations: 批量删除失败", e);
                errorMessage.postValue(getApplication().getString(R.string.ai_chat_batch_delete_failed, e.getMessage() != null ? e.getMessage() : ""));
            }
        });
    }

    /**
     * 清空所有会话
     */
    public void clearAllConversations() {
        executor.execute(() -> {
            try {
                // The list is read inside the task, so conversations written by tasks queued
                // earlier are included; deletion stops at the first failure, as in the batch
                // delete.
                List<AiConversation> all = chatRepository.getAllConversationsSync(currentUserId);
                for (AiConversation conv : all) {
                    chatRepository.deleteConversationSync(conv.getId());
                }

                toastMessage.postValue(getApplication().getString(R.string.ai_chat_cleared_all));
                loadConversations();

            } catch (Exception e) {
                Log.e("ChatHistoryViewModel", "clearAllConversations: 清空失败", e);
                errorMessage.postValue(getApplication().getString(R.string.ai_chat_clear_all_failed, e.getMessage() != null ? e.getMessage() : ""));
            }
        });
    }

    /**
     * 重命名会话
     */
    public void renameConversation(long conversationId, String newTitle) {
        // Checked on the caller's thread: a blank title only posts a toast and queues nothing. The
        // stored title is trimmed, e.g. "  Trip  " becomes "Trip".
        if (newTitle == null || newTitle.trim().isEmpty()) {
            toastMessage.postValue(getApplication().getString(R.string.ai_chat_title_empty));
            return;
        }

        executor.execute(() -> {
            try {
                chatRepository.updateConversationTitleSync(conversationId, newTitle.trim());
                toastMessage.postValue(getApplication().getString(R.string.ai_chat_rename_success));
                loadConversations();

            } catch (Exception e) {
                Log.e("ChatHistoryViewModel", "renameConversation: 重命名失败", e);
                errorMessage.postValue(getApplication().getString(R.string.ai_chat_rename_failed, e.getMessage() != null ? e.getMessage() : ""));
            }
        });
    }

    /**
     * 设置用户ID
     */
    public void setCurrentUserId(int userId) {
        this.currentUserId = userId;
    }

    /**
     * 搜索会话
     */
    public void searchConversations(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            // A blank keyword becomes a full load, which does its own counter bookkeeping, so this
            // returns before touching pendingLoads.
            loadConversations();
            return;
        }

        pendingLoads.incrementAndGet();
        isLoading.postValue(true);
        executor.execute(() -> {
            try {
                List<AiConversation> conversations = chatRepository.getAllConversationsSync(currentUserId);

                List<ConversationItem> filtered = new ArrayList<>();
                // Case-insensitive substring match in the default locale; e.g. keyword "Plan"
                // matches the title "Weekly planning".
                String lowerKeyword = keyword.toLowerCase(Locale.getDefault());
                for (AiConversation conv : conversations) {
                    String title = conv.getTitle();
                    if (title != null && title.toLowerCase(Locale.getDefault()).contains(lowerKeyword)) {
                        String time = dateFormat.format(new Date(conv.getUpdateTime()));
                        // The model id fills both the id and the display name, as in
                        // loadConversations.
                        ConversationItem item = new ConversationItem(
                                conv.getId(), title, time,
                                conv.getModel(), conv.getModel()
                        );
                        filtered.add(item);
                    }
                }

                conversationList.postValue(filtered);
                isEmpty.postValue(filtered.isEmpty());
                finishLoading();

            } catch (Exception e) {
                Log.e("ChatHistoryViewModel", "searchConversations: 搜索失败", e);
                errorMessage.postValue(getApplication().getString(R.string.ai_chat_search_failed, e.getMessage() != null ? e.getMessage() : ""));
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        // Posts false only when this was the last outstanding load or search.
        if (pendingLoads.decrementAndGet() == 0) {
            isLoading.postValue(false);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // shutdown lets queued tasks finish, but any later call to execute is rejected.
        executor.shutdown();
    }

}
