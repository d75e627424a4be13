/*
 * Deprecated static helpers that pass straight through to ListView's own canScrollList and
 * scrollListBy; the private constructor keeps the class from being instantiated.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.widget.ListView;

@Deprecated
public final class ListViewCompat {
    private ListViewCompat() {
    }

    @Deprecated
    public static boolean canScrollList(@NonNull ListView listView, int direction) {
        return listView.canScrollList(direction);
    }

    @Deprecated
    public static void scrollListBy(@NonNull ListView listView, int y) {
        listView.scrollListBy(y);
    }
}
