package com.aldazo.vadiutor.database.audiocapture;

import java.util.List;

import unnamed.ec1;
import unnamed.md4;
import unnamed.q8a;
import unnamed.yi7;

/**
 * <p>
 *  数据库
 */
@ec1
public interface AudioMachineDao {

    //插入数据
    @md4
    long insert(AudioMachineMessage message);

    // 根据id更新语音路径
    @yi7("UPDATE audioMachineAi SET voicePath = :voicePath  WHERE id = :id")
    void updateVoicePathById(long id, String voicePath);
    // 根据时间戳更新
    @yi7("UPDATE audioMachineAi SET voicePath = :voicePath  WHERE messageTime = :messageTime")
    void updateVoicePathByMessageTime(long messageTime, String voicePath);
    //根据id更新翻译结果和语音名称
    @yi7("UPDATE audioMachineAi SET transResult = :newTransResult , voiceName = :newVoiceName WHERE id = :id")
    void updateTransResultByResult(Integer id, String newTransResult , String newVoiceName);

    /**
     * Updates every row that shares this messageTime.
     */
    @yi7("UPDATE audioMachineAi SET transResult = :newTransResult , result = :text WHERE messageTime = :messageTime")
    void updateTransResultByMessageTime(long messageTime, String newTransResult, String text);

    /**
     * Returns one row. If nothing matches, the result is null.
     */
    @yi7("SELECT * FROM audioMachineAi WHERE messageTime = :messageTime")
    AudioMachineMessage queryByTime(long messageTime);
    @yi7("SELECT * FROM audioMachineAi WHERE voicePath = :voicePath")
    AudioMachineMessage queryByVoicePath(String voicePath);
    /**
     * Both columns must match. A null result never matches, because = in SQL is never true for
     * NULL.
     */
    @yi7("SELECT * FROM audioMachineAi WHERE result = :result AND messageTime = :messageTime")
    AudioMachineMessage findByResult(String result, long messageTime);

    //查询所有数据
    @yi7("SELECT * FROM audioMachineAi")
    List<AudioMachineMessage> getAll();


    //删除所有数据
    @yi7("DELETE FROM audioMachineAi")
    void deleteAll();

    //按messageTime倒序，返回最新一条
    @yi7("SELECT * FROM audioMachineAi ORDER BY messageTime DESC LIMIT 1")
    List<AudioMachineMessage> getLatestOne();

    /**
     * Despite the name, returns up to 50 rows in ascending id order, oldest inserted first.
     */
    @yi7("SELECT * FROM audioMachineAi ORDER BY id LIMIT 50")
    List<AudioMachineMessage> getLatestTen();

    //删除
    @yi7("DELETE FROM audioMachineAi WHERE messageTime = :messageTime")
    void deleteSelectData(long messageTime);

    //   更新
    @q8a
    int update(AudioMachineMessage Message);

}
