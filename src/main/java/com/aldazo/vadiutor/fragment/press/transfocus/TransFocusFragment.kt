/*
 * Drives a press-to-translate screen. A record pen's press and release events start and stop
 * recording through RuntimeTransHelper. Streaming speech results arrive through a websocket ASR
 * listener and are accumulated into source and translated text, shown in two text boxes, mirrored
 * to an optional floating window and copied for pasting. Text typed into the source box can also
 * be translated on demand, and the result is spoken back. Audio file paths arrive over
 * LiveEventBus and are queued in tempAudioPath for playback, while a main-looper Handler runs a
 * 15-minute watchdog and a repeating 2-second state signal during a press.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.base.BaseFragment
import com.aldazo.vadiutor.base.widget.TransItemView
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.database.meeting.VoiceNotesDao
import com.aldazo.vadiutor.fragment.press.SelectTransActivity
import com.aldazo.vadiutor.fragment.press.TransActionMode
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.AiLangUtil
import com.aldazo.vadiutor.utils.LogUtils
import com.aldazo.vadiutor.utils.SoftKeyboardUtil
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.blankj.utilcode.util.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velratia.translatemodule.BaseWebSocketManager
import com.velratia.translatemodule.TranslateWebSocketManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CommonDialog as ConfirmDialog
import unnamed.FragmentTransFocusBinding

/**
 * Screen for the press-to-translate mode: it reacts to pen events and ASR callbacks and keeps the
 * text boxes, the float window and the audio queue in step with them.
 */
class TransFocusFragment : BaseFragment<FragmentTransFocusBinding>() {
    /**
     * Read once in asrDataListener.onOpen, which resets it to false before simulating a press, so
     * the automatic press happens at most once per instance.
     */
    private var initPress: Boolean = false// 连接打开后是否自动按下
    private var testSpeakCallback: (() -> Unit)? = null

    /**
     * Written by asrDataListener and read by sendPaste and the trans_audio observer; being
     * volatile makes a write from one thread visible to the others.
     */
    @Volatile
    var lastFinal = false// last asr result is final

    /**
     * Latest non-final source text; onClose appends it to stringBuilder so an unfinished last
     * sentence is kept when the socket closes.
     */
    var midMsg: String? = null
    private var spKeyFrom: String? = null
    private var spKeyTo: String? = null

    /**
     * Cleared on each new press, on delete and before a typed translation; filled by the two
     * LiveEventBus observers and played as a list.
     */
    private var tempAudioPath = ArrayList<String>()//音频路径
    private var voiceNotesDao: VoiceNotesDao? = null
    private var mHandler: Handler? = null
    /**
     * Message code for the inactivity watchdog; handling it resets the press state as if the pen
     * had been released.
     */
    private val CHECK_TRANS_STATE = 300
    /**
     * Message code for the repeating "transferring" signal that re-posts itself while a press is
     * active.
     */
    private val EVENT_TRANSFERRING = 301
    /**
     * 15 * 60 * 1000 = 900,000 ms, i.e. 15 minutes without an ASR result before the watchdog
     * fires.
     */
    private val CHECK_TRANS_TIME: Long = 15 * 60 * 1000L
    /**
     * Holds only finished lines, each ending in "\n"; sttString and transSttString are these
     * builders plus the current partial text.
     */
    var stringBuilder = StringBuilder()
    var transStringBuilder = StringBuilder()
    var transMidMsg: String? = null
    private var sttString: String? = ""
    private var transSttString: String? = ""
    /**
     * Set on release and cleared after a paste or by clearAfterSend. sendPaste also needs
     * lastFinal, so the paste happens once: at release if the last result was already final, or
     * when the final result arrives later.
     */
    private var needSendPaste = false
    /**
     * True only when RECORD_AUDIO was granted at press time; release uses it to decide on
     * playback, and onOpen uses it to post "resume".
     */
    private var recording = false
    private var wakeLock: PowerManager.WakeLock? = null

    companion object {
        @JvmStatic
        fun newInstance(press: Boolean, callback: (() -> Unit)? = null): TransFocusFragment {
            val fragment = TransFocusFragment()
            fragment.initPress = press
            fragment.testSpeakCallback = callback
            return fragment
        }
    }

    override fun provideViewBinding(container: ViewGroup?): FragmentTransFocusBinding {
        return FragmentTransFocusBinding.inflate(layoutInflater)
    }

    override fun needDialog(): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        binding.titleBar.setTitle(resources.getString(com.aldazo.vadiutor.R.string.ai_press_trans))
        ImmersionBar.with(this).titleBar(binding.titleBar)
            .statusBarDarkFont(true)
            .init()

