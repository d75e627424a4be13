/*
 * Room DAO over the folder table. Every query method filters by userId, so a call made with a
 * different user's id neither returns nor changes this user's rows. Insert, update and delete that
 * take an entity instead match rows by the entity's primary key.
 */
package com.aldazo.vadiutor.database.folder

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FolderDao {

    /**
     * REPLACE removes any row that conflicts and then inserts the new one, returning the new
     * rowId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(folder: FolderEntity): Long

    @Update
    fun update(folder: FolderEntity)

    @Delete
    fun delete(folder: FolderEntity)

    @Query("SELECT * FROM folder WHERE folderId = :folderId AND userId = :userId")
    fun getByFolderId(folderId: Int, userId: Int): FolderEntity?

    @Query("SELECT * FROM folder WHERE userId = :userId ORDER BY updateTime DESC")
    fun getAllByUserId(userId: Int): List<FolderEntity>

    /**
     * If a user has several folders with the same name, LIMIT 1 returns just one of them, with no
     * defined order.
     */
    @Query("SELECT * FROM folder WHERE userId = :userId AND name = :name LIMIT 1")
    fun getByName(userId: Int, name: String): FolderEntity?

    @Query("SELECT COUNT(*) FROM folder WHERE userId = :userId")
    fun getCount(userId: Int): Int

    @Query("DELETE FROM folder WHERE userId = :userId")
    fun deleteAll(userId: Int)

    @Query("DELETE FROM folder WHERE folderId = :folderId AND userId = :userId")
    fun deleteById(folderId: Int, userId: Int)

    @Query("UPDATE folder SET total = :total WHERE folderId = :folderId AND userId = :userId")
    fun updateFolderTotal(folderId: Int, total: Int, userId: Int)

    /**
     * Decrements in SQL without reading the row first, so a total of 5 becomes 4; if no row
     * matches both ids, nothing changes.
     */
    @Query("UPDATE folder SET total = (total-1) WHERE folderId = :folderId AND userId = :userId")
    fun updateFolderTotalReduceOne(folderId: Int, userId: Int)
}
