/*
 * Drives the record "more" menus. A bottom menu routes each tapped position either into a local
 * delete or rename flow or back to the caller's callback. A share menu copies text, opens
 * export-format pickers, exports audio or shares a link. Dialogs are kept in this object's fields
 * so their click handlers can dismiss them and clear the reference, and the delete and rename
 * flows report back through the same (type, msg) callback with 0 for delete and 1 for rename.
 * Server exports pass through exportFromServer, which lets one request run at a time through
 * canNextExport and hands the returned URL to startDownload, while text and audio exports run on
 * Dispatchers.IO through top-level functions of this package.
 */
package com.aldazo.vadiutor.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseApplication
import com.aldazo.vadiutor.base.widget.dialog.Jl_Dialog
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.fragment.record.bean.ShareUrlBean
import com.pelrerex.recorder.view.export.ExportResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ApiProvider
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.BottomMenuDialog
import unnamed.ClickableDialog
import unnamed.EditNameDialog
import unnamed.ExportMenuDialog
import unnamed.FileDownloader
import unnamed.MenuShareDialog

/**
 * 更多菜单功能工具类
 */
object MenuBottomDialogHelper {
    //删除、编辑
    const val TYPE_MENU_DELETE_EDIT = 0

    //删除、编辑、再次转写、再次总结
    const val TYPE_MENU_DELETE_EDIT_TRANS = 1

    /**
     * Codes sent to the showMenuBottomDialog callback. Values repeat across the groups in this
     * object (TYPE_DELETE and TYPE_MENU_DELETE_EDIT are both 0, and TYPE_SUMMARY_AGAIN equals
     * TYPE_COPY_TRANS at 3), so a code only has meaning together with the menu that produced it.
     */
    const val TYPE_TRANS_AGAIN = 2
    const val TYPE_SUMMARY_AGAIN = 3
    const val TYPE_MOVE_TO_FOLDER = 4//移动文件夹
    const val TYPE_MOVE_TO_FOLDER_V3 = 6//移动文件夹
    const val TYPE_MOVE_TO_RECYCLE = 5//移动回收站
    /**
     * These equal the literal 0 and 1 that deleteFile and editFile pass to the callback.
     */
    const val TYPE_DELETE = 0
    const val TYPE_EDIT = 1

    //复制内容
    const val TYPE_COPY_TRANS = 3
    /**
     * The copy codes and the share and export codes below equal the positions MenuShareDialog
     * reports in showMenuShareBottomDialog, from 3 (copy transcript) up to 9 (share link).
     */
    const val TYPE_COPY_SUMMARY = 4

    //分享
    const val TYPE_SHARE_URL = 9
    /**
     * Export codes 5 to 7 are also passed as the type argument of showShareTransDialog,
     * generateDialogListData and exportFromServer, which use them to pick the format list and the
     * server endpoint.
     */
    const val TYPE_EXPORT_TRANS = 5
    const val TYPE_EXPORT_SUMMARY = 6
    const val TYPE_EXPORT_MINDMAP = 7
    const val TYPE_EXPORT_AUDIO = 8
    /**
     * Ids given to ExportMenuDialog.Item and returned as shareType by the format pickers. Each
     * picker only reacts to the ids its own when lists, for example the audio picker handles only
     * 4 and 5.
     */
    const val EXPORT_TYPE_TXT = 1
    const val EXPORT_TYPE_JPEG = 2
    const val EXPORT_TYPE_MD = 3
    const val EXPORT_TYPE_MP3 = 4
    const val EXPORT_TYPE_WAV = 5
    const val EXPORT_TYPE_DOCX = 6
    const val EXPORT_TYPE_PDF = 7
    const val EXPORT_TYPE_PNG = 8

    /**
     * Dialog references live in this singleton so their click lambdas can dismiss them and set
     * them to null. A new show call overwrites the reference to any earlier dialog.
     */
    private var menuBottomDialog: BottomMenuDialog? = null
    private var deleteDialog: Jl_Dialog? = null
    private var editDialog: EditNameDialog? = null
    /**
     * Public, and set back to null by its own click handler once the dialog is no longer showing.
     */
    var menuShareBottomDialog: MenuShareDialog? = null

