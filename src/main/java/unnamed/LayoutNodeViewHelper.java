/*
 * Places an Android View at a Compose layout node's position in the root, rounded to whole pixels.
 * The view keeps its measured width and height, so it should already be measured for that size to
 * hold.
 */
package unnamed;

import android.view.View;

import androidx.compose.ui.node.LayoutNode;

public final class LayoutNodeViewHelper {

    public static final int UNSET_INT = Integer.MIN_VALUE;

    public static final void layoutAccordingTo(View view, LayoutNode layoutNode) {
        long positionInRoot = LayoutCoordinatesUtils.positionInRoot(layoutNode.getCoordinates());
        int iRoundToInt = MathUtils.roundToInt(OffsetUtils.getX_impl(positionInRoot));
        int iRoundToInt2 = MathUtils.roundToInt(OffsetUtils.getY_impl(positionInRoot));

        view.layout(iRoundToInt, iRoundToInt2, view.getMeasuredWidth() + iRoundToInt, view.getMeasuredHeight() + iRoundToInt2);
    }
}
