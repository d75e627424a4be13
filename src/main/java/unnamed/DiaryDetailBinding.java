/*
 * Binds the activity_diary_detail layout to typed fields for the diary detail screen. inflate
 * builds the view tree from the layout, attaches it to the parent only when asked, and hands the
 * root to bind. bind looks up each of the eighteen child views by id in a fixed order, casts the
 * root to FrameLayout, and passes everything to the private constructor. A binding therefore
 * exists only when every view was found. If any id is missing, bind throws a NullPointerException
 * that names the first absent view instead of returning a partial binding.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;
import com.aldazo.vadiutor.base.widget.HarmonyMediumTextView;

public final class DiaryDetailBinding implements ViewBinding {
  /**
   * The root of the inflated layout, which is the view passed to bind, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Each field from here on is a child found by its id in bind. All are non-null because bind
   * throws before construction when any lookup fails.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHighlights;

  @NonNull
  public final LinearLayout layoutRecordings;

  @NonNull
  public final LinearLayout llHighlights;

  @NonNull
  public final LinearLayout llRecordings;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout rlInfo;

  @NonNull
  public final FrameLayout rlTitle;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final HarmonyMediumTextView tvContent;

  @NonNull
  public final HarmonyMediumTextView tvDate;

  @NonNull
  public final HarmonyBoldTextView tvHeadline;

  @NonNull
  public final HarmonyMediumTextView tvMeta;

  @NonNull
  public final HarmonyMediumTextView tvRecordCount;

  @NonNull
  public final HarmonyMediumTextView tvRecordMissing;

  @NonNull
  public final HarmonyBoldTextView tvTitleBar;

  /**
   * Private so that bindings come only from bind, which has already checked every view; the
   * constructor only stores the arguments.
   */
  private DiaryDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivShare, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutHighlights, @NonNull LinearLayout layoutRecordings,
      @NonNull LinearLayout llHighlights, @NonNull LinearLayout llRecordings,
      @NonNull ProgressBar progress, @NonNull FrameLayout rlInfo, @NonNull FrameLayout rlTitle,
      @NonNull NestedScrollView scroll, @NonNull HarmonyMediumTextView tvContent,
      @NonNull HarmonyMediumTextView tvDate, @NonNull HarmonyBoldTextView tvHeadline,
      @NonNull HarmonyMediumTextView tvMeta, @NonNull HarmonyMediumTextView tvRecordCount,
      @NonNull HarmonyMediumTextView tvRecordMissing, @NonNull HarmonyBoldTextView tvTitleBar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.layoutContent = layoutContent;
    this.layoutHighlights = layoutHighlights;
    this.layoutRecordings = layoutRecordings;
    this.llHighlights = llHighlights;
    this.llRecordings = llRecordings;
    this.progress = progress;
    this.rlInfo = rlInfo;
    this.rlTitle = rlTitle;
    this.scroll = scroll;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvHeadline = tvHeadline;
    this.tvMeta = tvMeta;
    this.tvRecordCount = tvRecordCount;
    this.tvRecordMissing = tvRecordMissing;
    this.tvTitleBar = tvTitleBar;
  }

  /**
   * Satisfies ViewBinding by returning the root stored at construction, which is the top view of
   * the inflated layout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no layout params from a
   * parent.
   */
  @NonNull
  public static DiaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The caller must supply a non-null parent when attachToParent is true, because the view is then
   * added to it directly.
   */
  @NonNull
  public static DiaryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false. Passing parent still lets the root take layout params
    // from it, and the call returns the layout root rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_diary_detail, parent, false);
    if (attachToParent) {
      // Adding the view here has the same effect as inflating with attach true, but root keeps
      // pointing at the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it holds the id that failed, for
      // example R.id.iv_back when the back image is absent.
      id = R.id.iv_back;
      // findChildViewById looks under rootView for a view with this id, gives null when none
      // matches, and returns the result as the declared type.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_highlights;
      LinearLayout layoutHighlights = ViewBindings.findChildViewById(rootView, id);
      if (layoutHighlights == null) {
        break missingId;
      }

      id = R.id.layout_recordings;
      LinearLayout layoutRecordings = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordings == null) {
        break missingId;
      }

      id = R.id.ll_highlights;
      LinearLayout llHighlights = ViewBindings.findChildViewById(rootView, id);
      if (llHighlights == null) {
        break missingId;
      }

      id = R.id.ll_recordings;
      LinearLayout llRecordings = ViewBindings.findChildViewById(rootView, id);
      if (llRecordings == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rl_info;
      FrameLayout rlInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.rl_title;
      FrameLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_content;
      HarmonyMediumTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_date;
      HarmonyMediumTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      HarmonyBoldTextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      HarmonyMediumTextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_record_count;
      HarmonyMediumTextView tvRecordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordCount == null) {
        break missingId;
      }

      id = R.id.tv_record_missing;
      HarmonyMediumTextView tvRecordMissing = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordMissing == null) {
        break missingId;
      }

      id = R.id.tv_title_bar;
      HarmonyBoldTextView tvTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBar == null) {
        break missingId;
      }

      // Reached only if all eighteen lookups succeeded; the cast requires the layout root to be a
      // FrameLayout.
      return new DiaryDetailBinding((FrameLayout) rootView, ivBack, ivShare, layoutContent,
          layoutHighlights, layoutRecordings, llHighlights, llRecordings, progress, rlInfo, rlTitle,
          scroll, tvContent, tvDate, tvHeadline, tvMeta, tvRecordCount, tvRecordMissing,
          tvTitleBar);
    }
    // Turns the numeric id into its resource name, such as one ending in id/iv_back, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the name to the fixed prefix; the exception signals a layout that no longer
    // matches this binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
