/*
 * Connects the activity_bilingual_trans layout to typed references for its RelativeLayout root and
 * six of its descendant views. Both inflate overloads build the view tree without attaching it,
 * add it to the given parent only when asked, and then hand it to bind. bind looks up each child
 * by id in a fixed order. It either builds the binding or throws a NullPointerException naming the
 * first id it could not find.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class BilingualTransBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView frBack;

  @NonNull
  public final ImageView ivCopyOriginal;

  @NonNull
  public final ImageView ivCopyTranslate;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTranslate;

  private BilingualTransBinding(@NonNull RelativeLayout rootView, @NonNull ImageView frBack,
      @NonNull ImageView ivCopyOriginal, @NonNull ImageView ivCopyTranslate,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvOriginal,
      @NonNull TextView tvTranslate) {
    this.root = rootView;
    this.frBack = frBack;
    this.ivCopyOriginal = ivCopyOriginal;
    this.ivCopyTranslate = ivCopyTranslate;
    this.rlTitle = rlTitle;
    this.tvOriginal = tvOriginal;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static BilingualTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BilingualTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take layout parameters from it
    // without adding the view. Attaching happens separately below, and attachToParent set to true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_bilingual_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BilingualTransBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup stores its id before searching, so when a break leaves the block, id still holds
    // the id of the view that was missing.
    missingId: {
      id = R.id.fr_back;
      ImageView frBack = ViewBindings.findChildViewById(rootView, id);
      if (frBack == null) {
        break missingId;
      }

      id = R.id.iv_copy_original;
      ImageView ivCopyOriginal = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyOriginal == null) {
        break missingId;
      }

      id = R.id.iv_copy_translate;
      ImageView ivCopyTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyTranslate == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_original;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires the layout's root to be a
      // RelativeLayout.
      return new BilingualTransBinding((RelativeLayout) rootView, frBack, ivCopyOriginal,
          ivCopyTranslate, rlTitle, tvOriginal, tvTranslate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
