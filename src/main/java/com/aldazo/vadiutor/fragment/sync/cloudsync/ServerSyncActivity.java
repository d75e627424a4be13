/*
 * Drives the private-server sync settings screen. It seeds the views from the user info and cloud
 * storage snapshot saved in SPUtils, then registers observers so that each non-null ViewModel
 * emission goes to a matching ViewModel refresh method. Two sync switches, a delete-all button and
 * a URL copy button send their actions through SyncSettingsViewModel. A network check runs first
 * for each switch and the delete-all button. Turning a switch off or deleting everything is
 * confirmed in a CommonDialog first.
 */
package com.aldazo.vadiutor.fragment.sync.cloudsync;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.CloudStorageBean;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SettingState;
import com.aldazo.vadiutor.utils.NetworkUtil;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ToastUtil;

import unnamed.CommonDialog;
import unnamed.ServerSyncBinding;
import unnamed.SyncSettingsViewModel;

public class ServerSyncActivity extends BaseActivity<ServerSyncBinding> {
    /**
     * Stays null until initViewModel assigns it, and the dialog and switch callbacks still check
     * it before calling into it.
     */
    public SyncSettingsViewModel viewModel = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Must run before the cached storage snapshot below is rendered, since that render calls
        // refreshCloudStorageUi on the ViewModel this assigns.
        initViewModel();

