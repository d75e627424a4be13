/*
 * Source-retained annotation holding three int constants, 0 to 2, that name tick visibility modes.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TickVisibility {
    int TICK_VISIBILITY_AUTO_LIMIT = 0;
    int TICK_VISIBILITY_AUTO_HIDE = 1;
    int TICK_VISIBILITY_HIDDEN = 2;
}
