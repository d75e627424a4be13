/*
 * View binding for the item_ai_chat2 layout. inflate creates the layout and then calls bind, which
 * finds sixteen required children under a ConstraintLayout root and stores them, together with
 * that root, in final fields. Instances come only from bind, so every field is non-null once an
 * object exists. When any required child is absent, bind throws NullPointerException naming the
 * first missing resource, and no binding is created.
 */
package unnamed;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;

public final class ItemAiChat2Binding implements ViewBinding {
    /**
     * The inflated root itself, which getRoot also returns; bind fills it by casting the given
     * view to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Like every child field below, assigned once from a lookup that bind has already checked for
     * null.
     */
    @NonNull
    public final CheckBox ckAiChatListCheck;

    @NonNull
    public final View dividerCopy;

    @NonNull
    public final LinearLayout frameLeftMsg;

    @NonNull
    public final HorizontalScrollView hsvRightAttachments;

    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView ivLeftAvatar;

    @NonNull
    public final ImageView ivRightAvatar;

    @NonNull
    public final ImageView ivSendFail;

    @NonNull
    public final ImageView ivWaitAi;

    @NonNull
    public final LinearLayout llErrorMsg;

    @NonNull
    public final LinearLayout llRetry;

    @NonNull
    public final LinearLayout llRightAttachments;

    @NonNull
    public final LinearLayout llRightMsg;

    @NonNull
    public final TextView tvErrorMsg;

    @NonNull
    public final TextView tvLeftMsg;

    @NonNull
    public final TextView tvRightMsg;

    /**
     * Private, so callers must go through bind or inflate, which perform the null checks before
     * these assignments.
     */
    private ItemAiChat2Binding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox ckAiChatListCheck, @NonNull View dividerCopy,
            @NonNull LinearLayout frameLeftMsg, @NonNull HorizontalScrollView hsvRightAttachments,
            @NonNull ImageView ivCopy, @NonNull ImageView ivLeftAvatar,
            @NonNull ImageView ivRightAvatar, @NonNull ImageView ivSendFail,
            @NonNull ImageView ivWaitAi, @NonNull LinearLayout llErrorMsg,
            @NonNull LinearLayout llRetry, @NonNull LinearLayout llRightAttachments,
            @NonNull LinearLayout llRightMsg, @NonNull TextView tvErrorMsg,
            @NonNull TextView tvLeftMsg, @NonNull TextView tvRightMsg) {
        this.root = rootView;
        this.ckAiChatListCheck = ckAiChatListCheck;
        this.dividerCopy = dividerCopy;
        this.frameLeftMsg = frameLeftMsg;
        this.hsvRightAttachments = hsvRightAttachments;
        this.ivCopy = ivCopy;
        this.ivLeftAvatar = ivLeftAvatar;
        this.ivRightAvatar = ivRightAvatar;
        this.ivSendFail = ivSendFail;
        this.ivWaitAi = ivWaitAi;
        this.llErrorMsg = llErrorMsg;
        this.llRetry = llRetry;
        this.llRightAttachments = llRightAttachments;
        this.llRightMsg = llRightMsg;
        this.tvErrorMsg = tvErrorMsg;
        this.tvLeftMsg = tvLeftMsg;
        this.tvRightMsg = tvRightMsg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemAiChat2Binding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the layout's root is inflated without parent layout params
        // and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAiChat2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view afterwards, so the returned
        // root is the inflated layout rather than the parent, while the parent still supplies
        // layout params. Calling with attachToParent true and a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_ai_chat2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Whether or not the view was attached above, a layout that lacks a required id makes bind
        // throw here.
        return bind(root);
    }

    @NonNull
    public static ItemAiChat2Binding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // The labeled block holds every lookup. Each break skips the return and lands at the
        // throw, with id still set to the resource that was just looked up.
        missingId: {
            // Checked first, so if several views are missing, the exception names this one.
            id = R.id.ck_ai_chat_list_check;
            // findChildViewById is generic, so its result is cast to the declared type. A view
            // with this id but of another class raises ClassCastException instead of reaching the
            // null check.
            CheckBox ckAiChatListCheck = ViewBindings.findChildViewById(rootView, id);
            if (ckAiChatListCheck == null) {
                break missingId;
            }

            id = R.id.divider_copy;
            // Declared as plain View, so any widget carrying this id satisfies the lookup.
            View dividerCopy = ViewBindings.findChildViewById(rootView, id);
            if (dividerCopy == null) {
                break missingId;
            }

            id = R.id.frame_left_msg;
            LinearLayout frameLeftMsg = ViewBindings.findChildViewById(rootView, id);
            if (frameLeftMsg == null) {
                break missingId;
            }

            id = R.id.hsv_right_attachments;
            HorizontalScrollView hsvRightAttachments = ViewBindings.findChildViewById(rootView, id);
            if (hsvRightAttachments == null) {
                break missingId;
            }

            id = R.id.iv_copy;
            ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }

            id = R.id.iv_left_avatar;
            ImageView ivLeftAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftAvatar == null) {
                break missingId;
            }

            id = R.id.iv_right_avatar;
            ImageView ivRightAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivRightAvatar == null) {
                break missingId;
            }

            id = R.id.iv_send_fail;
            ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
            if (ivSendFail == null) {
                break missingId;
            }

            id = R.id.iv_wait_ai;
            ImageView ivWaitAi = ViewBindings.findChildViewById(rootView, id);
            if (ivWaitAi == null) {
                break missingId;
            }

            id = R.id.ll_error_msg;
            LinearLayout llErrorMsg = ViewBindings.findChildViewById(rootView, id);
            if (llErrorMsg == null) {
                break missingId;
            }

            id = R.id.ll_retry;
            LinearLayout llRetry = ViewBindings.findChildViewById(rootView, id);
            if (llRetry == null) {
                break missingId;
            }

            id = R.id.ll_right_attachments;
            LinearLayout llRightAttachments = ViewBindings.findChildViewById(rootView, id);
            if (llRightAttachments == null) {
                break missingId;
            }

            id = R.id.ll_right_msg;
            LinearLayout llRightMsg = ViewBindings.findChildViewById(rootView, id);
            if (llRightMsg == null) {
                break missingId;
            }

            id = R.id.tv_error_msg;
            TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMsg == null) {
                break missingId;
            }

            id = R.id.tv_left_msg;
            TextView tvLeftMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvLeftMsg == null) {
                break missingId;
            }

            // Last of the sixteen lookups; getting past it means all required children exist.
            id = R.id.tv_right_msg;
            TextView tvRightMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvRightMsg == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a ConstraintLayout
            // raises ClassCastException even after all children were found.
            return new ItemAiChat2Binding((ConstraintLayout) rootView, ckAiChatListCheck,
                    dividerCopy, frameLeftMsg, hsvRightAttachments, ivCopy, ivLeftAvatar,
                    ivRightAvatar, ivSendFail, ivWaitAi, llErrorMsg, llRetry, llRightAttachments,
                    llRightMsg, tvErrorMsg, tvLeftMsg, tvRightMsg);
        }
        // Turns the numeric id into its full resource name, in package:type/entry form, so the
        // error is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException to signal a required view that bind could not supply.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