        binding.titleBar.setTitle(getResources().getString(R.string.device_server, getString(R.string.string_private)));
        UserInfo userInfo = SPUtils.getInstance().getUserInfo();
        // Without saved user info the screen closes before any listener is attached, although
        // initViewModel has already requested user and storage info by then.
        if (userInfo == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getH5Url())) {
            binding.tvUrl.setText(userInfo.getH5Url());
        }
        // The cached snapshot fills the storage views at once, and a later cloudStorageLiveData
        // emission goes through the same refresh call.
        CloudStorageBean cloudStorage = SPUtils.getInstance().getCloudStorage();
        if(cloudStorage != null){
            viewModel.refreshCloudStorageUi(cloudStorage);
        }


        // A stored status of 1 shows the switch on, and any other value, such as 0, shows it off.
        binding.switchSync.setCheckedNoEvent(userInfo.getSettingSyncStatus() == 1);
        binding.switchSyncWifi.setCheckedNoEvent(userInfo.getSettingWifiSyncStatus() == 1);
        binding.tvCloudTitle.setText(getString(R.string.device_server, getString(R.string.string_private)));
        binding.tvCloudTip1.setText(getString(R.string.device_server_tip1));
        binding.tvDeleteAllCloud.setText(getString(R.string.device_server_sync_btn, getString(R.string.string_private)));
        binding.tvTip2.setText(getString(R.string.device_server_sync_tip2, getString(R.string.string_private), getString(R.string.string_private), getString(R.string.string_private)));

        // Listeners are attached last, after both switches received their initial states.
        initListener();
    }

    private void initViewModel() {
        // The ViewModel is created and its two fetches are started only when none is held yet.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(SyncSettingsViewModel.class);
            // Hands the binding over so the ViewModel's refresh methods can write into these
            // views.
            viewModel.setBinding(binding);
            viewModel.getUserInfo();
            viewModel.getCloudStorageInfo();
        }


        viewModel.userInfoLiveData.observe(this, userInfo -> {
            if (userInfo == null) return;
            viewModel.refreshUserInfoUi(userInfo);
        });
        // The Wi-Fi flag is passed through as given and state is reduced to a boolean, so a
        // SettingState(1, true) becomes (true, true).
        viewModel.syncLiveData.observe(this, syncState -> {
            if (syncState == null) return;
            viewModel.refreshSyncStateUi(syncState.isWifiState(), syncState.getState() == 1);
        });
        viewModel.cloudStorageLiveData.observe(this, cloudStorageBean -> {
            if (cloudStorageBean == null) return;
            viewModel.refreshCloudStorageUi(cloudStorageBean);
        });
        // A false result is ignored, so only a successful delete-all shows a toast.
        viewModel.deleteAllLiveData.observe(this, success -> {
            if (success == null) return;
            if (success) {
                ToastUtil.showToastShort(getResources().getString(R.string.ai_chat_deleted));
            }
        });
    }

    @Override
    public ServerSyncBinding getViewBinding() {
        return ServerSyncBinding.inflate(getLayoutInflater());
    }

    private void initListener() {
        binding.tvUrlCopyBtn.setOnClickListener(v -> copy());

        binding.switchSync.setOnCheckedChangeListener((switchButton, isChecked) -> {
            // With no usable network, the toggle is undone by setting the switch back to
            // !isChecked, and nothing is sent.
            if (!NetworkUtil.isNetSystemUsable(this)) {
                ToastUtil.showToastShort(R.string.net_no_network_exception);
                binding.switchSync.setCheckedNoEvent(!isChecked);
                return;
            }
            // Turning sync off needs confirmation, but turning it on is sent at once. The dialog
            // is not cancelable, so it closes only through a button, and cancel puts the switch
            // back on.
            if (!isChecked) {
                String title = getResources().getString(R.string.server_close_sync);
                CommonDialog commonDialog = CommonDialog.getInstance(this, null, title,
                        getResources().getString(R.string.server_close_sync_tip), true);
                commonDialog.changeBtnText(null, title);
                commonDialog.setCancelable(false);
                commonDialog.setCancelCallback(() -> {
                    binding.switchSync.setCheckedNoEvent(true);
                    return null;
                });
                commonDialog.setConfirmCallback(() -> {
                    if (viewModel != null) {
                        // A first argument of false selects the main sync setting and 0 means off,
                        // while the Wi-Fi switch passes true with the same 0 and 1 values.
                        viewModel.setSyncState(false, 0);
                    }
                    return null;
                });
                commonDialog.show();
            } else {
                if (viewModel != null) {
                    viewModel.setSyncState(false, 1);
                }
            }
        });

        // Follows the same flow as the sync switch, but passes true as the first argument of
        // setSyncState and uses a generic tips title.
        binding.switchSyncWifi.setOnCheckedChangeListener((switchButton, isChecked) -> {
            if (!NetworkUtil.isNetSystemUsable(this)) {
                ToastUtil.showToastShort(R.string.net_no_network_exception);
                binding.switchSyncWifi.setCheckedNoEvent(!isChecked);
                return;
            }
            if (!isChecked) {
                String title = getResources().getString(R.string.common_tips);
                CommonDialog commonDialog = CommonDialog.getInstance(this, null, title,
                        getResources().getString(R.string.server_close_wifi_tip), true);
                commonDialog.setCancelable(false);
                commonDialog.setCancelCallback(() -> {
                    binding.switchSyncWifi.setCheckedNoEvent(true);
                    return null;
                });
                commonDialog.setConfirmCallback(() -> {
                    if (viewModel != null) {
                        viewModel.setSyncState(true, 0);
                    }
                    return null;
                });
                commonDialog.show();
            } else {
                if (viewModel != null) {
                    viewModel.setSyncState(true, 1);
                }
            }
        });

        // There is no switch state to restore here, so the offline path only returns and the
        // dialog gets no cancel callback.
        binding.tvDeleteAllCloud.setOnClickListener(v -> {
            if (!NetworkUtil.isNetSystemUsable(this)) {
                ToastUtil.showToastShort(R.string.net_no_network_exception);
                return;
            }
            String title = getResources().getString(R.string.common_delete);
            CommonDialog commonDialog = CommonDialog.getInstance(this, null, title,
                    getResources().getString(R.string.server_delete_all_tip), true);
            commonDialog.changeBtnText(null, getResources().getString(R.string.server_delete_all_confirm));
            commonDialog.setConfirmCallback(() -> {
                if (viewModel != null) {
                    // The outcome comes back through deleteAllLiveData, which is observed in
                    // initViewModel.
                    viewModel.deleteAllRecord();
                }
                return null;
            });
            commonDialog.show();
        });
    }

    private void copy() {
        // Copies whatever tvUrl currently shows, which is the saved H5 URL when that was non-empty
        // in initView.
        String text = binding.tvUrl.getText().toString();
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // clearPrimaryClip exists only from API level 28, so older devices skip it and simply
        // overwrite the clip.
        if (Build.VERSION.SDK_INT >= 28) {
            cm.clearPrimaryClip();
        }
        ClipData clipData = ClipData.newPlainText("MindRec", text);
        cm.setPrimaryClip(clipData);
        ToastUtil.showToastShort(getResources().getString(R.string.common_copied));
    }
}
