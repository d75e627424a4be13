/*
 * A view model that holds the AI chat screen's state in LiveData: the conversation list (all,
 * starred, or with appended pages), the open conversation and its messages, a generating flag,
 * errors and search results. Most public methods launch a coroutine on viewModelScope, call the
 * repository, then reload whichever list changed; any exception is caught and its message posted
 * to error. A reply runs in a fixed order: sendMessage, regenerateMessage or createAndSendMessage
 * saves a placeholder assistant message, sets isGenerating and passes the placeholder's id to a
 * callback. The streaming methods take that id, and completeAssistantMessage, failAssistantMessage
 * or stopGeneration clear the flags. Message methods act on the current conversation, so one must
 * be opened or created first.
 */
package com.aldazo.vadiutor.fragment.aichat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.aldazo.aichat.database.ai.AiChatRepository
import com.aldazo.aichat.database.ai.AiConversation
import com.aldazo.aichat.database.ai.AiMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AiChatViewModel(application: Application) : AndroidViewModel(application) {

 private val repository = AiChatRepository.getInstance(application)
 /**
  * Stays 0 until setCurrentUserId is called, and every list, search and create call is scoped by
  * it.
  */
 private var currentUserId = 0

 /** Whether the list shown is the starred subset, so that a reload keeps to it. */
 private var showingStarred = false

 // ==================== 会话列表 ====================
 private val _conversations = MutableLiveData<List<AiConversation>>()
 val conversations: LiveData<List<AiConversation>> = _conversations

 private val _conversationLoading = MutableLiveData<Boolean>()
 val conversationLoading: LiveData<Boolean> = _conversationLoading

 // ==================== 当前会话消息 ====================
 private val _currentConversation = MutableLiveData<AiConversation?>()
 val currentConversation: LiveData<AiConversation?> = _currentConversation

 private val _messages = MutableLiveData<List<AiMessage>>()
 val messages: LiveData<List<AiMessage>> = _messages

 private val _messageLoading = MutableLiveData<Boolean>()
 val messageLoading: LiveData<Boolean> = _messageLoading

 private val _isGenerating = MutableLiveData<Boolean>()
 val isGenerating: LiveData<Boolean> = _isGenerating

 private val _currentAssistantMessage = MutableLiveData<AiMessage?>()
 val currentAssistantMessage: LiveData<AiMessage?> = _currentAssistantMessage

 // ==================== 错误 ====================
 private val _error = MutableLiveData<String?>()
 val error: LiveData<String?> = _error

 // ==================== 搜索 ====================
 private val _searchResults = MutableLiveData<List<AiConversation>>()
 val searchResults: LiveData<List<AiConversation>> = _searchResults

 private var generateJob: Job? = null

 // ==================== 初始化 ====================

 fun setCurrentUserId(currentUserId: Int) {
  this.currentUserId = currentUserId
 }

 fun getCurrentUserId(): Int = currentUserId

 // ==================== 会话操作 ====================

 fun loadConversations() {
  // Resetting the flag means later title, star and delete actions reload the full list rather than
  // the starred one.
  showingStarred = false
  viewModelScope.launch {
   _conversationLoading.value = true
   try {
    _conversations.value = repository.getAllConversations(currentUserId)
   } catch (e: Exception) {
    _error.value = e.message
   } finally {
    _conversationLoading.value = false
   }
  }
 }

 fun loadStarredConversations() {
  showingStarred = true
  viewModelScope.launch {
   _conversationLoading.value = true
   try {
    _conversations.value = repository.getStarredConversations(currentUserId)
   } catch (e: Exception) {
    _error.value = e.message
   } finally {
    _conversationLoading.value = false
   }
  }
 }

 /**
  * Appends the page to whatever list is shown and sets no loading flag. With 20 rows shown and a
  * page of 20, the list becomes 40. No duplicate check is made, so loading the same page twice
  * adds its rows twice.
  */
 fun loadMoreConversations(page: Int) {
  viewModelScope.launch {
   try {
    val moreData = repository.getConversationsPaged(currentUserId, page)
    val currentList = _conversations.value?.toMutableList() ?: mutableListOf()
    currentList.addAll(moreData)
    _conversations.value = currentList
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 fun createConversation(
  model: String = "deepseek",
  contextType: Int = 0,
  contextId: Long? = null,
  contextData: String? = null,
  onCreated: ((Long) -> Unit)? = null,
 ) {
  viewModelScope.launch {
   try {
    val convId = repository.createConversation(
     currentUserId, model, contextType, contextId, contextData
    )
    // loadConversations starts its own coroutine and clears starred mode. The list may therefore
    // not be reloaded yet when onCreated runs.
    loadConversations()
    onCreated?.invoke(convId)
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 fun openConversation(conversationId: Long) {
  viewModelScope.launch {
   _messageLoading.value = true
   try {
    // The conversation is stored before its messages, so observers of currentConversation can
    // briefly see the previous message list.
    _currentConversation.value = repository.getConversationById(conversationId)
    _messages.value = repository.getMessagesByConversation(conversationId)
   } catch (e: Exception) {
    _error.value = e.message
   } finally {
    _messageLoading.value = false
   }
  }
 }

 /**
  * Runs synchronously. Afterwards refreshMessages returns early, so stream callbacks that arrive
  * late still write to the repository but no longer change messages.
  */
 fun closeConversation() {
  _currentConversation.value = null
  _messages.value = emptyList()
  _currentAssistantMessage.value = null
 }

 fun updateTitle(id: Long, title: String) {
  viewModelScope.launch {
   try {
    repository.updateConversationTitle(id, title)
    // Reloads whichever view was last loaded, so a rename does not drop the user out of the
    // starred list.
    if (showingStarred) loadStarredConversations() else loadConversations()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 fun toggleStar(id: Long, isStarred: Boolean) {
  viewModelScope.launch {
   try {
    repository.toggleStar(id, isStarred)
    if (showingStarred) loadStarredConversations() else loadConversations()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 fun searchConversations(keyword: String) {
  viewModelScope.launch {
   try {
    _searchResults.value = repository.searchConversations(currentUserId, keyword)
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 fun deleteConversation(id: Long) {
  viewModelScope.launch {
   try {
    repository.deleteConversation(id)
    if (showingStarred) loadStarredConversations() else loadConversations()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 fun deleteConversations(ids: List<Long>) {
  viewModelScope.launch {
   try {
    repository.deleteConversations(ids)
    // Unlike deleteConversation, this always reloads the full list and leaves starred mode.
    loadConversations()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 // ==================== 消息操作 ====================

 fun sendMessage(content: String, onSent: ((Long, Long) -> Unit)? = null) {
  // With no open conversation it returns silently, setting no error. The conversation is captured
  // here, so later switching does not redirect the message.
  val conversation = _currentConversation.value ?: return

  viewModelScope.launch {
   try {
    // 1. 保存用户消息
    val userMessageId = repository.sendUserMessage(
     conversation.id, currentUserId, content
    )

    // 2. 刷新消息列表
    refreshMessages()

    // 3. 如果是第一条消息，自动生成标题
    if (_messages.value?.size == 1) {
     // The size is read after the refresh, so it is 1 only when the message just saved is the
     // conversation's only one. For example, an empty conversation gets its title from its first
     // message, but the title is not regenerated on later messages.
     repository.autoGenerateTitle(conversation.id, content)
    }

    // 4. 创建AI回复占位消息
    val assistantMessageId = repository.createAssistantMessage(
     conversation.id, currentUserId
    )

    // The flag is raised only once the placeholder exists, and the refresh that follows shows the
    // placeholder in the list.
    _isGenerating.value = true
    refreshMessages()

    // The assistant id is the one the streaming and completion methods below expect.
    onSent?.invoke(userMessageId, assistantMessageId)

   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 fun regenerateMessage(parentMessageId: Long, onCreated: ((Long) -> Unit)? = null) {
  val conversation = _currentConversation.value ?: return

  viewModelScope.launch {
   try {
    // The new placeholder is linked to parentMessageId. Earlier replies are not removed here.
    val assistantMessageId = repository.createAssistantMessage(
     conversation.id, currentUserId, parentMessageId
    )

    _isGenerating.value = true
    refreshMessages()
    onCreated?.invoke(assistantMessageId)

   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 fun deleteMessage(messageId: Long) {
  viewModelScope.launch {
   try {
    repository.deleteMessage(messageId)
    refreshMessages()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 // ==================== 流式生成 ====================

 fun appendAssistantContent(messageId: Long, content: String) {
  // Each chunk is written and then the whole message list is re-read, each in its own coroutine.
  viewModelScope.launch {
   try {
    repository.appendMessageContent(messageId, content)
    refreshMessages()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 /**
  * The flags are cleared only after completeMessage returns. If it throws, isGenerating stays as
  * it was and only error is set.
  */
 fun completeAssistantMessage(messageId: Long, content: String, tokenCount: Int = 0) {
  viewModelScope.launch {
   try {
    repository.completeMessage(messageId, content, tokenCount)
    _isGenerating.value = false
    _currentAssistantMessage.value = null
    refreshMessages()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 /**
  * This follows the same ordering as completion, but the stored message is marked as failed with
  * errorMsg.
  */
 fun failAssistantMessage(messageId: Long, errorMsg: String) {
  viewModelScope.launch {
   try {
    repository.setMessageFailed(messageId, errorMsg)
    _isGenerating.value = false
    _currentAssistantMessage.value = null
    refreshMessages()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 fun stopGeneration(messageId: Long) {
  generateJob?.cancel()
  viewModelScope.launch {
   try {
    // The message is marked stopped in the repository before the flags are cleared and the list is
    // refreshed.
    repository.stopMessage(messageId)
    _isGenerating.value = false
    _currentAssistantMessage.value = null
    refreshMessages()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 /**
  * This follows the same flow as appendAssistantContent, but goes through updateMessageContent.
  */
 fun updateAssistantContent(messageId: Long, content: String) {
  viewModelScope.launch {
   try {
    repository.updateMessageContent(messageId, content)
    refreshMessages()
   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 // ==================== 创建对话并发送首条消息 ====================

 fun createAndSendMessage(
    content: String,
    model: String = "deepseek",
    contextType: Int = 0,
    contextId: Long? = null,
    contextData: String? = null,
    onCreated: ((Long, Long, Long) -> Unit)? = null, // conversationId, userMsgId, assistantMsgId
 ) {
  // The new conversation is made current inside this coroutine before its messages are refreshed.
  viewModelScope.launch {
   // A single repository call creates the conversation together with the user message and returns
   // both ids as a pair. The title is generated unconditionally, because that message is always
   // the conversation's first.
   try {
    // 1. 创建会话 + 保存用户消息
    val (convId, userMsgId) = repository.createConversationWithMessage(
     currentUserId, content, model, contextType, contextId, contextData
    )

    // 2. 自动生成标题
    repository.autoGenerateTitle(convId, content)

    // 3. 打开会话
    _currentConversation.value = repository.getConversationById(convId)

    // 4. 创建AI占位消息
    val assistantMsgId = repository.createAssistantMessage(convId, currentUserId)

    _isGenerating.value = true
    // Messages are refreshed only now, so the user message and the placeholder appear in one
    // update. The conversation list is not reloaded here.
    refreshMessages()

    onCreated?.invoke(convId, userMsgId, assistantMsgId)

   } catch (e: Exception) {
    _error.value = e.message
   }
  }
 }

 // ==================== 清除错误 ====================

 fun clearError() {
  // Resetting to null lets the next error be told apart from one that has already been handled.
  _error.value = null
 }

 // ==================== 辅助方法 ====================

 private suspend fun refreshMessages() {
  val convId = _currentConversation.value?.id ?: return
  // Sets the list from the calling main-thread coroutine, so _messages.value read right after this
  // call holds the new list. Returns without touching _messages when no conversation
  // is open, e.g. after closeConversation.
  _messages.value = repository.getMessagesByConversation(convId)
 }

 /**
  * Reads directly from the repository rather than from messages. It returns an empty list when no
  * conversation is open, and otherwise returns up to limit recent messages, 10 by default.
  */
 suspend fun getContextMessages(limit: Int = 10): List<AiMessage> {
  val convId = _currentConversation.value?.id ?: return emptyList()
  return repository.getRecentMessages(convId, limit)
 }
}
