/*
 * Holds typed references to the views of the item_file_record layout, whose root is a CardView.
 * Both inflate overloads inflate that layout and pass the resulting root to bind. bind looks up
 * each required child by id in a fixed order and throws on the first one it cannot find. Views are
 * resolved once, at binding time, so callers read the public fields directly instead of searching
 * the hierarchy again.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyMediumTextView;
import com.aldazo.vadiutor.base.widget.MyRecyclerView02;

public final class ItemFileRecordBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final HarmonyMediumTextView fileName;

  @NonNull
  public final View ivRedPoint;

  /**
   * Same object as rootView: bind casts the root view and passes it for both fields.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final MyRecyclerView02 rvKeyPoint;

  @NonNull
  public final TextView tvItemCreateTime;

  @NonNull
  public final TextView tvItemRecordType;

  @NonNull
  public final TextView tvItemRecordUserTime;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * found.
   */
  private ItemFileRecordBinding(@NonNull CardView rootView, @NonNull ImageView fileImage,
      @NonNull HarmonyMediumTextView fileName, @NonNull View ivRedPoint, @NonNull CardView root,
      @NonNull MyRecyclerView02 rvKeyPoint, @NonNull TextView tvItemCreateTime,
      @NonNull TextView tvItemRecordType, @NonNull TextView tvItemRecordUserTime) {
    this.rootView = rootView;
    this.fileImage = fileImage;
    this.fileName = fileName;
    this.ivRedPoint = ivRedPoint;
    this.root = root;
    this.rvKeyPoint = rvKeyPoint;
    this.tvItemCreateTime = tvItemCreateTime;
    this.tvItemRecordType = tvItemRecordType;
    this.tvItemRecordUserTime = tvItemRecordUserTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not generated and the view is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the parent still supplies layout parameters while the
    // attach step stays explicit below; parent must be non-null when attachToParent is true, or
    // addView fails.
    View root = inflater.inflate(R.layout.item_file_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileRecordBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the id just tried. Success
    // returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.file_image;
      ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }

      id = R.id.file_name;
      HarmonyMediumTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.iv_red_point;
      View ivRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivRedPoint == null) {
        break missingId;
      }

      // Not looked up by id: the root itself is cast, so a root that is not a CardView throws
      // ClassCastException here rather than the missing-view error.
      CardView root = (CardView) rootView;

      id = R.id.rv_key_point;
      MyRecyclerView02 rvKeyPoint = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyPoint == null) {
        break missingId;
      }

      id = R.id.tv_item_create_time;
      TextView tvItemCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_item_record_type;
      TextView tvItemRecordType = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRecordType == null) {
        break missingId;
      }

      id = R.id.tv_item_record_user_time;
      TextView tvItemRecordUserTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRecordUserTime == null) {
        break missingId;
      }

      return new ItemFileRecordBinding((CardView) rootView, fileImage, fileName, ivRedPoint, root,
          rvKeyPoint, tvItemCreateTime, tvItemRecordType, tvItemRecordUserTime);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if rv_key_point is absent, the error names that id, and the three lookups before it
    // have already succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