    //更多菜单底部弹框
    fun showMenuBottomDialog(
        saveLocal: Boolean,
        isJustDeleteDevice: Boolean = false,
        msg: RecordDBMessage,
        context: Context,
        fragmentMgr: FragmentManager,
        type: Int, callback: ((type: Int, msg: RecordDBMessage) -> Unit)? = null
    ) {
        // Positions 0 and 1 are handled here (confirm delete, rename). Positions 2 to 5 are
        // forwarded to the callback as TYPE_TRANS_AGAIN to TYPE_MOVE_TO_RECYCLE. Any other
        // position only closes the menu.
        menuBottomDialog = BottomMenuDialog.getInstance(context, msg.recordAliasName, type) { _, position ->
            when (position) {
                0 -> {
                    // 删除
                    showDeleteDialog(
                        saveLocal,
                        isJustDeleteDevice,
                        msg, context, fragmentMgr, callback
                    )
                }

                1 -> {
                    // 编辑
                    showEditDialog(msg, context, callback)
                }

                2 -> {
                    // 再次转写
                    callback?.invoke(TYPE_TRANS_AGAIN, msg)
                }

                3 -> {
                    // 再次总结
                    callback?.invoke(TYPE_SUMMARY_AGAIN, msg)
                }
                4 -> {
                    // 移动至
                    callback?.invoke(TYPE_MOVE_TO_FOLDER, msg)
                }
                5 -> {
                    // 移回收站
                    callback?.invoke(TYPE_MOVE_TO_RECYCLE, msg)
                }
            }
            // This runs after every position, including unhandled ones, so the next call always
            // builds a fresh menu. For positions 0 and 1 the follow-up dialog is already created
            // before the menu closes.
            menuBottomDialog?.dismiss()
            menuBottomDialog = null
        }
        // The non-null assertions rely on the assignment just above. The isShowing check keeps the
        // dialog from being shown twice.
        if (!menuBottomDialog!!.isShowing) {
            menuBottomDialog!!.show()
        }
    }

    //删除弹窗
    private fun showDeleteDialog(
        isSaveLocalDb: Boolean,
        isJustDeleteDevice: Boolean = false,
        msg: RecordDBMessage,
        aCon: Context,
        fragmentManager: FragmentManager, mCallBack: ((type: Int, msg: RecordDBMessage) -> Unit)? = null
    ) {
        // Cancel only closes the dialog. Confirm closes it, clears the reference and then calls
        // deleteFile, passing the two flags through unchanged.
        deleteDialog = Jl_Dialog.builder()
            .title(aCon.getString(R.string.str_file_details_move_recycler))
            .content(aCon.getString(R.string.str_file_details_move_recycler_confirm))
            .contentColor(aCon.getColor(R.color.black))
            .titleColor(aCon.getColor(R.color.black))//标题
            .cancel(true)
            .left(aCon.getString(R.string.common_cancel)) //按钮1
            .leftColor(aCon.resources.getColor(R.color.gray_d4d4d4))
            .right(aCon.getString(R.string.common_confirm)) //按钮2
            .rightColor(aCon.resources.getColor(R.color.base_primary_green))
            .leftClickListener { v: View?, dialog: DialogFragment? ->
                deleteDialog?.dismiss()
                deleteDialog = null
            }.rightClickListener { v: View?, dialog: DialogFragment? ->
                deleteDialog?.dismiss()
                deleteDialog = null
                //通知删除
                deleteFile(isSaveLocalDb, isJustDeleteDevice, msg, mCallBack)
            }.build()
        // Shown under the tag "delete_file_dialog" on the caller's FragmentManager.
        if (!deleteDialog!!.isShow) {
            deleteDialog!!.show(fragmentManager, "delete_file_dialog")
        }
    }

    /**
     * When isJustDeleteDevice is true, the database is left alone. Otherwise the entry matched by
     * recordFileName and deviceMac is deleted, with the flag argument true for a record not saved
     * locally and false for one that is. For example, saveLocal false and isJustDeleteDevice false
     * lead to deleteFileInDbByFileNameAndMac(dao, true, name, mac) and then callback(0, msg).
     */
    private fun deleteFile(
        isSaveLocalDb: Boolean,
        isJustDeleteDevice: Boolean = false,
        msg: RecordDBMessage, mCallBack: ((type: Int, msg: RecordDBMessage) -> Unit)? = null
    ) {
        if (!isJustDeleteDevice) {
            if (isSaveLocalDb) {
                //本地数据库文件
                LaunchUtils.deleteFileInDbByFileNameAndMac(
                    MyApp.getInst().getRecordDao(),
                    false, msg.recordFileName,
                    msg.deviceMac
                )
            } else {
                //sdcard设备音频数据
                LaunchUtils.deleteFileInDbByFileNameAndMac(
                    MyApp.getInst().getRecordDao(),
                    true, msg.recordFileName,
                    msg.deviceMac
                )
            }
        }
        //本地文件删除成功，callback处理界面刷新
        msg.recordFilePath = null
        // 0 equals TYPE_DELETE. It is sent in every branch, after recordFilePath has been cleared,
        // so the caller sees a message without a local path.
        mCallBack?.invoke(0, msg)
    }

