/*
 * Item provider for TreeNode rows that narrows the inherited adapter to TreeNodeAdapter. It
 * returns null when no adapter is set or the adapter is of another type.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.Nullable;
import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public abstract class TypedItemProvider
        extends BaseItemProvider<TreeNode> {
    @Nullable
    @Override
    public TreeNodeAdapter getAdapter() {
        BaseProviderMultiAdapter<TreeNode> adapter = super.getAdapter();
        return adapter instanceof TreeNodeAdapter ? (TreeNodeAdapter) adapter : null;
    }
}
