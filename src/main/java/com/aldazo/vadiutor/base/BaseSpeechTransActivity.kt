/*
 * A subclass picks a TransActionMode, which gives the settings keys for the language pair and the
 * code used by the picker and the websocket header. The subclass then calls bindSpeechViews with
 * its own views. A tap on the record view either stops the running recognition, or first obtains
 * microphone permission, opens the socket if needed and starts recognition with the current pair.
 * Final results from the socket listener are appended to the sentence list as source and
 * translation pairs. onDestroy unregisters the listener and shuts the socket down.
 */
package com.aldazo.vadiutor.base

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.aldazo.vadiutor.bean.ai.TransLanguageData
import com.aldazo.vadiutor.database.audiocapture.AudioMachineDatabase
import com.aldazo.vadiutor.fragment.press.TransActionMode
import com.aldazo.vadiutor.fragment.press.transfocus.HeaderUtils
import com.aldazo.vadiutor.utils.AiLangUtil
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.hjq.permissions.XXPermissions
import com.velratia.translatemodule.BaseWebSocketManager
import com.velratia.translatemodule.TranslateWebSocketManager
import unnamed.ApiProvider
import unnamed.AudioCaptureItemBinding
import unnamed.BaseBindingAdapter
import unnamed.BindingViewHolder

/**
 * A screen that translates speech live over the translation websocket: a language pair (chosen in
 * SelectTransActivity under the screen's TransActionMode), a record button that starts and stops a
 * run, and the list of recognised sentences with their translations.
 */
abstract class BaseSpeechTransActivity<VB : ViewBinding> : BaseAsrActivity<VB, AudioMachineDatabase>() {
    abstract val actionMode: TransActionMode

    /**
     * The adapter starts with no data; in this class rows are only ever appended.
     */
    private val sentences = SentenceAdapter()
    private var fromView: TextView? = null
    private var toView: TextView? = null
    private var recordView: ImageView? = null
    /**
     * Set when recording was asked for before the socket was open. The listener's onOpen clears it
     * and starts recognition once.
     */
    private var startOnOpen = false

    override fun getDatabase(): AudioMachineDatabase = AudioMachineDatabase.getDatabase(this)

    override fun getSpKeyFrom() = actionMode.spKeyFrom

    override fun getSpKeyTo() = actionMode.spKeyTo

