/*
 * Records microphone audio on the tablet as 44.1 kHz stereo 16-bit PCM and turns each recording
 * into one MP3. A worker thread appends every read buffer to a full-length temp PCM file and to
 * rolling three-second segment files. Each finished segment goes to a single-thread executor,
 * which converts it to MP3 with FFmpegKit; once 120 pieces are waiting, it concatenates the oldest
 * 60 into a bundle. Saving stops the recorder, waits on every conversion future off the main
 * thread, folds the pieces together and stream-copies them into the final file, then posts a file
 * event. A main-thread handler updates the timer each second and starts an auto-save when the
 * maximum duration is reached.
 */
package com.aldazo.vadiutor.tablet.record

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.utils.FileTypeConvertUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.arthenica.ffmpegkit.SessionState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CommonDialog
import unnamed.CommonEditDialog
import com.arthenica.ffmpegkit.FFmpegKit as FfmpegExecutor
import unnamed.EventBus as FileValueNotifier
import unnamed.RecordBinding
import unnamed.toHexStr
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * 平板录音页
 */
class TabletRecordActivity : BaseActivity<RecordBinding>() {
    /**
     * Pairs a segment's numeric index and target MP3 with the converter's future, which yields
     * true only when FFmpeg finished successfully; waitAndMergeMp3Segments blocks on these futures
     * in index order.
     */
    private data class SegmentTask(
        val index: Int,
        val mp3File: File,
        val future: Future<Boolean>
    )

    /**
     * A converted MP3 ready for final concatenation. orderIndex is the first segment index it
     * covers, so a bundle built from segments 0 to 59 keeps 0 and still sorts ahead of later
     * pieces.
     */
    private data class MergePiece(
        val orderIndex: Int,
        val mp3File: File
    )

