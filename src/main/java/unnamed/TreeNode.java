package unnamed;

import java.util.List;

/**
 * Base type for nodes that expose their children as a list.
 */
public abstract class TreeNode {

    /**
     * May return null, so callers must handle both null and an empty list.
     */
    public abstract @Nullable2 List<TreeNode> getChildNode();

}
