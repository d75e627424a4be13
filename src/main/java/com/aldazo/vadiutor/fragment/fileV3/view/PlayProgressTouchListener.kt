/*
 * A base listener whose only action is on touch release. It reports the bar's progress, widened to
 * Long, through the abstract endTouch.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import com.aldazo.vadiutor.base.widget.PlayProgressBar

abstract class PlayProgressTouchListener : PlayProgressBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: PlayProgressBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: PlayProgressBar) {
    }

    override fun onStopTrackingTouch(seekBar: PlayProgressBar) {
        val p = seekBar.progress
        endTouch(p.toLong())
    }

    abstract fun endTouch(time: Long)
}
