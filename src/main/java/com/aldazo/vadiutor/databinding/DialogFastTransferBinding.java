/*
 * Wraps dialog_fast_transfer, whose ConstraintLayout root holds a close image, cancel, open and
 * terminate TextViews, three ProgressBar and ImageView pairs, tip and count TextViews, a
 * TransferProgressBar and three Group helpers. inflate builds the tree and bind resolves all
 * sixteen children in declaration order, stopping at the first id it cannot find and throwing with
 * that id's name. Nothing here changes visibility or text; callers get the fields and decide what
 * to show.
 */
package com.aldazo.vadiutor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.TransferProgressBar;

/**
 * Holds the views of dialog_fast_transfer. Every field is filled by bind, so none is ever null.
 */
public final class DialogFastTransferBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvOpen;

    /**
     * Each ProgressBar here is followed by an ImageView field with the same name stem; bind looks
     * both up as separate required views.
     */
    @NonNull
    public final ProgressBar pbWifiOpen;

    @NonNull
    public final ImageView ivWifiOpen;

    @NonNull
    public final ProgressBar pbWifiConnect;

    @NonNull
    public final ImageView ivWifiConnect;

    @NonNull
    public final ProgressBar pbPreFile;

    @NonNull
    public final ImageView ivPreFile;

    @NonNull
    public final TextView tvTransferTip;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TransferProgressBar progressBarTransfer;

    @NonNull
    public final TextView tvTerminate;

    /**
     * ConstraintLayout Group helpers: setting visibility on one applies it to every view it
     * references.
     */
    @NonNull
    public final Group groupTip;

    @NonNull
    public final Group groupConnect;

    @NonNull
    public final Group groupTransfer;

    /**
     * Private, and all seventeen arguments are already non-null, because only bind calls it.
     */
    private DialogFastTransferBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvCancel, @NonNull TextView tvOpen, @NonNull ProgressBar pbWifiOpen, @NonNull ImageView ivWifiOpen, @NonNull ProgressBar pbWifiConnect, @NonNull ImageView ivWifiConnect, @NonNull ProgressBar pbPreFile, @NonNull ImageView ivPreFile, @NonNull TextView tvTransferTip, @NonNull TextView tvCount, @NonNull TransferProgressBar progressBarTransfer, @NonNull TextView tvTerminate, @NonNull Group groupTip, @NonNull Group groupConnect, @NonNull Group groupTransfer) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvCancel = tvCancel;
        this.tvOpen = tvOpen;
        this.pbWifiOpen = pbWifiOpen;
        this.ivWifiOpen = ivWifiOpen;
        this.pbWifiConnect = pbWifiConnect;
        this.ivWifiConnect = ivWifiConnect;
        this.pbPreFile = pbPreFile;
        this.ivPreFile = ivPreFile;
        this.tvTransferTip = tvTransferTip;
        this.tvCount = tvCount;
        this.progressBarTransfer = progressBarTransfer;
        this.tvTerminate = tvTerminate;
        this.groupTip = groupTip;
        this.groupConnect = groupConnect;
        this.groupTransfer = groupTransfer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Creates an unparented tree: no parent layout params, nothing attached.
     */
    @NonNull
    public static DialogFastTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFastTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so inflate returns the ConstraintLayout root itself; if attachToParent
        // is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_fast_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFastTransferBinding bind(@NonNull View rootView) {
        // Holds the id currently being tried; after a break it is the first missing one in lookup
        // order, e.g. group_tip if every view up to tv_terminate was found.
        int id;
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tv_open;
            TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
            if (tvOpen == null) {
                break missingId;
            }
            id = R.id.pb_wifi_open;
            ProgressBar pbWifiOpen = ViewBindings.findChildViewById(rootView, id);
            if (pbWifiOpen == null) {
                break missingId;
            }
            id = R.id.iv_wifi_open;
            ImageView ivWifiOpen = ViewBindings.findChildViewById(rootView, id);
            if (ivWifiOpen == null) {
                break missingId;
            }
            id = R.id.pb_wifi_connect;
            ProgressBar pbWifiConnect = ViewBindings.findChildViewById(rootView, id);
            if (pbWifiConnect == null) {
                break missingId;
            }
            id = R.id.iv_wifi_connect;
            ImageView ivWifiConnect = ViewBindings.findChildViewById(rootView, id);
            if (ivWifiConnect == null) {
                break missingId;
            }
            id = R.id.pb_pre_file;
            ProgressBar pbPreFile = ViewBindings.findChildViewById(rootView, id);
            if (pbPreFile == null) {
                break missingId;
            }
            id = R.id.iv_pre_file;
            ImageView ivPreFile = ViewBindings.findChildViewById(rootView, id);
            if (ivPreFile == null) {
                break missingId;
            }
            id = R.id.tv_transfer_tip;
            TextView tvTransferTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferTip == null) {
                break missingId;
            }
            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }
            id = R.id.progress_bar_transfer;
            // Same required lookup as the rest, but the generic result is assigned to
            // TransferProgressBar, so a view of another class under this id fails with
            // ClassCastException rather than the missing-id exception.
            TransferProgressBar progressBarTransfer = ViewBindings.findChildViewById(rootView, id);
            if (progressBarTransfer == null) {
                break missingId;
            }
            id = R.id.tv_terminate;
            TextView tvTerminate = ViewBindings.findChildViewById(rootView, id);
            if (tvTerminate == null) {
                break missingId;
            }
            // The three Group ids come last, so a missing group is only reported after all
            // thirteen views before them were found.
            id = R.id.group_tip;
            Group groupTip = ViewBindings.findChildViewById(rootView, id);
            if (groupTip == null) {
                break missingId;
            }
            id = R.id.group_connect;
            Group groupConnect = ViewBindings.findChildViewById(rootView, id);
            if (groupConnect == null) {
                break missingId;
            }
            id = R.id.group_transfer;
            Group groupTransfer = ViewBindings.findChildViewById(rootView, id);
            if (groupTransfer == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout; a layout with another root type throws
            // ClassCastException here.
            return new DialogFastTransferBinding((ConstraintLayout) rootView, ivClose, tvCancel, tvOpen, pbWifiOpen, ivWifiOpen, pbWifiConnect, ivWifiConnect, pbPreFile, ivPreFile, tvTransferTip, tvCount, progressBarTransfer, tvTerminate, groupTip, groupConnect, groupTransfer);
        }
        // getResourceName gives the package:type/entry form, so a missing tv_count produces a
        // message ending in id/tv_count.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
