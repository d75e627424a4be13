package com.aldazo.vadiutor.fragment.fileV3.view

import com.aldazo.vadiutor.base.widget.PlayProgressBar
import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil

class PlayProgressTouchListener : PlayProgressBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: PlayProgressBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: PlayProgressBar) {
    }

    /**
     * Seeks once on release, using the bar's final progress rather than each change during the
     * drag.
     */
    override fun onStopTrackingTouch(seekBar: PlayProgressBar) {
        val p = seekBar.progress
        MediaPlayerUtil.seekTo(p.toLong())
    }
}
