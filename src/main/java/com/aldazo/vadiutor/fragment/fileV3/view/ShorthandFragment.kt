/*
 * Shows the shorthand text of the record held by the activity-scoped FileDetailViewModel. loadData
 * starts observing dbMessage, and each non-null record pushed there overwrites the text view with
 * its shorthand field. Because the view model comes from activityViewModels, this fragment sees
 * the same record that other fragments of the host activity load.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.aldazo.vadiutor.base.BaseFragment
import com.aldazo.vadiutor.database.record.RecordDBMessage
import unnamed.ShorthandV3Binding
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel

class ShorthandFragment : BaseFragment<ShorthandV3Binding>() {
    companion object {
        const val TITLE = "语音速记"
    }

    private val sharedViewModel: FileDetailViewModel by activityViewModels()
    var lightText: String? = null
    override fun provideViewBinding(container: ViewGroup?): ShorthandV3Binding {
        return ShorthandV3Binding.inflate(layoutInflater,container,false)
    }

    override fun needDialog(): Boolean {
        return false
    }

    override fun initView() {
        setupRecyclerView()
    }

    override fun loadData() {
        observeViewModel()
    }

    private fun setupRecyclerView() {

    }



    /**
     * The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed; a
     * null record leaves the previously shown text in place.
     */
    private fun observeViewModel() {
        // 观察摘要数据
        sharedViewModel.dbMessage.observe(viewLifecycleOwner) { msg: RecordDBMessage? ->
            if (msg!=null){
                binding.tvShorthand.setText(msg.shorthand)
            }
        }

    }


    private fun showRecordIdInvalidMessage() {

    }

    private fun updateEmptyState(isEmpty: Boolean) {
        "updateEmptyState: isEmpty=$isEmpty"
    }


}
