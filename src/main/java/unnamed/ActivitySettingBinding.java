/*
 * Binds the settings layout's LinearLayout root and four child views to final fields: two action
 * texts, a toolbar and a user-name text. Either inflate overload inflates the layout and hands the
 * root to bind. bind builds the instance only if every id is found; otherwise it throws a
 * NullPointerException naming the first one missing.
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
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout activity_setting.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Public, and the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView accountDelete;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final ToolBar titleBar;

  @NonNull
  public final TextView userName;

  /**
   * Only bind calls this, so every argument is a view that was found.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView accountDelete, @NonNull TextView logOut, @NonNull ToolBar titleBar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.accountDelete = accountDelete;
    this.logOut = logOut;
    this.titleBar = titleBar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, which bind needs.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this block to the throw, leaving id on the failed lookup.
    missingId: {
      id = R.id.account_delete;
      TextView accountDelete = ViewBindings.findChildViewById(rootView, id);
      if (accountDelete == null) {
        break missingId;
      }

      id = R.id.log_out;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // user_name is looked up last, so it is reported only when the three earlier views exist.
      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root cast happens only after every child is found.
      return new ActivitySettingBinding((LinearLayout) rootView, accountDelete, logOut, titleBar, userName);
    }
    // getResourceName makes the failed id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
