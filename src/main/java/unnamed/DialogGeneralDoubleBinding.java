/*
 * Holds typed references to the views of the dialog_general_double layout, whose root is a
 * CardView: nested LinearLayouts for the main, container, edit and bottom areas, a tip text,
 * horizontal and vertical divider views, left and right texts, and a title. inflate creates the
 * tree and delegates to bind, which looks up all ten children by id and builds the holder only
 * when every one is present. Otherwise it throws a NullPointerException naming the first absent
 * id, so a layout change that drops or renames one of these ids surfaces when the dialog is built,
 * not later.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.aldazo.vadiutor.R;

public final class DialogGeneralDoubleBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout dialogInputTextContainerLayout;

  @NonNull
  public final LinearLayout dialogInputTextEditLayout;

  @NonNull
  public final View dialogInputTextHorizontalDivide;

  @NonNull
  public final LinearLayout dialogInputTextMainLayout;

  @NonNull
  public final TextView dialogInputTextTipTv;

  @NonNull
  public final View dialogInputTextVerticalDivide;

  @NonNull
  public final LinearLayout dialogTextBottomLayout;

  @NonNull
  public final TextView dialogTextLeftTv;

  @NonNull
  public final TextView dialogTextRightTv;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and only called from bind once every lookup has succeeded, so none of the fields is
   * ever null.
   */
  private DialogGeneralDoubleBinding(@NonNull CardView rootView,
      @NonNull LinearLayout dialogInputTextContainerLayout,
      @NonNull LinearLayout dialogInputTextEditLayout,
      @NonNull View dialogInputTextHorizontalDivide,
      @NonNull LinearLayout dialogInputTextMainLayout, @NonNull TextView dialogInputTextTipTv,
      @NonNull View dialogInputTextVerticalDivide,
      @NonNull LinearLayout dialogTextBottomLayout, @NonNull TextView dialogTextLeftTv,
      @NonNull TextView dialogTextRightTv, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogInputTextContainerLayout = dialogInputTextContainerLayout;
    this.dialogInputTextEditLayout = dialogInputTextEditLayout;
    this.dialogInputTextHorizontalDivide = dialogInputTextHorizontalDivide;
    this.dialogInputTextMainLayout = dialogInputTextMainLayout;
    this.dialogInputTextTipTv = dialogInputTextTipTv;
    this.dialogInputTextVerticalDivide = dialogInputTextVerticalDivide;
    this.dialogTextBottomLayout = dialogTextBottomLayout;
    this.dialogTextLeftTv = dialogTextLeftTv;
    this.dialogTextRightTv = dialogTextRightTv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeneralDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGeneralDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment so the inflater uses parent only for layout params; the optional
    // attach happens in the next step.
    View root = inflater.inflate(R.layout.dialog_general_double, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeneralDoubleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id first, so breaking out of this block leaves the failing id
    // for the error message below. The order matches the fields, so with both dividers missing,
    // for example, the horizontal divider's id is the one reported.
    missingId: {
      id = R.id.dialog_input_text_container_layout;
      LinearLayout dialogInputTextContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputTextContainerLayout == null) {
        break missingId;
      }

      id = R.id.dialog_input_text_edit_layout;
      LinearLayout dialogInputTextEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputTextEditLayout == null) {
        break missingId;
      }

      id = R.id.dialog_input_text_horizontal_divide;
      View dialogInputTextHorizontalDivide = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputTextHorizontalDivide == null) {
        break missingId;
      }

      id = R.id.dialog_input_text_main_layout;
      LinearLayout dialogInputTextMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputTextMainLayout == null) {
        break missingId;
      }

      id = R.id.dialog_input_text_tip_tv;
      TextView dialogInputTextTipTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputTextTipTv == null) {
        break missingId;
      }

      id = R.id.dialog_input_text_vertical_divide;
      View dialogInputTextVerticalDivide = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputTextVerticalDivide == null) {
        break missingId;
      }

      id = R.id.dialog_text_bottom_layout;
      LinearLayout dialogTextBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogTextBottomLayout == null) {
        break missingId;
      }

      id = R.id.dialog_text_left_tv;
      TextView dialogTextLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTextLeftTv == null) {
        break missingId;
      }

      id = R.id.dialog_text_right_tv;
      TextView dialogTextRightTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTextRightTv == null) {
        break missingId;
      }

      // The title is searched under rootView like the others, so a tv_title id placed anywhere
      // inside the card satisfies it.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CardView; a different root type throws
      // ClassCastException.
      return new DialogGeneralDoubleBinding((CardView) rootView, dialogInputTextContainerLayout,
          dialogInputTextEditLayout, dialogInputTextHorizontalDivide, dialogInputTextMainLayout,
          dialogInputTextTipTv, dialogInputTextVerticalDivide, dialogTextBottomLayout,
          dialogTextLeftTv, dialogTextRightTv, tvTitle);
    }
    // Runs only after a break; getResourceName gives the id's full package:type/name string, which
    // is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