    private fun showEditDialog
                (
        msg: RecordDBMessage,
        aCon: Context, mCallBack: ((type: Int, msg: RecordDBMessage) -> Unit)? = null
    ) {
        // The rename dialog opens with the current alias. Its result goes to editFile and then the
        // reference is cleared. This lambda itself does not call dismiss.
        editDialog = EditNameDialog.getInstance(aCon, msg.recordAliasName) { aliasName ->
            editFile(msg, aliasName, mCallBack)
            editDialog = null
        }
        if (!editDialog!!.isShowing) {
            editDialog!!.show()
        }
    }

    /**
     * Records with a positive recordId are renamed through the API before anything changes
     * locally. For recordId 0 or below, only the in-memory alias changes and callback(1, msg)
     * fires at once.
     */
    private fun editFile(
        msg: RecordDBMessage,
        fileName: String,
        mCallBack: ((type: Int, msg: RecordDBMessage) -> Unit)? = null
    ) {
        if (msg.recordId > 0L) {
            updateRecordAliasName(msg, fileName, mCallBack)
        } else {
            msg.recordAliasName = fileName
            //本地DB中数据更新成功，回调刷新界面
            mCallBack?.invoke(1, msg)
        }
    }

    /**
     * The alias in msg changes only after the server call succeeds through onSuccessSub. It is
     * then saved through RecordDBMessageRepository.updateSingle with an empty completion, and
     * callback(1, msg) follows. onError is empty, so a failed request leaves msg unchanged and
     * sends no callback.
     */
    private fun updateRecordAliasName(
        msg: RecordDBMessage,
        fileName: String,
        mCallBack: ((type: Int, msg: RecordDBMessage) -> Unit)? = null
    ) {
        // This is the cloudsync UpdateName bean, not the nested UpdateName class declared at the
        // end of this object. The Long id is converted with toInt.
        val updateName = com.aldazo.vadiutor.fragment.sync.cloudsync.bean.UpdateName(msg.recordId.toInt(), fileName)
        ApiProvider.getApiService().updateRecordName(updateName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HandleErrObserver<Any>() {
                override fun onSuccess(t: Any) {}
                // Both observer hooks exist. Only onSuccessSub acts here, and it receives the
                // whole BaseResponse.
                override fun onSuccessSub(t: BaseResponse<Any>) {
                    msg.recordAliasName = fileName
                    RecordDBMessageRepository.getInstance().updateSingle(msg) {
                    }
                    //新的服务端数据更新成功，callback处理界面刷新
                    mCallBack?.invoke(1, msg)
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    //更多分享底部弹框
    fun showMenuShareBottomDialog(
        context: Context,
        msg: RecordDBMessage, getFullMindmapBitmap: ((onBitmapReady: (Bitmap) -> Unit) -> Unit)? = null
    ) {
        // The stored JSON is parsed on each call. The format options are made visible only when
        // precisionTransferStatus equals 20 and timelineList is not empty. Any other status, or an
        // empty or null list, hides them.
        val precisionTransferData = GsonUtils.fromJson(msg.precisionTransferData, PrecisionTransferData::class.java)
        val isVisibleFormatOper = msg.precisionTransferStatus == 20 && !precisionTransferData.timelineList.isNullOrEmpty()
        // Copy and export positions dismiss the menu. Position 9 (share link) leaves it open while
        // the request runs. The three text export branches assert that the parsed data is
        // non-null.
        menuShareBottomDialog = MenuShareDialog.getInstance(context, isVisibleFormatOper, msg.recordAliasName) { position ->
            when (position) {
                3 -> {
                    // 复制转写内容
                    copyContent(context, "transcript", convertToString(precisionTransferData?.timelineList))
                    ToastUtil.showToastShort(context.resources.getString(R.string.common_copied))
                    menuShareBottomDialog?.dismiss()
                }

                4 -> {
                    // 复制总结
                    copyContent(context, "summary", convertToSummary2(precisionTransferData, false))
                    ToastUtil.showToastShort(context.resources.getString(R.string.common_copied))
                    menuShareBottomDialog?.dismiss()
                }

                5 -> {
                    // 导出转写
                    showShareTransDialog(context, precisionTransferData!!, msg, TYPE_EXPORT_TRANS, getFullMindmapBitmap)
                    menuShareBottomDialog?.dismiss()
                }

                6 -> {
                    // 导出总结
                    showShareTransDialog(context, precisionTransferData!!, msg, TYPE_EXPORT_SUMMARY, getFullMindmapBitmap)
                    menuShareBottomDialog?.dismiss()
                }

                7 -> {
                    // 导出思维导图
                    showShareTransDialog(context, precisionTransferData!!, msg, TYPE_EXPORT_MINDMAP, getFullMindmapBitmap)
                    menuShareBottomDialog?.dismiss()
                }

                8 -> {
                    // 导出音频
                    showAudioExportDialog(context, msg)
                    menuShareBottomDialog?.dismiss()
                }

                9 -> {
                    // 分享链接
                    shareUrl(msg, context)
                }
            }
            // The reference is cleared only when the dialog is no longer showing. After a
            // share-link tap the menu stays open, so the reference is kept for later dismissal.
            if (menuShareBottomDialog?.isShowing != true) menuShareBottomDialog = null
        }
        if (!menuShareBottomDialog!!.isShowing) {
            doTry {
                menuShareBottomDialog!!.show()
            }
        }
    }

    //导出音频
    private fun showAudioExportDialog(
        context: Context,
        msg: RecordDBMessage
    ) {
        // Without a local audio path the picker never opens. shareAudio checks the path again when
        // a format is chosen.
        if (msg.recordFilePath.isNullOrEmpty()) {
            ToastUtil.showToastShort(context.resources.getString(R.string.share_audio_failed))
            return
        }
        val dialogTitle = context.resources.getString(R.string.export_audio_format)
        val listData = generateAudioFormatList()
        // Offers MP3 (id 4) and WAV (id 5). The chosen id maps to the extension string "mp3" or
        // "wav" passed to shareAudio.
        val dialog = ExportMenuDialog.getInstance(
            context,
            dialogTitle,
            listData
        ) { shareType, dialog ->
            when (shareType) {
                EXPORT_TYPE_MP3 -> {
                    shareAudio(msg, dialog, context, "mp3")
                }

                EXPORT_TYPE_WAV -> {
                    shareAudio(msg, dialog, context, "wav")
                }
            }
        }
        dialog.show()
    }

    //导出音频文件
    private fun shareAudio(msg: RecordDBMessage, dialog: ExportMenuDialog, context: Context, fileType: String) {
        if (msg.recordFilePath.isNullOrEmpty()) {
            ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.share_audio_failed))
            return
        }
        // The toast is shown on the calling thread before the work moves to Dispatchers.IO. A new
        // CoroutineScope is created for each export, and the picker dialog is handed to the
        // worker.
        ToastUtil.showToastShort(R.string.audio_file_ready)

        CoroutineScope(Dispatchers.IO).launch {
            // The package-qualified name selects the top-level shareAudio instead of this object's
            // private member of the same name.
            com.aldazo.vadiutor.utils.shareAudio(msg, fileType, context, dialog)
        }
    }

    //导出转写内容
    private fun showShareTransDialog(
        context: Context,
        transData: PrecisionTransferData,
        msg: RecordDBMessage,
        type: Int, getFullMindmapBitmap: ((onBitmapReady: (Bitmap) -> Unit) -> Unit)? = null
    ) {
        //弹出自定义的弹框
        val dialogTitle = context.getString(R.string.common_export) + " " + msg.recordAliasName
        // TXT and MD are written locally through shareTxt after dialog.changeClickable(true).
        // JPEG, PDF, PNG and DOCX are fetched from the server by record id. For example, mindmap
        // type with PNG chosen leads to exportFromServer(id, alias, "png", 7, dialog), which calls
        // exportMind.
        val listData = generateDialogListData(type)
        val dialog = ExportMenuDialog.getInstance(
            context,
            dialogTitle,
            listData
        ) { shareType, dialog ->
            when (shareType) {
                EXPORT_TYPE_TXT -> {
                    dialog.changeClickable(true)
                    shareTxt(transData, msg.recordAliasName, ".txt", type, context)
                }

                EXPORT_TYPE_MD -> {
                    dialog.changeClickable(true)
                    shareTxt(transData, msg.recordAliasName, ".md", type, context)
                }

                EXPORT_TYPE_JPEG -> {
                    exportFromServer(msg.recordId, msg.recordAliasName, "jpeg", type, dialog)
                }

                EXPORT_TYPE_PDF -> {
                    exportFromServer(msg.recordId, msg.recordAliasName, "pdf", type, dialog)
                }

                EXPORT_TYPE_PNG -> {
                    exportFromServer(msg.recordId, msg.recordAliasName, "png", type, dialog)
                }

                EXPORT_TYPE_DOCX -> {
                    exportFromServer(msg.recordId, msg.recordAliasName, "docx", type, dialog)
                }

            }
        }
        dialog.show()

    }

    //导出内容
    private fun shareTxt(transData: PrecisionTransferData?, name: String, suffix: String, type: Int, context: Context) {
        // A null transData makes the coroutine return without exporting. The suffix here includes
        // the dot (".txt"), unlike the bare fileType strings sent to the server.
        CoroutineScope(Dispatchers.IO).launch {
            com.aldazo.vadiutor.utils.shareTxt(name, suffix, type, transData ?: return@launch, context)
        }
    }

    //导出图片
    private fun shareImage(name: String, bitmap: Bitmap, context: Context) {
        // Hands the bitmap to the package-level shareImage on Dispatchers.IO.
        CoroutineScope(Dispatchers.IO).launch {
            com.aldazo.vadiutor.utils.shareImage(name, bitmap, context)
        }
    }

    //分享链接
    private fun shareUrl(msg: RecordDBMessage, context: Context) {
        // A link can only be created from a positive recordId, so records with 0 or below get the
        // failure toast without any request.
        if (msg.recordId <= 0L) {
            ToastUtil.showToastShort(context.resources.getString(R.string.share_failed))
            return
        }

        // Success needs both the flag and a non-null bean. The URL is sent as text/plain through a
        // chooser titled with the record alias, and the common_copied toast follows whether or not
        // a chooser was started.
        createShareUrl(msg.recordId) { isSuccess, bean ->
            if (isSuccess && bean != null) {
                // 创建分享Intent
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, bean.shareUrl)
                    type = "text/plain"
                }

                // 检查接收应用
                if (sendIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(Intent.createChooser(sendIntent, msg.recordAliasName))
                }

                ToastUtil.showToastShort(context.resources.getString(R.string.common_copied))
            } else {
                ToastUtil.showToastShort(context.resources.getString(R.string.share_failed))
            }
        }

    }

