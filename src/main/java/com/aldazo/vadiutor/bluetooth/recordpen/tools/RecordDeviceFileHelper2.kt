/*
 * Moves recorded files from a connected pen to local storage one at a time, and separately saves
 * live recording data to a file. Device callbacks become Messages on one HandlerThread, where a
 * single Handler callback runs the state machine: a list is set and checked, each file is streamed
 * into a _temp sibling, and each file end leads to the next until the queue is empty. The public
 * methods also read and change the queue, the current bean, the open stream and lastState. init
 * must run first to create the thread and handler. receiveRuntimeRecordData buffers live chunks
 * and stopRuntimeRecord writes them out.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileListBean
import com.aldazo.vadiutor.utils.OpusRuntimeConvert
import com.aldazo.vadiutor.utils.doTry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.FileDataListener
import unnamed.PenDataListener
import unnamed.PenFileCallback
import unnamed.checkPenFileBeanValid
import unnamed.fileNameToFile
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 录音笔文件数据传输
 */
object RecordDeviceFileHelper2 : PenFileCallback, PenDataListener {

    private const val TAG = "RecordDeviceFileHelper2"
    /**
     * Bundle keys under which file lists, raw chunks and single beans travel inside handler
     * messages.
     */
    const val DATA_FILE_LIST = "DATA_FILE_LIST"
    const val DATA_FILE_BYTES = "DATA_FILE_BYTES"
    const val DATA_FILE = "DATA_FILE"
    /**
     * Message ids for the handler state machine. lastState keeps the id of the last handled
     * message, so these values also decide the branches in MSG_REQUEST_FILE_DATA and
     * onFileDataReceived.
     */
    private const val MSG_LIST_START = 0x03e9
    private const val MSG_LIST_FAIL = 0x03ea
    private const val MSG_LIST_END = 0x03eb
    private const val MSG_SET_FILE_LIST = 0x044d
    private const val MSG_CHECK_FILES = 0x044e
    private const val MSG_START_TRANSFER = 0x044f
    private const val MSG_TRANSFER_DATA = 0x0450
    private const val MSG_TRANSFER_END = 0x0451
    private const val MSG_TRANSFER_ERROR = 0x0452
    private const val MSG_NEXT_FILE = 0x0453
    private const val MSG_TRANSFER_FAIL = 0x0454
    private const val MSG_REQUEST_FILE_DATA = 0x0455
    private const val MSG_RESERVED_1110 = 0x0456
    private const val MSG_RESERVED_2001 = 0x07d1
    private const val MSG_RESERVED_2002 = 0x07d2
    private const val MSG_RESERVED_2003 = 0x07d3

    /**
     * Values of state: STATE_TRANSFER while files move, STATE_PAUSING after pauseFileData,
     * STATE_NORMAL when idle. getFileListData compares state against the literals 0 and 1, so
     * these numbers must stay in step with it.
     */
    const val STATE_TRANSFER = 0
    const val STATE_PAUSING = 1
    const val STATE_NORMAL = -1
    @JvmField
    var mFileDataListener: FileDataListener? = null
    /**
     * Created once in init and started once in initHandler. Every handler message runs on its
     * looper, one at a time.
     */
    private var handlerThread: HandlerThread? = null
    internal var handler: Handler? = null
    /**
     * Template whose what is MSG_TRANSFER_DATA. onFileDataReceived copies it for each chunk, so
     * the frequent data messages need no further setup.
     */
    private var messageTemplate: Message? = null
    @JvmField
    val SEPARATOR: String = File.separator

    /**
     * Open stream to the current file's _temp sibling, or null when no file is being written.
     * MSG_REQUEST_FILE_DATA treats a non-null value as busy and schedules no start.
     */
    @Volatile
    private var outStream: FileOutputStream? = null
    /**
     * Beans collected by MSG_LIST_START messages. They stay here until MSG_LIST_END hands them to
     * mFileListCallback or MSG_LIST_FAIL drops them.
     */
    @Volatile
    private var mPendingFileList: ArrayList<PenFileBean>? = null
    /**
     * Queue of files still to transfer, head first. initFileBean removes the head, so the file in
     * progress lives only in mPenFileBean.
     */
    @Volatile
    internal var handleList: ArrayList<PenFileBean>? = null
    /**
     * File now being transferred, or null between files. releaseFileBean clears it at each file
     * end.
     */
    @Volatile
    var mPenFileBean: PenFileBean? = null
    /**
     * Per-device folder for received files, ending with a separator. createDeviceOfflineDir sets
     * it; when it is empty, checkFileParentPath builds it from RecordPenManager.identify.
     */
    @JvmField
    var offlinePath: String? = null
    @JvmField
    var OFFLINE = "OfflineFile"
    @JvmField
    var defaultPath: String? = null
    @JvmField
    var transAudioPath: String? = null
    @JvmField
    var ExportMacAddress = "/ExportMacAddress"
    @JvmField
    var APP = "APPMacAddress"
    /**
     * Invoked on the handler thread with the device file list when MSG_LIST_END or MSG_LIST_FAIL
     * arrives.
     */
    var mFileListCallback: ((PenFileListBean) -> Job)? = null
    /**
     * Invoked from MSG_TRANSFER_END with a fixed key, the bean that just finished and false.
     */
    var mFileDataCallback: ((String, PenBean?, Boolean) -> Unit)? = null

    /** 分享相关 */
    @JvmField
    var shareTempPath: String? = null
    /**
     * Bytes received for the current file. Together with totalSize it gives the percent in
     * MSG_TRANSFER_DATA. MSG_START_TRANSFER and releaseFileBean reset it.
     */
    private var transferredSize = 0
    /**
     * Expected size of the current file. initFileBean takes it from the bean, and
     * lxChangeSbcFileSize can update it.
     */
    @Volatile
    private var totalSize = 0
    /**
     * Id of the last message the handler processed, or STATE_NORMAL after releaseFileBean.
     * onFileDataReceived drops chunks unless it is MSG_START_TRANSFER or MSG_TRANSFER_DATA.
     */
    private var lastState = STATE_NORMAL
    /**
     * Time of the first chunk of the current file, 0 until one arrives. The speed is measured from
     * it.
     */
    private var startTime: Long = 0

