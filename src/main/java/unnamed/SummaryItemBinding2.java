/*
 * Holds typed references to the root ConstraintLayout, a RecyclerView and a title TextView of one
 * summary-item layout. inflate builds the view tree and hands it to bind, which finds both
 * children by id and fails with the name of the first id it cannot find.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;

public final class SummaryItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitleItem;

  private SummaryItemBinding2(@NonNull final ConstraintLayout root,
      @NonNull final RecyclerView recyclerView, @NonNull final TextView tvTitleItem) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.tvTitleItem = tvTitleItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SummaryItemBinding2 inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryItemBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates without attaching so the parent can supply layout parameters, then attaches by hand
    // only when asked.
    final View root = inflater.inflate(R.layout.layout_summary_item2_item, parent, false);
    // attachToParent true requires a non-null parent; the one-argument inflate passes null
    // together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryItemBinding2 bind(@NonNull final View rootView) {
    int id;
    // Each lookup sets id before checking it, so breaking out of the block leaves id at the first
    // view that was not found.
    missingId: {
      id = R.id.recycler_view;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.tv_title_item;
      final TextView tvTitleItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleItem == null) {
        break missingId;
      }
      // The root view is cast to ConstraintLayout, so a layout with a different root type fails
      // here with a ClassCastException.
      return new SummaryItemBinding2((ConstraintLayout) rootView, recyclerView, tvTitleItem);
    }
    // getResourceName yields the full "package:id/name" form, which is put into the exception
    // message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
