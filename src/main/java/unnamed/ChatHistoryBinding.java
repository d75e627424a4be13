/*
 * View binding for the chat history layout, holding typed references to the root ConstraintLayout
 * and five child views. The inflate overloads create the layout and pass it to bind, which looks
 * up every child by ID. The binding is returned only when all children are found; otherwise bind
 * throws.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;

/**
 * Each field is set once by the private constructor, which only bind calls.
 */
public final class ChatHistoryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout lineTop;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final RecyclerView rvHistory;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public static ChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the returned root has no layout parent.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and added by hand afterwards, so attachToParent
        // true needs a non-null parent or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_chat_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing child throws even though the view was
        // already added to the parent.
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    private ChatHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
            @NonNull RelativeLayout lineTop, @NonNull LinearLayout llEmpty,
            @NonNull RecyclerView rvHistory, @NonNull TextView tvTip) {
        this.root = rootView;
        this.ivBack = ivBack;
        this.lineTop = lineTop;
        this.llEmpty = llEmpty;
        this.rvHistory = rvHistory;
        this.tvTip = tvTip;
    }

    @NonNull
    public static ChatHistoryBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing is reported by its ID.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID that
        // failed, so the code after the block can name it. For example, if iv_back is found but
        // line_top is not, id is R.id.line_top when the block exits.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.line_top;
            RelativeLayout lineTop = ViewBindings.findChildViewById(rootView, id);
            if (lineTop == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.rv_history;
            RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            // Casting the root assumes the layout's top-level view is a ConstraintLayout; any
            // other root type throws a ClassCastException here.
            return new ChatHistoryBinding((ConstraintLayout) rootView, ivBack, lineTop, llEmpty,
                    rvHistory, tvTip);
        }
        // The resource name, rather than the raw integer ID, goes into the message, so the failure
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
