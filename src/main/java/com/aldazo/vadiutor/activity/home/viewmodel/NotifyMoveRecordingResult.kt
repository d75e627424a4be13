/*
 * Hands the server move result to the given callback unchanged.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

fun notifyMoveRecordingResult(callback: (Boolean) -> Unit, serverResult: Boolean): Unit {
    callback(serverResult)
}
