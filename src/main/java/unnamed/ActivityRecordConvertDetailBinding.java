/*
 * Binds the views of the activity_record_convert_detail layout to typed final fields, so callers
 * can reach each view without looking it up again. inflate builds the view tree from the layout
 * resource, may add it to a parent, and then passes the root to bind. bind looks up every required
 * child by id in a fixed order. If all of them are found it builds the binding; otherwise it
 * throws with the name of the first id it could not find. getRoot returns the root
 * CoordinatorLayout, which satisfies the ViewBinding contract.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;
import com.aldazo.vadiutor.base.widget.PlayProgressBar;
import com.aldazo.vadiutor.base.widget.WqCollapsingToolbarLayout;
import com.aldazo.vadiutor.base.widget.bottomnav.BottomBarLayout;

/**
 * Holds one reference per required view. Every field is final and is set only by the private
 * constructor, so the set of views cannot change once bind succeeds.
 */
public final class ActivityRecordConvertDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to CoordinatorLayout, so a layout
   * whose root has another type fails at that cast.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final RelativeLayout clContainerContent;

  @NonNull
  public final ConstraintLayout clContainerController;

  /**
   * Typed as the app's own collapsing toolbar class, as tvFileAliasName, layoutTab and
   * ivRecordProgressMask are typed as their own custom classes. A view of another class under the
   * same id fails with a ClassCastException when bind assigns it.
   */
  @NonNull
  public final WqCollapsingToolbarLayout collapseToolbarLayout;

  @NonNull
  public final CardView cvTranscript;

  @NonNull
  public final Guideline glv1;

  @NonNull
  public final Guideline glv2;

  @NonNull
  public final Group groupTitleEditOn;

  @NonNull
  public final ImageView ivAfter;

  @NonNull
  public final ImageView ivAfter2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBefore;

  @NonNull
  public final ImageView ivBefore2;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivImageTip1;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlay2;

  @NonNull
  public final ImageView ivPlayRadio;

  @NonNull
  public final ImageView ivRecordProgress;

  @NonNull
  public final PlayProgressBar ivRecordProgressMask;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final BottomBarLayout layoutTab;

  /**
   * Held as a plain View, so a view of any class under this id binds without a cast failure; the
   * same holds for vSeparator.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBottomButtons;

  @NonNull
  public final ConstraintLayout llContainerTitle;

  @NonNull
  public final NestedScrollView nsvContainerNoContent;

  @NonNull
  public final Toolbar tbHomeTitle;

  @NonNull
  public final TextView tvAiAssistant;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvDuringTime;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final HarmonyBoldTextView tvFileAliasName;

  @NonNull
  public final TextView tvNoContentTip1;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvRecordType;

  @NonNull
  public final View vSeparator;

  @NonNull
  public final ViewPager2 vpTransfer;

  /**
   * Private, so instances come only from bind, which passes only non-null views. The parameter
   * order must match the argument list in bind exactly, because many neighbouring parameters share
   * a type and a swapped pair would still compile.
   */
  private ActivityRecordConvertDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout clContainerContent,
      @NonNull ConstraintLayout clContainerController,
      @NonNull WqCollapsingToolbarLayout collapseToolbarLayout,
      @NonNull CardView cvTranscript, @NonNull Guideline glv1, @NonNull Guideline glv2,
      @NonNull Group groupTitleEditOn, @NonNull ImageView ivAfter,
      @NonNull ImageView ivAfter2, @NonNull ImageView ivBack, @NonNull ImageView ivBefore,
      @NonNull ImageView ivBefore2, @NonNull ImageView ivCancel,
      @NonNull ImageView ivImageTip1, @NonNull ImageView ivMore, @NonNull ImageView ivPlay,
      @NonNull ImageView ivPlay2, @NonNull ImageView ivPlayRadio,
      @NonNull ImageView ivRecordProgress, @NonNull PlayProgressBar ivRecordProgressMask,
      @NonNull ImageView ivSave, @NonNull ImageView ivShare,
      @NonNull BottomBarLayout layoutTab, @NonNull View line,
      @NonNull LinearLayout llBottomButtons, @NonNull ConstraintLayout llContainerTitle,
      @NonNull NestedScrollView nsvContainerNoContent, @NonNull Toolbar tbHomeTitle,
      @NonNull TextView tvAiAssistant, @NonNull TextView tvCreateTime,
      @NonNull TextView tvDuringTime, @NonNull TextView tvEdit,
      @NonNull HarmonyBoldTextView tvFileAliasName, @NonNull TextView tvNoContentTip1,
      @NonNull TextView tvPlayTime, @NonNull TextView tvRecordType, @NonNull View vSeparator,
      @NonNull ViewPager2 vpTransfer) {
    // The rootView argument is stored under the field name root, which getRoot returns.
    this.root = rootView;
    this.clContainerContent = clContainerContent;
    this.clContainerController = clContainerController;
    this.collapseToolbarLayout = collapseToolbarLayout;
    this.cvTranscript = cvTranscript;
    this.glv1 = glv1;
    this.glv2 = glv2;
    this.groupTitleEditOn = groupTitleEditOn;
    this.ivAfter = ivAfter;
    this.ivAfter2 = ivAfter2;
    this.ivBack = ivBack;
    this.ivBefore = ivBefore;
    this.ivBefore2 = ivBefore2;
    this.ivCancel = ivCancel;
    this.ivImageTip1 = ivImageTip1;
    this.ivMore = ivMore;
    this.ivPlay = ivPlay;
    this.ivPlay2 = ivPlay2;
    this.ivPlayRadio = ivPlayRadio;
    this.ivRecordProgress = ivRecordProgress;
    this.ivRecordProgressMask = ivRecordProgressMask;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.layoutTab = layoutTab;
    this.line = line;
    this.llBottomButtons = llBottomButtons;
    this.llContainerTitle = llContainerTitle;
    this.nsvContainerNoContent = nsvContainerNoContent;
    this.tbHomeTitle = tbHomeTitle;
    this.tvAiAssistant = tvAiAssistant;
    this.tvCreateTime = tvCreateTime;
    this.tvDuringTime = tvDuringTime;
    this.tvEdit = tvEdit;
    this.tvFileAliasName = tvFileAliasName;
    this.tvNoContentTip1 = tvNoContentTip1;
    this.tvPlayTime = tvPlayTime;
    this.tvRecordType = tvRecordType;
    this.vSeparator = vSeparator;
    this.vpTransfer = vpTransfer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers need no
    // cast.
    return root;
  }

  @NonNull
  public static ActivityRecordConvertDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The layout params of the XML root are therefore not resolved
    // against any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordConvertDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so inflate returns the layout's own root rather than the
    // parent. A non-null parent is still used to build that root's layout params.
    View root = inflater.inflate(R.layout.activity_record_convert_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRecordConvertDetailBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Labeled block: each break missingId jumps past the return to the throw below, leaving id set
    // to the resource id that failed. A binding is produced only when the block runs to its end
    // with no break.
    missingId: {
      // Lookups run in field order and the first null stops the scan, so only one missing id is
      // reported even when several views are absent.
      id = R.id.cl_container_content;
      RelativeLayout clContainerContent = ViewBindings.findChildViewById(rootView, id);
      if (clContainerContent == null) {
        break missingId;
      }

      id = R.id.cl_container_controller;
      ConstraintLayout clContainerController = ViewBindings.findChildViewById(rootView, id);
      if (clContainerController == null) {
        break missingId;
      }

      id = R.id.collapse_toolbar_layout;
      WqCollapsingToolbarLayout collapseToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbarLayout == null) {
        break missingId;
      }

      id = R.id.cv_transcript;
      CardView cvTranscript = ViewBindings.findChildViewById(rootView, id);
      if (cvTranscript == null) {
        break missingId;
      }

      id = R.id.glv_1;
      Guideline glv1 = ViewBindings.findChildViewById(rootView, id);
      if (glv1 == null) {
        break missingId;
      }

      id = R.id.glv_2;
      Guideline glv2 = ViewBindings.findChildViewById(rootView, id);
      if (glv2 == null) {
        break missingId;
      }

      id = R.id.group_title_edit_on;
      Group groupTitleEditOn = ViewBindings.findChildViewById(rootView, id);
      if (groupTitleEditOn == null) {
        break missingId;
      }

      id = R.id.iv_after;
      ImageView ivAfter = ViewBindings.findChildViewById(rootView, id);
      if (ivAfter == null) {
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

      id = R.id.iv_before;
      ImageView ivBefore = ViewBindings.findChildViewById(rootView, id);
      if (ivBefore == null) {
        break missingId;
      }

      id = R.id.iv_before2;
      ImageView ivBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBefore2 == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_image_tip1;
      ImageView ivImageTip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImageTip1 == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play2;
      ImageView ivPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay2 == null) {
        break missingId;
      }

      id = R.id.iv_play_radio;
      ImageView ivPlayRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRadio == null) {
        break missingId;
      }

      id = R.id.iv_record_progress;
      ImageView ivRecordProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordProgress == null) {
        break missingId;
      }

      id = R.id.iv_record_progress_mask;
      PlayProgressBar ivRecordProgressMask = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordProgressMask == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      BottomBarLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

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

      id = R.id.nsv_container_no_content;
      NestedScrollView nsvContainerNoContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContainerNoContent == null) {
        break missingId;
      }

      id = R.id.tb_home_title;
      Toolbar tbHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tbHomeTitle == null) {
        break missingId;
      }

      id = R.id.tv_ai_assistant;
      TextView tvAiAssistant = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAssistant == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_during_time;
      TextView tvDuringTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDuringTime == null) {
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

      id = R.id.tv_no_content_tip1;
      TextView tvNoContentTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContentTip1 == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_record_type;
      TextView tvRecordType = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordType == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // Last required lookup; getting past it means every field has a non-null view.
      id = R.id.vp_transfer;
      ViewPager2 vpTransfer = ViewBindings.findChildViewById(rootView, id);
      if (vpTransfer == null) {
        break missingId;
      }

      // Assumes the layout's root element is a CoordinatorLayout; a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityRecordConvertDetailBinding((CoordinatorLayout) rootView, clContainerContent,
          clContainerController, collapseToolbarLayout, cvTranscript, glv1, glv2,
          groupTitleEditOn, ivAfter, ivAfter2, ivBack, ivBefore, ivBefore2, ivCancel,
          ivImageTip1, ivMore, ivPlay, ivPlay2, ivPlayRadio, ivRecordProgress,
          ivRecordProgressMask, ivSave, ivShare, layoutTab, line, llBottomButtons,
          llContainerTitle, nsvContainerNoContent, tbHomeTitle, tvAiAssistant, tvCreateTime,
          tvDuringTime, tvEdit, tvFileAliasName, tvNoContentTip1, tvPlayTime, tvRecordType,
          vSeparator, vpTransfer);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if
    // ivPlay was null, id still holds R.id.iv_play and the message names it instead of showing a
    // bare number. This call itself throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException. Its message is the fixed
    // prefix followed by the resource name of the first absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
