package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of transMachineAi: one recognised sentence, its translation and its spoken audio, keyed
 * by the time of the message (the columns TransMachineAiDao reads and writes).
 */
@Entity(tableName = "transMachineAi")
public class TransMachineAiEntity {
    @PrimaryKey(autoGenerate = true)
    public Integer id;
    public String result;
    public String transResult;
    public String voicePath;
    public String voiceName;
    public long messageTime;
}
