/*
 * Shows a bottom sheet that lists the markers of one recording and can add a new marker at a given
 * timestamp. newInstance packs the recording identifiers and optional timestamp into arguments,
 * which onCreate reads back before any view exists. Once the view is created, the activity-scoped
 * view model is bound and observed, and only then is the list adapter built, because the adapter
 * needs the view model. Confirming saves the new marker and any pending list edits, then
 * dismisses. Every close path ends in onDismiss, which reports to the caller whether the dialog
 * was left without confirming.
 */
package com.aldazo.vadiutor.fragment.fileV3.marker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.marker.RecordMarker
import com.aldazo.vadiutor.fragment.fileV3.vm.RecordMarkerViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import unnamed.FragmentRecordMarkerBinding
import unnamed.MarkerListAdapter

class RecordMarkerDialog : BottomSheetDialogFragment() {

    private var binding: FragmentRecordMarkerBinding? = null
    private var markerClickListener: ((RecordMarker) -> Unit)? = null
    private lateinit var adapter: MarkerListAdapter
    /**
     * Any negative value means no new marker is to be added on confirm.
     */
    private var newMarkerTimestamp: Long = -1L
    private var identify: String = ""
    private var fileName = ""
    private var dismissListener: ((Boolean) -> Unit)? = null
    /**
     * Set to true only by handleConfirm and read in onDismiss, so it must be set before dismiss()
     * is called.
     */
    private var confirmed = false
    private lateinit var viewModel: RecordMarkerViewModel

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
        parseArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecordMarkerBinding.inflate(inflater, container, false)
        return binding?.root ?: throw IllegalStateException(getString(R.string.marker_error_binding_null))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupData()
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every binding?. call becomes a no-op, so late callbacks cannot touch a
        // destroyed view.
        binding = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press or an outside touch counts as not confirmed, so the listener gets true.
        confirmed = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Listener receives true when the dialog was closed without confirming
        dismissListener?.invoke(!confirmed)
    }

    private fun initViewModel() {
        // Scoped to the host activity, so the same instance outlives this dialog and is shared
        // with the activity's other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(RecordMarkerViewModel::class.java)
        viewModel.setRecordId(identify, fileName, newMarkerTimestamp)
    }

    private fun observeData() {
        viewModel.markers.observe(viewLifecycleOwner) { markers ->
            lifecycleScope.launch {
                adapter.submitList(markers)
                updateEmptyState(markers.isEmpty())
            }
        }

        viewModel.message.observe(viewLifecycleOwner) { msg ->
            if (msg != null) {
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                // Clearing after showing stops the same toast from appearing again when a new
                // observer attaches, such as after a view is recreated.
                viewModel.clearMessage()
            }
        }
    }

    private fun parseArguments() {
        // With no arguments the defaults stay, meaning empty identifiers and -1, so no new marker
        // is saved.
        arguments?.let { bundle ->
            identify = bundle.getString(KEY_IDENTIFY, EMPTY_STRING)
            fileName = bundle.getString(KEY_FILENAME, EMPTY_STRING)
            newMarkerTimestamp = bundle.getLong(KEY_NEW_MARKER_TIMESTAMP, NO_TIMESTAMP)
        }
    }

    private fun setupData() {
        initViewModel()
        observeData()
    }

    private fun setupUI() {
        binding?.ivClose?.setOnClickListener { dismissWithCancel() }
        binding?.btnConfirm?.setOnClickListener { handleConfirm() }

        setupRecyclerView()
    }

    private fun dismissWithCancel() {
        confirmed = false
        dismiss()
    }

    private fun handleConfirm() {
        // Set before dismiss() so onDismiss reports false to the listener.
        confirmed = true
        saveNewMarkerIfNeeded()
        adapter.savePendingChanges()
        dismiss()
    }

    private fun saveNewMarkerIfNeeded() {
        // For example, NO_TIMESTAMP (-1) returns here, while 0 is a valid position and gets saved
        // with the adapter's temporary note.
        if (newMarkerTimestamp < 0) return
        val note = adapter.getTempMarkerNote()
        viewModel.addMarker(identify, fileName, newMarkerTimestamp, note)
    }

    fun setOnDismissListener(listener: (Boolean) -> Unit) {
        dismissListener = listener
    }

    fun setOnMarkerClickListener(listener: (RecordMarker) -> Unit) {
        markerClickListener = listener
    }

    private fun setupRecyclerView() {
        // Choosing an item dismisses without setting confirmed, so the dismiss listener then
        // receives true.
        adapter = MarkerListAdapter(viewModel, onItemClick = { marker ->
            markerClickListener?.invoke(marker)
            dismiss()
        }, onDeleteClick = { marker ->
            viewModel.deleteMarker(marker.id)
        })

        binding?.rvMarkers?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Qualified because inside apply the bare name adapter would mean the RecyclerView's
            // own adapter property.
            adapter = this@RecordMarkerDialog.adapter
        }
    }

    fun updateEmptyState(isEmpty: Boolean) {
        binding?.let {
            it.rvMarkers.visibility = if (isEmpty) View.GONE else View.VISIBLE
            it.layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val KEY_NEW_MARKER_TIMESTAMP = "ARG_NEW_MARKER_TIMESTAMP"
        const val KEY_IDENTIFY = "ARG_IDENTIFY"
        const val NO_TIMESTAMP = -1L
        const val EMPTY_STRING = ""
        const val KEY_FILENAME = "ARG_FILENAME"

        /**
         * The default of -1 equals NO_TIMESTAMP, so the dialog opens as a plain list with nothing
         * to add.
         */
        fun newInstance(
            identify: String, fileName: String, newTimestamp: Long = -1
        ): RecordMarkerDialog {
            val dialog = RecordMarkerDialog()
            val args = Bundle()
            args.putString(KEY_IDENTIFY, identify)
            args.putString(KEY_FILENAME, fileName)
            args.putLong(KEY_NEW_MARKER_TIMESTAMP, newTimestamp)
            dialog.arguments = args
            return dialog
        }
    }
}
