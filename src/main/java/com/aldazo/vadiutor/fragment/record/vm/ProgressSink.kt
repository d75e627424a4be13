/*
 * Counts the bytes that reach the wrapped sink and reports the running total, throttled by time
 * and by percent. The done=true report is sent only from close.
 */
package com.aldazo.vadiutor.fragment.record.vm

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * 进度计算的Sink包装类
 */
class ProgressSink(
    delegate: Sink,
    private val listener: ProgressListener,
    private val contentLength: Long,
    private val identifier: String? = null
) : ForwardingSink(delegate) {

    private var bytesWritten: Long = 0
    private val REPORT_INTERVAL = 200L // 200ms报告一次
    private var lastReportedTime: Long = System.currentTimeMillis()
    /**
     * Starts at -1, so when contentLength is positive the first write always reports.
     */
    private var lastReportedPercent: Int = -1

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        
        bytesWritten += byteCount
        
        val currentTime = System.currentTimeMillis()
        // Multiplies before dividing: 30 of 2000 bytes gives 3000 / 2000 = 1.
        val percent = (100 * bytesWritten / contentLength).toInt()
        
        // 每200ms或进度变化时报告
        val shouldReport = currentTime - lastReportedTime > REPORT_INTERVAL ||
                percent != lastReportedPercent ||
                bytesWritten == contentLength
                
        if (shouldReport) {
            listener.onProgress(bytesWritten, contentLength, identifier)
            lastReportedTime = currentTime
            lastReportedPercent = percent
        }
    }
    
    @Throws(IOException::class)
    override fun close() {
        super.close()
        // onProgress runs again here with done set to true, even if the last write already
        // reported the full length.
        listener.onProgress(bytesWritten, contentLength, identifier, true)
    }
}
