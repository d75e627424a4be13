/*
 * Binds the fragment_trans_focus layout to seventeen typed child-view fields plus its
 * RelativeLayout root. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks up each child by resource ID in a fixed order and calls the private constructor only when
 * every lookup succeeds. The first absent view stops the search and is reported by resource name
 * in a NullPointerException.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.TransItemView;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;

public final class FragmentTransFocusBinding implements ViewBinding {
   /**
    * Root of the inflated tree. bind casts its argument to RelativeLayout, so the layout's top
    * element must be one.
    */
   @NonNull
   public final RelativeLayout rootView;
   /**
    * Found under R.id.TransItemView_all_app_btn. It is the first lookup in bind, so its absence is
    * reported before any other.
    */
   @NonNull
   public final TransItemView TransItemViewAllAppBtn;
   @NonNull
   public final TextView btnFromTrans;
   @NonNull
   public final TextView btnToTrans;
   /**
    * Kept as a plain View: bind applies no cast to it, so any view type under that ID is accepted.
    */
   @NonNull
   public final View editInputContentLineView;
   @NonNull
   public final EditText editInputContentSource;
   @NonNull
   public final ScrollView editInputContentSourceView;
   /**
    * Typed as TextView, unlike the EditText source field; the cast in bind accepts any TextView
    * subclass.
    */
   @NonNull
   public final TextView editInputContentTarget;
   @NonNull
   public final ScrollView editInputContentTargetView;
   @NonNull
   public final ImageView imgExchange;
   @NonNull
   public final ImageView ivAudio;
   @NonNull
   public final ImageView ivDelete;
   @NonNull
   public final LinearLayout llLayout1;
   @NonNull
   public final LinearLayout llTip;
   @NonNull
   public final RelativeLayout rlMoreSetting;
   /**
    * Holds a LinearLayout despite its name: bind casts the view under R.id.scroll_view to
    * LinearLayout, so any other type there throws ClassCastException.
    */
   @NonNull
   public final LinearLayout scrollView;
   @NonNull
   public final ToolBar titleBar;
   @NonNull
   public final TextView tvTransBtn;

   @NonNull
   public static FragmentTransFocusBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the root gets no layout params from a container and is never attached.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static FragmentTransFocusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent is always false here so inflation can still use parent to create layout
      // params without attaching; attaching happens below when requested.
      View root = inflater.inflate(R.layout.fragment_trans_focus, parent, false);
      if (attachToParent) {
         // When attachToParent is true, parent must be non-null, or this call throws
         // NullPointerException.
         parent.addView(root);
      }

      // bind runs after any attach, so a missing child still throws even though the root has
      // already been added to parent.
      return bind(root);
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   /**
    * Private, so instances come only from bind, which ensures every argument is non-null.
    */
   private FragmentTransFocusBinding(@NonNull RelativeLayout rootView, @NonNull TransItemView TransItemViewAllAppBtn, @NonNull TextView btnFromTrans, @NonNull TextView btnToTrans, @NonNull View editInputContentLineView, @NonNull EditText editInputContentSource, @NonNull ScrollView editInputContentSourceView, @NonNull TextView editInputContentTarget, @NonNull ScrollView editInputContentTargetView, @NonNull ImageView imgExchange, @NonNull ImageView ivAudio, @NonNull ImageView ivDelete, @NonNull LinearLayout llLayout1, @NonNull LinearLayout llTip, @NonNull RelativeLayout rlMoreSetting, @NonNull LinearLayout scrollView, @NonNull ToolBar titleBar, @NonNull TextView tvTransBtn) {
      this.rootView = rootView;
      this.TransItemViewAllAppBtn = TransItemViewAllAppBtn;
      this.btnFromTrans = btnFromTrans;
      this.btnToTrans = btnToTrans;
      this.editInputContentLineView = editInputContentLineView;
      this.editInputContentSource = editInputContentSource;
      this.editInputContentSourceView = editInputContentSourceView;
      this.editInputContentTarget = editInputContentTarget;
      this.editInputContentTargetView = editInputContentTargetView;
      this.imgExchange = imgExchange;
      this.ivAudio = ivAudio;
      this.ivDelete = ivDelete;
      this.llLayout1 = llLayout1;
      this.llTip = llTip;
      this.rlMoreSetting = rlMoreSetting;
      this.scrollView = scrollView;
      this.titleBar = titleBar;
      this.tvTransBtn = tvTransBtn;
   }

   @NonNull
   public static FragmentTransFocusBinding bind(@NonNull View rootView) {
      // Each ID is stored in id before its lookup, so whichever check fails, id names that view
      // when control falls through to the error path.
      int id = R.id.TransItemView_all_app_btn;
      TransItemView TransItemViewAllAppBtn = (TransItemView)ViewBindings.findChildViewById(rootView, id);
      // The checks nest in field order. A null at any level skips every later lookup and drops
      // straight to the code after the nested block.
      if (TransItemViewAllAppBtn != null) {
         id = R.id.btn_from_trans;
         TextView btnFromTrans = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (btnFromTrans != null) {
            id = R.id.btn_to_trans;
            TextView btnToTrans = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (btnToTrans != null) {
               id = R.id.edit_input_content_line_view;
               // No cast here, matching the plain View field type.
               View editInputContentLineView = ViewBindings.findChildViewById(rootView, id);
               if (editInputContentLineView != null) {
                  id = R.id.edit_input_content_source;
                  EditText editInputContentSource = (EditText)ViewBindings.findChildViewById(rootView, id);
                  if (editInputContentSource != null) {
                     id = R.id.edit_input_content_source_view;
                     ScrollView editInputContentSourceView = (ScrollView)ViewBindings.findChildViewById(rootView, id);
                     if (editInputContentSourceView != null) {
                        id = R.id.edit_input_content_target;
                        TextView editInputContentTarget = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (editInputContentTarget != null) {
                           id = R.id.edit_input_content_target_view;
                           ScrollView editInputContentTargetView = (ScrollView)ViewBindings.findChildViewById(rootView, id);
                           if (editInputContentTargetView != null) {
                              id = R.id.img_exchange;
                              ImageView imgExchange = (ImageView)ViewBindings.findChildViewById(rootView, id);
                              if (imgExchange != null) {
                                 id = R.id.iv_audio;
                                 ImageView ivAudio = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                 if (ivAudio != null) {
                                    id = R.id.iv_delete;
                                    ImageView ivDelete = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                    if (ivDelete != null) {
                                       id = R.id.ll_layout1;
                                       LinearLayout llLayout1 = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                       if (llLayout1 != null) {
                                          id = R.id.ll_tip;
                                          LinearLayout llTip = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                          if (llTip != null) {
                                             id = R.id.rl_more_setting;
                                             RelativeLayout rlMoreSetting = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                                             if (rlMoreSetting != null) {
                                                id = R.id.scroll_view;
                                                // Cast to LinearLayout; if the view under this ID
                                                // has another type, this throws ClassCastException
                                                // rather than the missing-view error.
                                                LinearLayout scrollView = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                if (scrollView != null) {
                                                   id = R.id.title_bar;
                                                   ToolBar titleBar = (ToolBar)ViewBindings.findChildViewById(rootView, id);
                                                   if (titleBar != null) {
                                                      id = R.id.tv_trans_btn;
                                                      TextView tvTransBtn = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                      if (tvTransBtn != null) {
                                                         // Reached only when all seventeen lookups returned
                                                         // non-null. The root itself is cast, so a root that
                                                         // is not a RelativeLayout throws ClassCastException
                                                         // here.
                                                         return new FragmentTransFocusBinding((RelativeLayout)rootView, TransItemViewAllAppBtn, btnFromTrans, btnToTrans, editInputContentLineView, editInputContentSource, editInputContentSourceView, editInputContentTarget, editInputContentTargetView, imgExchange, ivAudio, ivDelete, llLayout1, llTip, rlMoreSetting, scrollView, titleBar, tvTransBtn);
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // id holds the first view that could not be found
      String missingId = rootView.getResources().getResourceName(id);
      // Example: if btn_from_trans and ll_tip are both absent, the search stops at btn_from_trans,
      // so only that name appears in the message.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
