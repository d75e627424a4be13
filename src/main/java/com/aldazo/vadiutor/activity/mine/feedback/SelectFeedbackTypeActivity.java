/*
 * Lists feedback types and returns the tapped one to the caller. initView asks
 * FeedbackTypePresenter for the list. A non-empty result fills the RecyclerView, while an empty
 * result or a load failure falls back to three built-in types from setLocalData. Tapping an item
 * puts its bean under FeedbackActivity.KEY_PROBLEM_TYPE, sets RESULT_OK and finishes.
 */
package com.aldazo.vadiutor.activity.mine.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.mine.feedback.adapter.FeedbackTypeSelectAdapter;
import com.aldazo.vadiutor.activity.mine.feedback.presenter.FeedbackTypePresenter;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.vadiutor.utils.CommonUtils;
import com.aldazo.vadiutor.utils.StatusBarUtils;
import com.aldazo.vadiutor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivitySelectFeedbackTypeBinding;
import unnamed.NetworkUtils;

public class SelectFeedbackTypeActivity extends BaseActivity<ActivitySelectFeedbackTypeBinding> implements FeedbackContract.FeedbackTypeView {

    /**
     * Filled only by setLocalData with the built-in fallback types.
     */
    List<FeedbackTypeBean> typeBeanList;
    private FeedbackTypeSelectAdapter feedbackAdapter;

    private FeedbackTypePresenter mTypePresenter;

    @Override
    public ActivitySelectFeedbackTypeBinding getViewBinding() {
        ActivitySelectFeedbackTypeBinding binding = ActivitySelectFeedbackTypeBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarDark(SelectFeedbackTypeActivity.this,false);
        mTypePresenter = new FeedbackTypePresenter(this);
        // Without a network the panel and toast are shown, but the list request further down is
        // still made.
        if(!NetworkUtils.isNetworkAvailable(this)){
            ToastUtil.showToastShort(R.string.net_no_network_exception);
            binding.noNetLayout.setVisibility(View.VISIBLE);
        }
        binding.tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the panel and reloads only when a network is available; otherwise it
                // just repeats the toast.
                if(!NetworkUtils.isNetworkAvailable(SelectFeedbackTypeActivity.this)){
                    ToastUtil.showToastShort(R.string.net_no_network_exception);
                }else {
                    binding.noNetLayout.setVisibility(View.GONE);
                    mTypePresenter.refreshData();
                }
            }
        });
        mTypePresenter.refreshData();
        binding.titleBar.setTitle(R.string.feedback_type,this);
        binding.titleBar.hideBottomLine();
        feedbackAdapter = new FeedbackTypeSelectAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvProblemType.setLayoutManager(linearLayoutManager);
        binding.rvProblemType.setAdapter(feedbackAdapter);
        // position indexes the adapter's current list; FeedbackActivity reads the bean back with
        // getSerializableExtra under the same key.
        feedbackAdapter.setOnItemClickListener((adapter, view, position) -> {
            FeedbackTypeBean bean = feedbackAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra(FeedbackActivity.KEY_PROBLEM_TYPE, bean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }


    private void setLocalData() {
        // The type codes are the strings FeedbackActivity later submits through getType. The list
        // is rebuilt on each call, and the no-network panel is hidden, so every failed load ends
        // with this list on screen.
        typeBeanList = new ArrayList<>();
        FeedbackTypeBean feedbackTypeBean = new FeedbackTypeBean();
        feedbackTypeBean.setLabel(getString(R.string.feedback_type_one));
        feedbackTypeBean.setType("7");
        typeBeanList.add(feedbackTypeBean);

        FeedbackTypeBean feedbackTypeBean1 = new FeedbackTypeBean();
        feedbackTypeBean1.setLabel(getString(R.string.feedback_type_two));
        feedbackTypeBean1.setType("8");
        typeBeanList.add(feedbackTypeBean1);

        FeedbackTypeBean feedbackTypeBean2 = new FeedbackTypeBean();
        feedbackTypeBean2.setLabel(getString(R.string.feedback_type_three));
        feedbackTypeBean2.setType("1");
        typeBeanList.add(feedbackTypeBean2);
        binding.noNetLayout.setVisibility(View.GONE);
        binding.rvProblemType.setVisibility(View.VISIBLE);
        feedbackAdapter.setList(typeBeanList);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        StatusBarUtils.setStatusBarDark(SelectFeedbackTypeActivity.this,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarDark(SelectFeedbackTypeActivity.this,false);
    }

    @Override
    public void setDataSuccess(List<FeedbackTypeBean> result, boolean isCache, boolean isRefresh) {
        // A result that CommonUtils.isEmpty reports as empty is handled like a failure and
        // replaced by the local list.
        if(!CommonUtils.isEmpty(result)){
            binding.noNetLayout.setVisibility(View.GONE);
            binding.rvProblemType.setVisibility(View.VISIBLE);
            feedbackAdapter.setList(result);
        }else{
            setLocalData();
        }
    }

    @Override
    public void loadFail(int code, String msg) {
       // code and msg are not shown to the user.
       setLocalData();
    }
}
