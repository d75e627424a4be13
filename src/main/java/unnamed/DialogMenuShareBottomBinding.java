/*
 * Holds typed references to the views of the dialog_menu_share_bottom layout: a close icon, copy,
 * export and share row groups, a line, seven text options and a title. inflate creates the layout
 * and passes it to bind. bind fetches all thirteen children by id in a fixed order, stops at the
 * first one not found and throws with its resource name; otherwise it returns a holder with every
 * field set. The root must be a ConstraintLayout and each child must match its field's type, since
 * bind casts to these types.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;

public final class DialogMenuShareBottomBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutCopy;

  @NonNull
  public final LinearLayout layoutExport;

  @NonNull
  public final LinearLayout layoutShare;

  /**
   * Held as a plain View, so any view class with this id passes the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvCopySummary;

  @NonNull
  public final TextView tvCopyTranscript;

  @NonNull
  public final TextView tvExportAudio;

  @NonNull
  public final TextView tvExportMindmap;

  @NonNull
  public final TextView tvExportSummary;

  @NonNull
  public final TextView tvExportTranscript;

  @NonNull
  public final TextView tvShareRecord;

  /**
   * Typed as the custom bold text view, so the layout's tv_title element must be that class or a
   * subclass; a plain TextView there makes bind throw ClassCastException at the lookup.
   */
  @NonNull
  public final HarmonyBoldTextView tvTitle;

  /**
   * Private, so every instance comes from bind after all thirteen lookups have succeeded.
   */
  private DialogMenuShareBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout layoutCopy,
      @NonNull LinearLayout layoutExport, @NonNull LinearLayout layoutShare,
      @NonNull View line, @NonNull TextView tvCopySummary, @NonNull TextView tvCopyTranscript,
      @NonNull TextView tvExportAudio, @NonNull TextView tvExportMindmap,
      @NonNull TextView tvExportSummary, @NonNull TextView tvExportTranscript,
      @NonNull TextView tvShareRecord, @NonNull HarmonyBoldTextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutCopy = layoutCopy;
    this.layoutExport = layoutExport;
    this.layoutShare = layoutShare;
    this.line = line;
    this.tvCopySummary = tvCopySummary;
    this.tvCopyTranscript = tvCopyTranscript;
    this.tvExportAudio = tvExportAudio;
    this.tvExportMindmap = tvExportMindmap;
    this.tvExportSummary = tvExportSummary;
    this.tvExportTranscript = tvExportTranscript;
    this.tvShareRecord = tvShareRecord;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuShareBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and no parent can supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuShareBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root separately, so parent only supplies
    // layout params here; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_menu_share_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuShareBottomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    // Labelled block: each failed lookup breaks out while id still holds the id just tried, so the
    // code after the block knows which view was missing.
    missingId: {
      id = R.id.iv_close;
      // The generic result is cast to the declared local type, so a view with the right id but the
      // wrong class throws ClassCastException instead of being reported as missing.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_copy;
      LinearLayout layoutCopy = ViewBindings.findChildViewById(rootView, id);
      if (layoutCopy == null) {
        break missingId;
      }

      id = R.id.layout_export;
      LinearLayout layoutExport = ViewBindings.findChildViewById(rootView, id);
      if (layoutExport == null) {
        break missingId;
      }

      id = R.id.layout_share;
      LinearLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_copy_summary;
      TextView tvCopySummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCopySummary == null) {
        break missingId;
      }

      id = R.id.tv_copy_transcript;
      TextView tvCopyTranscript = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyTranscript == null) {
        break missingId;
      }

      id = R.id.tv_export_audio;
      TextView tvExportAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvExportAudio == null) {
        break missingId;
      }

      id = R.id.tv_export_mindmap;
      TextView tvExportMindmap = ViewBindings.findChildViewById(rootView, id);
      if (tvExportMindmap == null) {
        break missingId;
      }

      id = R.id.tv_export_summary;
      TextView tvExportSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvExportSummary == null) {
        break missingId;
      }

      id = R.id.tv_export_transcript;
      TextView tvExportTranscript = ViewBindings.findChildViewById(rootView, id);
      if (tvExportTranscript == null) {
        break missingId;
      }

      id = R.id.tv_share_record;
      TextView tvShareRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvShareRecord == null) {
        break missingId;
      }

      // tv_title is checked last, so a layout missing it and any earlier view reports the earlier
      // one.
      id = R.id.tv_title;
      HarmonyBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new DialogMenuShareBottomBinding((ConstraintLayout) rootView, ivClose, layoutCopy,
          layoutExport, layoutShare, line, tvCopySummary, tvCopyTranscript, tvExportAudio,
          tvExportMindmap, tvExportSummary, tvExportTranscript, tvShareRecord, tvTitle);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message;
    // it throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
