/*
 * Hosts ChatHistoryFragment in R.id.fragment_container and turns its callbacks into an activity
 * result for the caller. Selecting a history item finishes with RESULT_OK and the item's id under
 * EXTRA_RESULT_CONVERSATION_ID. A back press returns RESULT_CANCELED carrying
 * deletedConversationIds, but only when that list is non-empty. The static getters read these
 * extras back from the result Intent and return null for a null Intent or a missing extra.
 */
package com.aldazo.vadiutor.fragment.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;

import java.util.ArrayList;

import unnamed.ActivityChatHistoryBinding;

/**
 * 聊天历史记录页面
 */
public class ChatHistoryActivity extends BaseActivity<ActivityChatHistoryBinding> {

    public ArrayList<String> deletedConversationIds = new ArrayList<>();

    public static final String EXTRA_DELETED_CONVERSATION_IDS = "extra_deleted_conversation_ids";
    public static final String EXTRA_RESULT_CONVERSATION_ID = "extra_result_conversation_id";

    public static void start(Context context) {
        Intent intent = new Intent(context, ChatHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, ChatHistoryActivity.class);
        // When context is not an Activity nothing is started at all, since only an Activity can
        // receive the result for requestCode.
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 从返回数据中获取已删除的conversation id列表
     */
    public static ArrayList<String> getDeletedConversationIds(Intent data) {
        if (data != null) {
            return data.getStringArrayListExtra(EXTRA_DELETED_CONVERSATION_IDS);
        }
        return null;
    }

    /**
     * 从返回数据中获取用户选中的conversation id
     */
    public static String getResultConversationId(Intent data) {
        if (data != null) {
            return data.getStringExtra(EXTRA_RESULT_CONVERSATION_ID);
        }
        return null;
    }

    @Override
    public ActivityChatHistoryBinding getViewBinding() {
        return ActivityChatHistoryBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // A fresh start makes a new fragment. After recreation the system restores the old one, so
        // it is looked up in the container instead and gets its listener attached again.
        ChatHistoryFragment fragment = savedInstanceState == null ? new ChatHistoryFragment() : null;
        if (fragment == null && getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChatHistoryFragment) {
            fragment = (ChatHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        if (fragment != null) {
            fragment.setOnHistoryActionListener(new ChatHistoryFragment.OnHistoryActionListener() {
                @Override
                public void onHistoryDeleted(ChatHistoryFragment.HistoryItem item) {
                }

                @Override
                public void onHistorySelected(ChatHistoryFragment.HistoryItem item) {
                    // 返回被选中的conversation id
                    Intent result = new Intent();
                    result.putExtra(EXTRA_RESULT_CONVERSATION_ID, item.id);
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
        }
        // Only a fresh start adds the fragment; after recreation the restored instance, which has
        // just received its listener, is already in place.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // 返回时携带已删除的conversation id列表
        if (!deletedConversationIds.isEmpty()) {
            Intent result = new Intent();
            result.putStringArrayListExtra(EXTRA_DELETED_CONVERSATION_IDS, deletedConversationIds);
            // The result code stays RESULT_CANCELED even with data, so callers have to read the
            // deleted ids from data on cancel; with an empty list no result is set here.
            setResult(RESULT_CANCELED, result);
        }
        super.onBackPressed();
    }
}
