/*
 * Extensions on SmpTransaction call onFailure, onResponse or send directly on the calling thread
 * when the Handler is null, or post the call to the Handler's thread so that it runs later, after
 * the caller returns.
 */
package io.runtime.mcumgr.ble.callback

import android.os.Handler

private const val SMP_SEQ_NUM_MAX = 0xff

internal fun SmpTransaction.onFailure(handler: Handler?, e: Throwable) {
    if (handler == null) {
        onFailure(e)
    } else {
        handler.post { onFailure(e) }
    }
}

internal fun SmpTransaction.onResponse(handler: Handler?, data: ByteArray) {
    if (handler == null) {
        onResponse(data)
    } else {
        handler.post { onResponse(data) }
    }
}

internal fun SmpTransaction.send(handler: Handler?, data: ByteArray) {
    if (handler == null) {
        send(data)
    } else {
        handler.post { send(data) }
    }
}
