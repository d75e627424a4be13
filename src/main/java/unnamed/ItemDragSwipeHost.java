/*
 * Declares two setters, one taking a drag listener and one a swipe listener, each of which may be
 * null.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

public interface ItemDragSwipeHost {
    void setOnItemDragListener(@Nullable ItemDragListener listener);
    void setOnItemSwipeListener(@Nullable OnItemSwipeListener listener);
}
