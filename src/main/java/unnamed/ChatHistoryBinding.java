package unnamed;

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

public final class ChatHistoryBinding implements ViewBinding {
    @NonNull3
    public final ConstraintLayout root;

    @NonNull3
    public final ImageView ivBack;

    @NonNull3
    public final RelativeLayout lineTop;

    @NonNull3
    public final LinearLayout llEmpty;

    @NonNull3
    public final RecyclerView rvHistory;

    @NonNull3
    public final TextView tvTip;

    @NonNull3
    public static ChatHistoryBinding inflate(@NonNull3 LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull3
    public static ChatHistoryBinding inflate(@NonNull3 LayoutInflater inflater,
            @Nullable3 ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for its layout params; attaching is left to the addView call
        // below, so the view is never added twice.
        View root = inflater.inflate(R.layout.fragment_chat_history, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull3
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    private ChatHistoryBinding(@NonNull3 ConstraintLayout rootView, @NonNull3 ImageView ivBack,
            @NonNull3 RelativeLayout lineTop, @NonNull3 LinearLayout llEmpty,
            @NonNull3 RecyclerView rvHistory, @NonNull3 TextView tvTip) {
        this.root = rootView;
        this.ivBack = ivBack;
        this.lineTop = lineTop;
        this.llEmpty = llEmpty;
        this.rvHistory = rvHistory;
        this.tvTip = tvTip;
    }

    @NonNull3
    public static ChatHistoryBinding bind(@NonNull3 View rootView) {
        // Looks up each required child in turn; the first one missing is reported by its ID.
        int id;
        // The checks run in field order, so when several views are missing, only the first one in
        // this order is named in the exception.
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

            // The root must be a ConstraintLayout or the cast throws ClassCastException. Every
            // child passed here has already been checked as non-null.
            return new ChatHistoryBinding((ConstraintLayout) rootView, ivBack, lineTop, llEmpty,
                    rvHistory, tvTip);
        }
        // getResourceName gives the full resource name of the missing ID, which makes the layout
        // mismatch easy to locate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
