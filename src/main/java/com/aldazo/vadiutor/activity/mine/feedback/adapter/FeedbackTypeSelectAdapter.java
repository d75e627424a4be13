/*
 * Binds FeedbackTypeBean items to rows inflated from item_feedback_select_list, showing each
 * item's label in the row's title view.
 */
package com.aldazo.vadiutor.activity.mine.feedback.adapter;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.feedback.FeedbackTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

public class FeedbackTypeSelectAdapter extends BaseQuickAdapter<FeedbackTypeBean, BaseViewHolder> {

    public FeedbackTypeSelectAdapter() {
        super(R.layout.item_feedback_select_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FeedbackTypeBean item) {
        helper.setText(R.id.title, item.getLabel());
    }
}
