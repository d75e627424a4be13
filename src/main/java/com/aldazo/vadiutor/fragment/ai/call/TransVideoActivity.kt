/*
 * The audio/video translation screen sets the audio/video mode on the shared speech-translation
 * base and supplies its own layout. After the base setup runs, it hands the base that layout's
 * back, language, swap, record and message-list views.
 */
package com.aldazo.vadiutor.fragment.ai.call

import com.aldazo.vadiutor.base.BaseSpeechTransActivity
import com.aldazo.vadiutor.databinding.ActivityTransVideoAudioBinding
import com.aldazo.vadiutor.fragment.press.TransActionMode

/** Audio/video translation (function tab): what is heard while recording is translated live. */
class TransVideoActivity : BaseSpeechTransActivity<ActivityTransVideoAudioBinding>() {
    override val actionMode = TransActionMode.AUDIO_VIDEO_TYPE

    override fun getViewBinding() = ActivityTransVideoAudioBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        binding.run { bindSpeechViews(ivBack, btnFromTrans, imgExchange, btnToTrans, ivRecord, rvMessage) }
    }
}
