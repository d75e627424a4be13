/*
 * Writes shareable content to a file under RecordDeviceFileHelper2.shareTempPath and then opens
 * the system share sheet for it. shareImage encodes a Bitmap as JPEG into a timestamped file.
 * shareTxt renders a PrecisionTransferData as text or markdown, picked by suffix and type. Both do
 * the file I/O on the caller's coroutine context, then switch to Dispatchers.Main to call
 * shareFile2. shareFile2 wraps the file in a FileProvider content URI and starts a chooser.
 */
package com.aldazo.vadiutor.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log

import androidx.core.content.FileProvider

import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//生成图片的分享
 suspend fun shareImage(fileNickName: String, bitmap: Bitmap, context: Context) {
     // 生成文件路径
    val file: File = File(RecordDeviceFileHelper2.shareTempPath + fileNickName+"_" + System.currentTimeMillis() + ".jpeg")
    // 如果目标文件已经存在，则删除旧文件
    if (file.exists()) {
        file.delete();
    }
    // 将位图写入文件
    FileOutputStream(file).use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()
    }
     // Starting the chooser activity is done on the main thread, and only after the use block has
     // closed the stream, so the file is complete when shared.
     withContext(Dispatchers.Main) {
         shareFile2(context, "image/jpeg",file)
     }
}
//生成.txt .md文件的分享
suspend fun shareTxt(
    fileNickName: String, suffix: String, type: Int, content: PrecisionTransferData, context: Context) {
    // 生成文件路径
    val file = File(RecordDeviceFileHelper2.shareTempPath + fileNickName + suffix)
    // 如果目标文件已经存在，则删除旧文件
    if (file.exists()) {
        // Unlike shareImage, this name has no timestamp, so a repeat share with the same nickname
        // and suffix overwrites the previous file.
        file.delete()
    }

    // Declared outside try so finally can close whatever was opened, even if opening the writer
    // fails part way.
    var outputStreamWriter: OutputStreamWriter? = null
    var outputStream: FileOutputStream? = null

    try {
        if (!file.exists()) {
            file.createNewFile()
        }
        outputStream = FileOutputStream(file.path)
        outputStreamWriter = OutputStreamWriter(outputStream)

        // A suffix other than .txt or .md, or a type outside 5 to 7, writes nothing, but the empty
        // file is still shared.
        if (suffix == ".txt") {
            when (type) {
                5 -> outputStreamWriter.write(convertToTranscript(content))      // 原文
                // Types 6 and 7 give identical output; the flag is false here for plain text and
                // true in the .md branch.
                6 -> outputStreamWriter.write(convertToSummary2(content, false)) // 摘要
                7 -> outputStreamWriter.write(convertToSummary2(content, false)) // 摘要
            }
        } else if (suffix == ".md") {
            when (type) {
                5 -> outputStreamWriter.write(convertToTranscript(content))      // 原文
                6 -> outputStreamWriter.write(convertToSummary2(content, true)) // 摘要
                7 -> outputStreamWriter.write(convertToSummary2(content, true)) // 摘要
            }
        }

    } catch (e: IOException) {
        Log.e("test456", "文件文本, e ---> " + e.message)
        e.printStackTrace()
    } finally {
        // The writer is closed before the raw stream so its buffered characters are flushed into
        // the file first.
        outputStreamWriter?.close()
        outputStream?.close()
    }
    withContext(Dispatchers.Main) {
        // Both .txt and .md are shared with the text/plain MIME type.
        shareFile2(context, "text/plain",file)
    }
}

/**
 * 启动 Intent （用于分享）
 */
private fun shareFile2(context: Context, type: String, file : File) {
    val sharingIntent = Intent(Intent.ACTION_SEND)
    sharingIntent.type = type
    // The authority must match a FileProvider whose paths cover shareTempPath, or getUriForFile
    // throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(
        context,
        context.packageName + ".provider",
        file
    )
    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
    // Gives the receiving app temporary read access to the content URI; without it the target
    // cannot open the file.
    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(sharingIntent, ""))
}
