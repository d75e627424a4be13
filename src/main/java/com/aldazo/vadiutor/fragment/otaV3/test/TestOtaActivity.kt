/*
 * A test screen for driving an OTA upgrade step by step over Bluetooth through Logic and
 * RecordPenManager. The user picks a .rbl file, which is copied into the cache directory; the
 * prepare, transfer and start buttons then hand the work to Logic, and every progress message is
 * written into the on-screen log. Replies from the device go through Logic.parse, and the command
 * code and payload decide which button becomes enabled next. The file, the log and the button
 * states are shared, and every UI change is posted through one main-thread Handler so callbacks on
 * any thread can report safely.
 */
package com.aldazo.vadiutor.fragment.otaV3.test

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.fragment.otaV3.logic.Logic
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.doTry
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.toHexStr
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class TestOtaActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestOtaActivity::class.java))
        }
    }

    private lateinit var btnChooseFile: Button
    private lateinit var btnPrepare: Button
    private lateinit var btnTransfer: Button
    private lateinit var btnStartOta: Button
    private lateinit var btnReset: Button
    private lateinit var btnClear: Button
    private lateinit var btnConfirm: Button
    private lateinit var tvLog: TextView

    private lateinit var editPower: EditText
    private lateinit var editTime: EditText
    private lateinit var editMtu: EditText

    private lateinit var scrollView: NestedScrollView

    /**
     * Holds the cached copy, not the picked Uri. Only onFileSelected sets it and resetUiState
     * clears it; the prepare button refuses to run while it is null.
     */
    private var selectedFile: File? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Registered while the activity is being constructed, since result launchers have to exist
     * before the activity starts. A null Uri means the picker was cancelled and is ignored.
     */
    private val openRblFileLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri != null) {
            onFileSelected(uri)
        }
    }

    /**
     * Log.e runs at once on the caller's thread, but the TextView append and the scroll to the
     * bottom are posted to the main thread. Because of this, Logic callbacks and the IO coroutine
     * can call it directly.
     */
    private fun appendLog(msg: String) {
        Log.e("TESTOTA", msg)
        mainHandler.post {
            tvLog.append(msg)
            tvLog.append("\n")
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    private fun bindActions() {
        btnChooseFile.setOnClickListener {
            // 选择器放开为 */*，并在成功后校验后缀
            openRblFileLauncher.launch(arrayOf("*/*"))
        }

        // Logic.prepare gets the absolute path of the cached copy.
        btnPrepare.setOnClickListener {
            val f = selectedFile
            if (f == null) {
                appendLog("未选择文件")
                return@setOnClickListener
            }
            Logic.prepare(f.absolutePath) { msg ->
                appendLog(msg)
            }
        }
        // The first callback argument from sendData is dropped; only the message is logged.
        btnTransfer.setOnClickListener {
            Logic.sendData { _, msg ->
                appendLog(msg)
            }
        }
        btnStartOta.setOnClickListener {
            Logic.startOta { msg ->
                appendLog(msg)
            }
        }
        // Clears the three fields and puts Logic.TIME back to 50. It then asks for balanced
        // connection priority, resets the buttons and releases Logic. The disconnect is posted
        // 1500 ms later, so Logic.release has already run by then.
        btnReset.setOnClickListener {

            editPower.setText("")
            editTime.setText("")
            editMtu.setText("")
            Logic.TIME = 50
            val rst = RecordPenManager.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED)
            if(!rst){
                ToastUtil.showToastShort("app还原功耗失败")
                appendLog("app调整功耗失败: ${BluetoothGatt.CONNECTION_PRIORITY_BALANCED}")
            }

            Toast.makeText(this,"即将断开设备连接", Toast.LENGTH_SHORT).show()

            resetUiState()

            Logic.release()

            mainHandler.postDelayed({
                RecordPenManager.inst.disconnectPen(true,"test ota reset")
            },1500)
        }

        btnClear.setOnClickListener {
            tvLog.text = ""
        }

        // Reads the fields in a fixed order: time as a Long, MTU as an Int, then a 1 s delay, then
        // the power mode as an Int. errMsg is updated before each step, so the catch logs the step
        // that threw. For example, an empty MTU field throws NumberFormatException and logs the
        // MTU step. Logic.TIME has already been changed by then.
        btnConfirm.setOnClickListener {
            var errMsg = ""
            val rst = doTry(Runnable {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                    errMsg = "在 %s 发生了异常!".format("获取app应用层间隔时")
                    Logic.TIME = editTime.text.toString().toLong()

                    errMsg = "在 %s 发生了异常!".format("获取app mtu时")
                    Logic.MTU = editMtu.text.toString().toInt()

                    delay(1000)
                    errMsg = "在 %s 发生了异常!".format("获取功耗模式时")
                    val value = editPower.text.toString().toInt()

                    errMsg = "在 %s 发生了异常!".format("设置功耗模式时")
                    val rst = RecordPenManager.requestConnectionPriority(value)
                    with(Dispatchers.Main) {
                        appendLog(if (rst) "app调整功耗成功: $value" else "app调整功耗失败: $value")
                    }
                    } catch (e: Exception) {
                        appendLog(errMsg)
                    }
                }
            })
            // This runs right after launch returns, when the coroutine may not have finished yet.
            if(!rst){
                appendLog(errMsg)
            }
        }
    }

    /**
     * Logic.parse decodes each incoming packet into a command byte, a payload and an error, and
     * all three are logged. For 0x61, payload 0 turns prepare off and transfer on. For 0x62,
     * payload 0 also calls changeWaitResponseTarget(true), and both transfer and start turn off.
     * Payload 1 turns both off, and payload 2 turns only start on. For 0x63, payload 0 turns start
     * off. Any other command or payload changes no button.
     */
    private fun bindAllDataListener() {
        RecordPenManager.apply {
            setOnAllDataListener {
                Logic.parse(it){ cmd , v , e ->
                    appendLog("parse -> cmd=${byteArrayOf(cmd).toHexStr()}, payload=$v, err=$e")
                    when (cmd.toInt()) {
                        0x61 -> {
                            if (v == 0) {
                                setButtonState(btnPrepare, false)
                                setButtonState(btnTransfer, true)
                            }
                        }

                        0x62 -> {
                            when (v) {
                                0 -> {
                                    Logic.changeWaitResponseTarget(true)
                                    setButtonState(btnTransfer, false)
                                    setButtonState(btnStartOta, false)
                                }

                                1 -> {
                                    setButtonState(btnTransfer, false)
                                    setButtonState(btnStartOta, false)
                                }

                                2 -> {
                                    setButtonState(btnTransfer, false)
                                    setButtonState(btnStartOta, true)
                                }
                            }
                        }

                        0x63 -> {
                            if (v == 0) {
                                setButtonState(btnStartOta, false)
                            }
                        }
                    }
                }
            }
            // Write events are accepted and ignored.
            setOnAllDataWriteListener {
            }
        }
    }

    /**
     * Returns the copied file, or null when no input stream can be opened or any I/O step throws.
     * A file with the same name already in the cache is overwritten.
     */
    private fun copyUriToCache(uri: Uri, fileName: String): File? {
        return try {
            // 只取文件名部分，避免写出缓存目录
            val outFile = File(cacheDir, File(fileName).name)
            contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(outFile).use { output ->
                    input.copyTo(output)
                }
            } ?: return null
            outFile
        } catch (e: Exception) {
            null
        }
    }

    /**
     * When no display name can be read, it falls back to "ota.rbl", so the suffix check passes.
     * The check ignores case, so "FW.RBL" is accepted. Only a successful copy sets selectedFile
     * and enables prepare.
     */
    private fun onFileSelected(uri: Uri) {
        val name = queryDisplayName(uri) ?: "ota.rbl"
        if (!name.lowercase(Locale.getDefault()).endsWith(".rbl")) {
            appendLog("文件后缀不正确，仅支持 .rbl")
            return
        }
        val cached = copyUriToCache(uri, name)
        if (cached == null) {
            appendLog("文件拷贝失败")
            return
        }
        selectedFile = cached
        appendLog("已选择并拷贝到缓存: ${cached.absolutePath}")
        setButtonState(btnPrepare, true)
    }

    /**
     * Returns null when the query gives no cursor, the column is missing, the cursor is empty, or
     * the query throws.
     */
    private fun queryDisplayName(uri: Uri): String? {
        return try {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (idx >= 0 && cursor.moveToFirst()) {
                    cursor.getString(idx)
                } else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Runs in onCreate and on reset, so only choosing a file can start the flow again.
     */
    private fun resetUiState() {
        // 重置文件与按钮状态
        selectedFile = null
        setButtonState(btnPrepare, false)
        setButtonState(btnTransfer, false)
        setButtonState(btnStartOta, false)
    }

    /**
     * The change is posted to the main thread. Disabled buttons are dimmed to 0.5 alpha.
     */
    private fun setButtonState(button: Button, enabled: Boolean) {
        mainHandler.post {
            button.isEnabled = enabled
            button.alpha = if (enabled) 1.0f else 0.5f
        }
    }

    private fun setupUi(){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        // The buttons are reset before any listener is bound, so device replies and clicks start
        // from the disabled state.
        setupUi()
        resetUiState()
        bindActions()
        bindAllDataListener()
    }

    /**
     * Clears both listeners on the shared RecordPenManager, so it keeps no callbacks that point
     * back into this destroyed activity.
     */
    override fun onDestroy() {
        RecordPenManager.apply {
            setOnAllDataListener(null)
            setOnAllDataWriteListener(null)
        }
        super.onDestroy()
    }
}
