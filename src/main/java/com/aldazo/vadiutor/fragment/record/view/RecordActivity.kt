/*
 * Runs the recording screen for a Bluetooth record pen, mirroring the pen's record state (0 idle,
 * 1 recording, 2 paused) in its buttons, animation and elapsed-time label. Pen status callbacks
 * registered in initData drive refreshUi, which starts or stops a Handler tick that adds one
 * second to mCurrentDuration. syncTime re-derives that duration from the pen's reported file size
 * on resume, every 60 counted seconds and when the screen resumes. Saving calls stopRecord; the
 * resulting stop callback reaches handleRecordStop and saveRecord, which publish a FileEvent and
 * close the screen after a short delay.
 */
package com.aldazo.vadiutor.fragment.record.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.MainActivity
import com.aldazo.vadiutor.base.BaseCallActivity
import com.aldazo.vadiutor.base.widget.dialog.SaveRecordAudioDialog
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity
import com.aldazo.vadiutor.fragment.ota.OtaActivity
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ThreadUtils
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EventBus as FileEventBus
import unnamed.HexUtil
import unnamed.RecordBinding
import unnamed.RecordPenCallback
import unnamed.RecordPenProtocolAdapter

class RecordActivity : RecordPenBaseActivity<RecordBinding>() {

    /**
     * Set to true whenever the user asks to stop and save, through the save button or the name
     * dialog.
     */
    private var isTrueStop = false
    /**
     * Elapsed recording time in whole seconds, shown by refreshTimeUi and compared against
     * MAX_DURATION and minRecordTime.
     */
    var mCurrentDuration: Long = 0
    /**
     * Limit in seconds (10800 s is three hours); once mCurrentDuration passes it, the record
     * button ignores taps.
     */
    private val MAX_DURATION: Long = 10800
    private var nameDialog: SaveRecordAudioDialog? = null

