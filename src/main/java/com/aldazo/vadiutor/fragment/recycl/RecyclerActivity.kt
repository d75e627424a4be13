/*
 * Shows the recycle-bin list of file records loaded from the database, newest first, and lets the
 * user select items to delete or restore. A long press or the delete-all button puts the adapter
 * into selecting mode and shows the bottom bar. A choice on the bottom bar opens a confirm dialog
 * whose right button calls delete or resume. Both run the adapter's handleSelectedItem while a
 * loading dialog is shown. refreshDataState keeps the title count, list, empty image and bottom
 * bar in step after each load or change.
 */
package com.aldazo.vadiutor.fragment.recycl

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.base.widget.dialog.Jl_Dialog
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivity
import com.aldazo.vadiutor.fragment.recycl.adapter.FileRecyclerAdapter
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.setOnSafeClick
import unnamed.ActivityRecyclerBinding
import unnamed.LoadingDialog

class RecyclerActivity : BaseActivity<ActivityRecyclerBinding>() {

    companion object {
        @JvmStatic
        fun start(
            context: Context,
        ) {
            context.startActivity(Intent(context, RecyclerActivity::class.java))
        }
    }

    private var mAdapter: FileRecyclerAdapter? = null
    private var mWaitDialog: LoadingDialog? = null
    private var tipDialog: Jl_Dialog? = null
    private fun delete() {
        showDialog()
        // Passing true takes the delete path. When the callback's first flag is true,
        // refreshDataState hides the list and bottom bar and shows the empty image.
        mAdapter?.handleSelectedItem(true) { lastItem, _, _, _ ->
            refreshDataState(lastItem.not(), lastItem)
            dismissDialog()
        }
    }

    private fun getData() {
        LaunchUtils.getFileListInDb(
            MyApp.getInst().recordDao, null, true
        ) {
            // On an empty result the views stay as initView set them: the title has no count and
            // the adapter is not updated.
            if (it.isEmpty()) return@getFileListInDb
            val list = arrayListOf<FileRecyclerAdapter.Data>().apply {
                it.forEach {
                    add(FileRecyclerAdapter.Data(it))
                }
            }
            // Sorts by createTime, newest first; a single item needs no sort.
            if (list.size > 1) {
                list.sortByDescending { it.message.createTime }
            }
            mAdapter?.setNewInstance(list)
            // 判断显示隐藏
            refreshDataState(true, false)
        }
    }

    private fun initRecyclerView() {
        binding.rvRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = FileRecyclerAdapter().apply {
            // In selecting mode a tap toggles the item's selection. Otherwise it opens the detail
            // screen, but only for records with a non-empty file path.
            setOnItemClickListener { _, _, position ->
                if (isSelecting) {
                    refreshItemSelected(position)
                } else {
                    val filePath = (data[position] as FileRecyclerAdapter.Data).message.recordFilePath
                    if (!filePath.isNullOrEmpty()) {
                        FileDetailActivity.start(this@RecyclerActivity, (data[position] as FileRecyclerAdapter.Data).message, "")
                    }
                }
            }
            // Enters selecting mode on the pressed item and shows the bottom bar. Returning true
            // consumes the long press.
            setOnItemLongClickListener { _, _, position ->
                if (isSelecting.not()) {
                    binding.cvLayout.visibility = View.VISIBLE
                    refreshSelectingState(position, true, true)
                }
                return@setOnItemLongClickListener true
            }
        }
        mAdapter = adapter
        binding.rvRecycler.adapter = adapter
        // Called only after the adapter is attached, because getData writes its result into
        // mAdapter.
        getData()
    }

    /**
     * Index 1 means delete and any other index means resume. Nothing happens unless selecting mode
     * is on and at least one item is selected.
     */
    private fun onBottomItemSelected(isDelete: Int) {
        mAdapter?.let {
            if (it.isSelecting) {
                it.getSelectedItems().takeIf { it.isNotEmpty() }?.let {
                    showTipDialog(isDelete == 1)
                }
            }
        }
    }

