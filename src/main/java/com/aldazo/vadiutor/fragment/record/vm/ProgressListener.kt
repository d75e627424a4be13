package com.aldazo.vadiutor.fragment.record.vm

/**
 * 进度回调接口
 */
interface ProgressListener {
    /**
     * 上传进度回调
     * @param bytesWritten 已上传字节数
     * @param contentLength 总字节数
     * @param identifier 可选的标识符，用于区分不同请求
     * @param done 是否完成上传
     */
    fun onProgress(bytesWritten: Long, contentLength: Long, identifier: String? = null, done: Boolean = false)
    
    /**
     * 上传开始回调
     * @param identifier 可选的标识符，用于区分不同请求
     */
    fun onStart(identifier: String?) {}
    
    /**
     * 上传速度回调（字节/秒）
     * @param bytesPerSecond 每秒字节数
     * @param identifier 可选的标识符，用于区分不同请求
     */
    fun onSpeedCalculated(bytesPerSecond: Double, identifier: String?) {}
    
    /**
     * 上传错误回调
     * @param identifier 可选的标识符，用于区分不同请求
     * @param error 错误信息
     */
    fun onError(identifier: String?, error: Exception) {}
}
