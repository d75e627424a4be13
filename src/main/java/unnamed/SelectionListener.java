package unnamed;

/**
 * Listener for selection changes and enter/leave progress of indexed items.
 */
public interface SelectionListener {
	void onSelected(int geometryIndex, int itemIndex);

	void onDeselected(int geometryIndex, int itemIndex);

	/**
	 * Unlike the selection callbacks, enter and leave also pass intersectDist and depthIsX.
	 */
	void onEnter(int geometryIndex, int itemIndex, float intersectDist, boolean depthIsX);

	void onLeave(int geometryIndex, int itemIndex, float intersectDist, boolean depthIsX);
}
