/*
 * View binding for the item_todo layout. Its FrameLayout root holds two LinearLayouts and a check,
 * delete and edit icon plus a content TextView. inflate inflates the layout, attaches it only on
 * request, then calls bind. bind resolves all six children by id and throws a NullPointerException
 * naming the first missing one.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class ItemTodoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivTodoCheck;

  @NonNull
  public final ImageView ivTodoDelete;

  @NonNull
  public final ImageView ivTodoEdit;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final LinearLayout layoutForeground;

  @NonNull
  public final TextView tvTodoContent;

  private ItemTodoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTodoCheck,
      @NonNull ImageView ivTodoDelete, @NonNull ImageView ivTodoEdit,
      @NonNull LinearLayout layoutActions, @NonNull LinearLayout layoutForeground,
      @NonNull TextView tvTodoContent) {
    this.rootView = rootView;
    this.ivTodoCheck = ivTodoCheck;
    this.ivTodoDelete = ivTodoDelete;
    this.ivTodoEdit = ivTodoEdit;
    this.layoutActions = layoutActions;
    this.layoutForeground = layoutForeground;
    this.tvTodoContent = tvTodoContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs as its root view.
    View root = inflater.inflate(R.layout.item_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The six lookups run in fixed order, and a break leaves id on the failing view so the message
    // after the block can report it.
    missingId: {
      id = R.id.ivTodoCheck;
      ImageView ivTodoCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivTodoCheck == null) {
        break missingId;
      }

      id = R.id.ivTodoDelete;
      ImageView ivTodoDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivTodoDelete == null) {
        break missingId;
      }

      id = R.id.ivTodoEdit;
      ImageView ivTodoEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivTodoEdit == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layoutForeground;
      LinearLayout layoutForeground = ViewBindings.findChildViewById(rootView, id);
      if (layoutForeground == null) {
        break missingId;
      }

      id = R.id.tvTodoContent;
      TextView tvTodoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTodoContent == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ItemTodoBinding((FrameLayout) rootView, ivTodoCheck, ivTodoDelete, ivTodoEdit,
          layoutActions, layoutForeground, tvTodoContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
