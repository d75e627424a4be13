/*
 * Runs a file search screen: each text change calls searchAction, which trims the input with
 * SearchLogic.buildSearchText and then either clears the results and shows the search history, or
 * passes the query to SearchLogic.getSearchResultList, whose callback fills the result list. Only
 * the keyboard's search action also saves the query to the current user's history through
 * SearchLogManager. refreshView switches between two states: history plus the empty view, or
 * results (or the empty view when none match). currentUser is read once in initView, and while it
 * is null the history is never loaded, saved or deleted.
 */
package com.aldazo.vadiutor.activity.home.search;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivity;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.SoftKeyboardUtil;
import com.aldazo.vadiutor.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivitySearchFileBinding;
import unnamed.AppLog;
import unnamed.CommonDialog;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import androidx.annotation.NonNull;
import unnamed.SearchLogAdapter;
import unnamed.SearchLogItem;
import unnamed.SearchLogManager;
import unnamed.SearchResultAdapter;
import unnamed.SimpleTextWatcher;

public class SearchFileActivity extends BaseActivity<ActivitySearchFileBinding> {

    public static final String TAG = "SearchFileActivity---";

    /**
     * Both adapters are created in initView, so the null checks below only matter for calls made
     * before that.
     */
    public SearchResultAdapter resultAdapter;
    public SearchLogAdapter searchLogAdapter;
    public UserInfo currentUser;
    /**
     * Holds the last non-empty trimmed query, or "" after the input empties; it is forwarded to
     * FileDetailActivity when a result is opened.
     */
    public String searchText = "";

    /**
     * A null list is swapped for an empty one so that refreshView(false) sees an empty adapter and
     * shows the no-data view instead of stale rows.
     */
    public final SearchLogic.SearchResultCallback searchCallback = new SearchLogic.SearchResultCallback() {
        @Override
        public void onSearchResult(List<SearchResultData> fileList) {
            if (fileList == null) {
                fileList = new ArrayList<>();
            }
            if (resultAdapter != null) {
                resultAdapter.setNewInstance(fileList);
            }
            refreshView(false);
        }
    };

