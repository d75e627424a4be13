/*
 * Gathers the views of the fragment_ai_chat2 layout into one object whose fields are typed and
 * never null, so callers reach each child view without looking it up themselves. Callers either
 * use inflate, which inflates the layout, adds its root to the parent only when asked and then
 * hands that root to bind, or they call bind directly on a view that is already inflated. bind
 * searches for each required child id in a fixed order. The first id it cannot find ends the
 * search with a NullPointerException that names that id's resource. When every id is found, the
 * private constructor stores the views, and getRoot returns the root ConstraintLayout.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;

/**
 * Implements ViewBinding, so generic code can call getRoot without knowing the concrete layout. It
 * is final and has only a private constructor, so the static inflate and bind methods are the only
 * ways to obtain one.
 */
public final class AiChatFragmentBinding implements ViewBinding {
  /**
   * This is the same view object that was passed to bind, cast to ConstraintLayout. getRoot
   * returns it, and every other field is a descendant of it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Every field holds the view that bind found for the matching R.id. Each one is final and
   * assigned once, so a binding always points at the single view hierarchy it was created from.
   */
  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final EditText btnEt;

  @NonNull
  public final TextView btnRecordSend;

  @NonNull
  public final CardView flInputContainer;

  @NonNull
  public final HorizontalScrollView hsvAttachments;

  @NonNull
  public final ImageView icRecordSend;

  @NonNull
  public final ImageView icSend;

  @NonNull
  public final ImageView ivAddAttachment;

  @NonNull
  public final ImageView ivAddAttachmentVoice;

  @NonNull
  public final ImageView ivAiChatHistory;

  @NonNull
  public final ImageView ivAiChatInterrupted;

  @NonNull
  public final ImageView ivKeyboard;

  @NonNull
  public final ImageView ivModelArrow;

  @NonNull
  public final ImageView ivNewConversation;

  @NonNull
  public final ImageView ivNull;

  @NonNull
  public final ImageView ivVoiceTest;

  @NonNull
  public final RelativeLayout lineTop;

  @NonNull
  public final LinearLayout llAddMore;

  @NonNull
  public final LinearLayout llAttachments;

  @NonNull
  public final LinearLayout llAttachmentsContainer;

  @NonNull
  public final LinearLayout llInputRow;

  @NonNull
  public final LinearLayout llModelSelector;

  @NonNull
  public final LinearLayout llRecordRow;

  @NonNull
  public final LinearLayout llRecordingWave;

  @NonNull
  public final RecyclerView rcyAiChat;

  @NonNull
  public final TextView tvAiBottomTip;

  @NonNull
  public final TextView tvAiTip1;

  @NonNull
  public final TextView tvAiTip2;

  /**
   * This field is typed as a RelativeLayout despite its prefix, because bind casts the tv_empty
   * view to that type. The layout therefore has to declare it as one.
   */
  @NonNull
  public final RelativeLayout tvEmpty;

  @NonNull
  public final TextView tvLimitTip;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView txtVoiceValue;

  @NonNull
  public final View vAttachmentsDivider;

  @NonNull
  public final View vTopDivider;

  /**
   * wave1 through wave30 are thirty plain View fields. They are declared, passed and looked up in
   * the string order of their names (1, 10 to 19, 2, 20 to 29, 3, 30, 4 to 9), not in numeric
   * order. Code that loops over them should map the number to the field itself and not rely on
   * their position in this list.
   */
  @NonNull
  public final View wave1;

  @NonNull
  public final View wave10;

  @NonNull
  public final View wave11;

  @NonNull
  public final View wave12;

  @NonNull
  public final View wave13;

  @NonNull
  public final View wave14;

  @NonNull
  public final View wave15;

  @NonNull
  public final View wave16;

  @NonNull
  public final View wave17;

  @NonNull
  public final View wave18;

  @NonNull
  public final View wave19;

  @NonNull
  public final View wave2;

  @NonNull
  public final View wave20;

  @NonNull
  public final View wave21;

  @NonNull
  public final View wave22;

  @NonNull
  public final View wave23;

  @NonNull
  public final View wave24;

  @NonNull
  public final View wave25;

  @NonNull
  public final View wave26;

  @NonNull
  public final View wave27;

  @NonNull
  public final View wave28;

  @NonNull
  public final View wave29;

  @NonNull
  public final View wave3;

  @NonNull
  public final View wave30;

  @NonNull
  public final View wave4;

  @NonNull
  public final View wave5;

