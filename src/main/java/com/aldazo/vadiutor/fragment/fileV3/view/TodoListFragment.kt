/*
 * Shows the to-do list of a file detail screen, driven by a transcript status and a to-do list
 * held in an activity-scoped view model. observeViewModel, started from loadData, sends each
 * status change through refreshStatusUi to a default, loading, empty-or-list or failure layout. It
 * also re-renders the list when the list changes while the status is 20. Add, edit and delete go
 * through dialogs, and while one is open lockBehind blocks row swiping, the activity's detail
 * scrolling and touches on the scroll view. Swiped-open rows are closed on app bar offset changes,
 * on vertical scrolls and on taps outside any row.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseFragment
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bean.recordpen.Todo
import com.aldazo.vadiutor.fragment.fileV3.adapter.TodoListAdapter
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel
import com.aldazo.vadiutor.fragment.record.PrecisionTransferStatusContract
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter
import com.aldazo.vadiutor.utils.IconUtils
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.disposables.Disposable
import unnamed.BottomEditDialog
import unnamed.CommonDialog
import unnamed.FragmentTodoListBinding
import unnamed.TranscriptStateHelper

class TodoListFragment : BaseFragment<FragmentTodoListBinding>() {
    /**
     * Scoped to the host activity, so the to-do list, transcript status and scroll height are the
     * same instance the activity's other fragments use.
     */
    private val sharedViewModel: FileDetailViewModel by activityViewModels()
    /**
     * Created in initView; lockBehind, the offset listener, showAddTodoDialog and the dialog
     * callbacks check isInitialized because they can run outside that order.
     */
    private lateinit var todoAdapter: TodoListAdapter
    private val shareTemplateViewModel: SelectTemplateViewModel by activityViewModels()

    /**
     * Built in initView and handed to the summary generation dialog; its view reacts only in
     * loadFail.
     */
    private var presenter: PrecisionTransferStatusPresenter? = null

    /**
     * True while an input or delete dialog is open; both touch listeners in initView return true
     * then, consuming the touch.
     */
    private var locked = false

    /**
     * Callers pass true right before showing a dialog and false from the dismiss listeners and
     * onDestroyView, so closing a dialog restores swiping and the activity's detail scrolling.
     */
    private fun lockBehind(locked: Boolean) {
        this.locked = locked
        if (::todoAdapter.isInitialized) {
            todoAdapter.setSwipeEnabled(!locked)
        }
        (activity as? FileDetailActivity)?.setDetailScrollEnabled(!locked)
    }

    /**
     * The first callback only records the offset; later ones close an opened row when the offset
     * moved, e.g. 0 then -12 closes it, -12 again does nothing.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        val last = lastOffset
        lastOffset = verticalOffset
        if (last != null && last != verticalOffset) {
            if (::todoAdapter.isInitialized) {
                todoAdapter.closeOpened()
            }
        }
    }

    /**
     * Both observers follow viewLifecycleOwner, so they stop with the view; a null status is
     * ignored.
     */
    private fun observeViewModel() {
        sharedViewModel.transcriptStatus.observe(viewLifecycleOwner) { status ->
            status?.let { refreshStatusUi(it) }
        }
        // While the status is anything but 20, a list change is not shown here; the next
        // refreshStatusUi to 20 renders it.
        sharedViewModel.todoList.observe(viewLifecycleOwner) { _ ->
            // 这里只负责在已是 SUCCESS 时刷新成功态展示
            val status = sharedViewModel.transcriptStatus.value
            if (status == 20) {
                showCompletionState()
            }
        }
    }

    /**
     * Set in initView with the skeleton, default, empty, fail and fixed-button views, which its
     * show and hide methods switch between.
     */
    private lateinit var stateHelper: TranscriptStateHelper
    /**
     * Stays null if the activity has no view with that id, which turns the listener registration
     * into a no-op.
     */
    private var appBarLayout: AppBarLayout? = null
    private var lastOffset: Int? = null

    override fun onResume() {
        super.onResume()
        // Removing before adding keeps a single registration even if onResume runs again without
        // onPause.
        appBarLayout?.removeOnOffsetChangedListener(offsetListener)
        appBarLayout?.addOnOffsetChangedListener(offsetListener)
    }

    override fun onPause() {
        // Unregistered before super, so offset changes no longer close rows while the fragment is
        // paused.
        appBarLayout?.removeOnOffsetChangedListener(offsetListener)
        super.onPause()
    }

    private fun scrollListToEnd() {
        // 双 post 后 fullScroll 滚动到底部
        binding.rootScrollView.post {
            // The nested post runs fullScroll a second frame later, giving the list time to lay
            // out a newly added row.
            binding.rootScrollView.post {
                binding.rootScrollView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    override fun initView() {
        super.initView()
        val skeleton = binding.layoutSkeleton.root
        val default = binding.root.findViewById<View>(R.id.groupTodoDefault)
        val empty = binding.groupTodoEmpty
        val fail = binding.groupTodoFail
        val fix = binding.cvTodoFixed
        stateHelper = TranscriptStateHelper(
            skeleton,
            default,
            empty,
            fail,
            fix
        )
        binding.groupTodoDefault.ivImageTip1.setImageResource(IconUtils.getUnSummaryImage())
        todoAdapter = TodoListAdapter(
            callback = object : TodoListAdapter.TodoActionListener {
                override fun onDelete(position: Int) {
                    // The position is resolved against the view model's current list; an
                    // out-of-range position gives null and nothing opens.
                    sharedViewModel.todoList.value?.getOrNull(position)
                        ?.let { todo ->
                            showDeleteTodoDialog(todo)
                        }
                }

                override fun onEdit(position: Int) {
                    sharedViewModel.todoList.value?.getOrNull(position)
                        ?.let { todo ->
                            showEditTodoDialog(todo)
                        }
                }

                override fun onToggle(position: Int) {
                    sharedViewModel.toggleTodoAt(position)
                }
            },
            searchKeyword = lightText
        )
        binding.groupTodoSuccess.apply {
            layoutManager =
                LinearLayoutManager(
                    requireContext()
                )
            adapter = todoAdapter
        }
        binding.groupTodoSuccess.setOnTouchListener { _, ev ->
            if (locked) return@setOnTouchListener true
            // A down event that hits no row, such as the blank space below the last item, closes
            // the opened row; returning false lets the list still handle the touch.
            if (ev.actionMasked == android.view.MotionEvent.ACTION_DOWN) {
                val child = binding.groupTodoSuccess.findChildViewUnder(ev.x, ev.y)
                if (child == null) {
                    todoAdapter.closeOpened()
                }
            }
            false
        }
        binding.todoContent.setOnClickListener { todoAdapter.closeOpened() }
        binding.rootScrollView.setOnClickListener { todoAdapter.closeOpened() }
        // Consumes every touch while a dialog is open, so the content behind it cannot scroll.
        binding.rootScrollView.setOnTouchListener { _, _ -> locked }
        appBarLayout = activity?.findViewById(R.id.appBarLayout)
        presenter = PrecisionTransferStatusPresenter(object : PrecisionTransferStatusContract.PrecisionTransferView {
            override fun getPageName(): String {
                return "TodoListFragment"
            }

            override fun setDataSuccess(
                result: PrecisionTransferData?,
                isCache: Boolean,
                isEnd: Boolean
            ) {
            }

            override fun loadFail(onError: Int, error: String?) {
                // A failed status load marks a still-processing transcription as failed, then
                // clears the error.
                sharedViewModel.markTranscriptionFailedIfProcessing()
                sharedViewModel.clearError()
            }

            override fun addNetDisposable(d: Disposable?) {

            }
        }, requireContext())
        // 绑定顶部生成按钮
        binding.root.findViewById<View>(R.id.cvDefaultButton)?.let { btn ->
            btn.setOnSafeClick {
                SummaryDialogs.showSummaryGenerateDialog(
                    this,
                    sharedViewModel,
                    shareTemplateViewModel,
                    presenter
                )
            }
        }
        // 固定按钮同样打开纪要生成对话框
        fix.setOnSafeClick {
            SummaryDialogs.showSummaryGenerateDialog(
                this,
                sharedViewModel,
                shareTemplateViewModel,
                presenter
            )
        }
        // The default state is shown until the first status arrives through observeViewModel.
        stateHelper.showDefaultState()

        binding.rootScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            sharedViewModel.refreshTodoScrollHeight(scrollY)
            if (scrollY != oldScrollY) {
                todoAdapter.closeOpened()
            }
        }
    }


    override fun loadData() {
        // The only place the observers are registered; when it runs is decided by BaseFragment.
        observeViewModel()
    }

    override fun provideViewBinding(container: ViewGroup?): FragmentTodoListBinding {
        return FragmentTodoListBinding.inflate(layoutInflater, container, false)
    }

    override fun needDialog(): Boolean {
        return false
    }

    /**
     * Returns without opening anything if the view is gone or either dialog is showing, so
     * repeated calls do not stack dialogs.
     */
    fun showAddTodoDialog() {
        if (this.view == null) return
        if (inputDialog?.isShowing == true) return
        if (deleteDialog?.isShowing == true) return
        if (::todoAdapter.isInitialized) {
            todoAdapter.closeOpened()
        }
        showInputDialog(getString(R.string.common_add), "") { content ->
            sharedViewModel.addTodo(content)
            scrollListToEnd()
        }
    }

    var lightText: String? = null
    private var inputDialog: BottomEditDialog? = null
    private var deleteDialog: CommonDialog? = null

    /**
     * Dismiss listeners are cleared first so they do not fire while the view is being destroyed,
     * which is why lockBehind(false) is called here directly.
     */
    override fun onDestroyView() {
        inputDialog?.setOnDismissListener(null)
        inputDialog?.dismiss()
        inputDialog = null
        deleteDialog?.setOnDismissListener(null)
        deleteDialog?.dismiss()
        deleteDialog = null
        lockBehind(false)
        super.onDestroyView()
    }

    private fun showDeleteTodoDialog(todo: Todo) {
        // To-dos without an id cannot be deleted; the dialog can only be closed with its buttons.
        val todoId = todo.id ?: return
        if (deleteDialog?.isShowing == true) return
        if (inputDialog?.isShowing == true) return
        val dialog = CommonDialog.getInstance(
            requireContext(),
            0,
            getString(R.string.todo_delete_title),
            getString(R.string.todo_delete_message),
            true
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.confirmCallback = {
            sharedViewModel.deleteTodo(todoId)
        }
        dialog.cancelCallback = {
            // 取消时，确保关闭已展开的右滑菜单
            if (::todoAdapter.isInitialized) {
                todoAdapter.closeOpened()
            }
        }
        // Runs after either button, releasing the lock and the dialog reference.
        dialog.setOnDismissListener {
            deleteDialog = null
            lockBehind(false)
        }
        deleteDialog = dialog
        lockBehind(true)
        dialog.show()
    }

    private fun showEditTodoDialog(todo: Todo) {
        if (inputDialog?.isShowing == true) return
        if (deleteDialog?.isShowing == true) return
        // An edit is sent only when the returned text differs from this trimmed original, e.g.
        // original "Call Bob" returned unchanged skips editTodo.
        val initial = todo.content?.trim().orEmpty()
        showInputDialog(getString(R.string.common_edit), todo.content.orEmpty()) { newContent ->
            // 回调后收起已展开的右滑菜单
            if (::todoAdapter.isInitialized) {
                todoAdapter.closeOpened()
            }
            if (newContent != initial) {
                val id = todo.id
                // A null id and a 0 id are both sent as 0L.
                if (id == null || id == 0L) {
                    sharedViewModel.editTodo(0L, newContent)
                } else {
                    sharedViewModel.editTodo(id, newContent)
                }
            }
        }
    }

    /**
     * Does not check for open dialogs itself; its callers do that before calling it.
     */
    private fun showInputDialog(
        title: String,
        initialContent: String,
        onConfirm: (String) -> Unit
    ) {
        val dialog = BottomEditDialog.getInstance(
            context = requireContext(),
            title = title,
            hint = getString(R.string.common_tip_input_content),
            content = initialContent
        )
        dialog.confirmCallback = { onConfirm(it) }
        dialog.setOnDismissListener {
            inputDialog = null
            lockBehind(false)
        }
        inputDialog = dialog
        lockBehind(true)
        dialog.show()
    }

    private fun refreshStatusUi(status: Int) {
        // Everything is hidden first, then one branch shows its state: 0 and 10 default, 1, 15 and
        // 16 loading, 20 the list, any other value failure.
        stateHelper.hideAllViews()
        when (status) {
            0, 10 -> {
                binding.groupTodoSuccess.isVisible = false
                stateHelper.showDefaultState()
            }

            15, 1, 16 -> {
                showLoadingState(status)
            }

            20 -> {
                showCompletionState()
            }

            else -> {
                binding.groupTodoSuccess.isVisible = false
                stateHelper.showFailureState()
            }
        }
    }

    private fun showCompletionState() {
        // A null list counts as empty: the empty group shows, and the adapter is still given the
        // empty list.
        val todos = sharedViewModel.todoList.value ?: arrayListOf()
        binding.groupTodoEmpty.isVisible = todos.isEmpty()
        binding.groupTodoSuccess.isVisible = todos.isNotEmpty()
        todoAdapter.submit(todos)
    }

    private fun showLoadingState(status: Int) {
        stateHelper.showLoadingState()
        binding.groupTodoSuccess.isVisible = false
        // While isSummaryOnlyRegenerating is true, status 1 or 15 is passed on as 16.
        val effective = when {
            sharedViewModel.isSummaryOnlyRegenerating.value == true -> 16
            else -> status
        }
        updateProgressSteps(effective)
    }

    private fun updateProgressSteps(status: Int) {
        // Only an AnimationDrawable in the skeleton is started; any other drawable stays still.
        if (status == 1 || status == 10 || status == 15 || status == 16) {
            val drawable = binding.layoutSkeleton.ivLoading.drawable
            if (drawable is AnimationDrawable) {
                drawable.start()
            }
        }
    }
}
