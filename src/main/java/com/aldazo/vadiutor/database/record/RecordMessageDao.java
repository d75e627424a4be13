/*
 * Room data access for the recordfile4 table, where each row is one recording's metadata owned by
 * a userId and tied to a device MAC and a file name. A row can be reached three ways: by its local
 * primary key id, by the server recordId (non-zero once an upload stores one), or by the
 * recordFileName plus deviceMac pair. The isDeleted flag drives a recycle bin, with hard deletes
 * done by separate statements, and folderId 0 means the recording sits outside any folder. Inserts
 * create rows; sync and transcript updates then fill in the server path, recordId and transcript
 * fields; folder and recycle-bin statements move rows between views.
 */
package com.aldazo.vadiutor.database.record;

import java.util.ArrayList;
import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

/**
 * Room generates the implementation. Most statements filter by userId, but getById, getAll(),
 * deleteRecordByIds, deleteNoPathAllData, changeCloudSyncPathStateById and
 * changeCloudSyncStateById act on any user's rows.
 */
@Dao
public interface RecordMessageDao {

    /**
     * 查询录音 根据 id
     * @param id
     * @return
     */
    @Query("SELECT * FROM recordfile4 WHERE id = :id")
    RecordDBMessage getById(int id);

    /**
     * recordId is not unique here. When several rows share it, for example several rows still
     * holding 0, Room returns just the first row it reads, and null if none matches.
     */
    @Query("SELECT * FROM recordfile4 WHERE recordId = :recordId AND userId = :userId")
    RecordDBMessage getByRecordId(int recordId, int userId);

    /**
     * An empty ids list matches nothing and yields an empty list. Ids that belong to another user
     * are dropped by the userId filter.
     */
    @Query("SELECT * FROM recordfile4 WHERE id IN (:ids) AND userId = :userId")
    List<RecordDBMessage> getAllDataByIds(List<Integer> ids, int userId);

    /**
     * Matches by user, MAC and file name, with the file-name comparison written in reverse operand
     * order, which compares the same. Alias and transcript data are overwritten together, so a
     * caller changing only one must pass the current value of the other.
     */
    @Query("UPDATE recordfile4 SET recordAliasName = :recordAliasName , precisionTransferData = :precisionTransferData WHERE userId = :userId AND deviceMac = :deviceMac ANd :recordFileName = recordFileName ")
    void updateRecordByFileNameMac(int userId, String deviceMac, String recordAliasName, String precisionTransferData, String recordFileName);

    /**
     * Counts only rows of one recordType that are outside the recycle bin (isDeleted=0).
     */
    @Query("SELECT COUNT(*) FROM recordfile4 WHERE recordType = :recordType AND isDeleted=0 AND userId = :userId")
    int queryRecordListSourceCountByRecordType(int recordType, int userId);

    /**
     * Total of the user's rows outside the recycle bin, across all types and devices.
     */
    @Query("SELECT COUNT(*) FROM recordfile4 WHERE isDeleted=0 AND userId = :userId")
    int queryRecordListTotalCount(int userId);

    /**
     * Room binds the boolean as 1 or 0. Passing true gives the same count as getRecycleBinCount,
     * and passing false the same as queryRecordListTotalCount.
     */
    @Query("SELECT COUNT(*) FROM recordfile4 WHERE isDeleted = :isDeleted AND userId = :userId")
    int queryRecordListRecyclerCount(boolean isDeleted, int userId);

    /**
     * 查询 recordfile large表获取所有
     */
    @Query("SELECT * FROM recordfile4")
    List<RecordDBMessage> getAll();


    /**
     * 查询 recordfile large表获取所有
     */
    @Query("SELECT * FROM recordfile4 WHERE userId = :userId")
    List<RecordDBMessage> getAll(int userId);
    /**
     * 查询 recordfile表获取所有
     */
    @Query("SELECT * FROM recordfile4 WHERE deviceMac!= :another AND userId = :userId")
    List<RecordDBMessage> getAll2(int userId, String another);

    /**
     * 查询 recordfile large(过滤删除) 表获取所有
     */
    @Query("SELECT * FROM recordfile4 WHERE userId = :userId AND isDeleted = :isDeleted  ")
    List<RecordDBMessage> getAllNormalFileList(int userId, boolean isDeleted);

