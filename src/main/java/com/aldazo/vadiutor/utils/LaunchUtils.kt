/*
 * Runs the app's record and device database work in coroutines on the IO dispatcher and hands
 * results to callbacks on the main thread. Its main piece is compareSyncedRecord, which reconciles
 * the current user's local records with the list the cloud returns. A first pass matches records
 * by server id, updating or deleting them. A second pass matches the remaining server items by
 * device mac and hex file identity, then links or inserts them. Five result queues go to their
 * callbacks in one main-thread step. Most other public members are one-line launchers that forward
 * to top-level functions of this package, and the user id every query uses is read fresh from
 * stored user info on each access.
 */
package com.aldazo.vadiutor.utils

import android.util.Log
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList
import java.io.File
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.database.device.DeviceInfo
import com.aldazo.vadiutor.database.device.DeviceInfoDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.HexUtil
import unnamed.fileNameToFile

object LaunchUtils {

    /*
     * 比对服务器同步结果集
     *
     * 若本地存在已同步的记录id，但云端返回结果不存在，则本地也执行删除操作。
     * 若两边都存在同样id的数据，则以服务器数据更新本地数据库。
     */
    suspend fun compareSyncedRecord(
        recordDao: RecordMessageDao,
        items: LinkedList<ServerRecordList.Item>,
        deleteCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
        needUploadCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
        newAddCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
        downloadCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
        syncServerCallback: ((ArrayList<RecordDBMessage>) -> Unit)?
    ) {
        try {
            //从数据库查出所有的记录
            val localAllRecordNotSyncCloud: MutableList<RecordDBMessage> = recordDao.getAll(userId)
                ?: mutableListOf()
            // Each of these five queues goes to the callback in the same position, in this order,
            // once all database writes are done.
            val deleteDBRecords: ArrayList<RecordDBMessage> = ArrayList() // 需要删除数据库的队列
            val needUploadList: ArrayList<RecordDBMessage> = ArrayList() // 需要上传至服务器队列
            val newAddList: ArrayList<RecordDBMessage> = ArrayList() // 新增队列
            val downloadList: ArrayList<RecordDBMessage> = ArrayList() // 需要下载的队列
            val needSyncCloudServer: ArrayList<RecordDBMessage> = ArrayList() // 需要同步至服务器端的队列
            // With a non-empty server list, the code reconciles in two passes; with an empty one,
            // it goes to the branch at the end, which drops every synced record.
            if (!items.isNullOrEmpty()) {
                // With no local records at all, every valid server item is simply inserted (else
                // branch below).
                if (localAllRecordNotSyncCloud.isNotEmpty()) {
                    localAllRecordNotSyncCloud.forEach { localRecord ->
                        if (localRecord.recordId > 0) {
                            // 已同步至服务器端
                            val itemIter =  items.iterator()
                            // Set once a server item with this record's id is found; if it stays
                            // false, the record no longer exists on the server and is deleted.
                            var flag = false
                            while (itemIter.hasNext()) {
                                val item = itemIter.next()
                                //第一波比对
                                if(item.recordingId.toLong() == localRecord.recordId){
                                    flag = true
                                    // Removing the matched server item here is what lets the
                                    // second pass over items see only server records that no local
                                    // recordId matched. This mutates the list handed in (the Java
                                    // entry hands in its own copy).
                                    itemIter.remove()
                                    //本地存在，服务器存在
                                    val syncState = when(item.syncStatus){
                                        // Server sync status is folded into three local states: 10
                                        // or 15 gives -1, 20 gives 0, and anything else gives 1.
                                        // For example, status 30 gives 1.
                                        10,15 -> -1
                                        20 -> 0
                                        else -> 1
                                    }
                                    localRecord.syncState = syncState
                                    localRecord.recordPath = item.fileUrl
                                    localRecord.type = item.type

                                    // The server's transcription status overwrites the local one
                                    // except when the local value is 15 or more and the server
                                    // reports 10. For example, local 20 with server 10 keeps 20,
                                    // while local 20 with server 30 becomes 30.
                                    if (localRecord.precisionTransferStatus < 15 || item.transcriptStatus != 10) {
                                        localRecord.precisionTransferStatus = item.transcriptStatus
                                    }

                                    // The suffixes are stripped in this order: "a.aac.mp3" gives
                                    // "a", but "a.mp3.aac" gives "a.mp3".
                                    localRecord.recordAliasName = item.fileName.removeSuffix(".mp3").removeSuffix(".aac")
                                    // Stays empty when the server sends no keyword list, so the
                                    // stored keywords are then cleared at the assignment below.
                                    var needUpdateKeywords = ""
                                    if (item.keywordList != null) {
                                        val recordMessage = localRecord
                                        needUpdateKeywords =
                                            GsonUtils.toJson(item.keywordList)
                                    }

                                    // With no stored transcription data, it is built whole from
                                    // the server item; otherwise only its keyword list and title
                                    // are replaced, and the title keeps the file suffix.
                                    if (localRecord.precisionTransferData == null) {
                                        localRecord.precisionTransferData =
                                            GsonUtils.toJson(PrecisionTransferData(item))

                                    }else{
                                        val precisionTransferData =
                                            GsonUtils.fromJson(
                                                localRecord.precisionTransferData,
                                                PrecisionTransferData::class.java
                                            )
                                        if(precisionTransferData != null){
                                            precisionTransferData.keywordList = item.keywordList
                                            precisionTransferData.title = item.fileName
                                        }
                                        localRecord.precisionTransferData = GsonUtils.toJson(precisionTransferData)
                                    }
                                    localRecord.keywords = needUpdateKeywords
                                    // A candidate local audio file, derived from the stored file
                                    // name and the device mac.
                                    val tempLocalFile = localRecord.recordFileName.fileNameToFile(
                                        localRecord.deviceMac
                                    )

                                    // A path that contains the text "null" in any case counts as
                                    // empty, just like a null or "" path.
                                    val isRecordFilePathEmptyOrNull = localRecord.recordFilePath.isNullOrEmpty() || localRecord.recordFilePath.contains("null", ignoreCase = true)
                                    // Only when the stored path is empty and the candidate file
                                    // exists with data is the found file's path passed to the DAO
                                    // along with the sync fields; otherwise the path argument is
                                    // left out.
                                    if (isRecordFilePathEmptyOrNull && tempLocalFile.isFile && tempLocalFile.exists() && tempLocalFile.length() > 0) {
                                        recordDao.changeCloudSyncPathStateById(
                                            localRecord.id,
                                            localRecord.type,
                                            syncState,
                                            item.fileUrl,
                                            tempLocalFile.path,
                                            localRecord.precisionTransferStatus,
                                            localRecord.precisionTransferData,
                                            item.fileName.removeSuffix(".mp3").removeSuffix(".aac")
                                        )
                                        // Keeps the in-memory record in step with the row, so the
                                        // download check below sees the file that was just found.
                                        localRecord.recordFilePath = tempLocalFile.path
                                    } else {
                                        recordDao.changeCloudSyncStateById(
                                            localRecord.id,
                                            localRecord.type,
                                            syncState,
                                            item.fileUrl,
                                            localRecord.precisionTransferStatus,
                                            localRecord.precisionTransferData,
                                            item.fileName.removeSuffix(".mp3").removeSuffix(".aac"),
                                        )
                                    }

                                    // `&&` binds tighter than `||`. A download is queued when the
                                    // server has a url and either there is no local file path but
                                    // a record path exists, or the local file is zero length while
                                    // the record has a nonzero duration.
                                    if(!item.fileUrl.isNullOrEmpty()
                                        && (localRecord.recordFilePath.isNullOrEmpty() && !localRecord.recordPath.isNullOrEmpty()
                                        || (!localRecord.recordFilePath.isNullOrEmpty() && File(localRecord.recordFilePath).length() == 0L && localRecord.recordTime != 0L))
                                        ){
                                        // Only server items with recycle status 10 are queued for
                                        // download.
                                        if(item.recycleStatus == 10){
                                            downloadList.add(
                                                RecordDBMessage.replace(
                                                    userId,
                                                    localRecord,
                                                    item
                                                )
                                            )
                                        }
                                    }
                                    // break stops the scan at the first server item with this id.
                                    // A second server item with the same id stays in items and
                                    // goes through the second pass.
                                    needSyncCloudServer.add(localRecord)
                                    break
                                }
                            }
                            //本地存在，服务器不存在 删除
                            if(!flag){
                                // The row is removed from the database here, but the record stays
                                // in the in-memory list that the second pass filters by mac.
                                deleteDBRecords.add(localRecord)
                                recordDao.delete(localRecord)
                            }
                        } else {
                            // 无recordId  时代表没有上传过
                            Log.e("LaunchUtils", "compareSyncedRecord2 recordType: ${localRecord.recordType}, recordFilePath: ${localRecord.recordFilePath}")
                            // Records of type 3 are queued for upload whenever they have a file
                            // path; other types must also pass the size check.
                            if (localRecord.recordType == 3) { //无需比对len,直接存入队列，等待上传
                                if (!localRecord.recordFilePath.isNullOrEmpty()) {
                                    needUploadList.add(localRecord)
                                }
                            } else {
                                //其余文件需要比对长度
                                Log.e("LaunchUtils", "compareSyncedRecord2 len: ${File(localRecord.recordFilePath).length()} / size: ${localRecord.size}")
                                // The file must be at least 90% of the recorded size. For example,
                                // a size of "1000" gives a threshold of 900.0, so a 950-byte file
                                // is queued and an 850-byte one is not.
                                if (!localRecord.recordFilePath.isNullOrEmpty() && File(localRecord.recordFilePath).length() >= StringUtils.strToLong(localRecord.size) * 0.9f) {
                                    needUploadList.add(localRecord)
                                }
                            }
                        }
                    }

                    // By now, items holds only server records that matched no local recordId,
                    // because the first pass removed every match.
                    items.forEach { serverRecord ->
                        val list = localAllRecordNotSyncCloud.filter {
                            it.deviceMac == serverRecord.mac
                        }
                        // Looks for an unsynced local record from the same device whose file name
                        // is the hex form of the server's file identity.
                        val recordMessage = checkContain(serverRecord, list)
                        if (recordMessage == null) {
                            // An unmatched server item is inserted as a new local record only if
                            // it has a positive id and a file url; other items are skipped.
                            if (serverRecord.recordingId > 0 && !serverRecord.fileUrl.isNullOrEmpty()) {
                                val newRecordDBMessage = RecordDBMessage(userId, serverRecord)
                                recordDao.insert(newRecordDBMessage)
                                newAddList.add(newRecordDBMessage)
                                if(serverRecord.recycleStatus == 10){
                                    downloadList.add(newRecordDBMessage)
                                }
                                needSyncCloudServer.add(newRecordDBMessage)
                            }
                        } else {
                            // Adopting the server id links this local record to the server record,
                            // so the first pass matches it by id in the next sync.
                            recordMessage.recordId = serverRecord.recordingId.toLong()
                            recordMessage.recordPath = serverRecord.fileUrl
                            recordMessage.recordFileName =
                                HexUtil.bytesToHex(serverRecord.fileIdentify.toByteArray())
                            // Converts the server duration to milliseconds; for example, 164
                            // becomes 164000.
                            recordMessage.recordTime = (serverRecord.duration * 1000L).toLong()
                            recordMessage.recordAliasName =
                                serverRecord.fileName.removeSuffix(".mp3").removeSuffix(".aac")

                            //设置转写状态
                            if (recordMessage.precisionTransferStatus < 15 || serverRecord.transcriptStatus != 10) {
                                recordMessage.precisionTransferStatus = serverRecord.transcriptStatus
                            }
                            recordMessage.syncState =
                                when (serverRecord.syncStatus) {
                                    10, 15 -> -1
                                    20 -> 0
                                    else -> 1
                                }
                            recordMessage.recordType = FileTypeConvertUtils.serverType2FileType(serverRecord.sourceType)
                            // Reads the file identity as a yyyyMMddHHmmss timestamp in the default
                            // locale and time zone; `!!` throws if parse returns null.
                            doTry { recordMessage.createTime = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(serverRecord.fileIdentify)!!.time }
                            recordMessage.recordFileName =
                                HexUtil.bytesToHex(serverRecord.fileIdentify.toByteArray())

                            // Merges the server's keywords and title into the existing
                            // transcription data, or builds new data from the server item when
                            // none can be parsed.
                            doTry {
                                var precisionTransferData =
                                    GsonUtils.fromJson(
                                        recordMessage.precisionTransferData,
                                        PrecisionTransferData::class.java
                                    )
                                if (precisionTransferData != null) {
                                    precisionTransferData.keywordList = serverRecord.keywordList
                                    precisionTransferData.title = serverRecord.fileName
                                } else {
                                    precisionTransferData = PrecisionTransferData(serverRecord)
                                }
                                recordMessage.keywords = GsonUtils.toJson(serverRecord.keywordList)
                                recordMessage.precisionTransferData =
                                    GsonUtils.toJson(precisionTransferData)
                            }
                            recordMessage.summaryUrl = serverRecord.summaryUrl
                            // The server's soft-delete flag is stored on the record, and a
                            // soft-deleted record is kept out of the sync queue below.
                            recordMessage.isDeleted = serverRecord.isServerSoftDeleted
                            recordMessage.folderId = serverRecord.folderId
                            recordDao.update(recordMessage)

                            if (!recordMessage.isDeleted) {
                                needSyncCloudServer.add(recordMessage)
                            }
                        }
                    }
                } else {
                    // With no local records, each server item that has a positive id and a url is
                    // inserted, added to the new and sync queues, and queued for download when its
                    // recycle status is 10.
                    items.forEach {
                        if (it.recordingId > 0 && !it.fileUrl.isNullOrEmpty()) {
                            val newRecordDBMessage = RecordDBMessage(userId, it)
                            recordDao.insert(newRecordDBMessage)
                            if(it.recycleStatus == 10){
                                downloadList.add(newRecordDBMessage)
                            }
                            newAddList.add(newRecordDBMessage)
                            needSyncCloudServer.add(newRecordDBMessage)
                        }
                    }
                }
            } else {    //服务器返回了一个空
                // An empty server list deletes every local record that has a server id. Records
                // with no id and no record path go through the same upload checks as in the first
                // pass.
                localAllRecordNotSyncCloud.forEach {
                    if (it.recordId > 0) {
                        recordDao.delete(it)
                        deleteDBRecords.add(it)
                    } else if(it.recordId <= 0 && it.recordPath.isNullOrEmpty()){
                        Log.e("LaunchUtils", "compareSyncedRecord recordType: ${it.recordType}, recordFilePath: ${it.recordFilePath}")
                        if (it.recordType == 3) { // 无需比对len,直接存入队列，等待上传
                            if (!it.recordFilePath.isNullOrEmpty()) {
                                needUploadList.add(it)
                            }
                        } else {
                            //其余文件需要比对长度
                            if (!it.recordFilePath.isNullOrEmpty() && File(it.recordFilePath).length() >= StringUtils.strToLong(it.size) * 0.9f) {
                                needUploadList.add(it)
                            }
                        }
                    }
                }
            }
            // Drops soft-deleted records from the sync queue, including any that the first pass
            // added.
            needSyncCloudServer.removeIf { it.isDeleted }
            // All five callbacks run in one main-thread block in a fixed order, and each receives
            // its queue even when the queue is empty.
            withContext(Dispatchers.Main) {
                deleteCallback?.invoke(deleteDBRecords)
                needUploadCallback?.invoke(needUploadList)
                newAddCallback?.invoke(newAddList)
                downloadCallback?.invoke(downloadList)
                syncServerCallback?.invoke(needSyncCloudServer)
            }
        } catch (e: Exception) {
            // An exception anywhere above means no callback is invoked, and database writes made
            // before the throw are kept.
            e.printStackTrace()
        }
    }

