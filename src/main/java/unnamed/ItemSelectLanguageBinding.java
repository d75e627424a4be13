/*
 * Binds the language-selection list item layout, giving typed access to its RelativeLayout root, a
 * checkbox image and two text views. Both inflate overloads inflate without attaching, optionally
 * add the view to the parent, then call bind, which resolves each child by ID.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class ItemSelectLanguageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleTip;

  private ItemSelectLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkbox, @NonNull TextView title, @NonNull TextView titleTip) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.title = title;
    this.titleTip = titleTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned view is the item root that bind casts;
    // attaching happens separately, and a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.item_select_language_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectLanguageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump past the constructor call with id still
    // holding the absent view's ID.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_tip;
      TextView titleTip = ViewBindings.findChildViewById(rootView, id);
      if (titleTip == null) {
        break missingId;
      }

      // Casts the root unchecked, so a root that is not a RelativeLayout throws ClassCastException
      // here.
      return new ItemSelectLanguageBinding((RelativeLayout) rootView, checkbox, title, titleTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
