package com.aldazo.vadiutor.fragment.fileV3.view

import com.aldazo.vadiutor.base.widget.PlayProgressBar
import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil

class PlayProgressSeekListener : PlayProgressBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: PlayProgressBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: PlayProgressBar) {
    }

    /**
     * Seeks only when the finger lifts, so dragging does not issue a seek for every progress step.
     */
    override fun onStopTrackingTouch(seekBar: PlayProgressBar) {
        val p = seekBar.progress
        MediaPlayerUtil.seekTo(p.toLong())
    }
}
