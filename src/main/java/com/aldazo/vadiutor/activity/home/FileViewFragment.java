/*
 * Runs the home file list: it shows recordings from a HomeFileViewModel in a FileRecordAdapter
 * list and keeps the header in step with the connected recording pen. Device and sync code calls
 * the public refresh methods, which check that the fragment is attached and then hand the change
 * to the view model or the adapter, often posted to the UI thread. Edit mode is shared state, and
 * setFileEditModel keeps the adapter, the view model and the bottom bar in step. A Wi-Fi transfer
 * runs in order: startWifiTransfer checks the battery and Wi-Fi, then opens the
 * FastTransferDialog, whose connect action calls connectWifi. connectWifi turns the pen's Wi-Fi
 * on, registers a WifiTransmitListener that drives the dialog, and finally
 * dismissFastTransferDialog tears it down. Folder create, rename and delete go through
 * FolderOperationManager, and the list is refreshed afterwards.
 */
package com.aldazo.vadiutor.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.device.DeviceDetailsActivity;
import com.aldazo.vadiutor.activity.home.dialog.FileFilterDialog;
import com.aldazo.vadiutor.activity.home.fileimport.ConverterErrorDialog;
import com.aldazo.vadiutor.activity.home.search.SearchFileActivity;
import com.aldazo.vadiutor.activity.home.viewmodel.HomeFileViewModel;
import com.aldazo.vadiutor.activity.login.LoginActivity;
import com.aldazo.vadiutor.activity.transfer.UserSelectTransferActivity;
import com.aldazo.vadiutor.base.BaseApplication;
import com.aldazo.vadiutor.base.BaseFragment;
import com.aldazo.vadiutor.base.widget.dialog.FastTransferDialog;
import com.aldazo.vadiutor.base.widget.dialog.Jl_Dialog;
import com.aldazo.vadiutor.bean.folder.CreateFolderResponse;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileListBean;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;
import com.aldazo.vadiutor.database.folder.FolderEntity;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.fragment.ai.CreateFolderDialog;
import com.aldazo.vadiutor.fragment.ai.EditFolderDialog;
import com.aldazo.vadiutor.fragment.ai.FolderSelectionDialog;
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivity;
import com.aldazo.vadiutor.fragment.record.view.RecordActivity;
import com.aldazo.vadiutor.fragment.scan.AddDeviceActivity;
import com.aldazo.vadiutor.fragment.sync.SyncFileManger;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList;
import com.aldazo.vadiutor.utils.ActivityStackManager;
import com.aldazo.vadiutor.utils.FolderOperationManager;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.IconUtils;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ThreadUtils;
import com.aldazo.vadiutor.utils.TimeUtils;
import com.aldazo.vadiutor.utils.ToastUtil;
import com.pelrerex.libwifi.WifiTransmitManager;
import com.pelrerex.libwifi.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import unnamed.AppLog;
import androidx.activity.OnBackPressedCallback;
import unnamed.CommonDialog;
import kotlin.jvm.functions.Function1;
import unnamed.ConverterErrorBean;
import unnamed.EventBus;
import unnamed.FileFilterAndSortManager;
import unnamed.FileRecordAdapter;
import unnamed.FileSortPopupWindow;
import unnamed.FragmentFileViewBinding;
import unnamed.HexUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import androidx.lifecycle.Observer;
import unnamed.NetworkUtils;
import androidx.annotation.NonNull;
import androidx.annotation.NonNull;
import unnamed.NotificationPermissionHelper;
import androidx.annotation.Nullable;
import unnamed.RecordPenCallback;
import unnamed.PenConnection;
import unnamed.PenFileInfo;
import androidx.core.content.ContextCompat;
import unnamed.RecordPenProtocolAdapter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.SocketServiceHelper;
import unnamed.SyncRecordViewModel;

import unnamed.WifiTransmitListener;

/**
 * Several callbacks share the fields below: adapter click handlers, LiveData observers, device
 * callbacks and Wi-Fi listener callbacks. Most public refresh methods check isAdded, isDetached
 * and isRemoving before touching binding, because device and sync code may call them when the view
 * is not there.
 */
public class FileViewFragment extends BaseFragment<FragmentFileViewBinding> implements OnRefreshLoadMoreListener {
    /**
     * Static, so it can be read without a fragment instance. It is written only in the setWifiOn
     * success callback, and becomes true there only when the current protocol type is 1001, 1000
     * or 999.
     */
    public static boolean isWifiReconnectedBle;
    public static final String TAG = "FileHomeFragment";
    /**
     * Created in initRecycleView. Many public methods check it for null because outside callers
     * can reach them before initView has run.
     */
    public FileRecordAdapter fileAdapter;
    /**
     * Obtained in onCreate through ViewModelProvider with this fragment as owner. initView and
     * initObs dereference it, so onCreate must have run first.
     */
    public HomeFileViewModel viewModel;
    /**
     * Kept so that a second tap on the filter icon, while this dialog is still added, does not
     * open another copy.
     */
    public FileFilterDialog filterDialog;

    /**
     * Wifi传输弹窗
     */
    public FastTransferDialog transferDialog = null;
    /**
     * Created in initView. onResume observes its serverListLiveData and token401LiveData, and its
     * isGetting flag is reset when the server comparison finishes and in onDestroyView.
     */
    public SyncRecordViewModel serverFileManager = null;

    /**
     * Kept as a field so that initView can remove the old observation and register this same
     * instance again, which avoids stacked observers when the view is rebuilt.
     */
    public final Observer<String> iconObserver = new Observer<String>() {
        @Override
        public void onChanged(String url) {
           IconUtils.setUrl(url, binding.ivDeviceImage);
        }
    };

    /**
     * Built in initView with this fragment. startWifiTransfer uses it to check notification
     * permission before it starts the socket service.
     */
    public NotificationPermissionHelper transferHelper = null;

    /**
     * Loaded once, from the application context, the first time initRecycleView runs. Later runs
     * reuse the cached drawable.
     */
    public Drawable filterArrowDrawable = null;

    // 缓存设备端的文件名称列表
    public final ArrayList<String> deviceFileCache = new ArrayList<>();

    /**
     * Starts a Wi-Fi transfer only when the EVENT_TRANSFER_START_WIFI payload is Boolean true. Any
     * other type, or false, is ignored.
     */
    public final Observer<Object> transferStartObserver = (value) -> {
        if (value instanceof Boolean) {
            boolean start = (Boolean) value;
            if (start) {
                startWifiTransfer();
            }
        }
    };

    /**
     * Holds the most recent confirm dialog from showTipDialog so that its button handlers can
     * dismiss it. Each call to showTipDialog replaces it.
     */
    public Jl_Dialog tipDialog = null;

    /**
     * Returns a fresh instance on every call; no instance is cached.
     */
    public static FileViewFragment getInstance() {
        return new FileViewFragment();
    }

