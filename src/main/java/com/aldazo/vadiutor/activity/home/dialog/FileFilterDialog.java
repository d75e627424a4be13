/*
 * Shows a bottom-anchored dialog where the user picks how the recording list is filtered: all
 * files, the recycle bin, one of four source types, or a user folder. The choice goes to a
 * listener and the dialog then closes. On view creation it styles the window, binds the rows and
 * marks the current rule. It also loads the folder list, and it loads record counts from the local
 * database on a background thread, writing them into text views on the main thread. The rule
 * string is shared between the caller, the top-level check icons and the folder rows, where folder
 * rules take the form "custom_file_folders_" plus the folder id.
 */
package com.aldazo.vadiutor.activity.home.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.folder.FolderListResponse;
import com.aldazo.vadiutor.database.folder.FolderEntity;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList;
import com.aldazo.vadiutor.utils.FileTypeConvertUtils;
import com.aldazo.vadiutor.utils.FolderDataManager;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponse;
import unnamed.ApiProvider;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Inner classes and lambdas read the public fields below directly, so the counts, the folder list
 * and the current rule act as shared state for the whole dialog.
 */
public class FileFilterDialog extends DialogFragment {

    public RecyclerView folderRecycler;
    public TextView emptyFolderView;
    public TextView createFolderText;
    public ImageView allFilterIcon, recyclerBinIcon, noteIcon, appIcon, importIcon, callIcon;

    public TextView tvTotalCount, tvRecyclerCount, tvCallSourceCount, tvNoteSourceCount, tvAppSourceCount, tvImportSourceCount;

    /**
     * These hold the last counts delivered to the main thread; showErrorState resets them all to
     * zero.
     */
    public int totalCount, recyclerCount, callSourceCount, noteSourceCount, appSourceCount, importSourceCount;

    public View btnClose;

    /**
     * Read once by selectFileSelectUI while the view is built, so it has to be set before the
     * dialog is shown; later changes only affect folder rows as they are rebound.
     */
    public String currentSelectFileFilterRule = "all";

    /**
     * Call before showing the dialog; the value must match a string the rows send back, such as
     * "recycle" or "custom_file_folders_5", for its check icon to appear.
     */
    public void setCurrentSelectFileFilterRule(String currentFilterRule) {
        this.currentSelectFileFilterRule = currentFilterRule;
    }

    /**
     * onSelect receives one of the six fixed rule strings sent by the top rows; onSelectFolder
     * receives the id of the tapped folder.
     */
    public interface OnFileFilterDialogListener {
        void onSelect(String filterRule);

        void onSelectFolder(int folderId);
    }

    /**
     * The dialog tests for this subtype at click time, so a plain OnFileFilterDialogListener still
     * gets selections, while create, edit and delete taps then only close the dialog.
     */
    public interface FolderActionListener extends OnFileFilterDialogListener {
        void onCreateFolder();

        void onEditFolder(int folderId, String folderName);

        void onDeleteFolder(int folderId);
    }


    /**
     * May be null; every click path still dismisses the dialog, so the tap just closes it.
     */
    public OnFileFilterDialogListener listener;
    /**
     * Backing list of FolderAdapter; loadFolders refills this same instance with clear and addAll,
     * so the adapter never needs a new reference.
     */
    public List<FolderEntity> folders = new ArrayList<>();
    public FolderAdapter folderAdapter;

