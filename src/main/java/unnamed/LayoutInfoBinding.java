/*
 * Looks up four child views of layout_info by ID and keeps them in one immutable object, so
 * callers reach them as fields instead of calling findViewById. Both inflate overloads end in
 * bind, which either finds every view or throws, so a binding never holds a null view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/**
 * Binds layout_info. The recording's name, creation time and type above its transcript or summary,
 * and its keyword chips.
 */
public final class LayoutInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvChip;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvFileAliasName;

  @NonNull
  public final TextView tvRecordType;

  private LayoutInfoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvChip, @NonNull TextView tvCreateTime, @NonNull TextView tvFileAliasName, @NonNull TextView tvRecordType) {
    this.rootView = rootView;
    this.rvChip = rvChip;
    this.tvCreateTime = tvCreateTime;
    this.tvFileAliasName = tvFileAliasName;
    this.tvRecordType = tvRecordType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here even when attachToParent is true, so the addView below is the
    // only attach; parent, when given, still sets the root's layout params.
    View root = inflater.inflate(R.layout.layout_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still naming the view that was
    // not found. The views are checked in this order, so with both rv_chip and tv_record_type
    // absent, the message names rv_chip.
    missingId: {
      id = R.id.rv_chip;
      RecyclerView rvChip = ViewBindings.findChildViewById(rootView, id);
      if (rvChip == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_file_alias_name;
      TextView tvFileAliasName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileAliasName == null) {
        break missingId;
      }

      id = R.id.tv_record_type;
      TextView tvRecordType = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordType == null) {
        break missingId;
      }

      return new LayoutInfoBinding((LinearLayout) rootView, rvChip, tvCreateTime, tvFileAliasName, tvRecordType);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
