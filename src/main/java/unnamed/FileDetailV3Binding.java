/*
 * Connects the views of the activity_file_detail_v3 layout to typed final fields, so callers can
 * use them without lookups. Both inflate overloads inflate the layout and hand its root to bind.
 * bind finds each required child by id in a fixed order, wraps the included layout_info subtree in
 * a LayoutInfoBinding, and passes everything to the private constructor. If any child is absent,
 * bind stops at that point and throws a NullPointerException naming the missing resource. A partly
 * filled binding is never returned.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;
import com.aldazo.vadiutor.base.widget.PlayProgressBar;
import com.aldazo.vadiutor.base.widget.WqCollapsingToolbarLayout;
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Implements ViewBinding, whose getRoot contract is met by the root field; every field is final
 * and set once by the constructor.
 */
public final class FileDetailV3Binding implements ViewBinding {
  /**
   * The layout's outermost view: the same object passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout clContainerController;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final FrameLayout cvPlayCard;

  @NonNull
  public final View hLine;

  @NonNull
  public final ImageView ivAfter2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBefore2;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPlay2;

  @NonNull
  public final ImageView ivPlay3;

  @NonNull
  public final ImageView ivPlayRadio;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final WqCollapsingToolbarLayout layoutCollapsing;

  /**
   * Not a view but a nested binding built from the included layout_info view; its own fields reach
   * the views inside that include.
   */
  @NonNull
  public final LayoutInfoBinding layoutInfo;

  @NonNull
  public final LinearLayout llBottomButtons;

  @NonNull
  public final ConstraintLayout llContainerTitle;

  @NonNull
  public final PlayProgressBar progressBar;

  @NonNull
  public final PlayProgressBar progressBar3;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final androidx.appcompat.widget.Toolbar tbHomeTitle;

  @NonNull
  public final TextView tvAiAssistant;

  @NonNull
  public final TextView tvDuringTime;

  @NonNull
  public final TextView tvDuringTime3;

  @NonNull
  public final TextView tvEdit;

