package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;

/**
 * Holds every view of dialog_file_converter_err_bottom. bind returns only when all six child views
 * are found.
 */
public final class DialogFileConverterErrBottomBinding implements wfa {
   @ug6
   public final ConstraintLayout rootView;

   @ug6
   public final ImageView ivClose;

   @ug6
   public final View line;

   @ug6
   public final LinearLayout llTips;

   @ug6
   public final TextView tvConfirm;

   @ug6
   public final TextView tvConverterErrTips;

   @ug6
   public final HarmonyBoldTextView tvTitle;

   private DialogFileConverterErrBottomBinding(@ug6 ConstraintLayout rootView,
                                               @ug6 ImageView ivClose,
                                               @ug6 View line,
                                               @ug6 LinearLayout llTips,
                                               @ug6 TextView tvConfirm,
                                               @ug6 TextView tvConverterErrTips,
                                               @ug6 HarmonyBoldTextView tvTitle) {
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
   @ug6
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }


   @ug6
   public static DialogFileConverterErrBottomBinding inflate(@ug6 LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @ug6
   public static DialogFileConverterErrBottomBinding inflate(@ug6 LayoutInflater inflater,
                                                             @wj6 ViewGroup parent,
                                                             boolean attachToParent) {
      // The view is inflated without attaching and is added by hand only when asked, so the parent
      // still supplies layout params. parent must be non-null when attachToParent is true.
      View root = inflater.inflate(R.layout.dialog_file_converter_err_bottom, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @ug6
   public static DialogFileConverterErrBottomBinding bind(@ug6 View rootView) {
      // Lookups run in a fixed order, and id is updated before each one, so the failure below
      // names the first view that was null.
      int id = R.id.iv_close;
      ImageView ivClose = yfa.findChildViewById(rootView, id);
      if (ivClose != null) {
         id = R.id.line;
         View line = yfa.findChildViewById(rootView, id);
         if (line != null) {
            id = R.id.ll_tips;
            LinearLayout llTips = yfa.findChildViewById(rootView, id);
            if (llTips != null) {
               id = R.id.tv_confirm;
               TextView tvConfirm = yfa.findChildViewById(rootView, id);
               if (tvConfirm != null) {
                  id = R.id.tv_converter_err_tips;
                  TextView tvConverterErrTips = yfa.findChildViewById(rootView, id);
                  if (tvConverterErrTips != null) {
                     id = R.id.tv_title;
                     // tv_title must be a HarmonyBoldTextView in the layout, or this assignment
                     // fails with a cast error.
                     HarmonyBoldTextView tvTitle = yfa.findChildViewById(rootView, id);
                     if (tvTitle != null) {
                        // The layout root must be a ConstraintLayout for this cast.
                        return new DialogFileConverterErrBottomBinding((ConstraintLayout) rootView, ivClose, line, llTips, tvConfirm, tvConverterErrTips, tvTitle);
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