    /**
     * 录音单条
     * @param fileName 录音的fileName
     */
    fun getMessageByNameMac(
        fileName: String,
        identify: String, callback: ((RecordDBMessage?) -> Unit)?
    ) {
        // Each call creates a new scope that nothing here cancels, so the callback runs on Main
        // even if the caller has gone away; it receives null when no row matches.
        CoroutineScope(Dispatchers.IO).launch {
            MyApp.getInst().recordDao.getRecordByFileNameAndMac(fileName, identify, userId).also {
                withContext(Dispatchers.Main) {
                    callback?.invoke(it)
                }
            }
        }
    }

    /**
     * The user id is read from the stored user info ([getUserId]); callers store that info right
     * after, so there is nothing else to keep here.
     */
    fun setUserId(id: Int) {
        Log.d("LaunchUtils", "setUserId $id")
    }

    /** Stores the downloaded audio's path, size and length on the record; [callback] gets the record on Main. */
    fun RecordMessageDao.changeSyncDownloadAudio(fileName: String, identify: String, path: String?, callback: ((RecordDBMessage) -> Unit)?) {
        // The receiver is copied to a local so it can be passed on. The fully qualified name
        // selects the package-level function instead of this same-named member extension, which an
        // unqualified call inside the object would resolve to.
        val recordDao = this
        CoroutineScope(Dispatchers.IO).launch { com.aldazo.vadiutor.utils.changeSyncDownloadAudio(path, fileName, identify, recordDao, callback) }
    }