    /**
     * 创建分享链接
     * @param recordingId 记录ID
     */
    fun createShareUrl(recordingId: Long, callback: (Boolean, ShareUrlBean?) -> Unit) {
        // Results arrive on the main thread: onSuccess reports (true, bean), onError reports
        // (false, null), and onSuccessSub does nothing here.
        ApiProvider.getApiService().createShareRecord(recordingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HandleErrObserver<ShareUrlBean>() {
                override fun onSuccess(t: ShareUrlBean) {
                    callback(true, t)
                }

                override fun onSuccessSub(t: BaseResponse<ShareUrlBean>) {}

                override fun onError(e: Throwable) {
                    callback(false, null)
                }
            })
    }

    //导出转写内容列表
    private fun generateDialogListData(type: Int): ArrayList<ExportMenuDialog.Item> {
        // Summary and transcript get the same four formats, and mindmap gets three. Any other type
        // yields an empty list. The first item of each list carries an extra true argument.
        val list = ArrayList<ExportMenuDialog.Item>()
        when (type) {
            TYPE_EXPORT_SUMMARY -> {
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_txt, "TXT", EXPORT_TYPE_TXT, true))
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_markdown, "Markdown", EXPORT_TYPE_MD))
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_docx, "DOCX", EXPORT_TYPE_DOCX))
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_pdf, "PDF", EXPORT_TYPE_PDF))
            }

            TYPE_EXPORT_MINDMAP -> {
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_jpg, "JPEG", EXPORT_TYPE_JPEG, true))
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_image_png, "PNG", EXPORT_TYPE_PNG))
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_pdf, "PDF", EXPORT_TYPE_PDF))
            }

            TYPE_EXPORT_TRANS -> {
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_txt, "TXT", EXPORT_TYPE_TXT, true))
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_markdown, "Markdown", EXPORT_TYPE_MD))
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_docx, "DOCX", EXPORT_TYPE_DOCX))
                list.add(ExportMenuDialog.Item(R.drawable.ic_share_pdf, "PDF", EXPORT_TYPE_PDF))
            }
        }
        return list
    }

    //导出音频列表
    private fun generateAudioFormatList(): ArrayList<ExportMenuDialog.Item> {
        val list = ArrayList<ExportMenuDialog.Item>()
        list.add(ExportMenuDialog.Item(R.drawable.ic_share_mp3, "MP3", EXPORT_TYPE_MP3, true))
        list.add(ExportMenuDialog.Item(R.drawable.ic_share_wav, "WAV", EXPORT_TYPE_WAV))
        return list
    }

    /**
     * Lets only one server export run at a time. It is set false on entry and restored on both
     * success and error. While it is false, further calls return silently, so a quick second tap
     * on PDF does nothing, not even a toast.
     */
    var canNextExport = true

    /**
     * 从服务端导出文件
     * @param recordId 记录ID
     * @param fileType 文件类型
     */
    fun exportFromServer(recordId: Long, recordAliasName: String, fileType: String, exportType: Int, dialog: ExportMenuDialog) {
        if (!canNextExport) return
        canNextExport = false
        ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.share_file_ready))

        // exportType picks the endpoint, and type becomes the label used in logs and in the
        // downloaded file name. An unknown exportType falls back to the transcript endpoint with
        // type set to fileType. For example, exportType 6 with "docx" calls exportSummary(id,
        // "docx") with type "summary".
        var type = "trans"
        val call = when (exportType) {
            TYPE_EXPORT_TRANS -> {
                type = "trans"
                ApiProvider.getApiService().exportTranscript(recordId, fileType)
            }

            TYPE_EXPORT_SUMMARY -> {
                type = "summary"
                ApiProvider.getApiService().exportSummary(recordId, fileType)
            }

            TYPE_EXPORT_MINDMAP -> {
                type = "mindMap"
                ApiProvider.getApiService().exportMind(recordId, fileType)
            }

            else -> {
                type = fileType
                ApiProvider.getApiService().exportTranscript(recordId, fileType)
            }
        }
        AppLog.i("exportFromServer", "${type} 开始请求...")
        call
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HandleErrObserver<ExportResult>() {
                override fun onSuccess(t: ExportResult) {}
                // A download starts only when isSuccess is true and fileUrl is present. Otherwise
                // the server message is shown. The flag is reset as soon as the URL is handed to
                // the downloader, not when the download finishes.
                override fun  onSuccessSub(t: BaseResponse<ExportResult>) {
                    AppLog.i("exportFromServer", "${type} 请求成功 t.result = ${t.data?.fileUrl}")
                    if (t.isSuccess && t.data?.fileUrl != null) {
                        startDownload(t.data.fileUrl, fileType, recordAliasName, type, dialog)
                    } else {
                        ToastUtil.showToastShort("导出失败: ${t.msg}")
                    }
                    canNextExport = true
                }

                override fun onError(e: Throwable) {
                    AppLog.i("exportFromServer", "${type} 请求失败 ${e.toString()}")
                    ToastUtil.showToastShort("导出失败")
                    canNextExport = true
                }
            })
    }


    /**
     * 拷贝内容到剪贴板
     * @param content 要拷贝的内容
     */
    fun copyContent(context: Context, tag: String, content: String) {
        // On API 28 and above the old primary clip is cleared first. The new clip uses tag as its
        // label.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        if (Build.VERSION.SDK_INT >= 28) {
            clipboard.clearPrimaryClip()
        }
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(tag, content))
    }

    /**
     * 开始下载
     */
    internal fun startDownload(downloadUrl: String, format: String, fileNameAlias: String, exportTypeName: String, dialog: ClickableDialog) {
        // On Android 10 and above files go to the app-specific external "downloads" directory,
        // which is null when external storage is unavailable. Older versions use the public
        // Downloads directory. Names take the form alias_type_NNNN.format, for example
        // Meeting_summary_4821.pdf, where the random part is from 1000 to 9999 so repeated exports
        // of one alias rarely share a name.
        var saveDir: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：使用应用内部目录
            saveDir = BaseApplication.getInstance().getExternalFilesDir("downloads")?.absolutePath
        } else {
            // 低版本：可尝试公共下载目录
            saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        }
        val fileName = "${fileNameAlias}_${exportTypeName}_${(1000..9999).random()}.${format}"
        AppLog.i("downLoad", "saveDir: $saveDir")
        FileDownloader.getInstance().download(downloadUrl, saveDir, fileName, StartDownloadListener(dialog))


    }

    /**
     * 开始下载，文件名为空时按时间戳生成
     */
    internal fun startDownload2(downloadUrl: String, fileName: String?, format: String, dialog: ClickableDialog) {
        var saveDir: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：使用应用内部目录
            saveDir = BaseApplication.getInstance().getExternalFilesDir("downloads")?.absolutePath
        } else {
            // 低版本：可尝试公共下载目录
            saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        }
        // A null or empty fileName produces currentTimeMillis_NNNN.format. A given fileName is
        // used exactly as passed, and format is then ignored.
        val saveName = if (fileName.isNullOrEmpty()) {
            "${System.currentTimeMillis()}_${(1000..9999).random()}.${format}"
        } else {
            fileName
        }
        AppLog.i("downLoad", "saveDir: $saveDir")
        FileDownloader.getInstance().download(downloadUrl, saveDir, saveName, StartDownloadListener(dialog))
    }

    /**
     * 分享文件
     */
    fun shareFile(context: Context, file: File) {
        // The authority is packageName plus ".provider". It must match a FileProvider declared in
        // the manifest, and the file must lie in one of its configured paths, or getUriForFile
        // throws IllegalArgumentException.
        val fileUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )

        val mimeType = getMimeType(file)

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, fileUri)
            // Grants the receiving app read access to the content URI for this share.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(shareIntent, "分享文件")

        // 如果 context 不是 Activity，就加上这个 flag
        if (context !is Activity) {
            // Starting an activity from a non-Activity context requires a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }

    /**
     * 根据文件类型获取MIME类型
     */
    private fun getMimeType(file: File): String {
        // The extension is lowercased, so "REPORT.PDF" maps to application/pdf. Extensions not
        // listed, such as mp3, wav or md, fall back to application/octet-stream.
        val extension = file.extension.lowercase()
        return when (extension) {
            "txt", "srt" -> "text/plain"
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "pdf" -> "application/pdf"
            "doc" -> "application/msword"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            else -> "application/octet-stream"
        }
    }

    /**
     * Serializable pair of an Int recording id and a file name. It is separate from the cloudsync
     * UpdateName used by updateRecordAliasName.
     */
    data class UpdateName(val recordingId: Int, val fileName: String) : Serializable


    /**
     * The Long id is converted with toInt for shareDiaryDocument. The response is handled on the
     * main thread by DownloadDiaryCallback, which receives the id, the format and the picker
     * dialog. This path does not use canNextExport.
     */
    private fun downloadDiary(id: Long, type: String, dialog: ExportMenuDialog){
        ApiProvider.getApiService().shareDiaryDocument(id.toInt(), type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DownloadDiaryCallback(
                    id,
                    type,
                    dialog
                )
            )
    }

    //导出日志
    fun showShareDiary(context: Context, id: Long) {
        // The diary picker offers PDF then DOCX, with no item given the extra true argument. Its
        // title is the export string followed by a space and no record name.
        val listData = ArrayList<ExportMenuDialog.Item>()
        listData.add(ExportMenuDialog.Item(R.drawable.ic_share_pdf, "PDF", EXPORT_TYPE_PDF))
        listData.add(ExportMenuDialog.Item(R.drawable.ic_share_docx, "DOCX", EXPORT_TYPE_DOCX))
        //弹出自定义的弹框
        val dialogTitle = context.getString(R.string.common_export) + " "
        val dialog = ExportMenuDialog.getInstance(
            context,
            dialogTitle,
            listData
        ) { shareType, dialog ->
            when (shareType) {
                EXPORT_TYPE_PDF -> {
                    downloadDiary(id, "pdf", dialog)
                }

                EXPORT_TYPE_DOCX -> {
                    downloadDiary(id, "docx", dialog)
                }

            }
        }
        dialog.show()
    }

}
