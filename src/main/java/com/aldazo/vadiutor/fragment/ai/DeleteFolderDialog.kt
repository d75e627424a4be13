/*
 * Asks the user to confirm deleting one folder, identified by the id and name passed to
 * newInstance, and reports only the id through a listener; the dialog itself deletes nothing. The
 * id and name travel in the arguments bundle and are copied into fields in onCreate. initViews
 * later reads those fields to show the name and to fill the callback. The listener must be
 * attached with setOnFolderDeletedListener before the delete button is pressed.
 */
package com.aldazo.vadiutor.fragment.ai

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aldazo.vadiutor.R

class DeleteFolderDialog : DialogFragment() {

    private var messageView: TextView? = null
    private var cancelButton: TextView? = null
    private var deleteButton: TextView? = null

    private var folderId: Int = 0
    private var folderName: String = ""
    /**
     * Not stored in the arguments, so only this instance holds it; with no listener set, delete
     * just closes the dialog.
     */
    private var folderDeletedListener: OnFolderDeletedListener? = null

    companion object {
        const val ARG_FOLDER_ID = "folder_id"
        const val ARG_FOLDER_NAME = "folder_name"
        
        @JvmStatic
        fun newInstance(folderId: Int, folderName: String): DeleteFolderDialog {
            val fragment = DeleteFolderDialog()
            val args = Bundle()
            args.putInt(ARG_FOLDER_ID, folderId)
            args.putString(ARG_FOLDER_NAME, folderName)
            fragment.arguments = args
            return fragment
        }
    }

    interface OnFolderDeletedListener {
        fun onFolderDeleted(folderId: Int)
    }
    
    // 适配器，将 lambda 转换为接口实现
    private class FolderDeletedListenerAdapter(
        private val listener: (Int) -> Unit
    ) : OnFolderDeletedListener {
        override fun onFolderDeleted(folderId: Int) {
            listener(folderId)
        }
    }

    fun setOnFolderDeletedListener(listener: OnFolderDeletedListener) {
        this.folderDeletedListener = listener
    }

    fun setOnFolderDeletedListener(listener: (Int) -> Unit) {
        this.folderDeletedListener = FolderDeletedListenerAdapter(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading from the arguments lets a recreated fragment get back the same id and name. A
        // missing id falls back to 0 and a missing name to an empty string.
        folderId = arguments?.getInt(ARG_FOLDER_ID, 0) ?: 0
        folderName = arguments?.getString(ARG_FOLDER_NAME, "") ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_delete_folder, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Only the size is forced here: full width and content height, with no gravity or
        // animation set.
        dialog?.window?.let { window ->
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        messageView = view.findViewById(R.id.tv_message)
        // append keeps whatever text the layout already gives tv_message and puts the folder name
        // on a new line below it.
        messageView?.append("\n$folderName")
        
        cancelButton = view.findViewById(R.id.tv_cancel)
        deleteButton = view.findViewById(R.id.tv_delete)

        cancelButton?.setOnClickListener {
            dismiss()
        }

        deleteButton?.setOnClickListener {
            // The callback fires before dismiss, with the id taken from the arguments, or 0 if
            // none was given.
            folderDeletedListener?.onFolderDeleted(folderId)
            dismiss()
        }
    }
}
