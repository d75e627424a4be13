/*
 * Shows a bottom-sheet list of the current user's uploaded recordings and lets the user tick
 * several of them to send back to the caller. The caller sets the limiter and any pre-attached
 * recordIds before the view is built; onViewCreated then wires search, confirm and list, and
 * loadRecords queries the database on a single background thread and fills the lists on the main
 * thread. Pre-attached rows stay ticked and cannot be unticked. On confirm, only the newly ticked
 * records go to the listeners, and the limiter can still reject the choice.
 */
package com.aldazo.vadiutor.fragment.ai;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录音文件选择对话框
 * 用于在AI聊天中选择录音文件
 */
public class RecordFilePickerDialog extends BottomSheetDialogFragment {
    
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public LinearLayout loadingView; // 加载view
    public EditText searchInput;
    public ImageView clearSearchButton;
    public TextView confirmButton;
    public TextView selectedCountView; // 已选定数量显示
    public TextView hintView; // 提示信息
    
    /**
     * Reads filteredRecords and the selection sets from the enclosing dialog, so any change to
     * those collections needs a matching notify call.
     */
    public FileAdapter adapter;
    /**
     * Holds only the loaded records whose upload succeeded, in the order the DAO returns them;
     * confirm walks this list, so callbacks follow this order and not the order of ticking.
     */
    public List<RecordDBMessage> allRecords = new ArrayList<>(); // 所有录音数据
    /**
     * The subset of allRecords that matches the search text; the adapter's positions index into
     * this list.
     */
    public List<RecordDBMessage> filteredRecords = new ArrayList<>(); // 过滤后的数据
    /**
     * Holds local ids from getId(), not recordIds; it always contains every id in
     * alreadyAttachedIds, because attached rows cannot be unticked.
     */
    public Set<Integer> selectedIds = new HashSet<>(); // 选中的文件ID集合（所有选中的文件，包括已附加的）
    /**
     * Filled only in loadRecords from initialSelectedIds, so selectedIds.size() minus this size
     * gives the number of newly ticked rows.
     */
    public Set<Integer> alreadyAttachedIds = new HashSet<>(); // 已附加的文件ID集合（需要禁用选择）
    /**
     * Holds recordId values, matched in loadRecords against (int) getRecordId(); it must be set
     * before loading finishes to take effect.
     */
    public Set<Integer> initialSelectedIds = new HashSet<>(); // 初始选中的recordId集合（从外部传入，用于加载后恢复选中状态）
    
    /**
     * Stays null until setMaxSelectCount is called; while null, no limit is checked and the count
     * text is not updated.
     */
    public FileCountCalculator fileLimiter; // 文件数量计算器
    
    // 文件选择回调（单个文件）
    public OnFileSelectedListener onFileSelectedListener;
    
    // 文件选择回调（批量文件）
    public OnFilesSelectedListener onFilesSelectedListener;
    
    /**
     * A single thread runs loads one at a time; it is shut down in onDestroyView.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Used only when binding rows, which runs on the main thread.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
    
    // 当前已附加数量（通过 setMaxSelectCount 设置）
    public int attachedCount = 0;
    
    /**
     * Called once for each newly selected record on confirm, after the batch listener.
     */
    public interface OnFileSelectedListener {
        void onFileSelected(RecordDBMessage record);
    }
    
    /**
     * Receives all newly selected records in one list, which may be empty.
     */
    public interface OnFilesSelectedListener {
        void onFilesSelected(List<RecordDBMessage> records);
    }
    
    /**
     * The dialog takes no arguments; the setters below must be used before it is shown.
     */
    public static RecordFilePickerDialog newInstance() {
        return new RecordFilePickerDialog();
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a transparent bottom-sheet style so the inflated layout supplies its own
        // background.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialog);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_record_file_picker, container, false);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, no new loads can be queued on this executor.
        executor.shutdown();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The sheet is sized in onStart because the BottomSheetDialog and its design_bottom_sheet
        // container exist by then.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog =
                    (BottomSheetDialog) getDialog();
            View bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                // The sheet takes 70% of the screen height, e.g. 2400 px gives 1680 px, which is
                // used for both the layout height and the peek height.
                int setHeight = (int) (screenHeight * 0.7);
                
                // 设置布局高度
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = setHeight;
                    bottomSheet.setLayoutParams(layoutParams);
                }
                