    /** 当前状态 */
    @Volatile
    @JvmStatic
    var state = STATE_NORMAL

    /** 检测后待处理的文件数 */
    @Volatile
    @JvmStatic
    var initHandleListCount = 0

    /** [initHandleListCount] for the Kotlin callers that ask for it as a call. */
    @JvmName("initHandleListCountOf")
    fun getInitHandleListCount(): Int = initHandleListCount

    /**
     * Values of convertAudioState. convertSuffix maps only AAC to .aac. checkOpusBareMp3Rate gives
     * a positive rate only for the two OPUS_BARE values, and a positive rate switches writes to
     * OpusRuntimeConvert.
     */
    const val MP3 = 0
    const val OPUS_MP3 = 1
    const val SBC_MP3 = 2
    const val AAC = 3
    const val OPUS_BARE_MP3 = 4
    const val OPUS_BARE_MP3_20 = 5

    /** 录音笔开始时进度信息 */
    const val STATUS_START = 0
    /**
     * Status codes used by the device callbacks and by the conversion helpers' result callbacks.
     * stopRuntimeRecord reports success for a helper result only when it is STATUS_END.
     */
    const val STATUS_FAIL = 1
    const val STATUS_END = 2

    /** 传输音频类型, 0: mp3, 1: opus -> mp3, 2: sbc -> mp3 */
    internal var convertAudioState = 0

    /** 当前文件是否在接收数据 */
    @Volatile
    private var isRecording = false

    /** OTA 文件临时目录 */
    @JvmField
    var otaTempPath: String? = null

    /**
     * Gates pause and resume: without a connection both do nothing.
     */
    private fun checkConnected(): Boolean {
        return RecordPenManager.inst.isConnected()
    }

    /**
     * 确保文件父路径存在
     */
    private fun checkFileParentPath() {
        // Builds the path only when none is set, then strips every U+0001 character. For example,
        // defaultPath "/x/" and identify "ab" give "/x/OfflineFile/ab/".
        if (offlinePath.isNullOrEmpty()) {
            offlinePath =
                "$defaultPath$OFFLINE$SEPARATOR${RecordPenManager.identify}$SEPARATOR"
            offlinePath = offlinePath?.replace("\u0001", "");
        }
        val offlineDir = File(offlinePath?:"")
        // A plain file sitting at the folder path is deleted first, so that mkdirs can create the
        // directory.
        if (!offlineDir.isDirectory) {
            offlineDir.delete()
        }
        if (!offlineDir.exists()) {
            offlineDir.mkdirs()
        }
    }

