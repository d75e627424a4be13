/*
 * Binds move_folder: inflate builds the LinearLayout tree and bind resolves eleven children,
 * namely three ImageViews, five TextViews, two nested LinearLayouts and the folders RecyclerView,
 * then stores them with the root. Lookups run in field order and the first that finds nothing
 * jumps out of the labelled block to one NullPointerException naming that id, so later ids are
 * never searched.
 */
package com.aldazo.vadiutor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/**
 * Holds the views of move_folder. Every field is filled by bind, so none is ever null.
 */
public final class MoveFolderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvCreateFolder;

    /**
     * llAllFiles and llRecycleBin are LinearLayouts under the root, each followed by a label
     * TextView and a check ImageView field; bind searches for every one of these from rootView, so
     * they are found wherever they sit beneath the root.
     */
    @NonNull
    public final LinearLayout llAllFiles;

    @NonNull
    public final TextView tvAllFilesLabel;

    @NonNull
    public final ImageView ivAllFilesCheck;

    @NonNull
    public final RecyclerView rvFolders;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final LinearLayout llRecycleBin;

    @NonNull
    public final TextView tvRecycleBinLabel;

    @NonNull
    public final ImageView ivRecycleBinCheck;

    @NonNull
    public final TextView tvConfirm;

    /**
     * Private; bind is the only caller and has already confirmed all twelve arguments are
     * non-null.
     */
    private MoveFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvCreateFolder, @NonNull LinearLayout llAllFiles, @NonNull TextView tvAllFilesLabel, @NonNull ImageView ivAllFilesCheck, @NonNull RecyclerView rvFolders, @NonNull TextView tvEmpty, @NonNull LinearLayout llRecycleBin, @NonNull TextView tvRecycleBinLabel, @NonNull ImageView ivRecycleBinCheck, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvCreateFolder = tvCreateFolder;
        this.llAllFiles = llAllFiles;
        this.tvAllFilesLabel = tvAllFilesLabel;
        this.ivAllFilesCheck = ivAllFilesCheck;
        this.rvFolders = rvFolders;
        this.tvEmpty = tvEmpty;
        this.llRecycleBin = llRecycleBin;
        this.tvRecycleBinLabel = tvRecycleBinLabel;
        this.ivRecycleBinCheck = ivRecycleBinCheck;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds an unattached tree with no parent layout params.
     */
    @NonNull
    public static MoveFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoveFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the move_folder root itself; when attachToParent is true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(R.layout.move_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoveFolderBinding bind(@NonNull View rootView) {
        // Holds the id currently searched; on a break it names the failing view, e.g. rv_folders
        // if the five before it were found.
        int id;
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_create_folder;
            TextView tvCreateFolder = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateFolder == null) {
                break missingId;
            }

            id = R.id.ll_all_files;
            // The result is assigned to LinearLayout, so a view of another class under
            // ll_all_files throws ClassCastException here instead of reaching the missing-id path.
            LinearLayout llAllFiles = ViewBindings.findChildViewById(rootView, id);
            if (llAllFiles == null) {
                break missingId;
            }

            id = R.id.tv_all_files_label;
            TextView tvAllFilesLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAllFilesLabel == null) {
                break missingId;
            }

            id = R.id.iv_all_files_check;
            ImageView ivAllFilesCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivAllFilesCheck == null) {
                break missingId;
            }

            id = R.id.rv_folders;
            RecyclerView rvFolders = ViewBindings.findChildViewById(rootView, id);
            if (rvFolders == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.ll_recycle_bin;
            LinearLayout llRecycleBin = ViewBindings.findChildViewById(rootView, id);
            if (llRecycleBin == null) {
                break missingId;
            }

            id = R.id.tv_recycle_bin_label;
            TextView tvRecycleBinLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvRecycleBinLabel == null) {
                break missingId;
            }

            id = R.id.iv_recycle_bin_check;
            ImageView ivRecycleBinCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivRecycleBinCheck == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout for this cast; getRoot later returns this
            // same object.
            return new MoveFolderBinding((LinearLayout) rootView, ivClose, tvCreateFolder, llAllFiles, tvAllFilesLabel, ivAllFilesCheck, rvFolders, tvEmpty, llRecycleBin, tvRecycleBinLabel, ivRecycleBinCheck, tvConfirm);
        }
        // Only reached by a break; getResourceName turns the numeric id into package:type/entry,
        // so a missing tv_confirm yields a message ending in id/tv_confirm.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
