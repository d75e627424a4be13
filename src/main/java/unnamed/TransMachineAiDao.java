package unnamed;

import java.util.List;

@DataAccess
public interface TransMachineAiDao {

    /**
     * Both result and messageTime must match. At most one entity is returned.
     */
    @SqlQuery("SELECT * FROM transMachineAi WHERE result = :result AND messageTime = :messageTime")
    TransMachineAiEntity findByResult(String result, long messageTime);

    @SqlQuery("SELECT * FROM transMachineAi")
    List<TransMachineAiEntity> getAll();

    /**
     * This returns the first 50 rows by ascending id.
     */
    @SqlQuery("SELECT * FROM transMachineAi ORDER BY id LIMIT 50")
    List<TransMachineAiEntity> getLatestTen();

    /**
     * This returns the newest row by messageTime, as a list of zero or one element.
     */
    @SqlQuery("SELECT * FROM transMachineAi ORDER BY messageTime DESC LIMIT 1")
    List<TransMachineAiEntity> getLatestOne();

    @InsertRow
    long insert(TransMachineAiEntity translate);


    @SqlQuery("DELETE FROM transMachineAi")
    void deleteAll();

    /**
     * messageTime acts as the row key, so every row with that time is updated.
     */
    @SqlQuery("UPDATE transMachineAi SET transResult = :newTransResult , result = :text WHERE messageTime = :messageTime")
    void updateTransResultByMessageTime(long messageTime, String newTransResult, String text);

    /**
     * The row is matched by id, not by result.
     */
    @SqlQuery("UPDATE transMachineAi SET transResult = :newTransResult , voiceName = :newVoiceName WHERE id = :id")
    void updateTransResultByResult(Integer id, String newTransResult, String newVoiceName);

    @SqlQuery("UPDATE transMachineAi SET voicePath = :voicePath  WHERE id = :id")
    void updateVoicePathById(long id, String voicePath);

    @SqlQuery("UPDATE transMachineAi SET voicePath = :voicePath  WHERE messageTime = :messageTime")
    void updateVoicePathByMessageTime(long messageTime, String voicePath);

    @UpdateRow
    int update(TransMachineAiEntity translate);

    @SqlQuery("SELECT * FROM transMachineAi WHERE messageTime = :messageTime")
    TransMachineAiEntity queryByTime(long messageTime);

    /**
     * This removes every row with the given messageTime.
     */
    @SqlQuery("DELETE FROM transMachineAi WHERE messageTime = :messageTime")
    void deleteSelectData(long messageTime);

    @SqlQuery("SELECT * FROM transMachineAi WHERE voicePath = :voicePath")
    TransMachineAiEntity queryByVoicePath(String voicePath);
}
