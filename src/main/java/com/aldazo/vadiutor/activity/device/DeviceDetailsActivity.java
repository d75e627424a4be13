/*
 * Shows the connected recording pen's details and settings screen, starting from the cached
 * RecordPenManager.deviceInfoBean. It asks the device for fresh info on every resume and applies
 * device notifications as they arrive, with deviceInfo as the state these paths share. Settings
 * changes go to the device from the views' own text or checked state. Factory reset, formatting,
 * disconnect, unbind and firmware update first require that no file work is running and nothing is
 * being recorded. A firmware update downloads through one of three view models, chosen by protocol
 * type, and opens the matching update screen when the download succeeds.
 */
package com.aldazo.vadiutor.activity.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.login.LoginActivity;
import com.aldazo.vadiutor.activity.login.bean.DeviceConfigBean;
import com.aldazo.vadiutor.activity.mine.StatementActivity;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity;
import com.aldazo.vadiutor.fragment.ota.OtaActivity;
import com.aldazo.vadiutor.fragment.ota.vm.OtaAndroidViewModel;
import com.aldazo.vadiutor.fragment.otaV3.FotaActivityV3;
import com.aldazo.vadiutor.fragment.otaV3.FotaViewModelV3;
import com.aldazo.vadiutor.fragment.otachuanshi.ChuanShiFotaActivityV3;
import com.aldazo.vadiutor.fragment.otachuanshi.ChuanShiFotaViewModelV3;
import com.aldazo.vadiutor.fragment.scan.AddDeviceActivity;
import com.aldazo.vadiutor.utils.ActivityStackManager;
import com.aldazo.vadiutor.utils.DocUtils;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.IconUtils;
import com.aldazo.vadiutor.utils.LogUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ThreadUtils;
import com.aldazo.vadiutor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppLog;
import unnamed.CommonDialog;
import kotlin.jvm.functions.Function1;
import unnamed.DeviceDetailsBinding;
import unnamed.RecordPenCallback;
import unnamed.EquipmentBindPresenter;
import unnamed.NoiseLevelDialog;
import androidx.annotation.Nullable;
import unnamed.RecordPenProtocolAdapter;
import unnamed.SegmentedDurationDialog;
import kotlin.Unit;

/**
 * Gets its layout from DeviceDetailsBinding; the base activity is expected to call initData and
 * initView, and the device callbacks below.
 */
public class DeviceDetailsActivity extends RecordPenBaseActivity<DeviceDetailsBinding> {

  /**
   * Intent key that carries the file name list from start() to initData().
   */
  public static final String EXTRA_DEVICE_FILE_LIST = "DEVICE_FILE_LIST";

  /**
   * Stays null until initData runs, and stays null if the intent had no list; it is passed
   * unchanged to the formatting and file-list screens.
   */
  public ArrayList<String> fileNames = null;

  @Override
  public DeviceDetailsBinding getViewBinding() {
    return DeviceDetailsBinding.inflate(getLayoutInflater());
  }

  public static void start(Context context, ArrayList<String> fileNames) {
    Intent intent = new Intent(context, DeviceDetailsActivity.class);
    intent.putStringArrayListExtra(EXTRA_DEVICE_FILE_LIST, fileNames);
    context.startActivity(intent);
  }

  @Override
  public void initData() {
    // getStringArrayListExtra returns null when the extra is absent, so fileNames can be null
    // here.
    fileNames = getIntent().getStringArrayListExtra(EXTRA_DEVICE_FILE_LIST);
  }

  public EquipmentBindPresenter pendingRequest = null;
  public int pendingState = 0;

