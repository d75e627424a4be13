/*
 * Collects a feedback type, a comment and a contact, then submits them through
 * FeedbackSubmitPresenter. The type is picked on SelectFeedbackTypeActivity, arrives in
 * onActivityResult and is kept in feedbackTypeBean. btnStatusListener and onResume enable the
 * submit button only when the type label, comment and contact are all non-blank. handleSubmitClick
 * checks the inputs again, builds a SaveFeedbackBean and hands it to the presenter, whose
 * callbacks end in a success toast and finish, or a failure toast with the form left in place.
 */
package com.aldazo.vadiutor.activity.mine.feedback;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.mine.feedback.presenter.FeedbackSubmitPresenter;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.vadiutor.bean.feedback.SaveFeedbackBean;
import com.aldazo.vadiutor.utils.StatusBarUtils;
import com.aldazo.vadiutor.utils.ToastUtil;

import unnamed.ActivityFeedbackBinding;
import unnamed.SimpleTextWatcher;

public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding> implements FeedbackContract.FeedbackSubmitView {

    /**
     * Extra key under which SelectFeedbackTypeActivity returns the chosen FeedbackTypeBean.
     */
    public static final String KEY_PROBLEM_TYPE = "problem_type";

    private FeedbackSubmitPresenter mSubmitPresenter;

    /**
     * Request code sent with startActivityForResult and matched in onActivityResult.
     */
    public static final int CODE_SELECT_PROBLEM_TYPE = 136;

    @Override
    public ActivityFeedbackBinding getViewBinding() {
        ActivityFeedbackBinding binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        return binding;
    }

    /**
     * Null until a type has been chosen; handleSubmitClick refuses to submit while it is null.
     */
    private FeedbackTypeBean feedbackTypeBean;

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarDark(FeedbackActivity.this,false);
        mSubmitPresenter = new FeedbackSubmitPresenter(this);

        binding.titleBar.setTitle(R.string.feedback_help_and_feedback,this);
        binding.titleBar.hideBottomLine();
        binding.contactTitle.addTextChangedListener(btnStatusListener);
        binding.etComment.addTextChangedListener(btnStatusListener);
        binding.etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Past 100 characters the comment is cut back to its first 100 characters, and the
                // field stays editable.
                if (s.length() > 100) {
                    // delete fires afterTextChanged again, but the text is then exactly 100 long,
                    // so the nested call does nothing; pasting 130 characters removes the last 30.
                    s.delete(100, s.length());
                }
            }
        });
        binding.typeLayout.setOnClickListener(v -> toFeedBackTypeActivity());

        binding.btnSubmit.setOnClickListener(v -> handleSubmitClick());
    }

    private void handleSubmitClick() {
        // Checks run in the order type, comment, contact, and only the first missing one is
        // toasted. Unlike btnStatusListener, these text checks do not trim whitespace.
        if (feedbackTypeBean == null) {
            ToastUtil.showToastShort(getString(R.string.feedback_question_type));
            return;
        }
        if (TextUtils.isEmpty(binding.etComment.getText().toString())) {
            ToastUtil.showToastShort(getString(R.string.feedback_tip_question));
            return;
        }
        if (TextUtils.isEmpty(binding.contactTitle.getText().toString())) {
            ToastUtil.showToastShort(getString(R.string.feedback_contact));
            return;
        }
        SaveFeedbackBean saveFeedbackBean = new SaveFeedbackBean();
        saveFeedbackBean.setContent(binding.etComment.getText().toString());
        saveFeedbackBean.setType(feedbackTypeBean.getType());
        saveFeedbackBean.setContactInfo(binding.contactTitle.getText().toString());
        mSubmitPresenter.refreshData(saveFeedbackBean);
    }

    /**
     * Attached only to the comment and contact fields, so choosing a type does not run it and
     * onResume covers that case. Null text counts as filled, and whitespace-only text as empty.
     */
    private TextWatcher btnStatusListener = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            boolean isFeedbackType = !TextUtils.isEmpty(binding.feedbackType.getText().toString().trim());
            boolean isContent;
            if (binding.etComment.getText() != null) {
                isContent = !TextUtils.isEmpty(binding.etComment.getText().toString().trim());
            } else {
                isContent = true;
            }
            boolean isContact;
            if (binding.contactTitle.getText() != null) {
                isContact = !TextUtils.isEmpty(binding.contactTitle.getText().toString().trim());
            } else {
                isContact = true;
            }
            binding.btnSubmit.setEnabled(isFeedbackType && isContent && isContact);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case CODE_SELECT_PROBLEM_TYPE:
                    // A new result replaces any earlier choice, and the label text is drawn in the
                    // base primary green color.
                    feedbackTypeBean = (FeedbackTypeBean) data.getSerializableExtra(KEY_PROBLEM_TYPE);
                    binding.feedbackType.setText(feedbackTypeBean.getLabel());
                    binding.feedbackType.setTextColor(getResources().getColor(R.color.base_primary_green,null));
                    break;
                default:
                    break;
            }
        }
    }

    private void toFeedBackTypeActivity() {
        Intent intent = new Intent(this, SelectFeedbackTypeActivity.class);
        startActivityForResult(intent, CODE_SELECT_PROBLEM_TYPE);
    }

    @Override
    public void loadFail(int code, String msg) {
        // code and msg are ignored; the form stays open with its input, so the user can submit
        // again.
        ToastUtil.showToastShort(R.string.feedback_tip_fail);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        StatusBarUtils.setStatusBarDark(FeedbackActivity.this,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarDark(FeedbackActivity.this,false);
        // Also runs on return from the type screen, after onActivityResult has set the label.
        // Unlike btnStatusListener, it can only enable the button, never disable it.
        boolean isFeedbackType = !TextUtils.isEmpty(binding.feedbackType.getText().toString().trim());
        boolean isContent = binding.etComment.getText() == null
                || !TextUtils.isEmpty(binding.etComment.getText().toString().trim());
        boolean isContact = binding.contactTitle.getText() == null
                || !TextUtils.isEmpty(binding.contactTitle.getText().toString().trim());
        if (isFeedbackType && isContent && isContact) {
            binding.btnSubmit.setEnabled(true);
        }
    }

    @Override
    public void setDataSuccess(String result, boolean isCache, boolean isRefresh) {
        ToastUtil.showToastShort(R.string.feedback_tip_success);
        finish();
    }
}
