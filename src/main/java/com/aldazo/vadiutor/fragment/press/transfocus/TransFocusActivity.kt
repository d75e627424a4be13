/*
 * Hosts TransFocusFragment in fragment_container and ties runtime translation resources to this
 * activity's lifecycle. initView opens the RuntimeTransHelper socket and hands the isPress launch
 * extra to the fragment. When the screen stops without finishing, the float window is shown if
 * RuntimeTransConfig allows it, and onResume hides it again. Both finish() and onDestroy() run
 * release() and unregister the "Fragment" runtime listener, so teardown happens on either path.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import android.content.Context
import android.content.Intent
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import unnamed.ActivityTransFocusBinding
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity

class TransFocusActivity : RecordPenBaseActivity<ActivityTransFocusBinding>() {
    override fun getViewBinding(): ActivityTransFocusBinding {
        return ActivityTransFocusBinding.inflate(layoutInflater)
    }


    override fun initView() {
        super.initView()
        RuntimeTransHelper.startSocket()
        // The extra is removed once read, so any later read of this intent gets the default false.
        val isPress = intent?.getBooleanExtra("isPress", false) ?: false
        intent?.removeExtra("isPress")
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, TransFocusFragment.newInstance(isPress) {
        }).commit()

    }

    override fun finish() {
        // The press-translation state is cleared before the shared teardown in release().
        RecordPenManager.setPressTransState(false)
        release()
        RecordPenManager.unregisterRuntimeTransListener("Fragment")
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        if (RuntimeTransHelper.getFloatWindow() != null) {
            RuntimeTransHelper.hideFloatWindow()
        }
    }

    override fun onStop() {
        super.onStop()
        // isFinishing skips the stop that follows finish(). The float window then appears only
        // when the screen is left open in the background and RuntimeTransHelper already holds a
        // window.
        if (!this.isFinishing) {
            if (RuntimeTransHelper.getFloatWindow() != null) {
                if (RuntimeTransConfig.isShowFloatWindow) {
                    RuntimeTransHelper.showFloatWindow(this)
                }
            }
        }

    }

    override fun onDestroy() {
        release()
        RecordPenManager.unregisterRuntimeTransListener("Fragment")
        super.onDestroy()
    }

    /**
     * Stops audio playback, hides the float window and stops recording, with
     * RuntimeTransHelper.release called both before and after these steps.
     */
    private fun release() {
        RuntimeTransHelper.release(this)
        OldAudioPlayerManager.getInstance().stopAudio()
        RuntimeTransHelper.hideFloatWindow()
        RuntimeTransHelper.stopRecord()
        RuntimeTransHelper.release(this)
    }

    override fun onDevDataCallback(type: Int, cmdKey: String?, bean: PenBean?, errorCode: Int?, errorMsg: String?) {

    }

    override fun onDevConnectionStateChange(state: Int, errorCode: Int?, errorMsg: String?) {

    }

    companion object {

        @JvmStatic
        fun start(context: Context, isPress: Boolean) {
            val intent = Intent(context, TransFocusActivity::class.java)
            intent.putExtra("isPress", isPress)
            context.startActivity(intent)
        }
    }
}