  @NonNull
  public final View wave6;

  @NonNull
  public final View wave7;

  @NonNull
  public final View wave8;

  @NonNull
  public final View wave9;

  /**
   * Only bind calls this constructor, and it does so after checking every view for null. The
   * constructor does no checks of its own. The arguments are positional, so swapping two views of
   * the same type here or at the call site would compile and silently bind the wrong widget.
   */
  private AiChatFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomView,
      @NonNull EditText btnEt, @NonNull TextView btnRecordSend, @NonNull CardView flInputContainer,
      @NonNull HorizontalScrollView hsvAttachments, @NonNull ImageView icRecordSend,
      @NonNull ImageView icSend, @NonNull ImageView ivAddAttachment,
      @NonNull ImageView ivAddAttachmentVoice, @NonNull ImageView ivAiChatHistory,
      @NonNull ImageView ivAiChatInterrupted, @NonNull ImageView ivKeyboard,
      @NonNull ImageView ivModelArrow, @NonNull ImageView ivNewConversation,
      @NonNull ImageView ivNull, @NonNull ImageView ivVoiceTest, @NonNull RelativeLayout lineTop,
      @NonNull LinearLayout llAddMore, @NonNull LinearLayout llAttachments,
      @NonNull LinearLayout llAttachmentsContainer, @NonNull LinearLayout llInputRow,
      @NonNull LinearLayout llModelSelector, @NonNull LinearLayout llRecordRow,
      @NonNull LinearLayout llRecordingWave, @NonNull RecyclerView rcyAiChat,
      @NonNull TextView tvAiBottomTip, @NonNull TextView tvAiTip1, @NonNull TextView tvAiTip2,
      @NonNull RelativeLayout tvEmpty, @NonNull TextView tvLimitTip, @NonNull TextView tvModelName,
      @NonNull TextView txtVoiceValue, @NonNull View vAttachmentsDivider,
      @NonNull View vTopDivider, @NonNull View wave1, @NonNull View wave10, @NonNull View wave11,
      @NonNull View wave12, @NonNull View wave13, @NonNull View wave14, @NonNull View wave15,
      @NonNull View wave16, @NonNull View wave17, @NonNull View wave18, @NonNull View wave19,
      @NonNull View wave2, @NonNull View wave20, @NonNull View wave21, @NonNull View wave22,
      @NonNull View wave23, @NonNull View wave24, @NonNull View wave25, @NonNull View wave26,
      @NonNull View wave27, @NonNull View wave28, @NonNull View wave29, @NonNull View wave3,
      @NonNull View wave30, @NonNull View wave4, @NonNull View wave5, @NonNull View wave6,
      @NonNull View wave7, @NonNull View wave8, @NonNull View wave9) {
    // The assignments copy the argument references as they are. The binding does not own the
    // views, which stay in their hierarchy and keep their parent.
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnEt = btnEt;
    this.btnRecordSend = btnRecordSend;
    this.flInputContainer = flInputContainer;
    this.hsvAttachments = hsvAttachments;
    this.icRecordSend = icRecordSend;
    this.icSend = icSend;
    this.ivAddAttachment = ivAddAttachment;
    this.ivAddAttachmentVoice = ivAddAttachmentVoice;
    this.ivAiChatHistory = ivAiChatHistory;
    this.ivAiChatInterrupted = ivAiChatInterrupted;
    this.ivKeyboard = ivKeyboard;
    this.ivModelArrow = ivModelArrow;
    this.ivNewConversation = ivNewConversation;
    this.ivNull = ivNull;
    this.ivVoiceTest = ivVoiceTest;
    this.lineTop = lineTop;
    this.llAddMore = llAddMore;
    this.llAttachments = llAttachments;
    this.llAttachmentsContainer = llAttachmentsContainer;
    this.llInputRow = llInputRow;
    this.llModelSelector = llModelSelector;
    this.llRecordRow = llRecordRow;
    this.llRecordingWave = llRecordingWave;
    this.rcyAiChat = rcyAiChat;
    this.tvAiBottomTip = tvAiBottomTip;
    this.tvAiTip1 = tvAiTip1;
    this.tvAiTip2 = tvAiTip2;
    this.tvEmpty = tvEmpty;
    this.tvLimitTip = tvLimitTip;
    this.tvModelName = tvModelName;
    this.txtVoiceValue = txtVoiceValue;
    this.vAttachmentsDivider = vAttachmentsDivider;
    this.vTopDivider = vTopDivider;
    this.wave1 = wave1;
    this.wave10 = wave10;
    this.wave11 = wave11;
    this.wave12 = wave12;
    this.wave13 = wave13;
    this.wave14 = wave14;
    this.wave15 = wave15;
    this.wave16 = wave16;
    this.wave17 = wave17;
    this.wave18 = wave18;
    this.wave19 = wave19;
    this.wave2 = wave2;
    this.wave20 = wave20;
    this.wave21 = wave21;
    this.wave22 = wave22;
    this.wave23 = wave23;
    this.wave24 = wave24;
    this.wave25 = wave25;
    this.wave26 = wave26;
    this.wave27 = wave27;
    this.wave28 = wave28;
    this.wave29 = wave29;
    this.wave3 = wave3;
    this.wave30 = wave30;
    this.wave4 = wave4;
    this.wave5 = wave5;
    this.wave6 = wave6;
    this.wave7 = wave7;
    this.wave8 = wave8;
    this.wave9 = wave9;
  }

  /**
   * Returns the stored root and does no lookup, so every call returns the same instance for the
   * life of this binding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach. The root's layout_ attributes are then not turned into
   * LayoutParams, because there is no parent to create them, until a container adds the root
   * later.
   */
  @NonNull
  public static AiChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Works in two steps, inflating and then binding, so that failures stay separate: a bad layout
   * fails inside LayoutInflater, while a missing child id fails in bind with the id named.
   */
  @NonNull
  public static AiChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment on every call. With true, LayoutInflater would return the parent
    // rather than the layout's own root, and bind would then cast the parent to ConstraintLayout
    // and search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_ai_chat2, parent, false);
    // Attaching by hand keeps the behaviour of the attachToParent flag. When the flag is true,
    // parent must not be null, even though it is marked @Nullable; otherwise addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root whether or not it was attached. The search below works the same in
    // both cases, because it only looks downward from that root.
    return bind(root);
  }

  /**
   * Can be called on any view inflated from this layout, for example one inflated by the framework
   * for a fragment. Each call performs a fresh set of lookups and returns a new binding object.
   */
  @NonNull
  public static AiChatFragmentBinding bind(@NonNull View rootView) {
    // This variable holds the id of the current lookup. It is declared outside the labelled block
    // so that, after a break, the code below can name exactly the id that failed.
    int id;
    // The labelled block gives a single exit for failures. Each missing view breaks out to the
    // throw below, and the only way to return normally is from inside the block once all lookups
    // have succeeded.
    missingId: {
      id = R.id.bottom_view;
      // findChildViewById searches the descendants of rootView for the id. If the view found has a
      // different class than this cast expects, a ClassCastException is thrown instead of the
      // missing-id error.
      LinearLayout bottomView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first null. For example, if both btn_et and
      // wave5 are absent, the error names btn_et and wave5 is never searched.
      id = R.id.btn_et;
      EditText btnEt = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (btnEt == null) {
        break missingId;
      }

      id = R.id.btn_record_send;
      TextView btnRecordSend = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRecordSend == null) {
        break missingId;
      }

      id = R.id.fl_input_container;
      CardView flInputContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (flInputContainer == null) {
        break missingId;
      }

      id = R.id.hsv_attachments;
      HorizontalScrollView hsvAttachments = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (hsvAttachments == null) {
        break missingId;
      }

      id = R.id.ic_record_send;
      ImageView icRecordSend = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icRecordSend == null) {
        break missingId;
      }

      id = R.id.ic_send;
      ImageView icSend = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icSend == null) {
        break missingId;
      }

      id = R.id.iv_add_attachment;
      ImageView ivAddAttachment = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAddAttachment == null) {
        break missingId;
      }

      id = R.id.iv_add_attachment_voice;
      ImageView ivAddAttachmentVoice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAddAttachmentVoice == null) {
        break missingId;
      }

      id = R.id.iv_ai_chat_history;
      ImageView ivAiChatHistory = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAiChatHistory == null) {
        break missingId;
      }

      id = R.id.iv_ai_chat_interrupted;
      ImageView ivAiChatInterrupted = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAiChatInterrupted == null) {
        break missingId;
      }

      id = R.id.iv_keyboard;
      ImageView ivKeyboard = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.iv_model_arrow;
      ImageView ivModelArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivModelArrow == null) {
        break missingId;
      }

      id = R.id.iv_new_conversation;
      ImageView ivNewConversation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNewConversation == null) {
        break missingId;
      }

      // ivNull is a required ImageView like the others. If it is absent, binding fails just as it
      // would for any other id.
      id = R.id.iv_null;
      ImageView ivNull = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNull == null) {
        break missingId;
      }

      id = R.id.iv_voice_test;
      ImageView ivVoiceTest = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceTest == null) {
        break missingId;
      }

      // line_top is cast to RelativeLayout, so the layout must declare that view as a
      // RelativeLayout or a subclass of it.
      id = R.id.line_top;
      RelativeLayout lineTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.ll_add_more;
      LinearLayout llAddMore = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAddMore == null) {
        break missingId;
      }

      id = R.id.ll_attachments;
      LinearLayout llAttachments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.ll_attachments_container;
      LinearLayout llAttachmentsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAttachmentsContainer == null) {
        break missingId;
      }

      id = R.id.ll_input_row;
      LinearLayout llInputRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInputRow == null) {
        break missingId;
      }

      id = R.id.ll_model_selector;
      LinearLayout llModelSelector = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llModelSelector == null) {
        break missingId;
      }

      id = R.id.ll_record_row;
      LinearLayout llRecordRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRecordRow == null) {
        break missingId;
      }

      id = R.id.ll_recording_wave;
      LinearLayout llRecordingWave = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRecordingWave == null) {
        break missingId;
      }

      id = R.id.rcy_ai_chat;
      RecyclerView rcyAiChat = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcyAiChat == null) {
        break missingId;
      }

      id = R.id.tv_ai_bottom_tip;
      TextView tvAiBottomTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAiBottomTip == null) {
        break missingId;
      }

      id = R.id.tv_ai_tip1;
      TextView tvAiTip1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAiTip1 == null) {
        break missingId;
      }

      id = R.id.tv_ai_tip2;
      TextView tvAiTip2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAiTip2 == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      // tv_empty is found and cast as a RelativeLayout, not a TextView. The cast must match the
      // layout, otherwise a ClassCastException is thrown here.
      RelativeLayout tvEmpty = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_limit_tip;
      TextView tvLimitTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLimitTip == null) {
        break missingId;
      }

      id = R.id.tv_model_name;
      TextView tvModelName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.txt_voice_value;
      TextView txtVoiceValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtVoiceValue == null) {
        break missingId;
      }

      id = R.id.v_attachments_divider;
      // Plain View lookups need no cast, so these ids pass for a view of any type. Only their
      // absence can stop the binding.
      View vAttachmentsDivider = ViewBindings.findChildViewById(rootView, id);
      if (vAttachmentsDivider == null) {
        break missingId;
      }

      id = R.id.v_top_divider;
      View vTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (vTopDivider == null) {
        break missingId;
      }

      // The thirty wave lookups are all required. Removing any wave view from the layout makes
      // every bind fail, even though each one is only a plain View.
      id = R.id.wave1;
      View wave1 = ViewBindings.findChildViewById(rootView, id);
      if (wave1 == null) {
        break missingId;
      }

      id = R.id.wave10;
      View wave10 = ViewBindings.findChildViewById(rootView, id);
      if (wave10 == null) {
        break missingId;
      }

      id = R.id.wave11;
      View wave11 = ViewBindings.findChildViewById(rootView, id);
      if (wave11 == null) {
        break missingId;
      }

      id = R.id.wave12;
      View wave12 = ViewBindings.findChildViewById(rootView, id);
      if (wave12 == null) {
        break missingId;
      }

      id = R.id.wave13;
      View wave13 = ViewBindings.findChildViewById(rootView, id);
      if (wave13 == null) {
        break missingId;
      }

      id = R.id.wave14;
      View wave14 = ViewBindings.findChildViewById(rootView, id);
      if (wave14 == null) {
        break missingId;
      }

      id = R.id.wave15;
      View wave15 = ViewBindings.findChildViewById(rootView, id);
      if (wave15 == null) {
        break missingId;
      }

      id = R.id.wave16;
      View wave16 = ViewBindings.findChildViewById(rootView, id);
      if (wave16 == null) {
        break missingId;
      }

      id = R.id.wave17;
      View wave17 = ViewBindings.findChildViewById(rootView, id);
      if (wave17 == null) {
        break missingId;
      }

      id = R.id.wave18;
      View wave18 = ViewBindings.findChildViewById(rootView, id);
      if (wave18 == null) {
        break missingId;
      }

      id = R.id.wave19;
      View wave19 = ViewBindings.findChildViewById(rootView, id);
      if (wave19 == null) {
        break missingId;
      }

      id = R.id.wave2;
      View wave2 = ViewBindings.findChildViewById(rootView, id);
      if (wave2 == null) {
        break missingId;
      }

      id = R.id.wave20;
      View wave20 = ViewBindings.findChildViewById(rootView, id);
      if (wave20 == null) {
        break missingId;
      }

      id = R.id.wave21;
      View wave21 = ViewBindings.findChildViewById(rootView, id);
      if (wave21 == null) {
        break missingId;
      }

      id = R.id.wave22;
      View wave22 = ViewBindings.findChildViewById(rootView, id);
      if (wave22 == null) {
        break missingId;
      }

      id = R.id.wave23;
      View wave23 = ViewBindings.findChildViewById(rootView, id);
      if (wave23 == null) {
        break missingId;
      }

      id = R.id.wave24;
      View wave24 = ViewBindings.findChildViewById(rootView, id);
      if (wave24 == null) {
        break missingId;
      }

      id = R.id.wave25;
      View wave25 = ViewBindings.findChildViewById(rootView, id);
      if (wave25 == null) {
        break missingId;
      }

      id = R.id.wave26;
      View wave26 = ViewBindings.findChildViewById(rootView, id);
      if (wave26 == null) {
        break missingId;
      }

      id = R.id.wave27;
      View wave27 = ViewBindings.findChildViewById(rootView, id);
      if (wave27 == null) {
        break missingId;
      }

      id = R.id.wave28;
      View wave28 = ViewBindings.findChildViewById(rootView, id);
      if (wave28 == null) {
        break missingId;
      }

      id = R.id.wave29;
      View wave29 = ViewBindings.findChildViewById(rootView, id);
      if (wave29 == null) {
        break missingId;
      }

      id = R.id.wave3;
      View wave3 = ViewBindings.findChildViewById(rootView, id);
      if (wave3 == null) {
        break missingId;
      }

      id = R.id.wave30;
      View wave30 = ViewBindings.findChildViewById(rootView, id);
      if (wave30 == null) {
        break missingId;
      }

      id = R.id.wave4;
      View wave4 = ViewBindings.findChildViewById(rootView, id);
      if (wave4 == null) {
        break missingId;
      }

      id = R.id.wave5;
      View wave5 = ViewBindings.findChildViewById(rootView, id);
      if (wave5 == null) {
        break missingId;
      }

      id = R.id.wave6;
      View wave6 = ViewBindings.findChildViewById(rootView, id);
      if (wave6 == null) {
        break missingId;
      }

      id = R.id.wave7;
      View wave7 = ViewBindings.findChildViewById(rootView, id);
      if (wave7 == null) {
        break missingId;
      }

      id = R.id.wave8;
      View wave8 = ViewBindings.findChildViewById(rootView, id);
      if (wave8 == null) {
        break missingId;
      }

      // wave9 is the last lookup. Reaching the return below proves that every local is non-null,
      // which is what the @NonNull fields promise.
      id = R.id.wave9;
      View wave9 = ViewBindings.findChildViewById(rootView, id);
      if (wave9 == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A root that is not a ConstraintLayout
      // therefore fails here with a ClassCastException, not the missing-id error.
      return new AiChatFragmentBinding((ConstraintLayout) rootView, bottomView, btnEt, btnRecordSend,
          flInputContainer, hsvAttachments, icRecordSend, icSend, ivAddAttachment,
          ivAddAttachmentVoice, ivAiChatHistory, ivAiChatInterrupted, ivKeyboard, ivModelArrow,
          ivNewConversation, ivNull, ivVoiceTest, lineTop, llAddMore, llAttachments,
          llAttachmentsContainer, llInputRow, llModelSelector, llRecordRow, llRecordingWave,
          rcyAiChat, tvAiBottomTip, tvAiTip1, tvAiTip2, tvEmpty, tvLimitTip, tvModelName,
          txtVoiceValue, vAttachmentsDivider, vTopDivider, wave1, wave10, wave11, wave12, wave13,
          wave14, wave15, wave16, wave17, wave18, wave19, wave2, wave20, wave21, wave22, wave23,
          wave24, wave25, wave26, wave27, wave28, wave29, wave3, wave30, wave4, wave5, wave6, wave7,
          wave8, wave9);
    }
    // This line is reached only through a break, so id holds the value that failed.
    // getResourceName turns it into the package:type/entry form, which is more readable than the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException to report the absent view, with the resource name added to a
    // fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