    /**
     * 查询record数据 根据 recordFileName, deviceMac
     * @param fileName
     * @param deviceMac
     * @return
     */
    @Query("SELECT * FROM recordfile4 WHERE recordFileName= :fileName AND deviceMac= :deviceMac AND userId = :userId")
    public RecordDBMessage getRecordByFileNameMac(String fileName, String deviceMac, int userId);

    /**
     * 查询record数据 根据 录音 id, isDeleted
     * @param recordId
     * @param isDeleted
     * @return
     */
    @Query("SELECT * FROM recordfile4 WHERE recordId= :recordId AND isDeleted= :isDeleted AND userId = :userId")
    RecordDBMessage getRecordByRecord(int recordId, boolean isDeleted, int userId);

    /**
     * 查询record数据 根据 deviceMac
     * @param mac
     * @return
     */
    @Query("SELECT * FROM recordfile4 WHERE deviceMac= :mac AND userId = :userId")
    List<RecordDBMessage> getRecordByMac(String mac, int userId);

    /**
     * 查询record数据 根据 isDeleted
     * 是否删除
     * @return
     */
    @Query("SELECT * FROM recordfile4 WHERE isDeleted= :delete AND userId = :userId")
    List<RecordDBMessage> getAllUnDeleteRecords(boolean delete, int userId);
    /**
     * 查询record数据 根据 deviceMac，isDeleted
     * @param mac
     * @param isDeleted
     * 是否删除
     * @return
     */
    @Query("SELECT * FROM recordfile4 WHERE deviceMac= :mac AND isDeleted= :isDeleted AND userId = :userId")
    List<RecordDBMessage> getRecordByMac(String mac, boolean isDeleted, int userId);
    /**
     * 查询 分组List 根据 deviceMac，isDeleted
     * @param mac
     * @return
     */
    @Query("SELECT * FROM recordfile4 WHERE deviceMac= :mac AND isDeleted= :isDeleted AND userId = :userId")
    List<RecordDBMessage> getExamplesAll(String mac, boolean isDeleted, int userId);

    /**
     * 查询record数据 根据 isDeleted
     * @param isDeleted
     * @return
     */
    @Query("SELECT * FROM recordfile4 WHERE isDeleted= :isDeleted AND userId = :userId")
    List<RecordDBMessage> getRecordByMac(boolean isDeleted, int userId);

    /**
     * 插入录音
     * @param record
     */
    @Insert
    void insert(RecordDBMessage record);

    /**
     * 批量 插入录音
     * @param records
     */
    @Insert
    void insertAll(List<RecordDBMessage> records);

    /**
     * 更新后的录音数据
     * @param record
     */
    @Update
    void update(RecordDBMessage record);

    /**
     * 删除
     * @param record
     */
    @Delete
    void delete(RecordDBMessage record);

    /**
     * 删除
     */
    @Query("DELETE FROM recordfile4 WHERE id IN (:ids)")
    void deleteRecordByIds(ArrayList<Integer> ids);

    /**
     * Same statement as deleteRecordByIds: a hard delete by local id with no userId filter. An
     * empty list deletes nothing.
     */
    @Query("DELETE FROM recordfile4 WHERE id IN (:ids) ")
    void deleteNoPathAllData(ArrayList<Integer> ids);


    /**
     * Removes the row itself, unlike updateLocalSoftDelete with the same keys, which only flags
     * it.
     */
    @Query("DELETE FROM recordfile4 WHERE recordFileName =:fileName AND deviceMac = :mac AND userId = :userId")
    void deleteByMac(String fileName,String mac, int userId);

    /**
     * Refreshes only the local copy's path, size and recordTime. Sync state, server path and
     * recordId keep their values.
     */
    @Query("UPDATE recordfile4 SET recordFilePath = :path , size =:size , recordTime = :recordTime WHERE recordFileName =:fileName AND deviceMac = :mac AND userId = :userId")
    void changeLocalAudioPath(String fileName,String mac, String path, long size, long recordTime, int userId);


    /**
     * Keyed by local id alone, with no userId check. Every cloud and transcript field plus the
     * local recordFilePath is written in one statement, so all arguments must carry current
     * values.
     */
    @Query("UPDATE recordfile4 SET type = :type, syncState = :syncState , recordPath = :path, recordFilePath= :localPath , precisionTransferStatus = :transcriptStatus, precisionTransferData = :transcriptData, recordAliasName = :aliasName WHERE id = :id")
    void changeCloudSyncPathStateById(int id,int type, int syncState, String path, String localPath, int transcriptStatus, String transcriptData, String aliasName);



