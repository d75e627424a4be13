package com.aldazo.vadiutor.utils

import kotlinx.coroutines.delay

suspend fun launchOnThreadWithJavaBody(delayTime: Long?, block: () -> Any) {
    run {
        // Every failure, including cancellation during the delay, is dropped, and block's result
        // is ignored.
        runCatching {
            delayTime?.let { delay(it) }
            block.invoke()
        }
    }
}
