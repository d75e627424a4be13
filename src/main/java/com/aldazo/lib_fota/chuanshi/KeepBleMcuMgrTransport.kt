/*
 * Implements an McuMgr transport over a BLE link that is already open: requests go out through the
 * NrfOtaDataWriter, and responses come back separately through onSmpReceived. Each send registers
 * a future under the request's SMP sequence number, writes the packet, then blocks until
 * onSmpReceived rebuilds a complete frame with that number or the timeout passes. Image upload
 * packets (group 1, command 1) go through writeFileStream; every other command goes through
 * writeCommand. The caller must pass incoming notification bytes to onSmpReceived, and a frame may
 * arrive split across several calls. notifyDisconnected fails every pending waiter and makes later
 * connect and send calls fail; release cancels waiters, stops the async executor and tells
 * observers.
 */
package com.aldazo.lib_fota.chuanshi

import io.runtime.mcumgr.McuMgrCallback
import io.runtime.mcumgr.McuMgrHeader
import io.runtime.mcumgr.McuMgrScheme
import io.runtime.mcumgr.McuMgrTransport
import io.runtime.mcumgr.exception.McuMgrException
import io.runtime.mcumgr.response.McuMgrResponse

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import unnamed.AppLog

/**
 * DFU 专用 transport：复用已有 BLE 连接收发 SMP 数据，不重新连接。
 */
class KeepBleMcuMgrTransport(private val writer: NrfOtaDataWriter) : McuMgrTransport {

    private val observers = CopyOnWriteArrayList<McuMgrTransport.ConnectionObserver>()
    /**
     * Pending responses keyed by SMP sequence number. An entry is added just before the write and
     * removed when the response arrives, or on write failure, timeout, disconnect or release.
     */
    private val waiters = ConcurrentHashMap<Int, CompletableFuture<ByteArray>>()
    /**
     * Holds the bytes of a frame that has arrived only in part. onSmpReceived synchronizes on this
     * buffer.
     */
    private val receiveBuffer = ByteArrayOutputStream()
    /**
     * Runs the callback form of send, so the blocking wait stays off the caller's thread.
     */
    private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool()

    @Volatile
    private var released = false

    @Volatile
    private var disconnected = false

    override fun getScheme(): McuMgrScheme {
        return McuMgrScheme.BLE
    }

    /**
     * Opens nothing. It reports success at once and tells every observer, unless
     * notifyDisconnected has already run.
     */
    override fun connect(callback: McuMgrTransport.ConnectionCallback?) {
        if (disconnected) {
            AppLog.i(TAG, "KeepBleTransport.connect abort: already disconnected")
            callback?.onError(
                McuMgrException("BLE disconnected")
            )
            return
        }
        AppLog.i(TAG, "KeepBleTransport.connect reuse existing BLE")
        callback?.onConnected()
        for (observer in observers) {
            observer.onConnected()
        }
    }

    override fun addObserver(observer: McuMgrTransport.ConnectionObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: McuMgrTransport.ConnectionObserver) {
        observers.remove(observer)
    }

    /**
     * Cancelling a waiter wakes the thread blocked in send. future.get then throws
     * CancellationException, which the generic catch wraps in McuMgrException. After release,
     * incoming data is ignored and send throws.
     */
    override fun release() {
        AppLog.i(TAG, "KeepBleTransport.release")
        released = true
        receiveBuffer.reset()
        waiters.values.forEach { it.cancel(true) }
        waiters.clear()
        asyncExecutor.shutdownNow()
        for (observer in observers) {
            observer.onDisconnected()
        }
        observers.clear()
    }

    @Throws(IOException::class)
    fun onSmpReceived(data: ByteArray) {
        if (data.isEmpty() || released) return
        val packets: MutableList<ByteArray>
        // Only buffering and slicing run under the lock; futures are completed outside it.
        synchronized(receiveBuffer) {
            receiveBuffer.write(data)
            packets = drainCompletePackets()
        }
        for (packet in packets) {
            // A frame with an unparsable header is skipped; the other frames in the batch are
            // still delivered.
            val sequenceNum: Int = try {
                McuMgrHeader.fromBytes(packet).sequenceNum
            } catch (e: Exception) {
                AppLog.e(
                    TAG,
                    "parse SMP header failed: " + e.message
                )
                continue
            }
            // Removing the entry means each frame completes at most one waiter. A later frame with
            // the same number is logged and dropped unless a new send has registered it.
            val waiter = waiters.remove(sequenceNum)
            if (waiter != null) {
                waiter.complete(packet)
            } else {
                AppLog.i(
                    TAG,
                    "no waiter for SMP seq=" + sequenceNum + ", drop " + packet.size + " bytes"
                )
            }
        }
    }

