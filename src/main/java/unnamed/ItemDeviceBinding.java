/*
 * Gives typed access to the four text views of the item_nrf_ota_test_device row, built either by
 * inflating that layout or by binding an already inflated tree. Each inflate overload creates the
 * tree, optionally adds it to parent, then calls bind, which resolves tv_name, tv_meta, tv_adv and
 * btn_connect in that order. btnConnect is typed as TextView, so the element behind btn_connect
 * must be a TextView or a subclass of it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;

/**
 * Typed handles to the views of item_nrf_ota_test_device, each resolved once in bind.
 */
public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvAdv;

  @NonNull
  public final TextView btnConnect;

  private ItemDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvMeta, @NonNull TextView tvAdv, @NonNull TextView btnConnect) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvMeta = tvMeta;
    this.tvAdv = tvAdv;
    this.btnConnect = btnConnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent-derived layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_nrf_ota_test_device, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_adv;
      TextView tvAdv = ViewBindings.findChildViewById(rootView, id);
      if (tvAdv == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      TextView btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      return new ItemDeviceBinding((LinearLayout) rootView, tvName, tvMeta, tvAdv, btnConnect);
    }
    // getResourceName turns the failing integer id into its package:id/name form, so the message
    // names the view, for example ending in id/tv_meta when only tv_meta is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
