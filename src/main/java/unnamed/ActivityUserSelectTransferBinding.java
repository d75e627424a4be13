/*
 * Holds typed references to the views of the activity_user_select_transfer layout, whose root is a
 * LinearLayout. The inflate overloads build the view tree from that layout, optionally attach it
 * to a parent, and pass it to bind. bind looks up each required child by ID and hands them all to
 * the private constructor. If any view is absent, bind throws instead of returning, so a created
 * binding never has a null field.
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

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.bottomnav.BottomBarItem;
import com.aldazo.vadiutor.base.widget.bottomnav.BottomBarLayout;

public final class ActivityUserSelectTransferBinding implements ViewBinding {
    @NonNull
    public final BottomBarItem bbiDelete;

    @NonNull
    public final BottomBarItem bbiSelectAll;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final BottomBarLayout layoutEdit;

    /**
     * Bound to a TextView even though the name starts with layout.
     */
    @NonNull
    public final TextView layoutInterrupt;

    @NonNull
    public final LinearLayout layoutSelectTransfer;

    @NonNull
    public final RecyclerView rvWaitTransfer;

    /**
     * The layout's top-level view, returned by getRoot; bind casts the given view to LinearLayout,
     * so passing a root of another type throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView tvBle;

    @NonNull
    public final TextView tvCompleted;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTransferCount;

    @NonNull
    public final TextView tvWifi;

    /**
     * Private: instances come only from bind, after every view has been found.
     */
    private ActivityUserSelectTransferBinding(@NonNull LinearLayout rootView, @NonNull BottomBarItem bbiDelete,
            @NonNull BottomBarItem bbiSelectAll, @NonNull ImageView ivBack, @NonNull ImageView ivEdit,
            @NonNull BottomBarLayout layoutEdit, @NonNull TextView layoutInterrupt,
            @NonNull LinearLayout layoutSelectTransfer, @NonNull RecyclerView rvWaitTransfer,
            @NonNull RelativeLayout titleBar, @NonNull TextView tvBle, @NonNull TextView tvCompleted,
            @NonNull TextView tvTitle, @NonNull TextView tvTransferCount, @NonNull TextView tvWifi) {
        this.rootView = rootView;
        this.bbiDelete = bbiDelete;
        this.bbiSelectAll = bbiSelectAll;
        this.ivBack = ivBack;
        this.ivEdit = ivEdit;
        this.layoutEdit = layoutEdit;
        this.layoutInterrupt = layoutInterrupt;
        this.layoutSelectTransfer = layoutSelectTransfer;
        this.rvWaitTransfer = rvWaitTransfer;
        this.titleBar = titleBar;
        this.tvBle = tvBle;
        this.tvCompleted = tvCompleted;
        this.tvTitle = tvTitle;
        this.tvTransferCount = tvTransferCount;
        this.tvWifi = tvWifi;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserSelectTransferBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout params that a parent would supply are not applied, and the view
        // is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserSelectTransferBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view by hand below, because
        // LayoutInflater.inflate with true returns the parent rather than the inflated root, which
        // bind needs.
        View root = inflater.inflate(R.layout.activity_user_select_transfer, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserSelectTransferBinding bind(@NonNull View rootView) {
        // Looks up every child view in turn; the first missing one ends up in the exception below.
        int id;
        // Each failed lookup breaks out of this labelled block past the return, landing on the
        // error path with id still set to the view it could not find;
        // ViewBindings.findChildViewById searches the descendants of rootView.
        missingId: {
            // id is assigned before every lookup so that, on failure, it names the view that was
            // missing rather than an earlier one.
            id = R.id.bbi_delete;
            BottomBarItem bbiDelete = ViewBindings.findChildViewById(rootView, id);
            if (bbiDelete == null) {
                break missingId;
            }

            id = R.id.bbi_select_all;
            BottomBarItem bbiSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (bbiSelectAll == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.layout_edit;
            BottomBarLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdit == null) {
                break missingId;
            }

            id = R.id.layout_interrupt;
            TextView layoutInterrupt = ViewBindings.findChildViewById(rootView, id);
            if (layoutInterrupt == null) {
                break missingId;
            }

            id = R.id.layout_select_transfer;
            LinearLayout layoutSelectTransfer = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectTransfer == null) {
                break missingId;
            }

            id = R.id.rv_wait_transfer;
            RecyclerView rvWaitTransfer = ViewBindings.findChildViewById(rootView, id);
            if (rvWaitTransfer == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_ble;
            TextView tvBle = ViewBindings.findChildViewById(rootView, id);
            if (tvBle == null) {
                break missingId;
            }

            id = R.id.tv_completed;
            TextView tvCompleted = ViewBindings.findChildViewById(rootView, id);
            if (tvCompleted == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_transfer_count;
            TextView tvTransferCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferCount == null) {
                break missingId;
            }

            id = R.id.tv_wifi;
            TextView tvWifi = ViewBindings.findChildViewById(rootView, id);
            if (tvWifi == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded.
            return new ActivityUserSelectTransferBinding((LinearLayout) rootView, bbiDelete, bbiSelectAll, ivBack,
                    ivEdit, layoutEdit, layoutInterrupt, layoutSelectTransfer, rvWaitTransfer, titleBar, tvBle,
                    tvCompleted, tvTitle, tvTransferCount, tvWifi);
        }
        // getResourceName returns the full package:type/entry form; for example, if tv_wifi is
        // absent the message ends with <package>:id/tv_wifi.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
