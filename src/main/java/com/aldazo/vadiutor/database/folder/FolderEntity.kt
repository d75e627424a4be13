package com.aldazo.vadiutor.database.folder

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A user's recording folder in recordfile4.db. folderId is the server's id; a folder made on the
 * phone has a negative folderId until the server has taken it. total is the number of recordings.
 */
@Entity(tableName = "folder")
data class FolderEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val userId: Int,
    val folderId: Int,
    val name: String,
    val createTime: Long,
    val updateTime: Long,
    val total: Int = 0,
)
