/*
 * Binds the main layout's ConstraintLayout root and seven child views, among them a bottom
 * navigation view, a ViewPager2 and a constraint Group, to final fields. Each inflate overload
 * inflates the layout and passes the root to bind. bind looks up each id in turn and throws a
 * NullPointerException naming the first one absent. An instance exists only when all seven are
 * present.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;
import com.aldazo.vadiutor.base.widget.BubbleBottomNavigationView;

import com.aldazo.vadiutor.R;

/**
 * Holds the views of activity_main that the code binds.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleBottomNavigationView bottomNav;

  @NonNull
  public final Button btnImport;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final Group groupMask;

  @NonNull
  public final ImageView ivBbn;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ViewPager2 vpContent;

  /**
   * Reached only from bind, after every lookup has returned a view.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull BubbleBottomNavigationView bottomNav, @NonNull Button btnImport, @NonNull Button btnRecord, @NonNull Group groupMask, @NonNull ImageView ivBbn, @NonNull ImageView ivMask, @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnImport = btnImport;
    this.btnRecord = btnRecord;
    this.groupMask = groupMask;
    this.ivBbn = ivBbn;
    this.ivMask = ivMask;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root itself; attaching
    // happens by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check lands after this block, where id still names the view that was
    // not found.
    missingId: {
      id = R.id.bottomNav;
      BubbleBottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnImport;
      Button btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.groupMask;
      // A Group is a ConstraintLayout helper with its own id, so it is looked up like any other
      // child.
      Group groupMask = ViewBindings.findChildViewById(rootView, id);
      if (groupMask == null) {
        break missingId;
      }

      id = R.id.ivBbn;
      ImageView ivBbn = ViewBindings.findChildViewById(rootView, id);
      if (ivBbn == null) {
        break missingId;
      }

      id = R.id.ivMask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.vpContent;
      ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Casting the root comes last, so a missing child is reported before a root of the wrong
      // type.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNav, btnImport, btnRecord, groupMask, ivBbn, ivMask, vpContent);
    }
    // Builds the message from the resource name of the failed id, such as one ending in
    // "id/vpContent".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