    /** Stores the upload result (state, server path and id) on the record; [callback] gets the record on Main. */
    fun RecordMessageDao.changeSyncStateWithFileNameMac(fileName: String, identify: String, state: Int, aliasName: String?, path: String?, recordId: Int?,
                                                        callback: ((RecordDBMessage) -> Unit)?) {
        // The receiver DAO is captured for the same reason, and the arguments are passed in the
        // package-level function's own order.
        val recordDao = this
        CoroutineScope(Dispatchers.IO).launch {
            com.aldazo.vadiutor.utils.changeSyncStateWithFileNameMac(recordDao, fileName, identify, recordId, state, path, aliasName, callback)
        }
    }

    /**
     * Either deletes the records for good or restores them from the recycle bin, then calls back
     * on Main once the whole list is handled.
     */
    fun handleFileWithRecycler(
        delete: Boolean,
        list: List<RecordDBMessage>, recordDao: RecordMessageDao, callback: (() -> Unit)?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.e(
                "LaunchUtils",
                "handleFileWithRecycler[$userId] ---> delete: $delete, list: ${
                    GsonUtils.toJson(list.map { it.recordFileName })
                }"
            )
            if (delete) {
                //清除DB记录
                list.forEach {
                    // The audio file is removed from disk before the row, and only when a path is
                    // stored; a failed delete returns false and is not checked.
                    if (!it.recordFilePath.isNullOrEmpty())
                        File(it.recordFilePath).delete()
                    recordDao.delete(it)
                }
            } else {
                //恢复回收站
                list.forEach {
                    // Restoring clears the local soft-delete flag by id and mac for the current
                    // user.
                    recordDao.updateLocalSoftDelete(it.id, it.deviceMac, false, userId)
                }
            }
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    /**
     * Inserts a device or updates it in place, with a device counting as the same one when mac and
     * type are equal.
     */
    fun insertDeviceInDb(
        deviceDao: DeviceInfoDao,
        mac: String,
        macAddress: String,
        name: String,
        type: Int,
        version: String,
        callback: ((DeviceInfo) -> Unit)?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            deviceDao.getDeviceBeanList().also { db ->
                val deviceInfo = checkDul(db!!, mac, type)
                val info = if (deviceInfo == null) {
                    DeviceInfo().apply {
                        this.deviceMac = mac
                        this.deviceMacAddress = macAddress
                        this.deviceName = name
                        this.type = type
                        this.deviceVersion = version
                    }.also {
                        deviceDao.insertDeviceDB(it)
                    }
                } else {
                    // The existing row keeps its identity, and only its name, mac address and
                    // version actually change, since mac and type already match.
                    deviceInfo.apply {
                        this.deviceMac = mac
                        this.deviceMacAddress = macAddress
                        this.deviceName = name
                        this.type = type
                        this.deviceVersion = version
                    }.also {
                        deviceDao.updateDeviceDB(it)
                    }

                }
                withContext(Dispatchers.Main) {
                    callback?.invoke(info)
                }
            }
        }
    }

    /**
     * Like the launchers below, this starts a new IO coroutine and returns its Job, which the
     * caller can cancel or join; the work itself is in the package-level function it calls.
     */
    fun updateFileInDb(recordDao: RecordMessageDao, where: String, bean: PenFileBean, aliasName: String?, identify: String,
                       callback: ((RecordDBMessage?, Boolean) -> Unit)?) =
        CoroutineScope(Dispatchers.IO).launch { updateFileInDbInternal(recordDao, bean, identify, where, aliasName, callback) }

    fun updateFileReadStatusInDb(recordDao: RecordMessageDao, show: Boolean, fileName: String, identify: String, callback: (RecordDBMessage?) -> Unit) =
        CoroutineScope(Dispatchers.IO).launch { updateFileReadStatusInDbInternal(recordDao, fileName, identify, show, callback) }

    fun updateFileNameInDbByNameMac(recordDao: RecordMessageDao, fileAliasName: String, fileName: String, identify: String,
                                    callback: ((RecordDBMessage?) -> Unit)? = null) =
        CoroutineScope(Dispatchers.IO).launch { updateFileNameInDbByNameMacInternal(recordDao, fileName, identify, fileAliasName, callback) }

    fun getFileListInDb(recordDao: RecordMessageDao, identify: String?, isQueryDeleted: Boolean, callback: (List<RecordDBMessage>) -> Unit) =
        CoroutineScope(Dispatchers.IO).launch { loadFileListInDb(identify, recordDao, isQueryDeleted, callback) }

    fun getFileListInDbByIds(recordDao: RecordMessageDao, ids: List<Int>, callback: (List<RecordDBMessage>) -> Unit) =
        CoroutineScope(Dispatchers.IO).launch { loadFileListByIds(recordDao, ids, callback) }

    /**
     * For Java callers: compareSyncedRecord on the IO dispatcher, over a copy of [items] taken now,
     * so a fetch that clears or refills the caller's list meanwhile doesn't change what is compared.
     */
    @JvmName("compareSyncedRecord")
    fun compareSyncedRecordOnIo(
        recordDao: RecordMessageDao,
        items: LinkedList<ServerRecordList.Item>,
        deleteCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
        needUploadCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
        newAddCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
        downloadCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
        syncServerCallback: ((ArrayList<RecordDBMessage>) -> Unit)?
    ) = LinkedList(items).let { serverItems ->
        CoroutineScope(Dispatchers.IO).launch {
            // Runs the suspend version on the copy, so the removals in its first pass change only
            // the copy and never the caller's list.
            compareSyncedRecord(recordDao, serverItems, deleteCallback, needUploadCallback, newAddCallback, downloadCallback, syncServerCallback)
        }
    }

    fun updateTransSummaryResponse(recordDao: RecordMessageDao, type: Long, recordId: Int, allData: PrecisionTransferData,
                                   callback: (RecordDBMessage) -> Unit) =
        CoroutineScope(Dispatchers.IO).launch { updateTransSummaryResponseTask(recordDao, recordId, type, allData, callback) }

    fun saveFileListToDb3(recordDao: RecordMessageDao, identify: String, callback: @JvmSuppressWildcards (List<RecordDBMessage>, List<RecordDBMessage>) -> Unit) =
        CoroutineScope(Dispatchers.IO).launch { saveFileListToDb3Body(recordDao, callback) }

    fun clearNoAudioPathData(recordDao: RecordMessageDao, callback: (() -> Unit)?) =
        CoroutineScope(Dispatchers.IO).launch { com.aldazo.vadiutor.utils.clearNoAudioPathData(recordDao, callback) }

    fun deleteNoPathAllData(recordDao: RecordMessageDao, callback: (() -> Unit)?) =
        CoroutineScope(Dispatchers.IO).launch { com.aldazo.vadiutor.utils.deleteNoPathAllData(recordDao, callback) }

    fun deleteFileInDbByFileNameAndMac(recordDao: RecordMessageDao, isRealDelete: Boolean, fileName: String, identify: String) =
        CoroutineScope(Dispatchers.IO).launch { com.aldazo.vadiutor.utils.deleteFileInDbByFileNameAndMac(isRealDelete, recordDao, fileName, identify) }

    fun deleteItemDurRecording(recordDao: RecordMessageDao, fileName: String, identify: String, callback: () -> Unit) =
        CoroutineScope(Dispatchers.IO).launch { com.aldazo.vadiutor.utils.deleteItemDurRecording(recordDao, fileName, identify, callback) }

    fun useTaskGetRecordMessage(fileName: String, identify: String, callback: ((RecordDBMessage?) -> Unit)?) =
        CoroutineScope(Dispatchers.IO).launch { useTaskGetRecordMessageTask(fileName, identify, callback) }

    /**
     * 插入 测试记录到DB
     */
    fun insertExampleToDb(context: Context, recordDao: RecordMessageDao) {
        CoroutineScope(Dispatchers.IO).launch {
            // The third constructor argument of each record below equals the asset name without
            // ".mp3".
            val path1 = copyAssetsExampleAudio(context, "3230323430313031303030303031.mp3", "example1.mp3")
            val record1 = RecordDBMessage(
                userId, "ExampleMacAddress", "3230323430313031303030303031",
                "Smart Recording,a Powerful Assistant for Efficient Office.", path1, "", "1372160", 1,
                164000L, 20, 0, 1704067201000L, 0L, 0L, 0L, "", true, false, 0, ""
            )
            val path2 = copyAssetsExampleAudio(context, "3230323430313031303030303030.mp3", "example2.mp3")
            val record2 = RecordDBMessage(
                userId, "ExampleMacAddress", "3230323430313031303030303030",
                "`Recorder App` `transcription` `mind mapping`", path2, "", "1589248", 1,
                191000L, 10, 0, 1704067200000L, 0L, 0L, 0L, "", true, false, 0, ""
            )
            // Both example records are written in one insertAll call after their audio files are
            // copied.
            recordDao.insertAll(arrayListOf(record1, record2))
        }
    }

    /**
     * Runs [block] off the main thread and hands its result to [callback] on the main thread.
     */
    fun <T> launchOnThread(block: suspend () -> T, callback: ((T) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            // Exceptions from block are not caught here. When callback is null, block still runs
            // but there is no switch to Main.
            val res = block()
            callback?.let {
                withContext(Dispatchers.Main) {
                    it.invoke(res)
                }
            }
        }
    }

    /**
     * Runs [block] off the main thread after [delayTime] ms; its result goes to [onBack] on the
     * main thread, a throw to [onError].
     */
    fun launchOnThread(block: () -> Any, delayTime: Long?, onBack: ((Any) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) =
        CoroutineScope(Dispatchers.IO).launch { launchOnThreadBody(delayTime, block, onBack, onError) }

    /**
     * Runs [block] on the main thread after [delay] ms (Java callers).
     */
    fun launchOnThreadWithJava(block: () -> Unit, delay: Long) {
        // Runs on the main dispatcher; delay suspends without blocking the main thread, and block
        // then runs on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            kotlinx.coroutines.delay(delay)
            block()
        }
    }

    /**
     * Writes the server's record id, url, type and transcription status into the local record of
     * this file name and device; [callback] gets the saved record on the main thread.
     */
    fun updateFileRecordStatusInDbByNameMac(
        recordDao: RecordMessageDao,
        type: Long,
        fileName: String,
        identify: String,
        recordPath: String?,
        recordId: Int,
        status: Int,
        callback: (RecordDBMessage) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null record path is stored as an empty string.
            updateFileRecordStatusInDbByNameMacTask(recordDao, fileName, identify, recordId, recordPath ?: "", type, status, callback)
        }
    }

    /** Stores the pen's device type on the stored device of this identify. */
    fun changeDeviceType(deviceDao: DeviceInfoDao, identify: String, type: Int) =
        CoroutineScope(Dispatchers.IO).launch { com.aldazo.vadiutor.utils.changeDeviceType(deviceDao, identify, type) }

    /** The local record (of the same device) whose file is the server record's file. */
    private fun checkContain(serverRecord: ServerRecordList.Item, list: List<RecordDBMessage>): RecordDBMessage? {
        // Uses the same hex form of the UTF-8 bytes of fileIdentify that compareSyncedRecord
        // writes into recordFileName, so a record linked in one sync is found again in the next.
        val fileName = HexUtil.bytesToHex(serverRecord.fileIdentify.toByteArray())
        return list.firstOrNull { it.recordFileName == fileName }
    }

    /** The stored device with this mac and type, if there is one. */
    private fun checkDul(list: List<DeviceInfo>, mac: String, type: Int): DeviceInfo? =
        list.firstOrNull { it.deviceMac == mac && it.type == type }

    /** Copies an example recording from the assets into the app's files and returns its path. */
    private fun copyAssetsExampleAudio(context: Context, assetName: String, fileName: String): String {
        // The target file in the app's files directory is overwritten each time, so repeated calls
        // replace the copy rather than adding files.
        val out = File(context.filesDir, fileName)
        context.assets.open(assetName).use { input -> out.outputStream().use { input.copyTo(it) } }
        return out.absolutePath
    }

    /** The logged-in user's id from the stored user info, or 0 when nobody is logged in. */
    fun deleteDeviceBySn(sn: String) = CoroutineScope(Dispatchers.IO).launch { com.aldazo.vadiutor.utils.deleteDeviceBySn(sn) }

    /** Stores the downloaded firmware's path on the pen's row (off the main thread). */
    fun updateDeviceOtaPathInData(deviceDao: DeviceInfoDao, identify: String, path: String) =
        CoroutineScope(Dispatchers.IO).launch { updateDeviceOtaPathBody(deviceDao, identify, path, null) }

    /** Reads all stored devices after the optional delay and hands them to [callback] on the main thread. */
    fun getDeviceInDb(deviceDao: DeviceInfoDao, delayTime: Long?, callback: (List<@JvmSuppressWildcards DeviceInfo>) -> Unit) =
        CoroutineScope(Dispatchers.IO).launch { loadDeviceInDb(delayTime, deviceDao, callback) }

    /**
     * The stored user id is a string; a missing user, a missing id or a non-numeric id all give 0.
     */
    fun getUserId(): Int = SPUtils.getInstance().userInfo?.userId?.toIntOrNull() ?: 0

    /**
     * Reads the stored user info again on every access. The JvmName keeps the JVM getter from
     * clashing with getUserId() above.
     */
    val userId: Int
        @JvmName("userIdValue") get() = getUserId()

    /** Duration in milliseconds of the audio file at [path]; 0 when it is missing or unreadable. */
    fun getAudioDurationByPath(path: String?): Long = OpusRuntimeConvert.getMp3DurationMedia(path ?: "").toLong()
}
