/*
 * Wraps an OkHttp RequestBody so its bytes pass through a ProgressSink that reports to a
 * ProgressListener. Content type and length come straight from the wrapped body.
 */
package com.aldazo.vadiutor.fragment.record.vm

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

/**
 * 带进度监听的RequestBody包装类
 */
class ProgressRequestBody(
    private val delegate: RequestBody,
    private val listener: ProgressListener,
    private val identifier: String? = null
) : RequestBody() {

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return delegate.contentLength()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Called each time the body is written, before any byte goes out.
        listener.onStart(identifier)
        
        val progressSink = ProgressSink(sink, listener, contentLength(), identifier)
        val bufferedSink = progressSink.buffer()
        
        try {
            delegate.writeTo(bufferedSink)
            // Flushing pushes the bytes still in the buffer through ProgressSink.write, so the
            // count reaches the full length.
            bufferedSink.flush()
        } catch (e: IOException) {
            // The listener hears about the failure, and the exception is rethrown so OkHttp still
            // sees it.
            listener.onError(identifier, e)
            throw e
        }
    }
}
