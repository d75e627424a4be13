package com.aldazo.vadiutor.utils

import org.json.JSONObject
import retrofit2.HttpException
import unnamed.AppLog
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Metrics of the upload / transcription steps: each report is written to the event log.
 * Codes: 10000 success, 10001 HTTP error, 10002 timeout, 10003 other network error,
 * 10004 server business error, 10005 other exception.
 */
object VoiceMetricsUtils {

    fun reportUpload(metricsCode: Int, recordingId: Int, msg: String, time: Long) =
        report("upload", metricsCode, recordingId, msg, time)

    fun reportCommit(metricsCode: Int, recordingId: Int, msg: String, time: Long) =
        report("commit", metricsCode, recordingId, msg, time)

    fun reportReCommit(metricsCode: Int, recordingId: Int, msg: String, time: Long) =
        report("recommit", metricsCode, recordingId, msg, time)

    fun reportRetrySummary(metricsCode: Int, recordingId: Int, msg: String, time: Long) =
        report("retrySummary", metricsCode, recordingId, msg, time)

    fun createReportMsg(req: String, errMsg: String, msg: String, rsp: String): String =
        JSONObject().apply {
            put("req", req)
            put("errMsg", errMsg)
            put("msg", msg)
            put("rsp", rsp)
        }.toString()

    fun getExceptionType(e: Throwable): String = e.javaClass.simpleName

    fun getExceptionMessage(e: Throwable): String = e.message ?: ""

    fun getMetricsCode(e: Throwable): Int = when (e) {
        is HttpException -> 10001
        is SocketTimeoutException -> 10002
        is IOException -> 10003
        else -> 10005
    }

    private fun report(step: String, metricsCode: Int, recordingId: Int, msg: String, time: Long) {
        AppLog.dOnlyEvent("metrics step=$step code=$metricsCode recordingId=$recordingId time=${time}ms msg=$msg")
    }
}
