package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class ItemSelectLanguageBinding implements ViewBinding {
  @NonNull3
  public final RelativeLayout rootView;

  @NonNull3
  public final ImageView checkbox;

  @NonNull3
  public final TextView title;

  @NonNull3
  public final TextView titleTip;

  private ItemSelectLanguageBinding(@NonNull3 RelativeLayout rootView,
      @NonNull3 ImageView checkbox, @NonNull3 TextView title, @NonNull3 TextView titleTip) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.title = title;
    this.titleTip = titleTip;
  }

  @Override
  @NonNull3
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull3
  public static ItemSelectLanguageBinding inflate(@NonNull3 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull3
  public static ItemSelectLanguageBinding inflate(@NonNull3 LayoutInflater inflater,
      @Nullable3 ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. Attaching happens separately so a null parent works when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_select_language_list, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull3
  public static ItemSelectLanguageBinding bind(@NonNull3 View rootView) {
    int id;
    // id is set before each lookup, so a break reports the first missing view.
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

      // rootView must be a RelativeLayout, or the cast throws ClassCastException.
      return new ItemSelectLanguageBinding((RelativeLayout) rootView, checkbox, title, titleTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
