/*
 * Guides the user through turning on Bluetooth, the location service and the runtime permissions,
 * then scans for devices, lists them and connects to the one tapped. initView builds the list and
 * the click handlers, registers a receiver for Bluetooth and location toggles, picks the
 * permission set, refreshes the layout and starts the permission flow. A full grant in
 * checkPermission calls scanDevice, which posts mScanEvent; the observer set in initData starts
 * BleScanner, and found devices come back through mFoundDevice into the adapter. initData uses the
 * viewModel assigned in initView, so initView must run first. Shared flags throttle permission
 * requests and make onResume check again after a visit to system settings.
 */
package com.aldazo.vadiutor.fragment.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.home.viewmodel.DeviceConnectAndroidViewModel;
import com.aldazo.vadiutor.base.widget.dialog.Jl_Dialog;
import com.aldazo.vadiutor.bean.ScanDevice;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean;
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity;
import com.aldazo.vadiutor.utils.BluetoothUtils;
import com.aldazo.vadiutor.utils.GlideUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.permission.PermissionUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;
import java.util.Objects;

import unnamed.ActivityAddDeviceBinding;
import unnamed.BleScanner;
import unnamed.EventBus;
import androidx.lifecycle.Observer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ScanDeviceAdapter;

/**
 * Views are reached through the inherited binding field, which holds the ActivityAddDeviceBinding
 * returned by getViewBinding.
 */
public class AddDeviceActivity extends RecordPenBaseActivity<ActivityAddDeviceBinding> {

    private static final String TAG = "AddDeviceActivity";

    /**
     * Assigned in initView and used by the initData observers, the receiver, onResume and finish;
     * finish null-checks it because it can run before initView.
     */
    private DeviceConnectAndroidViewModel viewModel;
    /**
     * Rows are added from mFoundDevice in initData, and their connection status is changed through
     * updateScanDevice.
     */
    private ScanDeviceAdapter deviceAdapter;
    //选中的设备
    private ScanDevice selectedDevice;
    //监听蓝牙的状态
    private BroadcastReceiver stateReceiver = null;
    //系统权限未授权时弹窗
    private Jl_Dialog permissionDialog = null;
    /**
     * Built lazily in showLocationServiceDialog and set back to null on dismiss, so the next show
     * builds a new dialog.
     */
    private Jl_Dialog locationServiceDialog;
    //是否已经点击打开过蓝牙开关
    private boolean isEnabledBluetooth = false;

    /**
     * Changed only in the receiver's PROVIDERS_CHANGED branch; it starts false, so the first
     * location toggle seen while permission is held triggers one checkPermission.
     */
    private boolean hasLocationPermission = false; // 记录的定位权限状态
    /**
     * Set when the permission dialog sends the user to system settings after a never-ask-again
     * denial; onResume reads it once and clears it.
     */
    private boolean isGoPermissionSettings = false; // 是否跳转过系统权限设置页

    /**
     * True while an XXPermissions request is outstanding; both callbacks clear it, so calls from
     * the receiver, dialogs or onResume during the system prompt are dropped.
     */
    private boolean mPermission = false;

    /**
     * Example: a check at 1000 ms followed by one at 1500 ms is skipped, since 500 < 800; one at
     * 1900 ms passes, since 900 ≥ 800.
     */
    private static final long PERMISSION_CHECK_INTERVAL_MS = 800L; // 两次权限检查的最小时间间隔

    /**
     * Set once in initView: bluetoothPermissions (four entries) on API 31 and up, otherwise
     * locationPermissions (two entries); the denial handler in checkPermission relies on these
     * sizes.
     */
    private String[] permissions = null;