    public void setOnFileFilterDialogListener(OnFileFilterDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setThemeAction works on getDialog(), which DialogFragment has already created by the
        // time onCreateView runs; the no-title feature must be requested before the returned view
        // becomes the dialog content.
        setThemeAction(Gravity.BOTTOM);
        // 这里加载你的弹窗布局
        View view = inflater.inflate(R.layout.dialog_file_filter_bottom, null);
        // Views are bound before initData starts the count query, because updateCountUi writes
        // into the text views found here.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        btnClose = view.findViewById(R.id.iv_close);
        btnClose.setOnClickListener(v -> dismiss());
        tvTotalCount = view.findViewById(R.id.tv_all_filter);
        tvRecyclerCount = view.findViewById(R.id.tv_recycler_count);
        tvNoteSourceCount = view.findViewById(R.id.tv_note);
        tvCallSourceCount = view.findViewById(R.id.tv_call);
        tvAppSourceCount = view.findViewById(R.id.tv_app);
        tvImportSourceCount = view.findViewById(R.id.tv_import);
        allFilterIcon = view.findViewById(R.id.iv_all_filter);
        recyclerBinIcon = view.findViewById(R.id.iv_recycler_bin);
        noteIcon = view.findViewById(R.id.iv_note);
        appIcon = view.findViewById(R.id.iv_app);
        importIcon = view.findViewById(R.id.iv_import);
        callIcon = view.findViewById(R.id.iv_call);

        // Runs after all six icons are found; it only makes one icon visible and hides none, so
        // the others keep whatever visibility the layout gives them.
        selectFileSelectUI();

        folderRecycler = view.findViewById(R.id.rv_folders);
        folderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        folderAdapter = new FolderAdapter();
        folderRecycler.setAdapter(folderAdapter);
        emptyFolderView = view.findViewById(R.id.tv_empty_folder);
        createFolderText = view.findViewById(R.id.tv_create_folder);
        // Asks the listener to start folder creation only if it implements FolderActionListener,
        // then closes the dialog either way.
        createFolderText.setOnClickListener(v -> {
            if (listener != null && listener instanceof FolderActionListener) {
                ((FolderActionListener) listener).onCreateFolder();
            }
            dismiss();
        });
        // Called after the adapter is attached, because the folder result calls
        // folderAdapter.notifyDataSetChanged.
        loadFolders();

        // 绑定“All File”按钮事件
        View allFileBtn = view.findViewById(R.id.ll_all_file);
        // Each top row sends a fixed rule string and then dismisses; these strings must stay
        // identical to the cases in selectFileSelectUI, or the check icon will not show when the
        // dialog is reopened with that rule.
        allFileBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect("all");
            }
            dismiss();
        });

        View recycleBinBtn = view.findViewById(R.id.ll_file_recycler);
        recycleBinBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect("recycle");
            }
            dismiss();
        });

        View noteBtn = view.findViewById(R.id.ll_file_note);
        noteBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect("note_source");
            }
            dismiss();
        });

        View callBtn = view.findViewById(R.id.ll_file_call);
        callBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect("call_source");
            }
            dismiss();
        });
        View appBtn = view.findViewById(R.id.ll_file_app);
        appBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect("app_source");
            }
            dismiss();
        });
        View importBtn = view.findViewById(R.id.ll_file_import);
        importBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect("import_source");
            }
            dismiss();
        });
    }

    /**
     * Counts come only from the local record database here; the folder list is loaded separately
     * by loadFolders.
     */
    private void initData() {
        loadAllStatisticsFromLocal();
    }


    /**
     * The width is applied once the dialog's window holds the content, so the sheet spans the full
     * screen width and is only as tall as its content.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 👇 在这里强制设置宽高
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置弹窗位置、动画、背景透明
     */
    public void setThemeAction(int gravity) {
        // Gravity and animation are written into the window attributes: with Gravity.BOTTOM from
        // onCreateView the sheet sits at the bottom and slides in with the BottomToTopAnim style.
        // The transparent background lets the layout's own shape show, and touching outside
        // cancels the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = gravity;
        params.windowAnimations = R.style.BottomToTopAnim;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * 加载所有统计数据 - 从服务器获取
     */
    private void loadAllStatisticsFromServer() {
        // zip waits for both requests and calls the combiner once with the pair; if either request
        // fails, nothing is combined and onError shows the zeroed error state.
        Observable.zip(ApiProvider.getApiService().getFolderList(),
                ApiProvider.getApiService().getRecordingList(1, 10000, null, null, null, 10),
                (BiFunction<BaseResponse<FolderListResponse>, BaseResponse<ServerRecordList>, StatisticsData>) (folderResponse, recordingResponse) -> {
                    // Counts start at zero, so a failed or empty response leaves its counts at
                    // zero rather than failing the whole result.
                    StatisticsData data = new StatisticsData();

                    // 处理文件夹数据
                    if (folderResponse != null && folderResponse.isSuccess() && folderResponse.getData() != null) {
                        FolderListResponse folderData = folderResponse.getData();
                        // 获取全部文件数量 - 使用接口返回的 totalCount 字段
                        data.totalCount = folderData.getTotalCount() != null ? folderData.getTotalCount().intValue() : 0;
                        // 文件夹录音总数 - 从 folders 数组中累加各个文件夹的 recordingCount
                        long folderTotalRecordings = 0;
                        if (folderData.getFolders() != null) {
                            for (FolderListResponse.FolderItem folder : folderData.getFolders()) {
                                if (folder.getRecordingCount() != null) {
                                    folderTotalRecordings += folder.getRecordingCount().longValue();
                                }
                            }
                        }
                        // 计算未分类录音总数 = 全部文件数量 - 文件夹中录音总数
                        data.uncategorizedCount = (int) (data.totalCount - folderTotalRecordings);

                    }

                    // 处理录音数据
                    if (recordingResponse != null && recordingResponse.isSuccess() && recordingResponse.getData() != null) {
                        ServerRecordList recordList = recordingResponse.getData();

                        // 从录音列表统计来源类型数量
                        if (recordList.getList() != null) {
                            for (ServerRecordList.Item item : recordList.getList()) {
                                // 根据 recycleStatus 统计回收站和正常录音
                                // recycleStatus: 10-正常录音，20-回收站
                                if (item.getRecycleStatus() == 10) {
                                    // Only mapped types 0 to 3 match a case; any other result
                                    // falls to default and the item is left out of every source
                                    // count.
                                    int fileSourceType = FileTypeConvertUtils.serverType2FileType(item.getSourceType());
                                    switch (fileSourceType) {
                                        case 0: // 通话录音
                                            data.callSourceCount++;
                                            break;
                                        case 1: // 笔记录音
                                            data.noteSourceCount++;
                                            break;
                                        case 2: // APP录音
                                            data.appSourceCount++;
                                            break;
                                        case 3: // 导入录音
                                            data.importSourceCount++;
                                            break;

                                        default:
                                            break;
                                    }
                                } else if (item.getRecycleStatus() == 20) {
                                    data.recyclerCount++;
                                }
                            }
                        }
                    }

                    return data;
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StatisticsData statisticsData) {
                        // 更新各个统计字段
                        totalCount = statisticsData.totalCount;
                        recyclerCount = statisticsData.recyclerCount;
                        callSourceCount = statisticsData.callSourceCount;
                        noteSourceCount = statisticsData.noteSourceCount;
                        appSourceCount = statisticsData.appSourceCount;
                        importSourceCount = statisticsData.importSourceCount;

                        // 更新UI显示
                        updateCountUi();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 网络请求失败时显示空状态
                        showErrorState();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载所有统计数据 - 从本地数据库获取
     */
    private void loadAllStatisticsFromLocal() {
        // The DAO queries run synchronously inside create on the io thread; a thrown exception is
        // logged and sent to onError instead of escaping the thread.
        Observable.<StatisticsData>create(emitter -> {
            try {
                // Every query below is scoped to this user id.
                int userId = LaunchUtils.INSTANCE.getUserId();
                RecordMessageDao recordDao = MyApp.getInst().getRecordDao();
                StatisticsData data = new StatisticsData();

                // 从本地数据库获取统计数据
                data.totalCount = recordDao.queryRecordListTotalCount(userId);
                data.recyclerCount = recordDao.queryRecordListRecyclerCount(true, userId);

                // 获取回收站数量
                int recycleBinCount = recordDao.getRecycleBinCount(userId);


                // Type codes 0 to 3 fill the call, note, app and import counts, the same order the
                // server switch uses for mapped source types.
                data.callSourceCount = recordDao.queryRecordListSourceCountByRecordType(0, userId);
                data.noteSourceCount = recordDao.queryRecordListSourceCountByRecordType(1, userId);
                data.appSourceCount = recordDao.queryRecordListSourceCountByRecordType(2, userId);
                data.importSourceCount = recordDao.queryRecordListSourceCountByRecordType(3, userId);

                // Exactly one result is emitted, then the stream completes.
                emitter.onNext(data);
                emitter.onComplete();
            } catch (Exception e) {
                Log.e("来源类型调试", "本地数据库统计失败", e);
                emitter.onError(e);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<StatisticsData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(StatisticsData statisticsData) {
                // 更新各个统计字段
                totalCount = statisticsData.totalCount;
                recyclerCount = statisticsData.recyclerCount;
                callSourceCount = statisticsData.callSourceCount;
                noteSourceCount = statisticsData.noteSourceCount;
                appSourceCount = statisticsData.appSourceCount;
                importSourceCount = statisticsData.importSourceCount;

                // 更新UI显示
                updateCountUi();
            }

            @Override
            public void onError(Throwable e) {
                // A failed local query is logged under its own message, then handled like a
                // network failure.
                Log.e("来源类型调试", "本地数据库查询失败", e);


                // 本地查询失败时显示错误状态
                showErrorState();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 显示错误状态（网络无网络、请求失败等）
     */
    private void showErrorState() {
        // 显示网络错误信息
        if (getContext() != null) {
            ToastUtil.showToastShort(getString(R.string.net_no_network_exception));
        }

        // 显示空状态
        totalCount = 0;
        recyclerCount = 0;
        callSourceCount = 0;
        noteSourceCount = 0;
        appSourceCount = 0;
        importSourceCount = 0;

        updateCountUi();
    }

    /**
     * 统计数据内部类 - 用于聚合统计数据
     */
    public static class StatisticsData {
        int totalCount = 0;           // 全部文件数量
        int recyclerCount = 0;        // 回收站数量
        int callSourceCount = 0;      // 通话录音数量
        int noteSourceCount = 0;      // 笔记录音数量
        int appSourceCount = 0;       // APP录音数量
        int importSourceCount = 0;    // 导入录音数量
        int uncategorizedCount = 0;   // 未分类数量
    }

    /**
     * 更新UI显示
     */
    private void updateCountUi() {
        // The counts may arrive after the dialog was closed; a detached dialog has no strings.
        if (getContext() == null) {
            // Returning early also keeps getString from being called while the fragment has no
            // Context.
            return;
        }

        // Each label formats its own string resource with a single int; a total of 7 is placed
        // into the all-files template.
        tvTotalCount.setText(String.format(getString(R.string.str_all_filter_count), this.totalCount));
        tvRecyclerCount.setText(String.format(getString(R.string.str_filter_recyvler_count), this.recyclerCount));
        tvNoteSourceCount.setText(String.format(getString(R.string.str_file_filter_note_count), this.noteSourceCount));
        tvAppSourceCount.setText(String.format(getString(R.string.str_file_filter_app_count), this.appSourceCount));
        tvCallSourceCount.setText(String.format(getString(R.string.str_file_filter_call_count), this.callSourceCount));
        tvImportSourceCount.setText(String.format(getString(R.string.str_file_filter_import_count), this.importSourceCount));

    }

    /**
     * Folder rules such as "custom_file_folders_3" match no case, so no top-level icon is shown
     * for them; the folder row's own check icon covers that case.
     */
    private void selectFileSelectUI() {
        switch (currentSelectFileFilterRule) {
            case "all":
                allFilterIcon.setVisibility(View.VISIBLE);
                break;
            case "recycle":
                recyclerBinIcon.setVisibility(View.VISIBLE);
                break;
            case "note_source":
                noteIcon.setVisibility(View.VISIBLE);
                break;
            case "call_source":
                callIcon.setVisibility(View.VISIBLE);
                break;
            case "app_source":
                appIcon.setVisibility(View.VISIBLE);
                break;
            case "import_source":
                importIcon.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Only observeOn is applied here, so the thread the folder data is produced on depends on what
     * loadFolderData returns.
     */
    private void loadFolders() {
        int userId = LaunchUtils.INSTANCE.getUserId();

        FolderDataManager.INSTANCE.loadFolderData(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FolderDataManager.FolderDataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FolderDataManager.FolderDataResult result) {
                        // The list is refilled in place and fully rebound, then either the
                        // recycler or the empty text is shown depending on whether any folders
                        // came back.
                        folders.clear();
                        folders.addAll(result.getFolders());
                        folderAdapter.notifyDataSetChanged();
                        if (folders.isEmpty()) {
                            folderRecycler.setVisibility(View.GONE);
                            emptyFolderView.setVisibility(View.VISIBLE);
                        } else {
                            folderRecycler.setVisibility(View.VISIBLE);
                            emptyFolderView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is cleared and the empty text is shown, the same as
                        // when zero folders are loaded.
                        Log.e("FileFilterDialog", "加载文件夹数据失败", e);
                        // 清空文件夹数据，显示空状态
                        folders.clear();
                        folderAdapter.notifyDataSetChanged();
                        folderRecycler.setVisibility(View.GONE);
                        emptyFolderView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class, so it can read folders, listener and currentSelectFileFilterRule,
     * and call dismiss on the enclosing dialog.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_folder_filter, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
                // The position indexes the shared folders list, which is only changed on the main
                // thread inside loadFolders.
                FolderEntity folder = folders.get(position);
                // The label shows the name followed by the total in parentheses; a folder named
                // "Work" with 12 items reads "Work (12)".
                holder.tvFolderName.setText(folder.getName() + " (" + folder.getTotal() + ")");

                // 设置文件夹间距（首个文件夹无间距，其他文件夹有12dp间距）
                android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (position == 0) {
                    // 首个文件夹，无间距
                    layoutParams.topMargin = 0;
                } else {
                    // 其他文件夹，添加12dp间距
                    int marginInPixels = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
                    layoutParams.topMargin = marginInPixels;
                }
                // The margin is set on every bind because holders are recycled; a holder first
                // used at position 0 and later reused elsewhere would otherwise keep a zero top
                // margin.
                holder.itemView.setLayoutParams(layoutParams);

                // The check shows only when the current rule names this folder; folder id 5
                // matches the rule "custom_file_folders_5".
                holder.ivFolderCheck.setVisibility(currentSelectFileFilterRule.equals("custom_file_folders_" + folder.getFolderId()) ? View.VISIBLE : View.GONE);

                // 设置三点菜单点击事件
                holder.ivFolderMore.setOnClickListener(v -> {
                    // The listener is set again on every bind, so the captured folder always
                    // matches the row's current position.
                    showFolderOptionsMenu(v, folder);
                });

                // 设置整个item的点击事件
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        // The rule is updated only when a listener exists; the dialog closes right
                        // after in both cases.
                        currentSelectFileFilterRule = "custom_file_folders_" + folder.getFolderId();
                        listener.onSelectFolder(folder.getFolderId());
                    }
                    dismiss();
                });
        }

        @Override
        public int getItemCount() {
            // Row count follows the shared list, which is only changed before notifyDataSetChanged
            // is called.
            return folders.size();
        }

        /**
         * Looks up the three row views once, so binding does not search the row layout again each
         * time.
         */
        public class FolderViewHolder extends RecyclerView.ViewHolder {
            TextView tvFolderName;
            ImageView ivFolderCheck;

            ImageView ivFolderMore;

            public FolderViewHolder(View itemView) {
                super(itemView);
                tvFolderName = itemView.findViewById(R.id.tv_folder_name);
                ivFolderCheck = itemView.findViewById(R.id.iv_folder_check);
                ivFolderMore = itemView.findViewById(R.id.iv_folder_more);
            }
        }
    }

    /**
     * 显示文件夹操作菜单
     */
    private void showFolderOptionsMenu(View anchorView, FolderEntity folder) {
        // The menu is built from a resource each time the more icon is tapped; edit passes the
        // folder id and name, while delete passes only the id.
        PopupMenu popupMenu = new PopupMenu(getContext(), anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_folder_options, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_edit) {
                    // 编辑文件夹
                    if (listener != null && listener instanceof FolderActionListener) {
                        ((FolderActionListener) listener).onEditFolder(folder.getFolderId(), folder.getName());
                    }
                    // The dialog closes after edit, whether or not the listener handles folder
                    // actions.
                    dismiss();
                    return true;
                } else if (itemId == R.id.menu_delete) {
                    // 删除文件夹
                    if (listener != null && listener instanceof FolderActionListener) {
                        ((FolderActionListener) listener).onDeleteFolder(folder.getFolderId());
                    }
                    dismiss();
                    return true;
                }
                // Any other menu item is reported as not handled and leaves the dialog open.
                return false;
            }
        });

        popupMenu.show();
    }


}
