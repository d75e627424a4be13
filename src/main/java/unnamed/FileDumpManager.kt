/*
 * Downloads recorded files from a pen device into per-device folders and reports progress through
 * FileDumpViewModel LiveData. A background thread started by onStartFileDump takes queued
 * PenFileBean entries one at a time. For each one it opens a temp file through onFilePrepare, asks
 * RecordPenManager for the data, and waits. The device callbacks onFileStart, onFileTransferring,
 * onFileEnd, onFileFailed and onConverted write chunks, rename or keep the temp file, and call
 * finishCurrentFile, which clears the current file and wakes the loop. The queue, current file and
 * awaitingConvert are shared under `lock`, and offlinePath should be set through
 * createDeviceOfflineDir before dumping.
 */
package unnamed

import android.content.Context
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import java.io.File
import java.io.FileOutputStream

/**
 * 离线文件下载管理器
 * - 支持目录创建、临时文件写入、完成后重命名
 * - 提供回调接口（onStartFileDump/onStopFileDump/onFileStart/onFileTransferring/onFileEnd）
 * - 发射 LiveData 事件（开始、进度、结束、转换）
 */
object FileDumpManager {

    /**
     * Also used as the name of the download thread.
     */
    private const val TAG = "FileDumpManager"

    // 文件路径常量
    @JvmField val SEPARATOR: String = File.separator
    /**
     * Folder under defaultPath that holds one subfolder per device; it is read each time
     * offlinePath is rebuilt.
     */
    @JvmField var OFFLINE = "OfflineFile"

    /** 根目录路径 Android/data/{包名}/files/ */
    @JvmField var defaultPath: String? = null
    /** 离线文件存储路径 */
    @JvmField var offlinePath: String? = null
    /** OTA 临时文件路径 */
    @JvmField var otaTempPath: String? = null
    /** 分享临时目录路径 */
    @JvmField var shareTempPath: String? = null
    /** 音频临时数据路径 */
    @JvmField var transAudioPath: String? = null

    // ========== 传输状态 ==========
    @Volatile private var dumping = false
    /**
     * Monitor for the queue, current file and awaitingConvert; every notifyAll wakes the 500 ms
     * waits in dumpLoop.
     */
    private val lock = Object()
    /**
     * FIFO queue of pending files: dumpLoop removes the head, and only setFileList (when not
     * dumping) or release refill or clear it.
     */
    private val fileList = ArrayList<PenFileBean>()

    /**
     * While this is non-null, dumpLoop will not take the next file; finishCurrentFile sets it back
     * to null.
     */
    @Volatile var currentDumpFile: PenFileBean? = null
        private set
    @Volatile private var dumpThread: Thread? = null
    @Volatile private var viewModel: FileDumpViewModel? = null

    // ========== 当前下载输出流 ==========
    @Volatile private var tempFile: File? = null
    /**
     * Opened by onFilePrepare on tempFile and closed by releaseStream, which also nulls it.
     */
    @Volatile private var outputStream: FileOutputStream? = null

    // ========== 传输计数 ==========
    @Volatile private var fileIndex = 0
    /**
     * Includes the resume offset from seek, so calculateSpeed subtracts seek to count only new
     * bytes.
     */
    @Volatile private var currentBytes: Long = 0
    /**
     * Taken from the file's size, or 0 when the size is null.
     */
    @Volatile private var totalBytes: Long = 0
    @Volatile private var startTime: Long = 0

    // ========== 格式转换 ==========
    var convertSynsState = false
    /**
     * True between onFileEnd (conversion on) and onConverted; it keeps dumpLoop waiting after the
     * current file is finished.
     */
    @Volatile private var awaitingConvert = false
    /**
     * This object only tests whether the value is zero (MP3); any other value makes onFileEnd keep
     * the temp file for conversion.
     */
    var convertAudioState = 0

