/*
 * Writes the record message at a given list position back to the database through the app's
 * recordDao, and logs success or failure.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import com.aldazo.vadiutor.MyApp
import unnamed.AppLog
import unnamed.FileRecordAdapter

/**
 * 将指定位置的数据持久化到数据库
 */
internal fun updatePrecisionTransferData(data: List<FileRecordAdapter.RecordItem>, position:Int){
    // Any Exception, including one from an out-of-range position, is logged here rather than
    // thrown to the caller.
    try {
        MyApp.getInst().recordDao.update(data[position].message)
        AppLog.d("标签调试", "HomeFileViewModel.updatePrecisionTransferData - 数据已保存到数据库: ${data[position].message.recordAliasName}")
    } catch (e: Exception) {
        AppLog.e("标签调试", "HomeFileViewModel.updatePrecisionTransferData - 保存数据库失败: ${e.message}")
    }

}
