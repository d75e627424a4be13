/*
 * Holds typed references to the dialog_transcript_bottom2 layout under a ConstraintLayout root: a
 * close icon, a title text, a divider line, and two included sub-layouts that are wrapped in their
 * own binding objects. bind finds each child by id in turn, wrapping the two includes as soon as
 * they are found. It builds the holder only when every view is present, and otherwise throws
 * naming the first missing id.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;

public final class DialogTranscriptBottom2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * The field stores the binding for the included layout, not the include's View; that view is
   * reached through the nested binding's root.
   */
  @NonNull
  public final LayoutDefaultBinding layoutDefault;

  @NonNull
  public final LayoutLanguageBinding layoutLanguage;

  @NonNull
  public final View line;

  @NonNull
  public final HarmonyBoldTextView tvTitle;

  private DialogTranscriptBottom2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull LayoutDefaultBinding layoutDefault,
      @NonNull LayoutLanguageBinding layoutLanguage, @NonNull View line,
      @NonNull HarmonyBoldTextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutDefault = layoutDefault;
    this.layoutLanguage = layoutLanguage;
    this.line = line;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranscriptBottom2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranscriptBottom2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_transcript_bottom2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranscriptBottom2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_default;
      View layoutDefault = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefault == null) {
        break missingId;
      }
      // The nested binding is built right after its include view is found, before layout_language,
      // line and tv_title are looked up.
      LayoutDefaultBinding binding_layoutDefault = LayoutDefaultBinding.bind(layoutDefault);

      id = R.id.layout_language;
      View layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }
      LayoutLanguageBinding binding_layoutLanguage = LayoutLanguageBinding.bind(layoutLanguage);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_title;
      HarmonyBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new DialogTranscriptBottom2Binding((ConstraintLayout) rootView, ivClose,
          binding_layoutDefault, binding_layoutLanguage, line, tvTitle);
    }
    // id still holds the id of the failed lookup, so the message names exactly that view in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
