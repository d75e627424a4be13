/*
 * Holds typed references to the views of a bottom operation bar layout: a frame root, a card, a
 * bottom bar and four bar items. Both inflate overloads end in bind, which looks up each child by
 * id in a fixed order. It builds the binding only if every view is found; otherwise it throws,
 * naming the first id that was missing.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.bottomnav.BottomBarItem;
import com.aldazo.vadiutor.base.widget.bottomnav.BottomBarLayout;

public final class BottomRecyclerOptBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BottomBarItem bbiDelete;

  @NonNull
  public final BottomBarItem bbiMoveTo;

  @NonNull
  public final BottomBarItem bbiRestore;

  @NonNull
  public final BottomBarItem bbiSelectAll;

  @NonNull
  public final BottomBarLayout bottomBar;

  @NonNull
  public final CardView cvLayout;

  /**
   * Private, so instances come only from bind, after every view has been found to be non-null.
   */
  private BottomRecyclerOptBinding(@NonNull FrameLayout rootView, @NonNull BottomBarItem bbiDelete,
      @NonNull BottomBarItem bbiMoveTo, @NonNull BottomBarItem bbiRestore,
      @NonNull BottomBarItem bbiSelectAll, @NonNull BottomBarLayout bottomBar,
      @NonNull CardView cvLayout) {
    this.rootView = rootView;
    this.bbiDelete = bbiDelete;
    this.bbiMoveTo = bbiMoveTo;
    this.bbiRestore = bbiRestore;
    this.bbiSelectAll = bbiSelectAll;
    this.bottomBar = bottomBar;
    this.cvLayout = cvLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomRecyclerOptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the inflated view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomRecyclerOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that LayoutInflater does not attach the view itself; with true it would
    // return the parent rather than the inflated root. The parent is still passed so that the root
    // can get layout params from it.
    View root = inflater.inflate(R.layout.layout_bottom_recycler_opt, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomRecyclerOptBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the error below can name the missing view.
    int id;
    // When a lookup fails, the code breaks out of this block with id still holding that view's id,
    // so the constructor is skipped and the error path below runs.
    missingId: {
      id = R.id.bbi_delete;
      BottomBarItem bbiDelete = ViewBindings.findChildViewById(rootView, id);
      if (bbiDelete == null) {
        break missingId;
      }

      id = R.id.bbi_move_to;
      BottomBarItem bbiMoveTo = ViewBindings.findChildViewById(rootView, id);
      if (bbiMoveTo == null) {
        break missingId;
      }

      id = R.id.bbi_restore;
      BottomBarItem bbiRestore = ViewBindings.findChildViewById(rootView, id);
      if (bbiRestore == null) {
        break missingId;
      }

      id = R.id.bbi_select_all;
      BottomBarItem bbiSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (bbiSelectAll == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      BottomBarLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cv_layout;
      CardView cvLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new BottomRecyclerOptBinding((FrameLayout) rootView, bbiDelete, bbiMoveTo, bbiRestore,
          bbiSelectAll, bottomBar, cvLayout);
    }
    // Turns the numeric id into its resource name, such as one ending in id/bbi_restore if the
    // third lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