    /**
     * Writing a non-zero recordId here lets the row appear in getAiUploadRecords and related
     * queries, which filter on recordId != 0. It also lets recordId-keyed updates such as
     * updateTransByRecordingId reach the row.
     */
    @Query("UPDATE recordfile4 SET syncState = :state , recordPath = :path , recordId = :recordId , recordAliasName = :aliasName WHERE recordFileName = :fileName AND deviceMac = :mac AND userId = :userId")
    void changeCloudSyncState(String fileName,String mac, int state,String path,String aliasName,int recordId, int userId);




    /**
     * Same as changeCloudSyncPathStateById but leaves recordFilePath untouched. It is also keyed
     * by id alone.
     */
    @Query("UPDATE recordfile4 SET type = :type, syncState = :syncState , recordPath = :path , precisionTransferStatus = :transcriptStatus, precisionTransferData = :transcriptData, recordAliasName = :aliasName WHERE id = :id")
    void changeCloudSyncStateById(int id, int type, int syncState, String path, int transcriptStatus, String transcriptData, String aliasName);

    /**
     * Id, MAC and user must all match. With a mismatched MAC nothing changes and no error is
     * raised.
     */
    @Query("UPDATE recordfile4 SET isDeleted = :isDeleted WHERE id =:id AND deviceMac = :mac AND userId = :userId")
    void updateLocalSoftDelete(int id, String mac, boolean isDeleted, int userId);

    /**
     * Flags rather than removes, so the row still appears in getAllNormalFileList(userId, true)
     * and in the recycle-bin count. folderId is kept, unlike moveToRecycleBinById.
     */
    @Query("UPDATE recordfile4 SET isDeleted = :isDeleted WHERE recordFileName = :fileName AND deviceMac = :mac AND userId = :userId")
    void updateLocalSoftDelete(String fileName, String mac, boolean isDeleted, int userId);

    /**
     * Returns how many rows changed. A result of 0 tells the caller that no row matched the file
     * name, the identify value compared against deviceMac, and the user.
     */
    @Query("UPDATE recordfile4 SET precisionTransferStatus = :transStatus WHERE recordFileName = :fileName AND deviceMac = :identify AND userId = :userId")
    int updateStatusByNameIdentify(String fileName, String identify, int transStatus, int userId);


    /**
     * This overload also stores the server path and recordingId. If recordingId is non-zero, the
     * row then passes the recordId != 0 filters.
     */
    @Query("UPDATE recordfile4 SET precisionTransferStatus = :transStatus , recordPath = :serverPath , recordId = :recordingId WHERE recordFileName = :fileName AND deviceMac = :identify AND userId = :userId")
    int updateStatusByNameIdentify(String fileName, String identify, int transStatus, int userId, int recordingId, String serverPath);

    /**
     * Keyed by server recordId, not local id, so rows whose recordId was never set are not
     * reached. type is overwritten with summaryType, and the return value counts the rows changed.
     */
    @Query("UPDATE recordfile4 SET precisionTransferStatus = :transStatus , keywords = :keywords , precisionTransferData = :dataString , recordAliasName = :aliasName , type = :summaryType WHERE recordId = :recordingId AND userId = :userId")
    int updateTransByRecordingId(int recordingId,int transStatus, String keywords, String dataString, String aliasName, int summaryType, int userId);

    /**
     * Same lookup as getRecordByFileNameMac.
     */
    @Query("SELECT * FROM recordfile4 WHERE deviceMac= :mac AND recordFileName= :fileName AND userId = :userId")
    RecordDBMessage getRecordByFileNameAndMac(String fileName, String mac, int userId);

    /**
     * Returns non-deleted rows that have a server recordId, newest createTime first.
     */
    @Query("SELECT * FROM recordfile4 WHERE isDeleted = 0 AND recordId != 0 AND userId = :userId ORDER BY createTime DESC")
    List<RecordDBMessage> getAiUploadRecordsOrderCreateTime(int userId);

    /**
     * Same rows as getAiUploadRecordsOrderCreateTime, but in no guaranteed order.
     */
    @Query("SELECT * FROM recordfile4 WHERE isDeleted = 0 AND recordId != 0 AND userId = :userId")
    List<RecordDBMessage> getAiUploadRecords(int userId);

