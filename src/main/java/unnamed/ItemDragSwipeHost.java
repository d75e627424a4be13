package unnamed;

import androidx.annotation.Nullable;

/**
 * Both setters take nullable listeners, so passing null stays within the contract.
 */
public interface ItemDragSwipeHost {
    void setOnItemDragListener(@Nullable ItemDragListener listener);
    void setOnItemSwipeListener(@Nullable OnItemSwipeListener listener);
}