  /**
   * The view under tv_file_alias_name must be a HarmonyBoldTextView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HarmonyBoldTextView tvFileAliasName;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvPlayTime3;

  @NonNull
  public final TextView tvTodoAdd;

  @NonNull
  public final View vSeparator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so only bind builds instances, and only after each argument has been found non-null.
   * The parameter order matches the argument list in bind and must be kept in step with it when
   * views are added or removed.
   */
  private FileDetailV3Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout clContainerController,
      @NonNull ConstraintLayout contentContainer, @NonNull FrameLayout cvPlayCard,
      @NonNull View hLine, @NonNull ImageView ivAfter2, @NonNull ImageView ivBack,
      @NonNull ImageView ivBefore2, @NonNull ImageView ivMore, @NonNull ImageView ivPlay2,
      @NonNull ImageView ivPlay3, @NonNull ImageView ivPlayRadio, @NonNull ImageView ivShare,
      @NonNull WqCollapsingToolbarLayout layoutCollapsing, @NonNull LayoutInfoBinding layoutInfo,
      @NonNull LinearLayout llBottomButtons, @NonNull ConstraintLayout llContainerTitle,
      @NonNull PlayProgressBar progressBar, @NonNull PlayProgressBar progressBar3,
      @NonNull MagicIndicator tabIndicator, @NonNull androidx.appcompat.widget.Toolbar tbHomeTitle,
      @NonNull TextView tvAiAssistant, @NonNull TextView tvDuringTime,
      @NonNull TextView tvDuringTime3, @NonNull TextView tvEdit,
      @NonNull HarmonyBoldTextView tvFileAliasName, @NonNull TextView tvPlayTime,
      @NonNull TextView tvPlayTime3, @NonNull TextView tvTodoAdd, @NonNull View vSeparator,
      @NonNull ViewPager2 viewPager) {
    // rootView is stored as root, which getRoot returns; each other argument goes into the field
    // of the same name.
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.clContainerController = clContainerController;
    this.contentContainer = contentContainer;
    this.cvPlayCard = cvPlayCard;
    this.hLine = hLine;
    this.ivAfter2 = ivAfter2;
    this.ivBack = ivBack;
    this.ivBefore2 = ivBefore2;
    this.ivMore = ivMore;
    this.ivPlay2 = ivPlay2;
    this.ivPlay3 = ivPlay3;
    this.ivPlayRadio = ivPlayRadio;
    this.ivShare = ivShare;
    this.layoutCollapsing = layoutCollapsing;
    this.layoutInfo = layoutInfo;
    this.llBottomButtons = llBottomButtons;
    this.llContainerTitle = llContainerTitle;
    this.progressBar = progressBar;
    this.progressBar3 = progressBar3;
    this.tabIndicator = tabIndicator;
    this.tbHomeTitle = tbHomeTitle;
    this.tvAiAssistant = tvAiAssistant;
    this.tvDuringTime = tvDuringTime;
    this.tvDuringTime3 = tvDuringTime3;
    this.tvEdit = tvEdit;
    this.tvFileAliasName = tvFileAliasName;
    this.tvPlayTime = tvPlayTime;
    this.tvPlayTime3 = tvPlayTime3;
    this.tvTodoAdd = tvTodoAdd;
    this.vSeparator = vSeparator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_* attributes get no
   * container to build layout params from.
   */
  @NonNull
  public static FileDetailV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * inflated root.
   */
  @NonNull
  public static FileDetailV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, so inflate returns the layout's own root rather than
    // parent, and bind receives the CoordinatorLayout. parent is still used to create matching
    // layout params.
    View root = inflater.inflate(R.layout.activity_file_detail_v3, parent, false);
    // Attaching is done by hand after inflation, which keeps the returned view as the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw if a required id is absent; by then the root has already been added to parent
    // when attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any existing view tree, not only a freshly inflated one; rootView must be a
   * CoordinatorLayout with every required id below it.
   */
  @NonNull
  public static FileDetailV3Binding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call to the error code with
    // break; only a complete set of views reaches the return inside.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that
      // failed, for the error message to resolve.
      id = R.id.appBarLayout;
      // findChildViewById searches beneath rootView and returns null when nothing has this id; its
      // generic result is cast to the variable's type on assignment.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Lookups follow the field order; reordering them changes only which id is reported when
      // several are missing.
      id = R.id.cl_container_controller;
      ConstraintLayout clContainerController = ViewBindings.findChildViewById(rootView, id);
      if (clContainerController == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cv_play_card;
      FrameLayout cvPlayCard = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayCard == null) {
        break missingId;
      }

      id = R.id.hLine;
      View hLine = ViewBindings.findChildViewById(rootView, id);
      if (hLine == null) {
        break missingId;
      }

      id = R.id.iv_after2;
      ImageView ivAfter2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfter2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_before2;
      ImageView ivBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBefore2 == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_play2;
      ImageView ivPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay2 == null) {
        break missingId;
      }

      id = R.id.iv_play3;
      ImageView ivPlay3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay3 == null) {
        break missingId;
      }

      id = R.id.iv_play_radio;
      ImageView ivPlayRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRadio == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layout_collapsing;
      WqCollapsingToolbarLayout layoutCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (layoutCollapsing == null) {
        break missingId;
      }

      id = R.id.layout_info;
      // Held as a plain View because layout_info is an included layout, whose root is wrapped in
      // its own binding just below.
      View layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }
      // The included view is wrapped before the remaining lookups run; the constructor receives
      // this binding, not the raw view.
      LayoutInfoBinding binding_layoutInfo = LayoutInfoBinding.bind(layoutInfo);

      id = R.id.ll_bottom_buttons;
      LinearLayout llBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (llBottomButtons == null) {
        break missingId;
      }

      id = R.id.ll_container_title;
      ConstraintLayout llContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (llContainerTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      PlayProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      PlayProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tb_home_title;
      androidx.appcompat.widget.Toolbar tbHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tbHomeTitle == null) {
        break missingId;
      }

      id = R.id.tv_ai_assistant;
      TextView tvAiAssistant = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAssistant == null) {
        break missingId;
      }

      id = R.id.tv_during_time;
      TextView tvDuringTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDuringTime == null) {
        break missingId;
      }

      id = R.id.tv_during_time3;
      TextView tvDuringTime3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDuringTime3 == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_file_alias_name;
      HarmonyBoldTextView tvFileAliasName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileAliasName == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_play_time3;
      TextView tvPlayTime3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime3 == null) {
        break missingId;
      }

      id = R.id.tv_todo_add;
      TextView tvTodoAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvTodoAdd == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast, not checked, so a root of another type throws ClassCastException here,
      // after every child lookup has succeeded.
      return new FileDetailV3Binding((CoordinatorLayout) rootView, appBarLayout,
          clContainerController, contentContainer, cvPlayCard, hLine, ivAfter2, ivBack, ivBefore2,
          ivMore, ivPlay2, ivPlay3, ivPlayRadio, ivShare, layoutCollapsing, binding_layoutInfo,
          llBottomButtons, llContainerTitle, progressBar, progressBar3, tabIndicator, tbHomeTitle,
          tvAiAssistant, tvDuringTime, tvDuringTime3, tvEdit, tvFileAliasName, tvPlayTime,
          tvPlayTime3, tvTodoAdd, vSeparator, viewPager);
    }
    // Reached only through a break; getResourceName turns the failed id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind and of both inflate overloads never
    // receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
