package com.aldazo.vadiutor.utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend fun launchOnThreadWithJavaBody(delayTime: Long?, block: () -> Any) {
    run {
        // Every failure except cancellation is dropped, cancellation is rethrown, and block's result
        // is ignored.
        runCatching {
            delayTime?.let { delay(it) }
            block.invoke()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
