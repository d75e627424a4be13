package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class AdapterSearchItemBinding implements wfa {
  @ug6
  public final LinearLayout root;

  @ug6
  public final TextView adapterSearchItemTv;

  @ug6
  public static AdapterSearchItemBinding inflate(@ug6 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @ug6
  public static AdapterSearchItemBinding inflate(@ug6 LayoutInflater inflater,
      @wj6 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.adapter_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @ug6
  public LinearLayout getRoot() {
    return root;
  }

  @ug6
  public static AdapterSearchItemBinding bind(@ug6 View view) {
    int id;
    // Leaving this block by break means the text view was not found; the code after it reports the
    // missing ID by resource name.
    missingId: {
      id = R.id.adapter_search_item_tv;
      TextView adapterSearchItemTv = (TextView) yfa.findChildViewById(view, id);
      if (adapterSearchItemTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, else ClassCastException.
      return new AdapterSearchItemBinding((LinearLayout) view, adapterSearchItemTv);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private AdapterSearchItemBinding(@ug6 LinearLayout rootView,
      @ug6 TextView adapterSearchItemTv) {
    this.root = rootView;
    this.adapterSearchItemTv = adapterSearchItemTv;
  }
}