    private fun refreshDataState(isDataEmpty: Boolean, isCurrent: Boolean) {
        // With isDataEmpty true, the adapter's item count is appended to the title, e.g. five
        // records give the recycling title followed by " (5)".
        binding.titleBar.setTitle("${getString(R.string.common_recycling)}${if (isDataEmpty) " (${mAdapter?.data?.size})" else ""}")
        binding.rvRecycler.visibility = if (isDataEmpty) View.VISIBLE else View.GONE
        binding.ivNoData.visibility = if (isCurrent) View.VISIBLE else View.GONE
        if (isCurrent) binding.cvLayout.visibility = View.GONE
    }

    private fun resume() {
        showDialog()
        mAdapter?.handleSelectedItem(false) { lastItem, _, _, _ ->
            refreshDataState(lastItem.not(), lastItem)
            dismissDialog()
        }
    }

    private fun showDialog() {
        // The dialog is created once and reused. The isShowing check keeps repeated calls from
        // showing it twice.
        if (mWaitDialog == null) {
            mWaitDialog = LoadingDialog(this)
        }
        mWaitDialog?.takeIf { it.isShowing.not() }?.let {
            it.show()
        }
    }

    private fun showTipDialog(isDelete: Boolean) {
        // Each call builds a new dialog and replaces tipDialog, so the buttons and onDestroy
        // dismiss the latest one.
        tipDialog = Jl_Dialog.builder()
            .title(getString(if (isDelete) R.string.common_delete else R.string.common_resume))
            .content(getString(if (isDelete) R.string.dialog_tip_recycler_delete else R.string.dialog_tip_recycler_resume))
            .contentColor(getColor(R.color.black))
            .titleColor(getColor(R.color.black))
            .cancel(true)
            .left(getString(R.string.common_cancel)).leftColor(resources.getColor(R.color.gray_d4d4d4))
            .right(getString(if (isDelete) R.string.common_delete else R.string.common_resume)).rightColor(Color.parseColor("#F35550"))
            .leftClickListener { _, _ ->
                tipDialog?.dismiss()
            }
            .rightClickListener { _, _ ->
                if (isDelete) {
                    // The action starts before the confirm dialog is dismissed; delete and resume
                    // show their own loading dialog.
                    delete()
                } else {
                    resume()
                }
                tipDialog?.dismiss()
            }
            .build()
            .apply {
                if (isShow().not()) show(supportFragmentManager, "recycler_dialog")
            }
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle(getString(R.string.common_recycling))
        initRecyclerView()
        binding.bottomBar.setOnItemSelectedListener { _, _, i ->
            onBottomItemSelected(i)
        }

        // Toggles selecting mode. When selecting, the bar hides and false is passed. When not
        // selecting, or with no adapter, the bar shows and true is passed.
        binding.ivDeleteAll.setOnSafeClick {
            val isSelecting = mAdapter?.isSelecting
            binding.cvLayout.visibility = if (isSelecting == true) View.GONE else View.VISIBLE
            mAdapter?.refreshSelectingState(-1, false, isSelecting?.not() ?: true)
        }
    }

    override fun getViewBinding(): ActivityRecyclerBinding {
        return ActivityRecyclerBinding.inflate(layoutInflater)
    }

    private fun dismissDialog() {
        if (mWaitDialog != null && mWaitDialog!!.isShowing) {
            mWaitDialog?.dismiss()
        }
    }

    /**
     * Back first leaves selecting mode and hides the bar; only outside selecting mode does the
     * screen close.
     */
    override fun onBackPressed() {
        if (mAdapter?.isSelecting == true) {
            binding.cvLayout.visibility = View.GONE
            mAdapter?.refreshSelectingState(
                -1, false, false
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Both dialogs are dismissed before super so neither is left showing after the activity is
        // destroyed.
        dismissDialog()
        tipDialog?.dismiss()
        super.onDestroy()
    }
}
