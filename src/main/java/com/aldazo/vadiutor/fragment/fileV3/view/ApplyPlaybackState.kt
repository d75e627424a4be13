/*
 * Turns a player state code into the two play icons and the view model's playback state, using the
 * activity's binding and viewModel. Codes 0, 2 and 4 all show the pause icon and mark Paused, and
 * code 1 shows the playing icon and marks Playing. Any code outside 0 to 4 changes neither the
 * icons nor the state.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import com.aldazo.vadiutor.R

import unnamed.PlaybackState

// Maps the media player's state code to the play icons and the view model's playback state
internal fun applyPlaybackState(activity: FileDetailActivity, index: Int) {
    when (index) {
        0 -> {
            activity.binding.ivPlay2.setImageResource(R.drawable.ic_pause_title)
            activity.binding.ivPlay3.setImageResource(R.drawable.ic_pause_title)
            activity.viewModel.updatePlaybackState(PlaybackState.Paused)
        }

        1 -> {
            activity.binding.ivPlay2.setImageResource(R.drawable.ic_playing_title)
            activity.binding.ivPlay3.setImageResource(R.drawable.ic_playing_title)
            activity.viewModel.updatePlaybackState(PlaybackState.Playing)
        }

        2 -> {
            activity.binding.ivPlay2.setImageResource(R.drawable.ic_pause_title)
            activity.binding.ivPlay3.setImageResource(R.drawable.ic_pause_title)
            activity.viewModel.updatePlaybackState(PlaybackState.Paused)
        }

        // Unlike the other codes, this one resets through the activity's refresh helpers. By
        // applySeekState's argument order, those are seek 0, percent 0, canBefore false and
        // canAfter true.
        3 -> {
            activity.refreshPlayUi(false)
            activity.refreshSeekUi(0, 0f, false, true)
            activity.viewModel.updatePlaybackState(PlaybackState.Stopped)
        }

        4 -> {
            activity.binding.ivPlay2.setImageResource(R.drawable.ic_pause_title)
            activity.binding.ivPlay3.setImageResource(R.drawable.ic_pause_title)
            activity.viewModel.updatePlaybackState(PlaybackState.Paused)
        }
    }
}
