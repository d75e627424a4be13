/*
 * Wraps the inflated activity_feedback layout. inflate builds the tree, and bind finds the submit
 * button, two edit fields, a text view, the toolbar and an inner LinearLayout by id; the private
 * constructor stores them beside the root. The first absent id stops bind with a
 * NullPointerException, so no field of a returned binding is null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout activity_feedback.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Public here, and also returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText contactTitle;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final TextView feedbackType;

  @NonNull
  public final ToolBar titleBar;

  @NonNull
  public final LinearLayout typeLayout;

  /**
   * Only bind calls this, after each argument has been found.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit, @NonNull EditText contactTitle, @NonNull EditText etComment, @NonNull TextView feedbackType, @NonNull ToolBar titleBar, @NonNull LinearLayout typeLayout) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.contactTitle = contactTitle;
    this.etComment = etComment;
    this.feedbackType = feedbackType;
    this.titleBar = titleBar;
    this.typeLayout = typeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given attachToRoot false. addView attaches afterwards when asked, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that was not found.
    // For example, with et_comment missing, btn_submit and contact_title pass and the message
    // names et_comment.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.contact_title;
      EditText contactTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.id.et_comment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.feedback_type;
      TextView feedbackType = ViewBindings.findChildViewById(rootView, id);
      if (feedbackType == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnSubmit, contactTitle, etComment, feedbackType, titleBar, typeLayout);
    }
    // getResourceName turns the numeric id into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
