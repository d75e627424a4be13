/*
 * Runs cloud-sync requests through a CloudRepository whose coroutine scope runs on the IO
 * dispatcher. Successful results are published to four live values for observers. Failures are
 * passed to ErrorCodes.checkCodeException. The refresh methods write results into the bound view,
 * but only while it is attached to a window. onCleared drops the binding and the repository, and
 * every request method then returns early without doing anything.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.app.Application;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.CloudStorageBean;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SettingState;

import java.util.Locale;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public class SyncSettingsViewModel extends BaseViewModel {

    public final MutableLiveValue<UserInfo> userInfoLiveData = new MutableLiveValue<>();

    public final MutableLiveValue<SettingState> syncLiveData = new MutableLiveValue<>();

    public final MutableLiveValue<CloudStorageBean> cloudStorageLiveData = new MutableLiveValue<>();

    public final MutableLiveValue<Boolean> deleteAllLiveData = new MutableLiveValue<>();

    public ServerSyncBinding binding = null;

    public CloudRepository mRepository = null;

    public SyncSettingsViewModel(@NonNull Application application) {
        super(application);
        // The scope's context is only Dispatchers.IO, so the repository's work runs on IO threads.
        mRepository = new CloudRepository(new CoroutineScope() {
            @NonNull
            @Override
            public CoroutineContext getCoroutineContext() {
                return Dispatchers.getIO();
            }
        });
    }

    /**
     * Converts bytes to GiB and formats with two decimals in the default locale. For example,
     * 1610612736 used of 5368709120 gives "1.50 / 5.00G", and some locales use a decimal comma
     * instead.
     */
    private String getCloudStorageValue(CloudStorageBean data) {
        float used = data.getUsedBytes() / 1024f / 1024f / 1024f;
        float t = data.getTotalQuotaBytes() / 1024f / 1024f / 1024f;
        return new StringBuilder().append(String.format(Locale.getDefault(), "%.2f", used))
                .append(" / ")
                .append(String.format(Locale.getDefault(), "%.2f", t))
                .append("G").toString();
    }

    public void syncFolderId() {
    }

    public void getUserInfo() {
        if (mRepository == null) {
            return;
        }

        // A null response publishes nothing and reports no error.
        mRepository.getUserInfo(response -> {
            if (response != null) {
                if (response.isSuccess() && response.getData() != null) {
                    userInfoLiveData.setValue((UserInfo) response.getData());
                } else {
                    ErrorCodes.checkCodeException(response.getCode());
                }
            }
            return null;
        });
    }

    public void getCloudStorageInfo() {
        if (mRepository == null) {
            return;
        }

        mRepository.getCloudStorageInfo(response -> {
            if (response != null) {
                if (response.isSuccess() && response.getData() != null) {
                    cloudStorageLiveData.setValue((CloudStorageBean) response.getData());
                } else {
                    ErrorCodes.checkCodeException(response.getCode());
                }
            }
            return null;
        });
    }

    public void setSyncState(boolean isWifi, int state) {
        if (mRepository == null) {
            return;
        }

        mRepository.setSyncState(isWifi, state, response -> {
            if (response != null) {
                if (response.isSuccess() && response.getData() != null) {
                    syncLiveData.setValue((SettingState) response.getData());
                } else {
                    // This code alone still publishes the response data, which may be null, before
                    // the error check runs.
                    if (response.getCode() == 10008) {
                        syncLiveData.setValue((SettingState) response.getData());
                    }

                    ErrorCodes.checkCodeException(response.getCode());
                }
            }
            return null;
        });
    }

    public void deleteAllRecord() {
        if (mRepository == null) {
            return;
        }

        // Observers get true on success and false on failure. A null response leaves the value
        // unchanged.
        mRepository.deleteAllRecord(response -> {
            if (response != null) {
                if (response.isSuccess()) {
                    deleteAllLiveData.setValue(true);
                } else {
                    ErrorCodes.checkCodeException(response.getCode());
                    deleteAllLiveData.setValue(false);
                }
            }
            return null;
        });
    }

    public void refreshUserInfoUi(UserInfo data) {
        if (binding == null || !binding.getRoot().isAttachedToWindow()) {
            return;
        }

        binding.tvUrl.setText(data.getH5Url());
        // A status of 1 means checked. Any other value unchecks the switch.
        binding.switchSync.setCheckedNoEvent(data.getSettingSyncStatus() == 1);
        binding.switchSyncWifi.setCheckedNoEvent(data.getSettingWifiSyncStatus() == 1);
    }

    public void refreshCloudStorageUi(CloudStorageBean data) {
        if (binding == null || !binding.getRoot().isAttachedToWindow()) {
            return;
        }

        binding.tvCloudStorageValue.setText(getCloudStorageValue(data));
        // Clamped to the range 0 to 100 for the bar and the rate text, e.g. 130 shows as 100 and
        // -5 as 0.
        int p = Math.min(Math.max(data.getUsagePercentage(), 0), 100);
        binding.progressbar.setProgress(p);
        binding.tvCloudStorageRate.setText(
                binding.tvCloudStorageRate.getResources().getString(
                        R.string.server_cloud_used_rate, String.valueOf(p)
                )
        );

        // The raw, unclamped percentage is checked here. At 100 or above, the usage figures are
        // replaced by the tip string.
        if (data.getUsagePercentage() >= 100) {
            binding.tvCloudStorageValue.setText(
                    binding.tvCloudStorageRate.getResources().getString(R.string.server_cloud_used_tip)
            );
        }
    }

    public void refreshSyncStateUi(boolean isWifi, boolean state) {
        if (binding == null || !binding.getRoot().isAttachedToWindow()) {
            return;
        }

        // isWifi picks which switch gets the new state.
        if (isWifi) {
            binding.switchSyncWifi.setCheckedNoEvent(state);
        } else {
            binding.switchSync.setCheckedNoEvent(state);
        }
    }

    public void setBinding(ServerSyncBinding binding) {
        this.binding = binding;
    }


    @Override
    public void onCleared() {
        // After this, request methods return early and refresh methods do nothing.
        binding = null;
        mRepository = null;
        super.onCleared();
    }

}
