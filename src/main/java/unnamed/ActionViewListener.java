package unnamed;

/**
 * Callback for when an action view expands or collapses.
 */
@Deprecated
public interface ActionViewListener {
    /**
     * Both callbacks are abstract, so implementers must supply each one.
     */
    public void onActionViewExpanded();
    public void onActionViewCollapsed();
}
