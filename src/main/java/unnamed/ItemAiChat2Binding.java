package unnamed;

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

/**
 * Binding for the item_ai_chat2 layout. Every field is a required child, so bind() either finds
 * all of them or throws; no field is ever left null.
 */
public final class ItemAiChat2Binding implements wfa {
    @NonNull3
    public final ConstraintLayout root;

    @NonNull3
    public final CheckBox ckAiChatListCheck;

    @NonNull3
    public final View dividerCopy;

    @NonNull3
    public final LinearLayout frameLeftMsg;

    @NonNull3
    public final HorizontalScrollView hsvRightAttachments;

    @NonNull3
    public final ImageView ivCopy;

    @NonNull3
    public final ImageView ivLeftAvatar;

    @NonNull3
    public final ImageView ivRightAvatar;

    @NonNull3
    public final ImageView ivSendFail;

    @NonNull3
    public final ImageView ivWaitAi;

    @NonNull3
    public final LinearLayout llErrorMsg;

    @NonNull3
    public final LinearLayout llRetry;

    @NonNull3
    public final LinearLayout llRightAttachments;

    @NonNull3
    public final LinearLayout llRightMsg;

    @NonNull3
    public final TextView tvErrorMsg;

    @NonNull3
    public final TextView tvLeftMsg;

    @NonNull3
    public final TextView tvRightMsg;

    private ItemAiChat2Binding(@NonNull3 ConstraintLayout rootView,
            @NonNull3 CheckBox ckAiChatListCheck, @NonNull3 View dividerCopy,
            @NonNull3 LinearLayout frameLeftMsg, @NonNull3 HorizontalScrollView hsvRightAttachments,
            @NonNull3 ImageView ivCopy, @NonNull3 ImageView ivLeftAvatar,
            @NonNull3 ImageView ivRightAvatar, @NonNull3 ImageView ivSendFail,
            @NonNull3 ImageView ivWaitAi, @NonNull3 LinearLayout llErrorMsg,
            @NonNull3 LinearLayout llRetry, @NonNull3 LinearLayout llRightAttachments,
            @NonNull3 LinearLayout llRightMsg, @NonNull3 TextView tvErrorMsg,
            @NonNull3 TextView tvLeftMsg, @NonNull3 TextView tvRightMsg) {
        // The layout root is stored as root, and getRoot() returns this same object.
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
    @NonNull3
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull3
    public static ItemAiChat2Binding inflate(@NonNull3 LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull3
    public static ItemAiChat2Binding inflate(@NonNull3 LayoutInflater inflater,
            @Nullable3 ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when attaching. The returned view is then the
        // layout root itself, not the parent, and parent still supplies layout params. Attaching
        // happens below with addView.
        View root = inflater.inflate(R.layout.item_ai_chat2, parent, false);
        // Passing true with a null parent fails here with a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull3
    public static ItemAiChat2Binding bind(@NonNull3 View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // id is reassigned before each lookup, so after a break it holds the ID that failed.
        // Reordering the lookups only changes which missing view gets reported first.
        missingId: {
            id = R.id.ck_ai_chat_list_check;
            CheckBox ckAiChatListCheck = yfa.findChildViewById(rootView, id);
            if (ckAiChatListCheck == null) {
                break missingId;
            }

            id = R.id.divider_copy;
            View dividerCopy = yfa.findChildViewById(rootView, id);
            if (dividerCopy == null) {
                break missingId;
            }

            id = R.id.frame_left_msg;
            LinearLayout frameLeftMsg = yfa.findChildViewById(rootView, id);
            if (frameLeftMsg == null) {
                break missingId;
            }

            id = R.id.hsv_right_attachments;
            HorizontalScrollView hsvRightAttachments = yfa.findChildViewById(rootView, id);
            if (hsvRightAttachments == null) {
                break missingId;
            }

            id = R.id.iv_copy;
            ImageView ivCopy = yfa.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }

            id = R.id.iv_left_avatar;
            ImageView ivLeftAvatar = yfa.findChildViewById(rootView, id);
            if (ivLeftAvatar == null) {
                break missingId;
            }

            id = R.id.iv_right_avatar;
            ImageView ivRightAvatar = yfa.findChildViewById(rootView, id);
            if (ivRightAvatar == null) {
                break missingId;
            }

            id = R.id.iv_send_fail;
            ImageView ivSendFail = yfa.findChildViewById(rootView, id);
            if (ivSendFail == null) {
                break missingId;
            }

            id = R.id.iv_wait_ai;
            ImageView ivWaitAi = yfa.findChildViewById(rootView, id);
            if (ivWaitAi == null) {
                break missingId;
            }

            id = R.id.ll_error_msg;
            LinearLayout llErrorMsg = yfa.findChildViewById(rootView, id);
            if (llErrorMsg == null) {
                break missingId;
            }

            id = R.id.ll_retry;
            LinearLayout llRetry = yfa.findChildViewById(rootView, id);
            if (llRetry == null) {
                break missingId;
            }

            id = R.id.ll_right_attachments;
            LinearLayout llRightAttachments = yfa.findChildViewById(rootView, id);
            if (llRightAttachments == null) {
                break missingId;
            }

            id = R.id.ll_right_msg;
            LinearLayout llRightMsg = yfa.findChildViewById(rootView, id);
            if (llRightMsg == null) {
                break missingId;
            }

            id = R.id.tv_error_msg;
            TextView tvErrorMsg = yfa.findChildViewById(rootView, id);
            if (tvErrorMsg == null) {
                break missingId;
            }

            id = R.id.tv_left_msg;
            TextView tvLeftMsg = yfa.findChildViewById(rootView, id);
            if (tvLeftMsg == null) {
                break missingId;
            }

            id = R.id.tv_right_msg;
            TextView tvRightMsg = yfa.findChildViewById(rootView, id);
            if (tvRightMsg == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout. Any other root throws
            // ClassCastException, and only after every child lookup has succeeded.
            return new ItemAiChat2Binding((ConstraintLayout) rootView, ckAiChatListCheck,
                    dividerCopy, frameLeftMsg, hsvRightAttachments, ivCopy, ivLeftAvatar,
                    ivRightAvatar, ivSendFail, ivWaitAi, llErrorMsg, llRetry, llRightAttachments,
                    llRightMsg, tvErrorMsg, tvLeftMsg, tvRightMsg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name in "package:id/entry" form, for example
        // "...:id/tv_right_msg".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