    /**
     * Matches by server recordId, so passing 0 would move every row of the user still holding 0.
     * Moves by local id go through updateNoRecordIdFolderId.
     */
    @Query("UPDATE recordfile4 SET folderId = :folderId WHERE recordId = :recordId AND userId = :userId")
    void updateFolderId(int recordId, int folderId, int userId);

    /**
     * Uses local ids, restricted to the user. An empty list changes nothing.
     */
    @Query("UPDATE recordfile4 SET folderId = :folderId WHERE id IN (:ids) AND userId = :userId")
    void updateNoRecordIdFolderId(List<Integer> ids, int folderId, int userId);

    /**
     * folderId is cleared on trash, so restoreFromRecycleBinById brings the row back with folderId
     * 0, outside its former folder.
     */
    @Query("UPDATE recordfile4 SET isDeleted = 1, folderId = 0 WHERE id = :id AND userId = :userId")
    void moveToRecycleBinById(int id, int userId);

    /**
     * Only clears the flag. folderId stays 0 if the row was trashed through moveToRecycleBinById.
     */
    @Query("UPDATE recordfile4 SET isDeleted = 0 WHERE id = :id AND userId = :userId")
    void restoreFromRecycleBinById(int id, int userId);

    /**
     * Trashes every active row of one folder and sets their folderId to 0.
     * getRecordCountByFolderId for that folder then drops to 0.
     */
    @Query("UPDATE recordfile4 SET isDeleted = 1, folderId = 0 WHERE folderId = :folderId AND isDeleted = 0 AND userId = :userId")
    void moveToRecycleBinByFolderId(int folderId, int userId);

    /**
     * Restores the user's whole recycle bin. Each row keeps the folderId it had when flagged,
     * which is 0 for rows trashed by the moveToRecycleBin statements.
     */
    @Query("UPDATE recordfile4 SET isDeleted = 0 WHERE isDeleted = 1 AND userId = :userId")
    void restoreAllDeletedRecords(int userId);

    /**
     * Acts on deleted and non-deleted rows alike, detaching all of them from the folder without
     * changing isDeleted.
     */
    @Query("UPDATE recordfile4 SET folderId = 0 WHERE folderId = :folderId AND userId = :userId")
    void resetFolderIdByFolder(int folderId, int userId);

    /**
     * Gives the same count as queryRecordListRecyclerCount(true, userId).
     */
    @Query("SELECT COUNT(*) FROM recordfile4 WHERE isDeleted = 1 AND userId = :userId")
    int getRecycleBinCount(int userId);

    /**
     * Excludes trashed rows, so it counts exactly the rows getRecordsByFolderId returns.
     */
    @Query("SELECT COUNT(*) FROM recordfile4 WHERE folderId = :folderId AND isDeleted = 0 AND userId = :userId")
    int getRecordCountByFolderId(int folderId, int userId);

    @Query("SELECT * FROM recordfile4 WHERE folderId = :folderId AND isDeleted = 0 AND userId = :userId ORDER BY createTime DESC")
    List<RecordDBMessage> getRecordsByFolderId(int folderId, int userId);

    /**
     * Batch form of updateFolderId, keyed by server recordId. Room binds the longs as SQLite
     * integers, and an empty list updates nothing.
     */
    @Query("UPDATE recordfile4 SET folderId = :folderId WHERE recordId IN (:recordIds) AND userId = :userId")
    void updateFolderIdBatch(List<Long> recordIds, long folderId, int userId);
    /**
     * Counts rows that are active, have a server recordId and sit in the folder.
     * getAiUploadRecordsByFolderId lists those same rows, newest first.
     */
    @Query("SELECT COUNT(*) FROM recordfile4 WHERE isDeleted = 0 AND recordId != 0 AND folderId = :folderId AND userId = :userId")
    int getAiUploadRecordCountByFolderId(int folderId, int userId);

    @Query("SELECT * FROM recordfile4 WHERE isDeleted = 0 AND recordId != 0 AND folderId = :folderId AND userId = :userId ORDER BY createTime DESC")
    List<RecordDBMessage> getAiUploadRecordsByFolderId(int folderId, int userId);

    /**
     * Sets the flag by server recordId and leaves folderId as it is. A row deleted this way keeps
     * its folder, unlike one trashed by moveToRecycleBinById.
     */
    @Query("UPDATE recordfile4 SET isDeleted = :isDeleted WHERE recordId = :recordId AND userId = :userId")
    void syncIsDeletedByRecordId(int recordId, boolean isDeleted, int userId);
}