    private var animDrawable: AnimationDrawable? = null
    private var handler: Handler? = null
    /**
     * Shortest duration in seconds that may be saved; both the save button and saveRecord compare
     * mCurrentDuration with it.
     */
    private var minRecordTime = 0
    /**
     * Moment a syncTime request was sent, used to add the reply's round-trip time to the pen's
     * reported duration.
     */
    private var timeStamp: Long = 0

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            needStart: Boolean,
            recordState: Int,
            title: String?,
            type: Int,
            size: Int?,
            time: Long?,
            backgroundStart: Boolean
        ) {
            // The screen is never opened while an OTA update runs, over an active call screen, or
            // on a repeated fast tap.
            if (OtaActivity.isUpdating) {
                return
            }
            val topActivity = ActivityStackManager.getInstance().topActivity
            if (topActivity is BaseCallActivity) {
                return
            }
            if (TimeUtils.isFastClick()) return


            // Only an Activity context launches anything, so a non-Activity context makes this
            // call do nothing.
            if (context is Activity) {
                val intent: Intent
                // Protocol types 1001, 999 and 1000 open this screen; any other protocol opens
                // RecordActivity2 with the same extras.
                if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1001 || RecordPenProtocolAdapter.getCurrentProtocolType() == 999 || RecordPenProtocolAdapter.getCurrentProtocolType() == 1000){
                    intent = Intent(context, RecordActivity::class.java)
                }else{
                    intent = Intent(context, RecordActivity2::class.java)
                }
                intent.putExtra(TAG_RECORDING_STATE, recordState)
                intent.putExtra(TAG_RECORDING_NEED_START, needStart)
                intent.putExtra(TAG_RECORDING_FILE_NAME, title)
                intent.putExtra(TAG_RECORDING_FILE_TYPE, type)
                intent.putExtra(TAG_RECORDING_FILE_SIZE, size)
                // A null time is passed as 0 so the duration extra is always a Long.
                intent.putExtra(TAG_RECORDING_DURATION, time?: 0L)
                intent.putExtra(TAG_BACKGROUND_START, backgroundStart)
                context.startActivity(intent)
                }

        }

        const val TAG_RECORDING_STATE = "TAG_RECORDING_STATE"
        const val TAG_RECORDING_NEED_START = "TAG_RECORDING_NEED_START"
        const val TAG_RECORDING_FILE_NAME = "TAG_RECORDING_FILE_NAME"
        const val TAG_RECORDING_FILE_TYPE = "TAG_RECORDING_FILE_TYPE"
        const val TAG_RECORDING_FILE_SIZE = "TAG_RECORDING_FILE_SIZE"
        const val TAG_RECORDING_DURATION = "TAG_RECORDING_DURATION"
        const val TAG_BACKGROUND_START = "TAG_BACKGROUND_START"
    }


    /**
     * Tick period in milliseconds for the SHOW_TIMER handler message.
     */
    val TIMER_DURATION: Long = 1000

    val ADD_VOLUME: Int = 103
    val SHOW_TIMER: Int = 101
    private var isFirstStart = true
    /**
     * Milliseconds before the first timer tick; initView shortens it to the fraction of a second
     * left over from the file size.
     */
    private var delay: Long = 1200
    private var aliasName: String = ""
    /**
     * True when the pen stopped while the app was not in the foreground, so onResume shows a save
     * toast and closes instead of resyncing.
     */
    private var isBackgroundStop = false
    override fun getViewBinding(): RecordBinding {
        return RecordBinding.inflate(layoutInflater)
    }


    private fun finishRecord() {
        ActivityStackManager.getInstance().finishAllActivities(
            MainActivity::class.java,
            RecordActivity::class.java
        )
        // super.finish() is called directly, so no override of finish in this class is involved.
        super.finish()
    }


    override fun initData() {
        super.initData()

        // The listener is keyed "Record", and onDestroy removes it by that same key.
        RecordPenManager.addPenRecordStatusListener("Record") { cmdId, isSuccess, penBean ->
            if (cmdId == "RECORD_PEN_SET_STOP_RECORD") {

                refreshUi(
                    penBean,
                    "initView.registerPenRecordStatusListener.RECORD_PEN_SET_STOP_RECORD: ${GsonUtils.toJson(penBean)}"
                )
                if (!ActivityStackManager.getInstance().isForeground) {
                    isBackgroundStop = true
                }
                // isBackgroundStop is set before handleRecordStop so that onResume can tell a stop
                // that happened in the background.
                handleRecordStop(isSuccess, penBean)
            }
            if ("RECORD_PEN_SET_START_RECORD" == cmdId
                || "RECORD_PEN_SET_PAUSE_RECORD" == cmdId
                || "RECORD_PEN_SET_RESUME_RECORD" == cmdId
            ) {
                if (isSuccess) {
                    if ("RECORD_PEN_SET_RESUME_RECORD" == cmdId) {
                        // After a resume the timer is rebuilt from the pen's own file size rather
                        // than from the local count.
                        syncTime()
                    } else {
                        if ("RECORD_PEN_SET_START_RECORD" == cmdId) {

                            // A new recording clears any earlier background stop and takes its
                            // default alias from the hex file name the pen reports.
                            isBackgroundStop = false
                            val fileName = HexUtil.hex2ByteArray(penBean.fileName)
                            setAliasName(HexUtil.fileNameFormat1(fileName))
                        }
                    }

                    // The UI refresh runs on the main thread after 50 ms, reading
                    // RecordPenManager.getRecordState() at that point rather than at callback
                    // time.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(50)
                        refreshUi(
                            penBean,
                            "[" + Thread.currentThread() +" / " + this@RecordActivity.hashCode() + "] initView.registerPenRecordStatusListener.${cmdId}  curRecordState: ${RecordPenManager.getRecordState()}"
                        )
                    }
                }
            }

        }
        // In sound-control mode the duration comes only from these updates, since the handler tick
        // returns early when sound control is on.
        RecordPenManager.registerPenRecordSoundControlListener { _, _, recordFileBean ->
            if (null != recordFileBean) {
                refreshSoundControlUi(recordFileBean)
            }
        }
    }


    private fun initHandler() {
        if (handler == null) {
            // Each SHOW_TIMER tick, while the pen is recording, adds one second, updates the label
            // and queues the next tick one second later.
            handler = Handler(Handler.Callback { msg ->
                if (msg.what == SHOW_TIMER && RecordPenManager.getRecordState() == 1) {
                    val deviceInfoBean = RecordPenManager.deviceInfoBean
                    if (deviceInfoBean != null && deviceInfoBean.isOpenSoundControl) {
                        // Returning here does not reschedule the tick, so the local timer stops
                        // while sound control is on.
                        return@Callback false
                    }
                    refreshSaveBtnUI(true)
                    mCurrentDuration = mCurrentDuration + 1
                    // At every multiple of 60 seconds (60, 120, ...) the tick hands over to
                    // syncTime, which removes pending ticks and schedules the next one from the
                    // device's reply.
                    if (mCurrentDuration > 0 && mCurrentDuration.toFloat() % 60 == 0.toFloat()) {
                        syncTime()
                        return@Callback false
                    }
                    // Pending ticks are removed before posting, so only one SHOW_TIMER message is
                    // ever queued.
                    handler?.removeMessages(SHOW_TIMER)
                    handler?.sendEmptyMessageDelayed(SHOW_TIMER, TIMER_DURATION)
                    refreshTimeUi()
                }
                false
            })
        }
    }


    override fun initView() {
        super.initView()

        setAliasName("")
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The handler must exist before the state switch below posts its first SHOW_TIMER message.
        initHandler()
        val deviceInfoBean: PenDeviceInfoBean? = RecordPenManager.deviceInfoBean
        if (deviceInfoBean != null && deviceInfoBean.isOpenSoundControl) binding.tvSoundControlTip.text =
            getString(R.string.device_sound_control_enable_tip) else binding.tvSoundControlTip.text =
            getString(R.string.device_sound_control_disable_tip)
        try {
            // Any failure setting up the animation is caught, leaving animDrawable null, and every
            // later use of it is guarded by a null check.
            binding.ivAnim.setBackgroundResource(R.drawable.anim_recording)
            animDrawable = binding.ivAnim.background as AnimationDrawable
            animDrawable?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.ivBack.setOnSafeClick { finishRecord() }

        binding.ivRecord.setOnSafeClick {
            // Taps are ignored once more than MAX_DURATION seconds have been counted.
            if (mCurrentDuration > MAX_DURATION) return@setOnSafeClick
            // State 0 starts a recording, 1 pauses it (stopping the local timer first) and 2
            // resumes it; the pen's status callback then refreshes the screen.
            when (RecordPenManager.getRecordState()) {
                0 -> {
                    RecordPenManager.startRecord()
                }

                1 -> {
                    stopView()
                    RecordPenManager.pauseRecord()
                }

                2 -> {
                    RecordPenManager.resumeRecord("")
                }
            }
        }
        binding.cvSave.setOnSafeClick {
            // A save shorter than minRecordTime only shows a toast; otherwise newSave stops the
            // recording.
            if (mCurrentDuration < minRecordTime) {
                ToastUtil.showToastShort(
                    resources.getString(
                        R.string.record_save_failed_short
                    )
                )
                return@setOnSafeClick
            }
            newSave()
        }

        val mRecordingFileSize = intent.getIntExtra(TAG_RECORDING_FILE_SIZE, -1)

        // File size is converted at 4000 units per second; for example 10000 gives rem 2.5, so
        // mCurrentDuration becomes 2 and the first tick waits (1 - 0.5) * 1000 = 500 ms.
        if(mRecordingFileSize > 0)
        {
            var rem = (mRecordingFileSize / 4000f)
            var remSec =  rem - rem.toInt()
            delay = ((1-remSec) * 1000).toLong()
            mCurrentDuration = rem.toLong()
            refreshTimeUi()
        }
        // The launch state decides the first screen: 1 starts the timer and animation, 2 shows a
        // paused screen, and any other value disables saving.
        when (intent.getIntExtra(
            TAG_RECORDING_STATE,
            0
        )) {
            1 -> {
                isFirstStart = true
                handler?.removeMessages(SHOW_TIMER)
                handler?.sendEmptyMessageDelayed(SHOW_TIMER, delay)
                binding.ivRecord.setImageResource(R.drawable.ic_record_pause)
                binding.tvDescRecord.text = getString(R.string.device_record_pause)
                if (animDrawable != null) {
                    animDrawable?.start()
                } else {

                    {
                        lifecycleScope.launch {
                            delay(1000)
                            animDrawable?.start()
                        }
                    }

                }
                // Saving is enabled only when more than 4000 units, about one second, have already
                // been recorded.
                refreshSaveBtnUI(mRecordingFileSize > 4000)
            }

            2 -> {
                handler?.removeMessages(SHOW_TIMER)
                handler?.sendEmptyMessageDelayed(SHOW_TIMER, delay)
                binding.ivRecord.setImageResource(R.drawable.ic_record_start)
                binding.tvDescRecord.text = getString(R.string.device_record_resume)

                refreshSaveBtnUI(mRecordingFileSize > 4000)
            }

            else ->
                refreshSaveBtnUI(false)
        }


        // The date shown is the time this screen was built, not the file's own creation time.
        val fileCreateTime = System.currentTimeMillis()
        binding.tvDate.text = TimeUtils.ShowDateMonthToStr(fileCreateTime)
        refreshFileType(intent.getIntExtra(TAG_RECORDING_FILE_TYPE, -1))


        var fileName: String? = ""
        // A missing file-name extra becomes an empty alias, so the dialog always gets a non-null
        // name.
        if (intent != null) {
            fileName = intent.getStringExtra(TAG_RECORDING_FILE_NAME)
            if (fileName == null) fileName = ""
        }
        setAliasName(fileName ?: "")


        initDialog()
        // An auto-start request acts only when the pen is idle; the extra is then removed so that
        // rebuilding from the same intent does not start a second recording.
        if (intent.getBooleanExtra(TAG_RECORDING_NEED_START,false) && RecordPenManager.getRecordState() == 0) {
            binding.ivRecord.performClick()
            intent.removeExtra(TAG_RECORDING_NEED_START)
        }
    }


    private fun refreshFileType(fileType: Int) {
        // Types 0, 1 and 2 set the type label; any other value, including the -1 default, leaves
        // the label unchanged.
        when (fileType) {
            0 -> binding.type.text =
                getString(R.string.device_call)

            1 -> binding.type.text =
                getString(R.string.device_note)

            2 -> binding.type.text =
                getString(R.string.device_app)
        }
    }


    private fun refreshSaveBtnUI(isEnable: Boolean) {
        // The save button is dimmed to 40% opacity and made unclickable together with its label.
        binding.cvSave.alpha = if (isEnable) 1f else 0.4f
        binding.cvSave.isEnabled = isEnable
        binding.tvDescSave.isEnabled = isEnable
    }

    /**
     * 刷新声控录音界面
     */
    private fun refreshSoundControlUi(recordCurStatusBean: PenSoundControlBean) {
        // Duration uses the same 4000 units per second as initView; a file size of 8500 gives 2
        // seconds and enables saving.
        mCurrentDuration = (recordCurStatusBean.curFileSize / 4000f).toLong()
        refreshSaveBtnUI(mCurrentDuration >= 1)
        refreshTimeUi()
    }

    private fun refreshTimeUi() {
        // The time is split into hours, minutes and seconds; for example 3725 seconds shows as
        // 01:02:05.
        val h = mCurrentDuration / 3600
        val m = mCurrentDuration % 3600 / 60
        val s = mCurrentDuration % 60
        binding.tvRecordTime.text =
            String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s)
    }


    /**
     * Shows the paused state at once and stops the tick, before the pause command is sent to the
     * pen.
     */
    private fun stopView() {
        handler?.removeMessages(SHOW_TIMER)
        animDrawable?.stop()
        binding.ivRecord.setImageResource(R.drawable.ic_record_start)
        binding.tvDescRecord.text = getString(R.string.device_record_resume)
    }


    private fun refreshUi(penBean: PenBean?, where: String) {
        try {
            // The name shown is the pen file's alias when one is set, otherwise its hex file name
            // decoded and formatted; a decode failure is caught and the old name stays.
            if (penBean != null && penBean is PenFileBean) {
                binding.tvRecordName.text =
                    if (penBean.aliasName.isNullOrEmpty()) HexUtil.fileNameFormat1(
                        HexUtil.hex2ByteArray(
                            penBean.fileName
                        )
                    ) else penBean.aliasName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The screen follows RecordPenManager's current state, not the state inside penBean.
        when (RecordPenManager.getRecordState()) {
            1 -> {
                binding.ivRecord.setImageResource(R.drawable.ic_record_pause)
                binding.tvDescRecord.text = getString(R.string.device_record_pause)
                if (null != animDrawable) animDrawable?.start()
                handler?.removeMessages(SHOW_TIMER)
                if(isFirstStart)
                {
                    isFirstStart = false
                }
                // Any pending tick is removed first, so every refresh in state 1 restarts the
                // timer with a single tick after delay milliseconds.
                handler?.sendEmptyMessageDelayed(SHOW_TIMER, delay)
            }

            2 -> {
                binding.ivRecord.setImageResource(R.drawable.ic_record_start)
                binding.tvDescRecord.text = getString(R.string.device_record_resume)
                if (null != animDrawable) animDrawable?.stop()
                handler?.removeMessages(SHOW_TIMER)
            }

            0 -> {
                binding.ivRecord.setImageResource(R.drawable.ic_record_start)
                binding.tvDescRecord.text = getString(R.string.device_record_start)
                if (null != animDrawable) animDrawable?.stop()
                handler?.removeMessages(SHOW_TIMER)
            }

            else ->"当前状态未知, RecordPenManager.recordState: ${RecordPenManager.getRecordState()}".apply { Log.e( "test456", this) }
        }
    }

    private fun showEditDialog() {
        initDialog()
        nameDialog?.show(supportFragmentManager, "RecordActivity")

    }

    private fun setAliasName(name: String) {
        aliasName = name
    }

    private fun initDialog() {
        // The dialog is rebuilt with the current aliasName, so it has to be created again after
        // the alias changes.
        nameDialog = SaveRecordAudioDialog.newInstance(aliasName)?.apply {
            setOnSaveListener(object : SaveRecordAudioDialog.OnSaveListener {
                override fun onCancel() {
                    // Cancelling the dialog resumes the recording, so it expects the recording to
                    // be paused while the dialog is open.
                    RecordPenManager.resumeRecord("弹窗销毁")
                }

                override fun onSaved(name: String?) {
                    if (name.isNullOrEmpty()) {
                        ToastUtil.showToastShort(R.string.common_tip_input_content)
                        return
                    }

                    // Names are limited to 50 characters; a longer name shows a toast and leaves
                    // the recording running.
                    if (name!!.length > 50) {
                        ToastUtil.showToastShort(
                            getResources().getString(
                                R.string.common_tip_input_max,
                                50.toString()
                            )
                        )
                        return
                    } else {
                        isTrueStop = true
                        RecordPenManager.recordingAliasName = name
                        setAliasName(name)
                        // The pen's file name and the chosen alias are stored in SPUtils before
                        // stopRecord, so they can be read back once the stop completes.
                        SPUtils.getInstance().putString(
                            MyApp.RECORD_FILE_NAME,
                            RecordPenManager.getRecordingBean()?.fileName
                        )
                        SPUtils.getInstance().putString(
                            MyApp.RECORD_ALIAS_NAME, aliasName
                        )
                        RecordPenManager.stopRecord()
                    }
                }
            })
        }
    }

    private fun handleRecordStop(isSuccess: Boolean, penFileBean: PenFileBean) {

        // A successful stop saves the file and releases the timer; a failed stop only shows a
        // toast and closes the screen after one second.
        if (isSuccess) {

            saveRecord(penFileBean)
            release()
        } else {
            lifecycleScope.launch {

            ToastUtil.showToastShort(resources.getString(R.string.device_record_finish))
            delay(1000)
            finishRecord()
        }

        }
    }

    /**
     * Same stop path as the dialog's onSaved, but keeps the current aliasName without asking the
     * user for a name.
     */
    private fun newSave() {
        isTrueStop = true
        SPUtils.getInstance().putString(
            MyApp.RECORD_FILE_NAME,
            RecordPenManager.getRecordingBean()?.fileName
        )
        SPUtils.getInstance()
            .putString(MyApp.RECORD_ALIAS_NAME, aliasName)
        RecordPenManager.stopRecord()
    }



    private fun saveRecord(penRecordFileBean: PenFileBean?) {
        var fileName: String? = null
        if (penRecordFileBean != null) {
            fileName = penRecordFileBean.fileName
        }
        // Without a usable file name it shows a failure toast and sends a FileEvent with code 7
        // and empty fields, then stays on screen.
        if (penRecordFileBean == null || fileName == null|| fileName.length == 0) {
            ToastUtil.showToastShort(
                resources.getString(
                    R.string.record_save_failed_short
                )
            )
            FileEventBus.sendFileValue(FileEventBus.FileEvent(7, "", "", 0, 0, 0, ""))
            return
        }

        // Too short a recording closes this activity alone, without sending a save event.
        if (mCurrentDuration < minRecordTime) {
            finish()
            return
        }

        val recordFile: String = penRecordFileBean.fileName!!
        val recordName: String = aliasName
        val fileType: Int = penRecordFileBean.fileType!!
        val fileSize: Int? = penRecordFileBean.size
        val identify = RecordPenManager.getIdentify()

        // The save is announced as a FileEvent with code 2 that carries the pen file name, alias,
        // type, size and device identify.
        val savedFile = FileEventBus.FileEvent(2, recordFile, recordName, fileType, 0, fileSize, identify)
        FileEventBus.sendFileValue(savedFile)
        mCurrentDuration = 0
        ToastUtil.showToastShort(resources.getString(R.string.device_record_finish))

        // The one-second delay leaves the finish toast visible before the screens close.
        ThreadUtils.getUiThreadHandler().postDelayed({
            ActivityStackManager.getInstance().finishActivity(RecordActivity::class.java)

            finishRecord()
        }, 1000)


    }

    private fun release() {
        try {
            if (null != handler) {
                // Setting handler to null makes every later handler?. call a no-op, so no tick
                // runs after release, even if syncTime replies later.
                handler?.removeCallbacksAndMessages(null)
                handler = null
            }

            // Only the sound-control listener is dropped here; the status listener keyed "Record"
            // is removed in onDestroy.
            RecordPenManager.unregisterPenRecordSoundControlListener()

            if (null != animDrawable) animDrawable?.stop()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Back press skips super and routes through finishRecord, so it closes the same activities
        // as the back icon.
        finishRecord()
    }

    override fun onDestroy() {
        RecordPenManager.removePenRecordStatusListeners("Record")
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        release()

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A stop that happened in the background ends with a save toast and closes the screen;
        // otherwise the timer is resynced with the pen.
        if (isBackgroundStop) {
            lifecycleScope.launch {

            ToastUtil.showToastShort(getString(R.string.common_save_success))
            delay(1000)
            dismissDialog()
            finishRecord()
        }

        } else {
            syncTime()
        }
    }

    override fun onDevConnectionStateChange(state: Int, errorCode: Int?, errorMsg: String?) {}

    override fun onDevDataCallback(
        type: Int,
        key: String?,
        bean: PenBean?,
        errorCode: Int?,
        errorMsg: String?
    ) {
        // Record-info data refreshes the screen on lifecycleScope, so the update is dropped once
        // the activity is destroyed.
        if ("RECORD_PEN_GET_RECORD_INFO" == key) {

            lifecycleScope.launch {

                refreshUi(bean, "callback")
            }
        } else if (("RECORD_PEN_SET_START_FILE_DATA" == key)
            && type == 0
        ) {
            lifecycleScope.launch {
                ToastUtil.showToastShort(getString(R.string.common_save_success))
                delay(1000)
                dismissDialog()
                finishRecord()
            }

        } else if (type == 2 && "RECORD_PEN_NOTIFY_DEVICE_STATUS" == key) {
            // The cast assumes device-status notifications always carry a PenDeviceInfoBean; any
            // other bean type would throw here.
            refreshFileType((bean as PenDeviceInfoBean).curType)
        }
    }

    private fun syncTime() {
        timeStamp = System.currentTimeMillis()
        // Pending ticks are removed until the device replies, so the local count cannot run ahead
        // of the re-derived value.
        handler?.removeMessages(SHOW_TIMER)
        RecordPenManager.getRecordInfo(object : RecordPenCallback {
            override fun onSuccess(mac: String?, cmdId: String?, penBean: PenBean?) {
                if ("RECORD_PEN_GET_RECORD_INFO" == cmdId && penBean is PenFileBean) {
                    val penFileBean = penBean as PenFileBean
                    // States 1 and 2 mean a recording is still active, which clears the
                    // background-stop flag; state 0 returns early.
                    if (penFileBean.recordState == 1
                        || penFileBean.recordState == 2
                    ) {
                        isBackgroundStop = false
                    } else if (penFileBean.recordState == 0) {
                        // If the pen is idle and the screen was opened from the background, it
                        // shows save success and closes.
                        if (intent.getBooleanExtra(TAG_BACKGROUND_START, false))
                        {

                            //如果当前后台启动了录音App界面，则闪现一下保持成功， 再退出
                            lifecycleScope.launch {

                            ToastUtil.showToastShort(getString(R.string.common_save_success))
                            delay(1000)
                            dismissDialog()
                            finishRecord()
                        }
                        }
                        return
                    }
                    if (penFileBean.size == null) return
                    refreshTimeUi()
                    val curSize: Int = penFileBean.size!!
                    @SuppressLint("DefaultLocale") val realTime = System.currentTimeMillis() - timeStamp
                    // Size is converted at 4 units per millisecond, and round-trip time is added;
                    // for example size 10000 and realTime 100 give 2600 ms, so the duration is 2 s
                    // and the next tick comes after 400 ms.
                    val fTimeStamp =
                        realTime + 1.0f * curSize / 4
                    mCurrentDuration = fTimeStamp.toLong() / 1000
                    handler?.sendEmptyMessageDelayed(SHOW_TIMER, (1000 - fTimeStamp % 1000).toLong())
                }
            }
        })
    }
}
