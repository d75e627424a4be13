/*
 * Builds file paths for names under an offline directory that comes from RecordDeviceFileHelper2,
 * and checks whether those files exist and are complete. fileNameToLocalPath and fileNameToFile
 * build the same per-identify directory, but checkPenFileBeanValid uses offlinePath instead.
 */
package unnamed

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import java.io.File

fun String.fileNameToLocalPath(identify: String) =
    "${RecordDeviceFileHelper2.defaultPath}${RecordDeviceFileHelper2.OFFLINE}${RecordDeviceFileHelper2.SEPARATOR}${identify}" +
            "${RecordDeviceFileHelper2.SEPARATOR}${this}.mp3"


/**
 * Always returns a File. If no non-temp entry in the directory matches the name plus tempSufix
 * (ignoring case), it returns the built path, so callers must still check exists().
 */
fun String.fileNameToFile(identify: String, tempSufix: String? = null): File {

    val offlinePath = "${RecordDeviceFileHelper2.defaultPath}${RecordDeviceFileHelper2.OFFLINE}${RecordDeviceFileHelper2.SEPARATOR}${identify}${RecordDeviceFileHelper2.SEPARATOR}"
    val file = File(offlinePath)
    if (!file.exists()) {
        return File(
            "${offlinePath}${this}${tempSufix ?: ""}"
        )
    }

    // Prefer an existing non-temp file whose name contains the file name and suffix
    val file2 =
        file.listFiles()
            ?.firstOrNull { !it.name.contains("temp") && it.name.contains("${this}${tempSufix ?: ""}", true) }
            ?: File("${offlinePath}${this}${tempSufix ?: ""}")

    return file2
}

/**
 * A null or empty name gives false.
 */
fun checkFileExistsByName(fileName: String?): Boolean {
    if (fileName.isNullOrEmpty()) {
        return false
    }
    val file = File(fileName)
    return file.exists()
}

/**
 * Returns the file only if it exists and its length is at least size times
 * completeDeterminedRatio. For example, size 1000 and ratio 0.9 need 900 bytes. A null size
 * throws.
 */
fun PenFileBean.checkPenFileBeanValid(suffix: String): File? {
    val offlinePath = RecordDeviceFileHelper2.offlinePath?.replace("\u0001", "")
    val file = File("${offlinePath}${fileName}${suffix}")
    val path = file.path
    val exists = file.exists()
    val length = file.length()
    val fileSize = size
    val ratio = RecordDeviceFileHelper2.completeDeterminedRatio
    AppLog.i(
        "APP", "checkPenFileBeanValid[$path] ---> suffix: $suffix, " +
                "exists: $exists, len: $length, fileSize: $fileSize, completeDeterminedRatio: $ratio"
    )
    // The file counts as complete once its length reaches the expected size scaled by the ratio
    return if (file.exists() && !(file.length().toFloat() < size!! * RecordDeviceFileHelper2.completeDeterminedRatio)) {
        file
    }
    else {
        null
    }
}
