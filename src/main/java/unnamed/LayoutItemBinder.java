/*
 * Base binder for a multi-type list adapter in which subclasses supply only a layout resource.
 * onCreateViewHolder inflates that layout into the parent and wraps it in a plain BaseViewHolder.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.LayoutRes;
import com.chad.library.adapter.base.util.AdapterUtilsKt;

public abstract class LayoutItemBinder<T> extends BaseItemBinder<T, BaseViewHolder> {
  @LayoutRes
  public abstract int getLayoutId();

  @Override
  @NotNull
  public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    // Fails fast on a null parent before any inflation happens.
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    return new BaseViewHolder(AdapterUtilsKt.getItemView(parent, getLayoutId()));
  }
}
