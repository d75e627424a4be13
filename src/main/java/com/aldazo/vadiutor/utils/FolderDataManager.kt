/*
 * loadFolderData reads the user's folders and three record counts in one callable on the IO
 * scheduler, each time it is subscribed. refreshCache instead writes each folder's record count
 * back to the folder table, on the caller's thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.database.folder.FolderEntity
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 文件夹数据：本地文件夹表及各类文件数量
 */
object FolderDataManager {

    /**
     * 文件夹列表与数量（全部、未分类、回收站）
     */
    data class FolderDataResult(
        val folders: List<FolderEntity>,
        val totalCount: Long,
        val uncategorizedCount: Long,
        val recycleBinCount: Long
    )

    fun loadFolderData(userId: Int): Observable<FolderDataResult> {
        return Observable.fromCallable {
            val recordDao = MyApp.getInst().recordDao
            val folders = MyApp.getInst().folderDao.getAllByUserId(userId)
            FolderDataResult(
                folders,
                recordDao.queryRecordListTotalCount(userId).toLong(),
                recordDao.getRecordCountByFolderId(0, userId).toLong(),
                recordDao.getRecycleBinCount(userId).toLong()
            )
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 文件夹或记录变动后，按本地记录重新统计各文件夹的数量（在 IO 线程调用）
     */
    fun refreshCache() {
        val userId = LaunchUtils.getUserId()
        val recordDao = MyApp.getInst().recordDao
        val folderDao = MyApp.getInst().folderDao
        folderDao.getAllByUserId(userId).forEach {
            // Each folder's total becomes its current record count for this user.
            folderDao.updateFolderTotal(it.folderId, recordDao.getRecordCountByFolderId(it.folderId, userId), userId)
        }
    }
}
