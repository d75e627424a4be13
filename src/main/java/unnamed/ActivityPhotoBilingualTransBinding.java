/*
 * Holds typed references to the views of the activity_photo_bilingual_trans layout, whose root is
 * a ConstraintLayout. A caller either inflates the layout through one of the inflate methods or
 * hands an already inflated root to bind. Both paths end in bind, which looks up each required
 * child by ID and builds the object only if every one is found. Each view is stored in a final
 * field and exposed directly, and getRoot returns the bound root.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.fragment.transphoto.widget.TouchImageView;

/**
 * The type Activity photo bilingual trans binding.
 */
public final class ActivityPhotoBilingualTransBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; bind also passes this same object as clHome, so
   * the two fields refer to one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clDown;

  @NonNull
  public final ConstraintLayout clHome;

  @NonNull
  public final ConstraintLayout clLine;

  @NonNull
  public final ConstraintLayout clUp;

  @NonNull
  public final FrameLayout flExchange;

  @NonNull
  public final FrameLayout frBack;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivBilingualTrans;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivExchange;

  @NonNull
  public final ImageView ivExchangeUp;

  /**
   * Declared as TouchImageView rather than ImageView, so callers can use its own methods without a
   * cast; bind throws ClassCastException if the view under iv_photo is of another type.
   */
  @NonNull
  public final TouchImageView ivPhoto;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final ImageView ivScanAnim;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final ImageView ivUp;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final RecyclerView rvLeftLanguage;

  @NonNull
  public final TextView tvChooselang;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvTo;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument;
   * callers can read any field without a null check.
   */
  private ActivityPhotoBilingualTransBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ConstraintLayout clBottom,
                                             @NonNull ConstraintLayout clDown,
                                             @NonNull ConstraintLayout clHome,
                                             @NonNull ConstraintLayout clLine,
                                             @NonNull ConstraintLayout clUp,
                                             @NonNull FrameLayout flExchange,
                                             @NonNull FrameLayout frBack,
                                             @NonNull ImageView ivAlbum,
                                             @NonNull ImageView ivBilingualTrans,
                                             @NonNull ImageView ivCancel,
                                             @NonNull ImageView ivConfirm,
                                             @NonNull ImageView ivDown,
                                             @NonNull ImageView ivExchange,
                                             @NonNull ImageView ivExchangeUp,
                                             @NonNull TouchImageView ivPhoto,
                                             @NonNull ImageView ivReset,
                                             @NonNull ImageView ivScanAnim,
                                             @NonNull ImageView ivTakePhoto,
                                             @NonNull ImageView ivUp,
                                             @NonNull View line,
                                             @NonNull RecyclerView rvLanguage,
                                             @NonNull RecyclerView rvLeftLanguage,
                                             @NonNull TextView tvChooselang,
                                             @NonNull TextView tvFrom,
                                             @NonNull TextView tvTo) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clDown = clDown;
    this.clHome = clHome;
    this.clLine = clLine;
    this.clUp = clUp;
    this.flExchange = flExchange;
    this.frBack = frBack;
    this.ivAlbum = ivAlbum;
    this.ivBilingualTrans = ivBilingualTrans;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.ivDown = ivDown;
    this.ivExchange = ivExchange;
    this.ivExchangeUp = ivExchangeUp;
    this.ivPhoto = ivPhoto;
    this.ivReset = ivReset;
    this.ivScanAnim = ivScanAnim;
    this.ivTakePhoto = ivTakePhoto;
    this.ivUp = ivUp;
    this.line = line;
    this.rvLanguage = rvLanguage;
    this.rvLeftLanguage = rvLeftLanguage;
    this.tvChooselang = tvChooselang;
    this.tvFrom = tvFrom;
    this.tvTo = tvTo;
  }

  /**
   * Returns the stored root object itself, the same one held in clHome.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate activity photo bilingual trans binding.
   *
   * @param inflater the inflater
   * @return the activity photo bilingual trans binding
   */
  @NonNull
  public static ActivityPhotoBilingualTransBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout params from
    // a container; the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate activity photo bilingual trans binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the activity photo bilingual trans binding
   */
  @NonNull
  public static ActivityPhotoBilingualTransBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root rather
    // than the parent, which is what bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_photo_bilingual_trans, parent, false);
    // parent is used only here, so it may be null when attachToParent is false; passing true
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind activity photo bilingual trans binding.
   *
   * @param rootView the root view
   * @return the activity photo bilingual trans binding
   */
  @NonNull
  public static ActivityPhotoBilingualTransBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Labeled block: any failed lookup breaks out past the return to the error code below, which
    // is the only way to leave the block without returning.
    missingId: {
      id = R.id.cl_bottom;
      // Each lookup searches under rootView for the ID and yields null if it is absent. The checks
      // run in this fixed order, so if both cl_bottom and tv_to are missing, only cl_bottom is
      // reported.
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_down;
      ConstraintLayout clDown = ViewBindings.findChildViewById(rootView, id);
      if (clDown == null) {
        break missingId;
      }

      // The root view itself serves as clHome.
      ConstraintLayout clHome = (ConstraintLayout) rootView;

      id = R.id.cl_line;
      ConstraintLayout clLine = ViewBindings.findChildViewById(rootView, id);
      if (clLine == null) {
        break missingId;
      }

      id = R.id.cl_up;
      ConstraintLayout clUp = ViewBindings.findChildViewById(rootView, id);
      if (clUp == null) {
        break missingId;
      }

      id = R.id.fl_exchange;
      FrameLayout flExchange = ViewBindings.findChildViewById(rootView, id);
      if (flExchange == null) {
        break missingId;
      }

      id = R.id.fr_back;
      FrameLayout frBack = ViewBindings.findChildViewById(rootView, id);
      if (frBack == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_bilingual_trans;
      ImageView ivBilingualTrans = ViewBindings.findChildViewById(rootView, id);
      if (ivBilingualTrans == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_exchange;
      ImageView ivExchange = ViewBindings.findChildViewById(rootView, id);
      if (ivExchange == null) {
        break missingId;
      }

      id = R.id.iv_exchange_up;
      ImageView ivExchangeUp = ViewBindings.findChildViewById(rootView, id);
      if (ivExchangeUp == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      TouchImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_reset;
      ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.iv_scan_anim;
      ImageView ivScanAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivScanAnim == null) {
        break missingId;
      }

      id = R.id.iv_takePhoto;
      ImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      // Looked up as a plain View, so a view of any type under this ID passes the check.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rv_language;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.rv_left_language;
      RecyclerView rvLeftLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLeftLanguage == null) {
        break missingId;
      }

      id = R.id.tv_chooselang;
      TextView tvChooselang = ViewBindings.findChildViewById(rootView, id);
      if (tvChooselang == null) {
        break missingId;
      }

      id = R.id.tv_from;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_to;
      TextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout again for the root field; clHome already holds the
      // same object, so a root of another type would have thrown ClassCastException at that
      // earlier cast.
      return new ActivityPhotoBilingualTransBinding((ConstraintLayout) rootView, clBottom, clDown,
          clHome, clLine, clUp, flExchange, frBack, ivAlbum, ivBilingualTrans, ivCancel, ivConfirm,
          ivDown, ivExchange, ivExchangeUp, ivPhoto, ivReset, ivScanAnim, ivTakePhoto, ivUp, line,
          rvLanguage, rvLeftLanguage, tvChooselang, tvFrom, tvTo);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing cl_up
    // gives a message ending in id/cl_up.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, since every field is declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
