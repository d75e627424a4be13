package com.aldazo.vadiutor.bluetooth.recordpen.bean

/**
 * Marks a pen bean whose fields may all be null, because the pen leaves them out of some replies.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class NullableFields
