package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

/**
 * Typed references to the views of activity_bilingual_trans. Instances come only from bind(), so
 * every field has been checked to be non-null.
 */
public final class BilingualTransBinding implements ViewBinding {
  @NonNull3
  public final RelativeLayout root;

  @NonNull3
  public final ImageView frBack;

  @NonNull3
  public final ImageView ivCopyOriginal;

  @NonNull3
  public final ImageView ivCopyTranslate;

  @NonNull3
  public final RelativeLayout rlTitle;

  @NonNull3
  public final TextView tvOriginal;

  @NonNull3
  public final TextView tvTranslate;

  private BilingualTransBinding(@NonNull3 RelativeLayout rootView, @NonNull3 ImageView frBack,
      @NonNull3 ImageView ivCopyOriginal, @NonNull3 ImageView ivCopyTranslate,
      @NonNull3 RelativeLayout rlTitle, @NonNull3 TextView tvOriginal,
      @NonNull3 TextView tvTranslate) {
    this.root = rootView;
    this.frBack = frBack;
    this.ivCopyOriginal = ivCopyOriginal;
    this.ivCopyTranslate = ivCopyTranslate;
    this.rlTitle = rlTitle;
    this.tvOriginal = tvOriginal;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull3
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull3
  public static BilingualTransBinding inflate(@NonNull3 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull3
  public static BilingualTransBinding inflate(@NonNull3 LayoutInflater inflater,
      @Nullable3 ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, not the parent. The
    // parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_bilingual_trans, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull3
  public static BilingualTransBinding bind(@NonNull3 View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view.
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

      // Assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new BilingualTransBinding((RelativeLayout) rootView, frBack, ivCopyOriginal,
          ivCopyTranslate, rlTitle, tvOriginal, tvTranslate);
    }
    // The resource name makes the failure message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