        initHandler()
        observe()
        initLanguage()
        initRecyclerView()
        initFloatWindow()


        // Delete resets everything tied to the current utterance: queued audio, accumulated text,
        // both boxes, the float window text and any playback.
        binding.ivDelete.setOnSafeClick {
            tempAudioPath.clear()
            clearAfterSend()
            binding.editInputContentSource.setText("")
            binding.editInputContentTarget.setText("")
            refreshFloatWindowContent("", false)
            OldAudioPlayerManager.getInstance().stopAudio()
        }

        binding.tvTransBtn.setOnSafeClick {
            val text = binding.editInputContentSource.text.toString()
            if (text.isNotEmpty()) {
                // A typed translation is refused while streaming ASR is running, so it cannot
                // interleave with live results.
                if (TranslateWebSocketManager.getInstance().isAsring) {
                    ToastUtil.showToastShort(resources.getString(com.aldazo.vadiutor.R.string.trans_tip_runtime_asr))
                    return@setOnSafeClick
                }
                hideKeyboard()
                showDialog()

                tempAudioPath.clear()

                // Passes languageTo's code first and languageFrom's second. The callback's text
                // fills the target box and is then turned into speech in the target language.
                RuntimeTransHelper.translateText(
                    text,
                    RuntimeTransConfig.languageTo!!.iatLanguage,
                    RuntimeTransConfig.languageFrom!!.iatLanguage,
                ) {
                    binding.editInputContentTarget.setText(it)

                    // !!!注意此处文本阅读语种是 to
                    RuntimeTransHelper.translateTextToAudio(it, RuntimeTransConfig.languageTo!!.iatLanguage)
                }
            }
        }

        // Opens the language picker for the source side (key_type 1); the target button below uses
        // key_type 2. The chosen value is picked up when initLanguage runs again in
        // onFragmentResume.
        binding.btnFromTrans.setOnSafeClick {
            val show1 = Intent(requireActivity(), SelectTransActivity::class.java)
            val bundle = Bundle()
            bundle.putString("key_title", binding.btnFromTrans.text.toString())
            bundle.putString("key_other_title", "")
            bundle.putInt("key_type", 1)
            bundle.putInt("key_action_type", TransActionMode.DUAL_FREEDOM_TALK_TYPE.code)
            show1.putExtras(bundle)
            startActivity(show1)
        }

        binding.btnToTrans.setOnSafeClick {
            val show1 = Intent(requireActivity(), SelectTransActivity::class.java)
            val bundle = Bundle()
            bundle.putString("key_title", binding.btnToTrans.text.toString())
            bundle.putString("key_other_title", "")
            bundle.putInt("key_type", 2)
            bundle.putInt("key_action_type", TransActionMode.DUAL_FREEDOM_TALK_TYPE.code)
            show1.putExtras(bundle)
            startActivity(show1)
        }

        binding.ivAudio.setOnSafeClick {
            OldAudioPlayerManager.getInstance().playAudioFileList(tempAudioPath)
        }

