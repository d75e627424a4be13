/*
 * Holds seven string fields and renders them as one comma-separated line headed by the current
 * time.
 */
package unnamed;

import com.aldazo.vadiutor.utils.StringUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimestampedRecord {
    public String first, second, third, fourth, fifth, sixth, seventh;

    // 构造函数用于初始化所有字段
    public TimestampedRecord(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public String toString() {
        // The prefix records when toString runs, not when the record was built, as 17 digits from
        // year down to milliseconds.
        SimpleDateFormat currentTime = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar c = Calendar.getInstance();
        StringBuffer sb = new StringBuffer(currentTime.format(c.getTime()));

        // The first four fields are appended unchanged, while the fifth to seventh are cut to
        // their first 20 characters: a 25-character value keeps 20, a 20-character one stays
        // whole, and empty ones pass through as they are.
        sb.append("," + this.first).append("," + this.second).append("," + this.third).append("," + this.fourth)
                .append("," + ((StringUtils.isEmpty(this.fifth) || this.fifth.length() < 20) ? this.fifth : this.fifth.substring(0, 20)))
                .append("," + ((StringUtils.isEmpty(this.sixth) || this.sixth.length() < 20) ? this.sixth : this.sixth.substring(0, 20)))
                .append("," + ((StringUtils.isEmpty(this.seventh) || this.seventh.length() < 20) ? this.seventh : this.seventh.substring(0, 20)));

        return sb.toString();
    }
}