    /**
            * 检查权限
            */
    private void checkPermission(String log) {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so the interval test
        // cannot be thrown off by the user changing the time.
        final long now = SystemClock.elapsedRealtime();
        if (mPermission || (now - lastPermissionCheckTime < PERMISSION_CHECK_INTERVAL_MS)) {
            return;
        }

        // Set before the request is made, so triggers that arrive while the system prompt is open
        // return at the guard above.
        mPermission = true;
        // The time is taken when the request starts, not when the callback arrives.
        lastPermissionCheckTime = now;
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        mPermission = false;
                        // Only a full grant moves on to scanning; a partial grant ends here and
                        // leaves the denial callback to report the rest.
                        if (all) {
                            // 权限已授予，执行相应操作
                            scanDevice(true);
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        mPermission = false;
                        // The dialog type comes from the size and contents of the denied list.
                        // With the two-entry set, losing both location permissions gives size 2
                        // with entry 0 or 1, so type 0. On API 31 and up, losing only SCAN and
                        // CONNECT gives size 2 without location entries, so the first test fails
                        // and type 1 is chosen; losing all four gives type 2. A denied list of one
                        // or three entries matches no branch, and no dialog appears.
                        if (permissions.size() == 2 &&
                                (permissions.contains(bluetoothPermissions[0]) ||
                                        permissions.contains(bluetoothPermissions[1]))) {
                            // 位置权限被拒绝
                            showPermissionDialog(0, never);
                        } else if (permissions.size() == 2 &&
                                (permissions.contains(bluetoothPermissions[2]) ||
                                        permissions.contains(bluetoothPermissions[3]))) {
                            // 蓝牙权限被拒绝
                            showPermissionDialog(1, never);
                        } else if (permissions.size() == 4) {
                            // 位置权限和蓝牙权限都被拒绝
                            showPermissionDialog(2, never);
                        }
                    }
                });

    }

    /**
     * 初始化广播接收器，用于监听蓝牙和GPS状态的变化
     */
    private void initBroadcastReceiver() {
        // Keeps the receiver from being registered twice; onDestroy sets the field back to null
        // after unregistering.
        if (stateReceiver != null) return;

        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Broadcasts without an action are ignored before any string comparison.
                if (action == null) {
                    return;
                }
                // Compares the current location permission with the recorded flag, so a request is
                // made only when the permission has just become held.
                if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    //位置服务开关状态改变
                    if (!PermissionUtil.isHasLocationPermission(AddDeviceActivity.this)) {
                        // 位置权限未授予
                        hasLocationPermission = false;
                    } else if (!hasLocationPermission) {
                        // 位置权限原本是未授予状态，现在变为已授予
                        checkPermission("PROVIDERS_CHANGED_ACTION");
                        // Recorded after the request so that later provider broadcasts do not
                        // request again while the permission stays held.
                        hasLocationPermission = true;
                    }
                    //刷新UI状态
                    refreshUiState();
                } else if (Objects.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    //蓝牙开关状态改变
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    // The layout is refreshed before acting on the new state; when EXTRA_STATE is
                    // missing the default 0 matches neither STATE_ON nor STATE_OFF, and only the
                    // refresh happens.
                    refreshUiState();
                    if (state == BluetoothAdapter.STATE_ON) {
                        // Once Bluetooth is on, scanning still needs the location service, so the
                        // dialog is shown first and permissions are checked only when the service
                        // is already on.
                        if (!PermissionUtil.checkGpsProviderEnable(AddDeviceActivity.this)) {
                            //位置服务开关未打开
                            showLocationServiceDialog();
                        } else {
                            checkPermission("BluetoothAdapter.STATE_ON");
                        }
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        // Scanning stops as soon as the adapter reports off.
                        viewModel.stopScan("STATE_OFF");
                    }
                }
            }
        };

        // One filter covers both actions so a single receiver handles both toggles.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 处理定位开关
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(stateReceiver, filter);
    }

    /**
     * Shows exactly one of three groups, with Bluetooth checked before the location service; for
     * example, Bluetooth on and location off shows groupLocation and no animation, and both on
     * shows groupSearch with the animation.
     */
    private void refreshUiState() {

        if (!BluetoothUtils.INSTANCE.isBluetoothEnable()) {
            //蓝牙开关未打开--展示开蓝牙的引导布局
            binding.groupBluetooth.setVisibility(View.VISIBLE);
            binding.groupSearch.setVisibility(View.GONE);
            binding.groupLocation.setVisibility(View.GONE);
            stopAnim();
        } else {
            if (!PermissionUtil.checkGpsProviderEnable(this)) {
                //定位开关未打开，动画停止，展示开定位服务的引导布局
                binding.groupBluetooth.setVisibility(View.GONE);
                binding.groupSearch.setVisibility(View.GONE);
                binding.groupLocation.setVisibility(View.VISIBLE);
                stopAnim();
            } else {
                //展示搜索布局，播放动画
                binding.groupBluetooth.setVisibility(View.GONE);
                binding.groupLocation.setVisibility(View.GONE);
                binding.groupSearch.setVisibility(View.VISIBLE);
                startAnim();
            }
        }
    }

    /**
     * 系统定位开关弹窗
     */
    private void showLocationServiceDialog() {
        // No dialog fragment is shown on an activity that is finishing.
        if (isFinishing()) return;

        // Reused while it exists; since the dismiss methods null the field, each show after a
        // dismissal builds a new one.
        if (locationServiceDialog == null) {
            locationServiceDialog =
                    new Jl_Dialog.Builder()
                            .title(getString(R.string.permission_open_gps_services))
                            .content(getString(R.string.permission_tip_open_gps_services))
                            .contentColor(getColor(R.color.black))
                            .titleColor(getColor(R.color.black))
                            .cancel(true)
                            .left(getString(R.string.common_cancel))
                            .leftColor(getResources().getColor(R.color.gray_d4d4d4))
                            .right(getString(R.string.permission_go_setting))
                            .rightColor(getResources().getColor(R.color.base_primary_green))
                            .leftClickListener(
                                    (view, dialog) -> dismissLocationServiceDialog())
                            .rightClickListener(
                                    (view, dialog) -> {
                                        // The dialog is dismissed before system settings open.
                                        dismissLocationServiceDialog();
                                        //跳转到系统界面
                                        openLocationSettings();
                                    })
                            .build();
        }

        // The isShow check keeps the same fragment from being shown twice.
        if (!locationServiceDialog.isShow()) {
            locationServiceDialog.show(
                    getSupportFragmentManager(), "mLocationServiceDialog");
        }
    }

    /**
     * @param type        0:位置权限 1：蓝牙权限 2：位置、蓝牙权限
     * @param blunerCheck 是否点击了NEVER ASK AGAIN
     */

    private void showPermissionDialog(int type, boolean blunerCheck) {
        String msg = "";
        if (isFinishing()) return;
        // Type 0 or 1 comes from the denial callback in checkPermission, and type 2 also from
        // sendCheckPermissionAndScan; after a never-ask-again denial the message carries the
        // system-settings hint as its format argument, otherwise an empty argument.
        switch (type) {
            case 0:
                msg = blunerCheck ? getString(R.string.permission_describe_location2, getString(R.string.permission_system_set)) : getString(R.string.permission_describe_location2, "");
                break;
            case 1:
                msg = blunerCheck ? getString(R.string.permission_describe_bluetooth, getString(R.string.permission_system_set)) : getString(R.string.permission_describe_bluetooth, "");
                break;
            case 2:
                msg = blunerCheck ? getString(R.string.dialog_desc_bluetooth_location, getString(R.string.permission_system_set)) : getString(R.string.permission_describe_bluetooth_location, "");
                break;
        }
        // The right button reads as going to settings after a never-ask-again denial, otherwise as
        // granting, and the click handler below branches the same way.
        String go = getString(blunerCheck ? R.string.permission_go_setting : R.string.permission_granted);
        // Unlike the location dialog, this one is rebuilt on every call and replaces the earlier
        // reference.
        permissionDialog = new Jl_Dialog.Builder()
                .title(getString(R.string.permission_open_gps))
                .content(msg)
                .contentColor(getColor(R.color.black))
                .titleColor(getColor(R.color.black))
                .cancel(true)
                .left(getString(R.string.permission_cancel_granted))
                .leftColor(getResources().getColor(R.color.gray_d4d4d4))
                .right(go)
                .rightColor(getResources().getColor(R.color.base_primary_green))
                .leftClickListener((view, dialog) -> dismissPermissionDialog())
                .rightClickListener((view, dialog) -> {
                    dismissPermissionDialog();
                    // After never-ask-again only system settings can grant, so the flag makes
                    // onResume check again; otherwise the request is repeated through
                    // checkPermission, which is still subject to its throttle.
                    if (blunerCheck) {
                        //点击了NEVER ASK AGAIN，点击需要跳转系统手动授予权限
                        isGoPermissionSettings = true;
                        //因为权限被拒绝并“永久拒绝”,需要跳转到系统设置界面让用户手动开启权限。
                        XXPermissions.startPermissionActivity(this);
                    } else {
                        checkPermission("showPermissionDialog");
                    }
                }).build();
        if (!permissionDialog.isShow()) {
            permissionDialog.show(getSupportFragmentManager(), "mPermissionDialog");
        }
    }

    private void dismissLocationServiceDialog() {
        // The reference is cleared even when the dialog is not showing or the activity is
        // destroyed, so the next show starts fresh.
        if (locationServiceDialog != null) {
            // No dismiss is attempted on a destroyed activity.
            if (locationServiceDialog.isShow() && !isDestroyed()) {
                locationServiceDialog.dismiss();
            }
            locationServiceDialog = null;
        }
    }

    private void dismissPermissionDialog() {
        // Follows the same pattern as dismissLocationServiceDialog: dismiss only when shown and
        // not destroyed, then always drop the reference.
        if (permissionDialog != null) {
            if (permissionDialog.isShow() && !isDestroyed()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
    }

    /**
     * Called by refreshUiState each time the search group is shown, so the GIF is loaded into
     * ivSearchingAnim again on each such refresh.
     */
    private void startAnim() {
        //动画的启动
        GlideUtils.showGifImg(this, R.drawable.anim_search_01, binding.ivSearchingAnim);
    }

    private void stopAnim() {
        // Nothing
    }

    public void openBluetoothSettings() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    public void openLocationSettings() {
        // Opened from the location dialog's right button after that dialog has been dismissed.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Read and written only by checkPermission; a value of 0 lets the first check pass, because
     * elapsed time since boot is far above 800 ms.
     */
    private long lastPermissionCheckTime = 0; // 上一次权限检查的时间

    /**
     * The order is relied on by index elsewhere: 0 and 1 are location, 2 is BLUETOOTH_SCAN and 3
     * is BLUETOOTH_CONNECT.
     */
    private final String[] bluetoothPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * The full permission set below API 31, where scanning needs only location.
     */
    private final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Request code passed with ACTION_REQUEST_ENABLE in scanDevice.
     */
    private final static int REQUEST_CODE_ENABLE_BLUETOOTH = 0x01;

    /**
     * When the needed permissions are already held, this goes through checkPermission, whose grant
     * callback starts the scan. Otherwise it shows the combined location and Bluetooth dialog when
     * a rationale is due, or requests directly and lets the denial callback decide the dialog.
     */
    private void sendCheckPermissionAndScan() {
        // Below API 31 only location is needed; the rationale dialog appears only when both
        // location permissions want a rationale, and its grant button leads back to
        // checkPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (PermissionUtil.isHasLocationPermission(this)) {
                //已有位置权限，需要搜索蓝牙
                checkPermission("initView1");
            } else {
                //所有权限都需要说明理由时先弹窗说明，否则直接申请，由回调判断是否不再询问
                boolean locationRational = PermissionUtil.checkPermissionShouldShowDialog(this, locationPermissions[0]) && PermissionUtil.checkPermissionShouldShowDialog(this, locationPermissions[1]);
                if (locationRational) {
                    showPermissionDialog(2, false);
                } else {
                    checkPermission("initView1");
                }
            }
        } else {//31+
            //检查当前定位是否有权限，当前蓝牙是否有权限，是否有扫描蓝牙权限
            if (PermissionUtil.isHasLocationPermission(this) && PermissionUtil.isHasConnectPermission(this) && PermissionUtil.isHasScanPermission(this)) {
                //定位与蓝牙权限都已授予
                checkPermission("initView2");
            } else {
                //所有权限都需要说明理由时先弹窗说明，否则直接申请，由回调判断是否不再询问
                boolean bluetoothRational = PermissionUtil.checkPermissionShouldShowDialog(this, bluetoothPermissions[0]) && PermissionUtil.checkPermissionShouldShowDialog(this, bluetoothPermissions[1]) && PermissionUtil.checkPermissionShouldShowDialog(this, bluetoothPermissions[2]) && PermissionUtil.checkPermissionShouldShowDialog(this, bluetoothPermissions[3]);
                // On API 31 and up, all four permissions must want a rationale before the
                // explanatory dialog is shown instead of a direct request.
                if (bluetoothRational) {
                    showPermissionDialog(2, false);
                } else {
                    checkPermission("initView2");
                }
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void initData() {
        super.initData();
        // Serial numbers are cached per Bluetooth address in SPUtils. Example: a packet that
        // carries a serial stores it under the device address, and a later packet from the same
        // address with an empty serial reuses the stored one, or an empty string if none was ever
        // stored.
        viewModel.mFoundDevice.observe(this, packetDevice -> {

            String scanSn = packetDevice.sn;
            String address = packetDevice.bluetoothDevice.getAddress();
            if (TextUtils.isEmpty(packetDevice.sn)) {
                scanSn = SPUtils.getInstance().getString(address, "");
            } else {
                SPUtils.getInstance().putString(address, scanSn);
            }
            deviceAdapter.addDiffData(new ScanDevice(packetDevice.proto, packetDevice.bluetoothDevice, scanSn));
        });

        // The event payload is ignored; a scan starts only when BleScanner is not already
        // scanning, so repeated posts from scanDevice do not restart a running scan.
        viewModel.mScanEvent.observe(this, event -> {
            if (!BleScanner.isScanning)
                BleScanner.INSTANCE.startScan(MyApp.getInst(), null);
        });

        // Connection failures broadcast under this key reach eventObserver, which puts the
        // selected row back to status 0.
        EventBus.INSTANCE.observe("ble_connect_state", this, eventObserver);
    }

    @Override
    public void initView() {
        super.initView();
        // Scoped to this activity; it is created here, so the observers in initData depend on
        // initView having run.
        viewModel = new ViewModelProvider(this).get(DeviceConnectAndroidViewModel.class);

        initBroadcastReceiver();
        binding.titleBar.setTitle(getString(R.string.search_title_add_device));
        binding.titleBar.hideBottomLine();

        binding.rcAddDeviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new ScanDeviceAdapter();
        // A tap stops any running scan, marks the row as status 1, sends the reconnect-count
        // reset, connects with dismissDialog as the completion callback and shows the progress
        // dialog; a later ble_connect_fail sets the row back to 0.
        deviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (viewModel.isScanning()) {
                viewModel.stopScan("setOnItemChildClickListener");
            }
            //点击对应的设备进行连接，状态变连接中
            selectedDevice = deviceAdapter.getData().get(position);
            updateScanDevice(selectedDevice.getDevice(), 1);
            EventBus.INSTANCE.sendMessage("EVENT_RESET_RECONN_COUNT", null);
            //连接 根据proto 工作
            viewModel.handleConnect(selectedDevice.getProto(), selectedDevice.getDevice(), selectedDevice.getSn(), true, this::dismissDialog);
            showDialog();
        });
        // Row clicks do nothing; only child views start a connection.
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        binding.rcAddDeviceList.setAdapter(deviceAdapter);

        binding.tvAddDeviceRescan.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAddDeviceRescan.setVisibility(View.GONE);

        // Empty when Bluetooth is already on, otherwise a prompt to enable it.
        binding.tvSearchingTips.setText(BluetoothUtils.INSTANCE.isBluetoothEnable() ? "" : getString(R.string.bluetooth_tip_enable));
        // The first click tries to enable Bluetooth directly and later clicks open Bluetooth
        // settings, since isEnabledBluetooth is set after the first and nothing in this class
        // resets it.
        binding.groupBluetooth.setOnClickListener(view -> {
            // 点击区域的处理逻辑
            if (BluetoothUtils.INSTANCE.isBluetoothEnable()) {
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (isEnabledBluetooth) {//第二次点击，跳转蓝牙设置页面
                    openBluetoothSettings();
                } else {//第一次点击启动蓝牙
                    BluetoothUtils.INSTANCE.enableBluetooth();
                }
                isEnabledBluetooth = true;
            } else {
                // On API 31 and up, enabling needs SCAN and CONNECT; when they are permanently
                // denied only settings can help, otherwise they are requested and a full grant
                // enables Bluetooth while any denial opens settings.
                if (XXPermissions.isGranted(this, bluetoothPermissions[2], bluetoothPermissions[3])) {
                    if (isEnabledBluetooth) {//第二次点击跳转蓝牙设置页面
                        openBluetoothSettings();
                    } else {//第一次点击启动蓝牙
                        BluetoothUtils.INSTANCE.enableBluetooth();
                    }
                    isEnabledBluetooth = true;
                } else {//蓝牙权限未授予，先申请这两个权限
                    if (XXPermissions.isDoNotAskAgainPermissions(this, bluetoothPermissions[2], bluetoothPermissions[3])) {
                        openBluetoothSettings();
                    } else {
                        XXPermissions.with(this).permission(bluetoothPermissions[2], bluetoothPermissions[3]).request((perms, all) -> {
                            if (all) {
                                BluetoothUtils.INSTANCE.enableBluetooth();
                            } else {
                                openBluetoothSettings();
                            }
                        });
                    }
                }
            }
        });

        // The dialog is offered only while the location provider is off.
        binding.groupLocation.setOnClickListener(view -> {
            if (!PermissionUtil.checkGpsProviderEnable(this)) {
                showLocationServiceDialog();
            }
        });
        // Assigned only if still null, so a second initView keeps the first choice.
        if (permissions == null) {
            // 只需要赋值一次
            permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? bluetoothPermissions : locationPermissions;
        }

        // The layout is set before the permission flow starts, so the right guidance group is
        // visible while any prompt is open.
        refreshUiState();
        sendCheckPermissionAndScan();
    }

    /**
     * Bluetooth on posts the scan event; Bluetooth off with isEnableBt true asks the system to
     * enable it, and with false does nothing. checkPermission is the only caller shown and it
     * passes true.
     */
    private void scanDevice(boolean isEnableBt) {
        if (BluetoothUtils.INSTANCE.isBluetoothEnable()) {
            //如果蓝牙是开着的，搜索蓝牙
            viewModel.mScanEvent.postValue("");
        } else if (isEnableBt) {
            //如果蓝牙是关着的，请求打开蓝牙
            binding.tvSearchingTips.setText(getString(R.string.bluetooth_tip_enable));
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_CODE_ENABLE_BLUETOOTH);
        }
    }

    @Override
    public void onDevConnectionStateChange(int code, @Nullable Integer msg, @Nullable String messageBody) {

        // Only code -1 closes the progress dialog opened after a tap; every other code is ignored
        // here.
        if (code == -1) {
            dismissDialog();
        }
    }

    @Override
    public void onDevDataCallback(int dataCallbackCode, @Nullable String cmd, @Nullable PenBean data, @Nullable Integer dataRc, @Nullable String dataRcMsg) {
        "RECORD_PEN_GET_FILE_LIST".equals(cmd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a trip to system settings from the permission dialog, and the flag is
        // cleared so later resumes do not request again.
        if (isGoPermissionSettings) {//从系统设置返回，需要重新check一下权限
            checkPermission("onResume");
            isGoPermissionSettings = false;
        }
        // Registers on every resume under this tag; finish unregisters with the same tag.
        viewModel.registerCallback("AddDeviceActivity");
    }

    @Override
    public ActivityAddDeviceBinding getViewBinding() {
        return ActivityAddDeviceBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        stopAnim();
        // Unregistering and nulling the field pairs with the guard in initBroadcastReceiver.
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @Override
    public void finish() {
        // finish can be reached before initView assigns the view model, hence the null check.
        if (viewModel != null) {
            viewModel.unregisterCallback("AddDeviceActivity");
        }
        super.finish();


    }

    private final Observer<Object> eventObserver = data -> {
        // The payload is cast to String; only ble_connect_fail is acted on and other values fall
        // through the switch.
        String it = (String) data;

        switch (it) {
            case "ble_connect_fail":
                // 连接失败，恢复设备的连接状态
                if (selectedDevice != null) {
                    updateScanDevice(selectedDevice.getDevice(), 0);
                }
                break;
        }
    };

    //刷新列表中设备的连接状态
    private void updateScanDevice(BluetoothDevice device, int status) {
        // Events may arrive before initView creates the adapter, in which case the update is
        // dropped.
        if (deviceAdapter == null) return;
        deviceAdapter.updateScanDeviceConnectStatus(device, status);
    }
}
