/*
 * Room DAO for the audioMachineAi table: inserts, field updates keyed by id or messageTime,
 * lookups, deletes and an entity update. Room supplies the implementation and runs each call on
 * the calling thread.
 */
package com.aldazo.vadiutor.database.audiocapture;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Update;
import androidx.room.Query;

/**
 * <p>
 *  数据库
 */
@Dao
public interface AudioMachineDao {

    //插入数据
    @Insert
    long insert(AudioMachineMessage message);

    // 根据id更新语音路径
    @Query("UPDATE audioMachineAi SET voicePath = :voicePath  WHERE id = :id")
    void updateVoicePathById(long id, String voicePath);
    // 根据时间戳更新
    @Query("UPDATE audioMachineAi SET voicePath = :voicePath  WHERE messageTime = :messageTime")
    void updateVoicePathByMessageTime(long messageTime, String voicePath);
    //根据id更新翻译结果和语音名称
    @Query("UPDATE audioMachineAi SET transResult = :newTransResult , voiceName = :newVoiceName WHERE id = :id")
    void updateTransResultByResult(Integer id, String newTransResult , String newVoiceName);

    /**
     * Updates every row whose messageTime matches, setting transResult and result together; if no
     * row matches, nothing changes.
     */
    @Query("UPDATE audioMachineAi SET transResult = :newTransResult , result = :text WHERE messageTime = :messageTime")
    void updateTransResultByMessageTime(long messageTime, String newTransResult, String text);

    /**
     * Returns null when no row has this messageTime; if several rows do, only the first row from
     * the cursor is returned.
     */
    @Query("SELECT * FROM audioMachineAi WHERE messageTime = :messageTime")
    AudioMachineMessage queryByTime(long messageTime);
    /**
     * Exact match on the path; returns null when no row has it.
     */
    @Query("SELECT * FROM audioMachineAi WHERE voicePath = :voicePath")
    AudioMachineMessage queryByVoicePath(String voicePath);
    /**
     * A row is returned only when both result and messageTime match.
     */
    @Query("SELECT * FROM audioMachineAi WHERE result = :result AND messageTime = :messageTime")
    AudioMachineMessage findByResult(String result, long messageTime);

    //查询所有数据
    @Query("SELECT * FROM audioMachineAi")
    List<AudioMachineMessage> getAll();


    //删除所有数据
    @Query("DELETE FROM audioMachineAi")
    void deleteAll();

    //按messageTime倒序，返回最新一条
    @Query("SELECT * FROM audioMachineAi ORDER BY messageTime DESC LIMIT 1")
    List<AudioMachineMessage> getLatestOne();

    /**
     * Returns up to 50 rows in ascending id order, which are the rows with the lowest ids.
     */
    @Query("SELECT * FROM audioMachineAi ORDER BY id LIMIT 50")
    List<AudioMachineMessage> getLatestTen();

    //删除
    @Query("DELETE FROM audioMachineAi WHERE messageTime = :messageTime")
    void deleteSelectData(long messageTime);

    //   更新
    @Update
    int update(AudioMachineMessage Message);

}
