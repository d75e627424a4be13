/*
 * Exposes one recording's markers to the UI through LiveData: the marker list, the marker count, a
 * one-shot text message and a loading flag, with the recording named by an id and a file name.
 * Each public operation starts a coroutine in viewModelScope, calls the shared RecordMarkerManager
 * and writes the result or error text into the private mutable LiveData behind each public view. A
 * successful add, delete-all or delete-by-timestamp starts a fresh load of both list and count.
 * Messages come from string resources or exception messages until clearMessage sets them back to
 * null.
 */
package com.aldazo.vadiutor.fragment.fileV3.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.marker.RecordMarker
import com.aldazo.vadiutor.fragment.fileV3.marker.RecordMarkerManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * All writes go through coroutines on viewModelScope, which runs on the main thread and is
 * cancelled when the ViewModel is cleared, so plain .value assignments are allowed here.
 */
class RecordMarkerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 获取Application上下文，用于访问资源等
     */
    private val application: Application = getApplication()

    /**
     * 标记管理器实例
     */
    private val markerManager: RecordMarkerManager = RecordMarkerManager.Companion.getInstance(application)

    /**
     * 私有可变LiveData，存储标记列表
     */
    private val mutableMarkers: MutableLiveData<List<RecordMarker>> = MutableLiveData<List<RecordMarker>>()

    /**
     * 公开的LiveData，供观察者订阅标记列表
     */
    val markers: LiveData<List<RecordMarker>> = mutableMarkers;

    /**
     * 私有可变LiveData，存储标记数量
     */
    private val mutableMarkerCount: MutableLiveData<Int> = MutableLiveData<Int>(-1)

    /**
     * 标记计数
     */
    val markerCount: LiveData<Int> = mutableMarkerCount;

    /**
     * 私有可变LiveData，用于传递错误消息
     */
    private val mutableMessage: MutableLiveData<String?> = MutableLiveData<String?>()

    /**
     * 公开的LiveData，供观察者订阅错误消息
     */
    val message: LiveData<String?> = mutableMessage;

    /**
     * 私有可变LiveData，指示加载状态
     */
    private val mutableLoading: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()

    /**
     * 公开的LiveData，指示当前是否正在加载标记
     */
    val isLoading: LiveData<Boolean?> = mutableLoading;

    /**
     * 设置录音ID并加载对应的标记
     * @param identify 录音ID
     * @param fileName 录音文件名
     */
    fun setRecordId(identify: String, fileName: String) {
        // List and count load in two separate coroutines, so observers may see the new list before
        // or after the new count.
        loadMarkers(identify, fileName)
        loadMarkerCount(identify, fileName, "setRecordId")
    }

    /**
     * 设置录音ID并加载对应的标记，并在需要时添加一个临时标记
     * @param identify 录音ID
     * @param fileName 录音文件名
     * @param newMarkerTimestamp 新标记的时间戳，小于0时不添加临时标记
     */
    fun setRecordId(identify: String, fileName: String, newMarkerTimestamp: Long = -1) {
        // Passes the timestamp on so loadMarkers can prepend a placeholder marker; with the
        // default of -1 no placeholder is added.
        loadMarkers(identify, fileName, newMarkerTimestamp)
        loadMarkerCount(identify, fileName, "setRecordId2")
    }

    /**
     * 加载对应的标记，并在需要时添加一个临时标记
     * @param identify 录音ID
     * @param fileName 录音文件名
     * @param newMarkerTimestamp 新标记的时间戳，小于0时不添加临时标记
     */
    @JvmOverloads
    fun loadMarkers(
        identify: String,
        fileName: String,
        newMarkerTimestamp: Long = -1
    ) {
        viewModelScope.launch {
            try {
                // The finally block resets the flag to false whether the query succeeds, throws or
                // is cancelled.
                mutableLoading.value = true
                val markersList = markerManager.getMarkers(identify, fileName)
                // Copied into a mutable list so the placeholder can be inserted without changing
                // the list the manager returned.
                val finalMarkers = markersList.toMutableList()

                // 添加临时标记（如果需要）
                addTemporaryMarkerIfNeeded(finalMarkers, identify, fileName, newMarkerTimestamp)

                // Published only after the placeholder step, so observers receive a single update
                // that already contains it.
                mutableMarkers.value = finalMarkers
            } catch (e: Exception) {
                // On failure markers keeps its previous value and only the message changes.
                handleMarkerLoadError(e)
            } finally {
                mutableLoading.value = false
            }
        }
    }

    /**
     * 添加新的标记
     * @param identify 录音ID
     * @param fileName 录音文件名
     * @param timestamp 标记时间戳
     * @param note 可选的备注
     */
    fun addMarker(identify: String, fileName: String, timestamp: Long, note: String = "") {
        viewModelScope.launch {
            try {
                mutableLoading.value = true;
                // A failure can arrive either as a failed Result or as a thrown exception, and
                // both paths end in a message.
                val result = markerManager.addMarker(identify, fileName, timestamp, note)
                handleMarkerAddResult(result, identify, fileName)
            } catch (e: Exception) {
                handleMarkerAddError(e)
            } finally {
                mutableLoading.value = false
            }
        }
    }

    /**
     * 计算当前录音是否可以继续添加标记
     * (未超出最大标记数量)
     */
    suspend fun canAddMoreMarkers(recordId:String, fileName:String): Boolean {
        // Suspending, so callers must be inside a coroutine; the limit check is left entirely to
        // the manager.
        return markerManager.canAddMoreMarkers(recordId, fileName)
    }

    /**
     * 删除指定的标记
     * @param markerId 标记ID
     */
    fun deleteMarker(markerId: Long) {
        viewModelScope.launch {
            try {
                // Only the message is set by this method; markers and markerCount are not reloaded
                // here.
                val result = markerManager.deleteMarker(markerId);
                if (result.isSuccess) {
                    mutableMessage.value = application.getString(R.string.marker_delete_success)
                } else {
                    // A message from the failed Result takes priority, and the resource text is
                    // used only when it has none.
                    mutableMessage.value = result.exceptionOrNull()?.message
                        ?: application.getString(R.string.marker_delete_failed)
                }
            } catch (e: Exception) {
                mutableMessage.value = application.getString(R.string.marker_delete_failed) + ": " + e.message
            }
        }
    }

    /**
     * 删除所有标记
     * @param identify 录音ID
     * @param fileName 录音文件名
     */
    fun deleteAllMarkers(identify: String, fileName: String) {
        viewModelScope.launch {
            try {
                val result = markerManager.deleteAllMarkers(identify, fileName)
                if (result.isSuccess) {
                    mutableMessage.setValue(application.getString(R.string.marker_delete_all_success))
                    // 重新加载标记数据
                    loadMarkers(identify, fileName)
                    loadMarkerCount(identify, fileName, "deleteAllMarkers");
                } else {
                    mutableMessage.value =
                        result.exceptionOrNull()?.message ?: application.getString(R.string.marker_delete_all_failed)
                }
            } catch (e: Exception) {
                mutableMessage.value = application.getString(R.string.marker_delete_all_failed) + ": " + e.message
            }
        }
    }

    /**
     * 根据时间戳删除标记
     * @param identify 录音ID
     * @param fileName 录音文件名
     * @param timestamp 要删除的标记时间戳
     */
    fun deleteMarkerByTimestamp(identify: String, fileName: String, timestamp: Long) {
        viewModelScope.launch {
            try {
                // 查找对应时间戳的标记
                val markers = markerManager.getMarkers(identify, fileName)
                // Matches exact timestamps only; if several markers share one, only the first
                // found is deleted, and if none match nothing happens.
                val markerToDelete = markers.find { it.timestamp == timestamp }

                if (markerToDelete != null) {
                    val result = markerManager.deleteMarker(markerToDelete.id)
                    // A failed Result or any exception leaves both the message and the data
                    // unchanged.
                    if (result.isSuccess) {
                        // 重新加载标记数据
                      reloadData(identify, fileName)
                    }
                }
            } catch (e: Exception) {
                // 静默处理删除失败，不显示错误消息
            }
        }
    }

    /**
     * 更新标记备注
     * @param markerId 标记ID
     * @param newNote 新的备注内容
     */
    fun updateMarkerNote(markerId: Long, newNote: String) {
        viewModelScope.launch {
            try {
                val result = markerManager.updateMarkerNote(markerId, newNote);
                if (result.isSuccess) {
                    mutableMessage.value = application.getString(R.string.marker_update_success)
                } else {
                    mutableMessage.value = result.exceptionOrNull()?.message
                        ?: application.getString(R.string.marker_update_failed)
                }
            } catch (e: Exception) {
                mutableMessage.value = application.getString(R.string.marker_update_failed) + ": " + e.message
            }
        }
    }

    /**
     * 清空当前消息
     */
    fun clearMessage() { mutableMessage.value = null  }

    /**
     * 获取标记流，用于实时观察数据库变化
     * @param identify 录音ID
     * @param fileName 录音文件名
     * @return Flow<List<RecordMarker>> 标记列表流
     */
    fun getMarkersFlow(identify: String, fileName: String): Flow<List<RecordMarker?>?> {
        // Returns the manager's flow as is, so list elements and the list itself may be null for
        // collectors.
        return markerManager.getMarkersFlow(identify, fileName);
    }

    /**
     * 获取标记数量流，用于实时观察标记数量变化
     * @param identify 录音ID
     * @param fileName 录音文件名
     * @return Flow<Int> 标记数量流
     */
    fun getMarkerCountFlow(identify: String, fileName: String): Flow<Int?> {
        return markerManager.getMarkerCountFlow(identify, fileName);
    }


    /**
     * 加载标记数量
     */
    fun loadMarkerCount(identify: String, fileName: String, where: String) {
        viewModelScope.launch {
            try {
                // markerCount starts at -1 and keeps that value until the first successful count.
                val total = markerManager.getMarkerCount(identify, fileName);
                mutableMarkerCount.value = total;
            } catch (e: Exception) {
                // On failure the count keeps its last value; the resource string takes the
                // exception message as a format argument.
                mutableMessage.value =
                    application.getString(R.string.marker_count_load_failed, e.message)
            }
        }
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 添加临时标记（如果需要）
     */
    private fun addTemporaryMarkerIfNeeded(
        markers: MutableList<RecordMarker>,
        recordId: String,
        fileName: String,
        timestamp: Long
    ) {
        // The placeholder goes to index 0, ahead of every stored marker.
        if (shouldAddTemporaryMarker(markers, timestamp)) {
            markers.add(0, createTemporaryMarker(recordId, fileName, timestamp))
        }
    }

    /**
     * 判断是否需要添加临时标记
     */
    private fun shouldAddTemporaryMarker(
        markers: List<RecordMarker>,
        timestamp: Long
    ): Boolean {
        // Example: with stored timestamps 1000 and 5000, timestamp 5000 adds nothing, 7000 adds a
        // placeholder, and -1 never does because negatives are rejected first.
        return timestamp >= 0 && markers.none { it.timestamp == timestamp }
    }

    /**
     * 创建临时标记
     */
    private fun createTemporaryMarker(
        recordId: String,
        fileName: String,
        timestamp: Long
    ): RecordMarker {
        // Built in memory only and never passed to the manager here; it has id -1, empty text
        // fields and createdAt set to the current time.
        return RecordMarker(
            -1,
            recordId,
            fileName,
            "",
            "",
            timestamp,
            "",
            createdAt = System.currentTimeMillis()
        )
    }

    /**
     * 处理标记加载错误
     */
    private fun handleMarkerLoadError(e: Exception) {
        // The exception message fills the format argument of marker_load_failed.
        mutableMessage.value = application.getString(R.string.marker_load_failed, e.message)
    }

    /**
     * 处理标记添加结果
     */
    private fun handleMarkerAddResult(result: Result<Any?>, recordId: String, fileName: String) {
        if (result.isSuccess) {
            mutableMessage.value = application.getString(R.string.marker_add_success)
            // Reloads only on success; a failed add leaves the list and count as they were.
            reloadData(recordId, fileName)
        } else {
            val throwable = result.exceptionOrNull()
            val errorMessage = throwable?.message ?: application.getString(R.string.marker_add_failed)
            mutableMessage.setValue(errorMessage)
        }
    }

    /**
     * 重新加载数据
     */
    private fun reloadData(recordId: String, fileName: String) {
        // Reloads without a timestamp, so any placeholder shown earlier disappears once this load
        // finishes.
        loadMarkers(recordId, fileName)
        loadMarkerCount(recordId, fileName, "reloadData")
    }

    /**
     * 处理标记添加错误
     */
    private fun handleMarkerAddError(e: Exception) {
        // Thrown exceptions get the generic failure text with the exception message appended after
        // a colon.
        mutableMessage.value = application.getString(R.string.marker_add_failed) + ": " + e.message
    }
}
