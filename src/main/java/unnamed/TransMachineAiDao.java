/*
 * Room DAO for the transMachineAi table: lookups by result, messageTime or voicePath, inserts,
 * whole-entity updates, column updates keyed by id or messageTime, and deletes.
 */
package unnamed;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface TransMachineAiDao {

    /**
     * Needs both result and messageTime to match. Room returns null when no row matches.
     */
    @Query("SELECT * FROM transMachineAi WHERE result = :result AND messageTime = :messageTime")
    TransMachineAiEntity findByResult(String result, long messageTime);

    @Query("SELECT * FROM transMachineAi")
    List<TransMachineAiEntity> getAll();

    /**
     * Returns at most 50 rows, in ascending id order.
     */
    @Query("SELECT * FROM transMachineAi ORDER BY id LIMIT 50")
    List<TransMachineAiEntity> getLatestTen();

    /**
     * Returns a list of at most one row, the one with the greatest messageTime. It is empty when
     * the table is empty.
     */
    @Query("SELECT * FROM transMachineAi ORDER BY messageTime DESC LIMIT 1")
    List<TransMachineAiEntity> getLatestOne();

    /**
     * Returns the row id of the new row.
     */
    @Insert
    long insert(TransMachineAiEntity translate);


    @Query("DELETE FROM transMachineAi")
    void deleteAll();

    /**
     * Changes every row that shares this messageTime, setting both transResult and result.
     */
    @Query("UPDATE transMachineAi SET transResult = :newTransResult , result = :text WHERE messageTime = :messageTime")
    void updateTransResultByMessageTime(long messageTime, String newTransResult, String text);

    @Query("UPDATE transMachineAi SET transResult = :newTransResult , voiceName = :newVoiceName WHERE id = :id")
    void updateTransResultByResult(Integer id, String newTransResult, String newVoiceName);

    @Query("UPDATE transMachineAi SET voicePath = :voicePath  WHERE id = :id")
    void updateVoicePathById(long id, String voicePath);

    @Query("UPDATE transMachineAi SET voicePath = :voicePath  WHERE messageTime = :messageTime")
    void updateVoicePathByMessageTime(long messageTime, String voicePath);

    /**
     * Matches the row by primary key and returns how many rows changed, or 0 if none matched.
     */
    @Update
    int update(TransMachineAiEntity translate);

    @Query("SELECT * FROM transMachineAi WHERE messageTime = :messageTime")
    TransMachineAiEntity queryByTime(long messageTime);

    /**
     * Deletes all rows with this messageTime.
     */
    @Query("DELETE FROM transMachineAi WHERE messageTime = :messageTime")
    void deleteSelectData(long messageTime);

    @Query("SELECT * FROM transMachineAi WHERE voicePath = :voicePath")
    TransMachineAiEntity queryByVoicePath(String voicePath);
}
