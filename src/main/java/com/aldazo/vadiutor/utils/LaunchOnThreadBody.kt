/*
 * Runs block after an optional delay and passes its result to onBack on the main dispatcher;
 * anything block throws goes to onError, or is printed when onError is null.
 */
package com.aldazo.vadiutor.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun launchOnThreadBody(delayTime: Long?, block: () -> Any, onBack: ((Any) -> Unit)?, onError: ((Throwable) -> Unit)?) {
    run {
        runCatching {
            delayTime?.let { delay(it) }
            block()
        }.onSuccess { value ->
            onBack?.let {
                // onSuccess sits outside runCatching, so an exception thrown by onBack propagates
                // instead of reaching onError.
                withContext(Dispatchers.Main) { it.invoke(value) }
            }
        }.onFailure {
            if (onError != null) {
                onError.invoke(it)
            } else it.printStackTrace()
        }
    }
}
