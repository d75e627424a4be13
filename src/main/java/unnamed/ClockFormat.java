/*
 * Source-retained annotation holding int constants CLOCK_12H as 0 and CLOCK_24H as 1.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClockFormat {
   int CLOCK_12H = 0;
   int CLOCK_24H = 1;
}
