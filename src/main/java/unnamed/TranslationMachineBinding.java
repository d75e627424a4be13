/*
 * Holds typed references to the views of the activity_translation_machine layout, whose root is a
 * RelativeLayout. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up each required child by ID and builds the immutable binding through the private
 * constructor. If any child is absent, bind stops there and throws a NullPointerException naming
 * that resource, so an instance never has a null field. getRoot returns the view that bind was
 * given, typed as RelativeLayout.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.BottomEditView;

public final class TranslationMachineBinding implements ViewBinding {
  /**
   * Each public field below is final and set once in the constructor from a view already found by
   * bind, so callers read them directly with no further lookups.
   */
  @NonNull
  public final BottomEditView bottomEditView;

  @NonNull
  public final TextView btnFromTrans;

  @NonNull
  public final TextView btnToTrans;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView imgExchange;

  @NonNull
  public final ImageView imgTransView;

  @NonNull
  public final ImageView imgVoice;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBroadcast;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final ImageView ivWare;

  @NonNull
  public final FrameLayout layoutSource;

  @NonNull
  public final FrameLayout layoutTranslated;

  @NonNull
  public final ImageView receiveImgVoiceBtn;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlOperator;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvSource;

  @NonNull
  public final RecyclerView rvTranslated;

  @NonNull
  public final TextView tvSay;

  /**
   * The layout root itself, returned by getRoot; it is not looked up by ID but cast from the view
   * passed to bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Private, so the only route to an instance is bind, which has already checked that every
   * argument is non-null.
   */
  private TranslationMachineBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomEditView bottomEditView, @NonNull TextView btnFromTrans,
      @NonNull TextView btnToTrans, @NonNull ConstraintLayout contentRoot,
      @NonNull LinearLayout emptyView, @NonNull ImageView imgExchange,
      @NonNull ImageView imgTransView, @NonNull ImageView imgVoice, @NonNull ImageView ivBack,
      @NonNull ImageView ivBroadcast, @NonNull ImageView ivMask, @NonNull ImageView ivStart,
      @NonNull ImageView ivWare, @NonNull FrameLayout layoutSource,
      @NonNull FrameLayout layoutTranslated, @NonNull ImageView receiveImgVoiceBtn,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlOperator,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvSource,
      @NonNull RecyclerView rvTranslated, @NonNull TextView tvSay) {
    this.rootView = rootView;
    this.bottomEditView = bottomEditView;
    this.btnFromTrans = btnFromTrans;
    this.btnToTrans = btnToTrans;
    this.contentRoot = contentRoot;
    this.emptyView = emptyView;
    this.imgExchange = imgExchange;
    this.imgTransView = imgTransView;
    this.imgVoice = imgVoice;
    this.ivBack = ivBack;
    this.ivBroadcast = ivBroadcast;
    this.ivMask = ivMask;
    this.ivStart = ivStart;
    this.ivWare = ivWare;
    this.layoutSource = layoutSource;
    this.layoutTranslated = layoutTranslated;
    this.receiveImgVoiceBtn = receiveImgVoiceBtn;
    this.rlBottom = rlBottom;
    this.rlOperator = rlOperator;
    this.rlTitle = rlTitle;
    this.rvSource = rvSource;
    this.rvTranslated = rvTranslated;
    this.tvSay = tvSay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root with the narrower RelativeLayout type while still meeting the ViewBinding
    // contract.
    return rootView;
  }

  @NonNull
  public static TranslationMachineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is left unattached and its XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which is what bind needs;
    // a given parent is still used to build the root's layout params. Attaching by hand afterwards
    // keeps that root. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_translation_machine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationMachineBinding bind(@NonNull View rootView) {
    // Look up every child view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup break out while id still holds the ID that was not
    // found. Reaching the end of the block means all 22 children were found.
    missingId: {
      id = R.id.bottomEditView;
      // Looks up the view with this ID under rootView. The result is assigned to the declared
      // type, so a view with this ID but a different class fails here with a ClassCastException.
      BottomEditView bottomEditView = ViewBindings.findChildViewById(rootView, id);
      if (bottomEditView == null) {
        break missingId;
      }

      id = R.id.btn_from_trans;
      TextView btnFromTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnFromTrans == null) {
        break missingId;
      }

      id = R.id.btn_to_trans;
      TextView btnToTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnToTrans == null) {
        break missingId;
      }

      id = R.id.content_root;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.img_exchange;
      ImageView imgExchange = ViewBindings.findChildViewById(rootView, id);
      if (imgExchange == null) {
        break missingId;
      }

      id = R.id.img_trans_view;
      ImageView imgTransView = ViewBindings.findChildViewById(rootView, id);
      if (imgTransView == null) {
        break missingId;
      }

      id = R.id.img_voice;
      ImageView imgVoice = ViewBindings.findChildViewById(rootView, id);
      if (imgVoice == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_broadcast;
      ImageView ivBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (ivBroadcast == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_ware;
      ImageView ivWare = ViewBindings.findChildViewById(rootView, id);
      if (ivWare == null) {
        break missingId;
      }

      id = R.id.layout_source;
      FrameLayout layoutSource = ViewBindings.findChildViewById(rootView, id);
      if (layoutSource == null) {
        break missingId;
      }

      id = R.id.layout_translated;
      FrameLayout layoutTranslated = ViewBindings.findChildViewById(rootView, id);
      if (layoutTranslated == null) {
        break missingId;
      }

      id = R.id.receive_img_voice_btn;
      ImageView receiveImgVoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (receiveImgVoiceBtn == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_operator;
      RelativeLayout rlOperator = ViewBindings.findChildViewById(rootView, id);
      if (rlOperator == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_source;
      RecyclerView rvSource = ViewBindings.findChildViewById(rootView, id);
      if (rvSource == null) {
        break missingId;
      }

      id = R.id.rv_translated;
      RecyclerView rvTranslated = ViewBindings.findChildViewById(rootView, id);
      if (rvTranslated == null) {
        break missingId;
      }

      id = R.id.tv_say;
      TextView tvSay = ViewBindings.findChildViewById(rootView, id);
      if (tvSay == null) {
        break missingId;
      }

      // The root cast happens only after all 22 children are found; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new TranslationMachineBinding((RelativeLayout) rootView, bottomEditView,
          btnFromTrans, btnToTrans, contentRoot, emptyView, imgExchange, imgTransView, imgVoice,
          ivBack, ivBroadcast, ivMask, ivStart, ivWare, layoutSource, layoutTranslated,
          receiveImgVoiceBtn, rlBottom, rlOperator, rlTitle, rvSource, rvTranslated, tvSay);
    }
    // Reached only through a break, so id is the first ID not found. getResourceName turns it into
    // a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
