/*
 * Gives typed access to the three text views of the dialog_bind_device layout and to its
 * LinearLayout root. inflate creates the tree, and bind resolves tv_unlock_member,
 * tv_bind_membership and tv_bind_now in that order. If any is absent, bind throws with the
 * resource name of the first one missing.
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
 * ViewBinding of layout dialog_bind_device.
 */
public final class DialogBindDeviceBinding implements ViewBinding {
  /**
   * Public here as well as through getRoot. bind supplies it by casting the inflated root, so the
   * layout's root must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvUnlockMember;

  @NonNull
  public final TextView tvBindMembership;

  @NonNull
  public final TextView tvBindNow;

  private DialogBindDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvUnlockMember, @NonNull TextView tvBindMembership, @NonNull TextView tvBindNow) {
    this.rootView = rootView;
    this.tvUnlockMember = tvUnlockMember;
    this.tvBindMembership = tvBindMembership;
    this.tvBindNow = tvBindNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Adding to it is done by addView when
    // attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_bind_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindDeviceBinding bind(@NonNull View rootView) {
    // Left holding the id of the lookup that broke out, so the error below can name it.
    int id;
    missingId: {
      id = R.id.tv_unlock_member;
      TextView tvUnlockMember = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockMember == null) {
        break missingId;
      }

      id = R.id.tv_bind_membership;
      TextView tvBindMembership = ViewBindings.findChildViewById(rootView, id);
      if (tvBindMembership == null) {
        break missingId;
      }

      id = R.id.tv_bind_now;
      TextView tvBindNow = ViewBindings.findChildViewById(rootView, id);
      if (tvBindNow == null) {
        break missingId;
      }

      return new DialogBindDeviceBinding((LinearLayout) rootView, tvUnlockMember, tvBindMembership, tvBindNow);
    }
    // Reached only by a break. Building the message needs rootView's Resources to turn the numeric
    // id into its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
