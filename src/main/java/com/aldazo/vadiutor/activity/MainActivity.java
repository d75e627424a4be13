/*
 * Acts as the home screen: it hosts four tab pages and routes events between the connected
 * recording pen, local file imports and the file list page. Events arrive from pen callbacks,
 * event buses, LiveData, broadcast receivers and presenters. Each handler usually writes a change
 * through LaunchUtils and then calls a refresh method on FileViewFragment or MineViewFragment.
 * initView builds presenters, fragments, observers and the connect view model in a fixed order.
 * onResume re-registers the pen listeners under the key "Main", and finish and onDestroy undo the
 * registrations. Shared mutable state includes the reconnect counter, the file-list retry task and
 * the fragment references.
 */
package com.aldazo.vadiutor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.home.FileViewFragment;
import com.aldazo.vadiutor.activity.home.fileimport.FileImportDialog;
import com.aldazo.vadiutor.activity.home.viewmodel.DeviceConnectAndroidViewModel;
import com.aldazo.vadiutor.activity.login.LoginActivity;
import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.activity.mine.MineViewFragment;
import com.aldazo.vadiutor.base.BaseFragment;
import com.aldazo.vadiutor.base.widget.BubbleBottomNavigationView;
import com.aldazo.vadiutor.base.widget.bottomnav.BottomBarItem;
import com.aldazo.vadiutor.base.widget.bottomnav.BottomBarLayout;
import com.aldazo.vadiutor.bean.VersionData2;
import com.aldazo.vadiutor.bean.ai.BindEquipmentV4Response;
import com.aldazo.vadiutor.bean.ai.ProjectInfoBean;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bean.login.UserTokenVO;
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileListBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity;
import com.aldazo.vadiutor.fragment.ai.TransAiFragment;
import com.aldazo.vadiutor.fragment.aiV3.view.AiChatFragment;
import com.aldazo.vadiutor.fragment.ota.OtaActivity;
import com.aldazo.vadiutor.fragment.press.transfocus.RuntimeTransHelper;
import com.aldazo.vadiutor.fragment.press.transfocus.TransFocusActivity;
import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil;
import com.aldazo.vadiutor.fragment.record.PrecisionTransferStatusContract;
import com.aldazo.vadiutor.fragment.record.view.RecordActivity;
import com.aldazo.vadiutor.fragment.sync.SyncFileManger;
import com.aldazo.vadiutor.tablet.record.TabletRecordActivity;
import com.aldazo.vadiutor.utils.ActivityStackManager;
import com.aldazo.vadiutor.utils.CheckUpdateRepository;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.MarkdownUtils;
import com.aldazo.vadiutor.utils.MarketUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ThreadUtils;
import com.aldazo.vadiutor.utils.TimeUtils;
import com.aldazo.vadiutor.utils.ToastUtil;
import com.aldazo.vadiutor.utils.WindowUtils;
import com.aldazo.vadiutor.utils.notification.NotificationCenter;
import com.aldazo.vadiutor.utils.notification.Subscriber;
import com.pelrerex.libwifi.conn.WifiDeviceConnector;
import com.pelrerex.libwifi.utils.WifiStateReceiver;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityMainBinding;
import unnamed.ApiConfig2;
import unnamed.AppLog;
import unnamed.BleScanner;
import unnamed.CommonDialog;
import kotlin.jvm.functions.Function1;
import unnamed.ConverterErrorBean;
import unnamed.EnjoyPackageViewModel;
import unnamed.EventBus;
import unnamed.FileDataListener;
import unnamed.FileImportTools;
import unnamed.HidDeviceHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import androidx.lifecycle.Observer;
import unnamed.MainPagerAdapter;
import androidx.annotation.Nullable;
import unnamed.RecordPenCallback;
import unnamed.PenConnection;
import unnamed.PrecisionTransferEvent;
import unnamed.RecordPenProtocolAdapter;
import unnamed.SummaryEditorPreloader;
import unnamed.TokenRefreshPresenter;
import unnamed.TransferStatusPresenter;
import unnamed.UserInfoPresenter;
import kotlin.Unit;

/**
 * Implements the presenter view contracts, so UserInfoPresenter, TokenRefreshPresenter and
 * TransferStatusPresenter report back through the setDataSuccess overloads and loadFail. It also
 * implements Observer<Boolean>, so the activity itself receives the bottom navigation visibility
 * event in onChanged.
 */
