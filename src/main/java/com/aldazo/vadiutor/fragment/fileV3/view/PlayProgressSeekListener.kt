/*
 * Ignores progress changes and touch starts. When a drag ends, it reads the bar's current progress
 * and hands it to subclasses as a Long through endTouch.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import com.aldazo.vadiutor.base.widget.PlayProgressBar

abstract class PlayProgressSeekListener : PlayProgressBar.OnSeekBarChangeListener {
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
