/*
 * View binding for a row layout: a LinearLayout root holding one required TextView. inflate
 * creates the row and hands it to bind, which finds the child by ID and builds the binding, or
 * throws with the resource name of the view it could not find.
 */
package unnamed;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class AdapterSearchItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView adapterSearchItemTv;

  @NonNull
  public static AdapterSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterSearchItemBinding bind(@NonNull View view) {
    int id;
    // Labeled block: the break skips the return and lands on the error path below, with id still
    // holding the ID that was searched for.
    missingId: {
      id = R.id.adapter_search_item_tv;
      TextView adapterSearchItemTv = (TextView) ViewBindings.findChildViewById(view, id);
      if (adapterSearchItemTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view is not a LinearLayout.
      return new AdapterSearchItemBinding((LinearLayout) view, adapterSearchItemTv);
    }
    // Turns the numeric ID into its full resource name of the form package:id/name, so the message
    // names the missing view.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private AdapterSearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView adapterSearchItemTv) {
    this.root = rootView;
    this.adapterSearchItemTv = adapterSearchItemTv;
  }
}
