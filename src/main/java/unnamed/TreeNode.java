/*
 * Abstract node type whose subclasses report their child nodes, or null when there are none.
 */
package unnamed;

import androidx.annotation.Nullable;
import java.util.List;

public abstract class TreeNode {

    public abstract @Nullable List<TreeNode> getChildNode();

}
