@file:JvmName("PrecisionTransferDataChecks")

package com.aldazo.vadiutor.bean.recordpen

/*
 * The transcript status checks of PrecisionTransferDataKt, as Kotlin callers call them.
 */

fun checkTransStatus(status: Int): Boolean = PrecisionTransferDataKt.checkTransStatus(status)

fun checkSummaryStatus(status: Int): Boolean = PrecisionTransferDataKt.checkSummaryStatus(status)