    companion object {
        private const val REQUEST_RECORD_AUDIO = 2001
        /**
         * Intent extra read in initData; a missing or non-positive value falls back to the
         * three-hour default.
         */
        const val EXTRA_MAX_RECORD_DURATION_MS = "extra_max_record_duration_ms"

        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, TabletRecordActivity::class.java))
        }

        private const val SAMPLE_RATE = 44100
        private const val CHANNELS = 2
        private const val MP3_BITRATE = "16k"

        /**
         * Used both for the type label in initView and as the type field of the saved file event.
         */
        private const val FILE_TYPE = 2

        // 3小时
        private const val DEFAULT_MAX_DURATION_MS = 3L * 60L * 60L * 1000L

        // 每60段合并为一个
        private const val MERGE_BATCH_SIZE = 60

        // 每段3秒的PCM数据
        private const val SEGMENT_SIZE_BYTES = SAMPLE_RATE * CHANNELS * 2 * 3
        private const val TICK_INTERVAL_MS = 1000L
    }

    /**
     * IDLE means no AudioRecord session. PAUSED keeps the AudioRecord and the worker thread alive
     * but stopped, so the worker idles in its sleep loop.
     */
    private enum class RecordState {
        IDLE,
        RECORDING,
        PAUSED
    }

    private var audioRecord: AudioRecord? = null
    private var workerThread: Thread? = null
    /**
     * Written by the main thread in startRecordLoop and stopRecordLoop and polled by the worker on
     * each iteration; volatile makes a stop visible to the worker without locking.
     */
    @Volatile
    private var running: Boolean = false
    private var recordAnimation: AnimationDrawable? = null

    private var tempPcmFile: File? = null
    private var mp3File: File? = null
    private var recordDir: File? = null
    private var segmentDir: File? = null
    /**
     * File stem for the final MP3 and the id in the file event, produced by toHexStr from the
     * timestamp digits; recordName is the alias the user sees.
     */
    private var nameHex: String = ""
    private var recordName: String = ""
    /**
     * Set only when startRecord requests RECORD_AUDIO, so a grant restarts recording only if it
     * answers that request.
     */
    private var awaitingPermission: Boolean = false
    /**
     * True from saveRecord until its background merge reports back. It blocks a second save or a
     * new start, and it stops onDestroy from deleting segments that are still being merged.
     */
    private var saving: Boolean = false
    /**
     * Sticky failure flag, set on the converter thread when a segment conversion or a pre-merge
     * fails; waitAndMergeMp3Segments returns false if it is set.
     */
    private var convertFailed: Boolean = false
    private var segmentCounter: Int = 0
    private var mergeCounter: Int = 0
    private var maxDurationMs: Long = DEFAULT_MAX_DURATION_MS
    /**
     * Makes sure a max-duration crossing starts only one save; it is cleared when that save
     * reports success or failure.
     */
    private var autoSaveTriggered: Boolean = false

    /**
     * A single thread runs conversions one at a time in submission order. As a result, pieces
     * reach mergePieces in segment order and the pre-merge code never runs alongside itself.
     */
    private val convertExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Filled by the worker thread and snapshotted by the save thread; clearing and copying happen
     * inside blocks synchronized on the list itself.
     */
    private val segmentTasks: MutableList<SegmentTask> = Collections.synchronizedList(mutableListOf())
    private val mergePieces: MutableList<MergePiece> = Collections.synchronizedList(mutableListOf())

    /**
     * Milliseconds banked over finished recording stretches; resumedAtMs marks the start of the
     * current stretch.
     */
    private var elapsedMs: Long = 0L
    private var resumedAtMs: Long = 0L
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every second while recording; the timer methods remove it before posting, so
     * starting or resuming never queues a second copy.
     */
    private val timeTicker = object : Runnable {
        override fun run() {
            refreshTimeUi()
            uiHandler.postDelayed(this, TICK_INTERVAL_MS)
        }
    }

    private var recordState: RecordState = RecordState.IDLE

    /**
     * Resets all per-recording conversion state; with deleteFiles it also empties and removes the
     * segment directory. Pending futures are only dropped from the list, not cancelled.
     */
    private fun clearSegmentTasks(deleteFiles: Boolean) {
        synchronized(segmentTasks) {
            segmentTasks.clear()
        }
        synchronized(mergePieces) {
            mergePieces.clear()
        }
        convertFailed = false
        mergeCounter = 0
        if (deleteFiles) {
            segmentDir?.listFiles()?.forEach { it.delete() }
            segmentDir?.delete()
        }
    }

    /**
     * Encodes raw little-endian 16-bit PCM at the recording's rate and channel count to MP3 with
     * libmp3lame, blocking until FFmpeg returns. Any stale output file is removed first, and the
     * result is true only for a completed session with a success return code.
     */
    private fun convertPcmToMp3Sync(inputPath: String, outputPath: String): Boolean {
        val mp3 = File(outputPath)
        if (mp3.exists()) {
            mp3.delete()
        }
        val command = "-y -f s16le -ar $SAMPLE_RATE -ac $CHANNELS -i \"$inputPath\" " +
            "-acodec libmp3lame -b:a $MP3_BITRATE \"$outputPath\""
        val session = FfmpegExecutor.execute(command)
        return session.state == SessionState.COMPLETED && session.returnCode.isValueSuccess
    }

    /**
     * Names segment files from a running counter, so the third call after a reset yields
     * segment_2.pcm; uses recordDir when no segment directory is set.
     */
    private fun createSegmentPcmFile(): File {
        val dir = segmentDir ?: recordDir
        if (dir == null) {
            throw IllegalStateException("segment dir missing")
        }
        return File(dir, "segment_${segmentCounter++}.pcm")
    }

    /**
     * Queues one segment for conversion. The task deletes the PCM input whatever the outcome and
     * marks convertFailed on failure. On success it adds the MP3 as a merge piece and may
     * pre-merge, all under the mergePieces lock.
     */
    private fun enqueueSegmentConvert(segmentPcmFile: File) {
        // For example, segment_7.pcm gives index 7, and its MP3 becomes segment_7.mp3 in the same
        // directory.
        val segmentIndex = extractSegmentIndex(segmentPcmFile.name)
        val segmentMp3File = File(segmentPcmFile.parentFile, "segment_${segmentIndex}.mp3")
        val task = convertExecutor.submit(Callable {
            val ok = convertPcmToMp3Sync(segmentPcmFile.path, segmentMp3File.path)
            if (segmentPcmFile.exists()) {
                segmentPcmFile.delete()
            }
            if (!ok) {
                convertFailed = true
            }
            if (ok) {
                synchronized(mergePieces) {
                    mergePieces.add(MergePiece(segmentIndex, segmentMp3File))
                    preMergeOldPiecesIfNeeded()
                }
            }
            ok
        })
        // Added after submit, so the save thread's snapshot includes this future once this line
        // has run.
        segmentTasks.add(SegmentTask(segmentIndex, segmentMp3File, task))
    }

    /**
     * Builds the app's offline recording directory from RecordDeviceFileHelper2 constants and
     * creates it if needed; null means no directory could be made at that path.
     */
    private fun ensureRecordDir(): File? {
        val dir = File(
            RecordDeviceFileHelper2.defaultPath +
                RecordDeviceFileHelper2.OFFLINE +
                RecordDeviceFileHelper2.SEPARATOR +
                RecordDeviceFileHelper2.APP
        )
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return if (dir.exists() && dir.isDirectory) dir else null
    }

    private fun extractSegmentIndex(fileName: String): Int {
        // A name that does not parse maps to index 0.
        return fileName.removePrefix("segment_").removeSuffix(".pcm").toIntOrNull() ?: 0
    }

    /**
     * While recording, adds the live stretch since resumedAtMs: 5000 ms banked and a resume 2000
     * ms ago give 7000. A clock that has gone backwards counts as zero.
     */
    private fun getCurrentDurationMs(): Long {
        return when (recordState) {
            RecordState.IDLE,
            RecordState.PAUSED -> elapsedMs
            RecordState.RECORDING -> elapsedMs + (System.currentTimeMillis() - resumedAtMs).coerceAtLeast(0L)
        }
    }

    /**
     * A recording or paused session asks whether to save before leaving; otherwise the page closes
     * directly.
     */
    private fun handleBackOrExit() {
        if (recordState == RecordState.RECORDING || recordState == RecordState.PAUSED) {
            showExitSaveDialog()
            return
        }
        finish()
    }

    private fun hasRecordPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Writes the group's MP3 paths to an FFmpeg concat list, copies them into one bundle file and
     * deletes the list. mergeCounter advances on every attempt, so bundle names do not repeat
     * within a recording. The bundle keeps the group's first orderIndex; the result is null for an
     * empty group, a missing directory or an FFmpeg failure.
     */
    private fun mergePieceGroup(group: List<MergePiece>): MergePiece? {
        if (group.isEmpty()) {
            return null
        }
        val dir = segmentDir ?: return null
        val concatListFile = File(dir, "premerge_${mergeCounter}.txt")
        val outputFile = File(dir, "bundle_${mergeCounter++}.mp3")
        PrintWriter(concatListFile).use { w ->
            group.forEach { piece ->
                val escaped = piece.mp3File.absolutePath.replace("'", "'\\''")
                w.println("file '$escaped'")
            }
        }
        val ok = mergeSegmentsSync(concatListFile.path, outputFile.path)
        concatListFile.delete()
        return if (ok) {
            MergePiece(group.first().orderIndex, outputFile)
        } else {
            null
        }
    }

    /**
     * Concatenates the listed MP3 files without re-encoding; with -safe 0 the concat demuxer
     * accepts the absolute paths the lists contain.
     */
    private fun mergeSegmentsSync(listFilePath: String, outputPath: String): Boolean {
        val out = File(outputPath)
        if (out.exists()) {
            out.delete()
        }
        val command = "-y -f concat -safe 0 -i \"$listFilePath\" -c copy \"$outputPath\""
        val session = FfmpegExecutor.execute(command)
        return session.state == SessionState.COMPLETED && session.returnCode.isValueSuccess
    }

    /**
     * Stopping AudioRecord makes the worker's state check fail, so it sleeps in 20 ms steps until
     * resume; the PCM stream and the segment file stay open.
     */
    private fun pauseRecord() {
        if (recordState != RecordState.RECORDING) {
            return
        }
        try {
            audioRecord?.stop()
            recordState = RecordState.PAUSED
            timerPause()
            refreshRecordActionUi()
        } catch (_: Exception) {
            ToastUtil.showToastShort(R.string.device_record_save_failed)
        }
    }

    /**
     * Used at save time while the mergePieces lock is held. It folds the oldest 60 pieces into one
     * bundle until at most 60 remain: 130 pieces become 71, then the new bundle plus 59 more are
     * folded again, leaving 12. A failed merge just stops the folding.
     */
    private fun preMergeAllPossible() {
        while (mergePieces.size > MERGE_BATCH_SIZE) {
            val group = mergePieces.take(MERGE_BATCH_SIZE)
            val merged = mergePieceGroup(group) ?: return
            // The originals are removed only after the bundle exists, so a failed merge leaves
            // them intact.
            mergePieces.subList(0, MERGE_BATCH_SIZE).clear()
            group.forEach { piece ->
                if (piece.mp3File.exists()) {
                    piece.mp3File.delete()
                }
            }
            // The bundle goes back at the front, which matches its orderIndex as the earliest
            // piece.
            mergePieces.add(0, merged)
        }
    }

    /**
     * Runs on the converter thread after each new piece. Once 120 pieces are waiting, it folds the
     * oldest 60 and leaves 61, which keeps the final concat list short during long recordings. A
     * failed merge sets convertFailed, so the later save fails.
     */
    private fun preMergeOldPiecesIfNeeded() {
        while (mergePieces.size >= MERGE_BATCH_SIZE * 2) {
            val group = mergePieces.take(MERGE_BATCH_SIZE)
            val merged = mergePieceGroup(group)
            if (merged == null) {
                convertFailed = true
                return
            }
            mergePieces.subList(0, MERGE_BATCH_SIZE).clear()
            group.forEach { piece ->
                if (piece.mp3File.exists()) {
                    piece.mp3File.delete()
                }
            }
            mergePieces.add(0, merged)
        }
    }

    /**
     * Sets the record button's icon and label, the animation and the keep-screen-on flag for the
     * current state, then enables save only for a non-idle session that has banked time.
     */
    private fun refreshRecordActionUi() {
        when (recordState) {
            RecordState.IDLE -> {
                binding.ivRecord.setImageResource(R.drawable.ic_record_start)
                binding.tvDescRecord.text = getString(R.string.device_record_start)
                recordAnimation?.stop()
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            RecordState.RECORDING -> {
                binding.ivRecord.setImageResource(R.drawable.ic_record_pause)
                binding.tvDescRecord.text = getString(R.string.device_record_pause)
                recordAnimation?.start()
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            RecordState.PAUSED -> {
                binding.ivRecord.setImageResource(R.drawable.ic_record_start)
                binding.tvDescRecord.text = getString(R.string.device_record_resume)
                recordAnimation?.stop()
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        // Checks only elapsedMs, so right after a start the button stays disabled until
        // refreshTimeUi sees a whole second.
        val canSave = recordState != RecordState.IDLE && elapsedMs > 0L
        binding.cvSave.alpha = if (canSave) 1f else 0.4f
        binding.cvSave.isEnabled = canSave
    }

    /**
     * Formats the live duration as HH:MM:SS: 3725000 ms is 3725 s, shown as 01:02:05. It runs on
     * every tick, so it also re-checks the save button and the max-duration auto-save.
     */
    private fun refreshTimeUi() {
        val totalSeconds = (getCurrentDurationMs() / 1000L).coerceAtLeast(0L)
        val hours = totalSeconds / 3600L
        val minutes = (totalSeconds % 3600L) / 60L
        val seconds = totalSeconds % 60L
        binding.tvRecordTime.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)

        val canSave = recordState != RecordState.IDLE && totalSeconds > 0L
        binding.cvSave.alpha = if (canSave) 1f else 0.4f
        binding.cvSave.isEnabled = canSave
        tryAutoSaveWhenReachMaxDuration()
    }

    /**
     * Frees the native recorder; callers stop the worker loop first, so the worker no longer reads
     * from it.
     */
    private fun releaseAudioRecorder() {
        audioRecord?.release()
        audioRecord = null
    }

    /**
     * Restarts the same AudioRecord; the worker sees the state change within one 20 ms sleep and
     * keeps appending to the same files.
     */
    private fun resumeRecord() {
        if (recordState != RecordState.PAUSED) {
            return
        }
        try {
            audioRecord?.startRecording()
            recordState = RecordState.RECORDING
            timerResume()
            refreshRecordActionUi()
        } catch (_: Exception) {
            ToastUtil.showToastShort(R.string.device_record_save_failed)
        }
    }

    /**
     * Stops recording while keeping the files, merges on a background thread and reports on the UI
     * thread. On success it removes the temp PCM and segments, posts a file event with the final
     * size and path, and optionally closes after 1.5 s. On failure the files are kept and
     * autoSaveTriggered is cleared.
     */
    private fun saveRecord(aliasName: String, exitAfterSave: Boolean) {
        if (saving) {
            return
        }
        val pcmPath = tempPcmFile?.absolutePath
        val recordDir = recordDir
        if (pcmPath.isNullOrEmpty() || recordDir == null) {
            ToastUtil.showToastShort(R.string.device_record_save_failed)
            return
        }
        saving = true
        recordName = aliasName
        // The final MP3 is named by nameHex, not by the alias the user entered.
        mp3File = File(recordDir, "$nameHex.mp3")
        // Must run before the merge thread starts: it halts the worker, which queues its last
        // partial segment as it exits.
        stopRecord(true)
        val targetMp3Path = mp3File!!.absolutePath
        Thread {
            val mergeOk = waitAndMergeMp3Segments(targetMp3Path)
            runOnUiThread {
                saving = false
                if (mergeOk) {
                    tempPcmFile?.let { if (it.exists()) it.delete() }
                    clearSegmentTasks(true)
                    autoSaveTriggered = false
                    ToastUtil.showToastShort(R.string.common_save_success)
                    // The MP3 length is narrowed to Int for the event.
                    FileValueNotifier.sendFileValue(
                        FileValueNotifier.FileEvent(
                            8,
                            nameHex,
                            aliasName,
                            FILE_TYPE,
                            0,
                            mp3File!!.length().toInt(),
                            RecordPenManager.getIdentify(),
                            mp3File!!.path
                        )
                    )

                    if (exitAfterSave) {
                        lifecycleScope.launch {
                            delay(1500L)
                            finish()
                        }
                    }
                } else {
                    autoSaveTriggered = false
                    ToastUtil.showToastShort(R.string.device_record_save_failed)
                }
            }
        }.start()
    }

    /**
     * Cancel discards the recording and leaves; confirm opens the naming dialog and closes the
     * page after saving.
     */
    private fun showExitSaveDialog() {
        CommonDialog.getInstance(
            this@TabletRecordActivity,
            null,
            null,
            getString(R.string.device_record_exit_tip),
            true
        ).apply {
            changeBtnText(getString(R.string.common_cancel), getString(R.string.common_save))
            cancelCallback = {
                stopRecord(false)
                finish()
            }
            confirmCallback = {
                showSaveNameDialog(true)
            }
            show()
        }
    }

    /**
     * Pauses an active recording while the name dialog is open. Cancel resumes only if this dialog
     * did the pausing and the state is still PAUSED. The entered name is trimmed before saving.
     */
    private fun showSaveNameDialog(exitAfterSave: Boolean) {
        val shouldResume = recordState == RecordState.RECORDING
        if (shouldResume) {
            pauseRecord()
        }
        CommonEditDialog.getInstance(
            this@TabletRecordActivity,
            getString(R.string.common_file_naming),
            true
        ).apply {
            editDefault = recordName
            confirmCallback = { name ->
                saveRecord(name.trim(), exitAfterSave)
            }
            cancelCallback = {
                if (shouldResume && recordState == RecordState.PAUSED) {
                    resumeRecord()
                }
            }
            show()
        }
    }

    /**
     * Does nothing while a save is running. Without permission it requests RECORD_AUDIO and
     * returns; onRequestPermissionsResult calls back in on a grant.
     */
    private fun startRecord() {
        if (saving) {
            return
        }
        if (!hasRecordPermission()) {
            awaitingPermission = true
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
            return
        }
        val dir = ensureRecordDir() ?: run {
            ToastUtil.showToastShort(R.string.device_record_save_failed)
            return
        }
        recordDir = dir
        // The timestamp becomes the default alias and names the temp PCM file and the segment
        // directory; only its digits, without separators, go to toHexStr for nameHex.
        val defaultName = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        nameHex = defaultName
            .replace("-", "")
            .replace(" ", "")
            .replace(":", "")
            .toByteArray()
            .toHexStr()
        recordName = defaultName
        tempPcmFile = File(dir, "${recordName}_temp.pcm")
        mp3File = File(dir, "$recordName.mp3")
        segmentDir = File(dir, "${recordName}_segments")
        // Clears state and deletes any leftover segment directory with this name before recreating
        // it empty.
        clearSegmentTasks(true)
        segmentDir?.mkdirs()
        autoSaveTriggered = false

        val bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        // A non-positive size signals an unsupported configuration or an error, so no recorder is
        // created.
        if (bufferSize <= 0) {
            ToastUtil.showToastShort(R.string.device_record_save_failed)
            return
        }
        // Any previous worker and recorder are torn down before a new recorder is created.
        stopRecordLoop()
        releaseAudioRecorder()

        // Twice the minimum gives headroom between reads; the worker uses the same size for its
        // read buffer.
        val doubleBufferSize = bufferSize * 2
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
            doubleBufferSize
        )

        // The PCM file is recreated and the recorder started before the worker begins reading;
        // until state becomes RECORDING, the worker only sleeps.
        try {
            tempPcmFile?.let { if (it.exists()) it.delete() }
            tempPcmFile?.parentFile?.mkdirs()
            tempPcmFile?.createNewFile()
            audioRecord?.startRecording()
            startRecordLoop(doubleBufferSize)
            recordState = RecordState.RECORDING
            binding.tvRecordName.text = recordName
            timerStart()
            refreshRecordActionUi()
        } catch (_: Exception) {
            stopRecord(false)
            ToastUtil.showToastShort(R.string.device_record_save_failed)
        }
    }

    /**
     * Resets the counters and launches the writer thread. Each read is appended to the full temp
     * PCM and to the current segment. A segment is closed and queued once it reaches
     * SEGMENT_SIZE_BYTES, that is 44100 × 2 channels × 2 bytes × 3 s = 529200 bytes; because the
     * check follows the write, a segment can run over by part of one read.
     */
    private fun startRecordLoop(bufferSize: Int) {
        val pcmFile = tempPcmFile ?: return
        running = true
        convertFailed = false
        segmentCounter = 0
        mergeCounter = 0
        workerThread = Thread {
            val buffer = ByteArray(bufferSize)
            FileOutputStream(pcmFile, true).use { fos ->
                var currentSegmentFile = createSegmentPcmFile()
                var currentSegmentStream = FileOutputStream(currentSegmentFile, true)
                var currentSegmentSize = 0
                try {
                    while (running) {
                        // When not recording, polls every 20 ms instead of reading; an interrupt
                        // from stopRecordLoop ends the loop.
                        if (recordState != RecordState.RECORDING) {
                            try {
                                Thread.sleep(20L)
                            } catch (_: InterruptedException) {
                                break
                            }
                            continue
                        }
                        // A null recorder or a non-positive result such as an error code writes
                        // nothing.
                        val read = audioRecord?.read(buffer, 0, bufferSize) ?: 0
                        if (read > 0) {
                            fos.write(buffer, 0, read)
                            currentSegmentStream.write(buffer, 0, read)
                            currentSegmentSize += read
                            if (currentSegmentSize >= SEGMENT_SIZE_BYTES) {
                                currentSegmentStream.flush()
                                currentSegmentStream.close()
                                enqueueSegmentConvert(currentSegmentFile)
                                currentSegmentFile = createSegmentPcmFile()
                                currentSegmentStream = FileOutputStream(currentSegmentFile, true)
                                currentSegmentSize = 0
                            }
                        }
                    }
                } finally {
                    // On exit the last segment is queued if it holds data, or its empty file is
                    // deleted, so the tail of the recording is converted too.
                    currentSegmentStream.flush()
                    currentSegmentStream.close()
                    if (currentSegmentSize > 0) {
                        enqueueSegmentConvert(currentSegmentFile)
                    } else {
                        currentSegmentFile.delete()
                    }
                    fos.flush()
                }
            }
        }.apply {
            name = "TabletRecord-PCM-Writer"
            start()
        }
    }

    /**
     * Does nothing when idle. timerStop runs before the state changes because it banks time only
     * while the state is RECORDING. With save false the temp PCM, the MP3 and all segments are
     * deleted; with save true they are left for saveRecord.
     */
    private fun stopRecord(save: Boolean) {
        if (recordState == RecordState.IDLE) {
            return
        }
        timerStop()
        try {
            audioRecord?.stop()
        } catch (_: Exception) {
            // 停止失败时依然释放录音资源
        } finally {
            stopRecordLoop()
            releaseAudioRecorder()
            recordState = RecordState.IDLE
            refreshRecordActionUi()
        }
        if (!save) {
            if (tempPcmFile != null && tempPcmFile!!.exists()) {
                tempPcmFile!!.delete()
            }
            if (mp3File != null && mp3File!!.exists()) {
                mp3File!!.delete()
            }
            clearSegmentTasks(true)
        }
    }

    /**
     * Signals the worker, interrupts its sleep and waits up to 800 ms for it to flush its last
     * segment; the reference is dropped even if the join times out.
     */
    private fun stopRecordLoop() {
        running = false
        workerThread?.interrupt()
        try {
            workerThread?.join(800L)
        } catch (_: InterruptedException) {
        }
        workerThread = null
    }

    /**
     * Banks the stretch since resumedAtMs and stops the ticker: a resume at 10000 ms and a pause
     * at 13500 ms add 3500 ms.
     */
    private fun timerPause() {
        elapsedMs += (System.currentTimeMillis() - resumedAtMs).coerceAtLeast(0L)
        uiHandler.removeCallbacks(timeTicker)
        refreshTimeUi()
    }

    /**
     * Begins a new stretch without touching the banked time.
     */
    private fun timerResume() {
        resumedAtMs = System.currentTimeMillis()
        uiHandler.removeCallbacks(timeTicker)
        uiHandler.postDelayed(timeTicker, TICK_INTERVAL_MS)
        refreshTimeUi()
    }

    /**
     * Starts from zero for a new recording; the first tick comes one second later, and the
     * immediate refresh shows 00:00:00.
     */
    private fun timerStart() {
        elapsedMs = 0L
        resumedAtMs = System.currentTimeMillis()
        uiHandler.removeCallbacks(timeTicker)
        uiHandler.postDelayed(timeTicker, TICK_INTERVAL_MS)
        refreshTimeUi()
    }

    /**
     * Banks live time only while still RECORDING, so calling it after a pause does not count the
     * paused span twice.
     */
    private fun timerStop() {
        if (recordState == RecordState.RECORDING) {
            elapsedMs += (System.currentTimeMillis() - resumedAtMs).coerceAtLeast(0L)
        }
        uiHandler.removeCallbacks(timeTicker)
        refreshTimeUi()
    }

    /**
     * Called on every tick. Once the duration reaches maxDurationMs, it saves once under the
     * current alias and exits; the flag prevents repeat saves while that save runs.
     */
    private fun tryAutoSaveWhenReachMaxDuration() {
        if (recordState != RecordState.RECORDING || saving || autoSaveTriggered) {
            return
        }
        if (getCurrentDurationMs() < maxDurationMs) {
            return
        }
        autoSaveTriggered = true
        saveRecord(recordName, true)
    }

    /**
     * Runs on the save thread. With no segment tasks, it converts the whole temp PCM directly.
     * Otherwise it blocks on every future in index order, and any false result, exception or
     * earlier convertFailed gives false. The remaining pieces are folded to at most 60, sorted by
     * orderIndex and stream-copied into outputPath.
     */
    private fun waitAndMergeMp3Segments(outputPath: String): Boolean {
        val tasksSnapshot = synchronized(segmentTasks) {
            segmentTasks.toList().sortedBy { it.index }
        }
        if (tasksSnapshot.isEmpty()) {
            return tempPcmFile?.let { convertPcmToMp3Sync(it.path, outputPath) } ?: false
        }
        var allConverted = !convertFailed
        tasksSnapshot.forEach { task ->
            allConverted = try {
                // Keeps waiting on the remaining futures after a failure, so no conversion is
                // still running when the result is returned.
                task.future.get() && allConverted
            } catch (_: Exception) {
                false
            }
        }
        if (!allConverted) {
            return false
        }
        // Holding the lock keeps a late converter task from changing the list while it is folded
        // and read.
        val finalMp3Paths = synchronized(mergePieces) {
            preMergeAllPossible()
            mergePieces.sortedBy { it.orderIndex }.map { it.mp3File }
        }
        // Missing files are skipped rather than failing the merge.
        val existingPaths = finalMp3Paths.filter { it.exists() }
        if (existingPaths.isEmpty()) {
            return false
        }
        val dir = segmentDir ?: return false
        val listFile = File(dir, "concat_list.txt")
        PrintWriter(listFile).use { w ->
            existingPaths.forEach { file ->
                val escaped = file.absolutePath.replace("'", "'\\''")
                w.println("file '$escaped'")
            }
        }
        return mergeSegmentsSync(listFile.path, outputPath)
    }

    override fun getViewBinding(): RecordBinding = RecordBinding.inflate(layoutInflater)

    /**
     * getLongExtra returns the default when the extra is absent; zero or negative values are
     * replaced by the default, as is a null intent.
     */
    override fun initData() {
        super.initData()
        intent?.getLongExtra(EXTRA_MAX_RECORD_DURATION_MS, DEFAULT_MAX_DURATION_MS)?.let { value ->
            maxDurationMs = if (value > 0L) value else DEFAULT_MAX_DURATION_MS
        } ?: run {
            maxDurationMs = DEFAULT_MAX_DURATION_MS
        }
    }

    /**
     * Shows the placeholder name and a zero time, then wires the single record button to start,
     * pause or resume according to the state.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.type.visibility = android.view.View.VISIBLE
        binding.type.text = FileTypeConvertUtils.fileType2String(this, FILE_TYPE)
        binding.tvRecordName.visibility = android.view.View.VISIBLE
        binding.tvRecordName.text = getString(R.string.ai_voice_record_start_tip)
        binding.tvRecordTime.text = "00:00:00"
        refreshRecordActionUi()
        try {
            // The animation is optional; if the background is not an AnimationDrawable or setting
            // it throws, recording works without it.
            binding.ivAnim.setBackgroundResource(R.drawable.anim_recording)
            recordAnimation = binding.ivAnim.background as? AnimationDrawable
            recordAnimation?.stop()
        } catch (_: Exception) {
        }
        binding.ivBack.setOnSafeClick {
            handleBackOrExit()
        }
        binding.ivRecord.setOnSafeClick {
            when (recordState) {
                RecordState.IDLE -> startRecord()
                RecordState.RECORDING -> pauseRecord()
                RecordState.PAUSED -> resumeRecord()
            }
        }
        // When idle there is nothing to save, so the button just closes the page; otherwise the
        // name dialog opens and the page exits after saving.
        binding.cvSave.setOnSafeClick {
            if (recordState == RecordState.IDLE) {
                finish()
            } else {
                showSaveNameDialog(true)
            }
        }
    }

    /**
     * Restarts recording only for a grant that answers a request startRecord made; any other
     * result shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_RECORD_AUDIO) {
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (granted && awaitingPermission) {
                awaitingPermission = false
                startRecord()
                return
            }
            awaitingPermission = false
            ToastUtil.showToastShort(R.string.permission_cancel_granted)
        }
    }

    /**
     * Routes the system back through the same save prompt as the back icon.
     */
    override fun onBackPressed() {
        handleBackOrExit()
    }

    /**
     * An active session is discarded. When idle, segments are kept while a save is running because
     * its background thread still reads them. shutdown lets queued conversions finish but accepts
     * no new ones. The temp PCM is removed only when the activity is finishing and no save is
     * running.
     */
    override fun onDestroy() {
        if (recordState != RecordState.IDLE) {
            stopRecord(false)
        } else {
            timerStop()
            stopRecordLoop()
            releaseAudioRecorder()
            if (!saving) {
                clearSegmentTasks(true)
            }
        }
        convertExecutor.shutdown()
        autoSaveTriggered = false
        recordAnimation?.stop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (isFinishing && !saving) {
            tempPcmFile?.let { if (it.exists()) it.delete() }
        }
        super.onDestroy()
    }
}
