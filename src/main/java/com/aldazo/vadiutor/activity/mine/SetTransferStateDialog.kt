/*
 * Presents a bottom sheet of file-transfer options and lets the user switch the account's transfer
 * status after confirming it. On view creation the status stored in cached user info becomes
 * selectedType, which seeds the option list. Tapping a different option marks it and opens a
 * confirmation dialog. Confirming shows a loading dialog and sends the new type to the server; on
 * success the cached user info and selectedType are updated and the caller's callback receives the
 * type and this sheet. On failure or cancel the list re-marks the option matching selectedType, so
 * the mark always returns to the last confirmed value.
 */
package com.aldazo.vadiutor.activity.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.TransferState
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.ApiConfig
import unnamed.ApiProvider
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.CommonDialog
import unnamed.LoadingDialog
import unnamed.ResponseObserver

/**
 * callback runs only after the server accepts a change, with the new type and this sheet as
 * arguments.
 */
class SetTransferStateDialog(val ctx: Context, val callback: (Int, SetTransferStateDialog) -> Unit):BottomSheetDialogFragment() {
    companion object {
        @JvmStatic
        fun getInstance( context: Context, transferStateCallback:(type:Int,dialog:SetTransferStateDialog)->Unit):SetTransferStateDialog{
            return SetTransferStateDialog(context,transferStateCallback)
        }
    }

    /**
     * Last confirmed transfer type; it stays -1 when no cached user info exists, and a tap on the
     * option whose type equals it is ignored.
     */
    private var selectedType = -1
    private var confirmDialog: CommonDialog? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Dismissal is skipped once the fragment is no longer attached; dismissLoading below uses the
     * same guard.
     */
    private fun dismissConfirmDialog() {
        if (isAdded && !isDetached) {
            confirmDialog?.dismiss()
        }
    }

    private fun dismissLoading() {
        if (isAdded && !isDetached) {
            loadingDialog?.dismiss()
        }
    }

    private fun initView(view: View) {
        view.findViewById<HarmonyBoldTextView>(R.id.tv_title)?.text =
            view.resources.getString(R.string.string_device_files_manager)
        view.findViewById<ImageView>(R.id.iv_close)?.setOnSafeClick { dismiss() }

        // 初始化列表
        val viewRvList = view.findViewById<RecyclerView>(R.id.rv_list)
        viewRvList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val anAdapter = OptionAdapter()
        anAdapter.setOnItemClickListener { _, _, position ->
            val item = anAdapter.data[position]
            // Re-tapping the already confirmed option does nothing, so no redundant request is
            // sent.
            if (item.type == selectedType) {
                return@setOnItemClickListener
            }
            // The tapped row is marked before the user confirms; cancel or a failed request later
            // moves the mark back.
            anAdapter.refreshSelected(position)
            showConfirmDialog(anAdapter, item.type)
        }
        viewRvList?.adapter = anAdapter
        // The list is built from selectedType, so onViewCreated must set it before initView runs.
        anAdapter.setNewInstance(TransferStateOptions.generateDialogListData(selectedType))
    }