    @kotlin.Throws(McuMgrException::class)
    override fun <T : McuMgrResponse> send(
        payload: ByteArray,
        timeout: Long,
        responseType: Class<T>
    ): T {
        if (released) {
            throw McuMgrException("transport released")
        }
        if (disconnected) {
            throw McuMgrException("BLE disconnected")
        }
        // Anything shorter than the header has no sequence number, so it is rejected before any
        // waiter is registered.
        if (payload.size < McuMgrHeader.HEADER_LENGTH) {
            throw McuMgrException("invalid SMP payload")
        }

        val requestHeader = McuMgrHeader.fromBytes(payload)
        // Upload chunks skip the per-request log line that other commands get.
        val uploadCommand = isImageUpload(requestHeader)
        if (!uploadCommand) {
            AppLog.i(
                TAG,
                "KeepBleTransport.send ---> seq=" + requestHeader.sequenceNum +
                        " group=" + requestHeader.groupId +
                        " cmd=" + requestHeader.commandId +
                        " size=" + payload.size
            )
        }

        val future = CompletableFuture<ByteArray>()
        // The waiter is registered before the write because a response may arrive before the write
        // call returns. Without the entry, that response would be dropped as having no waiter.
        waiters[requestHeader.sequenceNum] = future
        val writeOk = try {
            if (uploadCommand) {
                writer.writeFileStream(payload)
            } else {
                writer.writeCommand(payload)
            }
        } catch (e: Throwable) {
            // Undoes the registration so no entry is left that nothing waits on.
            waiters.remove(requestHeader.sequenceNum)
            AppLog.i(
                TAG,
                "KeepBleTransport.send write throw seq=" + requestHeader.sequenceNum + ": " + e.message
            )
            throw McuMgrException(e)
        }
        if (!writeOk) {
            waiters.remove(requestHeader.sequenceNum)
            AppLog.i(
                TAG,
                "KeepBleTransport.send write failed seq=" + requestHeader.sequenceNum +
                        " upload=" + uploadCommand + " size=" + payload.size
            )
            throw McuMgrException("write SMP packet failed")
        }

        val response: ByteArray
        try {
            // A timeout of zero or less is raised to 1 ms.
            response = future.get(timeout.coerceAtLeast(1L), TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            waiters.remove(requestHeader.sequenceNum)
            AppLog.i(
                TAG,
                "KeepBleTransport.send timeout seq=" + requestHeader.sequenceNum + " upload=" + uploadCommand
            )
            throw McuMgrException("SMP response timeout")
        } catch (e: Exception) {
            waiters.remove(requestHeader.sequenceNum)
            val cause = e.cause
            if (cause is McuMgrException) {
                throw cause
            }
            throw McuMgrException(e)
        }

        try {
            return McuMgrResponse.buildResponse(McuMgrScheme.BLE, response, responseType)
        } catch (e: Exception) {
            throw McuMgrException(e)
        }
    }

    override fun <T : McuMgrResponse> send(
        payload: ByteArray, timeout: Long, responseType: Class<T>, callback: McuMgrCallback<T>
    ) {
        // Plain exceptions are wrapped before reaching onError. After release, the executor has
        // been shut down, so execute throws RejectedExecutionException.
        asyncExecutor.execute(Runnable {
            try {
                callback.onResponse(send(payload, timeout, responseType))
            } catch (e: McuMgrException) {
                callback.onError(e)
            } catch (e: Exception) {
                callback.onError(McuMgrException(e))
            }
        })
    }

    /**
     * Unlike release, this keeps observers and the executor. Nothing in this class clears the
     * disconnected flag, so the instance stays unusable afterwards.
     */
    fun notifyDisconnected() {
        AppLog.i(TAG, "KeepBleTransport.notifyDisconnected waiters=" + waiters.size)
        disconnected = true
        val ex = McuMgrException("BLE disconnected")
        for (waiter in waiters.values) {
            waiter.completeExceptionally(ex)
        }
        waiters.clear()
        for (observer in observers) {
            observer.onDisconnected()
        }
    }

    // 从接收缓冲中切出所有完整的 SMP 帧，剩余的不完整数据留在缓冲中
    private fun drainCompletePackets(): MutableList<ByteArray> {
        // Example: with 25 bytes buffered and a header giving an expected length of 18, the first
        // 18 bytes become a packet. The other 7 are written back, and the loop runs again until a
        // frame is incomplete.
        val output: MutableList<ByteArray> = ArrayList<ByteArray>()
        while (true) {
            val current = receiveBuffer.toByteArray()
            if (current.size < McuMgrHeader.HEADER_LENGTH) return output

            val expected: Int
            try {
                // If the library cannot size the header, the whole buffer is dropped, including
                // bytes of any frames that follow.
                expected = McuMgrResponse.getExpectedLength(McuMgrScheme.BLE, current)
            } catch (e: Exception) {
                AppLog.e(
                    TAG,
                    "invalid SMP frame, reset buffer: " + e.message
                )
                receiveBuffer.reset()
                return output
            }

            if (current.size < expected) return output

            output.add(current.copyOf(expected))
            receiveBuffer.reset()
            if (current.size > expected) {
                receiveBuffer.write(current, expected, current.size - expected)
            }
        }
    }

    private fun isImageUpload(header: McuMgrHeader): Boolean {
        // Only this pair counts as an image upload; every other group and command pair goes
        // through writeCommand.
        return header.groupId == GROUP_IMAGE && header.commandId == ID_UPLOAD
    }

    companion object {
        private const val TAG: String = "BLE"
        private const val GROUP_IMAGE: Int = 1
        private const val ID_UPLOAD: Int = 1
    }
}
