/*
 * Binds the views of the dialog_file_converter_err_bottom layout to typed fields: a
 * ConstraintLayout root with a close icon, a divider view, a tips container, a confirm button, an
 * error-tips text and a title. Either inflate overload inflates the layout and passes the root to
 * bind. bind checks six required children in a fixed nested order. It builds the binding only when
 * all six are present and otherwise throws with the name of the first id not found.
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

public final class DialogFileConverterErrBottomBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final ImageView ivClose;

   /**
    * This field is typed only as View, so any kind of view with the line id is accepted.
    */
   @NonNull
   public final View line;

   @NonNull
   public final LinearLayout llTips;

   @NonNull
   public final TextView tvConfirm;

   @NonNull
   public final TextView tvConverterErrTips;

   /**
    * The lookup result is cast to HarmonyBoldTextView, so a view of another class under tv_title
    * throws ClassCastException instead of reaching the missing-view error.
    */
   @NonNull
   public final HarmonyBoldTextView tvTitle;

   /**
    * The constructor is private, so instances come only from bind, after every field has passed
    * its null check.
    */
   private DialogFileConverterErrBottomBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull ImageView ivClose,
                                               @NonNull View line,
                                               @NonNull LinearLayout llTips,
                                               @NonNull TextView tvConfirm,
                                               @NonNull TextView tvConverterErrTips,
                                               @NonNull HarmonyBoldTextView tvTitle) {
      this.rootView = rootView;
      this.ivClose = ivClose;
      this.line = line;
      this.llTips = llTips;
      this.tvConfirm = tvConfirm;
      this.tvConverterErrTips = tvConverterErrTips;
      this.tvTitle = tvTitle;
   }

   /**
    * getRoot
    *
    * @return ConstraintLayout
    */
   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }


   @NonNull
   public static DialogFileConverterErrBottomBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and nothing attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogFileConverterErrBottomBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
      // Attachment is done by hand after inflating with false, so a true flag needs a non-null
      // parent or addView throws.
      View root = inflater.inflate(R.layout.dialog_file_converter_err_bottom, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static DialogFileConverterErrBottomBinding bind(@NonNull View rootView) {
      // Each nested level sets id before its lookup. When any check fails, control falls through
      // all the closing braces to the throw, and id then names the failed lookup.
      int id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose != null) {
         id = R.id.line;
         View line = ViewBindings.findChildViewById(rootView, id);
         if (line != null) {
            id = R.id.ll_tips;
            LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
            if (llTips != null) {
               id = R.id.tv_confirm;
               TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
               if (tvConfirm != null) {
                  id = R.id.tv_converter_err_tips;
                  TextView tvConverterErrTips = ViewBindings.findChildViewById(rootView, id);
                  if (tvConverterErrTips != null) {
                     id = R.id.tv_title;
                     HarmonyBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                     if (tvTitle != null) {
                        // The root must be a ConstraintLayout or this cast throws.
                        return new DialogFileConverterErrBottomBinding((ConstraintLayout) rootView, ivClose, line, llTips, tvConfirm, tvConverterErrTips, tvTitle);
                     }
                  }
               }
            }
         }
      }

      // The failed id is turned into its resource name for the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
