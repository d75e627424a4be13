/*
 * Lets the user edit a list of TimelineItem transcript segments and hands the result back to the
 * caller. The list arrives as a JSON string extra built by createIntent, is parsed in loadData and
 * passed to TranscriptEditAdapter. Done writes the adapter's edited list into RESULT_TIMELINE_DATA
 * with RESULT_OK. Cancel or Back returns RESULT_CANCELED, and asks for confirmation first when the
 * adapter reports changes.
 */
package com.aldazo.vadiutor.fragment.record.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.bean.recordpen.TimelineItem
import com.aldazo.vadiutor.databinding.ActivityTranscriptEditBinding
import com.aldazo.vadiutor.fragment.record.adapter.TranscriptEditAdapter
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.setOnSafeClick
import unnamed.CommonDialog
import com.google.gson.reflect.TypeToken

/**
 * 逐段 Transcript 编辑 Activity
 */
class TranscriptEditActivity : BaseActivity<ActivityTranscriptEditBinding>() {

    companion object {
        /**
         * Only createIntent writes this key and only loadData reads it, so callers must open the
         * screen through createIntent or start.
         */
        private const val EXTRA_TIMELINE_DATA = "extra_timeline_data"
        /**
         * Callers read the edited list from the result Intent under this key, as a JSON string.
         */
        const val RESULT_TIMELINE_DATA = "result_timeline_data"

        fun createIntent(context: Context, timelineList: List<TimelineItem>): Intent {
            return Intent(context, TranscriptEditActivity::class.java).apply {
                // The list travels as one JSON string, so loadData must parse it back with a
                // matching list TypeToken.
                putExtra(EXTRA_TIMELINE_DATA, GsonUtils.toJson(timelineList))
            }
        }

        fun start(context: Context, timelineList: List<TimelineItem>, requestCode: Int) {
            val intent = createIntent(context, timelineList)
            // Only an Activity can receive a result. From any other context the screen opens with
            // startActivity, requestCode is ignored, and no edited data comes back.
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }

        fun start(fragment: Fragment, timelineList: List<TimelineItem>, requestCode: Int) {
            // requireContext throws if the fragment is not attached, and the result goes to the
            // fragment's onActivityResult.
            val intent = createIntent(fragment.requireContext(), timelineList)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    private var mAdapter: TranscriptEditAdapter? = null
    private var originalData: List<TimelineItem>? = null

    override fun getViewBinding() = ActivityTranscriptEditBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initRecyclerView()
        setListeners()
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back runs the same change check as the Cancel button, so unsaved edits are not dropped
        // silently.
        handleCancel()
    }

    private fun initRecyclerView() {
        binding.rvEditList.layoutManager = LinearLayoutManager(this)
        mAdapter = TranscriptEditAdapter()
        binding.rvEditList.adapter = mAdapter
    }

    private fun loadData() {
        // If the extra is missing, the adapter stays empty instead of failing.
        val dataJson = intent.getStringExtra(EXTRA_TIMELINE_DATA) ?: return
        // The anonymous TypeToken subclass keeps the generic List<TimelineItem> type, so Gson
        // builds TimelineItem objects.
        val type = object : TypeToken<List<TimelineItem>>() {}.type
        originalData = GsonUtils.fromJson<List<TimelineItem>>(dataJson, type)
        // The adapter gets a mutable copy. This step needs mAdapter from initRecyclerView;
        // otherwise the data is skipped without notice.
        originalData?.let { mAdapter?.setNewInstance(it.toMutableList()) }
    }

    private fun setListeners() {
        binding.tvCancel.setOnSafeClick { handleCancel() }
        binding.tvDone.setOnSafeClick { saveAndFinish() }
    }

    private fun handleCancel() {
        // A false answer and a null adapter both count as no changes, and the screen closes at
        // once.
        if (mAdapter?.hasChanges() == true) {
            showDiscardDialog()
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun saveAndFinish() {
        // With no adapter the method returns and the screen stays open.
        val editedData = mAdapter?.getAllEditedData() ?: return
        val intent = Intent().apply {
            putExtra(RESULT_TIMELINE_DATA, GsonUtils.toJson(editedData))
        }
        // The result has to be set before finish so the caller receives it.
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun showDiscardDialog() {
        val dialog = CommonDialog.getInstance(
            this,
            0,
            getString(R.string.common_tips),
            getString(R.string.summary_edit_discard_message),
            true
        )
        dialog.changeBtnText(getString(R.string.common_cancel), getString(R.string.summary_edit_discard))
        // Confirming throws away the edits and closes with RESULT_CANCELED, the same result as
        // leaving without changes.
        dialog.confirmCallback = {
            setResult(RESULT_CANCELED)
            finish()
        }
        dialog.show()
    }
}
