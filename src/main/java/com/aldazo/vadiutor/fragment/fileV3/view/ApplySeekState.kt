/*
 * Pushes a seek position to the seek bar, then sets the play icon from the live player state, then
 * stores the position in the view model.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil

internal fun applySeekState(
    activity: FileDetailActivity,
    seek: Long,
    percent: Float,
    canBefore: Boolean,
    canAfter: Boolean
) {
    activity.refreshSeekUi(seek.toInt(), percent, canBefore, canAfter)
    activity.refreshPlayUi(MediaPlayerUtil.isPlaying())
    activity.viewModel.updateCurrentPosition(seek)
}
