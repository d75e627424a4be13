/*
 * A dialog that asks for a recording's name. newInstance stores a suggested name in the arguments,
 * and onCreateView fills the text field from them. Cancel dismisses the dialog and calls onCancel;
 * save passes the field's current text to onSaved and leaves the dialog open.
 */
package com.aldazo.vadiutor.base.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.aldazo.vadiutor.R

/**
 * Asks for the name of the recording being saved. Cancel closes the dialog and tells
 * [OnSaveListener.onCancel]; save hands the typed name to [OnSaveListener.onSaved], which checks it.
 */
class SaveRecordAudioDialog : DialogFragment() {

    interface OnSaveListener {
        fun onCancel()

        fun onSaved(name: String?)
    }

    private var listener: OnSaveListener? = null

    fun setOnSaveListener(listener: OnSaveListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_save_record, container, false)
        val name = view.findViewById<EditText>(R.id.et_record_name)!!
        // With no arguments, or no name stored in them, setText receives null and the field starts
        // empty.
        name.setText(arguments?.getString(KEY_NAME))
        view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
        // Save does not dismiss the dialog, so the listener decides whether to close it; with no
        // listener set, the tap does nothing.
        view.findViewById<View>(R.id.tv_save)!!.setOnClickListener {
            listener?.onSaved(name.text?.toString())
        }
        return view
    }

    companion object {
        private const val KEY_NAME = "name"

        @JvmStatic
        fun newInstance(name: String?): SaveRecordAudioDialog = SaveRecordAudioDialog().apply {
            arguments = Bundle().apply { putString(KEY_NAME, name) }
        }
    }
}
