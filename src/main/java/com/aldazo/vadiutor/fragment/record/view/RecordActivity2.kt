/*
 * Runs the screen shown while a recording pen is recording. It mirrors the pen's record state (0
 * idle, 1 recording, 2 paused) in the record button, the animation and a seconds counter. Button
 * taps send start, pause, resume or stop commands through RecordPenManager. Results come back
 * through the listeners registered in initData and through onDevDataCallback, and both paths lead
 * to refreshUi. A Handler ticks SHOW_TIMER once a second to count time locally, and syncTime
 * re-reads the pen's own time on resume. A stop result is posted as FINISH_RESULT and ends either
 * in saveRecord or in tipStopFailed, and both of those close the screen.
 */
package com.aldazo.vadiutor.fragment.record.view

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.MainActivity
import com.aldazo.vadiutor.base.widget.dialog.SaveRecordAudioDialog
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.LaunchUtils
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
import unnamed.RecordBinding as ActivityRecordBinding
import unnamed.HexUtil
import unnamed.EventBus as FileValueBus
import unnamed.RecordPenCallback
import unnamed.RecordPenProtocolAdapter

/**录音中界面 */
class RecordActivity2: RecordPenBaseActivity<ActivityRecordBinding>() {
    private var isTrueStop = false
    /**
     * Recording length in seconds. It is restored from the intent, raised by one on each local
     * tick, and replaced by the pen's reported time when syncing or when sound control is on.
     */
    var mCurrentDuration = 0L
    /**
     * 3 * 3600 = 10800 seconds; once the counter passes this, taps on the record button are
     * ignored.
     */
    private val MAX_DURATION = 3 * 3600L //3小时
    val TIMER_DURATION = 1000L
    private var isFirstStart = true
    /**
     * The handler tells its two jobs apart by these message codes: the periodic tick and the
     * deferred stop result.
     */
    val SHOW_TIMER = 101
    val FINISH_RESULT = 102
    /**
     * Created by initHandler and set to null by release, so every later ?. send becomes a no-op
     * once the screen is released.
     */
    private var handler: Handler? = null
    var animDrawable: AnimationDrawable? = null
    /**
     * Set when a stop result arrives while the app is not in the foreground, so that onResume
     * shows success and closes instead of resyncing.
     */
    private var isBackgroundStop = false//是否后台录音已经停止了，用户再进入后需要返回

    private var aliasName = ""
    private var nameDialog: SaveRecordAudioDialog? = null
    /**
     * Compared against mCurrentDuration, in seconds, only when the protocol type is 1002.
     */
    private val minRecordTime = 5//5s

