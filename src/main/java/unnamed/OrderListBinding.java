/*
 * Looks up all eight views of both order layouts on whatever root it is given, and leaves a field
 * null when the lookup fails. bind accepts the root only if one group is complete: either the back
 * button, tabs and pager, or the shopping button, empty view, loading view, list and refresh
 * layout. Callers must null-check the fields of the group they use.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.velratia.pay.R;

/**
 * ViewBinding shared by the order screen and its pages: OrderListActivity inflates
 * activity_order_list (back button, tabs, pager) with inflate(inflater), and each OrderListFragment
 * inflates fragment_order_list (list, empty and loading views) into the pager with
 * inflate(inflater, parent, attach). A view that the other layout holds is null.
 */
public final class OrderListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Nullable
  public final ImageView btnBack;

  @Nullable
  public final TextView btnGoShopping;

  @Nullable
  public final LinearLayout emptyView;

  @Nullable
  public final ProgressBar loadingView;

  @Nullable
  public final RecyclerView recyclerView;

  @Nullable
  public final SwipeRefreshLayout swipeRefresh;

  @Nullable
  public final TabLayout tabLayout;

  @Nullable
  public final ViewPager2 viewPager;

  private OrderListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Lookups do not throw; a missing ID just leaves the field null, and bind decides afterwards
    // whether enough was found.
    this.btnBack = ViewBindings.findChildViewById(rootView, R.id.btnBack);
    this.btnGoShopping = ViewBindings.findChildViewById(rootView, R.id.btnGoShopping);
    this.emptyView = ViewBindings.findChildViewById(rootView, R.id.emptyView);
    this.loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
    this.recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    this.swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.swipeRefresh);
    this.tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
    this.viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** The order screen. */
  @NonNull
  public static OrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ attributes from the XML are not applied; bind
    // still checks the root like any other.
    return bind(inflater.inflate(R.layout.activity_order_list, null, false));
  }

  /** One page of the order screen's pager. */
  @NonNull
  public static OrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListBinding bind(@NonNull View rootView) {
    // The constructor runs every lookup before the check, and the cast requires a LinearLayout
    // root in both layouts.
    OrderListBinding binding = new OrderListBinding((LinearLayout) rootView);
    boolean screen = binding.btnBack != null && binding.tabLayout != null && binding.viewPager != null;
    boolean page = binding.btnGoShopping != null && binding.emptyView != null && binding.loadingView != null
        && binding.recyclerView != null && binding.swipeRefresh != null;
    // A root passes if either group is complete, even if the other is partly present. For example,
    // a page missing only swipeRefresh, with no tabs, throws here.
    if (!screen && !page) {
      throw new NullPointerException("Missing required views of the order list");
    }
    return binding;
  }
}
