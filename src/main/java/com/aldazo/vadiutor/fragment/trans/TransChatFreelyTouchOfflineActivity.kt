/*
 * The dialogue translation screen sets the dialogue mode on the shared speech-translation base and
 * supplies its own layout. After the base setup runs, it hands the base the back, language, swap,
 * record and message-list views.
 */
package com.aldazo.vadiutor.fragment.trans

import com.aldazo.vadiutor.base.BaseSpeechTransActivity
import com.aldazo.vadiutor.databinding.ActivityChatFreelyTouchOfflineBinding
import com.aldazo.vadiutor.fragment.press.TransActionMode

/** Dialogue translation (function tab): each side's speech is translated into the other's language. */
class TransChatFreelyTouchOfflineActivity : BaseSpeechTransActivity<ActivityChatFreelyTouchOfflineBinding>() {
    override val actionMode = TransActionMode.DIALOGUE_TYPE

    override fun getViewBinding() = ActivityChatFreelyTouchOfflineBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        binding.run { bindSpeechViews(ivBack, btnFromTrans, imgExchange, btnToTrans, ivRecord, rvMessage) }
    }
}