    @Override
    public ActivitySearchFileBinding getViewBinding() {
        return ActivitySearchFileBinding.inflate(getLayoutInflater());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        super.initView();
        // Read only here; a user who logs in later is not seen until the activity is recreated.
        currentUser = SPUtils.getInstance().getUserInfo();

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap on the end drawable clears the input
        binding.searchEdit.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right,
                // bottom).
                Drawable drawableEnd = binding.searchEdit.getCompoundDrawables()[2];
                if (drawableEnd != null) {
                    int drawableWidth = drawableEnd.getIntrinsicWidth();
                    int padding = binding.searchEdit.getCompoundDrawablePadding();
                    // Hit zone start, e.g. width 600, padding 10, drawable 40 gives 550, so taps
                    // at x >= 550 clear the field.
                    int drawableStartX = binding.searchEdit.getWidth() - padding - drawableWidth;

                    if (event.getX() >= drawableStartX) {
                        // Clearing fires afterTextChanged, which runs searchAction with "" and so
                        // resets the results and shows the history.
                        binding.searchEdit.setText("");
                        // Consuming the event keeps the tap from also moving the cursor.
                        return true;
                    }
                }
            }
            return false;
        });

        binding.searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Live search on every change; these queries are not saved to history.
                searchAction(s.toString(), false);
            }
        });

        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only this path saves the query to history.
                    searchAction(binding.searchEdit.getText().toString(), true);
                    return true;
                }
                return false;
            }
        });

        binding.searchLogDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog commonDialog = CommonDialog.getInstance(SearchFileActivity.this,
                        null,
                        getResources().getString(R.string.prompt),
                        getResources().getString(R.string.delete_search_log_tips), true);
                commonDialog.setConfirmCallback(() -> {
                    if (currentUser != null) {
                        SearchLogManager.deleteSearchLog(currentUser.getUserId());
                        // Reloads the log so the history section hides when no entries remain.
                        refreshView(true);
                    }
                    return null;
                });
                commonDialog.show();
            }
        });

        // The adapters must exist before refreshView(true), which reads searchLogAdapter's data to
        // decide whether history is visible.
        setResultAdapter();
        setSearchLogAdapter();

        refreshView(true);
        binding.searchEdit.requestFocus();

        // Posted so that it runs after the current work on the UI thread, once the field is
        // attached and focused.
        binding.searchEdit.post(() -> SoftKeyboardUtil.showInputMethod(this, binding.searchEdit));
    }

    private void setResultAdapter() {
        resultAdapter = new SearchResultAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.filesRecyclerview.setHasFixedSize(false);
        binding.filesRecyclerview.setLayoutManager(linearLayoutManager);
        binding.filesRecyclerview.setAdapter(resultAdapter);
        // No item animator, so replacing the whole list redraws at once without change animations.
        binding.filesRecyclerview.setItemAnimator(null);
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes the adapter's current data; the cast is needed because the
                // listener receives a wildcard adapter.
                SearchResultData item = (SearchResultData) resultAdapter.getData().get(position);
                AppLog.i(TAG, "---setOnItemClickListener-----> currentSearchKeyword: " + searchText);
                FileDetailActivity.start(SearchFileActivity.this, item.getMessage(), searchText);
            }
        });
    }

    private void setSearchLogAdapter() {
        // Horizontal flexbox wraps history entries into rows as chips.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(SearchFileActivity.this, LinearLayout.HORIZONTAL);
        binding.searchLogRecyclerview.setLayoutManager(flexboxLayoutManager);

        searchLogAdapter = new SearchLogAdapter(SearchFileActivity.this, new ArrayList<>());
        binding.searchLogRecyclerview.setAdapter(searchLogAdapter);

        searchLogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SearchLogItem searchItem = searchLogAdapter.getItem(position);
                binding.searchEdit.setText(searchItem.searchText);
                // Passes false, so picking a history entry does not add it again.
                searchAction(searchItem.searchText, false);
            }
        });
    }

    /**
     * Null input is ignored. Otherwise the input is trimmed, e.g. "  report " becomes "report". An
     * empty result clears the list and shows history; anything else is stored in searchText and
     * searched.
     */
    private void searchAction(String itemSearchContent, boolean isSave) {
        if (itemSearchContent == null)
            return;
        String queryKey = SearchLogic.buildSearchText(itemSearchContent);
        AppLog.i(TAG, "---发起文件搜索-----> " + queryKey);
        if (StringUtils.isEmpty(queryKey)) {
            searchText = "";
            if (resultAdapter != null) {
                resultAdapter.setNewInstance(new ArrayList<>());
            }
            refreshView(true);
        } else {
            searchText = queryKey;
            // Saved only when requested and a user is known.
            if (currentUser != null && isSave)
                SearchLogManager.addSearchLog(currentUser.getUserId(), queryKey);
            // In SearchLogic this invokes searchCallback before returning, so the list and
            // visibility are updated synchronously.
            SearchLogic.getSearchResultList(SearchFileActivity.this, queryKey, searchCallback);
        }
    }

    private void getSearchLogList() {
        // Without a user the history adapter keeps whatever it already held.
        if (currentUser == null) return;
        List<SearchLogItem> searchFileLogList = SearchLogManager.getSearchLog(currentUser.getUserId());
        if (searchLogAdapter != null) {
            searchLogAdapter.setNewInstance(searchFileLogList);
            searchLogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * true means the idle state (history plus the no-data view); false means a search has returned
     * results.
     */
    private void refreshView(boolean showNoResultTips) {
        if (showNoResultTips) {
            getSearchLogList();
            binding.filesRecyclerview.setVisibility(View.GONE);
            binding.filesNoDataView.setVisibility(View.VISIBLE);
            // The history section appears only when the reloaded log has at least one entry.
            if (searchLogAdapter != null && !searchLogAdapter.getData().isEmpty()) {
                binding.searchFileLogView.setVisibility(View.VISIBLE);
            } else {
                binding.searchFileLogView.setVisibility(View.GONE);
            }
        } else {
            binding.searchFileLogView.setVisibility(View.GONE);
            // A null resultAdapter falls through to the else branch and shows the list view.
            if (resultAdapter != null && resultAdapter.getData().isEmpty()) {
                binding.filesRecyclerview.setVisibility(View.GONE);
                binding.filesNoDataView.setVisibility(View.VISIBLE);
            } else {
                binding.filesRecyclerview.setVisibility(View.VISIBLE);
                binding.filesNoDataView.setVisibility(View.GONE);
            }
        }
    }
}
