/*
 * Runs FTP connect, list, download, upload and delete work on one background HandlerThread, and
 * reports results through the three callback interfaces. connectFtpClient must come first: it
 * creates the thread and Handler, then on that thread connects, logs in and switches to passive
 * binary mode. checkFilesOnServer fills serverPaths, mapping each requested key to a matching
 * server file name, and deleteFile and downloadFiles look names up there. The FTPClient, Handler
 * and thread are shared state; once releaseThread or disconnect clears handler, every later
 * handler?.post is skipped without a callback.
 */
package unnamed

import kotlin.Unit
import android.net.Network
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.pelrerex.libwifi.WifiTransmitManager
import okhttp3.internal.closeQuietly
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPReply
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Arrays
import java.util.Timer
import java.util.TimerTask

/**
 * 实现上传/下载等文件相关交互
 */
abstract class BaseFtpController : FtpUploader() {

    /**
     * onConnected is called after a successful login; onDisconnected is called after a failed
     * connect, a refused reply, a failed login, a setup exception or an explicit disconnect.
     */
    interface ConnectionCallback {
        fun onConnected()
        fun onDisconnected()
    }

    /**
     * Called from inside tasks posted to the FTP worker thread, so implementations that touch the
     * UI must switch threads themselves.
     */
    interface DownloadCallback {
        /** 开始下载 */
        fun onDownloadStart(keyName:String, filSize: Long)

        /** 下载过程中进度更新 */
        fun onProgressUpdate(keyName: String,curSize:Long, total: Long, progress: Float)

        /** 下载成功完成 */
        fun onDownloadComplete(keyName:String, filePath: String)

        /** 下载过程中出现错误 */
        fun onError(error: Exception, filePath: String)

    }
    /**
     * Called on the FTP worker thread; onProgress fires once for each buffer of up to 4096 bytes
     * written.
     */
    interface UploadCallback {
        /** 开始上传文件 */
        fun onStart(file: File)

        /**
         * 上传过程中更新进度
         * @param progress 上传进度百分比（0.0 ~ 1.0）
         * @param speed    当前上传速度，单位为 KB/s
         */
        fun onProgress(file: File, progress: Float, speed: Float)

        /** 上传成功完成 */
        fun onSuccess(file: File)

        /** 上传失败 */
        fun onFailure(file: File, reason: String?)
    }

    var connectionCallback: ConnectionCallback? = null

    var downloadCallback: DownloadCallback? = null

    //ftp线程
    private var workerThread: HandlerThread? = null
    /**
     * Bound to workerThread's looper; while it is null, every operation that posts through it does
     * nothing.
     */
    private var handler: Handler? = null
    /**
     * Created lazily on the worker thread and used there, except that disconnect and
     * checkFilesOnServer use it from the caller's thread.
     */
    private var ftpClient: FTPClient? = null
    private val logTag: String = "BaseFtpController"

    /** ftp文件下载参数配置*/
    var config: WifiTransmitManager.WifiConfig? = null

    /** 可下载列表的真实服务端路径, fileKey:serverPath  */
    private val serverPaths = hashMapOf<String, String>()

    /*** 文件传输速度 时间统计*/
    var curTime: Long = 0
    /**
     * Non-null while a download runs; its task adds one to curTime each second, so curTime counts
     * whole seconds since startTimer.
     */
    var writeTimer: Timer? = null

    /**
     * Opens no socket; connectFtpClient opens the control connection through FTPClient.
     */
    override fun createSocket(network: Network?) {

    }

    override fun createSocket(port: Int, network: Network?) {

    }