    // ========== 格式转换状态常量 ==========
    const val MP3 = 0
    const val OPUS_MP3 = 1
    const val SBC_MP3 = 2
    const val AAC_MP3 = 3
    const val OPUS_BARE_MP3 = 4

    /**
     * Reflects the flag only, not whether the download thread is still alive.
     */
    val isDumpping: Boolean get() = dumping

    // ========== 目录管理 ==========

    /**
     * 创建根目录 Android/data/{包名}/files/
     * 同时创建 share 和 audio 子目录，并清空临时目录
     */
    fun createCacheRootDir(context: Context) {
        try {
            // Falls back to a fixed path when the external files dir is null or empty; the
            // trailing separator lets subpaths be appended directly.
            val root = (context.getExternalFilesDir(null)?.path?.takeIf { it.isNotEmpty() }
                ?: "/storage/emulated/0/Android/data/com.aldazo.vadiutor/files") + SEPARATOR
            defaultPath = root
            shareTempPath = "${root}share$SEPARATOR"
            transAudioPath = "${root}audio$SEPARATOR"

            // mkdirs swallows its own errors, so a failed directory shows up only later, when
            // files are created.
            mkdirs(defaultPath!!)
            mkdirs(shareTempPath!!)
            mkdirs(transAudioPath!!)

            // 清空分享临时目录
            deleteTempDir()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 创建设备离线文件目录 + OTA 临时目录
     * @param mac 设备 MAC 地址
     * @param context 应用上下文
     */
    fun createDeviceOfflineDir(mac: String?, context: Context) {
        // Builds the root lazily, so this method can be called before createCacheRootDir.
        if (defaultPath.isNullOrEmpty()) {
            createCacheRootDir(context)
        }

        // 离线文件目录: OfflineFile/{mac去冒号}/
        offlinePath = "${defaultPath}${OFFLINE}${SEPARATOR}${mac?.replace(":", "")}${SEPARATOR}"
        // A null mac becomes the literal segment "null" through the string template.
        offlinePath = offlinePath!!.replace("\u0001", "")
        mkdirs(offlinePath!!)

        // 清空设备临时文件（*_temp.mp3, *.aac, *.sbc, *.opus）
        clearDeviceTempFile()

        // OTA 临时文件目录: ota/{mac去冒号}/
        otaTempPath = "${defaultPath}ota${SEPARATOR}${mac?.replace(":", "")}${SEPARATOR}"
        otaTempPath = otaTempPath!!.replace("\u0001", "")
        mkdirs(otaTempPath!!)
    }

    /**
     * 清空分享临时目录
     */
    fun deleteTempDir() {
        // Removes only direct children, and File.delete leaves non-empty subdirectories in place.
        shareTempPath?.let { dir ->
            File(dir).takeIf { it.exists() }?.listFiles()?.forEach { it.delete() }
        }
    }

    /**
     * 清空设备离线文件目录中的临时文件
     * 清理所有临时文件：*_temp.mp3, *.aac, *.sbc, *.opus
     */
    fun clearDeviceTempFile() {
        // Does nothing until a device folder has been set.
        val path = offlinePath ?: return
        val dir = File(path)
        if (!dir.exists() || !dir.isDirectory) return
        // Matches by suffix, so only names ending in "_temp.mp3", ".aac", ".sbc" or ".opus" are deleted.
        dir.listFiles()?.filter { file ->
            file.name.endsWith("_temp.mp3") || file.name.endsWith(".aac") ||
            file.name.endsWith(".sbc") || file.name.endsWith(".opus")
        }?.forEach { it.delete() }
    }

    // ========== 开始/停止 ==========

    /**
     * 开始文件下载流程（启动后台线程）
     */
    fun onStartFileDump() {
        // A repeat call while the thread is alive only wakes it, so at most one loop thread is
        // started here.
        synchronized(lock) {
            if (dumping && dumpThread?.isAlive == true) {
                lock.notifyAll()
                return
            }
            dumping = true
            dumpThread = Thread({ dumpLoop() }, TAG).apply { start() }
        }
    }

    /**
     * 停止文件下载流程
     */
    fun onStopFileDump() {
        // The flags are cleared under the lock so that both waits in dumpLoop see them and exit.
        synchronized(lock) {
            dumping = false
            awaitingConvert = false
            lock.notifyAll()
        }
        // Interrupting ends a pending wait with InterruptedException, and the loop thread then
        // returns.
        dumpThread?.interrupt()
        // Sends the stop request only while connected.
        if (RecordPenManager.inst.isConnected) {
            RecordPenManager.stopFileData(null)
        }
        releaseStream()
        dumpThread = null
    }

    // ========== 回调接口 ==========

    /**
     * 文件开始传输
     * @param fileName 文件名
     */
    fun onFileStart(fileName: String) {
        // An existing current file is kept; the queue is searched only when none is set.
        if (currentDumpFile?.fileName != fileName) {
            currentDumpFile = currentDumpFile ?: findFileByName(fileName)
        }
        // Restarts the timing that calculateSpeed uses for this file.
        startTime = System.currentTimeMillis()
        postStart()
    }

    /**
     * 文件传输中
     * @param data 数据块
     */
    fun onFileTransferring(data: ByteArray) {
        try {
            // A write failure goes to onFileFailed, which discards the partial temp file and
            // releases the loop.
            outputStream?.write(data)
            currentBytes += data.size
            postTransferring()
        } catch (e: Exception) {
            e.printStackTrace()
            onFileFailed()
        }
    }

    /**
     * 文件传输结束
     */
    fun onFileEnd() {
        // The stream must be flushed and closed before the temp file is renamed or handed to
        // conversion.
        releaseStream()

        // For example, with conversion on and state 2, the path becomes the _temp.mp3 file and the
        // .mp3 placeholder stays empty.
        if (convertSynsState && convertAudioState != 0) {
            // 格式转换开启 + 非MP3 → 保留temp文件等待转换
            currentDumpFile?.path = tempFile?.path
        } else {
            // 格式转换关闭/MP3 → 重命名temp→mp3
            renameTempFile()
        }

        // Posted before finishCurrentFile so the event still carries the file name and byte
        // counts.
        postEnd()

        if (convertSynsState && convertAudioState != 0) {
            // 等待转换回调 onConverted()
            synchronized(lock) { awaitingConvert = true }
        } else {
            // Without conversion the file is finished at once and dumpLoop moves to the next one.
            finishCurrentFile()
        }
    }

    /**
     * 文件下载失败
     */
    fun onFileFailed() {
        releaseStream()
        // The partial temp file is removed, and the target too while it is still the empty one from onFilePrepare.
        tempFile?.let { if (it.exists()) it.delete() }
        currentDumpFile?.let { df ->
            val target = df.path?.let { File(it) }
            if (target != null && target.exists() && target.length() == 0L) {
                target.delete()
                df.path = null
            }
        }
        // A failed file is dropped rather than retried; the loop continues with the queue.
        finishCurrentFile()
    }

    /**
     * 格式转换完成回调
     * @param success 是否转换成功，失败时删除temp文件
     */
    fun onConverted(success: Boolean) {
        // On success the temp file is kept for whoever did the conversion.
        if (!success) {
            tempFile?.let { if (it.exists()) it.delete() }
        }
        postConvert(success)
        finishCurrentFile()
    }

    // ========== 文件队列管理 ==========

    /**
     * 设置待下载文件列表（同步方法）
     * 在 dumping 时跳过，避免修改运行中的队列
     */
    @Synchronized
    fun setFileList(list: List<PenFileBean>) {
        // Ignored while dumping, so the list must be set before onStartFileDump or after a stop.
        if (dumping) return
        synchronized(lock) {
            fileList.clear()
            fileList.addAll(list)
            fileIndex = 0
            lock.notifyAll()
        }
    }

    fun setViewModel(vm: FileDumpViewModel) {
        viewModel = vm
    }

    /**
     * 释放所有资源
     */
    fun release() {
        // Stops first so the loop thread exits before the shared state is reset.
        onStopFileDump()
        synchronized(lock) {
            fileList.clear()
            currentDumpFile = null
            viewModel = null
            fileIndex = 0
            currentBytes = 0
            totalBytes = 0
            startTime = 0
        }
    }

    // ========== 内部实现 ==========

    /**
     * 下载循环 —— 在后台线程依次取出队列中的文件并请求设备传输
     */
    private fun dumpLoop() {
        var file: PenFileBean?
        try {
            while (dumping) {
                synchronized(lock) {
                    // The 500 ms timeout rechecks the flags even if no notifyAll arrives.
                    while (dumping && currentDumpFile == null && fileList.isEmpty()) {
                        lock.wait(500)
                    }
                    if (!dumping) {
                        file = null
                    } else {
                        if (currentDumpFile == null && fileList.isNotEmpty()) {
                            // fileIndex counts taken files from 1 and feeds the progress events.
                            currentDumpFile = fileList.removeAt(0)
                            fileIndex++
                            awaitingConvert = false
                        }
                        file = currentDumpFile
                    }
                }
                file?.let { f ->
                    if (onFilePrepare()) {
                        // Sends the device the offset that onFilePrepare just loaded from seek.
                        f.seek = currentBytes.toInt()
                        RecordPenManager.startFileData(f, null)
                        // convertSynsState开启时阻塞等待转换完成，关闭时等当前文件结束后拉取下一个
                        synchronized(lock) {
                            // awaitingConvert is set only by onFileEnd when conversion is on;
                            // finishCurrentFile, onStopFileDump and taking the next file clear it.
                            // The wait also lasts until finishCurrentFile clears this file.
                            while (dumping && (awaitingConvert || currentDumpFile === f)) {
                                lock.wait(500)
                            }
                        }
                    } else {
                        // A file whose preparation fails is finished and skipped.
                        finishCurrentFile()
                    }
                }
            }
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    /**
     * 准备当前文件传输
     */
    fun onFilePrepare(): Boolean {
        // Returns false without side effects when there is no file or no file name.
        val df = currentDumpFile ?: return false
        val fn = df.fileName ?: return false
        return try {
            checkFileParentPath()
            releaseStream()

            // Creates an empty placeholder at the final .mp3 path; onFileFailed deletes it only
            // while it is still zero bytes long.
            val file = File(buildTargetPath(fn))
            if (!file.exists()) file.createNewFile()

            val temp = File(buildTempPath(fn))
            if (!temp.exists()) temp.createNewFile()
            tempFile = temp

            // Earlier temp content is kept when resuming from a nonzero offset, otherwise truncated.
            outputStream = FileOutputStream(temp, df.seek != null && df.seek!!.toLong() > 0)
            // For example, a seek of 4096 and a size of 10000 start the counters at 4096 of 10000.
            currentBytes = if (df.seek != null) df.seek!!.toLong() else 0
            totalBytes = if (df.size != null) df.size!!.toLong() else 0
            // The path points at the final .mp3 even though data goes to the temp file until the
            // rename.
            df.path = file.path
            true
        } catch (e: Exception) {
            e.printStackTrace()
            releaseStream()
            false
        }
    }

    /**
     * 完成当前文件，重置传输状态
     */
    private fun finishCurrentFile() {
        // Clearing currentDumpFile and awaitingConvert together releases the inner wait in
        // dumpLoop.
        synchronized(lock) {
            awaitingConvert = false
            currentDumpFile = null
            tempFile = null
            currentBytes = 0
            totalBytes = 0
            startTime = 0
            lock.notifyAll()
        }
    }

    // ========== 工具方法 ==========

    private fun findFileByName(name: String): PenFileBean? {
        synchronized(lock) {
            return fileList.find { it.fileName == name }
        }
    }

    /**
     * 重命名临时文件为最终 MP3
     */
    private fun renameTempFile() {
        val temp = tempFile ?: return
        val fn = currentDumpFile?.fileName ?: return
        val target = try {
            File(buildTargetPath(fn))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if (temp.exists()) {
            // An existing target, such as the empty placeholder, is removed first so the temp file
            // can take its name.
            if (target.exists()) target.delete()
            temp.renameTo(target)
            currentDumpFile?.path = target.path
        }
    }

    /**
     * 关闭输出流
     */
    private fun releaseStream() {
        // Called at several stages, so it must tolerate an already closed or null stream.
        try {
            outputStream?.flush()
            outputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            outputStream = null
        }
    }

    private fun checkFileParentPath() {
        // Without createDeviceOfflineDir, the folder is named after RecordPenManager.identify.
        if (offlinePath.isNullOrEmpty()) {
            offlinePath = "${defaultPath}${OFFLINE}${SEPARATOR}${RecordPenManager.identify}${SEPARATOR}"
            offlinePath = offlinePath!!.replace("\u0001", "")
        }
        mkdirs(offlinePath!!)
    }

    /**
     * A name "A" maps to offlinePath + "A.mp3"; a name that resolves outside the folder throws
     * here.
     */
    private fun buildTargetPath(name: String) = requireInOfflineDir("$offlinePath$name.mp3")
    private fun buildTempPath(name: String) = requireInOfflineDir("${offlinePath}${name}_temp.mp3")

    private fun requireInOfflineDir(path: String): String {
        // Canonical paths resolve "..", so a name like "../x" ends up outside base and is
        // rejected.
        val base = File(offlinePath ?: "").canonicalPath
        val target = File(path).canonicalPath
        // The appended separator rejects sibling folders whose names merely start with the base
        // name.
        if (!target.startsWith(base + File.separator)) {
            throw IllegalArgumentException("Path outside offline directory: $path")
        }
        return path
    }

    private fun calculateSpeed(): Long {
        // Returns 0 before onFileStart has set a start time.
        if (startTime <= 0) return 0
        val elapsed = System.currentTimeMillis() - startTime
        // Bytes per second excluding the resume offset, e.g. 2,000,000 new bytes after 4,000 ms gives
        // 500,000.
        val received = currentBytes - (currentDumpFile?.seek?.toLong() ?: 0L)
        // For example, 2,000,000 new bytes after 4,000 ms gives 500,000; an elapsed time of 0
        // gives 0.
        return if (elapsed > 0) received * 1000 / elapsed else 0
    }

    private fun mkdirs(path: String) {
        try {
            // Existing paths are left as they are; failures are only printed.
            File(path).takeIf { !it.exists() }?.mkdirs()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ========== LiveData 事件 ==========

    private fun createProgressData() = FileDumpProgressData(
        currentDumpFile?.fileName, fileIndex, calculateSpeed(), currentBytes, totalBytes
    )

    /**
     * postValue lets these events be sent from the device or download thread; nothing is sent
     * while no view model is set.
     */
    private fun postStart() {
        viewModel?.FileStartLiveData?.postValue(createProgressData())
    }

    private fun postTransferring() {
        viewModel?.FileTransferringLiveData?.postValue(createProgressData())
    }

    private fun postEnd() {
        viewModel?.FileEndLiveData?.postValue(createProgressData())
    }

    /**
     * Reuses the progress fields and adds the conversion result.
     */
    private fun postConvert(success: Boolean) {
        val d = createProgressData()
        viewModel?.FileConvertLiveData?.postValue(
            FileConvertEvent(d.fileName, d.fileIndex, d.speed, d.currentBytes, d.totalBytes, success)
        )
    }
}
