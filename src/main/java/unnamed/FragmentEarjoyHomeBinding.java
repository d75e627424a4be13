/*
 * Binds the fragment_earjoy_home layout. The inflate overloads build the view tree and pass its
 * root to bind, which finds the one required FrameLayout child and wraps it with the root. If the
 * child is absent, bind throws a NullPointerException that names the resource.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aldazo.vadiutor.R;

public final class FragmentEarjoyHomeBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootView;
   @NonNull
   public final FrameLayout flFragmentContent;

   @NonNull
   public static FragmentEarjoyHomeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static FragmentEarjoyHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The layout is inflated with attachToParent false so that parent can still supply layout
      // params; attaching is done by hand below.
      View root = inflater.inflate(R.layout.fragment_earjoy_home, parent, false);
      if (attachToParent) {
         // When attachToParent is true, parent must be non-null, or this call throws
         // NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   private FragmentEarjoyHomeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flFragmentContent) {
      this.rootView = rootView;
      this.flFragmentContent = flFragmentContent;
   }

   @NonNull
   public static FragmentEarjoyHomeBinding bind(@NonNull View rootView) {
      int id = R.id.fl_fragment_content;
      FrameLayout flFragmentContent = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContent == null) {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         // The root is cast, so a layout whose top element is not a RelativeLayout throws
         // ClassCastException here.
         return new FragmentEarjoyHomeBinding((RelativeLayout)rootView, flFragmentContent);
      }
   }
}
