/*
 * A single callback for a refresh layout's state changes, receiving the layout and two
 * RefreshState values.
 */
package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface OnStateChangedListener {
    /**
     * RestrictTo limits intended callers to the library, its group and subclasses, and lint flags
     * other uses.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState refreshState, @NonNull RefreshState refreshState2);
}
