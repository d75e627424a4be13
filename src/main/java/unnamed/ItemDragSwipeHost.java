package unnamed;

/**
 * Both setters take nullable listeners, so passing null stays within the contract.
 */
public interface ItemDragSwipeHost {
    void setOnItemDragListener(@Nullable3 ItemDragListener listener);
    void setOnItemSwipeListener(@Nullable3 OnItemSwipeListener listener);
}
