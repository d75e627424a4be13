package com.aldazo.vadiutor.database.marker

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * 标记Dao
 */
@Dao
interface RecordMarkerDao {
    
    /**
     * 插入标记
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(marker: RecordMarker): Long
    
    /**
     * 批量插入标记
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(markers: List<RecordMarker>)
    
    /**
     * 更新标记
     */
    @Update
    suspend fun update(marker: RecordMarker)
    
    /**
     * 删除标记
     */
    @Delete
    suspend fun delete(marker: RecordMarker)
    
    /**
     * 根据ID删除标记
     */
    @Query("DELETE FROM record_markers WHERE id = :markerId")
    suspend fun deleteById(markerId: Long)
    
    /**
     * 根据录音文件标识删除所有标记
     */
    @Query("DELETE FROM record_markers WHERE identify = :identify AND fileName = :fileName")
    suspend fun deleteByRecordId(identify: String, fileName: String)
    
    /**
     * 删除所有标记
     */
    @Query("DELETE FROM record_markers")
    suspend fun deleteAll()
    
    /**
     * 根据ID查询标记
     */
    @Query("SELECT * FROM record_markers WHERE id = :markerId")
    suspend fun getById(markerId: Long): RecordMarker?
    
    /**
     * 根据录音文件标识查询所有标记（按时间戳降序，相同时间戳按sort_order降序）
     */
    @Query("SELECT * FROM record_markers WHERE identify = :identify AND fileName = :fileName ORDER BY timestamp DESC, sort_order DESC")
    suspend fun getMarkersByRecordId(identify: String, fileName: String): List<RecordMarker>
    
    /**
     * 根据录音文件标识查询所有标记（按时间戳降序，相同时间戳按sort_order降序）- Flow版本
     */
    @Query("SELECT * FROM record_markers WHERE identify = :identify AND fileName = :fileName ORDER BY timestamp DESC, sort_order DESC")
    fun getMarkersByRecordIdFlow(identify: String, fileName: String): Flow<List<RecordMarker>>
    
    /**
     * 获取录音文件的标记数量
     */
    @Query("SELECT COUNT(*) FROM record_markers WHERE identify = :identify AND fileName = :fileName")
    fun getMarkerCountFlow(identify: String, fileName: String): Flow<Int>
    
    /**
     * 获取录音文件的标记数量
     */
    @Query("SELECT COUNT(*) FROM record_markers WHERE identify = :identify AND fileName = :fileName")
    suspend fun getMarkerCount(identify: String, fileName: String): Int
    
    /**
     * 检查指定时间戳附近是否已存在标记
     * @param identify 录音文件标识
     * @param timestamp 目标时间戳
     * @param tolerance 时间容差范围（毫秒）
     */
    @Query("SELECT COUNT(*) FROM record_markers WHERE identify = :identify AND fileName = :fileName AND ABS(timestamp - :timestamp) <= :tolerance")
    suspend fun hasMarkerAtTimestamp(identify: String, fileName: String, timestamp: Long, tolerance: Long = 100): Int
    
    /**
     * 获取指定时间戳前后最近的标记
     */
    @Query("SELECT * FROM record_markers WHERE identify = :identify AND fileName = :fileName AND ABS(timestamp - :timestamp) <= :tolerance ORDER BY ABS(timestamp - :timestamp) ASC LIMIT 1")
    suspend fun getMarkerNearTimestamp(identify: String, fileName: String, timestamp: Long, tolerance: Long = 100): RecordMarker?
    
    /**
     * 获取指定时间戳最大的sort_order值（无标记时为-1）
     */
    @Query("SELECT COALESCE(MAX(sort_order), -1) FROM record_markers WHERE identify = :identify AND fileName = :fileName AND timestamp = :timestamp")
    suspend fun getMaxSortOrderAtTimestamp(identify: String, fileName: String, timestamp: Long): Int
    
    /**
     * 获取录音文件的标记ID列表
     * @return 标记ID列表，按ID降序排列
     */
    @Query("SELECT DISTINCT id FROM record_markers WHERE identify = :identify AND fileName = :fileName ORDER BY id DESC")
    fun getRecordIdsWithMarkersFlow(identify: String, fileName: String): Flow<List<Long>>
}
