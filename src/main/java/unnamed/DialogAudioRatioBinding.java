/*
 * Ties the dialog_audio_ratio layout to typed references for its seven named child views plus its
 * root. Callers use either inflate overload, which inflates the layout and hands the result to
 * bind, or call bind directly on a view that is already inflated. bind looks up each child by id
 * in a fixed order and builds the binding only when every lookup succeeds. Otherwise it throws
 * with the resource name of the first id it could not find.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;
import com.aldazo.vadiutor.widget.SegmentedSelector;

public final class DialogAudioRatioBinding implements ViewBinding {
  /**
   * The layout's root view, which getRoot returns. bind's cast means the root must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llNoiseLevel;

  @NonNull
  public final LinearLayout llRate;

  @NonNull
  public final RecyclerView rvRatio;

  @NonNull
  public final SegmentedSelector segmentedSelector;

  @NonNull
  public final HarmonyBoldTextView tvTitle;

  private DialogAudioRatioBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull View line, @NonNull LinearLayout llNoiseLevel, @NonNull LinearLayout llRate,
      @NonNull RecyclerView rvRatio, @NonNull SegmentedSelector segmentedSelector,
      @NonNull HarmonyBoldTextView tvTitle) {
    this.root = rootView;
    this.ivClose = ivClose;
    this.line = line;
    this.llNoiseLevel = llNoiseLevel;
    this.llRate = llRate;
    this.rvRatio = rvRatio;
    this.segmentedSelector = segmentedSelector;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogAudioRatioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while inflating with attachToParent false lets the root's layout params
    // come from that parent. Attaching is done separately just below, so the inflated root itself
    // is always what reaches bind.
    View root = inflater.inflate(R.layout.dialog_audio_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRatioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id that
    // failed. Reaching the return inside means all seven views were found.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_noise_level;
      LinearLayout llNoiseLevel = ViewBindings.findChildViewById(rootView, id);
      if (llNoiseLevel == null) {
        break missingId;
      }

      id = R.id.ll_rate;
      LinearLayout llRate = ViewBindings.findChildViewById(rootView, id);
      if (llRate == null) {
        break missingId;
      }

      id = R.id.rv_ratio;
      RecyclerView rvRatio = ViewBindings.findChildViewById(rootView, id);
      if (rvRatio == null) {
        break missingId;
      }

      id = R.id.segmented_selector;
      SegmentedSelector segmentedSelector = ViewBindings.findChildViewById(rootView, id);
      if (segmentedSelector == null) {
        break missingId;
      }

      id = R.id.tv_title;
      HarmonyBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child lookup has succeeded.
      return new DialogAudioRatioBinding((ConstraintLayout) rootView, ivClose, line, llNoiseLevel,
          llRate, rvRatio, segmentedSelector, tvTitle);
    }
    // When several views are missing, only the first in lookup order is named. For example, if
    // line and tv_title are both absent, the message carries the full resource name for line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
