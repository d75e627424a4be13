/*
 * Binds activity_ai_chat_list: inflate inflates the layout without attaching it, adds it to the
 * parent by hand when asked, and passes the root to bind. bind looks up each required child by id
 * in a fixed order. It then either builds the binding through the private constructor or throws a
 * NullPointerException that names the first id it could not find. Callers reach the views through
 * the public final fields and the root through getRoot.
 */
package com.aldazo.vadiutor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/**
 * Holds the views of activity_ai_chat_list. Every field is filled by bind, so none is ever null.
 */
public final class ActivityAiChatListBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root to it; a layout whose root is another view
     * type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final TextView tabAll;

    @NonNull
    public final TextView tabStarred;

    @NonNull
    public final TextView tabRecord;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView rvConversations;

    @NonNull
    public final TextView fabNewChat;

    /**
     * Private, so bind is the only way to get an instance, and every view has been found before
     * the object exists.
     */
    private ActivityAiChatListBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch, @NonNull ImageView ivClear, @NonNull TextView tabAll, @NonNull TextView tabStarred, @NonNull TextView tabRecord, @NonNull ProgressBar progressBar, @NonNull LinearLayout layoutEmpty, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView rvConversations, @NonNull TextView fabNewChat) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivClear = ivClear;
        this.tabAll = tabAll;
        this.tabStarred = tabStarred;
        this.tabRecord = tabRecord;
        this.progressBar = progressBar;
        this.layoutEmpty = layoutEmpty;
        this.swipeRefresh = swipeRefresh;
        this.rvConversations = rvConversations;
        this.fabNewChat = fabNewChat;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAiChatListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no LayoutParams for the root, so the root's layout_
        // attributes from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAiChatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the root itself. The inflater then returns
        // the layout's own root rather than the parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.activity_ai_chat_list, parent, false);
        // Passing true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAiChatListBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it names the view that was missing.
        int id;
        // Each failed lookup breaks out of this labeled block to the error code below; only a run
        // in which every lookup succeeds reaches the return inside it.
        missingId: {
            id = R.id.et_search;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when no view has the id.
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }
            id = R.id.iv_clear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }
            id = R.id.tab_all;
            TextView tabAll = ViewBindings.findChildViewById(rootView, id);
            if (tabAll == null) {
                break missingId;
            }
            id = R.id.tab_starred;
            TextView tabStarred = ViewBindings.findChildViewById(rootView, id);
            if (tabStarred == null) {
                break missingId;
            }
            id = R.id.tab_record;
            TextView tabRecord = ViewBindings.findChildViewById(rootView, id);
            if (tabRecord == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }
            id = R.id.rv_conversations;
            RecyclerView rvConversations = ViewBindings.findChildViewById(rootView, id);
            if (rvConversations == null) {
                break missingId;
            }
            id = R.id.fab_new_chat;
            TextView fabNewChat = ViewBindings.findChildViewById(rootView, id);
            if (fabNewChat == null) {
                break missingId;
            }
            return new ActivityAiChatListBinding((LinearLayout) rootView, etSearch, ivClear, tabAll, tabStarred, tabRecord, progressBar, layoutEmpty, swipeRefresh, rvConversations, fabNewChat);
        }
        // getResourceName gives package:type/entry, so a missing iv_clear yields a message ending
        // in id/iv_clear that shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