  /**
   * Given to handleDisconnect in unbind mode (1); a false result does nothing, and a true one
   * shows the unbind toast.
   */
  public final Function1<Boolean, Unit> unbindCallback = (success) -> {
    if (success) {
      // 优先用自身，再用顶层
      if (!isFinishing()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_unbind2));
        ThreadUtils.getUiThreadHandler().postDelayed(() -> {
          // The finish call runs 2000 ms later so the toast is seen before screens close; it runs
          // only when this activity is not already finishing.
          ActivityStackManager.getInstance().finishAllActivities(MainActivity.class,
              AddDeviceActivity.class);
        }, 2000);
      } else {
        // A finishing activity may no longer be the right source of resources, so the text is read
        // from the top activity, and no delayed finish is scheduled.
        ToastUtil.showToastShort(
            ActivityStackManager.getInstance()
                .getTopActivity()
                .getResources()
                .getString(R.string.device_unbind2));
      }
    }
    // From Java a Kotlin Function1 returning Unit can return null, and the Kotlin caller ignores
    // the value.
    return null;
  };

  /**
   * Same flow as unbindCallback, but for plain disconnect (mode 0), and it shows the disconnect
   * text.
   */
  public final Function1<Boolean, Unit> disconnectCallback = (success) -> {
    if (success) {
      if (!isFinishing()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_disconnect));
        ThreadUtils.getUiThreadHandler().postDelayed(() -> {
          ActivityStackManager.getInstance().finishAllActivities(MainActivity.class,
              AddDeviceActivity.class);
        }, 2000);
      } else {
        ToastUtil.showToastShort(
            ActivityStackManager.getInstance()
                .getTopActivity()
                .getResources()
                .getString(R.string.device_disconnect));
      }
    }
    return null;
  };

  @Override
  public void initView() {
    super.initView();
    // Passes an empty mode when no device info is cached yet, so the icon call gets only the
    // protocol type and an empty string.
    String deviceImg = RecordPenManager.deviceInfoBean != null ? RecordPenManager.deviceInfoBean.getDeviceMode() : "";
    IconUtils.setDeviceIcon(String.valueOf(RecordPenProtocolAdapter.getCurrentProtocolType()), deviceImg, binding.ivDevice);

    binding.titleBar.setTitle(getResources().getString(R.string.device_title_my_device));
    binding.titleBar.hideBottomLine();

    setListener();

    // The observer is tied to this activity's lifecycle; a 401 value sends the user to login and
    // closes this screen.
    DeviceUnbindHelper.INSTANCE.getToken401LiveData().observe(this, integer -> {
      if (integer == 401) {
        LoginActivity.start(this);
        finish();
      }
    });

    // Shows cached info at once; onResume then asks the device for newer info and redraws.
    deviceInfo = RecordPenManager.deviceInfoBean;
    if (deviceInfo != null) {
      refreshUi();
    }

    // Battery pushes update only the battery views, not the rest of the screen.
    RecordPenManager.Companion.registerBatteryListener((battery, isCharging) -> {
      refreshChargingBatteryStateUi(isCharging, battery);
      return null;
    });
  }

  @Override
  public void onDestroy() {
    // Drops the reference before the base class tears the activity down.
    pendingRequest = null;
    super.onDestroy();
  }

  private void setListener() {
    binding.contactLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // contactUrl is set in onResume and the row is hidden when it is empty, but the click
            // still checks, so a tap never opens a page without a URL.
            if (TextUtils.isEmpty(contactUrl)) {
              return;
            }
            Bundle data = new Bundle();
            Intent intent = new Intent(DeviceDetailsActivity.this, StatementActivity.class);
            data.putInt("isUserAgreement", 4);
            data.putString("url", contactUrl);
            intent.putExtras(data);
            DeviceDetailsActivity.this.startActivity(intent);
          }
        });

    binding.deviceNoiseLayout.setOnClickListener(v -> {
      showNoiseDialog();
    });
    binding.deviceSegmentedRecordingLayout.setOnClickListener(v -> {
      showSegmentedDialog();
    });

    // This two-step guard repeats for reset, formatting, disconnect, unbind and firmware: an
    // active file helper is checked first, then an active recording, and each shows its own toast.
    binding.deviceFactoryReset.setOnClickListener(v -> {
      if (!RecordDeviceFileHelper2.isNotRunning()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_handle_file_exit_tip));
        return;
      }
      if (RecordPenManager.isRecording()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_record_other_tip2));
        return;
      }
      // Factory reset gets no file list, while formatting below gets fileNames.
      DeviceDetailItemActivity.start(
          DeviceDetailsActivity.this, "TAG_FACTORY_RESET", null);
    });
    binding.deviceFormatting.setOnClickListener(v -> {

      if (!RecordDeviceFileHelper2.isNotRunning()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_handle_file_exit_tip));
        return;
      }
      if (RecordPenManager.isRecording()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_record_other_tip2));
        return;
      }

      DeviceDetailItemActivity.start(DeviceDetailsActivity.this, "TAG_DEVICE_FORMATTING", fileNames);
    });
    binding.btnDisconnect.setOnClickListener(v -> {
      if (!RecordDeviceFileHelper2.isNotRunning()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_handle_file_exit_tip));
        return;
      }
      if (RecordPenManager.isRecording()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_record_other_tip2));
        return;
      }
      // Mode 0 only disconnects; the two lambdas show and hide the progress dialog around the
      // request, and the result reaches disconnectCallback.
      DeviceUnbindHelper.INSTANCE.handleDisconnect(
          0,
          RecordPenManager.getIdentify(),
          () -> {
            showDialog();
          },
          () -> {
            dismissDialog();
          },
          disconnectCallback);
    });
    binding.btnDisconnectUnbind.setOnClickListener(v -> {
      if (!RecordDeviceFileHelper2.isNotRunning()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_handle_file_exit_tip));
        return;
      }
      if (RecordPenManager.isRecording()) {
        ToastUtil.showToastShort(getResources().getString(R.string.device_record_other_tip2));
        return;
      }
      // Mode 1 disconnects and unbinds, and reports through unbindCallback.
      DeviceUnbindHelper.INSTANCE.handleDisconnect(
          1,
          RecordPenManager.getIdentify(),
          () -> {
            showDialog();
          },
          () -> {
            dismissDialog();
          },
          unbindCallback);
    });


    binding.deviceLayout.setOnClickListener(
        v -> DeviceDetailItemActivity.start(this, "TAG_FILE_LIST", fileNames));

    // setChecked in refreshUi also fires this listener when it changes the state, so a refresh
    // that flips the switch sends that value back to the device.
    binding.switchUsb.setOnCheckedChangeListener(
        (compoundButton, b) -> RecordPenManager.setUsbSupport(b, null));
    binding.switchVoiceActivatedRecord.setOnCheckedChangeListener((compoundButton, b) -> {
          RecordPenManager.setSoundControlSwitch(b, null);
        }
    );

    binding.deviceVersionLayout.setOnClickListener(
        v -> {
          // Without device info there is nothing to compare against, so the no-new-firmware dialog
          // is shown before the busy checks.
          if (RecordPenManager.deviceInfoBean == null) {
            showNoNewFirmwareDialog();
            return;
          }

          if (!RecordDeviceFileHelper2.isNotRunning()) {
            ToastUtil.showToastShort(getResources().getString(R.string.device_handle_file_exit_tip));
            return;
          }
          if (RecordPenManager.isRecording()) {
            ToastUtil.showToastShort(getResources().getString(R.string.device_record_other_tip2));
            return;
          }
          if (RecordPenManager.deviceInfoBean != null) {
            String version = RecordPenManager.deviceInfoBean.getVersion();
            // The config is looked up by device type and device mode joined together.
            DeviceConfigBean deviceConfigModel = SPUtils.getInstance().getDeviceConfig(RecordPenManager.deviceInfoBean.getDeviceType() + RecordPenManager.deviceInfoBean.getDeviceMode());

            // An update needs a non-empty OTA list and a known current version; otherwise the user
            // is told there is no new firmware.
            if (deviceConfigModel == null || deviceConfigModel.getOtaArray() == null || deviceConfigModel.getOtaArray().isEmpty() || version == null) {
              showNoNewFirmwareDialog();
              return;
            }
            String path = null;
            try {
              AppLog.i("APP", "bean.getOtaArray ---> " + GsonUtils.toJson(deviceConfigModel.getOtaArray()));
              // Takes the first comma-separated entry and strips brackets and braces, e.g.
              // "[{a.bin},{b.bin}]" splits to "[{a.bin}" and becomes "a.bin".
              path = deviceConfigModel.getOtaArray().split(",")[0].replace("{", "").replace("}", "").replace("[", "").replace("]", "");
            } catch (Exception e) {
              e.printStackTrace();
              // If parsing throws, the raw OTA string is used as the path.
              path = deviceConfigModel.getOtaArray();
            }

            // An entry made only of brackets, e.g. "[]", strips to "" and ends here with a log
            // only, without a dialog.
            if (path.isEmpty()) {
              LogUtils.e("APP", "path is null, getOtaArray: " + deviceConfigModel.getOtaArray());
              return;
            }
            // Each download callback below dismisses this progress dialog before acting on the
            // result.
            showDialog();

            // ViewModelProvider(this) returns the same view model instance for each tap while the
            // activity lives; protocol 1007 downloads with format "rbl".
            if(RecordPenProtocolAdapter.getCurrentProtocolType() == 1007) {
              FotaViewModelV3 otaViewModel =
                  new ViewModelProvider(this).get(FotaViewModelV3.class);

              otaViewModel.handleDownload(path, "rbl", version, deviceConfigModel.getDeviceVersion(), RecordPenManager.getIdentify(), (isSuccess, downloadPath) -> {
                dismissDialog();
                // Success needs both the flag and a non-empty download path; any other result
                // shows the same no-new-firmware dialog.
                if (isSuccess && downloadPath != null && !downloadPath.isEmpty()) {
                  FotaActivityV3.start(DeviceDetailsActivity.this, downloadPath, version);
                } else {
                  LogUtils.e("APP", "ota path download fail.");
                  CommonDialog.getInstance(DeviceDetailsActivity.this, null, null, getString(R.string.device_fw_no_new), false).show();
                }
                return null;
              });
            } else if(RecordPenProtocolAdapter.getCurrentProtocolType() == 1008) {
              // The format comes from the path's extension: "FW_2.BIN" lowercases to contain
              // ".bin" and gives "bin", while any path without ".bin" gives "zip".
              String ota_format = path.toLowerCase(Locale.ROOT).contains(".bin") ? "bin" : "zip";
              ChuanShiFotaViewModelV3 otaViewModel =
                      new ViewModelProvider(this).get(ChuanShiFotaViewModelV3.class);

              otaViewModel.handleDownload(path, ota_format, version, deviceConfigModel.getDeviceVersion(), RecordPenManager.getIdentify(), (isSuccess, downloadPath) -> {
                dismissDialog();
                if (isSuccess && downloadPath != null && !downloadPath.isEmpty()) {
                  ChuanShiFotaActivityV3.start(DeviceDetailsActivity.this, downloadPath, version);
                } else {
                  LogUtils.e("APP", "ota path download fail.");
                  CommonDialog.getInstance(DeviceDetailsActivity.this, null, null, getString(R.string.device_fw_no_new), false).show();
                }
                return null;
              });
            } else{
              // Every other protocol type downloads with format "bin" and opens OtaActivity.
              OtaAndroidViewModel otaViewModel =
                  new ViewModelProvider(this).get(OtaAndroidViewModel.class);
              otaViewModel.handleDownload(path, "bin", version, deviceConfigModel.getDeviceVersion(), RecordPenManager.getIdentify(), (isSuccess, downloadPath) -> {
                dismissDialog();
                if (isSuccess && downloadPath != null && !downloadPath.isEmpty()) {
                  OtaActivity.start(DeviceDetailsActivity.this, downloadPath, version);
                } else {
                  LogUtils.e("APP", "ota path download fail.");
                  CommonDialog.getInstance(DeviceDetailsActivity.this, null, null, getString(R.string.device_fw_no_new), false).show();
                }
                return null;
              });
            }

          } else {
            showNoNewFirmwareDialog();
          }
        });

    binding.batteryLayout.setOnClickListener(v -> {
    });
  }

  private void showNoNewFirmwareDialog() {
    CommonDialog.getInstance(DeviceDetailsActivity.this, null, null, getString(R.string.device_fw_no_new), false).show();
  }

  public int hiddenVisibility = View.GONE;
  /**
   * The info the screen currently shows; it is replaced by the onResume reply and by device
   * notifications, and refreshRecordMode(null) reads it.
   */
  public PenDeviceInfoBean deviceInfo;

  /**
   * Refreshed on each resume; the contact row's click handler reads it.
   */
  public String contactUrl = null;

  @Override
  public void onResume() {
    super.onResume();
    // 向设备请求最新信息
    RecordPenManager.getDeviceInfo(
        new RecordPenCallback() {
          @Override
          public void onSuccess(String mac, String cmdId, PenBean penBean) {
            // Only the device-info reply carrying a PenDeviceInfoBean is used; other replies are
            // ignored.
            if ("RECORD_PEN_GET_DEVICE_INFO".equals(cmdId) && penBean instanceof PenDeviceInfoBean) {
              deviceInfo = (PenDeviceInfoBean) penBean;
              refreshUi();
            }
          }
        });

    contactUrl = DocUtils.getContactUsPath();
    // Visibility is recomputed on each resume, so the row appears or disappears as the contact
    // path changes.
    binding.contactLayout.setVisibility(TextUtils.isEmpty(contactUrl) ? View.GONE : View.VISIBLE);
  }

  @SuppressLint("SetTextI18n")
  private void refreshUi() {
    // Guards direct calls; the onResume path always assigns a non-null bean first.
    if (deviceInfo == null) return;
    binding.deviceName.setText(deviceInfo.getDeviceName());

    String deviceSn = deviceInfo.getDeviceSn();
    // Adds the prefix only to a real serial, so an empty or null serial shows no "Sn: " label.
    if (!TextUtils.isEmpty(deviceSn)) deviceSn = "Sn: " + deviceSn;
    binding.deviceSn.setText(deviceSn);

    binding.deviceUserStorage.setText(getMbOrG(deviceInfo.getCurCap()));
    binding.deviceDefaultStorage.setText(getMbOrG(deviceInfo.getTotalCap()));
    String version = deviceInfo.getDeviceMode();
    // Shows the version with the mode in brackets, e.g. version "1.2" and mode "M1" give
    // "1.2(M1)".
    binding.deviceVersionNum.setText(deviceInfo.getVersion() + "(" + version + ")");
    binding.switchUsb.setChecked(deviceInfo.isSupportUsb());

    binding.switchVoiceActivatedRecord.setChecked(deviceInfo.isOpenSoundControl());

    // The device's raw levels become labels here; the dialogs later turn these labels back into
    // command values.
    binding.deviceNoiseStatus.setText(convertDataToUi(0, deviceInfo.getAncLevel()));
    binding.deviceDurationStatus.setText(convertDataToUi(1, deviceInfo.getSlitTime()));
    binding.tvDeviceMode.setText("current device mode: " + deviceInfo.getDeviceMode());
    String deviceImg = RecordPenManager.deviceInfoBean != null ? RecordPenManager.deviceInfoBean.getDeviceMode() : "";
    IconUtils.setDeviceIcon(String.valueOf(RecordPenProtocolAdapter.getCurrentProtocolType()), deviceImg, binding.ivDevice);

    // Passing null makes refreshRecordMode read the deviceInfo field just shown.
    refreshRecordMode(null);

    refreshChargingBatteryStateUi(deviceInfo.isCharging(), deviceInfo.getCurBattery());
  }

  /**
   * A non-null argument wins over the field; type 1 shows note mode, type 0 shows call mode, and
   * any other type leaves the old text.
   */
  private void refreshRecordMode(PenDeviceInfoBean deviceInfoBean) {
    if (deviceInfoBean != null) {
      if (deviceInfoBean.getCurType() == 1) {
        binding.deviceRecordingModeValue.setText(getString(R.string.device_note));
      } else if (deviceInfoBean.getCurType() == 0) {
        binding.deviceRecordingModeValue.setText(getString(R.string.device_call));
      }
    } else {
      if (deviceInfo.getCurType() == 1) {
        binding.deviceRecordingModeValue.setText(getString(R.string.device_note));
      } else if (deviceInfo.getCurType() == 0) {
        binding.deviceRecordingModeValue.setText(getString(R.string.device_call));
      }
    }
  }

  /**
   * Treats size as megabytes: 0 gives "", 512 gives 0.5 and so "512MB", and 1536 gives 1.5 and so
   * "1.5G".
   */
  private String getMbOrG(int size) {
    if (size == 0) return "";
    float g = size / 1024f;
    String sizeStr;
    if (g >= 1f) sizeStr = String.format(Locale.getDefault(), "%.1fG", g);
    else sizeStr = String.format(Locale.getDefault(), "%dMB", size);
    return sizeStr;
  }

  /**
   * While charging, the plain icon is hidden and the percent shows only for protocol 1008; the
   * level is still set on both views, so it is ready when charging stops.
   */
  private void refreshChargingBatteryStateUi(boolean isCharging, int batteryValue) {
    if (isCharging) {
      binding.ivBattery.setVisibility(View.GONE);
      binding.ivBatteryCharging.setVisibility(View.VISIBLE);
      binding.batteryValue.setVisibility(RecordPenProtocolAdapter.getCurrentProtocolType() == 1008 ? View.VISIBLE : View.GONE);
    } else {
      binding.ivBattery.setVisibility(View.VISIBLE);
      binding.ivBatteryCharging.setVisibility(View.GONE);
      binding.batteryValue.setVisibility(View.VISIBLE);
    }

    binding.ivBattery.setPower(batteryValue);
    binding.batteryValue.setText(batteryValue + "%");
  }

  private void showNoiseDialog() {
    // The dialog gets the label on screen, not a numeric level.
    final String currentLevel = binding.deviceNoiseStatus.getText().toString();
    // 弹窗选择噪音档位
    new NoiseLevelDialog(
        currentLevel,
        this,
        level -> {
          binding.deviceNoiseStatus.setText(level.getLevelName());
          // The label is written first because convertDataToCmd reads it back from the view;
          // choosing the low label sends 5.
          int currentLevelInt = convertDataToCmd(0);
          RecordPenManager.setAncLevel(currentLevelInt, null);
        })
        .show();
  }

  private void showSegmentedDialog() {
    final String currentDurationInt = binding.deviceDurationStatus.getText().toString();
    new SegmentedDurationDialog(
        convertDisplayToStatus(currentDurationInt),
        this,
        step -> {
          final String duration = convertStatusToDisplay(step);
          binding.deviceDurationStatus.setText(duration);
          RecordPenManager.setSplitRecordTime(convertDataToCmd(1), null);
        })
        .show();
  }

  /** 降噪 type:0；断点记录 type:1 */
  private String convertDataToUi(int type, int level) {
    // Noise levels map to labels as 0 off, 1-5 low, 6-10 medium and 11-16 high; e.g. 7 is medium,
    // and 10 stops at the medium check. Negative values or 17 and above give "".
    switch (type) {
      case 0:
        if (level == 0) return getResources().getString(R.string.device_anc_off);
        else if (level > 0 && level < 6) return getResources().getString(R.string.device_anc_low);
        else if (level > 5 && level < 11)
          return getResources().getString(R.string.device_anc_medium);
        else if (level >= 10 && level < 17)
          return getResources().getString(R.string.device_anc_high);
        break;
      case 1:
        // Split index 0, 1, 2 and 3 maps to the 30, 60, 120 and 180 labels; any other index gives
        // "".
        if (level == 0) return getResources().getString(R.string.device_record_split_30);
        else if (level == 1) return getResources().getString(R.string.device_record_split_60);
        else if (level == 2) return getResources().getString(R.string.device_record_split_120);
        else if (level == 3) return getResources().getString(R.string.device_record_split_180);
        break;
    }

    return "";
  }

  /** 降噪 type:0；断点记录 type:1 */
  private int convertDataToCmd(int type) {
    // Reverses the label mapping by text, so a device level of 3 shows as low and is sent back as
    // 5; text that matches no label gives 0.
    switch (type) {
      case 0:
        String noiseStatus = binding.deviceNoiseStatus.getText().toString();
        if (getResources().getString(R.string.device_anc_off).equals(noiseStatus)) return 0;
        else if (getResources().getString(R.string.device_anc_low).equals(noiseStatus)) return 5;
        else if (getResources().getString(R.string.device_anc_medium).equals(noiseStatus))
          return 10;
        else if (getResources().getString(R.string.device_anc_high).equals(noiseStatus)) return 15;
        break;
      case 1:
        // Split labels map back to indexes 0 to 3, matching convertDataToUi case 1.
        String slitTime = binding.deviceDurationStatus.getText().toString();
        if (getResources().getString(R.string.device_record_split_30).equals(slitTime)) return 0;
        else if (getResources().getString(R.string.device_record_split_60).equals(slitTime))
          return 1;
        else if (getResources().getString(R.string.device_record_split_120).equals(slitTime))
          return 2;
        else if (getResources().getString(R.string.device_record_split_180).equals(slitTime))
          return 3;
        break;
    }
    return 0;
  }

  /**
   * Maps the dialog's step values to labels and falls back to the raw number as text.
   */
  private String convertStatusToDisplay(int step) {
    switch (step) {
      case 30:
        return getResources().getString(R.string.device_record_split_30);
      case 60:
        return getResources().getString(R.string.device_record_split_60);
      case 120:
        return getResources().getString(R.string.device_record_split_120);
      case 180:
        return getResources().getString(R.string.device_record_split_180);
    }
    return String.valueOf(step);
  }

  /**
   * Turns the shown label into the dialog's step value; an empty or unknown label, as when no info
   * has loaded yet, gives 0.
   */
  private int convertDisplayToStatus(String currentDurationInt) {
    if (currentDurationInt.equals(getResources().getString(R.string.device_record_split_180)))
      return 180;
    else if (currentDurationInt.equals(getResources().getString(R.string.device_record_split_120)))
      return 120;
    else if (currentDurationInt.equals(getResources().getString(R.string.device_record_split_60)))
      return 60;
    else if (currentDurationInt.equals(getResources().getString(R.string.device_record_split_30)))
      return 30;
    else {
      return 0;
    }
  }

  @Override
  public void onDevConnectionStateChange(
      int state, @Nullable Integer code, @Nullable String message) {
  }

  /**
   * Report type 2 is handled here only for device-status and record-type notifications; other
   * reports are ignored.
   */
  @Override
  public void onDevDataCallback(
      int reportType,
      @Nullable String cmdKey,
      @Nullable PenBean dataBean,
      @Nullable Integer code,
      @Nullable String message) {
    // type 2: data notified by the device
    if (reportType == 2
        && ("RECORD_PEN_NOTIFY_DEVICE_STATUS".equals(cmdKey)
        || "RECORD_PEN_NOTIFY_RECORD_TYPE".equals(cmdKey))) {
      PenDeviceInfoBean penDeviceInfoBean = (PenDeviceInfoBean) dataBean;
      // A notification without a bean is ignored, so the current info stays.
      if (penDeviceInfoBean == null) return;
      // The whole bean replaces deviceInfo, but only the record mode and battery views are redrawn
      // here; the other fields show the new values on the next refreshUi.
      this.deviceInfo = penDeviceInfoBean;
      refreshRecordMode(penDeviceInfoBean);
      refreshChargingBatteryStateUi(
          penDeviceInfoBean.isCharging(), penDeviceInfoBean.getCurBattery());
    }
  }
}