    @Override
    public FragmentFileViewBinding provideViewBinding(ViewGroup container) {
        return FragmentFileViewBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public String getPageName() {
        return "ai" ;
    }


    /**
     * The order of setup matters. refreshDeviceLayout may call viewModel.handlePenFileListBean
     * when the pen is disconnected. initRecycleView must create fileAdapter before initObs
     * registers observers that call fileAdapter.submitRecordList.
     */
    @Override
    public void initView() {
        super.initView();
        refreshDeviceLayout();

        setLister();
        initTransferTip();
        initRecycleView();
        initObs();

        transferHelper = new NotificationPermissionHelper(this);
        serverFileManager = new SyncRecordViewModel(MyApp.getInst());
        // A user id of 0 skips the folder lookup, so the custom folder filters are left as they
        // are.
        int userId = LaunchUtils.INSTANCE.getUserId();
        if (userId != 0) {
            List<FolderEntity> folders = MyApp.getInst().getFolderDao().getAllByUserId(userId);
            if ((!folders.isEmpty())) {
                List<Integer> folderIds = new ArrayList<>();
                for (FolderEntity folder : folders) {
                    folderIds.add(folder.getFolderId());
                }
                
                // Passes the ids of every folder stored for this user, in the order the DAO
                // returns them. An empty folder list skips this call.
                FileFilterAndSortManager.INSTANCE.refreshCustomFileFoldersFilters(folderIds);
            }
        }

        // 监听图片刷新
        IconUtils.INSTANCE.getRefreshIconsLiveData().removeObservers(this);
        // The removeObservers call just above clears any earlier observation by this owner, so
        // each initView leaves exactly one iconObserver on the icon refresh LiveData.
        IconUtils.INSTANCE.getRefreshIconsLiveData().observe(this, iconObserver);
    }

    @Override
    public void loadData() {
    }

    @Override
    public boolean needDialog() {
        return true;
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    /**
     * Wires the header icons and the edit-mode bottom bar. The search, sort and filter taps are
     * debounced with isFastClick2(500).
     */
    private void setLister() {
        binding.ivFileSearch.setOnClickListener(view -> {
            // Returns early when isFastClick2(500) reports a repeated tap, so a double tap does
            // not start the search screen twice.
            if (TimeUtils.isFastClick2(500)) {
                return;
            }
            startActivity(new Intent(getActivity(), SearchFileActivity.class));
        });

        // 排序弹窗
        binding.ivFileSort.setOnClickListener(new View.OnClickListener() {
            // Lives in the anonymous listener, so only this click handler can see the popup and
            // reuse it.
            public FileSortPopupWindow sortPopup;

            @Override
            public void onClick(View v) {
                if (TimeUtils.isFastClick2(500)) {
                    return;
                }
                // A new popup is built only when none exists or the last one is no longer showing.
                // The chosen rule goes to viewModel.updateFileSortRule.
                if (sortPopup == null || !sortPopup.isShowing()) {
                    (sortPopup = new FileSortPopupWindow(getContext(), binding.ivFileSort,
                            rule -> viewModel.updateFileSortRule(rule))).show();
                }
            }
        });

        // 文件筛选弹窗
        binding.ivFileCategory.setOnClickListener(view -> {
            if (TimeUtils.isFastClick2(500)) {
                return;
            }
            // A new filter dialog is created only when none is currently added. It starts with the
            // view model's current filter type selected.
            if (filterDialog == null || !filterDialog.isAdded()) {
                (filterDialog = new FileFilterDialog()).setCurrentSelectFileFilterRule(viewModel.getCurrentFilterType());
                filterDialog.setOnFileFilterDialogListener(new FileFilterDialog.FolderActionListener() {
                    @Override
                    public void onCreateFolder() {
                        CreateFolderDialog dialog = new CreateFolderDialog();
                        dialog.setOnFolderCreatedListener(name -> {
                            // The name is trimmed before it is checked. An all-space name such as
                            // "   " is rejected as empty before the length check runs.
                            if (name.trim().isEmpty()) {
                                ToastUtil.showToastShort(getString(R.string.str_folder_name_empty));
                                return;
                            }
                            String folderName = name.trim();
                            // The limit is 20 chars after trimming. "  Meetings 2024 Q1  " trims
                            // to 15 and passes; a 21-character name shows the too-long toast.
                            if (folderName.length() > 20) {
                                ToastUtil.showToastShort(getString(R.string.str_folder_name_too_long));
                                return;
                            }
                            // Each character of the trimmed name is looked up in the
                            // forbidden-character string. The first hit shows the invalid-chars
                            // toast and stops, so the API call is never made.
                            for (char ch : folderName.toCharArray()) {
                                if ("/:*?\"'<>|\uff0f\uff1a\uff0a\uff1f\u201c\u201d\u2018\u2019\uff1c\uff1e\uff5c".indexOf(ch)
                                        >= 0) {
                                    ToastUtil.showToastShort(getString(R.string.folder_name_invalid_chars));
                                    return;
                                }
                            }
                            createFolderViaApi(folderName);
                        });
                        dialog.show(getChildFragmentManager(), "CreateFolderDialog");
                    }

                    @Override
                    public void onDeleteFolder(int folderId) {
                        FolderEntity folder = MyApp.getInst().getFolderDao()
                                .getByFolderId(folderId, LaunchUtils.INSTANCE.getUserId());
                        if (folder != null) {
                            folder.getName();
                        }
                        // Deletion happens only after the user confirms in this dialog. The
                        // callback returns null because the Kotlin function type wants a Unit
                        // result.
                        CommonDialog dialog = CommonDialog.getInstance(requireContext(), null,
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.str_folder_delete_confirm), Boolean.TRUE);
                        dialog.setConfirmCallback(() -> {
                            deleteFolderViaApi(folderId);
                            return null;
                        });
                        dialog.show();
                    }

                    @Override
                    public void onEditFolder(int folderId, String folderName) {
                        // Renaming applies the same rules as creating: trim, at most 20 chars,
                        // none of the forbidden characters. An empty or null name falls through to
                        // the empty-name toast at the end.
                        EditFolderDialog dialog = EditFolderDialog.newInstance(folderId, folderName);
                        dialog.setOnFolderEditedListener((id, name) -> {
                            // A null name or an all-space name skips this block. The empty-name
                            // toast after it is shown only in that case, since each other path
                            // returns first.
                            if (name != null && !name.trim().isEmpty()) {
                                String newName = name.trim();
                                if (newName.length() > 20) {
                                    ToastUtil.showToastShort(getString(R.string.str_folder_name_too_long));
                                    return;
                                }
                                for (char ch : newName.toCharArray()) {
                                    if ("/:*?\"'<>|\uff0f\uff1a\uff0a\uff1f\u201c\u201d\u2018\u2019\uff1c\uff1e\uff5c"
                                            .indexOf(ch) >= 0) {
                                        ToastUtil.showToastShort(getString(R.string.folder_name_invalid_chars));
                                        return;
                                    }
                                }
                                updateFolderViaApi(id, newName);
                                return;
                            }
                            ToastUtil.showToastShort(getString(R.string.str_folder_name_empty));
                        });
                        dialog.show(getChildFragmentManager(), "EditFolderDialog");
                    }

                    @Override
                    public void onSelect(String fileFilterType) {
                        // Edit mode is left before the filter changes, so selections from the old
                        // list do not carry over into the new one.
                        setFileEditModel(Boolean.FALSE);
                        viewModel.filterRecordList(fileFilterType);
                    }

                    @Override
                    public void onSelectFolder(int folderId) {
                        setFileEditModel(Boolean.FALSE);
                        // Choosing a folder goes through filterFolderList by id, not through
                        // filterRecordList by type string.
                        viewModel.filterFolderList(folderId);
                    }
                });
                filterDialog.show(getChildFragmentManager(), "FileFilterDialog");
            }
        });

        // The bottom bar codes are 1 for delete (or move to recycle bin) and 2 for restore.
        // showTipDialog and getDelText read the same codes.
        binding.layoutRecyclerBottomOpt.bbiSelectAll.setOnClickListener(view -> recyclerSelectAll());

        binding.layoutRecyclerBottomOpt.bbiMoveTo.setOnClickListener(view -> showMoveToFolderDialog());

        binding.layoutRecyclerBottomOpt.bbiRestore.setOnClickListener(view -> showTipDialog(2));

        binding.layoutRecyclerBottomOpt.bbiDelete.setOnClickListener(view -> showTipDialog(1));

        binding.tvComplete.setOnClickListener(view -> setFileEditModel(Boolean.FALSE));

        // The import icon only runs the debounce check; a tap has no other effect.
        binding.ivImport.setOnClickListener(view -> TimeUtils.isFastClick2(500));
    }

    /**
     * Maps the action code to the dialog text. 0 means delete all, 1 means permanent delete when
     * in recycle-bin mode and move-to-bin otherwise, and 2 means restore. Any other code gives an
     * empty string.
     */
    private String getDelText(int position) {
        if (position == 0) {
            return getResources().getString(R.string.dialog_tip_recycler_delete_all);
        } else if (position == 1) {
            if (Boolean.TRUE.equals(viewModel.isRecyclerModel().getValue())) {
                return getResources().getString(R.string.dialog_tip_recycler_delete);
            }else {
                return getResources().getString(R.string.str_file_move_to_recycler);
            }
        } else if (position == 2) {
            return getResources().getString(R.string.dialog_tip_recycler_resume);
        }
        return "";
    }

    /**
     * Tapping the row that is still recording first asks the pen for its record info.
     * RecordActivity opens only when the pen replies with a PenFileBean, so with no connection it
     * shows the connect-device tip instead.
     */
    private void clickItemDuringRecording() {
        if (!PenConnection.getInst().isConnected()) {
            ActivityStackManager.getInstance().showTipConnectDevice();
            return;
        }
        showDialog();
        // 获取档案信息
        RecordPenManager.getRecordInfo(new RecordPenCallback() {
            @Override
            public void onSuccess(String address, String cmdType, PenBean bean) {
                // Only replies of cmdType RECORD_PEN_GET_RECORD_INFO that carry a PenFileBean are
                // handled. The waiting dialog stays up for any other reply.
                if (cmdType.equals("RECORD_PEN_GET_RECORD_INFO")) {
                    if (bean instanceof PenFileBean) {
                        PenFileBean fileBean = (PenFileBean) bean;
                        dismissDialog();
                        try {
                            // The waiting dialog is already dismissed at this point, so a missing
                            // deviceInfoBean just returns without opening anything.
                            if (RecordPenManager.deviceInfoBean == null) {
                                return;
                            }
                            // A record state of 0 or below takes the type from the device's
                            // current type, and anything above takes the file's own type. For
                            // example, recordState 0 with curType 2 gives type 2.
                            int type = fileBean.getRecordState() <= 0 ?
                                    RecordPenManager.deviceInfoBean.getCurType() : fileBean.getFileType();

                            RecordActivity.start(requireActivity(),
                                    false,
                                    fileBean.getRecordState(),
                                    fileBean.getAliasName(),
                                    type,
                                    fileBean.getSize(),
                                    fileBean.getTime(),
                                    !ActivityStackManager.getInstance().isForeground());
                        } catch (Exception e) {
                            // Any exception while opening the activity, such as requireActivity
                            // failing after detach, is printed and otherwise ignored.
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }


    /**
     * Wires the transfer panels. The fast-transfer button and the Wi-Fi button both lead to
     * startWifiTransfer, and the Bluetooth button resumes the pull over BLE.
     */
    private void initTransferTip() {
        binding.tvTransferFast.setOnClickListener(v -> {
            // This handler uses isFastClick with no argument, unlike the 500 ms isFastClick2 used
            // elsewhere.
            if (TimeUtils.isFastClick()) {
                return;
            }
            startWifiTransfer();
        });
        // Sets the base tip text. The refresh-transfer-index observer later appends a
        // "(index/total) >" counter to it.
        binding.tvTransferTip.setText(getResources().getString(R.string.home_file_transfer_tip2));
        binding.tvTransferTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSelectTransferActivity.Companion.start(requireActivity());
            }
        });

        binding.ivSelectTransferRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSelectTransferActivity.Companion.start(requireActivity());
            }
        });

        binding.tvSelectTransferBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TimeUtils.isFastClick2(500)) {
                    return;
                }
                // The pending device file list comes from the view model. When it is null, the
                // Bluetooth pull is skipped but the select panel is still hidden.
                PenFileListBean penFileListBean = viewModel.getPenFileListBean();
                if (penFileListBean != null) {
                    ArrayList<PenFileBean> dataList = penFileListBean.getBeanList();
                    // The list must be handed to RecordDeviceFileHelper2 first, because
                    // getHandleListFileSize measures the list prepared here.
                    RecordPenManager.prepareFileListData(dataList, null);
                    // 蓝牙拉取需要判断存储空间
                    long size = RecordDeviceFileHelper2.getHandleListFileSize();
                    if (!checkStorageSpace(size)) {
                        return;
                    }
                    // The pull resumes 200 ms later on the main thread, not right away.
                    ThreadUtils.postOnMainThreadDelayed( RecordDeviceFileHelper2.INSTANCE::resumeFileData ,200L);
                }

                binding.llSelectTransfer.setVisibility(View.GONE);
            }
        });

        binding.tvSelectTransferWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils.isFastClick()) {
                    return;
                }

                // The Wi-Fi path checks storage against the handle list that is already prepared.
                // Unlike the Bluetooth path, it does not rebuild that list first.
                long size = RecordDeviceFileHelper2.getHandleListFileSize();
                if (!checkStorageSpace(size)) {
                    return;
                }
                startWifiTransfer();
            }
        });
    }

    /**
     * Edit mode is read from the adapter, which setFileEditModel keeps in step with the view
     * model.
     */
    private boolean isEditModel() {
        return fileAdapter.isEditModel();
    }

    /**
     * Clears every item's selection flag and the adapter's count, then leaves edit mode.
     * moveSelectedFilesToFolder calls it after a successful move.
     */
    private void cancelAllSelect() {
        fileAdapter.getData().forEach(item -> item.setSelect(false));
        fileAdapter.notifyDataSetChanged();
        fileAdapter.editSelectCountReset();
        setFileEditModel(Boolean.FALSE);
    }

    /**
     * Toggles selection: when every row is selected, all are cleared; otherwise all are selected.
     * With 5 rows and 5 selected, tapping clears them; with 3 of 5 selected, it selects all 5.
     */
    private void recyclerSelectAll() {
        if (getSelectCount() == fileAdapter.getItemCount()) {
            fileAdapter.getData().forEach(item -> item.setSelect(false));
        } else {
            fileAdapter.getData().forEach(item -> item.setSelect(true));
        }
        fileAdapter.notifyDataSetChanged();
        fileAdapter.refreshRecyclerSelectCount();
    }

    /**
     * Counts rows whose isSelect flag is set by scanning the adapter data. The result is 0 for an
     * empty list.
     */
    private int getSelectCount() {
        int count = 0;
        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            if (fileAdapter.getData().get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds the adapter, hooks its count and click callbacks to the header and the edit mode,
     * attaches it to a vertical list, and then requests the first query.
     */
    private void initRecycleView() {
        if (filterArrowDrawable == null) {
            filterArrowDrawable = ContextCompat.getDrawable(BaseApplication.getInstance().getApplicationContext(), R.drawable.ic_file_filter_top_arrow);
        }

        fileAdapter = new FileRecordAdapter();

        // Receives the list size. In edit mode the header shows the adapter's selected count
        // instead; otherwise it shows the filter-aware label from getFileCountDesc.
        fileAdapter.sizeListener = integer -> {
            if(viewModel.isEditModel()) {
                binding.tvFileRecordCount.setText(String.format(getResources().getString(R.string.str_file_list_recycler_select_count), fileAdapter.getEditSelectCount()));
            } else {
                binding.tvFileRecordCount.setText(getFileCountDesc(integer));
            }

            // A size of 0 hides the list and shows the empty layout. Any other size does the
            // reverse.
            if (integer == 0) {
                binding.filesRecyclerview.setVisibility(View.GONE);
                binding.layoutFileHomeEmpty.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.filesRecyclerview.setVisibility(View.VISIBLE);
                binding.layoutFileHomeEmpty.getRoot().setVisibility(View.GONE);
            }
            return null;
        };

        // Receives the new selected count. Outside edit mode the same number is passed to
        // getFileCountDesc.
        fileAdapter.editModelSelectCountListener = integer -> {
            if(fileAdapter.isEditModel()) {
                binding.tvFileRecordCount.setText(String.format(getResources().getString(R.string.str_file_list_recycler_select_count), integer));
            } else {
                binding.tvFileRecordCount.setText(getFileCountDesc(integer));
            }
            return null;
        };

        // A long press enters edit mode with the pressed row selected. It is refused while the
        // file is syncing, while it is recording, or when edit mode is already on. It always
        // returns true, so the press is consumed.
        fileAdapter.setOnItemLongClickListener((adapter1, view, position) -> {
            FileRecordAdapter.RecordItem recordItem = fileAdapter.getData().get(position);

            logClick("setOnItemLongClickListener", recordItem);

            // A file that RecordDeviceFileHelper2 is still processing cannot be selected. The user
            // gets the sync toast instead.
            if( RecordDeviceFileHelper2.INSTANCE.isProcessing(recordItem.getMessage().getRecordFileName())) {
                ToastUtil.showToastShort(getResources().getString(R.string.device_tip_file_sync));
                return true;
            }

            if (recordItem.isRecording()) {
                return true;
            }

            if (isEditModel()) {
                return true;
            }

            recordItem.setSelect(true);
            // setFileEditModel resets the adapter's count to zero. The increment must therefore
            // come after it, leaving the count at 1 for the pressed row.
            setFileEditModel(Boolean.TRUE);
            fileAdapter.editSelectCountAdd();

            return true;
        });

        // Checks run in order: recording row, file still syncing, fragment attachment, then edit
        // mode. In edit mode a tap toggles selection; in recycle-bin mode it does nothing;
        // otherwise it opens FileDetailActivity.
        fileAdapter.setOnItemClickListener((adapter1, view, position) -> {

            RecordDBMessage message = fileAdapter.getData().get(position).getMessage();

            logClick("setOnItemClickListener", fileAdapter.getData().get(position));

            // 点击录音中的条目
            if (fileAdapter.getData().get(position).isRecording()) {
                clickItemDuringRecording();
                return;
            }
            // A file still being pulled from the device cannot be opened or selected by a tap.
            if( RecordDeviceFileHelper2.INSTANCE.isProcessing(message.getRecordFileName())) {
                ToastUtil.showToastShort(getResources().getString(R.string.device_tip_file_sync));
                return;
            }

            // These checks come after the toast, so a detached fragment can still have shown it.
            if (!isAdded() || isDetached()) {
                return;
            }

            // The toggle updates the row in place and moves the adapter's count up or down by one
            // to match.
            if (isEditModel()) {
                boolean isSelect = !fileAdapter.getData().get(position).isSelect();
                fileAdapter.getData().get(position).setSelect(isSelect);
                fileAdapter.notifyItemChanged(position);

                if (isSelect) {
                    fileAdapter.editSelectCountAdd();
                } else {
                    fileAdapter.editSelectCountSub();
                }
            } else if (Boolean.TRUE.equals(viewModel.isRecyclerModel().getValue())) {
                // 回收站模式下不打开详情
            } else {
                // The red dot is cleared, through a posted call, before the detail screen opens
                // for this message.
                refreshAdapterHideRedPoint(position);
                FileDetailActivity.start(requireActivity(), message, "");
            }

        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.filesRecyclerview.setHasFixedSize(false);
        binding.filesRecyclerview.setLayoutManager(linearLayoutManager);
        binding.filesRecyclerview.setAdapter(fileAdapter);
        // With no item animator, the notifyItemChanged calls used for progress and status updates
        // redraw rows without change animations.
        binding.filesRecyclerview.setItemAnimator(null);
        // Asks the view model for the first record query once the adapter is attached.
        showAllUnDeleteRecordList();
    }

    /**
     * Registers the view model and event-bus observers with this fragment as lifecycle owner. For
     * the transfer-start event, any earlier registration is removed first, so a repeated initView
     * does not start a transfer twice.
     */
    private void initObs() {
        EventBus.INSTANCE.removeObserver("EVENT_TRANSFER_START_WIFI",transferStartObserver);
        EventBus.INSTANCE.observe("EVENT_TRANSFER_START_WIFI" ,this, transferStartObserver);


        // Returns at once when binding is null. This guards emissions that arrive after the view
        // is gone.
        viewModel.getRecordListFlow().observe(this, fileRecordItems -> {
            if (binding == null) {
                return;
            }

            if (fileRecordItems.isEmpty()) {
                binding.layoutFileHomeEmpty.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.layoutFileHomeEmpty.getRoot().setVisibility(View.GONE);
            }
            binding.filesRecyclerview.setVisibility(View.VISIBLE);


            // The function row is adjusted only in recycle-bin mode: it is hidden while editing
            // and shown otherwise.
            boolean bool = viewModel.isRecyclerModel().getValue();
            if (bool) {
                binding.llFunction.setVisibility(viewModel.isEditModel() ? View.GONE : View.VISIBLE);
            }

            // submitRecordList receives the emitted list as is. The adapter's size callback then
            // updates the count label and the empty state again.
            fileAdapter.submitRecordList(fileRecordItems);
        });

        // Shows or hides the select-transfer panel for pending device files. A null or empty list
        // hides it and resets the count to "0".
        viewModel.getPenFileListBeanFlow().observe(this, penFileListBean -> {
            if(penFileListBean != null && !penFileListBean.getBeanList().isEmpty()){
                // While the transfer panel is visible and a transfer is running, the select panel
                // stays hidden, so the two never show at once.
                if(binding.llTransfer.getVisibility()==View.VISIBLE && !RecordDeviceFileHelper2.isNotRunning()){
                    binding.llSelectTransfer.setVisibility(View.GONE);
                }else{
                    // When no transfer is running, a visible transfer panel left over from before
                    // is hidden before the select panel appears.
                    if(RecordDeviceFileHelper2.isNotRunning()){
                        binding.llTransfer.setVisibility(View.GONE);
                    }

                    binding.llSelectTransfer.setVisibility(View.VISIBLE);
                    // The count shown is the number of pending files, such as "7" for seven beans.
                    binding.tvSelectTransferFileCount.setText(penFileListBean.getBeanList().size()+"");
                    // The Wi-Fi option appears only when the pen is connected and reports Wi-Fi
                    // support.
                    if(RecordPenManager.inst.isConnected() && RecordPenManager.isSupportWifi()){
                        binding.tvSelectTransferWifi.setVisibility(View.VISIBLE);
                    }else{
                        binding.tvSelectTransferWifi.setVisibility(View.GONE);
                    }
                }
            }else{
                binding.llSelectTransfer.setVisibility(View.GONE);
                binding.tvSelectTransferFileCount.setText("0");
            }
        });

        // When the transfer panel shows, it replaces the select panel and hides the empty layout.
        // The fast button is made INVISIBLE, not GONE, when Wi-Fi is unavailable, so the layout
        // keeps its space.
        viewModel.getLlTransferFlow().observe(this, aBoolean -> {
            Log.i("传输按钮", "getLlTransferFlow");
            binding.llTransfer.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            if (aBoolean) {
                binding.llSelectTransfer.setVisibility(View.GONE);
                if(RecordPenManager.inst.isConnected() && RecordPenManager.isSupportWifi()){
                    binding.tvTransferFast.setVisibility(View.VISIBLE);
                }else{
                    binding.tvTransferFast.setVisibility(View.INVISIBLE);
                }

                binding.layoutFileHomeEmpty.getRoot().setVisibility(View.GONE);
            }
        });


        viewModel.getClearRecordingItemFlow().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // Empty device and file name arguments ask clearRecordingItem to clear without
                    // a specific target, and they skip its later checkClearRecordingItem call.
                    clearRecordingItem("","");
                }
            }
        });

        viewModel.getRefreshTransferIndexFlow().observe(this ,new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // The index counts files already taken from the handle list, plus one if a
                    // file is in progress. Total 10, 4 left and a current bean gives 10-4+1 = 7,
                    // shown as "(7/10) >".
                    int total = RecordDeviceFileHelper2.getInitHandleListCount();
                    int index = RecordDeviceFileHelper2.getInitHandleListCount() - RecordDeviceFileHelper2.getHandleList().size() + (RecordDeviceFileHelper2.INSTANCE.getMPenFileBean() == null ? 0 : 1);
                    // Only protocol type 1007 also sends the index and total back to the pen.
                    if(RecordPenProtocolAdapter.getCurrentProtocolType() == 1007){
                        RecordPenManager.setTransferIndex(index,total,null);
                    }
                    binding.tvTransferTip.setText(getResources().getString(R.string.home_file_transfer_tip2)+ String.format(" (%d/%d) >",index ,total));

                }
            }
        });

        // Leaving recycle-bin mode always shows the function row. Entering it shows the row only
        // when not editing.
        viewModel.isRecyclerModel().observe(this, aBoolean -> {
            if (aBoolean) {
                binding.llFunction.setVisibility(viewModel.isEditModel() ? View.GONE : View.VISIBLE);
            } else {
                binding.llFunction.setVisibility(View.VISIBLE);
            }
        });

        // 监听说话人重命名事件
        EventBus.INSTANCE.observe("EVENT_SPEAKER_RENAMED", this, (EventBus.EventSpeakerRenamed speakerRenamed) -> {
            // 找到对应的列表项并更新
            viewModel.updatePrecisionTransferData(
                    speakerRenamed.getFileName(),
                    speakerRenamed.getDeviceMac(),
                    speakerRenamed.getPrecisionTransferData(),
                    (Integer position) -> {
                        // A negative position is skipped, so no row is refreshed when the view
                        // model reports a negative index.
                        if (fileAdapter != null && position >= 0) {
                            fileAdapter.notifyItemChanged(position);
                        }
                        return kotlin.Unit.INSTANCE;
                    }
            );
        });

        // 编辑关键词后刷新列表
        EventBus.INSTANCE.observe("EVENT_KEYWORD_EDITED", this, (EventBus.EventKeywordEdited keywordEdited) -> {
            // 更新viewModel中的数据
            if(viewModel !=null){
                // Both the view model copy and the adapter copy are updated with the same file
                // name, MAC and record id, so the two stay consistent without a new query.
                viewModel.updateKeywordData(
                        keywordEdited.getFileName(),
                        keywordEdited.getDeviceMac(),
                        keywordEdited.getRecordId(),
                        keywordEdited.getKeywords()
                );
            }
                
            // 更新adapter中的数据
            if(fileAdapter != null) {
                fileAdapter.updateKeywordList(
                    keywordEdited.getFileName(),
                    keywordEdited.getDeviceMac(),
                    keywordEdited.getRecordId(),
                    keywordEdited.getKeywords()
                );
            }
        });

        // 编辑文件总结后刷新列表
        EventBus.INSTANCE.observe("EVENT_SUMMARY_EDITED", this, (EventBus.EventSummaryEdited summaryEdited) -> {
            Log.e("总结编辑调试", "FileViewFragment收到EVENT_SUMMARY_EDITED事件");
            // 找到对应的列表项并更新
            viewModel.updateSummaryData(summaryEdited.getFileName(),
                    summaryEdited.getDeviceMac(),
                    summaryEdited.getNewTitle(),
                    summaryEdited.getPrecisionTransferData(),
                    (Integer position) -> {
                        // The view model finds the row by file name and MAC. Only a non-negative
                        // position is redrawn.
                        Log.e("总结编辑调试", "FileViewFragment更新列表项, index: " + position);
                        if (fileAdapter != null && position >= 0) {
                            fileAdapter.notifyItemChanged(position);
                        }
                        return kotlin.Unit.INSTANCE;
                    });
        });
    }

    /**
     * Codes 1 and 2 need at least one selected row, and the toast and early return happen when
     * none is. Code 0 skips that check.
     */
    private void showTipDialog(int type) {
        if (type == 1) {
            if (getRecyclerList().isEmpty()) {
                ToastUtil.showToastShort(getResources().getString(R.string.str_un_select_file));
                return;
            }
        } else if (type == 2 && getRecyclerList().isEmpty()) {
            ToastUtil.showToastShort(getResources().getString(R.string.str_un_select_resume_file));
            return;
        }
        // Codes 0 and 1 use the Delete wording. Every other code, including 2, uses Restore for
        // both the title and the right button.
        String actionText = getResources().getString(type != 0 && type != 1 ? R.string.common_resume : R.string.common_delete);
        Jl_Dialog dialog = Jl_Dialog.builder()
                .title(actionText)
                .content(getDelText(type))
                .contentColor(getResources().getColor(R.color.black))
                .titleColor(getResources().getColor(R.color.black))
                .cancel(true)
                .left(getResources().getString(R.string.common_cancel))
                .leftColor(getResources().getColor(R.color.gray_d4d4d4))
                .right(actionText)
                .rightColor(Color.parseColor("#F35550"))
                .leftClickListener((view, dialogFragment) -> {
                    // Cancel only dismisses the dialog; nothing is changed.
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                })
                .rightClickListener((view, dialogFragment) -> {
                    // The right button picks the action by code and mode: codes other than 0 and 1
                    // restore, and codes 0 and 1 delete for good in recycle-bin mode or move the
                    // files to the bin otherwise.
                    showDialog();
                    if (type != 0 && type != 1) {
                        resumeRecordFile();
                    } else if (Boolean.TRUE.equals(viewModel.isRecyclerModel().getValue())) {
                        deleteRecordFile(type);
                    } else {
                        moveFileToRecycler(type);
                    }
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                })
                .build();
        tipDialog = dialog;
        // tipDialog is replaced before showing, so the button handlers dismiss this dialog, not an
        // older one.
        if (dialog != null && !dialog.isShow()) {
            tipDialog.show(getChildFragmentManager(), "recycler_dialog");
        }
    }

    /**
     * Permanent delete. Code 0 takes every row in the adapter, code 1 the selected rows, and any
     * other code an empty list.
     */
    private void deleteRecordFile(int type) {

        showDialog();
        List<FileRecordAdapter.RecordItem> items = new ArrayList<>();
        if (type == 0) {
            items = fileAdapter.getData();
        } else if (type == 1) {
            items = getRecyclerList();
        }

        // On success, the ids the view model returns are removed from the adapter's data and the
        // selection count is refreshed. On failure, only the dialog is closed and an error toast
        // is shown.
        viewModel.handlerDeleteFile(items, integers -> {
            dismissDialog();
            delAdapterData(integers);
            fileAdapter.refreshRecyclerSelectCount();
            ToastUtil.showToastShort(getResources().getString(R.string.str_file_del_successful_total));
            return null;
        }, () -> {
            dismissDialog();
            ToastUtil.showToastShort(getResources().getString(R.string.str_reycler_del_err));
            return null;
        });
    }

    /**
     * Moves rows to the recycle bin, choosing them by the same codes as deleteRecordFile.
     */
    private void moveFileToRecycler(int type) {
        List<FileRecordAdapter.RecordItem> items = new ArrayList<>();
        if (type == 0) {
            items = fileAdapter.getData();
        } else if (type == 1) {
            items = getRecyclerList();
        }

        viewModel.moveFileToRecycleBin(items, ids -> {
            dismissDialog();
            delAdapterData(ids);
            fileAdapter.refreshRecyclerSelectCount();
            ToastUtil.showToastShort(getResources().getString(R.string.str_file_move_to_recycler_tips));
            // After the removed ids are taken out locally, a new query reloads the list from the
            // view model.
            viewModel.queryRecords("moveFileToRecycler");
            return null;
        }, () -> {
            dismissDialog();
            ToastUtil.showToastShort(getResources().getString(R.string.str_reycler_del_err));
            return null;
        });
    }

    /**
     * Restores the selected rows from the server recycle bin. The restored list is removed from
     * view and then queued for download.
     */
    private void resumeRecordFile() {
        viewModel.restoreServerRecycler(getRecyclerList(), list -> {
            dismissDialog();
            fileAdapter.removeRecyclerWhenResumed(list);
            fileAdapter.refreshRecyclerSelectCount();
            ToastUtil.showToastShort(getResources().getString(R.string.str_file_resume_total));
            // Restored records are queued for download so that their audio comes back to the
            // device.
            SyncFileManger.INSTANCE.addDownloadTaskWhenResumed(list);
            return null;
        }, () -> {
            dismissDialog();
            ToastUtil.showToastShort(getResources().getString(R.string.str_reycler_resume_err));
            return null;
        });
    }

    /**
     * Needs at least one selected row. It copies the selection so that the list passed to the move
     * is fixed when the folder is picked.
     */
    private void showMoveToFolderDialog() {
        List<FileRecordAdapter.RecordItem> recyclerList = getRecyclerList();
        if (recyclerList.isEmpty()) {
            ToastUtil.showToastShort(getString(R.string.str_please_select_files_to_move));
            return;
        }
        List<FileRecordAdapter.RecordItem> selectList = new ArrayList<>(recyclerList);
        // 统计所选文件所在文件夹的数量
        Map<Integer, Integer> folderCountMap = new HashMap<>();
        for (FileRecordAdapter.RecordItem item : selectList) {
            int folderId = item.getMessage().getFolderId();
            // Counts the selected files per source folder. Files in folders 3, 3 and 0 give {3=2,
            // 0=1}, which the picker receives.
            folderCountMap.put(folderId, folderCountMap.getOrDefault(folderId, 0) + 1);
        }
        FolderSelectionDialog dialog = FolderSelectionDialog.newInstanceWithSourceMap(folderCountMap, false);
        dialog.setOnFolderSelectedListener((targetFolderId, folderName) -> {
            // The folder name from the picker is not used; only the target id is passed on.
            moveSelectedFilesToFolder(selectList, targetFolderId);
        });
        dialog.show(getChildFragmentManager(), "MoveToFolderDialog");
    }

    /**
     * An empty selection returns without showing the dialog or calling the view model.
     */
    private void moveSelectedFilesToFolder(List<FileRecordAdapter.RecordItem> selectList, int folderId) {
        if (selectList.isEmpty()) {
            return;
        }
        showDialog();
        // The int id is widened to Long, so 0 stays 0L and 7 becomes 7L.
        Long targetFolderId = folderId == 0 ? 0L : (long) folderId;
        viewModel.moveRecordingToFolder(selectList, targetFolderId, success -> {
            dismissDialog();
            if (success) {
                // On success the list is queried again and edit mode is left. The toast reports
                // the size of the list captured when the move began.
                viewModel.queryRecords("homeFileViewModel.moveRecordingToFolder");
                cancelAllSelect();
                ToastUtil.showToastShort(getString(R.string.str_files_moved_to_folder, selectList.size()));
            } else {
                ToastUtil.showToastShort(getString(R.string.str_move_failed_please_retry));
            }
            return null;
        }, errorMessage -> {
            dismissDialog();
            // The error callback shows the server message, or a generic retry text when that
            // message is null.
            ToastUtil.showToastShort(errorMessage == null ? getString(R.string.str_move_failed_please_retry) : errorMessage);
            return null;
        });
    }

    /**
     * Removes every row whose message id is in the list, directly from the adapter's data list,
     * and then redraws the whole list.
     */
    private void delAdapterData(List<Integer> temps) {
        fileAdapter.getData().removeIf(item -> temps.contains(item.getMessage().getId()));
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected rows in adapter order. Changing the result does not
     * change the adapter's data.
     */
    private List<FileRecordAdapter.RecordItem> getRecyclerList() {
        List<FileRecordAdapter.RecordItem> data = fileAdapter.getData();
        List<FileRecordAdapter.RecordItem> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            FileRecordAdapter.RecordItem recordItem = data.get(i);
            if (recordItem.isSelect()) {
                list.add(recordItem);
            }
        }
        return list;
    }

    /**
     * Writes a multi-line dump of the row's message to AppLog. Any exception while building it is
     * printed and otherwise ignored.
     */
    private void logClick(String clickType, FileRecordAdapter.RecordItem data) {
        try {
            RecordDBMessage message = data.getMessage();
            File file;
            long length;
            // The length is the local file's size when the path is set and the file exists, and 0
            // otherwise.
            if (message.getRecordFilePath() != null && (file = new File(message.getRecordFilePath())).exists()) {
                length = file.length();
            } else {
                length = 0L;
            }
            AppLog.i("APP",
                    new StringBuilder().append("FileHomeFragment.").append(clickType).append(" ----> \nfileName: ")
                    .append(message.getRecordFileName()).append("\nmac: ").append(message.getDeviceMac())
                    .append("\nuserId: ").append(message.getUserId()).append("\nrecordId: ")
                    .append(message.getRecordId()).append("\ngetType: ").append(message.getType())
                    .append("\ngetRecordType: ").append(message.getRecordType()).append("\naliasName: ")
                    .append(message.getRecordAliasName()).append("\ngetRecordTime: ").append(message.getRecordTime())
                    .append("\ngetRecordFilePath: ").append(message.getRecordFilePath()).append("\nlength: ")
                    .append(length).append("\ngetRecordPath: ").append(message.getRecordPath())
                    .append("\ngetSyncState: ").append(message.getSyncState()).append("\nTransStatus: ")
                    .append(message.getPrecisionTransferStatus()).append("\nfolderId: ").append(message.getFolderId())
                    .append("\nisDeleted: ").append(message.isDeleted()).append("\nisRecording: ")
                    .append(data.isRecording()).append("\nisCloudSyncing: ").append(data.isCloudSyncing())
                    .append("\nkeywords: ").append(GsonUtils.toJson(message.getKeywords()))
                    .append("\ngetTimelineList: ")
                    .append(data.getPData() == null ? "null" : GsonUtils.toJson(data.getPData().getTimelineList()))
                    .append("\nid: ").append(message.getId()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread handler, so callers on other threads can use it. The attach check is
     * made only when posting, not again when the post runs.
     */
    public void refreshAdapterHideRedPoint(int position) {

        if (isAdded() && !isDetached() && fileAdapter != null) {
            ThreadUtils.getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    fileAdapter.hideRedPoint(position);
                }
            });
        }
    }

    /**
     * Changes the retry marker for the row with this file name, posted to the UI thread.
     */
    public void refreshAdapterRetry(String fileName, Boolean showRetry) {
        if (isAdded() && !isDetached() && fileAdapter != null) {
            ThreadUtils.getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    fileAdapter.handleRetry(fileName, showRetry);
                }
            });
        }
    }

    /**
     * @param downloadTask 服务器下载任务
     * @param msg          数据库实体
     */
    public void refreshAdapterHideLoading(SyncFileManger.DownloadTask downloadTask, RecordDBMessage msg) {
        // The posted work asks the view model to hide the loading state. The row is redrawn only
        // when the callback reports isShowLocalPath false.
        if (isAdded() && !isDetached() && fileAdapter != null) {
            ThreadUtils.getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    viewModel.hideLoading(downloadTask, msg, (isShowLocalPath, position) -> {
                        if (!isShowLocalPath) {
                            fileAdapter.notifyItemChanged(position);
                        }
                        return null;
                    });
                }
            });
        }
    }

    /**
     * Posted through the list view so that the view model takes both lists on the UI thread and
     * the list is shown afterwards.
     */
    public void refreshAdapterAll(List<RecordDBMessage> loNeedList, List<RecordDBMessage> devNeedList) {
        if (isAdded() && !isDetached() && fileAdapter != null) {
            binding.filesRecyclerview.post(new Runnable() {
                @Override
                public void run() {
                    viewModel.setAllDataWithDevFileList(loNeedList, devNeedList);
                    binding.filesRecyclerview.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Formats a size given in MB. 1536 gives "1.5G" and 512 gives "512MB", using the default
     * locale.
     */
    private String getMbOrG(int curCap) {
        float gb = curCap / 1024f;
        if (gb >= 1) {
            return String.format(Locale.getDefault(), "%.1fG", gb);
        } else {
            return String.format(Locale.getDefault(), "%dMB", curCap);
        }
    }

    public void insertTestData() {
    }


    /**
     * Starts a new query only while the fragment is added and neither detached nor removing.
     * Otherwise it only logs.
     */
    public void showAllUnDeleteRecordList() {
        AppLog.d("标签调试", "FileViewFragment.showAllUnDeleteRecordList: 开始刷新列表");
        if (isAdded() && !isDetached() && !isRemoving()) {
            AppLog.d("标签调试", "FileViewFragment.showAllUnDeleteRecordList: 调用 homeFileViewModel.queryRecords()");
            viewModel.queryRecords("showAllUnDeleteRecordList");
        } else {
            AppLog.e("标签调试", "FileViewFragment.showAllUnDeleteRecordList: Fragment 状态异常，取消刷新");
        }
    }

    /**
     * On every resume, the server-list and token observers are registered again, the server file
     * list and folders are requested, and the recording row is checked against the pen. Removing
     * old observers first keeps one of each across resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 包含刷新云端列表的作用
        serverFileManager.serverListLiveData.removeObservers(this);
        // Each server list that arrives is compared with the local records in handleSyncServer.
        serverFileManager.serverListLiveData.observe(this, new Observer<LinkedList<ServerRecordList.Item>>() {
            @Override
            public void onChanged(LinkedList<ServerRecordList.Item> items) {
                handleSyncServer(items);
            }
        });

        serverFileManager.token401LiveData.removeObservers(this);
        // An expired login shows a toast and opens LoginActivity, but only while the fragment is
        // attached.
        serverFileManager.token401LiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                if (isAdded() && !isDetached() && !isRemoving()) {
                    ToastUtil.showToastShort(getResources().getString(R.string.login_token_invalid));
                    LoginActivity.start(requireActivity());
                }
            }
        });
        if (serverFileManager != null) {
            serverFileManager.getServerFileList();
        }

        if (viewModel != null) {
            viewModel.getServerFolders();
        }


        // Runs last, after the server and folder refresh requests have been sent.
        refreshRecordingItemWithDeviceState();

    }


    /**
     * Queries again only when attached and when the pen's device info is known.
     */
    public void refreshFileListWithRecyclerResume() {
        if (!isAdded() || isDetached() || isRemoving()) {
            return;
        }
        // 异常情况,直接不刷新文件列表
        if (RecordPenManager.deviceInfoBean == null) {
            return;
        }
        binding.filesRecyclerview.setVisibility(View.VISIBLE);
        viewModel.queryRecords("refreshFileListWithRecyclerResume");
    }

    /**
     * The clear runs on the list view's queue, and the adapter is then given the view model's
     * current list. When a device or file name is passed, checkClearRecordingItem is also called
     * right away, before the posted clear runs.
     */
    public void clearRecordingItem(String requestDevice, String requestFileName) {

        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }

        if (fileAdapter != null && viewModel != null) {
            binding.filesRecyclerview.post(new Runnable() {
                @Override
                public void run() {
                    viewModel.clearRecordingItem(requestDevice, requestFileName, integer -> {
                        fileAdapter.submitRecordList(viewModel.getRecordListFlow().getValue());
                        return null;
                    });
                }
            });
        }

        // Both names empty, as in the calls from the clear-recording observer and from the
        // disconnect path, skips this extra check.
        if (!TextUtils.isEmpty(requestDevice) || !TextUtils.isEmpty(requestFileName)) {
            viewModel.checkClearRecordingItem();
        }
    }

    /**
     * 刷新设备蓝牙断开状态
     */
    public void refreshDisconnectedState() {

        AppLog.i("APP", "FileViewFragment refreshDisconnectedState ---> 1");

        // All UI work is posted to the UI thread and checks attachment again when it runs. The
        // header is redrawn for the disconnected state, the transfer panel is hidden and any
        // recording row is removed.
        ThreadUtils.getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isDetached() && !isRemoving()) {
                    AppLog.i("APP", "FileViewFragment refreshDisconnectedState ---> 2");
                    dismissDialog();
                    refreshDeviceLayout();
                    binding.filesRecyclerview.setVisibility(View.VISIBLE);
                    if(viewModel != null){
                        viewModel.refreshLlTransferUi(false);
                        viewModel.clearAnyRecordingItem(items -> {
                            fileAdapter.submitRecordList(items);
                            return null;
                        });
                    }
                }
            }
        });
    }

    /**
     * Asks the view model to signal the index observer, which then recomputes the "(index/total)"
     * counter.
     */
    public void refreshTransferIndex(){
        AppLog.d("APP","refreshTransferIndex ---> ");
        viewModel.refreshTransferIndex();
    }

    /**
     * where is used only for the log line. show goes to the view model, which drives the transfer
     * panel observer.
     */
    public void changeTransferTipVisible(boolean show, String where) {
        AppLog.d("APP", "changeTransferTipVisible ---> show: " + show + "  /  where: " + where);
        viewModel.refreshLlTransferUi(show);
    }

    public void changeShowRate(boolean show) {
        if (isAdded() && !isDetached() && !isRemoving()) {
            binding.progressBarTransfer.setShowRate(show);
        }
    }

    public void changeTransferProgress(String fileName, int progress) {
        if (isAdded() && !isDetached() && !isRemoving()) {
            binding.progressBarTransfer.setProgress(progress);
        }
    }

    /**
     * Speed is posted to the UI thread. The rate and progress setters above it call the view
     * directly.
     */
    public void changeTransferSpeed(float speed) {
        if (isAdded() && !isDetached() && !isRemoving()) {
            ThreadUtils.getUiThreadHandler().post(() -> binding.progressBarTransfer.setSpeed(speed));
        }
    }

    /**
     * When the pen is connected, the header shows its live name and icon and opens device details.
     * Otherwise it shows the last saved device, or the add-device prompt, and opens
     * AddDeviceActivity.
     */
    private void refreshDeviceLayout() {
        PenConnection connection = RecordPenManager.inst;
        if (connection.isConnected()) {
            binding.ivDevicePoint.setBackgroundTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.base_primary_green)));
            binding.tvDeviceState.setText(getResources().getString(R.string.device_status_connected));
            // A null name leaves the previous text in place.
            String name = connection.name;
            if (name != null) {
                binding.tvDeviceName.setText(name);
            }
            if (RecordPenManager.deviceInfoBean != null) {
                IconUtils.setDeviceIcon("" + RecordPenManager.deviceInfoBean.getDeviceType(),
                        RecordPenManager.deviceInfoBean.getDeviceMode(), binding.ivDeviceImage);
            }
            // The details screen receives the cached device file name list.
            binding.connectLayout.setOnClickListener(view -> DeviceDetailsActivity.start(requireActivity(), deviceFileCache));
            binding.llDeviceConnState.setVisibility(View.VISIBLE);
        } else {
            binding.ivDevicePoint.setBackgroundTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.gray_DDDDDD)));
            binding.tvDeviceState.setText(getResources().getString(R.string.device_status_disconnect));
            // When disconnected, the pending device file list is cleared in the view model. This
            // is why viewModel must exist before the first call.
            viewModel.handlePenFileListBean(null);
            String lastName = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_NAME", "");
            SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_MAC", "");
            SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN", "");
            String lastProtocol = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_PROTOCOL", "");
            String lastMode = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_MODE", "");
            // An empty saved name hides the state row and shows the connect text instead of a
            // name.
            if (!lastName.isEmpty()) {
                binding.llDeviceConnState.setVisibility(View.VISIBLE);
                binding.tvDeviceName.setText(lastName);
            } else {
                binding.llDeviceConnState.setVisibility(View.GONE);
                binding.tvDeviceName.setText(getResources().getString(R.string.device_connect));
            }
            // Both the saved protocol and the saved mode are needed for the device icon. If either
            // is empty, the add icon is shown.
            if (!lastProtocol.isEmpty() && !lastMode.isEmpty()) {
                IconUtils.setDeviceIcon(lastProtocol, lastMode, binding.ivDeviceImage);
            } else {
                binding.ivDeviceImage.setImageResource(R.drawable.ic_add);
            }
            binding.connectLayout.setOnClickListener(view -> startActivity(new Intent(getActivity(), AddDeviceActivity.class)));
        }
    }

    /**
     * A null bean, or a fragment that is not attached, returns without changes. Otherwise the
     * header is redrawn and the list is shown.
     */
    public void refreshDeviceInfo(PenDeviceInfoBean bean) {
        if (!isAdded() || isDetached()) {
            return;
        }
        if (bean == null) {
            return;
        }

        refreshDeviceLayout();
        binding.filesRecyclerview.setVisibility(View.VISIBLE);

        TextUtils.isEmpty(bean.getDeviceName());
        refreshStorageStateUi(bean.getCurCap(), bean.getTotalCap());

        refreshChargingBatteryStateUi(bean);
    }

    private void refreshChargingBatteryStateUi(PenDeviceInfoBean bean) {
        if (isAdded() && !isDetached()) {
            isRemoving();
        }
    }

    public void refreshChargingBatteryUi(int battery, boolean isCharging) {
        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }


    }

    private void refreshStorageStateUi(int curCap, int totalCap) {
    }

    /**
     * The view model finds the row by file name and identify, sets the status, and reports the
     * position to redraw.
     */
    public void refreshStatus(String fileName, String identify, int status) {


        if (isAdded() && !isDetached() && fileAdapter != null) {
            //更改状态
            viewModel.updateItemMessageStatus(fileName, identify, status, position -> {
                fileAdapter.notifyItemChanged(position);
                return null;
            });
        }
    }

    /**
     * Marks the matching row as failed through the view model and redraws it.
     */
    public void refreshFailItem(String fileName, String identify) {
        if (isAdded() && !isDetached() && fileAdapter != null) {
            //更改状态
            viewModel.refreshFailItem(fileName, identify, position -> {
                fileAdapter.notifyItemChanged(position);
                return null;
            });
        }
    }


    /**
     * Updates the row's local path inside the adapter, without a view model round trip.
     */
    public void refreshItemMessageLocalPath(String fileName, String localPath) {
        if (isAdded() && !isRemoving() && !isDetached() && fileAdapter != null) {
            //刷新item
            fileAdapter.refreshItemMessageLocalPath(fileName, localPath);
        }
    }

    /**
     * Shows the list first, then asks the view model to apply the message flags and redraw the
     * returned position.
     */
    public void refreshAdapterItem(RecordDBMessage spkText, boolean isPTrans, boolean isDel, String msg) {
        if (isAdded() && !isDetached() && fileAdapter != null) {
            binding.filesRecyclerview.setVisibility(View.VISIBLE);
            viewModel.updateItemMessage(spkText, isPTrans, isDel, new Function1<Integer, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(Integer position) {
                    fileAdapter.notifyItemChanged(position);
                    return null;
                }
            });
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
    }

    /**
     * Removes the first matching name from the cache, if there is one.
     */
    public void removeCacheDeviceFileList(String fileName) {
        deviceFileCache.remove(fileName);
    }

    /**
     * When b is true, only the first value is removed from the cache. When b is false, the cache
     * is replaced with a copy of all values. With b true, an empty values list throws.
     */
    public void updateCacheDeviceFileList(boolean b, List<String> values) {
        if (b) {
            deviceFileCache.remove(values.get(0));
        } else {
            deviceFileCache.clear();
            deviceFileCache.addAll(values);
        }

    }

    /**
     * Shows the list and hands the upload task to the adapter to update the row's cloud sync
     * state.
     */
    public void refreshCloudSyncStateUi(SyncFileManger.UploadTask uploadTask) {
        if (isAdded()
                && !isDetached()
                && !isRemoving()
                && fileAdapter != null) {

            binding.filesRecyclerview.setVisibility(View.VISIBLE);
            fileAdapter.refreshCloudSyncStateUi(uploadTask);
        }
    }

    public void onRefreshLocalData() {
        showAllUnDeleteRecordList();
    }

    /**
     * 说话人重命名相关数据需要刷新列表显示
     * @param recordDBMessage
     */
    public void tabletSaveRecord(RecordDBMessage  recordDBMessage){

        // Both the view model update and the list submit run on the list view's queue, so they
        // stay in order with other posted list work.
        if (!isAdded()
                || isRemoving()
                || isDetached() || fileAdapter == null) {
            return;
        }

        binding.filesRecyclerview.post(new Runnable() {
            @Override
            public void run() {
                viewModel.tabletSaveRecord(recordDBMessage, integer -> {
                    fileAdapter.submitRecordList(viewModel.getRecordListFlow().getValue());
                    // Shown once it holds the recording: a layout of the list while still empty hides it again.
                    binding.filesRecyclerview.setVisibility(View.VISIBLE);
                    return null;
                });
            }
        });


    }

    /**
     * Returns null whenever the fragment is not attached or is being removed. Callers must handle
     * that.
     */
    public RecyclerView getRecyclerView() {
        if (isAdded() && !isDetached() && !isRemoving()) {
            return binding.filesRecyclerview;
        }

        return null;
    }

    /**
     * Runs on a new background thread. Each record of the user gets a folder picked at random from
     * the user's folders, and the DAO updates it. Toasts and the requery are sent back to the UI
     * thread.
     */
    public void moveAllToRandomFolders()  {

        new Thread(() -> {
            try {
                int userId = LaunchUtils.INSTANCE.getUserId();
                
                // 获取数据库实例
                RecordMessageDao recordDao = MyApp.getInst().getRecordDao();
                
                // 获取当前用户的所有文件夹
                List<FolderEntity> folders = MyApp.getInst().getFolderDao().getAllByUserId(userId);
                // With no folders there is nothing to pick from. random.nextInt needs a positive
                // bound, so this check must come first.
                if (folders == null || folders.isEmpty()) {
                    requireActivity().runOnUiThread(() -> {
                        ToastUtil.showToastShort(getString(R.string.str_please_create_folder_first));
                    });
                    return;
                }
                
                // 获取所有录音文件
                List<RecordDBMessage> allRecords = recordDao.getAll(userId);
                if (allRecords == null || allRecords.isEmpty()) {
                    requireActivity().runOnUiThread(() -> {
                        ToastUtil.showToastShort(getString(R.string.str_no_files_to_move));
                    });
                    return;
                }
                
                // 随机移动到文件夹
                Random random = new Random();
                int movedCount = 0;
                // Every record is moved, and several may land in the same folder. For example, 10
                // records and 3 folders give the message "10 moved into 3 folders".
                for (RecordDBMessage record : allRecords) {
                    // 随机选择一个文件夹
                    FolderEntity randomFolder = folders.get(random.nextInt(folders.size()));
                    
                    // 更新文件夹 ID
                    recordDao.updateFolderId(record.getId(), randomFolder.getFolderId(), userId);
                    movedCount++;
                }
                
                // A final copy is needed because the lambda below cannot capture the loop counter,
                // which changes.
                final int finalMovedCount = movedCount;
                requireActivity().runOnUiThread(() -> {
                    ToastUtil.showToastShort(getString(R.string.str_files_randomly_moved_to_folders, 
                        finalMovedCount, folders.size()));
                    
                    // 刷新列表
                    viewModel.queryRecords("moveAllToRandomFolders");
                });
                
            } catch (Exception e) {
                e.printStackTrace();
                requireActivity().runOnUiThread(() -> {
                    ToastUtil.showToastShort(getString(R.string.str_move_failed_please_retry));
                });
            }
        }).start();
    }

    /**
     * Moves the row for this MAC and file name back to its place by creation time in the adapter.
     */
    public void moveBackIndexByCreateTime(String mac, String fileName) {
        if (isAdded() && !isDetached() && !isRemoving()) {
            fileAdapter.moveBackIndexByCreateTime(mac, fileName);
        }
    }

    /**
     * Moves the row being pulled to the top of the adapter.
     */
    public void movePullingFileTop(String mac, String fileName) {
        if (isAdded() && !isDetached() && !isRemoving()) {
            fileAdapter.movePullingFileTop(mac, fileName);
        }
    }

    /**
     * Returns the result of Utils.ensureWifiEnabled and passes showFastTransferDialog as its
     * callback.
     */
    private boolean checkOpenWifi() {
        return Utils.ensureWifiEnabled(requireActivity(), this::showFastTransferDialog);
    }

    /**
     * 使用云端创建文件夹
     */
    @SuppressLint("CheckResult")
    private void createFolderViaApi(String folderName) {
        new StringBuilder().append("createFolderViaApi: 开始创建文件夹, folderName=").append(folderName);

        // 获取用户 ID
        int userId = LaunchUtils.INSTANCE.getUserId();

        // Results arrive on the Android main thread, so the toast and the view model calls run on
        // the UI thread.
        FolderOperationManager.INSTANCE.createFolder(folderName, userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                if (result instanceof FolderOperationManager.OperationResult.Success) {
                    // 创建成功
                    FolderOperationManager.OperationResult.Success success = (FolderOperationManager.OperationResult.Success) result;

                    // Both kinds of success data do the same thing: the filter is reset to "all",
                    // so the list is rebuilt with the new folder present.
                    if (success.getData() instanceof CreateFolderResponse) {
                        viewModel.filterRecordList("all");
                    } else if (success.getData() instanceof FolderEntity) {
                        viewModel.filterRecordList("all");
                    }

                    ToastUtil.showToastShort(getString(R.string.str_folder_create_success));

                } else if (result instanceof FolderOperationManager.OperationResult.Error) {
                    // 创建失败
                    FolderOperationManager.OperationResult.Error error =
                        (FolderOperationManager.OperationResult.Error) result;
                    Log.e(TAG, "createFolderViaApi error: " + error.getMessage());
                    
                    // 网络不可用时提示网络错误，否则显示错误消息
                    String displayMessage;
                    // When the network is down, the fixed network message is shown instead of the
                    // server text.
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        displayMessage = getString(R.string.str_folder_create_failed_network);
                    } else {
                        displayMessage = error.getMessage();
                    }
                    ToastUtil.showToastShort(displayMessage);
                }
            }, throwable -> {
                // 异常处理
                Log.e(TAG, "createFolderViaApi exception: " + throwable.getMessage(), throwable);
                // A thrown error uses the network message when offline, and otherwise the
                // exception message. When that message is null, it uses the generic create-failed
                // text.
                String displayMessage;
                
                // 检查是否是网络错误
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    displayMessage = getString(R.string.str_folder_create_failed_network);
                } else {
                    // 其他异常，显示异常消息
                    displayMessage = throwable.getMessage() != null ? 
                        throwable.getMessage() : getString(R.string.str_folder_create_failed);
                }
                ToastUtil.showToastShort(displayMessage);
            });
    }

    /**
     * 删除文件夹（调用云端 API）
     */
    @SuppressLint("CheckResult")
    private void deleteFolderViaApi(int folderId) {
        int userId = LaunchUtils.INSTANCE.getUserId();

        // Called only after the confirm dialog in onDeleteFolder. On success the filter goes back
        // to "all", so the list no longer points at the deleted folder.
        FolderOperationManager.INSTANCE.deleteFolder(folderId, userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                if (result instanceof FolderOperationManager.OperationResult.Success) {
                    // 删除成功
                    viewModel.filterRecordList("all");
                    ToastUtil.showToastShort(getString(R.string.str_folder_delete_success));

                } else if (result instanceof FolderOperationManager.OperationResult.Error) {
                    // 删除失败
                    FolderOperationManager.OperationResult.Error error =
                        (FolderOperationManager.OperationResult.Error) result;
                    Log.e(TAG, "deleteFolderViaApi error: " + error.getMessage());
                    ToastUtil.showToastShort(error.getMessage());
                }
            }, throwable -> {
                // 异常处理
                Log.e(TAG, "deleteFolderViaApi exception: " + throwable.getMessage(), throwable);
                ToastUtil.showToastShort(throwable.getMessage() != null ? 
                    throwable.getMessage() : getString(R.string.str_folder_delete_failed));
            });
    }

    /**
     * 修改文件夹名称（调用云端 API）
     */
    @SuppressLint("CheckResult")
    private void updateFolderViaApi(int folderId, String newFolderName) {
        new StringBuilder().append("updateFolderViaApi: 开始更新文件夹, folderId=")
                .append(folderId).append(", newName=").append(newFolderName);
        int userId = LaunchUtils.INSTANCE.getUserId();

        // On success the list is queried again so that rows show the new folder name. An Error
        // result shows its message, and a thrown error falls back to the edit-failed text.
        FolderOperationManager.INSTANCE.updateFolderName(folderId, newFolderName, userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                if (result instanceof FolderOperationManager.OperationResult.Success) {
                    viewModel.queryRecords("updateFolderViaApi");
                    ToastUtil.showToastShort(getString(R.string.str_folder_edit_success));
                } else if (result instanceof FolderOperationManager.OperationResult.Error) {
                    FolderOperationManager.OperationResult.Error error =
                        (FolderOperationManager.OperationResult.Error) result;
                    Log.e(TAG, "updateFolderViaApi error: " + error.getMessage());
                    ToastUtil.showToastShort(error.getMessage());
                }
            }, throwable -> {
                Log.e(TAG, "updateFolderViaApi exception: " + throwable.getMessage(), throwable);
                ToastUtil.showToastShort(throwable.getMessage() != null ?
                    throwable.getMessage() : getString(R.string.str_folder_edit_failed));
            });
    }

    /**
     * Asks the pen for device info first. The battery check, the Wi-Fi check, the permission check
     * and the dialog all run inside that reply, and nothing happens unless the reply is a
     * PenDeviceInfoBean.
     */
    private void startWifiTransfer() {
        RecordPenManager.getDeviceInfo(new RecordPenCallback() {
            @Override
            public void onSuccess(String address, String cmdType, PenBean bean) {
                if (bean instanceof PenDeviceInfoBean) {
                    // 电量过低不允许传输
                    if (((PenDeviceInfoBean) bean).getCurBattery() < 20) {
                        // A battery level below 20, such as 19, shows a blocking tip and stops the
                        // transfer. A level of 20 continues.
                        CommonDialog.getInstance(requireActivity(), null,
                                getString(R.string.common_tips),
                                getString(R.string.transfer_fail_low_battery),
                                Boolean.FALSE).show();
                        return;
                    }
                    // When Wi-Fi cannot be turned on here, a toast asks the user to enable it and
                    // the transfer stops.
                    if (!checkOpenWifi()) {
                        ToastUtil.showToastShort(requireActivity().getResources().getString(R.string.transfer_wifi_open_tip));
                        return;
                    }
                    // With notification permission, the socket service starts at once. Without it,
                    // the user must confirm a tip first, and the same two steps then run from the
                    // confirm callback.
                    if (transferHelper.checkNotificationPermission()) {
                        SocketServiceHelper.startSocketService(requireActivity(), transferHelper);
                        showFastTransferDialog();
                    } else {
                        CommonDialog dialog = CommonDialog.getInstance(requireActivity(), null,
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.wifi_transfer_notification_permission_tip),
                                Boolean.TRUE);
                        dialog.setConfirmCallback(() -> {
                            SocketServiceHelper.startSocketService(requireActivity(), transferHelper);
                            showFastTransferDialog();
                            return null;
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * 显示快速传输Dialog
     */
    private void showFastTransferDialog() {
        // Does nothing unless attached. The dialog is built once and reused until
        // dismissFastTransferDialog sets the field back to null.
        if (isAdded() && !isRemoving() && !isDetached()) {
            if (transferDialog == null) {
                // The first callback connects Wi-Fi. The second is the user interrupt, which turns
                // everything back off.
                transferDialog = FastTransferDialog.getInstance(() -> connectWifi(), () -> {
                    Log.e("WIFI", "--------点击弹窗中断--------");
                    // Teardown order: hand control back, switch the pen's Wi-Fi off, send close,
                    // remove this fragment's listener, disconnect the phone, then stop the socket
                    // service.
                    RecordPenManager.Companion.changeHandTarget(false);
                    RecordPenManager.setWifiOff(null);
                    WifiTransmitManager.sendCloseWifi(null);
                    WifiTransmitManager.getInst().removeTransmitListener(getClass().getSimpleName());
                    WifiTransmitManager.getInst().disconnectWifi(requireActivity(), "Fragment.click", true);
                    SocketServiceHelper.stopSocketService(requireActivity());
                    // The disconnect event goes out after 1000 ms. The dismiss below runs after
                    // 500 ms, so the dialog closes before the event is sent.
                    LaunchUtils.INSTANCE.launchOnThreadWithJava(() -> {
                        EventBus.INSTANCE.sendMessage("EVENT_WIFI_DISCONNECTED", "");
                        return null;
                    }, 1000L);
                    LaunchUtils.INSTANCE.launchOnThreadWithJava(() -> {
                        dismissFastTransferDialog("FastTransferDialog.click");
                        return null;
                    }, 500L);
                });
            }
            // Showing is skipped when the dialog is already visible, but the screen-on flag is set
            // either way.
            if (!transferDialog.isShow()) {
                transferDialog.show(getChildFragmentManager(), "FastTransferDialog");
            }
            // 传输时保持屏幕常亮
            showScreenLight(true);
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the activity window. An exception, such as no activity
     * after detach, is printed and otherwise ignored.
     */
    private void showScreenLight(boolean isLight) {
        try {
            if (isLight) {
                requireActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                requireActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the dialog's connect action fires. An empty handle list ends the session with a
     * toast, and otherwise the BLE pull is stopped and the pen's Wi-Fi is switched on.
     */
    private void connectWifi() {
        if (!checkOpenWifi()) {
            ToastUtil.showToastShort(requireActivity().getResources().getString(R.string.transfer_wifi_open_tip));
        } else {

            /**
             * 传输列表
             */
            ArrayList<PenFileBean> penFileBeans = RecordDeviceFileHelper2.getHandleList();
            // With nothing to transfer, the dialog and the transfer panel are closed so the
            // session does not stay open.
            if (penFileBeans == null || penFileBeans.isEmpty()) {
                ToastUtil.showToastShort(R.string.wifi_no_files);
                dismissDialog();
                dismissFastTransferDialog("not file need transfer");
                changeTransferTipVisible(false, "not file need transfer");

            } else {
                // The list size is captured now. onWifiConnected later sends it to the pen for
                // protocol type 1007.
                int fileTotal = penFileBeans.size();
                // The BLE file pull is stopped first. The helper's state is released only when the
                // pen confirms the stop.
                RecordPenManager.stopFileData(new RecordPenCallback() {
                    @Override
                    public void onSuccess(String address, String cmdType, PenBean data) {
                        RecordDeviceFileHelper2.INSTANCE.releaseAll();
                    }
                });
                // The listener is registered and the Wi-Fi connect starts only inside this reply,
                // so a pen that never answers never starts the Wi-Fi leg.
                RecordPenManager.setWifiOn(new RecordPenCallback() {
                    @Override
                    public void onSuccess(String address, String cmdType, PenBean data) {
                        Log.e("wifi", "---> " + GsonUtils.toJson(data));
                        // State 0 on the dialog marks that the pen's Wi-Fi has been turned on.
                        // onWifiConnected moves it to 1 and onTransferReady to 2.
                        if (transferDialog != null && transferDialog.isShow()) {
                            transferDialog.getConnectStateLiveData().setValue(0);
                        }
                        isWifiReconnectedBle = RecordPenProtocolAdapter.getCurrentProtocolType() == 1001 ||
                                RecordPenProtocolAdapter.getCurrentProtocolType() == 1000 ||
                                RecordPenProtocolAdapter.getCurrentProtocolType() == 999;
                        // The listener is keyed by this class's simple name. Every
                        // removeTransmitListener call uses the same key, so a new registration
                        // replaces the old one rather than adding a second.
                        WifiTransmitManager.getInst().addTransmitListener(FileViewFragment.this.getClass().getSimpleName(), new WifiTransmitListener() {
                            @Override
                            public void onCompleted(int total, boolean isSendWifiOffCommandSuccess) {
                                AppLog.i("WIFI", "--- onCompleted[" + total + "] --- isSendStop: " + isSendWifiOffCommandSuccess);
                                // Completion tells the dialog it is finished, switches the pen's
                                // Wi-Fi off and dismisses the dialog.
                                if (transferDialog != null && transferDialog.isShow()) {
                                    transferDialog.getFinishLiveData().setValue("");
                                }
                                // For protocol type 1005, once the whole transfer completes, each
                                // file in the list that was saved locally is deleted from the
                                // device when the user's delete setting is on. This runs in
                                // addition to the per-file delete in onFileDataEnd.
                                if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1005 && SPUtils.getInstance().getUserTransferDeleteState()) {
                                    penFileBeans.forEach(r -> {
                                        if (RecordDeviceFileHelper2.INSTANCE.checkLocalFile(r, RecordPenManager.getIdentify())) {
                                            RecordPenManager.deleteFile(r, null);
                                        }
                                    });
                                }

                                RecordPenManager.setWifiOff(null);
                                dismissFastTransferDialog("onCompleted[" + isSendWifiOffCommandSuccess + "]");
                            }

                            @Override
                            public void onDataReceived(byte[] data) {
                            }

                            @Override
                            public void onFileDataConverting(@NonNull String filename, int index, boolean start) {
                                // start is posted to the dialog so that it can show or hide its
                                // converting state.
                                AppLog.i("WIFI", "--- onFileDataConverting[" + filename + "] --- isStart: " + start);
                                if (transferDialog != null && transferDialog.isShow()) {
                                    transferDialog.getConvertingLiveData().postValue(start);
                                }
                            }

                            @Override
                            public void onFileDataEnd(@NonNull String fileName, long fileSize, int readTime, int fileType, int index, String filePath, boolean isSuccess, float r) {
                                AppLog.i("WIFI", "--- onFileDataEnd --- fileName: " + fileName + " / fileSize: " + fileSize + " / " +
                                        "fileTime: " + readTime + " / fileType: " + fileType + " / position: " + index + " / success: " + isSuccess + " / r: " + r + " / path: " + filePath);
                                // The database and the row are updated only when a local path came
                                // back. An empty path means no saved file to record.
                                if (!TextUtils.isEmpty(filePath)) {
                                    // The alias is derived from the file name with HexUtil before
                                    // the bean is built.
                                    String aliasName = HexUtil.hex2AliasName(fileName);
                                    // Builds a PenFileBean marked as having a local file under the
                                    // pen's MAC, and saves it to the database with the pen's
                                    // identify. The callback then redraws the matching row.
                                    LaunchUtils.INSTANCE.updateFileInDb(
                                    		MyApp.getInst().getRecordDao(),
                                            "WIFI拉取数据后",
                                            new PenFileBean(fileName, aliasName, fileType, 0, (int) fileSize, (long) readTime, true, 0, filePath, true, RecordPenManager.inst.mac),
                                    		aliasName,
                                    		RecordPenManager.getIdentify(),
                                            (m, isShowLoading) -> {
                                                if (viewModel != null) {
                                                    viewModel.updateItemMessage(m, true, false, position -> {
                                                        fileAdapter.notifyItemChanged(position);
                                                        return null;
                                                    });
                                                }
                                                return null;
                                            });
                                    // Progress jumps to 1 once the file is stored.
                                    if (transferDialog != null && transferDialog.isShow()) {
                                        transferDialog.getProgressLiveData().postValue(1f);
                                    }

                                }
                                // For protocol type 1005 the file is deleted from the device after
                                // it ends, only when it succeeded, a path arrived and the user's
                                // delete setting is on.
                                if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1005 && isSuccess
                                        && !TextUtils.isEmpty(filePath) && SPUtils.getInstance().getUserTransferDeleteState()) {
                                    RecordPenManager.deleteFile(new PenFileBean(fileName, fileType), null);
                                }
                                // When the Wi-Fi link is already down, the listener is removed so
                                // later events do not reach this fragment.
                                if (!WifiTransmitManager.getInst().isConnected()) {
                                    WifiTransmitManager.getInst().removeTransmitListener(FileViewFragment.this.getClass().getSimpleName());
                                }
                            }

                            @Override
                            public void onFileDataStart(@NonNull String fileName, long fileSize, int readTime, int fileType, int index, int total) {
                                AppLog.i("WIFI", "--- onFileDataStart --- fileName: " + fileName + " / fileSize: " + fileSize + " / fileTime: " + readTime + " / fileType: " + fileType + " / position: " + index + " / total: " + total);
                                if (transferDialog != null && transferDialog.isShow()) {
                                    // Only protocol type 1007 is told the current index and total.
                                    if(RecordPenProtocolAdapter.getCurrentProtocolType() == 1007){
                                        RecordPenManager.setTransferIndex(index,total,null);
                                    }
                                    // The counter shows "index/total", for example "3/8", and
                                    // progress resets to 0 for the new file.
                                    transferDialog.getFileSizesLiveData().setValue(index + "/" + total);
                                    transferDialog.getProgressLiveData().postValue(0f);
                                }
                            }

                            @Override
                            public void onFileDataTransferring(@NonNull String fileName, long fileSize, int readTime, int fileType, int index, long curReadPos) {
                                // Progress is the bytes read over the file size, so 512 of 2048
                                // gives 0.25. A fileSize of 0 gives NaN or Infinity.
                                float p = curReadPos / (float) fileSize;
                                if (transferDialog != null && transferDialog.isShow()) {
                                    transferDialog.getProgressLiveData().postValue(p);
                                }
                            }

                            @Override
                            public void onFileListNotify(int size, @NonNull ArrayList<PenFileInfo> filePathList) {
                                AppLog.i("WIFI", "--- onFileListNotify[" + size + "] --- list.size: " + filePathList.size());
                                if (transferDialog != null && transferDialog.isShow()) {
                                    // State 2 marks that the list has arrived, and the counter
                                    // starts at "1/N" for a list of N files.
                                    transferDialog.getStateLiveData().setValue(2);
                                    transferDialog.getFileSizesLiveData().setValue(1 + "/" + filePathList.size());
                                }
                            }

                            @Override
                            public void onFileUploading(@NonNull String fileName, int nowCount, float progressSize, float curProgressSize) {
                            }

                            @Override
                            public void onTransferRadio(@NonNull String fileName, int index, float radio) {
                                if (transferDialog != null && transferDialog.isShow()) {
                                    // The reported rate is divided by 1024 before display, so 2048
                                    // shows as 2.0.
                                    transferDialog.getSpeedLiveData().postValue(radio / 1024f);
                                }
                            }

                            @Override
                            public void onTransferReady() {
                                AppLog.i("WIFI", "--- onTransferReady ---");
                                if (transferDialog != null && transferDialog.isShow()) {
                                    transferDialog.getConnectStateLiveData().setValue(2);
                                }
                            }

                            @Override
                            public void onWifiConnected() {
                                AppLog.i("WIFI", "--- onWifiConnected ---");
                                if (transferDialog != null && transferDialog.isShow()) {
                                    transferDialog.getConnectStateLiveData().setValue(1);
                                }

                                // For protocol type 1007 the pen is told the transfer starts at
                                // index 0 of the total captured before Wi-Fi was switched on.
                                if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1007) {
                                    RecordPenManager.setTransferIndex(0, fileTotal,null);
                                }
                            }

                            @Override
                            public void onWifiDisconnected() {
                                AppLog.i("WIFI", "--- onWifiDisconnected ---");
                                // The listener is removed first, so no further callbacks reach the
                                // fragment during the teardown.
                                WifiTransmitManager.getInst().removeTransmitListener(FileViewFragment.this.getClass().getSimpleName());
                                if (isAdded() && !isDetached()) {
                                    dismissFastTransferDialog("onWifiDisconnected");
                                }

                                // The application context is used here and for stopping the
                                // service, so these calls do not depend on the fragment still
                                // being attached.
                                WifiTransmitManager.getInst().disconnectWifi(MyApp.getInst(), "Fragment.onWifiDisconnected", false);

                                RecordPenManager.setWifiOff(null);
                                SocketServiceHelper.stopSocketService(MyApp.getInst());

                                // After 1000 ms the disconnect event is sent and the base dialog
                                // is dismissed.
                                LaunchUtils.INSTANCE.launchOnThreadWithJava(() -> {
                                    EventBus.INSTANCE.sendMessage("EVENT_WIFI_DISCONNECTED", "");

                                    dismissDialog();
                                    return null;
                                }, 1000L);
                            }
                        });

                        // The config depends on the current protocol type; see getWifiConfig.
                        WifiTransmitManager.WifiConfig wifiConfig = getWifiConfig(penFileBeans);


                        // The select panel is hidden before the phone joins the pen's Wi-Fi.
                        binding.llSelectTransfer.setVisibility(View.GONE);
                        WifiTransmitManager.getInst().connectWifi(requireActivity(), wifiConfig);
                    }
                });
                // Runs right after the Wi-Fi request is sent, without waiting for the pen's reply,
                // and hides the transfer panel.
                viewModel.refreshLlTransferUi(false);
            }
        }
    }

    /**
     * where is only put in a discarded builder. The dialog is dismissed when showing, the field is
     * set back to null so the next show builds a new one, and the screen-on flag is cleared.
     */
    public void dismissFastTransferDialog(String where) {
        new StringBuilder().append("dismissFastTransferDialog ---> where: ").append(where);
        if (transferDialog != null && transferDialog.isShow()) {
            transferDialog.dismiss();
        }
        transferDialog = null;
        // 退出传输后恢复自动锁屏
        showScreenLight(false);
    }


    private WifiTransmitManager.WifiConfig getXlxConfig(ArrayList<PenFileBean> penFileBeans) {
        ArrayList<PenFileInfo> penFileInfoBeans = new ArrayList<>();
        if (penFileBeans != null) {
            for (PenFileBean r : penFileBeans) {
                // When a file has no duration, it is estimated as size/4000. A size of 80000 gives
                // 20. Math.toIntExact throws ArithmeticException when the value does not fit in an
                // int.
                PenFileInfo penFileInfoBean = new PenFileInfo(r.getFileName(),
                        r.getSize(),
                        // 时长为空时按文件大小估算
                        Math.toIntExact(r.getTime() == null ? r.getSize()/4000 : r.getTime()),
                        r.getFileType());
                penFileInfoBeans.add(penFileInfoBean);
            }
        }
        // When the helper has no offline path, it is built as defaultPath + OFFLINE + SEPARATOR +
        // identify + SEPARATOR.
        String offlinePath = RecordDeviceFileHelper2.offlinePath;
        if(offlinePath==null) {
            offlinePath = RecordDeviceFileHelper2.defaultPath
                    + RecordDeviceFileHelper2.OFFLINE
                    + RecordDeviceFileHelper2.SEPARATOR
                    + RecordPenManager.getIdentify()
                    + RecordDeviceFileHelper2.SEPARATOR;
        }
        // SSID and password come from the pen, and the user's transfer-delete setting is passed
        // along with the file list.
        return WifiTransmitManager.WifiConfig.getXlxWifiConfig(
                RecordPenManager.getWifiSsid(),
                RecordPenManager.getWifiPwd(),
                offlinePath,
                RecordPenManager.getIdentify(),
                penFileInfoBeans,
                SPUtils.getInstance().getUserTransferDeleteState());
    }

    /**
     * Same as getXlxConfig, except that the duration is taken as is with no estimate, and the
     * config comes from getAiShiWifiConfig.
     */
    private WifiTransmitManager.WifiConfig getAishiConfig(ArrayList<PenFileBean> penFileBeans) {
        ArrayList<PenFileInfo> penFileInfoBeans = new ArrayList<>();
        if (penFileBeans != null) {
            for (PenFileBean r : penFileBeans) {
                PenFileInfo penFileInfoBean = new PenFileInfo(r.getFileName(),
                        r.getSize(),
                        Math.toIntExact(r.getTime()),
                        r.getFileType());
                penFileInfoBeans.add(penFileInfoBean);
            }
        }
        String offlinePath = RecordDeviceFileHelper2.offlinePath;
        if(offlinePath==null) {
            offlinePath = RecordDeviceFileHelper2.defaultPath
                    + RecordDeviceFileHelper2.OFFLINE
                    + RecordDeviceFileHelper2.SEPARATOR
                    + RecordPenManager.getIdentify()
                    + RecordDeviceFileHelper2.SEPARATOR;
        }

        return WifiTransmitManager.WifiConfig.getAiShiWifiConfig(
                RecordPenManager.getWifiSsid(),
                RecordPenManager.getWifiPwd(),
                offlinePath,
                RecordPenManager.getIdentify(),
                penFileInfoBeans,
                SPUtils.getInstance().getUserTransferDeleteState());
    }

    /**
     * Same build as getAishiConfig, but the result comes from getLxWifiConfig.
     */
    private WifiTransmitManager.WifiConfig getLxConfig(ArrayList<PenFileBean> penFileBeans) {
        ArrayList<PenFileInfo> penFileInfoBeans = new ArrayList<>();
        if (penFileBeans != null) {
            for (PenFileBean r : penFileBeans) {
                PenFileInfo penFileInfoBean = new PenFileInfo(r.getFileName(),
                        r.getSize(),
                        Math.toIntExact(r.getTime()),
                        r.getFileType());
                penFileInfoBeans.add(penFileInfoBean);
            }
        }
        String offlinePath = RecordDeviceFileHelper2.offlinePath;
        if(offlinePath==null) {
            offlinePath = RecordDeviceFileHelper2.defaultPath
                    + RecordDeviceFileHelper2.OFFLINE
                    + RecordDeviceFileHelper2.SEPARATOR
                    + RecordPenManager.getIdentify()
                    + RecordDeviceFileHelper2.SEPARATOR;
        }

        return WifiTransmitManager.WifiConfig.getLxWifiConfig(
                RecordPenManager.getWifiSsid(),
                RecordPenManager.getWifiPwd(),
                offlinePath,
                RecordPenManager.getIdentify(),
                penFileInfoBeans,
                SPUtils.getInstance().getUserTransferDeleteState());
    }

    /**
     * Same build as getAishiConfig, but the result comes from getXinWuWifiConfig.
     */
    private WifiTransmitManager.WifiConfig getXinWuConfig(ArrayList<PenFileBean> penFileBeans) {
        ArrayList<PenFileInfo> penFileInfoBeans = new ArrayList<>();
        if (penFileBeans != null) {
            for (PenFileBean r : penFileBeans) {
                PenFileInfo penFileInfoBean = new PenFileInfo(r.getFileName(),
                        r.getSize(),
                        Math.toIntExact(r.getTime()),
                        r.getFileType());
                penFileInfoBeans.add(penFileInfoBean);
            }
        }
        String offlinePath = RecordDeviceFileHelper2.offlinePath;
        if(offlinePath==null) {
            offlinePath = RecordDeviceFileHelper2.defaultPath
                    + RecordDeviceFileHelper2.OFFLINE
                    + RecordDeviceFileHelper2.SEPARATOR
                    + RecordPenManager.getIdentify()
                    + RecordDeviceFileHelper2.SEPARATOR;
        }

        return WifiTransmitManager.WifiConfig.getXinWuWifiConfig(
                RecordPenManager.getWifiSsid(),
                RecordPenManager.getWifiPwd(),
                offlinePath,
                RecordPenManager.getIdentify(),
                penFileInfoBeans,
                SPUtils.getInstance().getUserTransferDeleteState());
    }

    /**
     * Picks the config by protocol type: 1001 uses Xlx, 1005 AiShi, 1007 XinWu and 1002 Lx. Any
     * other type, such as 999, falls back to Xlx.
     */
    private WifiTransmitManager.WifiConfig getWifiConfig(ArrayList<PenFileBean> penFileBeans) {

        if(RecordPenProtocolAdapter.getCurrentProtocolType() == 1001){
            return getXlxConfig(penFileBeans);
        } else if(RecordPenProtocolAdapter.getCurrentProtocolType() == 1005){
            return getAishiConfig(penFileBeans);
        } else if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1007) {
            return getXinWuConfig(penFileBeans);
        } else if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1002) {
            return getLxConfig(penFileBeans);
        }

        return getXlxConfig(penFileBeans);
    }


    /**
     * Compares the server list with the local records and gets five result lists back through
     * callbacks: remove, upload, add to view, download and synced. The last one also resets
     * serverFileManager.isGetting.
     */
    private void handleSyncServer(LinkedList<ServerRecordList.Item> serverList) {

        // The delete callback removes those records from the adapter, and only while attached.
        LaunchUtils.INSTANCE.compareSyncedRecord(MyApp.getInst().getRecordDao(), serverList, deleteList -> {
            AppLog.d("SyncRecordViewModel", "FileHomeFragment.handleSyncServer  compareSyncedRecord  delete  <--- " + " deleteList.size=" + deleteList.size());
            deleteCompareList(deleteList);
            return null;
        }, toAddList -> {
            // An empty upload list is when the adapter's recording state gets cleared. A non-empty
            // list is queued only when the user's sync setting allows it.
            if (toAddList.isEmpty()) {
                if (fileAdapter != null
                        && isAdded()
                        && !isDetached()
                        && !isRemoving()) {
                    fileAdapter.clearRecordingState();
                }
                return null;
            }

            SyncFileManger syncFileManger = SyncFileManger.INSTANCE;
            if (!syncFileManger.checkUserSyncState()) {
                return null;
            }
            syncFileManger.addUploadTask(toAddList);
            return null;
        }, newAddList -> {
            AppLog.d("SyncRecordViewModel", "FileHomeFragment.handleSyncServer  compareSyncedRecord  newAddList  <--- " + " newAddList.size=" + newAddList.size());
            //同步后添加新数据到首页
            if (newAddList.isEmpty()) {
                return null;
            }

            // New cloud records are added through the view model and the empty layout is hidden,
            // but only while attached.
            if (isAdded() && !isDetached() && !isRemoving() && fileAdapter != null) {
                binding.filesRecyclerview.setVisibility(View.VISIBLE);
                binding.layoutFileHomeEmpty.getRoot().setVisibility(View.GONE);
                viewModel.addCloudListData(newAddList);
            }
            return null;
        }, downloadList -> {
            AppLog.d("SyncRecordViewModel", "FileHomeFragment.handleSyncServer  compareSyncedRecord  downloadList  <--- " + " downloadList.size=" + downloadList.size());
            //下载文件到本地
            if (downloadList.isEmpty()) {
                return null;
            }
            // Server records that have no local audio are queued for download.
            SyncFileManger.INSTANCE.addDownloadTask(downloadList);
            return null;
        }, syncServerList -> {
            if(serverFileManager!=null) {
                // isGetting is reset before the empty check, so it is cleared even when nothing
                // changed.
                serverFileManager.isGetting = false;
            }
            AppLog.d("SyncRecordViewModel", "FileHomeFragment.handleSyncServer  compareSyncedRecord  syncServerList  <--- " + " syncServerList.size=" + syncServerList.size());
            //改变已下载文件的云端状态
            if (syncServerList.isEmpty()) {
                return null;
            }
            // A non-empty synced list triggers a new query so that rows show their new cloud
            // state.
            if (isAdded() && !isDetached() && !isRemoving()) {
                if(viewModel!=null) {
                    viewModel.queryRecords("比对完毕syncServerList");
                }
            }
            return null;
        });


    }

    /**
     * Tells the adapter to clear its data that has no audio path. Nothing happens when detached or
     * when there is no adapter.
     */
    public void clearNoAudioPathData() {
        if (isAdded() && !isDetached() && !isRemoving()) {
            if (fileAdapter != null) {
                fileAdapter.clearNoAudioPathData();
            }
        }
    }




    /**
     * Passes the removed records to the adapter, only while attached and when an adapter exists.
     */
    private void deleteCompareList(ArrayList<RecordDBMessage> tempDeleteList) {
        if (isAdded()
                && !isDetached()
                && !isRemoving()
                && fileAdapter != null
                ) {
            fileAdapter.deleteCompareList(tempDeleteList);
        }
    }

    public void showRecyclerView() {
        if (isAdded() && !isRemoving() && !isDetached()) {
            binding.filesRecyclerview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when detached or before the adapter exists. Otherwise the view model adds or
     * updates the recording row, and the whole list is submitted again.
     */
    public void generateRecordingItem(String deviceMac,
                                      String recordFileName,
                                      String recordAliasName,
                                      int recordType) {

        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }
        if (fileAdapter == null) {
            return;
        }
        binding.filesRecyclerview.setVisibility(View.VISIBLE);

        viewModel.generateRecordingItem(deviceMac, recordFileName, recordAliasName, recordType, (isInit, position, recordItem) -> {
            fileAdapter.submitRecordList(viewModel.getRecordListFlow().getValue());
            return null;
        });
    }

    /**
     * Shows the conversion error dialog only after initView has set serverFileManager.
     */
    public void onShowConverterErrorTips(ConverterErrorBean tips) {
        if (serverFileManager != null) {
            new ConverterErrorDialog(tips).show(getChildFragmentManager(), "ConverterErrorDialog");
        }
    }

    /**
     * Delegates to the adapter only while attached. There is no null check on fileAdapter.
     */
    public void removeByFileName(String fileName) {
        if (isAdded() && !isDetached() && !isRemoving()) {
            fileAdapter.removeByFileName(fileName);
        }
    }

    public void updateItemAliasName(String fileName, String aliasName) {
        if (isAdded() && !isDetached() && !isRemoving()) {
            fileAdapter.updateItemAliasName(fileName, aliasName);
        }
    }


    /**
     * Turns edit mode on or off for the whole screen. The header, bottom bar and nav bar event are
     * switched, and then the adapter and view model flags are updated, the count is reset and
     * every row is redrawn.
     */
    public void setFileEditModel(Boolean isEdit) {

        if (isAdded() && !isRemoving() && !isDetached()) {

            if (isEdit) {

                // false on event_key_home_nav_bar_status is sent when entering edit mode, and true
                // when leaving.
                LiveEventBus.get("event_key_home_nav_bar_status").post(Boolean.FALSE);
                binding.connectLayout.setVisibility(View.GONE);
                binding.tvComplete.setVisibility(View.VISIBLE);
                binding.layoutRecyclerBottomOpt.getRoot().setVisibility(View.VISIBLE);

                binding.llFunction.setVisibility(View.GONE);
                // 禁止点击record count
                binding.tvFileRecordCount.setClickable(false);

                // The count shown is the number of rows already selected. After a long press that
                // is 1, because the pressed row was marked before this call.
                binding.tvFileRecordCount.setText(String.format(
                        getResources().getString(R.string.str_file_list_recycler_select_count),
                        getRecyclerList().size()));

                // In recycle-bin mode the bar offers Restore instead of Move To.
                if (Boolean.TRUE.equals(viewModel.isRecyclerModel().getValue())) {
                    binding.layoutRecyclerBottomOpt.bbiRestore.setVisibility(View.VISIBLE);
                    binding.layoutRecyclerBottomOpt.bbiMoveTo.setVisibility(View.GONE);
                } else {
                    binding.layoutRecyclerBottomOpt.bbiRestore.setVisibility(View.GONE);
                    binding.layoutRecyclerBottomOpt.bbiMoveTo.setVisibility(View.VISIBLE);
                }

            } else {

                LiveEventBus.get("event_key_home_nav_bar_status").post(Boolean.TRUE);
                binding.connectLayout.setVisibility(View.VISIBLE);

                binding.tvComplete.setVisibility(View.GONE);
                binding.layoutRecyclerBottomOpt.getRoot().setVisibility(View.GONE);
                binding.llFunction.setVisibility(View.VISIBLE);
                // 启用 record count
                binding.tvFileRecordCount.setClickable(true);

                ContextCompat.getDrawable(BaseApplication.getInstance().getApplicationContext(), R.drawable.ic_file_filter_top_arrow);
                // Leaving edit mode shows the filter-aware total of all rows.
                binding.tvFileRecordCount.setText(getFileCountDesc(fileAdapter.getData().size()));

            }
            // editSelectCountReset zeroes the count but leaves each row's selection flag as it is.
            // cancelAllSelect clears the flags before it calls here.
            fileAdapter.setEditModel(isEdit);
            fileAdapter.editSelectCountReset();
            viewModel.setEditModel(isEdit);
            fileAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Returns false before the adapter exists; otherwise the adapter's edit flag.
     */
    public boolean getCurrentEditModel() {
        if (fileAdapter == null) {
            return false;
        }
        return fileAdapter.isEditModel();
    }

    /**
     * Builds the header label from the current filter. The fixed types use their own format
     * strings, and any other type is a custom folder.
     */
    public String getFileCountDesc(int count) {
        String currentFilterType = viewModel.getCurrentFilterType();
        if ("all".equals(currentFilterType)) {
            return String.format(getResources().getString(R.string.device_record_count), count);
        }
        if ("recycle".equals(currentFilterType)) {
            return String.format(getResources().getString(R.string.str_file_list_recycler_count), count);
        }
        if ("app_source".equals(currentFilterType)) {
            return String.format(getResources().getString(R.string.str_file_filter_app_count), count);
        }
        if ("note_source".equals(currentFilterType)) {
            return String.format(getResources().getString(R.string.str_file_filter_note_count), count);
        }
        if ("call_source".equals(currentFilterType)) {
            return String.format(getResources().getString(R.string.str_file_filter_call_count), count);
        }
        if ("import_source".equals(currentFilterType)) {
            return String.format(getResources().getString(R.string.str_file_filter_import_count), count);
        }
        // 自定义文件夹
        try {
            // A custom folder uses its name in plain text. An empty name, or any exception, falls
            // back to the all-files label.
            String customFileFoldersName = viewModel.getCustomFileFoldersName();
            if (customFileFoldersName.isEmpty()) {
                return String.format(getResources().getString(R.string.device_record_count), count);
            }
            // For example, folder "Work" with 5 files gives "Work (5)".
            return customFileFoldersName + " (" + count + ")";
        } catch (Exception e) {
            e.printStackTrace();
            return String.format(getResources().getString(R.string.device_record_count), count);
        }
    }

    public HomeFileViewModel getFileViewModel() {
        return viewModel;
    }

    /**
     * Each time the page becomes visible, every row is redrawn so that it shows state changed
     * while hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (fileAdapter != null) {
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets isGetting before the view goes away, so a later fetch is not blocked.
     */
    @Override
    public void onDestroyView() {
        if (serverFileManager != null) {
            serverFileManager.isGetting = false;
        }
        super.onDestroyView();
    }

    /**
     * Stops the socket service and removes the transfer-start observer. The observer is static
     * event-bus state that would otherwise still point at this fragment.
     */
    @Override
    public void onDetach() {
        if (getActivity() != null) {
            SocketServiceHelper.stopSocketService(getActivity());
        }
        EventBus.INSTANCE.removeObserver("EVENT_TRANSFER_START_WIFI", transferStartObserver);
        super.onDetach();
    }


    @Override
    public boolean isInitStorageSpaceTipDialog() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder().append("onActivityResult: requestCode=").append(requestCode)
                .append(", resultCode=").append(resultCode)
                .append(", RESULT_OK=").append(Activity.RESULT_OK);

        // 处理从详情页返回的结果
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            AppLog.d("标签调试", "FileViewFragment.onActivityResult: 从详情页返回，准备刷新列表");

            // Handles a result with request code 1001 and RESULT_OK. The list is queried again
            // after 100 ms through the list view's postDelayed, and only when binding exists.
            if (binding != null) {
                AppLog.d("标签调试", "FileViewFragment.onActivityResult: binding 不为空，开始延迟刷新");

                // 延迟100ms刷新
                binding.filesRecyclerview.postDelayed(() -> {
                    AppLog.d("标签调试", "FileViewFragment.onActivityResult: 延迟100ms后，调用 showAllUnDeleteRecordList()");
                    showAllUnDeleteRecordList();
                }, 100L);
            } else {
                AppLog.e("标签调试", "FileViewFragment.onActivityResult: binding 或 filesRecyclerview 为空！");
            }
        }
    }

    /**
     * 根据设备录音状态刷新录音中的条目
     */
    private void refreshRecordingItemWithDeviceState() {
        // Checks the pen's live recording state against the recording row. It clears the row when
        // disconnected, skips while the transfer dialog is showing, and otherwise asks the pen for
        // its record info.
        if (isAdded() && !isDetached() && !isRemoving() && viewModel != null && fileAdapter != null) {
            if (!PenConnection.getInst().isConnected()) {
                clearRecordingItem("", "");
                return;
            }
            // While a Wi-Fi transfer dialog is showing, the pen is not queried, and the recording
            // row is left as it is.
            if (transferDialog != null && transferDialog.isShow()) {
                return;
            }
            RecordPenManager.getRecordInfo(new RecordPenCallback() {
                @Override
                public void onSuccess(String address, String cmdType, PenBean bean) {
                    if ("RECORD_PEN_GET_RECORD_INFO".equals(cmdType) && bean instanceof PenFileBean) {
                        PenFileBean fileBean = (PenFileBean) bean;
                        // The reply is handled on the UI thread, with the attachment checked again
                        // there.
                        ThreadUtils.getUiThreadHandler().post(() -> {
                            if (isAdded() && !isDetached() && !isRemoving()) {
                                if (fileBean.isRecording() && !TextUtils.isEmpty(fileBean.getFileName())) {
                                    // The MAC comes from the reply address, or from the pen's
                                    // identify when the address is empty.
                                    String deviceMac = TextUtils.isEmpty(address) ? RecordPenManager.getIdentify() : address;
                                    Integer fileType = fileBean.getFileType();
                                    // The type comes from the file, then from the device's current
                                    // type, and is 0 when neither is known.
                                    int recordType = fileType != null ? fileType.intValue()
                                            : RecordPenManager.deviceInfoBean != null
                                            ? RecordPenManager.deviceInfoBean.getCurType() : 0;
                                    // An empty alias is derived from the file name with HexUtil.
                                    String aliasName = TextUtils.isEmpty(fileBean.getAliasName())
                                            ? HexUtil.hex2AliasName(fileBean.getFileName())
                                            : fileBean.getAliasName();
                                    generateRecordingItem(deviceMac, fileBean.getFileName(), aliasName, recordType);
                                } else {
                                    clearRecordingItem("", "");
                                }
                            }
                        });
                    }
                }
            });
        }
    }



    /**
     * viewModel is created here, before initView and initObs use it. The back callback is also
     * registered once per fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(HomeFileViewModel.class);
        setBackPressedCallback();
    }

    private void setBackPressedCallback() {
        // Registered with this fragment as lifecycle owner, so the dispatcher uses the callback
        // only while the fragment is started, and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 编辑模式下先退出编辑，否则退到后台
                if (isEditModel()) {
                    // Back first leaves edit mode. Otherwise it moves the task to the background
                    // instead of finishing the activity.
                    setFileEditModel(Boolean.FALSE);
                } else {
                    requireActivity().moveTaskToBack(true);
                }
            }
        });
    }


}