    override fun checkAndRequestPermissions(): Boolean = XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)

    /** Wires the screen's views; the default pair is Chinese to English until one is chosen. */
    protected fun bindSpeechViews(back: View, from: TextView, exchange: View, to: TextView, record: ImageView, list: RecyclerView) {
        fromView = from
        toView = to
        recordView = record
        // The pair is seeded only when either key is still empty, using the entries whose
        // iatLanguage is zh-CN and en-US. If no entry matches, that key stays empty. onResume
        // later reads both keys back into the views.
        if (SPUtils.getInstance().getString(spKeyFrom).isEmpty() || SPUtils.getInstance().getString(spKeyTo).isEmpty()) {
            val languages = AiLangUtil.parseLanguageData(this)
            languages.firstOrNull { it.iatLanguage == "zh-CN" }?.let { SPUtils.getInstance().putString(spKeyFrom, TransLanguageData.toJson(it)) }
            languages.firstOrNull { it.iatLanguage == "en-US" }?.let { SPUtils.getInstance().putString(spKeyTo, TransLanguageData.toJson(it)) }
        }
        back.setOnSafeClick { finish() }
        // The picker gets the tapped side's label as title and the other side's label as
        // otherTitle; 1 marks the source side and 2 the target.
        from.setOnSafeClick { startSelectTransActivity(from.text.toString(), to.text.toString(), 1, actionMode.code) }
        to.setOnSafeClick { startSelectTransActivity(to.text.toString(), from.text.toString(), 2, actionMode.code) }
        exchange.setOnSafeClick {
            // exchangeLanguage swaps and stores the pair but leaves the labels alone, so both
            // views are refreshed here from the swapped fields.
            exchangeLanguage()
            initFromLanguageView(fromLanguageData)
            initToLanguageView(toLanguageData)
        }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = sentences
        record.setOnSafeClick { toggleRecord() }
    }

    override fun initFromLanguageView(fromLanguageData: TransLanguageData) {
        super.initFromLanguageView(fromLanguageData)
        // The label is looked up from keyName through AiLangUtil. fromView is null until
        // bindSpeechViews runs, so an earlier call only stores the data.
        fromView?.text = AiLangUtil.getValue(this, fromLanguageData.keyName)
    }

    override fun initToLanguageView(toLanguageData: TransLanguageData) {
        super.initToLanguageView(toLanguageData)
        toView?.text = AiLangUtil.getValue(this, toLanguageData.keyName)
    }

    private fun toggleRecord() {
        val manager = TranslateWebSocketManager.getInstance()
        // The manager is a shared singleton, so isAsring reflects any running recognition. In that
        // case the tap stops it and clears the button.
        if (manager.isAsring) {
            manager.stopAsr()
            recordView?.isSelected = false
            return
        }
        if (!checkAndRequestPermissions()) {
            // Without microphone permission it asks for it and, if all is granted, re-enters
            // toggleRecord to start. A denial leaves the button unselected.
            XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).request { _, allGranted ->
                if (allGranted) toggleRecord()
            }
            return
        }
        // The listener is installed before the socket or recognition starts, so its onOpen and
        // result callbacks are not missed.
        manager.setAsrDataListener(listener)
        recordView?.isSelected = true
        // If the socket is already open, recognition starts at once; otherwise startOnOpen defers
        // it to the listener's onOpen.
        if (manager.isOpen) {
            startAsr()
        } else {
            startOnOpen = true
            // The connection header is built from this screen's action mode code.
            manager.startSocket(this, "wss://service.vendor.example/ws/v1/translation", ApiProvider.get(".a"),
                ApiProvider.get(".s"), "service.vendor.example", HeaderUtils.buildWebsocketHeader(actionMode.code))
        }
    }

    private fun startAsr() {
        // Recognition runs from the source side's iatLanguage to the target side's.
        TranslateWebSocketManager.getInstance().startAsr(fromLanguageData.iatLanguage, toLanguageData.iatLanguage, false)
    }

    private val listener = object : BaseWebSocketManager.AsrDataListener() {
        override fun onOpen() {
            if (startOnOpen) {
                startOnOpen = false
                startAsr()
            }
        }

        override fun onMessageOnce(sourLanguage: String?, msg: String?, transText: String?, mp3Filepath: String?, startTimeId: String?, isFinal: Boolean) {
            // Only final results with non-empty text are listed. A missing translation becomes an
            // empty string, so a row may show the source text alone.
            if (isFinal && !msg.isNullOrEmpty()) sentences.addData(msg to (transText ?: ""))
        }

        override fun onStopRecord() {
            // This clears the button when recording stops from the socket's side, keeping it in
            // step with the manager.
            recordView?.isSelected = false
        }
    }

    override fun onDestroy() {
        val manager = TranslateWebSocketManager.getInstance()
        // Unregistering first keeps callbacks from reaching this finishing screen while
        // recognition and the socket shut down.
        manager.unRegisterAsrDataListener()
        manager.stopAsr()
        manager.stopSocket()
        super.onDestroy()
    }

    class SentenceAdapter : BaseBindingAdapter<AudioCaptureItemBinding, Pair<String, String>>(null) {
        override fun convertWithBinding(holder: BindingViewHolder<AudioCaptureItemBinding>, binding: AudioCaptureItemBinding, item: Pair<String, String>) {
            // first holds the recognised text, second its translation.
            binding.resultValue.text = item.first
            binding.transValue.text = item.second
        }
    }
}