    /**
     * 检测文件是否有效
     */
    @Synchronized
    private fun checkFiles(cq: (invalidList: ArrayList<PenFileBean>, validList: ArrayList<PenFileBean>) -> Unit) {
        // Walks handleList by index. A valid bean, for which checkPenFileBeanValid returns null,
        // advances i. An invalid one is removed in place, so i already points at its successor.
        // Each removal waits 500 ms and then passes the bean to RecordPenManager.deleteFile.
        val invalidList = ArrayList<PenFileBean>()
        if (handleList.isNullOrEmpty()) {
            cq.invoke(invalidList, ArrayList())
            return
        }
        var i = 0
        while (i < handleList!!.size) {
            val penFileBean = handleList!![i]
            val result = penFileBean.checkPenFileBeanValid(convertSuffix(convertAudioState))
            if (result == null) {
                i++
                continue
            }
            //文件无效
            try {
                Thread.sleep(500)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val removedItem = handleList?.removeAt(i) ?: return
            RecordPenManager.deleteFile(removedItem)
            invalidList.add(removedItem)
        }
        // Holds the left name of the last comparison, only for the error log below.
        var sortingName = ""
        try {
            handleList?.run {
                if (size > 1) {
                    // Sorts by file name as plain strings, with null treated as empty. For
                    // example, "a10", "b", "a2" become "a10", "a2", "b".
                    sortWith { o1: PenFileBean, o2: PenFileBean ->
                        sortingName = o1.fileName ?: ""
                        (o1.fileName ?: "").compareTo(o2.fileName ?: "")
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.e(
                "APP",
                "RecordDeviceFileHelper2.checkFiles[${handleList?.size}, ${sortingName}] ---> e: ${e.message}"
            )
            e.printStackTrace()
        }
        // The valid list handed over is handleList itself, not a copy.
        cq.invoke(invalidList, handleList!!)
    }

    /**
     * Positive results mark the bare-opus modes and are passed to OpusRuntimeConvert.process. -1
     * means chunks are written to the file as received.
     */
    private fun checkOpusBareMp3Rate(i: Int): Int {
        return when (i) {
            OPUS_BARE_MP3 -> 40
            OPUS_BARE_MP3_20 -> 20
            else -> -1
        }
    }

    /** 初始化文件IO */
    private fun initFileBean(): File? {
        // Takes the queue head when no file is current, and returns null only when both are empty.
        // The bean's size must be set, since it is read with !! into totalSize. seek is reset to
        // 0.
        if (mPenFileBean == null) {
            if (handleList.isNullOrEmpty()) {
                return null
            }
            mPenFileBean = handleList!!.removeAt(0)
        }
        val fileHandingPath = mPenFileBean?.fileName?.fileNameToFile(
            RecordPenManager.identify,
            convertSuffix(convertAudioState)
        )
        mPenFileBean!!.seek = 0
        totalSize = mPenFileBean!!.size!!

        return fileHandingPath
    }

    /** 初始化Handler */
    private fun initHandler() {
        // Runs only once: the check on handler keeps a second call from starting the thread again,
        // which a Thread rejects. handlerThread must already exist, which init ensures.
        if (handler != null) return
        handlerThread!!.start()
        val looper = handlerThread!!.looper
        // Every case below runs on the handler thread in arrival order. Returning false only marks
        // the message as not consumed, and the plain Handler has no further handling. Early
        // returns skip the lastState assignment at the end, so the cases that want it updated set
        // it themselves.
        handler = Handler(looper) {
            // Data chunks are left out of the log because each file brings many of them.
            if (it.what != MSG_TRANSFER_DATA) {
                Log.e(
                    TAG,
                    "mHandler.msg --->  what: ${it.what}    mLastState: $lastState    state: $state"
                )
            }
            when (it.what) {
                // 接收文件到录音笔的列表
                MSG_LIST_START -> {
                    val penFileBean = it.data.getParcelable<PenFileBean>(DATA_FILE)
                    // A start message without a bean adds nothing but still updates lastState.
                    if (penFileBean == null) {
                        lastState = it.what
                        return@Handler false
                    }
                    if (mPendingFileList == null) {
                        mPendingFileList = ArrayList()
                    }
                    mPendingFileList?.add(penFileBean)
                }
                // 接收文件的列表失败时, 丢弃前面接收的文件
                MSG_LIST_FAIL -> {
                    // obj carries the address placed there by onFileListStatusReceived. The
                    // callback gets a list bean built from that address alone, without the pending
                    // beans.
                    mFileListCallback?.invoke(PenFileListBean(it.obj as String))
                    mPendingFileList?.clear()
                    mPendingFileList = null
                }
                // 文件传输列表结束
                MSG_LIST_END -> {
                    // Without an address nothing is reported, and the pending beans are kept for a
                    // later end message.
                    if (it.obj != null) {
                        val list = PenFileListBean(it.obj as String)
                        if (mPendingFileList != null) {
                            list.addAll(mPendingFileList!!)
                        }
                        mFileListCallback?.invoke(list)
                        mPendingFileList?.clear()
                        mPendingFileList = null
                    }
                }
                // 保存待传输列表, 并检测文件有效性
                MSG_SET_FILE_LIST -> {
                    // Replaces the queue wholesale, then queues the check. Because both run on the
                    // same looper, the check starts only after this message returns.
                    handleList = it.data.getParcelableArrayList<PenFileBean>(DATA_FILE_LIST)!!
                    val message = handler!!.obtainMessage(MSG_CHECK_FILES)
                    handler?.sendMessage(message)
                }
                // 检测文件有效性
                MSG_CHECK_FILES -> {
                    // Only the count of valid files is kept here. The invalid list is not used.
                    checkFiles { list, handler ->
                        initHandleListCount = handler.size
                    }
                }
                // 传输具体某个文件
                MSG_START_TRANSFER -> {
                    state = STATE_TRANSFER
                    transferredSize = 0
                    // With nothing queued or current, the chain END, NEXT_FILE, TRANSFER_FAIL runs
                    // and leaves state at STATE_NORMAL.
                    if (handleList.isNullOrEmpty() && mPenFileBean == null) {
                        lastState = it.what
                        handler?.sendEmptyMessage(MSG_TRANSFER_END)
                        return@Handler false
                    } else {
                        // A file is started only when both the target path and the _temp stream
                        // exist. Otherwise the run ends through MSG_TRANSFER_FAIL.
                        val fileHandingPath = initFileBean()
                        fileHandingPath?.let { path -> initStream(path) }
                        if (fileHandingPath != null && outStream != null) {

                            CoroutineScope(Dispatchers.Main).launch { notifyStatusZero() }
                            isRecording = true
                            // Asks the device to begin sending this file. Its chunks then come
                            // back through onFileDataReceived.
                            RecordPenManager.startFileData(mPenFileBean!!, null)
                        } else {
                            handler?.sendEmptyMessage(MSG_TRANSFER_FAIL)
                        }
                    }
                }
                // 数据传输
                MSG_TRANSFER_DATA -> {
                    // Chunks that arrive while no file is receiving data are dropped.
                    if (!isRecording) {
                        return@Handler false
                    }
                    outStream?.run {
                        if (startTime == 0L) {
                            startTime = System.currentTimeMillis()
                        }
                        val penFileBytes = it.data.getByteArray(DATA_FILE_BYTES)
                        if (penFileBytes != null) {
                            transferredSize += penFileBytes.size
                            try {
                                // Bare-opus modes hand each chunk, together with the stream, to
                                // OpusRuntimeConvert.process. Other modes append the raw bytes.
                                val bareMp3Rate =
                                    checkOpusBareMp3Rate(convertAudioState)
                                if (bareMp3Rate > 0) {
                                    OpusRuntimeConvert.process(
                                        this,
                                        penFileBytes,
                                        bareMp3Rate
                                    ) {
                                    }
                                } else {
                                    write(penFileBytes)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Percent of the expected size. For example, 2500 of 10000 bytes gives
                            // 25.0.
                            val progress: Float = transferredSize * 100f / totalSize

                            //计算传输速度
                            val duration = System.currentTimeMillis() - startTime
                            // Speed in bytes per millisecond since the first chunk. For example,
                            // 2500 bytes over 500 ms gives 5.0.
                            val sp = transferredSize.toFloat() / duration

                            CoroutineScope(Dispatchers.Main).launch { notifyProgressAndSpeed(progress, sp) }
                        }
                    }
                }
                // 停止当前文件的传输, 进入下一个文件
                MSG_TRANSFER_END -> {
                    // Bare-opus modes release the decoder set up in initStream before the stream
                    // is closed.
                    val bareMp3Rate = checkOpusBareMp3Rate(convertAudioState)
                    if (bareMp3Rate > 0) {
                        OpusRuntimeConvert.destroyDecoder()
                    }
                    isRecording = false
                    // Closing and nulling outStream here is what lets MSG_REQUEST_FILE_DATA
                    // schedule later starts again.
                    releaseStream()
                    CoroutineScope(Dispatchers.Main).launch { notifyStatusOne() }
                    mFileDataCallback?.invoke(
                        "RECORD_PEN_SET_START_FILE_DATA",
                        mPenFileBean,
                        false
                    )
                    // releaseFileBean sets lastState to STATE_NORMAL, but the assignment after the
                    // when overwrites it with MSG_TRANSFER_END.
                    releaseFileBean()
                    handler?.sendEmptyMessage(MSG_NEXT_FILE)
                }
                // 文件数据接收结束
                MSG_TRANSFER_ERROR -> {
                    val bareMp3Rate = checkOpusBareMp3Rate(convertAudioState)
                    if (bareMp3Rate > 0) {
                        OpusRuntimeConvert.destroyDecoder()
                    }
                    isRecording = false
                    releaseStream()
                    // Unlike MSG_TRANSFER_END, this keeps the bean and posts no next file. What
                    // follows is left to processFileEnd on the default dispatcher.
                    CoroutineScope(Dispatchers.Default).launch { processFileEnd() }
                }
                // 传输下一个文件
                MSG_NEXT_FILE -> {
                    if (!handleList.isNullOrEmpty()) {
                        // Starts the next file after one second. An empty queue ends the run
                        // instead.
                        handler?.sendEmptyMessageDelayed(MSG_START_TRANSFER, 1000)
                    } else {
                        handler?.sendEmptyMessage(MSG_TRANSFER_FAIL)
                    }
                }
                // 没有可继续传输的文件
                MSG_TRANSFER_FAIL -> {
                    // Ends the whole run: later chunks are ignored and isNotRunning reports true.
                    isRecording = false
                    state = STATE_NORMAL
                    CoroutineScope(Dispatchers.Main).launch { notifyCompleted() }
                }
                // 请求某个特定文件数据
                MSG_REQUEST_FILE_DATA -> {
                    // Updates or inserts the requested bean in the queue, then may schedule a
                    // start. A name already queued only takes the new size. A new name is inserted
                    // at the position carried in obj, which is the offset given to getFileData.
                    val fileBean = it.data.getParcelable<PenFileBean>(DATA_FILE)
                    val index: Int? = handleList?.indexOfFirst { penFileBean ->
                        penFileBean.fileName == fileBean?.fileName
                    }
                    // When the queue was null the lookup gives a null index, so the bean goes into
                    // the new empty list at position obj.
                    if (handleList == null) {
                        handleList = ArrayList()
                    }

                    if (index != null && index != -1) {
                        handleList!![index].size = fileBean?.size
                    } else {
                        handleList?.add(it.obj as Int, fileBean!!)
                    }

                    // 处于暂停或正在写入文件时, 不处理
                    if (state == STATE_PAUSING || outStream != null) {
                        lastState = it.what
                        return@Handler false
                    }

                    // Starts are debounced: pending MSG_START_TRANSFER messages are removed before
                    // a new one is posted, leaving one start 500 ms after the latest request.
                    // After transfer or list messages a start is posted only when no file is
                    // current. After FAIL, CHECK_FILES or another request it is always posted.
                    // Other values, such as STATE_NORMAL or MSG_SET_FILE_LIST, post nothing.
                    when (lastState) {
                        MSG_START_TRANSFER, MSG_TRANSFER_DATA, MSG_TRANSFER_END, MSG_TRANSFER_ERROR,
                        MSG_NEXT_FILE, MSG_LIST_START, MSG_LIST_FAIL, MSG_LIST_END -> {
                            if (mPenFileBean == null && state != STATE_PAUSING) {
                                handler?.removeMessages(MSG_START_TRANSFER)
                                handler?.sendEmptyMessageDelayed(MSG_START_TRANSFER, 500)
                            }
                        }

                        MSG_TRANSFER_FAIL, MSG_CHECK_FILES, MSG_REQUEST_FILE_DATA -> {
                            handler?.removeMessages(MSG_START_TRANSFER)
                            handler?.sendEmptyMessageDelayed(MSG_START_TRANSFER, 500)
                        }
                    }
                }
            }
            lastState = it.what
            true
        }
    }

    /**
     * 添加录音文件数据流
     */
    private fun initStream(fileHandingPath: File) {
        // Does nothing while a stream is already open. Data goes to a sibling with _temp before
        // the suffix: "/d/rec.mp3" writes to "/d/rec_temp.mp3", and the final path is only created
        // empty. A failure before the stream opens leaves outStream null, which MSG_START_TRANSFER
        // turns into MSG_TRANSFER_FAIL.
        if (outStream == null) {
            try {
                checkFileParentPath()
                if (!fileHandingPath.exists()) {
                    fileHandingPath.createNewFile()
                }

                val cacheFile = File(
                    fileHandingPath.path.replace(
                        convertSuffix(convertAudioState),
                        "_temp${convertSuffix(convertAudioState)}"
                    )
                )
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile()
                }
                outStream = FileOutputStream(cacheFile.path)

                val bareMp3Rate = checkOpusBareMp3Rate(convertAudioState)
                if (bareMp3Rate > 0) {
                    OpusRuntimeConvert.init(16000, 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 是否未在传输中
     */
    @JvmStatic
    fun isNotRunning(): Boolean {
        // True when nothing is queued or current, and also whenever state is STATE_NORMAL or
        // STATE_PAUSING, even with files left.
        return (handleList.isNullOrEmpty() && (mPenFileBean == null)) ||
                state == STATE_NORMAL || state == STATE_PAUSING
    }

    /**
     * 修改 sbc 文件长度
     */
    fun lxChangeSbcFileSize(name: String?, newLen: Int?) {
        // Ignores null names and sizes of 0 or less. Only the first queued bean with the name is
        // changed. When the name is the current file, totalSize changes too, so the progress
        // percent uses the new length.
        if (name == null || newLen == null || newLen <= 0) return
        doTry {
            handleList?.run {
                for (index in indices) {
                    if (get(index).fileName == name) {
                        get(index).size = newLen
                        break
                    }
                }
            }

            if (mPenFileBean != null && mPenFileBean!!.fileName == name) {
                mPenFileBean!!.size = newLen
                totalSize = newLen
            }
        }
    }

    /**
     * 创建多级目录
     */
    private fun mkdirs(path: String) {
        // Failures are swallowed, so the caller learns nothing if the folder could not be made.
        try {
            val dirFile = File(path)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 接收来自另一个途径来回调的录音流数据
     */
    @JvmStatic
    @Synchronized
    fun receiveRuntimeRecordData(byteArray: ByteArray) {
        // Shares the object lock with takeRuntimeStream, so a chunk never lands in a buffer that
        // has just been handed off. The first chunk after a hand-off creates a new buffer with 50
        // MiB initial capacity (52,428,800 bytes), which still grows if more data arrives.
        try {
            if (runtimeStream == null) {
                runtimeStream = ByteArrayOutputStream(50 * 1024 * 1024)
                runtimeDataCount = 0
                AppLog.i("opus2mp3", "开始获取录音实时数据, Stream init. ${runtimeStream?.hashCode()}")
            }
            runtimeStream?.write(byteArray)
            runtimeDataCount++
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 接收来自另一个途径来回调的录音流数据
     */
    @JvmStatic
    fun receiveRuntimeRecordDataLYDL(byteArray: ByteArray) {
    }

    /** 停止转换释置. 等待下次开始转换 */
    fun releaseFileBean() {
        // Leaves the stream alone. Callers close it with releaseStream first, as MSG_TRANSFER_END
        // does.
        mPenFileBean = null
        transferredSize = 0
        totalSize = 0
        lastState = STATE_NORMAL
        startTime = 0
    }

    /** 消化流数据, 并置空以等待下次开始 */
    fun releaseStream() {
        // Flushes and closes the _temp stream, then nulls it. With no stream open it does nothing.
        if (outStream != null) {
            outStream!!.flush()
            outStream!!.close()
            outStream = null
        }
    }

    /**
     * 实时录音数据缓存
     */
    @Volatile
    private var runtimeStream: ByteArrayOutputStream? = null
    /**
     * Number of chunks appended to runtimeStream since it was created. It is reset whenever the
     * buffer is taken or cleared.
     */
    @Volatile
    private var runtimeDataCount = 0
    /**
     * Bean whose live recording stopRuntimeRecord is saving. While it is set, getFileListData
     * removes the entry with the same name from device lists.
     */
    @Volatile
    @JvmStatic
    var currentRuntimeHandingFile: PenFileBean? = null

    /**
     * 结束当前录音的数据，并生成文件路径，之后通过 callback 的 File 变量获得
     */
    @JvmStatic
    fun stopRuntimeRecord(
        penFileBean: PenFileBean?,
        @Suppress("unused") autoRestartRecord: Boolean,
        call: ((success: Boolean, runtimeFile: File?, currentFile: PenFileBean?) -> Unit)? = null,
    ) {
        // Runs on the default dispatcher and reports through call on the main dispatcher. It
        // reports failure when there is no buffer, or when the bean is null, in which case the
        // buffer is discarded. The buffer is accepted only when it holds at least size times
        // getCompleteDeterminedRatio bytes: for size 10000 and 0.9 that is 9000 bytes.
        CoroutineScope(Dispatchers.Default).launch {
            if (runtimeStream == null) {
                withContext(Dispatchers.Main) {
                    call?.invoke(false, null, penFileBean)
                }
                return@launch
            }
            if (penFileBean == null) {
                takeRuntimeStream()?.close()
                withContext(Dispatchers.Main) {
                    call?.invoke(false, null, penFileBean)
                }
                return@launch
            }
            try {
                var runtimeFile: File? = null
                val size = penFileBean.size
                // Takes the buffer out under the lock, so chunks arriving from now on start a new
                // one.
                val stream = takeRuntimeStream()
                AppLog.i("opus2mp3", "停止获取录音实时数据, 当前 Stream.size=${stream?.size()}  /  指令返回数据大小=${size}")
                if (size != null
                    && stream != null && stream.size() >= size * getCompleteDeterminedRatio()
                ) {
                    currentRuntimeHandingFile = penFileBean
                    val path =
                        "$defaultPath$OFFLINE$SEPARATOR${RecordPenManager.identify}$SEPARATOR"
                    val offlineDir = File(path)
                    if (!offlineDir.exists()) {
                        offlineDir.mkdirs()
                    }
                    // The buffer is written to the final file name, not to a _temp sibling, and
                    // replaces whatever that file held before.
                    runtimeFile = penFileBean.fileName?.fileNameToFile(
                        RecordPenManager.identify,
                        convertSuffix(getConvertAudioState())
                    )
                    if (runtimeFile != null) {
                        if (!runtimeFile.exists()) {
                            runtimeFile.createNewFile()
                        }
                        FileOutputStream(runtimeFile).use { fos ->
                            stream.writeTo(fos)
                            fos.flush()
                        }
                    }

                    AppLog.i(
                        "opus2mp3",
                        "runtime audio data comply with the rules ---> resultSize: ${penFileBean.size}, fileLen: ${runtimeFile?.length()}"
                    )
                    stream.close()
                    if (runtimeFile == null) {
                        withContext(Dispatchers.Main) {
                            call?.invoke(false, null, penFileBean)
                        }
                        return@launch
                    }
                    penFileBean.path = runtimeFile!!.path
                    // OPUS_MP3 and SBC_MP3 report once their helper calls back. Every other mode
                    // reports success at once with the written file.
                    when (getConvertAudioState()) {
                        OPUS_MP3 -> {
                            AppLog.i("opus2mp3", "--------------- 开始处理 opus 数据 ---------------")
                            handleOpus2Mp3(runtimeFile!!.path) { result ->
                                currentRuntimeHandingFile = null
                                AppLog.i("opus2mp3", "--------------- 处理 opus 数据完毕 ---------------")
                                CoroutineScope(Dispatchers.Main).launch {
                                    call?.invoke(result == STATUS_END, runtimeFile, penFileBean)
                                }
                            }
                        }
                        SBC_MP3 -> {
                            handleSbc2Mp3(runtimeFile!!.path) { result ->
                                currentRuntimeHandingFile = null
                                CoroutineScope(Dispatchers.Main).launch {
                                    call?.invoke(result == STATUS_END, runtimeFile, penFileBean)
                                }
                            }
                        }

                        OPUS_BARE_MP3_20, OPUS_BARE_MP3 -> {
                            currentRuntimeHandingFile = null
                            withContext(Dispatchers.Main) {
                                call?.invoke(true, runtimeFile, penFileBean)
                            }
                        }

                        else -> {
                            currentRuntimeHandingFile = null
                            withContext(Dispatchers.Main) {
                                call?.invoke(true, runtimeFile, penFileBean)
                            }
                        }
                    }
                    return@launch
                }
                // Too little data: the buffer is dropped and failure is reported. runtimeFile is
                // still null on this path.
                AppLog.i(
                    "opus2mp3",
                    "runtime audio data is not comply with the rules ---> resultSize: ${penFileBean.size}, fileLen: ${runtimeFile?.length()}"
                )
                stream?.close()
                withContext(Dispatchers.Main) {
                    call?.invoke(false, runtimeFile, penFileBean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                currentRuntimeHandingFile = null
                withContext(Dispatchers.Main) {
                    call?.invoke(false, null, penFileBean)
                }
            }
        }
    }

    /**
     * Hands the buffer to the caller and resets the shared fields in one locked step. It returns
     * null when nothing was buffered.
     */
    @JvmStatic
    @Synchronized
    private fun takeRuntimeStream(): ByteArrayOutputStream? {
        val stream = runtimeStream
        runtimeStream = null
        runtimeDataCount = 0
        return stream
    }

    /**
     * Reports STATUS_END from the default dispatcher.
     */
    private fun handleOpus2Mp3(path: String, op: ((Int) -> Unit)? = null) {
        CoroutineScope(Dispatchers.Default).launch {
            runCatching {
                val resultFileName = path.replace(".opus", ".mp3")
                AppLog.i("opus2mp3", "------ handleOpus2Mp3 complete. path: $resultFileName")
                val state = STATUS_END
                // op returns Unit, which is non-null, so the Elvis branch runs handleFileEnd only
                // when no op was given.
                op?.invoke(state) ?: handleFileEnd(state)
            }
        }
    }

    /**
     * Reports STATUS_END when the file at path exists and STATUS_FAIL otherwise.
     */
    private fun handlePcm2Mp3(path: String, op: ((Int) -> Unit)? = null) {
        CoroutineScope(Dispatchers.Default).launch {
            runCatching {
                val state = if (File(path).exists()) STATUS_END else STATUS_FAIL
                op?.invoke(state) ?: handleFileEnd(state)
            }
        }
    }

    /**
     * Finds the received _temp data and the .sbc name from either form of path: "/d/a_temp.mp3"
     * and "/d/a.mp3" both rename "/d/a_temp.mp3" to "/d/a.sbc". An older .sbc is deleted first so
     * the rename target is free. The .sbc is deleted again after AudioConverter.convertSbc2Mp3
     * reports.
     */
    internal fun handleSbc2Mp3(path: String, op: ((Int) -> Unit)? = null) {
        val sbcFile: File
        val sbcFilePath: String
        when {
            path.contains("_temp") -> {
                sbcFile = File(path)
                sbcFilePath = path.replace("_temp.mp3", ".sbc")
            }
            else -> {
                sbcFile = File(path.replace(".mp3", "_temp.mp3"))
                sbcFilePath = path.replace(".mp3", ".sbc")
            }
        }
        val targetFile = File(sbcFilePath)
        if (targetFile.exists()) {
            targetFile.delete()
        }
        sbcFile.renameTo(targetFile)

        AudioConverter.convertSbc2Mp3(targetFile.path) {
            val state = if (it) {
                STATUS_END
            } else {
                STATUS_FAIL
            }
            if (targetFile.exists()) {
                targetFile.delete()
            }
            op?.invoke(state) ?: handleFileEnd(state)
        }
    }

    // 文件转码结束后的消息处理
    internal fun handleFileEnd(state: Int) {
        // Drops any live-recording buffer. Then, on the IO dispatcher, it posts MSG_NEXT_FILE only
        // when no file is receiving data and work remains.
        clearRuntimeData()
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                if (!isRecording && !(handleList.isNullOrEmpty() && mPenFileBean == null)) {
                    handler?.sendEmptyMessage(MSG_NEXT_FILE)
                }
            }
        }
    }

    /**
     * 查询本地离线文件
     */
    fun checkLocalFile(penFileBean: PenFileBean, identify: String): Boolean {

        // A match counts as complete when its length is at least the bean size times
        // completeDeterminedRatio; size 1000 and 0.9 need 900 bytes. A missing folder, no match or
        // an exception gives false. The bean's name and size must be set, since both are read with
        // !!.
        val path = "$defaultPath$OFFLINE$SEPARATOR${identify}$SEPARATOR"
        val parent = File(path)
        Log.e("testtest", "checkLocalFile parent -> ${parent.path}, ${parent.exists()}, ${parent.isDirectory}, ${parent.length()}, ${parent.list()?.size}")
        if (!parent.exists()) {
            return false
        }
        try {
            val fillArray = parent.listFiles() ?: return false
            ///可能不同格式, 查不到
            var target: File? = null
            val expectedName = penFileBean.fileName!!.fileNameToFile(identify, convertSuffix(convertAudioState))?.nameWithoutExtension
            for (f in fillArray) {
                // Matching compares names without extension, case-insensitively, so any extension
                // counts and the first listed match wins.
                if (expectedName != null && f.nameWithoutExtension.equals(expectedName, true)) {
                    target = f
                    break
                }
            }
            if (target == null) {
                return false
            }
            Log.e("testtest", "=====>>> path: ${target.path}, exists: ${target.exists()}, fileLen: ${target.length()}, beanSize: ${penFileBean.size}")
            if (target.exists()
                && target.length() >= penFileBean.size!! * completeDeterminedRatio
            ) {
                return true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.e("testtest", "checkLocalFile ex: ${e.message}")
        }
        return false
    }

    /** 清除实时录音数据缓存 */
    @JvmStatic
    fun clearRuntimeData() {
        // Closes and drops the live buffer and resets its chunk count.
        if (runtimeStream != null) {
            runtimeStream?.close()
        }
        runtimeStream = null
        runtimeDataCount = 0
    }

    /**
     * Returns at once when no folder is known. Otherwise the deletion runs later on the IO
     * dispatcher and removes every entry whose path contains _temp.
     */
    fun clearDeviceTempFile() {
        if (offlinePath.isNullOrEmpty()) return
        val tempDir = File(offlinePath!!)
        if (!tempDir.exists() || !tempDir.isDirectory) return

        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                tempDir.listFiles()?.forEach {
                    if (it.path.contains("_temp")) {
                        it.delete()
                    }
                }
            }
        }
    }

    /**
     * 判断文件名后缀
     */
    fun convertSuffix(state: Int): String {
        // Every value except AAC, unknown ones included, yields .mp3, so the bare-opus modes also
        // write .mp3 files.
        return when (state) {
            MP3, OPUS_MP3, SBC_MP3 -> ".mp3"
            AAC -> ".aac"
            else -> ".mp3"
        }
    }

    /**
     * 创建录音缓存文件夹
     */
    private fun createCacheRootDir(ctx: Context) {
        // Uses the app's external files folder when the platform returns one, and a fixed fallback
        // path otherwise, always ending with a separator. The share and audio folders are made
        // below it, and the share folder is emptied. Any exception is swallowed, which can leave
        // defaultPath unset.
        try {
            defaultPath = if (ctx.getExternalFilesDir(null) != null && !ctx.getExternalFilesDir(null)?.path.isNullOrEmpty()) {
                "${ctx.getExternalFilesDir(null)!!.path}$SEPARATOR"
            } else "/storage/emulated/0/Android/data/com.aldazo.vadiutor/files$SEPARATOR"
            shareTempPath = "$defaultPath" + "share$SEPARATOR"
            transAudioPath = "$defaultPath" + "audio$SEPARATOR"
            mkdirs(defaultPath!!)
            mkdirs(shareTempPath!!)
            mkdirs(transAudioPath!!)
            deleteTempDir()
        } catch (e: Exception) {
        }
    }

    /**
     * 清除当前设备分享下临时文件
     */
    fun deleteTempDir() {
        // Deletes only direct children. A child folder that is not empty stays, since File.delete
        // fails on it.
        if (shareTempPath == null) return
        val tempDir = File(shareTempPath!!)
        if (!tempDir.exists() || !tempDir.isDirectory) return
        tempDir.listFiles()?.forEach {
            it.delete()
        }
    }

    /**
     * 根据设备地址创建离线文件夹和 OTA 文件夹
     */
    fun createDeviceOfflineDir(macAddress: String?, ctx: Context) {
        // Builds the root on first use, then builds the offline folder from the address without
        // colons. For example, "AA:BB:CC:DD:EE:FF" gives "<root>OfflineFile/AABBCCDDEEFF/". If the
        // folder already exists, its _temp files are deleted at once on the calling thread. The
        // ota folder is built the same way.
        if (defaultPath.isNullOrEmpty()) {
            createCacheRootDir(ctx)
        }
        offlinePath = "$defaultPath$OFFLINE$SEPARATOR${macAddress?.replace(":", "")}$SEPARATOR"
        offlinePath = offlinePath?.replace("\u0001", "")
        if (!File(offlinePath!!).exists()) {
            mkdirs(offlinePath!!)
        } else {
            val parent = File(offlinePath!!)
            parent.listFiles()?.forEach { file ->
                if (file.path.contains("_temp")) {
                    Log.i("删除音频", "createDeviceOfflineDir ---> file: ${file.path}, ${file.length()}")
                    file.delete()
                }
            }
        }

        otaTempPath = "$defaultPath" + "ota$SEPARATOR${macAddress?.replace(":", "")}$SEPARATOR"
        otaTempPath = otaTempPath?.replace("\u0001", "")
        if (!File(otaTempPath!!).exists()) {
            mkdirs(otaTempPath!!)
        }
    }

    /**
     * 检查文件是否正在处理或在待处理列表中
     */
    fun isProcessing(fileName: String): Boolean {
        // True for the current file or any queued one. The return inside forEach leaves the whole
        // function.
        var rst = mPenFileBean?.fileName == fileName
        if (!rst) {
            handleList?.forEach {
                if (it.fileName == fileName) {
                    return true
                }
            }
        }
        return rst
    }

    /**
     * 检查文件是否正在处理
     */
    fun isCurrentProcessing(fileName: String): Boolean {
        return mPenFileBean?.fileName == fileName
    }

    /**
     * 检查文件是否只在待处理列表中
     */
    fun isWaitProcessing(fileName: String): Boolean {
        // True when the name is queued and is not the current file. return@forEach only ends the
        // current step, so the whole list is still walked.
        var rst = false
        handleList?.forEach {
            if (it.fileName == fileName) {
                if (mPenFileBean == null || mPenFileBean?.fileName != fileName) {
                    rst = true
                    return@forEach
                }
            }
        }
        return rst
    }

    /**
     * 获取当前等处理的文件列表
     */
    @JvmStatic
    fun getHandleList(): ArrayList<PenFileBean> {
        // Builds a snapshot: the queued beans in order, with the current file put first. Later
        // changes to the queue do not affect it.
        return ArrayList<PenFileBean>().apply {
            if (handleList != null) {
                addAll(handleList!!)
            }
            if (mPenFileBean != null) {
                add(0, mPenFileBean!!)
            }
        }
    }

    /**
     * 获取列表剩余文件大小
     */
    @JvmStatic
    fun getHandleListFileSize(): Long {
        // Sums only the queued files, not the current one. Every queued bean must have a size,
        // since each is read with !!.
        var size = 0L
        if (handleList.isNullOrEmpty()) {
            return size
        }
        for (i in 0 until handleList!!.size) {
            size += handleList!![i].size!!.toLong()
        }
        return size
    }

    /**
     * 初始化
     */
    fun init(ctx: Context) {
        // Must run before the device callbacks, since getFileData dereferences handler with !!.
        // Repeated calls reuse the thread, template and handler, but rebuild the cache folders and
        // empty the share folder each time.
        if (handlerThread == null) {
            handlerThread = HandlerThread("RecordDeviceFileHelper")
        }
        if (messageTemplate == null) {
            messageTemplate = Message()
            messageTemplate!!.what = MSG_TRANSFER_DATA
        }
        initHandler()
        createCacheRootDir(ctx)
    }

    /**
     * With no current file, removal is posted to the handler thread, so it never overlaps a
     * handler step that uses the queue. When the name is the current file, the device is told to
     * stop sending. If another file is current, nothing is removed.
     */
    fun removeFile(fileName: String) {
        if (mPenFileBean == null) {
            handler?.post { handleList?.removeIf { it.fileName == fileName } }
        } else if (mPenFileBean!!.fileName == fileName) {
            RecordPenManager.stopFileData {
            }
        }
    }

    /**
     * 释置所有
     */
    fun releaseAll() {
        // Drops pending handler messages first, so no queued step runs on the reset state. Then it
        // closes the stream and clears the current file and both lists. The handler thread keeps
        // running.
        initHandleListCount = 0
        state = STATE_NORMAL
        handler?.removeCallbacksAndMessages(null)
        releaseStream()
        releaseFileBean()
        mPendingFileList?.clear()
        mPendingFileList = null
        handleList?.clear()
        handleList = null
    }

    /**
     * Returns early for an empty list. While transferring or paused with files still queued, the
     * list is only pruned in place and is not queued. An entry is pruned when its local file is at
     * least its size long, such as 5000 of 5000 bytes, or when it is the current or live-saved
     * file. Otherwise only the live-saved name is pruned, and the list replaces the queue through
     * MSG_SET_FILE_LIST after any unprocessed earlier one is removed.
     */
    override fun getFileListData(list: ArrayList<PenFileBean>) {
        Log.e(
            TAG,
            "getFileListData ---> list.size: ${list.size}  /  mLastState: $lastState  /  state: $state"
        )
        if (list.isEmpty()) return

        // 传输中或暂停时, 过滤已接收完成或正在处理的文件
        if (state == 0 || state == 1) {
            if (!handleList.isNullOrEmpty()) {
                list.removeIf {
                    val rst = it.fileName?.fileNameToFile(
                        RecordPenManager.identify,
                        convertSuffix(convertAudioState)
                    )
                    val fileLength = rst?.length()?.toInt() ?: 0
                    fileLength >= (it.size ?: 0)
                            || mPenFileBean?.fileName == it.fileName || it.fileName == currentRuntimeHandingFile?.fileName
                }
                return
            }
        }
        list.removeIf {
            it.fileName == currentRuntimeHandingFile?.fileName
        }

        handler?.removeMessages(MSG_SET_FILE_LIST)
        handler?.sendMessageDelayed(Message().also {
            it.what = MSG_SET_FILE_LIST
            it.data.putParcelableArrayList(DATA_FILE_LIST, list)
        }, 0)
    }


    /**
     * After the local length is recorded, the bean and offset are posted as MSG_REQUEST_FILE_DATA,
     * where the offset is the queue position used for a new name. handler must already exist.
     */
    override fun getFileData(penFileBean: PenFileBean, offset: Int?) {
        val fileName = penFileBean.fileName

        val file = fileName?.let {
            it.fileNameToFile(RecordPenManager.identify, convertSuffix(convertAudioState))
        }

        // 本地已有部分文件时, 从已有长度处续传
        if (file?.exists() == true) {
            transferredSize = file.length().toInt()
            penFileBean.seek = file.length().toInt()
        }

        val message = handler!!.obtainMessage().also {
            it.what = MSG_REQUEST_FILE_DATA
            if (offset != null) {
                it.obj = offset
            }
            it.data.putParcelable(DATA_FILE, penFileBean)
        }
        handler?.sendMessage(message)
    }

    /**
     * Unknown statuses count as the end of the list. obj carries the bean's mac, or the connected
     * device's address when the bean or its mac is null.
     */
    override fun onFileListStatusReceived(status: Int, penFileBean: PenFileBean?) {
        val msg = when (status) {
            STATUS_START -> MSG_LIST_START
            STATUS_FAIL -> MSG_LIST_FAIL
            STATUS_END -> MSG_LIST_END
            else -> MSG_LIST_END
        }
        val message = Message().also {
            val mac = penFileBean?.mac ?: RecordPenManager.inst.device?.address
            it.obj = mac
            it.what = msg
            it.data.putParcelable(DATA_FILE, penFileBean)
        }
        handler?.sendMessage(message)
    }

    /**
     * Chunks are accepted only while the last handled message is MSG_START_TRANSFER or
     * MSG_TRANSFER_DATA. Data that comes after an end, failure or list message is dropped before
     * it reaches the handler. Each chunk travels in a copy of messageTemplate.
     */
    override fun onFileDataReceived(bytes: ByteArray) {
        when (lastState) {
            MSG_START_TRANSFER, MSG_TRANSFER_DATA -> {
            }
            else -> return
        }
        handler?.let {
            val msg = Message.obtain(messageTemplate)
            msg.data.putByteArray(DATA_FILE_BYTES, bytes)
            it.sendMessage(msg)
        }
    }

    override fun onFileDataResultStatus(status: Int) {
        when (status) {
            STATUS_FAIL -> handler?.sendEmptyMessage(MSG_TRANSFER_END)
            STATUS_END -> handler?.sendEmptyMessage(MSG_TRANSFER_ERROR)
        }
    }


    /**
     * Acts only while connected: it marks the run as pausing, cancels a pending start and asks the
     * device to stop sending. MSG_REQUEST_FILE_DATA then schedules no starts until resumeFileData
     * is called.
     */
    override fun pauseFileData() {
        if (checkConnected()) {
            state = STATE_PAUSING
            handler?.removeMessages(MSG_START_TRANSFER)
            RecordPenManager.stopFileData {
            }
        }
    }

    /**
     * Does nothing when disconnected or already transferring. Otherwise it schedules one start in
     * 500 ms, replacing any pending one.
     */
    override fun resumeFileData() {
        if (checkConnected()) {
            Log.e(
                TAG,
                "resumeFileData ---> state: $state  mLastState: $lastState  mPenFileBean.isNull: ${mPenFileBean == null}"
            )
            if (state == STATE_TRANSFER) return

            state = STATE_TRANSFER
            handler?.removeMessages(MSG_START_TRANSFER)
            handler?.sendMessageDelayed(Message().also {
                it.what = MSG_START_TRANSFER
            }, 500)
        }
    }

    fun getConvertAudioState(): Int {
        return convertAudioState
    }

    fun setConvertAudioState(convertAudioState: Int) {
        this.convertAudioState = convertAudioState
    }

    fun setCompleteDeterminedRatio(completeDeterminedRatio: Float) {
        this.completeDeterminedRatio = completeDeterminedRatio
    }

    fun getCompleteDeterminedRatio(): Float {
        return completeDeterminedRatio
    }

    /**
     * Share of the expected size that counts as complete, used by checkLocalFile and
     * stopRuntimeRecord. It is 0.9 unless set.
     */
    internal var completeDeterminedRatio = 0.9f

}
