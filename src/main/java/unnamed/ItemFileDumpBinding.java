/*
 * Wraps an inflated file-dump list item view and exposes its card root, file icon, name and two
 * text fields as typed final fields. Callers either use an inflate overload, which both end in
 * bind, or call bind on an existing view. bind looks each child up by ID and throws an exception
 * naming the first one it cannot find.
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

import androidx.cardview.widget.CardView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;
import com.aldazo.vadiutor.base.widget.HarmonyMediumTextView;

public final class ItemFileDumpBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final HarmonyBoldTextView fileName;

  /**
   * Same object as rootView: bind assigns both from the passed root view cast to CardView.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final HarmonyMediumTextView tvItemRecordType;

  @NonNull
  public final HarmonyMediumTextView tvItemSize;

  private ItemFileDumpBinding(@NonNull CardView rootView, @NonNull ImageView fileImage,
      @NonNull HarmonyBoldTextView fileName, @NonNull CardView root,
      @NonNull HarmonyMediumTextView tvItemRecordType,
      @NonNull HarmonyMediumTextView tvItemSize) {
    this.rootView = rootView;
    this.fileImage = fileImage;
    this.fileName = fileName;
    this.root = root;
    this.tvItemRecordType = tvItemRecordType;
    this.tvItemSize = tvItemSize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileDumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileDumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the item view itself rather than the parent, so
    // bind receives the card; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_file_dump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileDumpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was absent.
    missingId: {
      id = R.id.file_image;
      ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }

      id = R.id.file_name;
      HarmonyBoldTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // Throws ClassCastException rather than the missing-view exception if the root is not a
      // CardView.
      CardView root = (CardView) rootView;

      id = R.id.tv_item_record_type;
      HarmonyMediumTextView tvItemRecordType = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRecordType == null) {
        break missingId;
      }

      id = R.id.tv_item_size;
      HarmonyMediumTextView tvItemSize = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSize == null) {
        break missingId;
      }

      return new ItemFileDumpBinding((CardView) rootView, fileImage, fileName, root,
          tvItemRecordType, tvItemSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
