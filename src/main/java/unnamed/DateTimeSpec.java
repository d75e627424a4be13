/*
 * Holds an optional instant and an optional time zone and turns them into a Calendar. A null zone
 * gives the default zone, and a null instant leaves the calendar at the current time that
 * Calendar.getInstance sets.
 */
package unnamed;

import androidx.annotation.Nullable;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeSpec {

    @Nullable
    public final Long timeMillis;
    @Nullable
    public final TimeZone timeZone;

    /**
     * Shared instance with neither value set, so its calendars show the current time in the
     * default zone.
     */
    public static final DateTimeSpec EMPTY = new DateTimeSpec(null, null);

    private DateTimeSpec(
            @Nullable Long timeMillis,
            @Nullable TimeZone timeZone) {
        this.timeMillis = timeMillis;
        this.timeZone = timeZone;
    }

    public static DateTimeSpec ofMillis(long timeMillis) {
        return new DateTimeSpec(timeMillis, null);
    }

    public static DateTimeSpec ofMillisInZone(long timeMillis, @Nullable TimeZone timeZone) {
        return new DateTimeSpec(timeMillis, timeZone);
    }

    public static DateTimeSpec empty() {
        return EMPTY;
    }

    public Calendar getCalendar() {
        return createCalendar(this.timeZone);
    }

    /**
     * The zone passed here replaces the stored one; getCalendar passes the stored zone.
     */
    public Calendar createCalendar(@Nullable TimeZone timeZone) {
        Calendar calendar;
        if (timeZone == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = Calendar.getInstance(timeZone);
        }
        if (this.timeMillis != null) {
            calendar.setTimeInMillis(this.timeMillis);
        }
        return calendar;
    }
}