                // 配置 BottomSheetBehavior
                behavior.setPeekHeight(setHeight);
                // Starting expanded with skipCollapsed set means a downward drag hides the sheet
                // without stopping at the peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(true);
            }
        }
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // 关闭按钮
        View closeView = view.findViewById(R.id.iv_close);
        // Closing this way calls no listener.
        closeView.setOnClickListener(v -> dismiss());
        
        // 提示信息
        hintView = view.findViewById(R.id.tv_hint);
        if (hintView != null) {
            // Sets the over-limit warning text once; updateSelectedCount only toggles its
            // visibility.
            hintView.setText(getString(R.string.ai_chat_files_exceed_limit, FileCountCalculator.getMaxFileCount()));
            hintView.setVisibility(View.GONE); // 初始隐藏
        }
        
        // 搜索输入框
        searchInput = view.findViewById(R.id.et_search);
        clearSearchButton = view.findViewById(R.id.iv_clear_search);
        
        // 搜索输入监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                // The list is filtered again on every keystroke; clearing the text also passes
                // through here, shows all records and hides the clear button.
                filterRecords(keyword);
                // 显示/隐藏清除按钮
                clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        // 清除搜索按钮
        clearSearchButton.setOnClickListener(v -> searchInput.setText(""));
        
        // 已选定数量
        selectedCountView = view.findViewById(R.id.tv_selected_count);
        
        // 确认按钮
        confirmButton = view.findViewById(R.id.tv_confirm);
        // Starts disabled; updateSelectedCount enables it once any id is selected.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> {
            // 计算新选中的文件
            Set<Integer> newSelectedIds = new HashSet<>(selectedIds);
            // Leaves only the newly ticked ids, e.g. selected {4,7,9} with attached {4} gives
            // {7,9} and a count of 2.
            newSelectedIds.removeAll(alreadyAttachedIds);
            int newSelectedCount = newSelectedIds.size();
            
            // 验证文件数量：新选中的文件数量（只包含新选中的，不包括已附加的）
            if (fileLimiter != null && !fileLimiter.canAdd(newSelectedCount)) {
                // If the limiter rejects the new count, the dialog stays open with its selection
                // unchanged.
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.ai_chat_max_files_limit, FileCountCalculator.getMaxFileCount()), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // 验证通过：允许添加新选中的文件到输入框
            // 取 newSelectedIds（新选中的文件ID），与 alreadyAttachedIds 无交集

            // 批量回调
            if (onFilesSelectedListener != null) {
                // If only attached rows are ticked, this list stays empty, and the empty list is
                // still passed on.
                List<RecordDBMessage> selectedRecords = new ArrayList<>();

                // 只遍历存在于ID列表里的文件（新选中的）
                for (RecordDBMessage record : allRecords) {
                    // Records ticked but not in allRecords cannot occur, since ids come only from
                    // rows built from allRecords.
                    if (newSelectedIds.contains(record.getId())) {
                        selectedRecords.add(record);
                    }
                }

                // 调用回调（即使 selectedRecords 为空也调用）
                onFilesSelectedListener.onFilesSelected(selectedRecords);
            }

            // 单个文件回调（只回调新选中的文件）
            if (onFileSelectedListener != null) {
                // Runs after the batch callback, so a caller that sets both listeners receives
                // each record twice.
                for (RecordDBMessage record : allRecords) {
                    if (newSelectedIds.contains(record.getId())) {
                        onFileSelectedListener.onFileSelected(record);
                    }
                }
            }

            // Dismisses only after a successful check; callbacks run first, while the dialog still
            // exists.
            dismiss();
        });
        
        // 列表
        recyclerView = view.findViewById(R.id.rv_records);
        emptyView = view.findViewById(R.id.ll_empty);
        loadingView = view.findViewById(R.id.ll_loading);
        
        // 初始化适配器
        adapter = new FileAdapter();
        // The adapter and layout manager must exist before loadRecords posts notifyDataSetChanged.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        
        // 初始化已选定数量显示
        updateSelectedCount();
        
        // 加载录音文件列表
        loadRecords();
    }

    /**
     * 设置已附加的文件数量，并初始化文件数量计算器
     * @param maxCount 最大选择数量（未使用，上限取自 FileCountCalculator.getMaxFileCount()）
     * @param currentCount 已附加的文件数量（已选定的数量）
     */
    public void setMaxSelectCount(int maxCount, int currentCount) {
        // maxCount is ignored; only currentCount is kept and handed to a new limiter, replacing
        // any earlier one.
        this.attachedCount = currentCount;
        // 初始化文件数量计算器
        this.fileLimiter = new FileCountCalculator(currentCount);
    }
    
    /**
     * 设置文件选择回调（单个文件）
     */
    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        // May be set together with the batch listener; both are called on confirm.
        this.onFileSelectedListener = listener;
    }
    
    /**
     * 设置批量文件选择回调
     */
    public void setOnFilesSelectedListener(OnFilesSelectedListener listener) {
        this.onFilesSelectedListener = listener;
    }
    
    /**
     * 设置初始选中的录音
     * @param recordIds 需要预先选中的录音recordId集合
     */
    public void setSelectedIds(Set<Integer> recordIds) {
        // A null set is ignored and leaves any earlier ids in place; a non-null set replaces them.
        if (recordIds != null) {
            this.initialSelectedIds.clear();
            this.initialSelectedIds.addAll(recordIds);
        }
    }
    
    /**
     * 加载录音文件列表（只显示已上传且上传成功的文件）
     */
    private void loadRecords() {
        // 显示loading，隐藏内容
        showLoading();
        
        // The DAO query runs off the main thread; every list and view change is posted back with
        // runOnUiThread.
        executor.execute(() -> {
            try {
                // 加载当前用户的AI上传录音（按创建时间排序）
                List<RecordDBMessage> records = ((MyApp) requireActivity().getApplication()).getRecordDao()
                        .getAiUploadRecordsOrderCreateTime(LaunchUtils.INSTANCE.getUserId());
                
                // If the fragment is detached by the time the query returns, the results are
                // dropped and loading stays visible.
                if (getActivity() != null) {
                    // 在主线程中更新UI
                    getActivity().runOnUiThread(() -> {
                        // The collections are only changed inside the main-thread block, so
                        // adapter callbacks never see them mid-update.
                        allRecords.clear();
                        
                        if (records != null) {
                            // 过滤：上传成功的文件（recordId > 0 且 summary_url 不为空）
                            // 包括未选中和已选中的文件，都要显示
                            for (RecordDBMessage record : records) {
                                // A record counts as uploaded only if recordId is positive and
                                // summaryUrl is not blank; e.g. recordId 0, or a summaryUrl of
                                // spaces, hides the row.
                                boolean uploadSucceeded = record.getRecordId() > 0L &&
                                        record.getSummaryUrl() != null &&
                                        !record.getSummaryUrl().trim().isEmpty();
                                if (uploadSucceeded) {
                                    allRecords.add(record);
                                }
                            }
                        }
                        
                        // 初始化过滤列表（显示所有上传成功的文件）
                        filteredRecords.clear();
                        // Resets the view to all records without applying any text already typed
                        // in the search box.
                        filteredRecords.addAll(allRecords);
                        
                        // 初始化已附加的文件ID集合（从allRecords中匹配recordId）
                        selectedIds.clear();
                        // Selection is rebuilt from scratch, so any ticks made before the load
                        // completes are lost.
                        alreadyAttachedIds.clear();
                        for (RecordDBMessage record : allRecords) {
                            // Matching uses recordId, but the sets store getId(), so later checks
                            // work on local ids.
                            if (initialSelectedIds.contains((int) record.getRecordId())) {
                                selectedIds.add(record.getId());
                                alreadyAttachedIds.add(record.getId());
                            }
                        }
                        
                        // The count update must follow the set rebuild so the text and confirm
                        // button reflect the pre-attached ids.
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                        updateSelectedCount();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, updateEmptyState hides the spinner; with filteredRecords still
                // empty, the empty view shows.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(this::updateEmptyState);
                }
            }
        });
    }
    
    /**
     * 显示loading状态
     */
    private void showLoading() {
        // The list and empty view stay hidden until updateEmptyState runs after the load.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }
    
    /**
     * 根据搜索关键字过滤录音列表
     */
    private void filterRecords(String keyword) {
        // Rebuilt from allRecords each time, so filters do not stack on earlier results.
        filteredRecords.clear();
        
        // Whitespace-only text counts as no search and shows every record.
        if (keyword == null || keyword.trim().isEmpty()) {
            // 没有搜索关键字，显示所有记录
            filteredRecords.addAll(allRecords);
        } else {
            // 根据关键字过滤
            String lowerKeyword = keyword.toLowerCase();
            // The keyword is lowercased but not trimmed, so leading or trailing spaces must also
            // match.
            for (RecordDBMessage record : allRecords) {
                String recordName = record.getRecordAliasName();
                // Searches the alias name and falls back to the file name only when the alias is
                // null or empty, matching the name shown in the row.
                if (recordName == null || recordName.isEmpty()) {
                    recordName = record.getRecordFileName();
                }
                // A record with neither name never matches a non-empty search, even though its row
                // shows a placeholder name.
                if (recordName != null && recordName.toLowerCase().contains(lowerKeyword)) {
                    filteredRecords.add(record);
                }
            }
        }
        
        // Selection is keyed by id, not position, so ticks survive filtering.
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }
    
    /**
     * 更新空状态显示
     */
    private void updateEmptyState() {
        // 隐藏loading
        loadingView.setVisibility(View.GONE);
        
        // Also ends the loading state, so every path out of loadRecords ends here.
        boolean isEmpty = filteredRecords.isEmpty();
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
    
    /**
     * 更新已选定数量显示和剩余可添加数量
     */
    private void updateSelectedCount() {
        // 有数量显示控件和文件限制计算器时，显示剩余可添加数量
        if (selectedCountView != null && fileLimiter != null) {
            // 计算新选中的文件数量（所有选中的文件包括已附加的，减去已附加的文件）
            int totalSelectedCount = selectedIds.size(); // 所有选中的文件（包括已附加的）
            // Because attached ids are a subset of selectedIds, the difference below is the number
            // of newly ticked rows.
            int alreadyAttachedCount = alreadyAttachedIds.size();
            // 新选中的文件：所有选中的文件中，不包括已附加的
            int newlySelectedCount = totalSelectedCount - alreadyAttachedCount;

            int currentTotal = fileLimiter.getCurrentTotalFileCount();
            int maxTotal = FileCountCalculator.getMaxFileCount();
            // 计算剩余可添加数量时，需要考虑：当前已附加文件数 + 新选中文件数
            int remainingCount = fileLimiter.getRemainingCount();
            // E.g. remaining 3 with 2 new ticks gives 1 and the "remaining" text; with 4 new ticks
            // it gives -1 and the "exceeded" text, which shows only the total.
            int remainingAfterSelection = remainingCount - newlySelectedCount;
            
            // 显示：已选 X 个，还可添加 Y 个（显示总选中数量和剩余数量）
            if (remainingAfterSelection >= 0) {
                selectedCountView.setText(getString(R.string.str_selected_count_remaining, totalSelectedCount, remainingAfterSelection));
            } else {
                // 如果剩余数量为负数，显示已超出
                selectedCountView.setText(getString(R.string.str_selected_count_exceeded, totalSelectedCount));
            }
            
            // 提示信息：显示/隐藏
            if (hintView != null) {
                // The hint compares the limiter's total plus new ticks with the maximum,
                // separately from the remaining-count text above.
                boolean exceedsLimit = (currentTotal + newlySelectedCount) > maxTotal;
                hintView.setVisibility(exceedsLimit ? View.VISIBLE : View.GONE);
            }
        }
        
        // 更新确认按钮状态（只要有选中的文件就可以确认，不限制数量）
        if (confirmButton != null) {
            // Enabled even when only attached rows are ticked; confirming then delivers an empty
            // batch.
            confirmButton.setEnabled(selectedIds.size() > 0);
        }
    }

    /**
     * 格式化时长
     */
    private String formatDuration(long milliseconds) {
        // Integer division drops partial seconds, e.g. 3,725,000 ms gives 3725 s, 62 min and 1 h,
        // then 5 s and 2 min after the remainders.
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        
        seconds = seconds % 60;
        minutes = minutes % 60;
        
        // Hours appear only when non-zero: the example above gives "1:02:05", while 65,000 ms
        // gives "1:05".
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
        }
    }
    
    /**
     * 文件列表适配器
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
        
        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row inflates its own layout, and the holder caches its three child views.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_record_file_picker, parent, false);
            return new FileViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
            // Position indexes filteredRecords, so binding depends on that list matching the last
            // notify call.
            RecordDBMessage record = filteredRecords.get(position);
            
            // 设置文件名
            String fileName = record.getRecordAliasName();
            // Falls back from alias name to file name to a fixed string, so a row never shows an
            // empty name.
            if (fileName == null || fileName.isEmpty()) {
                fileName = record.getRecordFileName();
            }
            if (fileName == null || fileName.isEmpty()) {
                fileName = getString(R.string.ai_chat_unnamed_recording);
            }
            holder.tvFileName.setText(fileName);
            
            // 设置文件信息（日期）
            String dateStr = dateFormat.format(new Date(record.getCreateTime()));
            // The stored create time is passed directly to Date, so it is read as milliseconds
            // since the epoch.
            holder.tvFileInfo.setText(dateStr);
            
            // 设置选中状态
            boolean isSelected = selectedIds.contains(record.getId());
            // The icon comes only from selectedIds, so attached rows look the same as newly ticked
            // ones.
            holder.ivCheckbox.setImageResource(isSelected ? R.drawable.ic_chat_selected : R.drawable.ic_chat_select_no);

            // 设置点击事件：切换选中状态
            holder.itemView.setOnClickListener(v -> {
                // The listener keeps the position and record from this bind; a later bind replaces
                // the listener.
                int currentPosition = position;
                // Attached rows stop here with a toast, which keeps alreadyAttachedIds a subset of
                // selectedIds.
                int currentId = record.getId();

                // 检查是否已附加
                if (alreadyAttachedIds.contains(currentId)) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getString(R.string.str_attached_file_cannot_unselect), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // 如果已经选中，则取消选中
                if (selectedIds.contains(currentId)) {
                    // Unticking tells the limiter one file was removed, keeping its count in step
                    // with selectedIds.
                    selectedIds.remove(currentId);
                    if (fileLimiter != null) {
                        fileLimiter.calculateRemove(1);
                    }
                } else {
                    // 验证数量是否超过上限：真正的计算是 已选中 - 已附加
                    // 计算当前新选择数量（不包括已附加的）
                    int currentNewlySelectedCount = selectedIds.size() - alreadyAttachedIds.size();
                    // 计算如果选中当前文件后的新选择数量
                    int newlySelectedCountAfterAdd = currentNewlySelectedCount + 1;

                    // 验证：选中当前文件时新选择数量不能超过限制（不包括已附加的文件）
                    if (fileLimiter != null && !fileLimiter.canAdd(newlySelectedCountAfterAdd)) {
                        // Before ticking, the limiter is asked about the new-tick count plus one;
                        // e.g. 2 attached of 3 selected gives 1 new, so it checks 2.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), getString(R.string.ai_chat_max_files_limit, FileCountCalculator.getMaxFileCount()), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    // 验证通过，允许选中
                    selectedIds.add(currentId);
                    if (fileLimiter != null) {
                        fileLimiter.calculateAdd(1);
                    }
                }

                // Redraws only this row's tick icon, then refreshes the count text, hint and
                // confirm button.
                notifyItemChanged(currentPosition);
                updateSelectedCount();
            });
        }
        
        @Override
        public int getItemCount() {
            // Tracks the filtered list, so the empty view and the item count agree.
            return filteredRecords.size();
        }
        
        /**
         * Holds no state of its own; selection is read from the dialog's sets on every bind.
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            TextView tvFileName;
            TextView tvFileInfo;
            ImageView ivCheckbox;
            
            public FileViewHolder(@NonNull View itemView) {
                super(itemView);
                // These ids must exist in item_record_file_picker, or binding fails on a null
                // view.
                tvFileName = itemView.findViewById(R.id.tv_file_name);
                tvFileInfo = itemView.findViewById(R.id.tv_file_info);
                ivCheckbox = itemView.findViewById(R.id.iv_checkbox);
            }
        }
    }
}
