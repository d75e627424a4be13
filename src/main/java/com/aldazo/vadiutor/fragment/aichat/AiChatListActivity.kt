/*
 * Shows one user's AI conversations in a list and lets them search, switch tabs, pull to refresh,
 * star, rename and delete entries. onCreate runs a fixed sequence: the view model gets the user id
 * and its LiveData observers, then the views and listeners are set up, then the first load starts.
 * Both the conversations and searchResults streams feed the same adapter and empty-state toggle,
 * so whichever emits last decides what is on screen. currentFilter is the shared state that
 * loadData reads to choose which view model query runs. Taps, long-press menu choices and the
 * adapter's star and delete buttons all lead into the same dialogs and view model calls.
 */
package com.aldazo.vadiutor.fragment.aichat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.aichat.database.ai.AiConversation
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.databinding.ActivityAiChatListBinding
import com.aldazo.vadiutor.fragment.aichat.adapter.AiConversationAdapter
import com.aldazo.vadiutor.utils.ToastUtil

/**
 * AI 对话记录页：
 * 1. 新建按钮
 * 2. 搜索栏
 * 3. Tab：全部 / 收藏 / 记录
 * 4. 对话列表
 * 5. 空状态界面
 */
class AiChatListActivity : AppCompatActivity() {
    /**
     * The FILTER_* values only serve as keys for currentFilter; loadData maps each one to a view
     * model query.
     */
    companion object {
        // Tab 类型常量
        const val FILTER_ALL = 0
        const val FILTER_STARRED = 1
        const val FILTER_RECORD = 2

        /**
         * Intent extra key read in initViewModel; if the extra is absent the user id falls back to
         * 0.
         */
        const val EXTRA_USER_ID = "user_id"
    }

    private lateinit var binding: ActivityAiChatListBinding
    private val viewModel: AiChatViewModel by viewModels()
    private val adapter = AiConversationAdapter()
    /**
     * The screen starts on the all tab, so the first loadData call runs loadConversations.
     */
    private var currentFilter = FILTER_ALL

