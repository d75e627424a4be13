/*
 * Gives typed access to the single text view tv_now_bind_dev of dialog_unlock_vip_sheet and to its
 * LinearLayout root. The root is public here as well as returned by getRoot. inflate builds the
 * tree, and bind resolves the one child or throws naming it.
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
 * ViewBinding of layout dialog_unlock_vip_sheet.
 */
public final class DialogUnlockVipSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvNowBindDev;

  /**
   * Called only from bind, once tv_now_bind_dev has been found.
   */
  private DialogUnlockVipSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNowBindDev) {
    this.rootView = rootView;
    this.tvNowBindDev = tvNowBindDev;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnlockVipSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnlockVipSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed with attachToParent false only influences layout params; the view is left
    // unattached for the caller to place.
    View root = inflater.inflate(R.layout.dialog_unlock_vip_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnlockVipSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup that can fail, so the exception below can only name
      // tv_now_bind_dev.
      id = R.id.tv_now_bind_dev;
      TextView tvNowBindDev = ViewBindings.findChildViewById(rootView, id);
      if (tvNowBindDev == null) {
        break missingId;
      }

      return new DialogUnlockVipSheetBinding((LinearLayout) rootView, tvNowBindDev);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
