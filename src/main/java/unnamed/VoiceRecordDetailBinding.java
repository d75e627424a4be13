/*
 * Holds the thirteen views of activity_voice_record_detail as typed fields. Both inflate overloads
 * inflate the layout unattached and hand it to bind. bind resolves each child by its snake_case
 * id, for example et_current_index for etCurrentIndex and rl_edit for rlEdit, in field order. It
 * returns a binding built through the private constructor, or throws naming the first id the
 * layout lacks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;

/**
 * Typed handles to the views of activity_voice_record_detail, each resolved once in bind.
 */
public final class VoiceRecordDetailBinding implements ViewBinding {
  /**
   * This field is private, so the root is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView edtLang;

  /**
   * An EditText here, so edt_title in this layout must be an EditText or a subclass, and a plain
   * TextView under that id fails the cast in bind.
   */
  @NonNull
  public final EditText edtTitle;

  /**
   * et_current_index is likewise an EditText, while tv_current_index is a separate TextView.
   */
  @NonNull
  public final EditText etCurrentIndex;

  @NonNull
  public final FrameLayout frBack;

  @NonNull
  public final ImageView ivFinishEdit;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llScrollView;

  /**
   * progress_bar must be a ProgressBar or a subclass of it.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final TextView tvCurrentIndex;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvCurrentTotal;

  @NonNull
  public final TextView tvDate;

  /**
   * Receives views that bind has already found and stores them without further checks.
   */
  private VoiceRecordDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView edtLang, @NonNull EditText edtTitle, @NonNull EditText etCurrentIndex, @NonNull FrameLayout frBack, @NonNull ImageView ivFinishEdit, @NonNull ImageView ivPlay, @NonNull LinearLayout llScrollView, @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlEdit, @NonNull TextView tvCurrentIndex, @NonNull TextView tvCurrentTime, @NonNull TextView tvCurrentTotal, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.edtLang = edtLang;
    this.edtTitle = edtTitle;
    this.etCurrentIndex = etCurrentIndex;
    this.frBack = frBack;
    this.ivFinishEdit = ivFinishEdit;
    this.ivPlay = ivPlay;
    this.llScrollView = llScrollView;
    this.progressBar = progressBar;
    this.rlEdit = rlEdit;
    this.tvCurrentIndex = tvCurrentIndex;
    this.tvCurrentTime = tvCurrentTime;
    this.tvCurrentTotal = tvCurrentTotal;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind was given.
    return rootView;
  }

  @NonNull
  public static VoiceRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when one is given, only supplies layout params here, and attaching is left to
    // the next step so that the root is added at most once.
    View root = inflater.inflate(R.layout.activity_voice_record_detail, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceRecordDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id naming the view it looked for, and the
    // lines after the block turn that id into the error.
    missingId: {
      id = R.id.edt_lang;
      // Each result is cast by assignment to the field's type, so a view of the wrong kind throws
      // ClassCastException instead of yielding null.
      TextView edtLang = ViewBindings.findChildViewById(rootView, id);
      if (edtLang == null) {
        break missingId;
      }

      id = R.id.edt_title;
      EditText edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
        break missingId;
      }

      id = R.id.et_current_index;
      EditText etCurrentIndex = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentIndex == null) {
        break missingId;
      }

      id = R.id.fr_back;
      FrameLayout frBack = ViewBindings.findChildViewById(rootView, id);
      if (frBack == null) {
        break missingId;
      }

      id = R.id.iv_finish_edit;
      ImageView ivFinishEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivFinishEdit == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_scroll_view;
      LinearLayout llScrollView = ViewBindings.findChildViewById(rootView, id);
      if (llScrollView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.tv_current_index;
      TextView tvCurrentIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentIndex == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_current_total;
      TextView tvCurrentTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTotal == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only when all thirteen children were found, and rootView itself must be a
      // LinearLayout.
      return new VoiceRecordDetailBinding((LinearLayout) rootView, edtLang, edtTitle, etCurrentIndex, frBack, ivFinishEdit, ivPlay, llScrollView, progressBar, rlEdit, tvCurrentIndex, tvCurrentTime, tvCurrentTotal, tvDate);
    }
    // For example, a layout lacking tv_date gives a message with that id's full resource name,
    // which ends in id/tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