    // ========================= Activity Lifecycle =========================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiChatListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initViewModel passes the user id to the view model before loadData sends the first
        // query.
        initViewModel()
        initViews()
        initListeners()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // When the user comes back to the screen, a non-empty search text runs that search again
        // so the list stays filtered. For example, "  abc " is trimmed and searches "abc"; a blank
        // field reloads the current tab instead.
        val query = binding.etSearch.text?.toString()?.trim() ?: ""
        if (query.isNotEmpty()) {
            viewModel.searchConversations(query)
        } else {
            loadData()
        }
    }

    // ========================= Initialization =========================

    private fun initViewModel() {
        val userId = intent.getIntExtra(EXTRA_USER_ID, 0)
        viewModel.setCurrentUserId(userId)

        // Tab lists and search results share this adapter, so a later emission from either stream
        // replaces what is shown.
        viewModel.conversations.observe(this) { list ->
            adapter.submitList(list)
            updateEmptyState(list.isEmpty())
        }

        viewModel.conversationLoading.observe(this) { loading ->
            binding.swipeRefresh.isRefreshing = loading
            // The centre spinner appears only while loading with an empty list; a refresh over
            // existing items shows just the swipe indicator.
            binding.progressBar.visibility = if (loading && adapter.itemCount == 0) View.VISIBLE else View.GONE
        }

        viewModel.searchResults.observe(this) { list ->
            adapter.submitList(list)
            updateEmptyState(list.isEmpty())
        }

        viewModel.error.observe(this) { errorMsg ->
            errorMsg?.let {
                ToastUtil.showToastShort(it)
                viewModel.clearError()
            }
        }
    }

    private fun initViews() {
        // RecyclerView
        binding.rvConversations.layoutManager = LinearLayoutManager(this)
        binding.rvConversations.adapter = adapter

        // RecyclerView item 事件
        adapter.onItemClick = { conversation ->
            openChatDetail(conversation.id)
        }

        adapter.onItemLongClick = { conversation ->
            showConversationMenu(conversation)
        }

        // The new star state is the opposite of the item's current state, so a starred item is
        // sent false.
        adapter.onStarClick = { conversation ->
            viewModel.toggleStar(conversation.id, !conversation.isStarred)
        }

        adapter.onDeleteClick = { conversation ->
            showDeleteConfirm(conversation)
        }
    }

    private fun initListeners() {
        // SwipeRefreshLayout
        binding.swipeRefresh.setOnRefreshListener {
            loadData()
        }

        // 搜索框
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Typing only toggles the clear icon and never searches by itself; emptying the field
            // falls back to the current tab's list.
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()?.trim() ?: ""
                binding.ivClear.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
                if (query.isEmpty()) {
                    loadData()
                }
            }
        })

        // 搜索回车
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = binding.etSearch.text?.toString()?.trim() ?: ""
                // A blank query does nothing, but the search action still returns true, so the
                // event counts as handled.
                if (query.isNotEmpty()) {
                    viewModel.searchConversations(query)
                }
                true
            } else false
        }

        // 清除搜索
        binding.ivClear.setOnClickListener {
            // Emptying the field also runs afterTextChanged, which hides the clear icon.
            binding.etSearch.setText("")
            loadData()
        }

        // Tab 切换
        binding.tabAll.setOnClickListener { selectFilter(FILTER_ALL) }
        binding.tabStarred.setOnClickListener { selectFilter(FILTER_STARRED) }
        binding.tabRecord.setOnClickListener { selectFilter(FILTER_RECORD) }

        // 新建对话按钮
        binding.fabNewChat.setOnClickListener {
            openChatDetail(null)
        }
    }

    // ========================= Data Loading =========================

    private fun loadData() {
        // loadData ignores the search text and always runs the query for the current tab.
        when (currentFilter) {
            FILTER_ALL -> viewModel.loadConversations()
            FILTER_STARRED -> viewModel.loadStarredConversations()
            FILTER_RECORD -> viewModel.loadConversations()  // "记录" Tab 目前显示全部
        }
    }

    private fun selectFilter(filter: Int) {
        // Tapping the tab that is already selected neither restyles the tabs nor reloads the list.
        if (currentFilter == filter) return
        currentFilter = filter
        updateTabStyles()
        loadData()
    }

    private fun updateTabStyles() {
    }

    // ========================= Navigation =========================

    private fun openChatDetail(conversationId: Long?) {
    }

    // ========================= Dialogs =========================

    private fun showConversationMenu(conversation: AiConversation) {
        // The order of these entries must match the indices 0, 1 and 2 handled in the click
        // listener below. The first label depends on the current star state.
        val options = arrayOf(
            getString(if (conversation.isStarred) R.string.ai_chat_unfavorite else R.string.ai_chat_favorite),
            getString(R.string.ai_chat_rename),
            getString(R.string.ai_chat_delete)
        )

        AlertDialog.Builder(this)
            .setItems(options) { _, which ->
                when (which) {
                    // Uses the same star toggle as the adapter's star button.
                    0 -> viewModel.toggleStar(conversation.id, !conversation.isStarred)
                    1 -> showRenameDialog(conversation)
                    2 -> showDeleteConfirm(conversation)
                }
            }
            .show()
    }

    /**
     * The delete only runs when the user confirms; the negative button just closes the dialog.
     */
    private fun showDeleteConfirm(conversation: AiConversation) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.ai_chat_delete_conversation_title))
            .setMessage(getString(R.string.ai_chat_delete_conversation_message))
            .setPositiveButton(getString(R.string.ai_chat_delete)) { _, _ ->
                viewModel.deleteConversation(conversation.id)
            }
            .setNegativeButton(getString(R.string.ai_chat_cancel), null)
            .show()
    }

    private fun showRenameDialog(conversation: AiConversation) {
        // The field is pre-filled with the current title so the user edits it rather than retyping
        // it.
        val editText = EditText(this).apply {
            setText(conversation.title)
            hint = getString(R.string.ai_chat_enter_new_title)
        }

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.ai_chat_rename_title))
            .setView(editText)
            .setPositiveButton(getString(R.string.ai_chat_confirm)) { _, _ ->
                val newTitle = editText.text.toString().trim()
                // The input is trimmed first, and a blank or whitespace-only title is ignored, so
                // the conversation keeps its old title.
                if (newTitle.isNotEmpty()) {
                    viewModel.updateTitle(conversation.id, newTitle)
                }
            }
            .setNegativeButton(getString(R.string.ai_chat_cancel), null)
            .show()
    }

    // ========================= UI Helpers =========================

    private fun updateEmptyState(isEmpty: Boolean) {
        // The empty layout and the list are always shown opposite each other.
        binding.layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.rvConversations.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