    override fun getViewBinding(): ActivityRecordBinding {
        return ActivityRecordBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        setAliasName("")
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The handler must exist before the intent state below is restored, because that code
        // posts SHOW_TIMER right away.
        initHandler()
        binding.tvSoundControlTip.text = if (RecordPenManager.deviceInfoBean?.isOpenSoundControl == true) {
            getString(R.string.device_sound_control_enable_tip)
        } else {
            getString(R.string.device_sound_control_disable_tip)
        }
        // If the background is not an AnimationDrawable, the cast throws and animDrawable stays
        // null, so every later start or stop call does nothing.
        try {
            binding.ivAnim.setBackgroundResource(R.drawable.anim_recording)
            animDrawable = binding.ivAnim.background as AnimationDrawable
            animDrawable?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.ivBack.setOnSafeClick {
            finishRecord()
        }

        //开始或暂停录音
        binding.ivRecord.setOnSafeClick {
            if (mCurrentDuration > MAX_DURATION) return@setOnSafeClick
            // The action depends on the state the manager reports. For a pause, stopView runs
            // first so the local tick and animation halt at once, without waiting for the pen to
            // confirm.
            when(RecordPenManager.getRecordState()) {
                0 -> {//初始状态
                    RecordPenManager.startRecord()
                }
                1 -> {//录音中
                    stopView()
                    RecordPenManager.pauseRecord()
                }
                2 -> {//已暂停
                    RecordPenManager.resumeRecord("")
                }
            }
        }

        //保存录音
        binding.cvSave.setOnSafeClick {
            // With protocol type 1002, a save at, for example, 3 seconds is refused with a toast
            // and no stop command is sent.
            if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1002 && mCurrentDuration < minRecordTime) {
                ToastUtil.showToastShort(resources.getString(R.string.record_save_failed_short))
                return@setOnSafeClick
            }
            newSave()
        }
        //恢复录音状态
        val duration = intent.getLongExtra("TAG_RECORDING_DURATION", -1)
        if(duration>0) {
            mCurrentDuration = duration
            refreshTimeUi()
        }
        val recordState = intent.getIntExtra("TAG_RECORDING_STATE", 0)//1录音中，2暂停中
        if (recordState == 1) {
            isFirstStart = true
            handler?.removeMessages(SHOW_TIMER)
            // Posting after 10 ms starts the tick almost immediately; the tick counts only while
            // the manager reports state 1.
            handler?.sendEmptyMessageDelayed(SHOW_TIMER, 10)
            binding.ivRecord.setImageResource(R.drawable.ic_record_pause)
            binding.tvDescRecord.text = getString(R.string.device_record_pause)
            if (null!=animDrawable){
                animDrawable?.start()
            }else{
                // the lambda below is created but never invoked
                {
                    lifecycleScope.launch {
                        delay(1000)
                        animDrawable?.start()
                    }
                }
            }
            // Saving stays disabled until at least one second has been counted.
            refreshSaveBtnUI(mCurrentDuration<=0)
        } else if (recordState == 2) {
            handler?.removeMessages(SHOW_TIMER)
            handler?.sendEmptyMessageDelayed(SHOW_TIMER, 10)
            binding.ivRecord.setImageResource(R.drawable.ic_record_start)
            binding.tvDescRecord.text = getString(R.string.device_record_resume)
            refreshSaveBtnUI(mCurrentDuration<=0)
        } else {//这种异常情况
            refreshSaveBtnUI(true)
        }
        binding.tvDate.text = TimeUtils.ShowDateMonthToStr(System.currentTimeMillis())
        // The default of -1 matches no branch in refreshFileType, so the type label keeps its
        // layout text.
        val type = intent.getIntExtra("TAG_RECORDING_FILE_TYPE",-1)
        refreshFileType(type)

        // The dialog is built after the alias is read, so that it opens with the name passed in
        // the intent.
        setAliasName(intent?.getStringExtra("TAG_RECORDING_FILE_NAME") ?: "")
        initDialog()

        // Auto-start goes through the same click handler as a user tap, and only from the idle
        // state. The extra is removed so that a later pass over this intent does not start again.
        if (intent.getBooleanExtra("TAG_RECORDING_NEED_START",false)){
            if(RecordPenManager.getRecordState()==0){
                binding.ivRecord.performClick()
                intent.removeExtra("TAG_RECORDING_NEED_START")
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to a label; any other value leaves the label unchanged.
     */
    private fun refreshFileType(type:Int){
        if(type==0){
            binding.type.text = getString(R.string.device_call)
        }else if(type==1){
            binding.type.text = getString(R.string.device_note)
        }else if (type==2){
            binding.type.text = getString(R.string.device_app)
        }
    }

    /**
     * Saves the pen's current file name and the alias to SPUtils before sending stop. The outcome
     * arrives later as RECORD_PEN_SET_STOP_RECORD through the listener registered in initData.
     */
    private fun newSave() {
        isTrueStop = true
        SPUtils.getInstance().putString(MyApp.RECORD_FILE_NAME, RecordPenManager.getRecordingBean()?.fileName)
        SPUtils.getInstance().putString(MyApp.RECORD_ALIAS_NAME, aliasName)
        RecordPenManager.stopRecord()
    }

    /**
     * The title uses the bean's alias if it is non-empty, otherwise the hex file name decoded and
     * formatted by HexUtil. Decoding errors are caught so that the state-driven part below still
     * runs. The button, animation and tick then follow the manager's current state, not the bean.
     */
    fun refreshUi(penBean: PenBean?, where: String) {
        try {
            penBean?.let {
                if(penBean is PenFileBean) {
                    val name = if(!penBean.aliasName.isNullOrEmpty()){
                        penBean.aliasName!!
                    } else HexUtil.fileNameFormat1(
                        HexUtil.hex2ByteArray(
                            penBean.fileName
                        )
                    )
                    binding.tvRecordName.text = name
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when(RecordPenManager.getRecordState()) {
            0 -> {//初始状态
                binding.ivRecord.setImageResource(R.drawable.ic_record_start)
                binding.tvDescRecord.text = getString(R.string.device_record_start)
                animDrawable?.stop()
                handler?.removeMessages(SHOW_TIMER)
            }
            1 -> {//录音中
                binding.ivRecord.setImageResource(R.drawable.ic_record_pause)
                binding.tvDescRecord.text = getString(R.string.device_record_pause)
                animDrawable?.start()
                handler?.removeMessages(SHOW_TIMER)
                if(isFirstStart){
                    isFirstStart = false
                    handler?.sendEmptyMessageDelayed(SHOW_TIMER, 10)
                }else handler?.sendEmptyMessageDelayed(SHOW_TIMER, 10)
            }
            2 -> {//已暂停
                binding.ivRecord.setImageResource(R.drawable.ic_record_start)
                binding.tvDescRecord.text = getString(R.string.device_record_resume)
                animDrawable?.stop()
                handler?.removeMessages(SHOW_TIMER)
            }
        }
    }

    /** 只有录音数据大于0才可保存*/
    private fun refreshSaveBtnUI(isDisable: Boolean) {
        // A disabled button is dimmed to 40% opacity, and both the card and its label are
        // disabled.
        binding.cvSave.alpha = if(isDisable) 0.4f else 1f
        binding.cvSave.isEnabled = !isDisable
        binding.tvDescSave.isEnabled = !isDisable
    }

    private fun refreshSoundControlUi(penBean: PenSoundControlBean) {
        // With sound control on, the pen supplies the time. Saving becomes possible from 1 second.
        mCurrentDuration = penBean.time
        refreshSaveBtnUI(mCurrentDuration<1)
        refreshTimeUi()
    }

    private fun refreshTimeUi() {
        // Example: 3725 seconds gives 1 h, 2 m, 5 s and is shown as 01:02:05. Hours beyond 99
        // simply take more digits.
        val h = mCurrentDuration / 3600
        val m = mCurrentDuration % 3600 / 60
        val s = mCurrentDuration % 60
        // Locale.ENGLISH keeps the digits ASCII whatever the device language.
        val time= String.format(Locale.ENGLISH,"%02d:%02d:%02d",h,m,s)
        binding.tvRecordTime.text = time
    }

    /**同步设备录音时间，两件事1，刷新 mCurrentDuration。2连续发送handle*/
    private fun syncTime(where: String) {
        // Nothing is synced for protocol type 1005. Otherwise the local tick is paused while the
        // pen is queried.
        if(RecordPenProtocolAdapter.getCurrentProtocolType() == 1005) return
        handler?.removeMessages(SHOW_TIMER)
        RecordPenManager.getRecordInfo(object: RecordPenCallback {
            override fun onSuccess(mac: String?, cmdId: String?, bean: PenBean?) {
                if (cmdId == "RECORD_PEN_GET_RECORD_INFO" && bean is PenFileBean) {
                    // A recording or paused pen clears the background-stop flag. An idle pen on a
                    // screen launched with TAG_BACKGROUND_START means the recording already ended,
                    // so the screen shows success and closes after one second.
                    if (bean.recordState == 1 || bean.recordState == 2)//录音中或暂停中
                        isBackgroundStop = false
                    else if (bean.recordState == 0) {
                        if (intent.getBooleanExtra("TAG_BACKGROUND_START", false)) {
                            lifecycleScope.launch {
                                ToastUtil.showToastShort(getString(R.string.common_save_success))
                                delay(1000)
                                dismissDialog()
                                finishRecord()
                            }
                        }
                    }
                    refreshTimeUi()//刷新时间
                    // A null time from the pen keeps the local count. Ticking resumes one second
                    // after the reply.
                    this@RecordActivity2.mCurrentDuration = bean.time?:this@RecordActivity2.mCurrentDuration
                    handler?.removeMessages(SHOW_TIMER)
                    handler?.sendEmptyMessageDelayed(SHOW_TIMER, 1000)
                }
            }
        })
    }

    private fun initHandler() {
        // The Callback form binds the handler to the looper of the thread that calls initView.
        if (handler == null) handler = Handler { msg ->
            val what = msg.what
            if (what == SHOW_TIMER) {
                // Ticks count only while recording. With on-device sound control, the tick returns
                // without reposting, so the loop stops and refreshSoundControlUi supplies the time
                // instead.
                if(RecordPenManager.getRecordState()==1) {
                    if (RecordPenManager.deviceInfoBean?.isOpenSoundControl == true)
                        return@Handler false//部分设备支持板载录音控制，这种由板载提示，并结束接下来流程
                    refreshSaveBtnUI(false)
                    // Each tick adds one second and schedules the next one after TIMER_DURATION.
                    mCurrentDuration++
                    handler?.removeMessages(SHOW_TIMER)
                    handler?.sendEmptyMessageDelayed(SHOW_TIMER, TIMER_DURATION)
                    refreshTimeUi()
                }
            } else if (what == FINISH_RESULT) {
                try {
                    val result = msg.arg1
                    val bean = msg.obj as? PenFileBean
                    // arg1 is 0 for a failed stop and leads to tipStopFailed; any other value is
                    // treated as success and leads to handleRecordStop.
                    if(result==0) {
                        if(null!=bean){
                            tipStopFailed(bean)
                        }else {
                            // the lambda below is created but never invoked
                            { finish() }
                        }
                    } else {
                        if(bean!=null){
                            handleRecordStop(true,bean)
                        }else {
                            // the lambda below is created but never invoked
                            { finish() }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return@Handler false
        }
    }

    override fun initData() {
        super.initData()
        // This listener is keyed "Record", and onDestroy removes it with the same key.
        RecordPenManager.addPenRecordStatusListener("Record"){
                cmdId, isSuccess, bean ->
            if (cmdId == "RECORD_PEN_SET_STOP_RECORD") {
                    refreshUi(bean,"addPenRecordStatusListener1")
                    handleFinish(isSuccess, bean)
                    // A stop that lands while the app is in the background is remembered, so
                    // onResume can close the screen.
                    if(!ActivityStackManager.getInstance().isForeground) isBackgroundStop = true
                }
            else if (cmdId == "RECORD_PEN_SET_START_RECORD"
                || cmdId == "RECORD_PEN_SET_PAUSE_RECORD"
                || cmdId == "RECORD_PEN_SET_RESUME_RECORD") {
                if (isSuccess) {
                    // After a resume, the pen's time is re-read so that the counter matches it.
                    // After a start, the alias is taken from the pen's new file name and any
                    // earlier background stop is cleared.
                    if (cmdId == "RECORD_PEN_SET_RESUME_RECORD") syncTime("RECORD_PEN_SET_RESUME_RECORD")
                    else if (cmdId == "RECORD_PEN_SET_START_RECORD") {
                        isBackgroundStop = false
                        setAliasName(HexUtil.fileNameFormat1(HexUtil.hex2ByteArray(bean.fileName)))
                    }
                    // The view refresh is delayed 50 ms on the main dispatcher, so it reads the
                    // manager's state after the command result.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(50)
                        refreshUi(bean, "addPenRecordStatusListener2")
                    }
                }
            } else if (cmdId == "RECORD_PEN_SET_STOP_RECORD_FAILED") {
                handleFinish(false, bean)
            }
            else if (cmdId == "RECORD_PEN_GET_RECORD_INFO" && isSuccess) {
                // Only a recording pen overwrites the counter; a paused or idle pen keeps the
                // local value.
                if(bean.recordState == 1){//录音中才需要同步时间
                    mCurrentDuration = bean.time ?: mCurrentDuration
                }
                refreshTimeUi()
                refreshUi(bean,"addPenRecordStatusListener3")
            }
        }
        // This listener is unregistered in release.
        RecordPenManager.registerPenRecordSoundControlListener { cmdId, isSuccess, bean ->
            bean?.let {
                refreshSoundControlUi(it)
            }
        }
    }

    fun finishRecord() {
        // Passes MainActivity and this class to the stack manager's finishAllActivities, then
        // finishes this screen through super.finish.
        ActivityStackManager.getInstance().finishAllActivities(MainActivity::class.java, com.aldazo.vadiutor.fragment.record.view.RecordActivity2::class.java)
        super.finish()
    }

    /**
     * Back never reaches super, so leaving the screen always goes through finishRecord.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        finishRecord()
    }

    private fun handleFinish(isSuccess: Boolean, bean:PenFileBean) {
        // Dropping any pending FINISH_RESULT means that, when stop results arrive within 500 ms of
        // each other, only the last one is acted on.
        handler?.removeMessages(FINISH_RESULT)
        val msg = Message()
        msg.what = FINISH_RESULT
        msg.arg1 = if (isSuccess) 1 else 0
        msg.obj = bean
        handler?.sendMessageDelayed(msg, 500)
    }

    private fun handleRecordStop(isSuccess: Boolean, bean: PenFileBean) {
        // On success, the file is published and then the tick and sound-control listener are
        // released. On failure, a toast is shown and the screen closes after one second anyway.
        if(isSuccess) {
            saveRecord(bean)
            release()
        } else {
            lifecycleScope.launch{
                ToastUtil.showToastShort(resources.getString(R.string.device_record_finish))
                delay(1000L)
                finishRecord()//保存失败也应该退出
            }
        }
    }

    override fun onDestroy() {
        // Uses the same key as in initData. The keep-screen-on flag added in initView is cleared
        // here.
        RecordPenManager.removePenRecordStatusListeners("Record")
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        release()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // If recording ended while in the background, the screen confirms the save and closes;
        // otherwise the counter is resynced with the pen.
        if (isBackgroundStop) {
            lifecycleScope.launch {
                ToastUtil.showToastShort(getString(R.string.common_save_success))
                delay(1000)
                dismissDialog()
                finishRecord()
            }
        } else {
            syncTime("onResume")
        }
    }

    /**
     * Clears every pending tick and stop message and drops the handler. When release runs a second
     * time, for example after handleRecordStop and again in onDestroy, it finds the handler
     * already null.
     */
    private fun release(){
        try {
            handler?.removeCallbacksAndMessages(null)
            handler = null
            RecordPenManager.unregisterPenRecordSoundControlListener()
            animDrawable?.stop()
        }catch (ex: Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Shows the paused look immediately, before the pen confirms the pause.
     */
    private fun stopView() {
        handler?.removeMessages(SHOW_TIMER)
        animDrawable?.stop()
        binding.ivRecord.setImageResource(R.drawable.ic_record_start)
        binding.tvDescRecord.text = getString(R.string.device_record_resume)
    }

    private fun setAliasName(value: String) {
        this.aliasName = value
    }

    private fun showEditDialog() {
        initDialog()
        nameDialog?.show(supportFragmentManager, "RecordActivity")
    }

    /**
     * Cancelling resumes recording. Saving rejects empty text, and text longer than 50 characters
     * (51 is refused and the dialog stays). Otherwise the name is stored in the manager, in this
     * screen and in SPUtils, and then stop is sent.
     */
    private fun initDialog() {
        nameDialog = SaveRecordAudioDialog
            .newInstance(aliasName)
        nameDialog?.setOnSaveListener(object : SaveRecordAudioDialog.OnSaveListener {
            override fun onCancel() {
                RecordPenManager.resumeRecord("弹窗销毁")
            }

            override fun onSaved(content: String?) {
                if (!TextUtils.isEmpty(content)) {
                    if(content!!.length>50){
                        ToastUtil.showToastShort(resources.getString(R.string.common_tip_input_max,"50"))
                        return
                    }
                    isTrueStop = true
                    RecordPenManager.recordingAliasName = content
                    setAliasName(content)
                    SPUtils.getInstance().putString(MyApp.RECORD_FILE_NAME, RecordPenManager.getRecordingBean()?.fileName)
                    SPUtils.getInstance().putString(MyApp.RECORD_ALIAS_NAME, aliasName)
                    RecordPenManager.stopRecord()//发送停止指令
                } else {
                    ToastUtil.showToastShort(R.string.common_tip_input_content)
                }
            }
        })
    }

    private fun tipStopFailed(bean: PenFileBean){
        // A screen that is already finishing is left alone. Otherwise the current file's entry is
        // deleted from the record DAO by file name (an empty string if none) and the pen's
        // identify, and the screen closes after 500 ms.
        if(isFinishing) return
        ToastUtil.showToastShort(resources.getString(R.string.device_record_save_failed))
        LaunchUtils.deleteItemDurRecording(MyApp.getInst().recordDao,RecordPenManager.getRecordingBean()?.fileName?:"",RecordPenManager.identify){}
        release()
        lifecycleScope.launch {
            delay(500)
            finishRecord()
        }
    }

    private fun saveRecord(bean: PenFileBean?) {
        // A missing bean or file name shows a failure toast and sends a FileEvent with code 7 and
        // empty fields.
        if (null==bean || bean?.fileName.isNullOrEmpty()) {
            ToastUtil.showToastShort(resources.getString(R.string.record_save_failed_short))
            FileValueBus.sendFileValue(FileValueBus.FileEvent(7,"","",0,0,0,""))
            return
        }
        // Under protocol type 1002, a recording shorter than 5 seconds only finishes the screen
        // and publishes no event.
        if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1002 && mCurrentDuration < minRecordTime) {
            finish()
            return
        }
        // Publishes a FileEvent with code 2, carrying the file name, alias, file type, size and
        // mac. The counter is reset, and both the stack entry and the screen close one second
        // later.
        FileValueBus.sendFileValue(FileValueBus.FileEvent(2,bean?.fileName!!,aliasName,bean?.fileType!!,0,bean.size,bean.mac))
        mCurrentDuration = 0L
        ToastUtil.showToastShort(resources.getString(R.string.device_record_finish))
        ThreadUtils.getUiThreadHandler().postDelayed({
            ActivityStackManager.getInstance().finishActivity(com.aldazo.vadiutor.fragment.record.view.RecordActivity2::class.java)
            finishRecord()
        }, 1000)
    }

    override fun onDevDataCallback(
        dataType: Int,
        cmdId: String?,
        bean: PenBean?,
        code: Int?,
        msg: String?
    ) {
        // Record-info updates refresh the view inside lifecycleScope. A start-file-data message
        // with dataType 0 confirms the save and closes the screen. A device-status message with
        // dataType 2 updates the file-type label from curType.
        if (cmdId == "RECORD_PEN_GET_RECORD_INFO") {
            lifecycleScope.launch {
                refreshUi(bean, "callback")
            }
        } else if (cmdId == "RECORD_PEN_SET_START_FILE_DATA" && dataType == 0) {
            lifecycleScope.launch {
                ToastUtil.showToastShort(getString(R.string.common_save_success))
                delay(1000)
                dismissDialog()
                finishRecord()
            }
        }else if(dataType==2&& "RECORD_PEN_NOTIFY_DEVICE_STATUS" == cmdId){
            refreshFileType((bean as PenDeviceInfoBean).curType)
        }
    }

    /**
     * Connection state changes leave this screen unchanged.
     */
    override fun onDevConnectionStateChange(state: Int, code: Int?, msg: String?) {

    }
}