    /**
     * The request runs on the io scheduler and its result comes back on the main thread, where
     * dataChange gets true only when the response reports success.
     */
    private fun requestServer(changeType: Int, dataChange: (Boolean) -> Unit) {
        showLoading()
        val dataRequest = TransferState(changeType)
        ApiProvider.getApiService().setTransferState(dataRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<String>("", false, false) {
                override fun onCompleted() {}
                override fun onDisposable(d: Disposable) {}
                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =ai/recording/recycle/move reqProtol = https  resCode=${e.code} resMsg=${e.message}")
                    dismissLoading()
                    dataChange.invoke(false)
                }

                override fun onSuccess(response: BaseResponse<String>?, isRefreshTokenInvalid: Boolean) {
                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =ai/recording/recycle/move reqProtol = https  resCode=${response?.code} resMsg=${response?.msg}")
                    dismissLoading()
                    // A null response is treated as a failure.
                    if (response?.isSuccess() == true) {
                        // 更新本地缓存
                        val userInfo = SPUtils.getInstance().userInfo
                        // With no stored user info the cache update is skipped, but dataChange
                        // still gets true.
                        userInfo?.let {
                            it.fileTransferStatus = changeType
                            SPUtils.getInstance().putUserInfo(it)
                        }
                        dataChange.invoke(true)
                    } else {
                        dataChange.invoke(false)
                    }
                }
            })
    }

    private fun setType(value: Int) {
        selectedType = value
    }

    /**
     * One option row; isSelected is mutable so the adapter can move the mark in place.
     */
    data class DialogItem(
        val icon: Int,
        val name: String,
        val type: Int,
        var isSelected: Boolean = false
    ) {
        override fun toString(): String {
            return "Data(icon=$icon, name=$name, type=$type, isSelected=$isSelected)"
        }
    }

    class OptionAdapter : BaseQuickAdapter<DialogItem, BaseViewHolder>(R.layout.item_dialog_common_list) {
        override fun convert(holder: BaseViewHolder, item: DialogItem) {
            // The icon is always hidden, and the divider is dropped on the last row: with three
            // items, the row at position 2 shows no line.
            holder.setGone(R.id.iv_icon, true)
            holder.setText(R.id.tv_name, item.name)
            holder.setVisible(R.id.line, holder.layoutPosition != data.size - 1)
            holder.setVisible(R.id.iv_select, item.isSelected)
        }

        /**
         * Returns the first flagged item, or null when none is flagged.
         */
        fun getSelected(): DialogItem? {
            return data.find { it.isSelected }
        }

        /**
         * Flags only the item at position: position 1 of three items gives false, true, false. All
         * rows are then redrawn.
         */
        fun refreshSelected(position: Int) {
            for (i in 0 until data.size) {
                data[i].isSelected = i == position
            }
            notifyDataSetChanged()
        }

        /**
         * Flags every item whose type equals type, so -1 or a type with no matching option clears
         * all marks.
         */
        fun selectByType(type: Int) {
            for (i in 0 until data.size) {
                data[i].isSelected = data[i].type == type
                notifyDataSetChanged()
            }
        }
    }

    private fun showConfirmDialog(adapter: OptionAdapter, changeType: Int) {
        if (!isAdded || isDetached) {
            return
        }
        // Types 0 and 1 pick the delete or save tip; any other type gets an empty message.
        val message = when (changeType) {
            0 -> requireActivity().resources.getString(R.string.string_transfer_delete_tip)
            1 -> requireActivity().resources.getString(R.string.string_transfer_save_tip)
            else -> ""
        }
        val dialog = CommonDialog.getInstance(requireActivity(), null, "", message, true).apply {
            // The dialog is made non-cancelable, so it is closed through the confirm or cancel
            // callbacks.
            setCancelable(false)
            confirmCallback = {
                if (isAdded && !isDetached) {
                    requestServer(changeType) { saveFlag ->
                        if (saveFlag) {
                            // selectedType changes only after the server succeeds, and before the
                            // caller is notified.
                            setType(changeType)
                            callback.invoke(changeType, this@SetTransferStateDialog)
                        } else {
                            if (isAdded && !isDetached) {
                                // On failure the mark goes back to the previously confirmed
                                // option.
                                adapter.selectByType(selectedType)
                            }
                        }
                    }
                }
            }
            cancelCallback = {
                if (isShowing) {
                    // Cancelling restores the mark to the confirmed option.
                    adapter.selectByType(selectedType)
                }
            }
        }
        confirmDialog = dialog
        // show is called only when the dialog is not already showing.
        if (!dialog.isShowing) {
            confirmDialog?.show()
        }
    }

    private fun showLoading() {
        if (!isAdded || isDetached) {
            return
        }
        // The loading dialog is created once, on the current top activity, and only if that
        // activity is a FragmentActivity; otherwise no loading indicator appears.
        if (loadingDialog == null && ActivityStackManager.getInstance()
                .topActivity is FragmentActivity
        ) {
            loadingDialog = LoadingDialog(ActivityStackManager.getInstance().topActivity as FragmentActivity)
        }
        if (loadingDialog?.isShowing == false) loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_transfer_state, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This has to run before initView, because the list and the repeat-tap check both read
        // selectedType.
        val userInfo = SPUtils.getInstance().userInfo
        userInfo?.let {
            setType(it.fileTransferStatus)
        }
        initView(view)
    }
}
