package com.aldazo.vadiutor.fragment.transmachine

import android.view.View
import com.aldazo.vadiutor.base.BaseSpeechTransActivity
import com.aldazo.vadiutor.fragment.press.TransActionMode
import unnamed.TranslationMachineBinding

/**
 * Machine translation (function tab): speech is translated live; the translation is played on an
 * external output (headset, pen) when one is connected, which the broadcast icon shows.
 */
class RealTimeTranslationActivity : BaseSpeechTransActivity<TranslationMachineBinding>() {
    override val actionMode = TransActionMode.MACHINE_TYPE
    private var playbackDevice: RealtimePlaybackDevice? = null

    override fun getViewBinding() = TranslationMachineBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        binding.run {
            bindSpeechViews(ivBack, btnFromTrans, imgExchange, btnToTrans, ivStart, rvSource)
            rvTranslated.visibility = View.GONE
        }
        RealtimePlaybackDevice.init(application)
        playbackDevice = RealtimePlaybackDevice(this) { connected -> binding.ivBroadcast.isSelected = connected }
        playbackDevice?.start()
    }

    override fun onDestroy() {
        playbackDevice?.stop()
        super.onDestroy()
    }
}