public class MainActivity extends RecordPenBaseActivity<ActivityMainBinding> implements BottomBarLayout.OnItemSelectedListener, LoginContract.CodeRefreshView, Observer<Boolean>,
        LoginContract.CurrentUserView, LoginContract.TokenRefreshView, PrecisionTransferStatusContract.PrecisionTransferView {
    public static final String TAG = "MainActivity";

    // 延迟处理的时间常量
    public static final long ONE_SECOND_MS = 1000L;
    public static final long SHORT_DELAY_MS = 100L;

    /**
     * While true, onKeyDown swallows every back key press before the base class sees it;
     * initFragment sets it back to false.
     */
    public boolean backKeyConsumed = false;
    /**
     * Main-looper handler that paces the multi-file share import chain; finish and onDestroy drop
     * all of its pending callbacks, so no queued import step runs after the activity ends.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until registerScreenStateReceiver runs; the unregister helper sets it back to
     * null, so the second teardown call (finish, then onDestroy) skips unregisterReceiver.
     */
    public ScreenStateReceiver screenStateReceiver;
    /**
     * Same null-guard pattern as the screen receiver: it is created and registered once, and
     * nulled after unregistering.
     */
    public WifiStateReceiver wifiStateReceiver;

    /**
     * Last record state reported by the pen status listener in onResume: 0 after a stop, 1 after a
     * start, 2 after a pause.
     */
    public int recordBtnState = 0;

    /**
     * Extra key under which startWithAiChatRecord passes a RecordDBMessage; handleAiChatIntent
     * reads it back and then removes it from the intent.
     */
    public static final String EXTRA_AI_CHAT_RECORD = "extra_ai_chat_record";

    /**
     * Held in a final field so initObserver can remove this exact instance before observing again,
     * which keeps re-registration from stacking observers.
     */
    public final Observer<VersionData2> versionObserver = data -> refreshNewVersionRedPoint(data);

    /**
     * Created once by initConnectViewModel. Some handlers null-check it, but autoScanBle and the
     * disconnect branch call it directly, so initView must run first.
     */
    public DeviceConnectAndroidViewModel deviceViewModel = null;
    /* 应用内支付助手 */
    public EnjoyPackageViewModel purchaseHelper = null;

    /**
     * Page fragments are created lazily in initFragment and reused for the activity's lifetime.
     * Most callbacks null-check them because bus events and pen callbacks are not tied to page
     * creation.
     */
    public FileViewFragment fileFragment = null;
    public TransAiFragment transFragment = null;
    public AiChatFragment aiChatFragment = null;
    public MineViewFragment mineFragment = null;

    /**
     * Built once in initView and shown from the import button in setListener.
     */
    public FileImportDialog importDialog;

    @Override
    public void loadFail() {
    }

    /**
     * A presenter failure with error code 401 sends the user to LoginActivity through
     * toLoginActivity and finishes this screen; other codes are ignored here.
     */
    @Override
    public void loadFail(int errorCode) {
        if (errorCode == 401) {
            toLoginActivity();
            finish();
        }
    }

    @Override
    public void loadFail(int errorCode, String message) {
    }

    // 页面适配器
    public MainPagerAdapter pagerAdapter = null;
    /**
     * Fixed page positions shared by the fragment list, the tab list and the ViewPager2. Both
     * lists are filled with add(index, ...), so the indices must be added in ascending order 0 to
     * 3, or add would throw IndexOutOfBoundsException.
     */
    public final int tabHomeIndex = 0;
    public final int tabAiIndex = 1;
    public final int tabFuncIndex = 2;
    public final int tabMineIndex = 3;

    /**
     * Retry state for reloading the pen file list after a recording stops. The handler and task
     * are created on demand in the stop branch of onResume and are nulled by clearRegetFileList.
     */
    public Handler regetHandler = null;
    public RegetFileListTask regetTask = null;
    public int regetCount = 0;

    /**
     * Created in initPresenter. initData calls presenter.refreshData and onResume calls
     * presenterThird.refreshData, so both must exist before those methods run.
     */
    public UserInfoPresenter presenter;
    public TokenRefreshPresenter presenterSecond;
    public TransferStatusPresenter presenterThird;

    /**
     * Counts automatic reconnects after a disconnect that was not manual, capped at 3. It is reset
     * whenever a RECORD_PEN_GET_DEVICE_INFO reply arrives and on EVENT_RESET_RECONN_COUNT.
     */
    public int reconnectCount = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * The record travels as a Serializable extra. NEW_TASK allows starting from a non-activity
     * context, and CLEAR_TOP removes any activities stacked above an existing MainActivity.
     */
    public static void startWithAiChatRecord(Context context, RecordDBMessage record) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_AI_CHAT_RECORD, record);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Fetches user info only when SP_KEY_REGISTER_TOURIST is stored as false; a missing key reads
     * as true and skips the call. A successful fetch reaches setDataSuccess(UserInfo), which
     * switches upload syncing on or off.
     */
    @Override
    public void initData() {
        if (!SPUtils.getInstance().getBoolean("SP_KEY_REGISTER_TOURIST", true)) {
            presenter.refreshData();
        }
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true)
                .keyboardEnable(true).init();
        if (importDialog == null) {
            importDialog = new FileImportDialog(this);
        }
        // Hands localized strings to the floating transcription window so its labels follow the
        // current app language.
        RuntimeTransHelper.INSTANCE.refreshFloatWindowLanguage(
                getString(R.string.trans_runtime_table1),
                getString(R.string.trans_runtime_table2),
                getString(R.string.trans_runtime_table3),
                getString(R.string.trans_runtime_tip_connect));
        WifiDeviceConnector.Companion.registerWifiContract(this);

        // 预加载摘要编辑器
        SummaryEditorPreloader.INSTANCE.preloadSummaryEditor(MyApp.getInst());

        // Order matters here. Presenters exist before any callback can use them, and the intent
        // handlers only post delayed work or start imports whose callbacks null-check
        // fileFragment. initFragment builds the pager and tabs before initObserver registers
        // handlers that refresh the pages, and before setListener binds the mask buttons.
        initPresenter();
        handleAiChatIntent(getIntent());
        handleSharedIntent(getIntent());
        initFragment();
        initObserver();
        checkUnconsumedPurchases();
        initConnectViewModel();
        MediaPlayerUtil.INSTANCE.initPlayer(MyApp.getInst());
        setListener();
        ((ActivityMainBinding) binding).groupMask.setVisibility(View.GONE);
        MarkdownUtils.INSTANCE.init(this, "");

        // The callback discards its argument. The update dialog and the red point are driven by
        // versionObserver, which initObserver attaches to the repository's update LiveData.
        CheckUpdateRepository.INSTANCE.requestCheckUpdate(new Function1<VersionData2, Unit>() {
            @Override
            public Unit invoke(VersionData2 data) {
                return null;
            }
        });
    }

    private void initPresenter() {
        presenter = new UserInfoPresenter(this);
        presenterSecond = new TokenRefreshPresenter(this);
        presenterThird = new TransferStatusPresenter(this);
    }

    /**
     * Uses the activity as the ViewModelProvider owner, so the same view model instance survives
     * configuration changes. The null guard limits registerBroadcast to one call per activity
     * object, matched by unregisterBroadcast in onDestroy.
     */
    private void initConnectViewModel() {
        if (deviceViewModel == null) {
            deviceViewModel = new ViewModelProvider(this).get(DeviceConnectAndroidViewModel.class);
            deviceViewModel.registerBroadcast(this);
        }
    }

    @Override
    public ActivityMainBinding getViewBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }


    /**
     * Never calls super, so back never finishes this activity. If the file page is in edit mode,
     * back only leaves edit mode; otherwise the whole task moves to the background and the
     * activity stays alive.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (fileFragment.getCurrentEditModel()) {
            fileFragment.setFileEditModel(false);
            return;
        }
        moveTaskToBack(true);
    }

    /**
     * 创建前清空保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every key of a restored bundle is removed before super.onCreate, so the base classes
        // receive an empty bundle and have nothing to rebuild from. A copy of the key set is
        // iterated because removing keys while walking the live set would throw. Any exception,
        // including one from super.onCreate, is printed and swallowed.
        try {
            // 清除保存的实例状态
            if (savedInstanceState != null) {
                for (String k : new ArrayList<>(savedInstanceState.keySet())) {
                    savedInstanceState.remove(k);
                }
            }
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Teardown runs here and again in onDestroy. The receiver helpers null their fields, so
        // the second pass does not unregister them twice.
        mainHandler.removeCallbacksAndMessages(null);
        MediaPlayerUtil.INSTANCE.release();
        unregisterWifiStateReceiver();
        unregisterScreenStateReceiver();
        unregister();
        super.finish();
    }

    @Override
    public void onDestroy() {
        // The whole teardown sits in one try block so that a failure in any step still reaches
        // super.onDestroy in the catch.
        try {
            // 清理 mainHandler 上所有待执行的回调
            mainHandler.removeCallbacksAndMessages(null);

            unregister();
            unregisterWifiStateReceiver();
            unregisterScreenStateReceiver();
            RuntimeTransHelper.INSTANCE.hideFloatWindow();
            if (deviceViewModel != null) {
                deviceViewModel.unregisterBroadcast(this);
            }

            // 释放页面适配器
            if (pagerAdapter != null) {
                // Releasing the adapter and then detaching it from ViewPager2 leaves the pager
                // with no reference to the page fragments.
                pagerAdapter.release();
            }
            pagerAdapter = null;

            // 清空 ViewPager2 的适配器
            if (binding != null && ((ActivityMainBinding) binding).vpContent != null) {
                ((ActivityMainBinding) binding).vpContent.setAdapter(null);
            }
            RuntimeTransHelper.INSTANCE.release(this);

            // 断开设备并注销输入设备监听
            RecordPenManager.inst.disconnectPen(false, "Main Destroy");
            RecordPenManager.removePenRecordStatusListeners("Main");
            HidDeviceHelper.unregisterInput();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
            super.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("onActivityResult: requestCode=").append(requestCode)
                .append(", resultCode=").append(resultCode);

        // A null data Intent, whatever the result code, only dismisses the loading dialogs of the
        // activity and the file page.
        if (data == null) {
            dismissDialog();
            if (fileFragment != null) {
                fileFragment.dismissDialog();
            }
            return;
        }
        // With RESULT_OK the selection is parsed 200 ms later on the UI handler. onFinish
        // refreshes local data on every call but dismisses the activity dialog only when isFinish
        // is true. A converter failure instead shows the error tips and dismisses both dialogs.
        if (resultCode == RESULT_OK) {
            showDialog();
            ThreadUtils.getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileImportTools.parseAppSelectData(MainActivity.this, data,
                            new FileImportTools.FileImportCallback() {
                                @Override
                                public void onFinish(boolean isSuc, boolean isFinish) {
                                    if (isFinish) {
                                        dismissDialog();
                                    }
                                    if (fileFragment != null) {
                                        fileFragment.onRefreshLocalData();
                                        fileFragment.dismissDialog();
                                    }
                                }

                                @Override
                                public void showConverterFilesInfo(ConverterErrorBean bean) {
                                    dismissDialog();
                                    if (fileFragment != null) {
                                        fileFragment.onShowConverterErrorTips(bean);
                                        fileFragment.dismissDialog();
                                    }
                                }
                            });
                }
            }, 200);
        }
    }

    private void initObserver() {
        // Each LiveData registration below is preceded by a removal of the same observer, so a
        // repeated initObserver call does not attach it twice.
        registerInputMangerListener();
        registerScreenStateReceiver();
        registerWifiStateReceiver();

        LiveEventBus.get("bind_device").removeObserver(bindDeviceObserver);
        LiveEventBus.get("bind_device").observe(this, bindDeviceObserver);

        //新版本liveBus
        CheckUpdateRepository.INSTANCE.getUpdateLiveData().removeObserver(versionObserver);
        CheckUpdateRepository.INSTANCE.getUpdateLiveData().observe(this, versionObserver);

        // Precision-transfer results published through NotificationCenter go to
        // convertEventSubscriber; unregister removes the subscription.
        NotificationCenter.defaultCenter().subscriber(PrecisionTransferEvent.class, convertEventSubscriber);

        // Each EventBus channel is observed with this activity as owner; unregister also removes
        // every one of these observers by channel name.
        EventBus.INSTANCE.observe("EVENT_FILE", this, fileEventObserver);
        EventBus.INSTANCE.observe("EVENT_ADD_PAGE_SCAN_BLE", this, scanBleObserver);
        EventBus.INSTANCE.observe("EVENT_OTA_DISCONNECTED", this, otaDisconnectObserver);
        EventBus.INSTANCE.observe("EVENT_RESET_RECONN_COUNT", this, resetReconnObserver);
        EventBus.INSTANCE.observe("EVENT_WIFI_DISCONNECTED", this, wifiDisconnectObserver);
        EventBus.INSTANCE.observe("EVENT_CLICK_CREATE_TRANS", this, createTransObserver);

        // Called when live transfer of a recording stops; the file is written to the database only
        // when both the file data and the bean are present. The alias stored for the current
        // recording wins over the bean's own alias. After the write, recordingAliasName is cleared
        // so the next recording does not inherit it.
        RecordPenManager.runtimeDataListener = (isStop, penFileData, penFileBean) -> {
            if (isStop && penFileData != null && penFileBean != null) {
                AppLog.i("BLE", "stop runtime data, fileName=" + penFileBean.getFileName()
                        + ", fileAlias=" + penFileBean.getAliasName()
                        + ", fileSize=" + penFileBean.getSize()
                        + ", fileType=" + penFileBean.getFileType()
                        + ", file=" + penFileData.getPath());
                String aliasName = RecordPenManager.recordingAliasName;
                if (TextUtils.isEmpty(aliasName)) {
                    aliasName = penFileBean.getAliasName();
                }
                LaunchUtils.INSTANCE.updateFileInDb(MyApp.getInst().getRecordDao(),
                        "runtimeDataListener", penFileBean, aliasName, RecordPenManager.getIdentify(), (dbMessage, isSuc) -> {
                            Log.i("BLE", "实时获取到的文件数据已存到本地数据库中, 当前存入文件别名: " + RecordPenManager.recordingAliasName
                                    + " / 文件路径: " + GsonUtils.toJson(penFileBean));
                            RecordPenManager.recordingAliasName = "";
                            if (fileFragment != null) {
                                fileFragment.refreshAdapterItem(dbMessage, true, false, "runtimeData.updateFileInDb");
                            }
                            return null;
                        });
            }
            return null;
        };

        // observeForever is not tied to the activity lifecycle, so unregister must remove this
        // observer explicitly. Each posted Boolean arrives in onChanged.
        LiveEventBus.get("event_key_home_nav_bar_status", Boolean.class).observeForever(this);

        // 注册充电电量实时监听数据
        RecordPenManager.Companion.registerBatteryListener((batVolt, isBatteryChanged) -> {
            if (fileFragment != null) {
                fileFragment.refreshChargingBatteryUi(batVolt, isBatteryChanged);
            }
            return null;
        });

        // Static listener for file transfer progress from RecordDeviceFileHelper2. Assigning it
        // replaces whatever listener was set before.
        RecordDeviceFileHelper2.mFileDataListener = new FileDataListener() {
            @Override
            public void onProgressChanged(@Nullable String fileIdentify, float progress) {
                if (fileFragment != null) {
                    // The float progress is truncated by the int cast, so 99.7 is shown as 99.
                    fileFragment.changeTransferProgress(fileIdentify, (int) progress);
                }
            }

            @Override
            public void onCompleted() {
                if (fileFragment != null) {
                    fileFragment.changeTransferTipVisible(false, "onCompleted");
                }

            }

            @Override
            public void onSpeedChanged(@Nullable String fileIdentify, float speed) {
                if (fileFragment != null) {
                    fileFragment.changeTransferSpeed(speed);
                }
            }

            @Override
            public void onStatusChanged(@Nullable String fileIdentify, int status) {
                // Status 0 refreshes the transfer index and shows the transfer tip only when no
                // recording is active. Statuses 1 and 2 force the item to 100 percent, and other
                // values are ignored.
                if (status == 0) {
                    if (fileFragment != null) {
                        fileFragment.changeTransferTipVisible(!RecordPenManager.isRecording(), "onStatusChanged");
                        fileFragment.refreshTransferIndex();
                    }
                } else if (status == 1 || status == 2) {
                    if (fileFragment != null) {
                        fileFragment.changeTransferProgress(fileIdentify, 100);
                    }
                }

            }
        };
    }

    /**
     * Reacts only to BindEquipmentV4Response values and skips them while the activity is
     * finishing; it then recomputes tab 1 visibility through refreshBottomBarA1Show.
     */
    public final Observer<Object> bindDeviceObserver = o -> {
        if (o instanceof BindEquipmentV4Response) {
            if (isFinishing()) {
                return;
            }
            refreshBottomBarA1Show(false);
        }
    };

    /**
     * A start event calls autoConnect with both dialog callbacks null, so no loading dialog
     * appears. A stop event ends the scan, and values that are not a ScanEvent are ignored.
     */
    public final Observer<Object> scanBleObserver = o -> {
        if (o == null) {
            return;
        }
        if (!(o instanceof EventBus.ScanEvent)) {
            return;
        }
        EventBus.ScanEvent e = (EventBus.ScanEvent) o;
        if (deviceViewModel != null) {
            if (e.isStartScan()) {
                deviceViewModel.autoConnect(MyApp.getInst(), "startScanBleEventObserver", null, null);
            } else {
                deviceViewModel.stopScan("startScanBleEventObserver");
            }
        }
    };

    /**
     * Dispatches EVENT_FILE events by their integer type. Deletions and cache removals update the
     * device file cache on both the file page and the mine page so the two stay consistent.
     */
    public final Observer<Object> fileEventObserver = o -> {
        if (o instanceof EventBus.FileEvent) {
            EventBus.FileEvent e = (EventBus.FileEvent) o;
            switch (e.getType()) {
                case 0:// 文件删除
                    fileFragment.removeByFileName(e.getFileName());
                    fileFragment.removeCacheDeviceFileList(e.getFileName());
                    mineFragment.removeCacheDeviceFileList(e.getFileName());
                    break;
                case 1:// 文件改名
                    fileFragment.updateItemAliasName(e.getFileName(), e.getAliasName());
                    break;
                case 2: {// 停止录音
                    newStopRecord((EventBus.FileEvent) o);
                    break;
                }
                case 3:// 刷新文件列表
                    fileFragment.refreshFileListWithRecyclerResume();
                    break;
                case 4:// 移除设备文件缓存
                    fileFragment.removeCacheDeviceFileList(e.getFileName());
                    mineFragment.removeCacheDeviceFileList(e.getFileName());
                    break;
                case 5:// 刷新本地文件路径
                    if (fileFragment != null) {
                        fileFragment.refreshItemMessageLocalPath(e.getFileName(), e.getPath());
                    }
                    break;
                case 6:// 清除录音中的条目
                // Types 6 and 7 share one branch. onResume posts type 6 after a successful stop,
                // which removes the in-progress recording item keyed by mac and file name.
                case 7: {
                    if (fileFragment != null) {
                        fileFragment.clearRecordingItem(e.getMac(), e.getFileName());
                    }
                    break;
                }
                // Tablet recordings are saved under RecordDeviceFileHelper2.APP as the identify
                // instead of the pen's identify. The event path is copied onto the bean before the
                // database write, and tabletSaveRecord receives the stored message.
                case 8: {// 平板保存录音文件
                    // Drops every pending callback and message on the shared UI-thread handler
                    // from ThreadUtils before saving.
                    ThreadUtils.getUiThreadHandler().removeCallbacksAndMessages(null);
                    PenFileBean fileBean = new PenFileBean(e.getFileName(), e.getAliasName(),
                            e.getFileType(), 0, e.getSize(), 0L, e.getMac());
                    fileBean.setPath(e.getPath());
                    LaunchUtils.INSTANCE.updateFileInDb(MyApp.getInst().getRecordDao(), "通知8处理", fileBean, fileBean.getAliasName(),
                            RecordDeviceFileHelper2.APP, (dbMessage, isSuc) -> {
                                if (fileFragment != null) {
                                    fileFragment.tabletSaveRecord(dbMessage);
                                }
                                return null;
                            });
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Clears the recording placeholder for the current pen identify and the event's file name
     * without writing anything to the database.
     */
    private void newStopRecord(EventBus.FileEvent it) {
        ThreadUtils.getUiThreadHandler().removeCallbacksAndMessages(null);
        PenFileBean fileBean = new PenFileBean(it.getFileName(), it.getAliasName(),
                it.getFileType(), 0, it.getSize(), 0L, it.getMac());
        if (fileFragment != null) {
            fileFragment.clearRecordingItem(RecordPenManager.getIdentify(), fileBean.getFileName());
        }
    }

    /**
     * Like newStopRecord, but it first writes the stopped file to the database and clears the
     * placeholder only inside the write callback.
     */
    private void oldStopRecord(EventBus.FileEvent it) {
        ThreadUtils.getUiThreadHandler().removeCallbacksAndMessages(null);
        PenFileBean fileBean = new PenFileBean(it.getFileName(), it.getAliasName(),
                it.getFileType(), 0, it.getSize(), 0L, it.getMac());
        LaunchUtils.INSTANCE.updateFileInDb(MyApp.getInst().getRecordDao(), "通知2处理", fileBean,
                fileBean.getAliasName(), RecordPenManager.getIdentify(), (dbMessage, isSuc) -> {
                    if (fileFragment != null) {
                        fileFragment.clearRecordingItem(RecordPenManager.getIdentify(), fileBean.getFileName());
                    }
                    return null;
                });
    }

    /**
     * After an OTA disconnect event, the file page switches to its disconnected state only if the
     * pen really reports not connected.
     */
    public final Observer<Object> otaDisconnectObserver = o -> {
        if (!RecordPenManager.inst.isConnected()) {
            fileFragment.refreshDisconnectedState();
        }
    };

    /**
     * If the pen is not connected, autoConnect runs with loading-dialog callbacks. If it is still
     * connected, records without an audio path are dropped, the transfer dialogs close, and a
     * fresh pen file list is requested with no callback.
     */
    public final Observer<Object> wifiDisconnectObserver = o -> {
        if (!RecordPenManager.inst.isConnected()) {
            if (deviceViewModel != null) {
                deviceViewModel.autoConnect(MainActivity.this,
                        "WIFI DISCONNECTED", this::showDialog, this::dismissDialog);
            }
        } else {
            LaunchUtils.INSTANCE.clearNoAudioPathData(MyApp.getInst().getRecordDao(), () -> {
                if (fileFragment != null) {
                    fileFragment.clearNoAudioPathData();
                    fileFragment.dismissFastTransferDialog("STATUS_CONNECTED");
                    fileFragment.dismissDialog();
                }
                RecordPenManager.getFileList(null);
                return null;
            });
        }

    };

    /**
     * Marks the matching list item with status 1, located by the record's file name and device
     * mac.
     */
    public final Observer<Object> createTransObserver = o -> {
        if (fileFragment == null) {
            return;
        }
        if (o instanceof RecordDBMessage) {
            RecordDBMessage dbMessage = (RecordDBMessage) o;
            fileFragment.refreshStatus(dbMessage.getRecordFileName(), dbMessage.getDeviceMac(), 1);
        }
    };

    /**
     * Restores the full auto-reconnect budget and calls changeHandTarget(false).
     */
    public final Observer<Object> resetReconnObserver = o -> {
        reconnectCount = 0;
        RecordPenManager.Companion.changeHandTarget(false);
    };

    /**
     * 初始化页面与底部导航
     */
    private void initFragment() {
        backKeyConsumed = false;
        // Each page is added at its fixed index, which equals the current list size at that
        // moment, so the add order below must follow 0, 1, 2, 3.
        List<BaseFragment> fragmentList = new ArrayList<>();
        // 列表页
        if (fileFragment == null) {
            fileFragment = FileViewFragment.getInstance();
        }
        fragmentList.add(tabHomeIndex, fileFragment);
        // AI页
        if (aiChatFragment == null) {
            aiChatFragment = new AiChatFragment();
        }
        fragmentList.add(tabAiIndex, aiChatFragment);
        // 功能页
        if (transFragment == null) {
            transFragment = TransAiFragment.newInstance();
        }
        fragmentList.add(tabFuncIndex, transFragment);
        // 我的页面
        if (mineFragment == null) {
            mineFragment = MineViewFragment.newInstance();
        }
        fragmentList.add(tabMineIndex, mineFragment);
        // The pager below disables swiping, so pages change only through the bottom bar. Its
        // offscreen limit equals the page count, 4, so every page stays alive once created.
        pagerAdapter = new MainPagerAdapter(this, fragmentList);

        ((ActivityMainBinding) binding).vpContent.setUserInputEnabled(false);
        ((ActivityMainBinding) binding).vpContent.setOffscreenPageLimit(fragmentList.size());
        ((ActivityMainBinding) binding).vpContent.setAdapter(pagerAdapter);
        // Tab order mirrors the fragment order: onLeftTabClick passes the tab index straight to
        // setCurrentItem, so the two lists must line up.
        List<BubbleBottomNavigationView.Tab> tabs = new ArrayList<>();
        tabs.add(tabHomeIndex, new BubbleBottomNavigationView.Tab(
                com.aldazo.lib_res.R.id.vadiutor_bottom_bar_home,
                R.drawable.ic_home_find_select,
                R.drawable.ic_home_find_unselect));
        tabs.add(tabAiIndex, new BubbleBottomNavigationView.Tab(
                com.aldazo.lib_res.R.id.vadiutor_bottom_bar_ai,
                R.drawable.ic_home_ai_select,
                R.drawable.ic_home_ai_unselect));
        tabs.add(tabFuncIndex, new BubbleBottomNavigationView.Tab(
                com.aldazo.lib_res.R.id.vadiutor_bottom_bar_func,
                R.drawable.ic_home_app_select,
                R.drawable.ic_home_app_unselect));
        tabs.add(tabMineIndex, new BubbleBottomNavigationView.Tab(
                com.aldazo.lib_res.R.id.vadiutor_bottom_bar_mine,
                R.drawable.ic_home_mine_select,
                R.drawable.ic_home_mine_unselect));

        // A long press on the bubble button opens recording directly; a short press shows the mask
        // with the record and import buttons.
        if (((ActivityMainBinding) binding).bottomNav != null) {
            ((ActivityMainBinding) binding).bottomNav.setTabs(tabs);
            ((ActivityMainBinding) binding).bottomNav.setOnBubbleNavigationClickListener(new BubbleBottomNavigationView.Listener() {
                @Override
                public void onLeftTabClick(BubbleBottomNavigationView.Tab tab, int index) {
                    ((ActivityMainBinding) binding).vpContent.setCurrentItem(index);
                }

                @Override
                public void onBubbleClick(final RectF buttonBubbleCenterRect, boolean isLongClick) {
                    if (isLongClick) {//长按启动录音
                        gotoRecord(true);
                    } else {
                        ((ActivityMainBinding) binding).groupMask.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Tab 1 starts hidden; onResume and bind events recompute it later from the stored project
        // info and the connection state.
        refreshBottomBarA1Show(true);
    }

    /**
     * 未连接设备时自动扫描连接
     */
    private void autoScanBle() {
        // Skips scanning when PenConnection already reports a connection; otherwise autoConnect
        // runs with loading-dialog callbacks.
        if (PenConnection.getInst().isConnected()) {
            return;
        }
        deviceViewModel.autoConnect(this, "autoScanBle", this::showDialog, this::dismissDialog);
    }

    // 注册输入设备监听
    private void registerInputMangerListener() {
        HidDeviceHelper.registerInput();
        // Waits 500 ms after an input device change and ignores a null device. A device whose name
        // matches a bonded HID pen triggers autoConnect.
        HidDeviceHelper.setInputDeviceListener((deviceId, inputDevice) -> {
            ThreadUtils.getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (inputDevice == null) {
                        return;
                    }
                    if (RecordPenManager.isBondedHidByName(inputDevice.getName(), MainActivity.this) &&
                            (deviceViewModel != null)) {
                        deviceViewModel.autoConnect(MainActivity.this,
                                "registerInputMangerListener", () -> showDialog(), MainActivity.this::dismissDialog);

                    }
                }
            }, 500);
            return null;
        });
    }

    /**
     * Each run increments regetCount and asks the pen for its file list; on error it reposts
     * itself after 500 ms while regetCount is below 4. Trace: the stop branch sets the count to 0
     * and posts, runs then give 1, 2, 3 and 4, and an error after the fourth run ends the chain,
     * so at most four requests go out.
     */
    public class RegetFileListTask implements Runnable {
        @Override
        public void run() {
            regetCount++;
            RecordPenManager.getFileList(new RecordPenCallback() {
                @Override
                public void onError(String mac, String key, int errorCode, String errorMsg) {
                    // If clearRegetFileList ran in the meantime, the handler and task are null and
                    // no retry is posted.
                    if (regetHandler != null && regetTask != null) {
                        if (regetCount < 4) {
                            regetHandler.removeCallbacks(regetTask);
                            regetHandler.postDelayed(regetTask, 500);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDevConnectionStateChange(int connectState, @Nullable Integer errorCode, @Nullable String errorMsg) {
        AppLog.i("APP", "Main onDevConnectionStateChange ---> state: "
                + connectState + " / errorCode: " + errorCode + " / errorMsg: " + errorMsg);
        // On connect, records without audio are cleared and the fast-transfer and loading dialogs
        // close. Leftover runtime transfer data is released, scanning stops, and the device mac
        // and name are stored under DEVICE_REPORT_MAC and DEVICE_REPORT_NAME for log info.
        if (connectState == 0) {// 连接
            LaunchUtils.INSTANCE.clearNoAudioPathData(MyApp.getInst().getRecordDao(), () -> {
                if (fileFragment != null) {
                    fileFragment.clearNoAudioPathData();
                    fileFragment.dismissFastTransferDialog("STATUS_CONNECTED");
                    fileFragment.dismissDialog();
                }
                return null;
            });
            RecordDeviceFileHelper2.clearRuntimeData();
            RecordDeviceFileHelper2.INSTANCE.releaseAll();
            BleScanner.INSTANCE.stopScan(this, "Connected");
            SPUtils.getInstance().putString("DEVICE_REPORT_MAC",
                    RecordPenManager.inst.mac);
            SPUtils.getInstance().putString("DEVICE_REPORT_NAME",
                    RecordPenManager.inst.name);
            MyApp.getInst().updateLogDeviceInfo();
        } else if (connectState == -1) {// 断开连接
            RuntimeTransHelper.INSTANCE.hideFloatWindow();
            // Two cases return before any UI reset: isWifiReconnectedBle set while the protocol
            // type is 1001, and an OTA update in progress. In both, the floating window has
            // already been hidden above.
            if (FileViewFragment.isWifiReconnectedBle &&
                    RecordPenProtocolAdapter.getCurrentProtocolType() == 1001) {
                return;
            }
            if (OtaActivity.Companion.isUpdating()) {
                return;
            }
            refreshBottomBarA1Show(true);
            if (transFragment != null) {
                transFragment.refreshDisconnectState();
            }
            dismissDialog();
            mineFragment.refreshDeviceNameUi();
            LaunchUtils.INSTANCE.clearNoAudioPathData(MyApp.getInst().getRecordDao(), () -> {
                if (fileFragment != null) {
                    fileFragment.clearNoAudioPathData();
                    fileFragment.refreshDisconnectedState();
                }
                return null;
            });
            RuntimeTransHelper.INSTANCE.stopRecord();
            // Brings MainActivity forward with CLEAR_TOP, which removes activities stacked above
            // it, but only when ActivityStackManager knows a top activity.
            if (ActivityStackManager.getInstance().getTopActivity() != null) {
                Intent intent = new Intent(ActivityStackManager.getInstance().getTopActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // 非手动断开时最多自动重连 3 次
            if (reconnectCount < 3 && !RecordPenManager.inst.isHandDisconnect()) {
                // Trace: three disconnects in a row with no device info in between give counts 1,
                // 2 and 3; the fourth finds 3 and does not reconnect. A manual disconnect never
                // counts or reconnects.
                reconnectCount++;
                deviceViewModel.autoConnect(this, "STATUS_DISCONNECTED", this::showDialog, this::dismissDialog);
            }
            // The disconnect branch ends by selecting tab 0, so the user lands on the file list.
            if (((ActivityMainBinding) binding).bottomNav != null) {
                ((ActivityMainBinding) binding).bottomNav.setSelectedTab(0, true);
            }
        }
    }

    /**
     * 录音笔数据回调
     */
    @Override
    public void onDevDataCallback(int type, @Nullable String penCommand, @Nullable PenBean bean, @Nullable Integer errCode, @Nullable String errMsg) {
        // Handles pen command replies; each branch matches the command key string and then checks
        // type, and type 0 is the branch that reads a populated bean.
        Log.e(TAG, "onDevDataCallback  type=" + type + " / cmdKey=" + penCommand + " / bean:" + GsonUtils.toJson(bean) + "  /  errorCode: " + errCode + "  /  errorMsg: " + errMsg);
        if ("RECORD_PEN_SET_BIND_INFO".equals(penCommand)
                && type == 0) {
            // 绑定信息设置成功，无需处理
        } else if ("RECORD_PEN_GET_FILE_LIST".equals(penCommand)) {
            // The loading dialog closes for every file-list reply, whatever its type.
            dismissDialog();
            if (type == 0) {
                // A type 0 file-list reply cancels any pending retry chain and resets regetCount,
                // because the list has arrived.
                clearRegetFileList();
                PenFileListBean penFileListBean = (PenFileListBean) bean;
                // A null or empty list returns before any database work, leaving the displayed
                // list as it was.
                if (penFileListBean == null || penFileListBean.getBeanList().isEmpty()) {
                    return;
                }
                // After saving, the page list is replaced, and the names of the saved records
                // update the device file caches on both pages. Entries for which checkLocalFile
                // returns false are passed to penFileListBean.addAll.
                LaunchUtils.INSTANCE.saveFileListToDb3(MyApp.getInst().getRecordDao(),
                        RecordPenManager.getIdentify(), (fileList, savedFileList) -> {
                            fileFragment.refreshAdapterAll(fileList, null);
                            List<String> savedFileNameList = new ArrayList<>();
                            for (int i = 0; i < savedFileList.size(); i++) {
                                savedFileNameList.add(savedFileList.get(i).getRecordFileName());
                            }
                            fileFragment.updateCacheDeviceFileList(false, savedFileNameList);
                            mineFragment.updateCacheDeviceFileList(false, savedFileNameList);
                            penFileListBean.addAll(checkLocalFileList(penFileListBean.getBeanList()));
                            List<PenFileBean> beanList = new ArrayList<>(penFileListBean.getBeanList());
                            int totalSize = 0;
                            for (int i = 0; i < beanList.size(); i++) {
                                totalSize += beanList.get(i).getSize();
                                AppLog.i("APP", "获取列表数据 ---> fileName: " + beanList.get(i).getFileName() +
                                        "  fileType: " + beanList.get(i).getFileType() + "  fileSize: " + beanList.get(i).getSize());
                            }
                            AppLog.i("APP", "此次获取数据文件总大小: " + totalSize);
                            RecordPenManager.prepareFileListData(penFileListBean.getBeanList(), null);
                            // Small batches are fetched directly. Fewer than 5 files totalling at
                            // most 5 * 1024 * 1024 = 5,242,880 size units take this path. Example:
                            // 3 files totalling 2,000,000 resume the fetch after 200 ms when
                            // checkStorageSpace passes, and hand off to the file view model when
                            // it fails. A total of 0 only releases helper state. Five or more
                            // files, or a larger total, go straight to the view model.
                            if (beanList.size() < 5 && totalSize <= (5 * 1024 * 1024)) {
                                if (totalSize == 0) {
                                    RecordDeviceFileHelper2.INSTANCE.releaseAll();
                                } else {
                                    if (!checkStorageSpace(RecordDeviceFileHelper2.getHandleListFileSize())) {
                                        fileFragment.getFileViewModel().handlePenFileListBean(penFileListBean);
                                    } else {
                                        ThreadUtils.postOnMainThreadDelayed(() -> RecordDeviceFileHelper2.INSTANCE.resumeFileData(), 200);
                                    }
                                }
                            } else {
                                fileFragment.getFileViewModel().handlePenFileListBean(penFileListBean);
                            }
                            return null;
                        });
            }
        } else if ("RECORD_PEN_SET_START_FILE_DATA".equals(penCommand)) {
            // A pulled file is recorded in the database first. Inside the callback it is queued
            // for cloud upload when syncing is enabled, its list item is refreshed, and only then
            // is it deleted from the pen. A failed delete is printed and ignored.
            if (type == 0) {
                PenFileBean fileBean = (PenFileBean) bean;
                if (fileBean == null || fileBean.getFileName() == null) {
                    return;
                }
                LaunchUtils.INSTANCE.updateFileInDb(MyApp.getInst().getRecordDao(),
                        "文件拉取成功后", fileBean, null, RecordPenManager.getIdentify(), (dbMessage, isSuc) -> {
                            if (SyncFileManger.INSTANCE.checkUserSyncState()) {
                                SyncFileManger.INSTANCE.addUploadTask(fileBean.getFileName(),
                                        RecordPenManager.getIdentify(), fileBean.getFileType(),
                                        fileBean.getPath(), dbMessage.getRecordAliasName());
                            }
                            if (fileFragment != null) {
                                fileFragment.refreshAdapterItem(dbMessage, true, false, "RECORD_PEN_SET_START_FILE_DATA.updateFileInDb");
                            }

                            try {
                                RecordPenManager.deleteFile(fileBean, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        });
            } else if (type == 1) {
                // A type 1 reply marks the item failed when the bean is a PenFileBean or an error
                // message is present, passing the message and pen identify.
                if (bean instanceof PenFileBean || !TextUtils.isEmpty(errMsg)) {
                    if (fileFragment != null) {
                        fileFragment.refreshFailItem(errMsg, RecordPenManager.getIdentify());
                    }
                }
            }
        } else if ("RECORD_PEN_GET_DEVICE_INFO".equals(penCommand)) {
            // Any device-info reply, whatever its type, restores the reconnect budget.
            reconnectCount = 0;
            if (type == 0 && bean instanceof PenDeviceInfoBean) {
                PenDeviceInfoBean infoBean = (PenDeviceInfoBean) bean;
                RecordPenManager.isSupportHid(infoBean.getDeviceMode());
                LaunchUtils.INSTANCE.changeDeviceType(MyApp.getInst().getDeviceDao(),
                        infoBean.getDeviceSn(), infoBean.getDeviceType());
                ((ActivityMainBinding) binding).vpContent.post(() -> {
                    mineFragment.refreshDeviceNameUi();
                    fileFragment.refreshDeviceInfo(infoBean);
                    mineFragment.refreshDeviceNameUi();
                });

            }
        } else if ("RECORD_PEN_NOTIFY_DEVICE_STATUS".equals(penCommand)) {

            // A status notification of type 2 pushes the bean, cast to PenDeviceInfoBean, to the
            // file page's device info.
            if (type == 2) {
                ((ActivityMainBinding) binding).vpContent.post(() -> fileFragment.refreshDeviceInfo((PenDeviceInfoBean) bean));
            }
        } else if ("RECORD_PEN_GET_TYPE_SERIAL_MAC".equals(penCommand)) {
            // Stores the serial under the pen's mac and creates the offline directory named after
            // that serial.
            if (type == 0) {
                PenTypeSerialMacBean macBean = (PenTypeSerialMacBean) bean;
                SPUtils.getInstance().putSnByMac(macBean.getMac(), macBean.getSerial());
                RecordDeviceFileHelper2.INSTANCE.createDeviceOfflineDir(macBean.getSerial(), this);
            }
        } else if ("RECORD_PEN_GET_SERIAL_INFO".equals(penCommand)) {
            if (type == 0) {
            }
        } else if ("RECORD_PEN_GET_RECORD_INFO".equals(penCommand)) {
            if (type == 0) {
                PenFileBean recordInfo = (PenFileBean) bean;
                if (recordInfo == null) {
                    return;
                }
                // A recordState above 0 means the pen is mid-recording, so a placeholder item is
                // added for it on the file page.
                if (fileFragment != null && recordInfo.getRecordState() > 0) {
                    fileFragment.generateRecordingItem(RecordPenManager.getIdentify(),
                            recordInfo.getFileName(), recordInfo.getAliasName(), recordInfo.getFileType());
                }
            }
        }
    }

    /**
     * Returns a new list of the pen entries whose local copy check fails; the input list itself is
     * not changed.
     */
    private ArrayList<PenFileBean> checkLocalFileList(ArrayList<PenFileBean> penFileList) {
        ArrayList<PenFileBean> needHandleList = new ArrayList<>();
        penFileList.forEach(penFileBean -> {
            if (!RecordDeviceFileHelper2.INSTANCE.checkLocalFile(penFileBean, RecordPenManager.getIdentify())) {
                needHandleList.add(penFileBean);
            }
        });
        return needHandleList;
    }

    /**
     * The mask background and the ivBbn view both hide the mask. The record button follows the
     * same path as a short press on the bubble.
     */
    private void setListener() {
        ((ActivityMainBinding) binding).ivBbn.setOnClickListener(v -> {
            ((ActivityMainBinding) binding).groupMask.setVisibility(View.GONE);
        });
        ((ActivityMainBinding) binding).ivMask.setOnClickListener(v -> {
            ((ActivityMainBinding) binding).groupMask.setVisibility(View.GONE);
        });

        ((ActivityMainBinding) binding).btnRecord.setOnClickListener(v -> gotoRecord(false));
        ((ActivityMainBinding) binding).btnImport.setOnClickListener(v -> {
            // Taps within 500 ms of the previous one are dropped, so the dialog is not opened
            // twice.
            if (TimeUtils.isFastClick2(500)) {
                return;
            }
            ((ActivityMainBinding) binding).groupMask.setVisibility(View.GONE);
            if (importDialog == null) return;
            importDialog.show(getSupportFragmentManager(), "FileImportDialog");
        });
    }

    /**
     * Without a connection, tablets open TabletRecordActivity and phones show a connect-device
     * tip. With a connection, the recording screen opens only after the pen answers
     * RECORD_PEN_GET_RECORD_INFO with a PenFileBean and device info is known.
     */
    private void gotoRecord(boolean isLongClick) {
        if (!PenConnection.getInst().isConnected()) {
            if (WindowUtils.isTablet()) {
                TabletRecordActivity.Companion.start(this);
            } else {
                ActivityStackManager.getInstance().showTipConnectDevice();
            }
            return;
        }
        showDialog();
        ((ActivityMainBinding) binding).groupMask.setVisibility(View.GONE);
        RecordPenManager.getRecordInfo(new RecordPenCallback() {
            @Override
            public void onSuccess(String address, String type, PenBean bean) {
                if (!type.equals("RECORD_PEN_GET_RECORD_INFO")) {
                    return;
                }
                if (!(bean instanceof PenFileBean)) {
                    return;
                }
                dismissDialog();
                try {
                    PenFileBean recordInfo = (PenFileBean) bean;
                    if (RecordPenManager.deviceInfoBean == null) {
                        return;
                    }
                    // An idle pen, with recordState at 0 or below, records in the device's current
                    // type; an active one keeps the running file's type. Example: state 0 takes
                    // getCurType, state 1 takes recordInfo.getFileType.
                    int fileType = recordInfo.getRecordState() <= 0 ?
                            RecordPenManager.deviceInfoBean.getCurType() :
                            recordInfo.getFileType();

                    RecordActivity.start(MainActivity.this, isLongClick,
                            recordInfo.getRecordState(), recordInfo.getAliasName(),
                            fileType, recordInfo.getSize(), recordInfo.getTime(),
                            !ActivityStackManager.getInstance().isForeground());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Closes the loading dialog after 3000 ms even if the pen never answers.
        ThreadUtils.postOnMainThreadDelayed(this::dismissDialog, 3000);
    }

    /**
     * Tells the purchase helper the screen is hidden and drops the keep-screen-on flag, so the
     * screen stays on only while this activity is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        //Activity不可见时，设置标记
        EnjoyPackageViewModel helper2 = purchaseHelper;
        if (helper2 != null) {
            helper2.setActivityVisible(false);
        }
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Activity可见时，设置标记
        EnjoyPackageViewModel helper2 = purchaseHelper;
        if (helper2 != null) {
            helper2.setActivityVisible(true);
        }
        // Recomputes tab 1 visibility on each resume, because the connection state may have
        // changed while the activity was away.
        refreshBottomBarA1Show(false);
        presenterThird.refreshData();
        // Re-registered on every resume under the key "Main"; onDestroy removes it. The callback
        // reacts only to successful stop, start and pause replies.
        RecordPenManager.addPenRecordStatusListener("Main", (key, success, bean) -> {
            AppLog.i("App", "录音状态 ---> key: " + key + ", success: " + success + ", bean: " + new Gson().toJson(bean));
            if ("RECORD_PEN_SET_STOP_RECORD".equals(key) && success) {
                // A stop with no file name counts as a failed save: every recording placeholder is
                // cleared and a failure toast appears.
                if (bean.getFileName() == null) {
                    if (fileFragment != null) {
                        fileFragment.clearRecordingItem("", "");
                        ToastUtil.showToastShort(getResources().getString(R.string.record_save_failed_short));
                    }

                } else {
                    // A missing duration reads as 0. Under protocol type 1002, recordings shorter
                    // than 5 are discarded with a toast. Example: time 3 clears the item; time 7
                    // starts the retry chain and posts event type 6.
                    long time = bean.getTime() != null ? bean.getTime() : 0;
                    if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1002) {
                        if (time >= 5) {
                            refreshRecordBtnUi(0);
                            regetCount = 0;
                            if (regetHandler == null) {
                                regetHandler = new Handler(Looper.getMainLooper());
                            }
                            if (regetTask == null) {
                                regetTask = new RegetFileListTask();
                            }
                            regetHandler.removeCallbacks(regetTask);
                            regetHandler.postDelayed(regetTask, 500);
                            // A FileEvent of type 6 makes fileEventObserver clear the in-progress
                            // item for this pen and file name.
                            EventBus.INSTANCE.sendFileValue(new EventBus.FileEvent(
                                    6, bean.getFileName(), bean.getAliasName(),
                                    bean.getFileType(), 0, bean.getSize(), RecordPenManager.getIdentify(), ""));
                        } else {
                            if (fileFragment != null) {
                                fileFragment.clearRecordingItem(RecordPenManager.getIdentify(), bean.getFileName());
                                ToastUtil.showToastShort(getResources().getString(R.string.record_save_failed_short));
                            }
                        }
                    } else {
                        // Under every other protocol, each named stop starts the file-list retry
                        // chain 500 ms later, with no duration check.
                        refreshRecordBtnUi(0);
                        regetCount = 0;
                        if (regetHandler == null) {
                            regetHandler = new Handler(Looper.getMainLooper());
                        }
                        if (regetTask == null) {
                            regetTask = new RegetFileListTask();
                        }
                        regetHandler.removeCallbacks(regetTask);
                        regetHandler.postDelayed(regetTask, 500);
                        EventBus.INSTANCE.sendFileValue(new EventBus.FileEvent(
                                6, bean.getFileName(), bean.getAliasName(),
                                bean.getFileType(), 0, bean.getSize(), RecordPenManager.getIdentify(), ""));
                    }
                }
            } else if ("RECORD_PEN_SET_START_RECORD".equals(key) && success) {
                // A new recording cancels any pending file-list retry and resets its counter. The
                // app then jumps to the file tab, hides the transfer tip and clears the view
                // model's pen file list before opening the recording screen.
                if (regetHandler != null && regetTask != null) {
                    regetHandler.removeCallbacks(regetTask);
                }
                regetCount = 0;
                if (((ActivityMainBinding) binding).bottomNav != null) {
                    ((ActivityMainBinding) binding).bottomNav.setSelectedTab(0, true);
                }
                if (fileFragment != null) {
                    fileFragment.showRecyclerView();
                    fileFragment.changeTransferTipVisible(false, "RECORD_PEN_SET_START_RECORD");
                    fileFragment.getFileViewModel().handlePenFileListBean(null);
                }

                refreshRecordBtnUi(1);
                try {
                    dismissDialog();
                    RecordActivity.start(this, false, bean.getRecordState(),
                            bean.getAliasName(), bean.getFileType(),
                            bean.getSize(), bean.getTime(),
                            !ActivityStackManager.getInstance().isForeground());
                } catch (Exception e) {
                    e.printStackTrace();
                    // If opening the recording screen throws, the pen is asked for record info
                    // again and the same file-type rule as gotoRecord is applied, with isLongClick
                    // false.
                    RecordPenManager.getRecordInfo(new RecordPenCallback() {
                        @Override
                        public void onSuccess(String address, String key, PenBean bean) {
                            if (!key.equals("RECORD_PEN_GET_RECORD_INFO")) {
                                return;
                            }
                            if (!(bean instanceof PenFileBean)) {
                                return;
                            }
                            dismissDialog();
                            try {
                                PenFileBean recordInfo = (PenFileBean) bean;
                                if (RecordPenManager.deviceInfoBean == null) {
                                    return;
                                }
                                int fileType = recordInfo.getRecordState() <= 0 ?
                                        RecordPenManager.deviceInfoBean.getCurType() :
                                        recordInfo.getFileType();

                                RecordActivity.start(MainActivity.this, false,
                                        recordInfo.getRecordState(), recordInfo.getAliasName(),
                                        fileType, recordInfo.getSize(), recordInfo.getTime(),
                                        !ActivityStackManager.getInstance().isForeground());
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                }
            } else if ("RECORD_PEN_SET_PAUSE_RECORD".equals(key) && success) {
                refreshRecordBtnUi(2);
            }
            return null;
        });
        // A runtime transcription request from the pen is refused with a toast while a recording
        // is active; otherwise TransFocusActivity opens unless it is already on top.
        RecordPenManager.registerRuntimeTransListener("Main", (address, bean) -> {
            boolean support = bean.isEnable();

            if (RecordPenManager.isRecording()) {
                ToastUtil.showToastShort(getResources().getString(R.string.device_record_other_tip));
                return null;
            }
            if (!(ActivityStackManager.getInstance().getTopActivity() instanceof TransFocusActivity)) {
                TransFocusActivity.Companion.start(MainActivity.this, support);
            }
            return null;
        });
        // removeObservers before observe stops each resume from stacking another observer on the
        // shared upload and download LiveData.
        SyncFileManger.uploadLiveData.removeObservers(this);
        SyncFileManger.uploadLiveData.observe(this, (Observer<SyncFileManger.UploadTask>) uploadTask -> {
            int state = uploadTask.getState();
            if (fileFragment != null) {
                fileFragment.refreshCloudSyncStateUi(uploadTask);
            }
        });
        SyncFileManger.downloadLiveData.removeObservers(this);
        SyncFileManger.downloadLiveData.observe(this, (Observer<SyncFileManger.DownloadTask>) downloadTask -> {
            // Only download state 3 looks up the stored record by file name and identify; the item
            // refreshes only when a record is found.
            if (downloadTask.getState() == 3) {
                LaunchUtils.INSTANCE.useTaskGetRecordMessage(downloadTask.getFileName(), downloadTask.getIdentify(), dbMessage -> {
                    if (fileFragment != null && dbMessage != null) {
                        fileFragment.refreshAdapterHideLoading(downloadTask, dbMessage);
                    }
                    return null;
                });
            }
        });

        // Each resume retries the automatic connection when no pen is connected.
        autoScanBle();
    }

    /**
     * 记录录音按钮状态
     */
    private void refreshRecordBtnUi(int state) {
        recordBtnState = state;
    }

    @Override
    public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are swallowed only while backKeyConsumed is true; other keys and normal
        // back presses go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyConsumed) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the Boolean from event_key_home_nav_bar_status: true shows the bottom navigation,
     * false removes it from layout with GONE.
     */
    @Override
    public void onChanged(Boolean data) {
        // 根据状态显示或隐藏底部导航
        if (data) {
            ((ActivityMainBinding) binding).bottomNav.setVisibility(View.VISIBLE);
        } else {
            ((ActivityMainBinding) binding).bottomNav.setVisibility(View.GONE);
        }
    }


    @Override
    public void setDataSuccess(String bean, boolean isCache, boolean isRefresh) {
    }

    /**
     * Sets SP_KEY_SUPPORT_AI to true and clears the stored classic device address and name before
     * opening LoginActivity.
     */
    private void toLoginActivity() {
        SPUtils.getInstance().putBoolean("SP_KEY_SUPPORT_AI", true);
        SPUtils.getInstance().putString("SP_KEY_CLASSIC_ADDRESS", "");
        SPUtils.getInstance().putString("SP_KEY_CLASSIC_NAME", "");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    /**
     * Stores both the new access token and the new refresh token; a null result leaves the stored
     * tokens unchanged.
     */
    @Override
    public void setDataSuccess(UserTokenVO bean, boolean isCache, boolean isRefresh) {
        if (bean != null) {
            // 刷新Token成功，并缓存
            SPUtils.getInstance().putString("KEY_TOKEN", bean.getAccessToken());
            SPUtils.getInstance().putString("SP_KEY_REFRESH_TOKEN", bean.getRefreshToken());
        }
    }

    /**
     * After user info loads, upload syncing resumes when checkUserSyncState passes and is
     * interrupted otherwise.
     */
    @Override
    public void setDataSuccess(UserInfo bean, boolean isCache, boolean isRefresh) {
        if (bean != null) {
            //判断是否需要上传文件
            if (SyncFileManger.INSTANCE.checkUserSyncState()) {
                SyncFileManger.INSTANCE.changeUploadSyncInterrupt(false);
            } else {
                SyncFileManger.INSTANCE.changeUploadSyncInterrupt(true);
            }
        }
    }

    @Override
    public void setDataSuccess(PrecisionTransferData bean, boolean isCache, boolean isRefresh) {
    }

    /**
     * The purchase helper exists only when ApiConfig2 reports a non-China API. Otherwise it stays
     * null, which the pause and resume null checks allow for.
     */
    private void checkUnconsumedPurchases() {
        if (!ApiConfig2.isChinaApi()) {
            purchaseHelper = new EnjoyPackageViewModel();
            purchaseHelper.initialize(this);
        }
    }

    /**
     * 处理通过 Intent 传入的 AI 聊天记录，切换到 AI tab 并添加录音附件。
     */
    private void handleAiChatIntent(Intent intent) {
        // The attach step is staged. Tab 1 is refreshed and selected after 100 ms, the attachment
        // is tried 200 ms later, and if the AI fragment is not yet added one last try follows 300
        // ms after that. A record that is still not attached then is dropped.
        if (intent == null) return;
        RecordDBMessage dbMessage = (RecordDBMessage) intent.getSerializableExtra(EXTRA_AI_CHAT_RECORD);
        if (dbMessage == null) return;

        // 消费该 extra 防止重复触发
        intent.removeExtra(EXTRA_AI_CHAT_RECORD);

        final RecordDBMessage finalRecord = dbMessage;
        // 延迟执行确保 Fragment 已初始化，并切换到 AI tab
        binding.getRoot().postDelayed(() -> {
            refreshBottomBarA1Show(false);
            if (((ActivityMainBinding) binding).bottomNav.isTabVisibleAt(tabAiIndex)) {
                ((ActivityMainBinding) binding).bottomNav.setSelectedTab(tabAiIndex, true);
            }
            // 再延迟一次，确保 AiChatFragment 已经 attach
            binding.getRoot().postDelayed(() -> {
                if (aiChatFragment != null && aiChatFragment.isAdded()) {
                    aiChatFragment.addRecordAttachment(finalRecord);
                } else {
                    // Fragment 可能还未添加到 FragmentManager，稍等再试
                    binding.getRoot().postDelayed(() -> {
                        if (aiChatFragment != null && aiChatFragment.isAdded()) {
                            aiChatFragment.addRecordAttachment(finalRecord);
                        }
                    }, 300);
                }
            }, 200);
        }, 100);
    }

    /**
     * setIntent runs before handleIntent, so the getIntent calls in handleIntent see this new
     * intent rather than the one that first started the activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("APP", " --- onNewIntent --- ");
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 统一的 Intent 处理方法
     */
    private void handleIntent(Intent intent) {
        // Send and send-multiple actions go to share handling; any other action is treated as a
        // possible AI chat record request.
        String action = intent.getAction();
        AppLog.i("APP", "handleIntent action: " + action);
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            handleSharedIntent(getIntent());
        } else {
            handleAiChatIntent(getIntent());
        }
    }

    /**
     * Listens for screen on and off broadcasts; the null guard makes repeat calls do nothing.
     */
    private void registerScreenStateReceiver() {
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenStateReceiver, filter);
        }
    }

    private void unregisterScreenStateReceiver() {
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }
        screenStateReceiver = null;
    }

    private void registerWifiStateReceiver() {
        if (wifiStateReceiver == null) {
            wifiStateReceiver = new WifiStateReceiver();
            wifiStateReceiver.setOnWifiStateChangeListener(state -> {
                // Wi-Fi state 1 tells RecordPenManager that Wi-Fi is off; other states are
                // ignored.
                if (state == 1) {
                    RecordPenManager.Companion.setWifiOff(null);
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

            registerReceiver(wifiStateReceiver, filter);
        }
    }

    private void unregisterWifiStateReceiver() {
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
        wifiStateReceiver = null;
    }

    /**
     * Removes the bus observers registered in initObserver, including the observeForever one,
     * which would otherwise keep this activity referenced.
     */
    private void unregister() {
        LiveEventBus.get("event_key_home_nav_bar_status", Boolean.class).removeObserver(this);
        NotificationCenter.defaultCenter().unsubscribe(PrecisionTransferEvent.class, convertEventSubscriber);
        EventBus.INSTANCE.removeObserver("EVENT_FILE", fileEventObserver);
        EventBus.INSTANCE.removeObserver("EVENT_ADD_PAGE_SCAN_BLE", scanBleObserver);
        EventBus.INSTANCE.removeObserver("EVENT_OTA_DISCONNECTED", otaDisconnectObserver);
        EventBus.INSTANCE.removeObserver("EVENT_RESET_RECONN_COUNT", resetReconnObserver);
        EventBus.INSTANCE.removeObserver("EVENT_WIFI_DISCONNECTED", wifiDisconnectObserver);
        EventBus.INSTANCE.removeObserver("EVENT_CLICK_CREATE_TRANS", createTransObserver);
    }

    /**
     * Cancels everything pending on the retry handler and nulls it with the task, so the next stop
     * recreates both with regetCount at 0.
     */
    private void clearRegetFileList() {
        if (regetHandler != null) {
            regetHandler.removeCallbacksAndMessages(null);
        }
        regetHandler = null;
        regetTask = null;
        regetCount = 0;
    }

    /**
     * Controls tab index 1, which is tabAiIndex. A forced hide skips all checks. Otherwise the tab
     * shows only when the project info stored for the last connected serial reports AI support and
     * the pen is connected; the same info also sets the file page's transfer-speed display.
     */
    private void refreshBottomBarA1Show(boolean forceHide) {
        if (((ActivityMainBinding) binding).bottomNav == null) {
            return;
        }
        if (forceHide) {
            ((ActivityMainBinding) binding).bottomNav.hideTabItemAt(1);
            return;
        }
        String lastSn = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN");
        if (lastSn != null) {
            ProjectInfoBean projectInfo = SPUtils.getInstance().getProjectInfo(lastSn);
            if (projectInfo != null && fileFragment != null) {
                fileFragment.changeShowRate(projectInfo.isShowTransferSpeed());
            }
            // 设备支持 AI 且已连接时显示 AI tab
            if (projectInfo != null && projectInfo.isSupportAi() && RecordPenManager.inst.isConnected()) {
                ((ActivityMainBinding) binding).bottomNav.showTabItemAt(1);
            } else {
                ((ActivityMainBinding) binding).bottomNav.hideTabItemAt(1);
            }
        } else {
            ((ActivityMainBinding) binding).bottomNav.hideTabItemAt(1);
        }
    }

    private void refreshNewVersionRedPoint(VersionData2 data) {
        // The dialog appears only for needUpdate with upgradeType 1 or higher. Types 2 and 3 make
        // it non-cancelable with no cancel button, and confirming opens the app market.
        if (data != null && data.needUpdate && data.upgradeType >= 1) {
            CommonDialog dialog2 = CommonDialog.getInstance(MainActivity.this, null,
                    getResources().getString(R.string.update_app_name),
                    getResources().getString(R.string.update_check_app),
                    true);
            dialog2.setConfirmCallback(() -> {
                MarketUtils.openMarket(MainActivity.this);
                return null;
            });
            if (data.upgradeType == 2 || data.upgradeType == 3) {
                dialog2.setCancelable(false);
                dialog2.hideCancel(true);
            }
            dialog2.show();
        }

        MineViewFragment fragment = mineFragment;
        if (fragment != null) {
            // The red point on the mine page needs both the stored showNewVersionPoint flag and a
            // non-null result with needUpdate set.
            fragment.refreshNewVersionRedPoint(SPUtils.getInstance().showNewVersionPoint() && data != null && data.needUpdate);
        }
    }

    public final Subscriber<PrecisionTransferEvent> convertEventSubscriber = ft -> {
        switch (ft.type) {
            case 1:
                // On failure the record is updated with id 0 and the raw transcript status from
                // the result; on success the mapped status below is used together with the event's
                // record id.
                if (ft.success) {
                    // 提交转写接口调用成功
                    int status = ft.result.getData().getTranscriptStatus();
                    // Any status up to 40 that is not 10, 15, 16, 17, 20 or 40 is stored as 15;
                    // the listed values and anything above 40 pass through unchanged. Example: 30
                    // becomes 15, 20 stays 20, 50 stays 50.
                    int newStatus = status != 10
                            && status != 15
                            && status != 20
                            && status != 40
                            && status != 16
                            && status != 17
                            && status <= 40
                            ? 15 : status;
                    LaunchUtils.INSTANCE.updateFileRecordStatusInDbByNameMac(MyApp.getInst().getRecordDao(), ft.result.getData().getType(),
                            ft.fileName, ft.mac, ft.recordPath, ft.recordId, newStatus, dbMessage -> {
                                fileFragment.refreshAdapterItem(dbMessage, false, newStatus == 20, "TYPE_CREATE_PRECISION.updateFileRecordStatusInDbByNameMac111");
                                return null;
                            });
                } else {
                    // 提交转写接口调用失败
                    LaunchUtils.INSTANCE.updateFileRecordStatusInDbByNameMac(MyApp.getInst().getRecordDao(), ft.result.getData().getType(),
                            ft.fileName, ft.mac, ft.recordPath, 0, ft.result.getData().getTranscriptStatus(), dbMessage -> {
                                fileFragment.refreshAdapterItem(dbMessage, false, false, "TYPE_CREATE_PRECISION.updateFileRecordStatusInDbByNameMac222");
                                return null;
                            });
                }
                break;
            case 0:
                // Type 0 stores the transcription summary only on success and flags the item
                // refresh when the status is 20 or 16; failures and other event types change
                // nothing.
                if (ft.success) {
                    int status = ft.result.getData().getTranscriptStatus();
                    LaunchUtils.INSTANCE.updateTransSummaryResponse(MyApp.getInst().getRecordDao(),
                            ft.result.getData().getType(), ft.recordId, ft.result.getData(),
                            dbMessage -> {
                                fileFragment.refreshAdapterItem(dbMessage, false, (status == 20 || status == 16), "TYPE_GET_PRECISION.updateTransSummaryResponse");
                                return null;
                            });
                }
                break;
        }
    };

    private void handleSharedIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        Log.e(TAG, "=== handleSharedIntent === " + action + "  /  " + type);

        new StringBuilder().append("Action: ").append(action);
        new StringBuilder().append("Type: ").append(type);

        // Both share actions import first and then select tab 0 after 100 ms, so the imported
        // files show in the list.
        if (Intent.ACTION_SEND.equals(action)) {
            handleSingleAudioShare(intent);
            // 跳转到首页
            binding.getRoot().postDelayed(() -> {
                if (((ActivityMainBinding) binding).bottomNav != null) {
                    ((ActivityMainBinding) binding).bottomNav.setSelectedTab(0, true);
                }
            }, 100);
            Log.e(TAG, "========== handleSharedIntent 结束 ==========");
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            handleMultipleAudioShare(intent);
            // 跳转到首页
            binding.getRoot().postDelayed(() -> {
                if (((ActivityMainBinding) binding).bottomNav != null) {
                    ((ActivityMainBinding) binding).bottomNav.setSelectedTab(0, true);
                }
            }, 100);
            Log.e(TAG, "========== handleSharedIntent 结束 ==========");
        } else {
            new StringBuilder().append("不是分享 Intent，Action: ").append(action);
        }
    }

    /**
     * Every step of the multi-file chain runs one second after the previous one, on mainHandler,
     * which finish clears.
     */
    private void postNextShareAudioTaskV2(ArrayList<Uri> mUriList, int mNextIndex) {
        mainHandler.postDelayed(() -> {
            handleMultipleAudioShareNextV2(mUriList, mNextIndex);
        }, ONE_SECOND_MS);
    }

    private void handleMultipleAudioShare(Intent intent) {
        // A missing or empty EXTRA_STREAM list closes the dialog without importing anything.
        ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (uriList == null || uriList.isEmpty()) {
            dismissDialog();
            return;
        }
        new StringBuilder().append("收到 ").append(uriList.size()).append(" 个音频文件");
        showDialog();
        handleMultipleAudioShareNextV2(uriList, 0);
    }

    /**
     * Imports shared files one at a time, starting from mNextIndex. Example with [audio, image,
     * audio]: index 0 imports and schedules index 1; the image is skipped to index 2; the last
     * audio sees finish true and closes the dialogs.
     */
    private void handleMultipleAudioShareNextV2(ArrayList<Uri> mUriList, int mNextIndex) {
        if (mUriList == null || mUriList.isEmpty()) {
            dismissDialog();
            if (fileFragment != null) {
                fileFragment.onRefreshLocalData();
                fileFragment.dismissDialog();
            }
            return;
        }
        // Running past the end, for example after a skipped last entry or a converter error on the
        // last file, also closes the dialogs and refreshes local data.
        if (mNextIndex >= mUriList.size()) {
            dismissDialog();
            if (fileFragment != null) {
                fileFragment.onRefreshLocalData();
                fileFragment.dismissDialog();
            }
            return;
        }
        // Stops the chain quietly once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Uri uri = mUriList.get(mNextIndex);
        // Null entries and files not recognized as audio are skipped to the next index, still one
        // second later.
        if (uri == null) {
            postNextShareAudioTaskV2(mUriList, mNextIndex + 1);
            return;
        }
        String fileName = FileImportTools.getFileNameFromUri(this, uri);
        boolean isAudio = FileImportTools.isAudioFile(fileName);
        new StringBuilder().append("处理第 ").append(mNextIndex + 1).append("/").append(mUriList.size())
                .append(" 个文件: ").append(fileName).append(", isAudio=").append(isAudio);
        if (!isAudio) {
            postNextShareAudioTaskV2(mUriList, mNextIndex + 1);
            return;
        }
        // finish marks the last index, so its completion ends the chain even if the importer
        // reports isFinish false.
        final boolean finish = (mNextIndex == mUriList.size() - 1);// 是否是最后一个
        // Only the first callback for each file may advance the chain, so a second onFinish or
        // converter report cannot schedule the next index twice.
        final AtomicBoolean callbackConsumed = new AtomicBoolean(false);
        FileImportTools.parseOtherSelectData(this, uri, new FileImportTools.FileImportCallback() {
            @Override
            public void onFinish(boolean isSuc, boolean isFinish) {
                if (!callbackConsumed.compareAndSet(false, true)) return;
                if (finish || isFinish) {
                    dismissDialog();
                    if (fileFragment != null) {
                        fileFragment.onRefreshLocalData();
                        fileFragment.dismissDialog();
                    }
                } else {
                    if (fileFragment != null) {
                        fileFragment.onRefreshLocalData();
                    }
                    postNextShareAudioTaskV2(mUriList, mNextIndex + 1);
                }
            }

            @Override
            public void showConverterFilesInfo(ConverterErrorBean bean) {
                // A converter error shows the tips and moves on to the next file; the loading
                // dialog stays open until the chain ends.
                if (!callbackConsumed.compareAndSet(false, true)) return;
                if (fileFragment != null) {
                    fileFragment.onShowConverterErrorTips(bean);
                }
                postNextShareAudioTaskV2(mUriList, mNextIndex + 1);
            }
        });
    }

    /**
     * onFinish dismisses both dialogs and refreshes local data; a converter error shows the tips
     * and closes only the file page's dialog.
     */
    private void handSingleAudio(Uri finalUri) {
        FileImportTools.parseOtherSelectData(this, finalUri, new FileImportTools.FileImportCallback() {
            @Override
            public void onFinish(boolean isSuc, boolean isFinish) {
                dismissDialog();
                if (fileFragment != null) {
                    fileFragment.onRefreshLocalData();
                    fileFragment.dismissDialog();
                }
            }

            @Override
            public void showConverterFilesInfo(ConverterErrorBean bean) {
                if (fileFragment != null) {
                    fileFragment.onShowConverterErrorTips(bean);
                    fileFragment.dismissDialog();
                }
            }
        });
    }

    private void handleSingleAudioShare(Intent intent) {
        // A missing stream URI closes the dialog and returns before anything is imported.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            Log.e(TAG, "音频 URI 为空，无法处理");
            dismissDialog();
            return;
        }
        String type = getContentResolver().getType(uri);
        String fileName = FileImportTools.getFileNameFromUri(this, uri);
        new StringBuilder().append("MIME类型: ").append(type);
        new StringBuilder().append("文件名: ").append(fileName);
        boolean audioFile = FileImportTools.isAudioFile(fileName);
        new StringBuilder().append("是否为音频文件: ").append(audioFile);
        // Non-audio files return before showDialog, so no loading dialog is left open.
        if (!audioFile) {
            return;
        }
        new StringBuilder().append("收到音频: ").append(fileName);
        showDialog();
        handSingleAudio(uri);
    }
}
