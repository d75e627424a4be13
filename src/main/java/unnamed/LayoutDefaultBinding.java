/*
 * Binds the layout_default tree into nine typed fields: plain views, two ConstraintLayout Group
 * helpers, a RecyclerView and three text views. inflate creates the tree and passes it to bind,
 * which resolves each id in a fixed order and returns a binding only when all nine exist,
 * otherwise throwing a NullPointerException naming the first missing id. Nothing is computed; the
 * class only caches references, so the views' state lives in the tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/**
 * Binds layout_default. The default page of the transcription sheet: languages, templates and the start button.
 */
public final class LayoutDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available without a cast, whatever element the
   * layout uses here.
   */
  @NonNull
  public final View cvTranscript;

  /**
   * A Group has no children of its own; changing its visibility applies to the views it references
   * in the layout.
   */
  @NonNull
  public final Group groupAudioLanguage;

  @NonNull
  public final Group groupTranscriptLanguage;

  @NonNull
  public final RecyclerView rvTransType;

  @NonNull
  public final TextView tvAudioLanguage;

  @NonNull
  public final TextView tvFindAll;

  @NonNull
  public final TextView tvTranscriptionLanguage;

  @NonNull
  public final View view1Bg;

  @NonNull
  public final View view2Bg;

  private LayoutDefaultBinding(@NonNull ConstraintLayout rootView, @NonNull View cvTranscript, @NonNull Group groupAudioLanguage, @NonNull Group groupTranscriptLanguage, @NonNull RecyclerView rvTransType, @NonNull TextView tvAudioLanguage, @NonNull TextView tvFindAll, @NonNull TextView tvTranscriptionLanguage, @NonNull View view1Bg, @NonNull View view2Bg) {
    this.rootView = rootView;
    this.cvTranscript = cvTranscript;
    this.groupAudioLanguage = groupAudioLanguage;
    this.groupTranscriptLanguage = groupTranscriptLanguage;
    this.rvTransType = rvTransType;
    this.tvAudioLanguage = tvAudioLanguage;
    this.tvFindAll = tvFindAll;
    this.tvTranscriptionLanguage = tvTranscriptionLanguage;
    this.view1Bg = view1Bg;
    this.view2Bg = view2Bg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attach false keeps the return value at this layout's
    // ConstraintLayout root for bind.
    View root = inflater.inflate(R.layout.layout_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDefaultBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search so a break always carries the id that failed; with
    // cv_transcript and both groups found but rv_trans_type missing, id equals R.id.rv_trans_type
    // and the five later ids are never searched.
    missingId: {
      id = R.id.cv_transcript;
      View cvTranscript = ViewBindings.findChildViewById(rootView, id);
      if (cvTranscript == null) {
        break missingId;
      }

      id = R.id.group_audio_language;
      Group groupAudioLanguage = ViewBindings.findChildViewById(rootView, id);
      if (groupAudioLanguage == null) {
        break missingId;
      }

      id = R.id.group_transcript_language;
      Group groupTranscriptLanguage = ViewBindings.findChildViewById(rootView, id);
      if (groupTranscriptLanguage == null) {
        break missingId;
      }

      id = R.id.rv_trans_type;
      RecyclerView rvTransType = ViewBindings.findChildViewById(rootView, id);
      if (rvTransType == null) {
        break missingId;
      }

      id = R.id.tv_audio_language;
      TextView tvAudioLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioLanguage == null) {
        break missingId;
      }

      id = R.id.tv_find_all;
      TextView tvFindAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFindAll == null) {
        break missingId;
      }

      id = R.id.tv_transcription_language;
      TextView tvTranscriptionLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscriptionLanguage == null) {
        break missingId;
      }

      // view1_bg and view2_bg, like cv_transcript, are found as any View, so these lookups fail
      // only when the id is absent, never on the element's type.
      id = R.id.view1_bg;
      View view1Bg = ViewBindings.findChildViewById(rootView, id);
      if (view1Bg == null) {
        break missingId;
      }

      id = R.id.view2_bg;
      View view2Bg = ViewBindings.findChildViewById(rootView, id);
      if (view2Bg == null) {
        break missingId;
      }

      return new LayoutDefaultBinding((ConstraintLayout) rootView, cvTranscript, groupAudioLanguage, groupTranscriptLanguage, rvTransType, tvAudioLanguage, tvFindAll, tvTranscriptionLanguage, view1Bg, view2Bg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked NullPointerException, so a layout missing any of the nine ids fails at
    // inflate or bind time rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
