/*
 * Holds the views of activity_voice_record as typed fields. Both inflate overloads create the tree
 * without attaching it and pass it to bind. bind looks up each child by its snake_case id in field
 * order, for example edt_lang for edtLang and sv_wave for svWave. It then either builds the
 * binding through the private constructor or throws for the first id it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;

/**
 * Typed handles to the views of activity_voice_record, each resolved once in bind.
 */
public final class VoiceRecordBinding implements ViewBinding {
  /**
   * This field is private, so the root is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView edtLang;

  @NonNull
  public final TextView edtTitle;

  @NonNull
  public final FrameLayout frBack;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final ImageView ivRecord;

  /**
   * Typed as NestedScrollView, so scroll_view in the layout must be one or a subclass of it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * sv_wave is read as an ImageView, and any other view type under that id fails the cast in bind.
   */
  @NonNull
  public final ImageView svWave;

  @NonNull
  public final TextView tvCurrentIndex;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvTipNetwork;

  private VoiceRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView edtLang, @NonNull TextView edtTitle, @NonNull FrameLayout frBack, @NonNull ImageView ivFinish, @NonNull ImageView ivRecord, @NonNull NestedScrollView scrollView, @NonNull ImageView svWave, @NonNull TextView tvCurrentIndex, @NonNull TextView tvDate, @NonNull TextView tvRecordTime, @NonNull TextView tvTipNetwork) {
    this.rootView = rootView;
    this.edtLang = edtLang;
    this.edtTitle = edtTitle;
    this.frBack = frBack;
    this.ivFinish = ivFinish;
    this.ivRecord = ivRecord;
    this.scrollView = scrollView;
    this.svWave = svWave;
    this.tvCurrentIndex = tvCurrentIndex;
    this.tvDate = tvDate;
    this.tvRecordTime = tvRecordTime;
    this.tvTipNetwork = tvTipNetwork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when one is given, only supplies layout params here, and attaching is left to
    // the next step so that the root is added at most once.
    View root = inflater.inflate(R.layout.activity_voice_record, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceRecordBinding bind(@NonNull View rootView) {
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
      TextView edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
        break missingId;
      }

      id = R.id.fr_back;
      FrameLayout frBack = ViewBindings.findChildViewById(rootView, id);
      if (frBack == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sv_wave;
      ImageView svWave = ViewBindings.findChildViewById(rootView, id);
      if (svWave == null) {
        break missingId;
      }

      id = R.id.tv_current_index;
      TextView tvCurrentIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentIndex == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_tip_network;
      TextView tvTipNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvTipNetwork == null) {
        break missingId;
      }

      // Reached only when all eleven children were found, and rootView itself must be a
      // LinearLayout.
      return new VoiceRecordBinding((LinearLayout) rootView, edtLang, edtTitle, frBack, ivFinish, ivRecord, scrollView, svWave, tvCurrentIndex, tvDate, tvRecordTime, tvTipNetwork);
    }
    // For example, a layout lacking tv_tip_network gives a message with that id's full resource
    // name, which ends in id/tv_tip_network.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
