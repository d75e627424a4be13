/*
 * Makes a recording readable by other apps and opens the system share chooser for it. After
 * checking that the source file exists, the display name and MIME type are built from the alias
 * and format. Before Android Q the file is copied to a temp path and exposed through FileProvider;
 * on Q and later it is written as a pending MediaStore audio entry. The intent is launched on the
 * main thread, and any exception is printed and its message shown as a toast.
 */
package com.aldazo.vadiutor.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.database.record.RecordDBMessage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ClickableDialog

// --------------------------------------------------------------------------------
// 核心函数
// --------------------------------------------------------------------------------

/**
 * 分享音频的核心逻辑。
 * 根据不同的 Android 版本选择不同的文件共享方式。
 * 这是一个挂起函数，必须在协程中调用。
 *
 * @param msg 录音文件的数据库消息，包含文件路径和别名。
 * @param format 音频文件格式，如 "mp3", "wav"。
 * @param context 应用程序上下文。
 * @param dialog 用于控制分享操作的可点击状态。
 */
suspend fun shareAudio(msg: RecordDBMessage, format: String, context: Context, dialog:ClickableDialog) {
    try {
        // 1. 统一处理文件路径和名称
        val inputFile = File(msg.recordFilePath)
        // When the recording file is gone, only a toast is shown on the main thread and nothing is
        // shared.
        if (!inputFile.exists()){
            withContext(Dispatchers.Main) {
                ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.audio_file_not_exits))
            }
            return
        }
        // 使用 msg.recordAliasName 作为分享文件的名称
        val displayName = "${msg.recordAliasName}." + format

        // 根据格式获取正确的 MIME 类型
        val mimeType = when (format.lowercase()) {
            "mp3" -> "audio/mpeg"
            "wav" -> "audio/wav"
            else -> "audio/*" // 默认使用通用音频类型
        }

        val shareUri: Uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Android 9 及以下，使用 FileProvider
            val tempFile = File(RecordDeviceFileHelper2.shareTempPath+displayName)

            tempFile.parentFile?.mkdirs()
            // overwrite = true lets sharing the same name again replace the earlier temp copy
            // instead of throwing because the file exists.
            inputFile.copyTo(tempFile, overwrite = true)

            // The authority is the package name plus .provider, which has to match the
            // FileProvider declared for the app, or getUriForFile throws.
            FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                tempFile
            )
        } else {
            // Android 10+，使用 MediaStore API
            val contentResolver = context.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/Share")
                // IS_PENDING set to 1 keeps the entry hidden from other apps while its bytes are
                // still being written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            val uri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,values)
            if (uri != null) {
                // 使用 use 简化流操作，确保流在操作完成后自动关闭，避免资源泄漏
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    inputFile.inputStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                // values is cleared so the update only sets IS_PENDING to 0, which publishes the
                // finished file.
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, values, null, null)
                uri
            } else {
                // 未能创建 MediaStore 项，抛出异常交给外部处理
                throw Exception("无法创建 MediaStore 条目")
            }
        }
        // 4. 创建并启动分享 Intent
        // 切换到主线程
        withContext(Dispatchers.Main) {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                setType(mimeType)
                putExtra(Intent.EXTRA_STREAM, shareUri)
                // The receiving app gets read access to the URI, and NEW_TASK allows starting the
                // chooser from a context that is not an Activity.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            dialog.changeClickable(true)
            context.startActivity(Intent.createChooser(shareIntent, msg.recordAliasName))
            MenuBottomDialogHelper.menuShareBottomDialog?.dismiss()
        }

    } catch (e: Exception) {
        // A failed MediaStore insert, a failed copy or a failed FileProvider lookup all land here.
        e.printStackTrace()
        // 统一错误处理到主线程
        withContext(Dispatchers.Main) {
            ToastUtil.showToastShort(e.message.toString())
        }
    }
}