    /**
     * Returns at once, and the outcome is known only through connectionCallback. The surrounding
     * catch covers only creating the thread and Handler; the posted block runs later on the worker
     * thread, outside it.
     */
    override fun connectFtpClient() {
        try {
            // An existing thread and Handler are reused, so repeated calls queue onto the same
            // looper.
            if (workerThread == null) {
                workerThread = HandlerThread("WifiFtpThread").apply {
                    start()
                }
            }
            if (handler == null) {
                handler = Handler(workerThread!!.looper)
            }

            handler?.post {
                LogUtils.i(logTag,"ftp连接1:[${this.config!!.ftpHost}:${this.config!!.ftpPort}]")
                if (ftpClient == null) {
                    ftpClient = FTPClient()
                }
                val retryCount = 3
                // This pause comes before the first attempt, so no callback arrives until at least
                // 3 s after the task starts.
                Thread.sleep(3000)
                LogUtils.i(logTag,"ftp连接2:[${this.config!!.ftpHost}:${this.config!!.ftpPort}]")

                // 带重试的连接
                var attempt = 0
                // Up to three attempts, waiting 1 s then 2 s between them. An IOException on the
                // third attempt releases the thread and reports onDisconnected.
                while (attempt < retryCount) {
                    try {
                        // A successful connect leaves the loop; only IOException leads to a retry.
                        ftpClient!!.connect(config!!.ftpHost, config!!.ftpPort!!.toInt())
                        break
                    } catch (e: IOException) {
                        if (attempt == retryCount - 1) {
                            LogUtils.e(logTag,"ftp连接异常, e: ${e.message}")
                            // Clearing the client makes the next connectFtpClient call build a new
                            // FTPClient.
                            ftpClient = null
                            releaseThread()
                            connectionCallback?.onDisconnected()
                            return@post
                        }
                        attempt++
                        Thread.sleep(1000L * attempt)
                    }
                }

                // 检查连接响应码
                val replyCode = ftpClient!!.replyCode
                // A socket connect can still be refused by the server greeting; only a 2xx reply
                // counts as connected.
                if (!FTPReply.isPositiveCompletion(replyCode)) {
                    LogUtils.i(logTag,"ftp连接失败:$replyCode")
                    ftpClient?.disconnect()
                    ftpClient = null
                    releaseThread()
                    connectionCallback?.onDisconnected()
                    return@post
                }

                // 登录
                val loginSuccess = ftpClient!!.login(
                    config!!.ftpAccount,
                    config!!.ftpPwd
                )
                // Passive mode and binary type are set only after a good login; they govern the
                // later listFiles, retrieve and store calls, and binary mode keeps file bytes
                // unaltered.
                if (loginSuccess) {
                    ftpClient!!.enterLocalPassiveMode()
                    ftpClient!!.setFileType(FTP.BINARY_FILE_TYPE)
                }
                LogUtils.i(logTag,"ftp登录:$loginSuccess")
                if (loginSuccess) {
                    //登陆成功回调
                    connectionCallback?.onConnected()
                } else {
                    // A disconnect error is only printed, so the failure path still releases the
                    // thread and reports onDisconnected.
                    try { ftpClient?.disconnect() } catch (e: IOException) { e.printStackTrace() }
                    releaseThread()
                    connectionCallback?.onDisconnected()
                    ftpClient = null
                }
            }
        } catch (e: Exception) {
            releaseThread()
            connectionCallback?.onDisconnected()
            ftpClient = null
            LogUtils.e(logTag,"ftp连接登录异常, e: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Runs on the caller's thread. If ftpClient.disconnect throws IOException, releaseThread and
     * onDisconnected are skipped and ftpClient stays set.
     */
    fun disconnect() {
        try {
            if (ftpClient != null && ftpClient!!.isConnected) {
                ftpClient!!.disconnect()
            }
            // Queued posts are discarded here, so operations not yet started never run.
            releaseThread()
            connectionCallback?.onDisconnected()
            ftpClient = null
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes by the server name that checkFilesOnServer cached for fileData.fileName; a key never
     * matched there is only logged.
     */
    fun deleteFile(fileData: FileInfo) {
        handler?.post {
            try {
                val serverPath = this.serverPaths[fileData.fileName]
                val result = serverPath?.let {
                    ftpClient?.deleteFile(it)
                } ?: run {
                    Log.i(logTag, "服务端文件列表缓存数据不存在 ${fileData.fileName}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * localDir and localFileName are joined with no separator, so localDir must end with one, e.g.
     * "/sdcard/a/" plus "x.mp3". Any existing local file is deleted first, even when the server
     * lookup then fails.
     */
    fun downloadFiles(keyName:String,localDir: String, localFileName: String) {
        handler?.post {
            val localPath = "$localDir${localFileName}"
            try {
                // 1. 检查本地文件是否存在
                //先删除本地文件 再下载
                val localFile = File(localPath)
                if (localFile.exists()) {
                    localFile.delete()
                }
                // Returning here sends no callback at all.
                if (ftpClient == null) return@post

                //【校验文件真实有效性】

                // 2. 检查文件是否存在于服务端
                val fileInfo = Arrays.stream(ftpClient!!.listFiles()).filter({ it.name == serverPaths[keyName] }).findFirst()
                if (!fileInfo.isPresent) {
                    downloadCallback?.onError(IOException("未找到文件 $keyName, serverPath: ${serverPaths[keyName]}"), localPath)
                    return@post
                }

                //【开始下载文件】

                startTimer()
                // 3. 开始下载
                val fileSize = fileInfo.get().size.toLong()
                downloadCallback?.onDownloadStart(keyName,fileSize)
                LogUtils.i(logTag,"ftp开始下载:${serverPaths[keyName]}    ${fileInfo.get().size}","下载本地路径: $localPath")
                var totalBytesRead = 0L
                ftpClient!!.retrieveFileStream(serverPaths[keyName]).use { inputStream ->
                    FileOutputStream(localPath).use { outputStream ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead
                            // The last argument is bytes read divided by curTime, the whole
                            // seconds since startTimer: 524288 bytes after 2 s gives 262144 bytes
                            // per second. While curTime is still 0, the float division yields
                            // Infinity.
                            downloadCallback?.onProgressUpdate(keyName,totalBytesRead,fileSize,totalBytesRead.toFloat()/curTime)
                        }
                        // completePendingCommand reads the server's final reply for the transfer;
                        // false means the server did not confirm it, and this is reported through
                        // onError.
                        if (ftpClient?.completePendingCommand() == false) {
                            cancelTimer()
                            downloadCallback?.onError(IOException("文件传输未完成: $localPath"), localPath)
                            return@post
                        }
                    }
                }
                // The timer is also cancelled on the incomplete-transfer and exception paths; both
                // early returns before startTimer leave no timer running.
                cancelTimer()
                // 4. 下载成功完成
                downloadCallback?.onDownloadComplete(keyName,localPath)

            } catch (e: Exception) {
                // 捕获异常并通过回调传递信息
                cancelTimer()
                downloadCallback?.onError(e, localPath)
                LogUtils.e(logTag,"ftp下载出错:${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * The hex string is turned into text through HexUtil again for each file. Returns the first
     * server name that contains that text, ignoring case, and ends with the case-sensitive suffix
     * ".mp3"; null if none does.
     */
    private fun checkFileContain(mp3Info: String,files: Array<FTPFile>):String?{
        files.forEach { file ->
            if (file.name != null) {
                val mp3HexInfo = HexUtil.toUtf8(HexUtil.hex2ByteArray(mp3Info))
                if (file.name.contains(mp3HexInfo,true) && file.name.endsWith(".mp3")) {
                    return file.name
                }
            }
        }
        return null
    }

    /**
     * Runs synchronously on the calling thread, not the worker. With no client it reports an empty
     * list; an IOException from listFiles also ends with an empty list.
     */
    fun checkFilesOnServer(list: ArrayList<FileInfo>,callback : (ArrayList<FileInfo>)-> Unit) {
        val resultList = arrayListOf<FileInfo>()
        try {
            if (ftpClient == null) {
                callback.invoke(arrayListOf())
                return
            }
            val files = ftpClient!!.listFiles()

            for (file in list) {
                val name = file.fileName
                val result = checkFileContain(name,files!!)
                //文件存在添加 没有则不添加
                if (result!=null){
                    // Entries are only added or overwritten, never cleared, so keys matched in
                    // earlier calls stay usable by downloadFiles and deleteFile.
                    serverPaths[file.fileName] = result
                    resultList.add(file)
                }

            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        callback.invoke(resultList)
    }

    /**
     * Queued posts are removed before quitSafely, so only the task now running finishes. Posted
     * tasks call this on failure and still run to their own end.
     */
    fun releaseThread() {
        handler?.removeCallbacksAndMessages(null)
        handler = null

        workerThread?.quitSafely()
        workerThread = null
    }

    private fun cancelTimer(){
        writeTimer?.cancel()
        writeTimer = null
    }

    /**
     * Starts only when no timer exists, so a second call during a download keeps the running
     * count. The first tick comes after 1 s, then one every 1 s on the Timer's own thread.
     */
    private fun startTimer(){
        if (writeTimer==null){
            curTime = 0
            writeTimer = Timer()
            val task = object : TimerTask () {
                override fun run() {
                    curTime++
                }
            }
            writeTimer!!.schedule(task,1000,1000)
        }
    }

    /**
     * The local path is passed unchanged as the remote name to storeFileStream. If that returns
     * null, the !! on the first write throws and the catch reports onFailure.
     */
    override fun upload(file: File, listener: UploadCallback) {
        handler?.post {
            var outputStream: OutputStream? = null
            var inputStream: FileInputStream? = null

            try {
                inputStream = FileInputStream(file)

                // 打开远程文件输出流
                outputStream = ftpClient?.storeFileStream(file.path)

                val buffer = ByteArray(4096)
                var totalBytesRead = 0L
                val fileSize = file.length()
                val startTime = System.currentTimeMillis()
                listener.onStart(file)  // 上传开始回调

                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream!!.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead

                    // 计算进度和速度
                    val progress = totalBytesRead.toFloat() / fileSize
                    val elapsedTime = System.currentTimeMillis() - startTime
                    // Example: 2097152 bytes after 4000 ms gives 2048 KB / 4 s = 512 KB/s; an
                    // elapsed time of 0 ms reports 0.
                    val speed = if (elapsedTime > 0) {
                        (totalBytesRead / 1024f) / (elapsedTime / 1000f) // KB/s
                    } else 0f

                    // 每次循环都回调进度
                    listener.onProgress(file, progress, speed)  // 进度回调
                }

                // 完成数据传输
                outputStream!!.close() // the server sees the file's end only once its data stream closes
                // The server confirms the stored file only in this final reply, after the data
                // stream has closed.
                if (ftpClient!!.completePendingCommand()) {
                    listener.onSuccess(file)  // 上传成功回调
                } else {
                    listener.onFailure(file, "Complete command failed")  // 上传失败回调
                }
            } catch (e: Exception) {
                listener.onFailure(file, "Exception: ${e.message}")  // 上传失败回调
                e.printStackTrace()
            } finally {
                // 清理资源
                outputStream?.let { it.closeQuietly() }
                // Closes both streams on every path, including failures, and suppresses any close
                // errors.
                inputStream?.let { it.closeQuietly() }
            }
        }
    }
}