        // Any tap released inside the scroll view focuses the source box and forces the keyboard
        // open. Returning false lets the scroll view still handle the touch.
        binding.scrollView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                binding.editInputContentSource.requestFocus()
                val inputMethodManager = binding.editInputContentSource.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    ?: return@setOnTouchListener false
                inputMethodManager.showSoftInput(binding.editInputContentSource, InputMethodManager.SHOW_FORCED)
            }
            return@setOnTouchListener false
        }

    }

    /**
     * Resets the paste flag and both finished-text stores. midMsg and transMidMsg are left
     * untouched.
     */
    private fun clearAfterSend() {
        needSendPaste = false
        stringBuilder.clear()
        sttString = ""
        transStringBuilder.clear()
        transSttString = ""
    }

    /**
     * The service is started only when no runtime permission is missing and no float window exists
     * yet. Click listeners are installed immediately and again in the service callback, so they
     * are in place either way.
     */
    fun initFloatWindow() {
        if (initPermissionList().isEmpty()) {
            if (RuntimeTransHelper.floatWindow == null) {
                RuntimeTransHelper.initService(requireActivity(), connection) {
                    initFloatWindowClick()
                }
            }
        }

        initFloatWindowClick()
        RuntimeTransHelper.initFloatWindowSetting(
            RecordPenManager.inst.isConnected(), RuntimeTransHelper.floatWindow?.isShowing == true
        )
    }

    /**
     * Before Android 13 (TIRAMISU) POST_NOTIFICATIONS is not a runtime permission, so the list is
     * always empty there.
     */
    private fun initPermissionList(): ArrayList<String> {
        val permissionList = ArrayList<String>()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return permissionList

        if (!XXPermissions.isGranted(requireContext(), Permission.POST_NOTIFICATIONS)) {
            permissionList.add(Permission.POST_NOTIFICATIONS)
        }
        return permissionList
    }

    /**
     * The listeners live on RuntimeTransHelper, so re-installing them makes them capture this
     * fragment's current binding.
     */
    private fun initFloatWindowClick() {
        RuntimeTransHelper.btnClickListener = {
            if (RuntimeTransConfig.isJustTrans) {
                binding.editInputContentSourceView.visibility = View.GONE
                binding.editInputContentLineView.visibility = View.GONE
            } else {
                binding.editInputContentSourceView.visibility = View.VISIBLE
                binding.editInputContentLineView.visibility = View.VISIBLE
            }
        }

        // Dismissing from the float window also turns the in-screen switch off, so the config flag
        // and the switch stay in agreement.
        RuntimeTransHelper.dismissClick = {
            RuntimeTransHelper.hideFloatWindow()
            RuntimeTransConfig.isShowFloatWindow = false

            binding.TransItemViewAllAppBtn.data.isOpen = false
            binding.TransItemViewAllAppBtn.setSwitch(false)
        }
    }

    /**
     * True while the user has been sent to the overlay-permission screen. It stops a second
     * permission dialog from appearing and is consumed on the next resume.
     */
    private var isSendRequestFloatWindow: Boolean = false

    override fun loadData() {
    }

    private var isBond: Boolean = false

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // The service is fetched from RuntimeTransHelper rather than from the IBinder
            // argument.
            mService = RuntimeTransHelper.getService()
            isBond = true
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            mService?.dismissFloatWindow()
            mService = null
            isBond = false
        }
    }

    private fun initHandler() {
        if (mHandler == null) {
            // Runs on the main looper, so both message handlers may touch views and the pen
            // manager on the UI thread.
            mHandler = Handler(Looper.getMainLooper(), Handler.Callback { message: Message ->
                when (message.what) {
                    // No ASR result arrived within CHECK_TRANS_TIME, so every pending message is
                    // dropped and the fragment behaves as if the pen were released.
                    CHECK_TRANS_STATE -> {//在15分钟内未收到翻译结果 主动重置状态
                        mHandler?.removeCallbacksAndMessages(null)
                        devicePressStateChange(false)
                    }

                    // Re-posts itself every 2000 ms, repeating setPressTransState(true) until a
                    // release, the watchdog, onClose, onDestroyView or onDetach clears the
                    // handler.
                    EVENT_TRANSFERRING -> {
                        mHandler?.removeMessages(EVENT_TRANSFERRING)
                        mHandler?.sendEmptyMessageDelayed(EVENT_TRANSFERRING, 2000)
                        RecordPenManager.setPressTransState(true)
                    }

                }
                // Returning false means the message is not marked consumed, so
                // Handler.handleMessage still runs after this callback.
                return@Callback false
            })
        }
    }

    /**
     * Fills in default languages only when none are set, so a user's earlier choice survives. The
     * list must contain these codes (or a choice must already exist), because the !! lines below
     * require non-null values.
     */
    private fun initLanguage() {
        val languageList = AiLangUtil.parseLanguageData(context)
        if (RuntimeTransConfig.languageFrom == null) {
            RuntimeTransConfig.languageFrom = languageList.firstOrNull {
                it.iatLanguage == "zh-CN"
            }
        }

        if (RuntimeTransConfig.languageTo == null) {
            RuntimeTransConfig.languageTo =
                languageList.firstOrNull { it.iatLanguage == "en-US" }
        }

        binding.btnFromTrans.text = AiLangUtil.getValue(requireActivity(), RuntimeTransConfig.languageFrom!!.keyName)
        binding.btnToTrans.text = AiLangUtil.getValue(requireActivity(), RuntimeTransConfig.languageTo!!.keyName)
        // Swaps the config languages and swaps the two button labels as text, without re-reading
        // them from the language list.
        binding.imgExchange.setOnSafeClick {
                val temp = RuntimeTransConfig.languageFrom
                RuntimeTransConfig.languageFrom = RuntimeTransConfig.languageTo
                RuntimeTransConfig.languageTo = temp

                val fromValue = binding.btnFromTrans.text.toString()
                val toValue = binding.btnToTrans.text.toString()
                binding.btnFromTrans.text = toValue
                binding.btnToTrans.text = fromValue
        }
    }

    private fun initRecyclerView() {
        // Touching the translation area hides the keyboard opened for the source box. Returning
        // false leaves scrolling intact.
        binding.editInputContentTargetView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            SoftKeyboardUtil.hideSoftKeyboard(context, binding.editInputContentSource);
                        }
                    }
                }
                return false;
            }
        });

        if (RuntimeTransConfig.isJustTrans) {
            binding.editInputContentSourceView.visibility = View.GONE
            binding.editInputContentLineView.visibility = View.GONE
        } else {
            binding.editInputContentSourceView.visibility = View.VISIBLE
            binding.editInputContentLineView.visibility = View.VISIBLE
        }

        // The float-window switch starts from the stored config flag.
        binding.TransItemViewAllAppBtn.setData(
            TransItemView.ItemData(
                resources.getString(com.aldazo.vadiutor.R.string.trans_runtime_table4),
                com.aldazo.vadiutor.R.drawable.ic_trans_float_window,
                RuntimeTransConfig.isShowFloatWindow
            )
        )

        binding.rlMoreSetting.setOnSafeClick {
            TransFocusSettingActivity.start(requireActivity())
        }

        // The switch toggles only when both overlay and notification permissions are held.
        // Otherwise it is forced off and the permission flow starts.
        binding.TransItemViewAllAppBtn.setCallBack {
            if (Settings.canDrawOverlays(context) && XXPermissions.isGranted(requireContext(), Permission.POST_NOTIFICATIONS)) {
                it.isOpen = !it.isOpen
                RuntimeTransConfig.isShowFloatWindow = it.isOpen
                binding.TransItemViewAllAppBtn.setSwitch(it.isOpen)
            } else {
                it.isOpen = false
                RuntimeTransConfig.isShowFloatWindow = false
                binding.TransItemViewAllAppBtn.setSwitch(false)
                checkFloatWindow()
            }
        }
    }

    private fun checkFloatWindow() {
        // Shows the explanation dialog only while a permission is missing and the user has not
        // already been sent to the overlay settings.
        if ((!Settings.canDrawOverlays(context) || !XXPermissions.isGranted(requireContext(), Permission.POST_NOTIFICATIONS)) && !isSendRequestFloatWindow) {
            val instance = ConfirmDialog.getInstance(
                requireContext(), null, null, resources.getString(com.aldazo.vadiutor.R.string.permission_alert_float_window), true
            )
            instance.confirmCallback = {
                if (!XXPermissions.isGranted(requireContext(), Permission.POST_NOTIFICATIONS)) {
                    // Notifications are requested first. Only after they are granted is the user
                    // sent to the system overlay screen, and the flag is set so the result is
                    // checked on resume.
                    XXPermissions.with(requireActivity()).permission(Permission.POST_NOTIFICATIONS).request { permission, allAllowed ->
                        if (allAllowed) {
                            if (!Settings.canDrawOverlays(instance.context)) {
                                isSendRequestFloatWindow = true
                                XXPermissions.startPermissionActivity(requireActivity(), arrayOf(Permission.SYSTEM_ALERT_WINDOW))
                            }
                        }
                    }
                } else if (!Settings.canDrawOverlays(instance.context)) {
                    isSendRequestFloatWindow = true
                    XXPermissions.startPermissionActivity(requireActivity(), arrayOf(Permission.SYSTEM_ALERT_WINDOW))
                }
            }
            instance.show()
        }
    }

    private var mService: HidService? = null

    private var tipDialog: ConfirmDialog? = null

    /**
     * Central press/release handler, called by the pen listener, the watchdog and onOpen. It
     * returns early when the fragment is not attached.
     */
    fun devicePressStateChange(isPress: Boolean) {
        if (!isAdded || isDetached || isRemoving) return

        // Ignores the event when the app is in the background with the float window off, or in the
        // foreground on a screen other than TransFocusActivity.
        if (!ActivityStackManager.getInstance().isForeground && !RuntimeTransConfig.isShowFloatWindow) {
            return
        } else if (ActivityStackManager.getInstance().isForeground && ActivityStackManager.getInstance().getTopActivity() !is TransFocusActivity) {
            return
        }

        // A pen already recording for another feature blocks press-to-translate.
        if (RecordPenManager.isRecording) {
            ToastUtil.showToastShort(resources.getString(com.aldazo.vadiutor.R.string.device_record_other_tip2))
            return
        }

        // Press path: clear the previous utterance, then start recording, signals, watchdog and
        // HID connection.
        if (isPress) {
            clearAfterSend()
            recording = XXPermissions.isGranted(MyApp.getInst(), Permission.RECORD_AUDIO)

            // Without RECORD_AUDIO one dialog is created and reused, shown only if not already
            // visible. After the grant it starts the service and records only when no float window
            // exists yet.
            if (!XXPermissions.isGranted(MyApp.getInst(), Permission.RECORD_AUDIO)) {
                if (tipDialog == null) {
                    val instance = ConfirmDialog.getInstance(requireActivity(), null, null, resources.getString(com.aldazo.vadiutor.R.string.permission_record_audio), true)
                    instance.confirmCallback = {
                        XXPermissions.with(requireActivity()).permission(Permission.RECORD_AUDIO).request { permission, allAllowed ->
                            if (allAllowed) {
                                if (RuntimeTransHelper.floatWindow == null) {
                                    RuntimeTransHelper.initService(requireActivity(), connection) {
                                        RuntimeTransHelper.startRecord()
                                    }
                                }
                            }
                        }
                    }
                    tipDialog = instance
                }

                tipDialog?.let {
                    if (!it.isShowing) {
                        it.show()
                    }
                }
                return
            }

            // Starts the service from whatever activity is on top when no float window exists.
            // startRecord is also called directly below, so recording is requested in both cases.
            if (RuntimeTransHelper.floatWindow == null) {
                ActivityStackManager.getInstance().getTopActivity()?.let {
                    RuntimeTransHelper.initService(it, connection) {
                        RuntimeTransHelper.startRecord()
                    }
                }
            }

            // The first transferring signal goes out after 100 ms, and the handler then repeats it
            // every 2000 ms.
            mHandler?.removeMessages(EVENT_TRANSFERRING)
            mHandler?.sendEmptyMessageDelayed(EVENT_TRANSFERRING, 100)


            OldAudioPlayerManager.getInstance().stopAudio()
            RuntimeTransHelper.startRecord()
            binding.llTip.visibility = View.VISIBLE


            // Arms the watchdog: if no ASR result arrives within 900,000 ms, CHECK_TRANS_STATE
            // forces a release.
            mHandler?.removeMessages(CHECK_TRANS_STATE)
            mHandler?.sendEmptyMessageDelayed(CHECK_TRANS_STATE, CHECK_TRANS_TIME)
            checkHidDeviceConnection()
            binding.editInputContentSource.setText("")
            binding.editInputContentTarget.setText("")
            tempAudioPath.clear()
        } else {
            mHandler?.removeCallbacksAndMessages(null)
            binding.llTip.visibility = View.GONE
            RuntimeTransHelper.stopRecord()
            needSendPaste = true
            sendPaste()

            // Queued audio is played on release only when playback is enabled and recording had
            // actually started.
            if (RuntimeTransConfig.isEnablePlayTrans && recording) {
                OldAudioPlayerManager.getInstance().playAudioFileList(tempAudioPath)
            }
            recording = false
        }
    }

    private fun checkHidDeviceConnection() {
        HidDeviceHelper.connectHid(RecordPenManager.inst.mac)
    }

    private fun hideKeyboard() {
        val imm = binding.editInputContentSource.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        imm.hideSoftInputFromWindow(binding.editInputContentSource.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun observe() {
        // The "Fragment" tag is the same one onDetach uses to unregister, so only one listener is
        // registered under it.
        RecordPenManager.registerRuntimeTransListener("Fragment") { _, value ->
            devicePressStateChange(value.isEnable)
        }

        // onStopRecord posts an empty path. It is not queued, but it still closes the dialog and
        // can start playback, which happens only when ASR is idle and the last result was final.
        LiveEventBus.get("trans_audio", String::class.java).observe(this) {
            if (!it.isNullOrEmpty()) {
                tempAudioPath.add(it)
            }
            LogUtils.i("LiveEventBus", "-------trans_audio------>${tempAudioPath.size}---------isAsring---> " + TranslateWebSocketManager.getInstance().isAsring + "------lastFinal----> $lastFinal")
            dismissDialog()

            if (!RuntimeTransConfig.isEnablePlayTrans) return@observe

            if (!TranslateWebSocketManager.getInstance().isAsring && lastFinal) {
                OldAudioPlayerManager.getInstance().playAudioFileList(tempAudioPath)
            }
        }

        // Audio from a click action is queued without a null or empty check. Playback here needs
        // only ASR to be idle, not lastFinal.
        LiveEventBus.get("trans_audio_click_action", String::class.java).observe(this) {
            tempAudioPath.add(it)
            LogUtils.i("LiveEventBus", "-------trans_audio_click_action------>${tempAudioPath.size}---------isAsring---> " + TranslateWebSocketManager.getInstance().isAsring + "------lastFinal----> $lastFinal")
            dismissDialog()

            if (!RuntimeTransConfig.isEnablePlayTrans) return@observe

            if (!TranslateWebSocketManager.getInstance().isAsring) {
                OldAudioPlayerManager.getInstance().playAudioFileList(tempAudioPath)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending watchdog and transferring messages so they cannot touch a destroyed view.
        mHandler?.removeCallbacksAndMessages(null)
    }


    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)

        // Re-reads languages on every resume, so a choice made in SelectTransActivity shows up
        // here.
        initLanguage()
        checkFloatWindowPermissionResult()
    }

    private fun checkFloatWindowPermissionResult() {
        // Runs once after returning from the overlay settings: if the overlay was granted, setup
        // continues; otherwise the window is hidden and the switch is turned off.
        if (isSendRequestFloatWindow) {
            isSendRequestFloatWindow = false
            if (Settings.canDrawOverlays(context)) {
                RuntimeTransHelper.packDialogCheckPermission(requireActivity(), connection, initPermissionList()) {}
            } else {
                RuntimeTransHelper.hideFloatWindow()
                binding.TransItemViewAllAppBtn.setSwitch(false)
            }
        }
    }

    fun initWssAsrListener() {
        // Re-registered in onResume, so this fragment's listener is the one attached after each
        // resume.
        TranslateWebSocketManager.getInstance().setAsrDataListener(asrDataListener)
    }

    fun sendPaste() {
        LogUtils.e("TransFocusFragment", "------【提示】是否粘贴-----App是否在前台--->" + ActivityStackManager.getInstance().isForeground)
        LogUtils.d("sendPaste", "Thread: ${Thread.currentThread()}  needSendPaste: $needSendPaste  lastFinal: $lastFinal\n" + "sttString:$sttString\ntransSttString:$transSttString")

        // Pastes only when translated text exists, a release has happened and the last ASR result
        // was final. needSendPaste is cleared first so the same text is not pasted twice.
        if (!transSttString.isNullOrEmpty() && needSendPaste && lastFinal) {
            needSendPaste = false
            var changeStr = ""
            changeStr = if (RuntimeTransConfig.isJustTrans) {
                "$transSttString".trimEnd()
            } else {
                (sttString + transSttString).trimEnd()
            }
            // Trace: "A\nB\n" trims to "A\nB", gets "\n" prepended because it does not end in one,
            // and that "\n" is then removed, giving "A\nB".
            if (!changeStr.endsWith("\n") && changeStr.isNotEmpty()) {
                changeStr = "\n" + changeStr
            }
            if (changeStr.startsWith("\n")) {
                changeStr = changeStr.substring(1)
            }

            refreshFloatWindowContent(changeStr, false)

            // Text is always copied. A simulated paste is sent to the pen only when the app is in
            // the background, so nothing is pasted into the app itself.
            RuntimeTransHelper.copyContent(changeStr)
            if (ActivityStackManager.getInstance().isForeground) {
                // App内禁止模拟按键粘贴
                LogUtils.e("TransFocusFragment", "------【提示】在App内禁止粘贴------- ")
            } else {
                // 发送翻译粘贴指令
                RecordPenManager.setTransFinish()
                LogUtils.e("TransFocusFragment", "---------发送粘贴指令------- ")
            }


            // Clears the stores 200 ms later on the lifecycle scope, which is cancelled if the
            // fragment's lifecycle is destroyed first.
            lifecycleScope.launch {
                delay(200)
                clearAfterSend()
            }
        }
    }

    /**
     * Trace: with an empty builder, partial "hel" gives transSttString "hel"; final "hello"
     * appends "hello\n" to the builder, making transSttString "hello\n", and the next partial "wo"
     * gives "hello\nwo". The source side follows the same steps.
     */
    fun updateStringBuilder(msg: String?, transText: String?, isFinal: Boolean) {
        // Just-translate mode stores the source partial; otherwise the translated partial is
        // stored. The final branches below clear whichever one they reach.
        if (RuntimeTransConfig.isJustTrans) {
            midMsg = msg
        } else {
            transMidMsg = transText
        }
        if (isFinal) {
            transStringBuilder.append(transText).append("\n")
            transSttString = transStringBuilder.toString()
            transMidMsg = ""
        } else {
            transSttString = transStringBuilder.toString() + transText
        }

        if (isFinal) {
            stringBuilder.append(msg).append("\n")
            sttString = stringBuilder.toString()
            midMsg = ""
        } else {
            sttString = stringBuilder.toString() + msg
        }
    }

    /**
     * Shows the accumulated text in both boxes and the float window. In just-translate mode the
     * window gets only the translation; otherwise it gets source followed by translation.
     */
    fun refreshEditFloatWindowUI() {
        var changeStr = if (RuntimeTransConfig.isJustTrans) {
            "$transSttString"
        } else {
            sttString + transSttString
        }
        // 如果第一个字符为回车 删除
        if (changeStr.startsWith("\n")) {
            changeStr = changeStr.replaceFirst("\n", "")
        }


        // Boxes are updated only with non-empty text, so an empty store never wipes what is shown.
        // The cursor and scroll move to the end so the newest line stays visible.
        if (!sttString.isNullOrEmpty()) {
            binding.editInputContentSource.setText(sttString)
            sttString?.let {
                binding.editInputContentSource.setSelection(it.length)
            }
            binding.editInputContentSourceView.fullScroll(View.FOCUS_DOWN)
        }

        if (!transSttString.isNullOrEmpty()) {
            binding.editInputContentTarget.setText(transSttString)
            binding.editInputContentTargetView.fullScroll(View.FOCUS_DOWN)
        }
        LogUtils.d("refreshEditFloatWindowUI", "============翻译文本=========> $sttString" + "----译文-----> $transSttString")
        refreshFloatWindowContent(changeStr, true)
    }

    private fun refreshFloatWindowContent(content: String?, isAdd: Boolean) {
        // The float window is refreshed only when it is enabled in config, exists and is showing.
        if (RuntimeTransConfig.isShowFloatWindow && RuntimeTransHelper.floatWindow != null && RuntimeTransHelper.floatWindow?.isShowing == true) {
            RuntimeTransHelper.floatWindow?.refreshContent(content)
        }
    }

    fun onHideFloatWindow() {
        if (RuntimeTransConfig.isShowFloatWindow) {
            RuntimeTransHelper.hideFloatWindow()
        }
    }

    /**
     * Passes the pen's connection state to the float window, if one exists and the window is
     * enabled.
     */
    fun refreshConnectionState(isConnected: Boolean) {
        if (RuntimeTransConfig.isShowFloatWindow && RuntimeTransHelper.floatWindow != null) {
            RuntimeTransHelper.floatWindow?.changeConnection(isConnected, RuntimeTransHelper.floatWindow?.isShowing == true)
        }
    }

    fun onShowFloatWindow() {
        // The float window is shown only while the app is in the background and the user has
        // enabled it.
        val checkResumed = ActivityStackManager.getInstance().isForeground
        LogUtils.i("TransFocusFragment", "--------------onShowFloatWindow--------App是否在前台----> $checkResumed")
        if (!checkResumed && RuntimeTransConfig.isShowFloatWindow) {
            enableFloatWindow(true)
        }
    }

    /**
     * Shows or hides the float window when both permissions are held; otherwise it runs the same
     * two-step permission dialog as checkFloatWindow.
     */
    private fun enableFloatWindow(isOpen: Boolean) {
        if ((Settings.canDrawOverlays(context) && XXPermissions.isGranted(requireContext(), Permission.POST_NOTIFICATIONS))) {
            if (isOpen) {
                // Without a window, the service is started first and the window is shown in its
                // callback. The config flag takes the value returned by showFloatWindow.
                if (RuntimeTransHelper.floatWindow == null) {
                    RuntimeTransHelper.initService(requireActivity(), connection) {
                        val showFloatWindow = RuntimeTransHelper.showFloatWindow(requireActivity())
                        initFloatWindowClick()
                        RuntimeTransConfig.isShowFloatWindow = showFloatWindow
                        binding.TransItemViewAllAppBtn.setSwitch(true)
                    }
                } else {
                    val showFloatWindow = RuntimeTransHelper.showFloatWindow(requireActivity())
                    initFloatWindowClick()
                    if (showFloatWindow) {
                        binding.TransItemViewAllAppBtn.setSwitch(true)
                        RuntimeTransConfig.isShowFloatWindow = true
                        checkHidDeviceConnection()
                    } else {
                        LogUtils.e("enableFloatWindow", "show float window failed")
                    }
                }
            } else {
                RuntimeTransHelper.hideFloatWindow()
                binding.TransItemViewAllAppBtn.setSwitch(false)
                RuntimeTransConfig.isShowFloatWindow = false
            }
        } else {
            if (!isSendRequestFloatWindow) {
                val instance = ConfirmDialog.getInstance(
                    requireContext(), null, null, resources.getString(com.aldazo.vadiutor.R.string.permission_alert_float_window), true
                )
                instance.confirmCallback = {
                    if (!XXPermissions.isGranted(requireContext(), Permission.POST_NOTIFICATIONS)) {
                        XXPermissions.with(requireActivity()).permission(Permission.POST_NOTIFICATIONS).request { permission, allAllowed ->
                            if (allAllowed) {
                                if (!Settings.canDrawOverlays(instance.context)) {
                                    isSendRequestFloatWindow = true
                                    XXPermissions.startPermissionActivity(requireActivity(), arrayOf(Permission.SYSTEM_ALERT_WINDOW))
                                }
                            }
                        }
                    } else if (!Settings.canDrawOverlays(instance.context)) {
                        isSendRequestFloatWindow = true
                        XXPermissions.startPermissionActivity(requireActivity(), arrayOf(Permission.SYSTEM_ALERT_WINDOW))
                    }
                }
                instance.show()
            }
        }
    }

    /**
     * Callbacks from the websocket ASR session, registered through initWssAsrListener on each
     * resume.
     */
    private val asrDataListener = object : BaseWebSocketManager.AsrDataListener() {

        override fun onStopRecord() {
            super.onStopRecord()
            //通知页面录音停止开始等音频播放
            LiveEventBus.get<String>("trans_audio").post("")
        }

        override fun onTts(file: File?) {
            super.onTts(file)
            LogUtils.i("AsrDataListener", "-------onTts------>${file?.path}")
            //通知页面音频播放
            LiveEventBus.get<String>("trans_audio").post(file?.path)
        }

        override fun onMessageOnce(sourLanguage: String?, msg: String?, transText: String?, mp3Filepath: String?, startTimeId: String?, isFinal: Boolean) {
            super.onMessageOnce(sourLanguage, msg, transText, mp3Filepath, startTimeId, isFinal)
            // When the pen is disconnected, recording stops and lastFinal is forced true so a
            // pending paste or playback is not blocked. The result itself is dropped.
            if (!RecordPenManager.inst.isConnected()) {
                lastFinal = true
                RuntimeTransHelper.stopRecord()
                return
            }
            lastFinal = isFinal
            LogUtils.d("onMessageOnce", "onMessageOnce ---> isFinal: $isFinal" + "\nmsg: $msg\ntransText: $transText")

            // Text update, paste and UI refresh run in order on the lifecycle scope's main
            // dispatcher, because they touch views.
            lifecycleScope.launch {
                updateStringBuilder("$msg".trim(), "$transText".trim(), isFinal)

                if (isFinal) {
                    sendPaste()
                }

                refreshEditFloatWindowUI()
            }

            //重置超时状态
            mHandler?.removeMessages(CHECK_TRANS_STATE)
            mHandler?.sendEmptyMessageDelayed(CHECK_TRANS_STATE, CHECK_TRANS_TIME)
        }

        override fun onClose(code: Int) {
            // Socket closed: stop handler messages, clear the pen's transferring state, and treat
            // the session as final.
            mHandler?.removeCallbacksAndMessages(null)
            RecordPenManager.setPressTransState(false)
            lifecycleScope.launch {
                lastFinal = true

                //保存最后一句话
                if (!midMsg.isNullOrEmpty() && (RuntimeTransConfig.isJustTrans)) {
                    stringBuilder.append(midMsg).append("\n")
                    midMsg = ""
                }

                //保存最后一句话
                if (!transMidMsg.isNullOrEmpty()) {
                    transStringBuilder.append(transMidMsg).append("\n")
                    transMidMsg = ""
                }

                if (isAdded && !isDetached && !isRemoving) {
                    // With no network the stores are updated but the view is not refreshed.
                    if (!NetworkUtils.isConnected()) {
                        return@launch
                    }

                    refreshEditFloatWindowUI()
                }
            }
        }

        override fun onOpen() {
            if (initPress) {
                initPress = false
                // Runs the one-time automatic press on the main thread, since
                // devicePressStateChange touches views.
                CoroutineScope(Dispatchers.Main).launch {
                    devicePressStateChange(true)
                }
            }
            // When a recording was under way as the socket opened, "resume" is posted on
            // record_action.
            if (recording) {
                LiveEventBus.get<String>("record_action").post("resume")
            }
        }
    }

    /**
     * Re-registers the ASR listener and applies the just-translate visibility, which may have
     * changed on the settings screen.
     */
    override fun onResume() {
        super.onResume()
        initWssAsrListener()

        if (RuntimeTransConfig.isJustTrans) {
            binding.editInputContentSourceView.visibility = View.GONE
            binding.editInputContentLineView.visibility = View.GONE
        } else {
            binding.editInputContentSourceView.visibility = View.VISIBLE
            binding.editInputContentLineView.visibility = View.VISIBLE
        }
    }


    override fun onPause() {
        super.onPause()
        LogUtils.d("TransFocusFragment", "热备模式已停止")
    }

    override fun onDetach() {
        super.onDetach()
        // Stops handler messages and removes the pen listener registered in observe, so pen events
        // no longer reach a detached fragment.
        mHandler?.removeCallbacksAndMessages(null)
        RecordPenManager.unregisterRuntimeTransListener("Fragment")
    }
}
