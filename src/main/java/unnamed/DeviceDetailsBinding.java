/*
 * Holds typed references to the views of the device details layout, so callers can reach them
 * without their own id lookups. Both inflate overloads create the view tree and then hand it to
 * bind, and callers with a tree built elsewhere can call bind directly. bind looks up each id
 * among the descendants of the root and stops at the first one it cannot find by throwing.
 * Otherwise it passes all views, by position, to the private constructor, which stores them in
 * final public fields. A binding never changes after it is built, and getRoot returns the top
 * LinearLayout that the caller attaches or displays.
 */
package unnamed;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.BatteryView;
import com.aldazo.vadiutor.base.widget.BvImageView;
import com.aldazo.vadiutor.base.widget.SwitchButton;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * layout. Instances come only from bind, because the constructor is private.
 */
public final class DeviceDetailsBinding implements ViewBinding {
  /**
   * Top of the bound tree. bind casts its argument to LinearLayout and stores that same object
   * here, so this is the view passed to bind or created by inflate.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Like every field below, this is final, non-null in any instance bind returns, and set once in
   * the constructor. The class only holds references and sets no text, visibility or listeners on
   * any view.
   */
  @NonNull
  public final LinearLayout batteryLayout;

  @NonNull
  public final TextView batteryValue;

  /**
   * btnDisconnect, btnDisconnectUnbind and btnDisconnectUnbindClear are three separate buttons
   * with separate ids. bind requires all three, so a layout missing any one of them cannot be
   * bound.
   */
  @NonNull
  public final AppCompatButton btnDisconnect;

  @NonNull
  public final AppCompatButton btnDisconnectUnbind;

  @NonNull
  public final AppCompatButton btnDisconnectUnbindClear;

  @NonNull
  public final RelativeLayout contactLayout;

  @NonNull
  public final TextView deviceDefaultStorage;

  
  @NonNull
  public final TextView deviceDurationStatus;

  @NonNull
  public final TextView deviceFactoryReset;

  @NonNull
  public final TextView deviceFormatting;

  @NonNull
  public final RelativeLayout deviceLayout;

  /**
   * Declared as plain View, like the other line fields, so callers get only View methods without a
   * cast. bind accepts a view of any class under this id.
   */
  @NonNull
  public final View deviceLine;

  @NonNull
  public final View deviceLineDuration;
  @NonNull
  public final View deviceLineNoise;

  @NonNull
  public final View deviceLineUsb;
  @NonNull
  public final View deviceLineVoice;

  @NonNull
  public final View deviceLines;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceNoise;

  @NonNull
  public final RelativeLayout deviceNoiseLayout;

  @NonNull
  public final TextView deviceNoiseStatus;

  @NonNull
  public final TextView deviceNoiseText;

  @NonNull
  public final TextView deviceRecordingMode;

  @NonNull
  public final TextView deviceRecordingModeValue;

  @NonNull
  public final TextView deviceSegmentedRecordingDuration;

  @NonNull
  public final TextView deviceSegmentedRecordingDurationText;

  @NonNull
  public final RelativeLayout deviceSegmentedRecordingLayout;

  @NonNull
  public final TextView deviceSn;

  @NonNull
  public final TextView deviceStorage;

  @NonNull
  public final View deviceThreeLine;

  @NonNull
  public final View deviceTwoLine;

  @NonNull
  public final TextView deviceUsb;

  @NonNull
  public final TextView deviceUsbText;

  @NonNull
  public final TextView deviceUserStorage;

  @NonNull
  public final TextView deviceVersion;

  @NonNull
  public final RelativeLayout deviceVersionLayout;

  @NonNull
  public final TextView deviceVersionNum;

  @NonNull
  public final TextView deviceVoiceActivatedRecord;

  @NonNull
  public final TextView deviceVoiceActivatedRecordText;

  /**
   * A custom type such as this must match the class the layout puts under this id, or be a
   * subclass of it. Otherwise the assignment in bind throws ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final BatteryView ivBattery;

  @NonNull
  public final ImageView ivBatteryCharging;

  @NonNull
  public final BvImageView ivDevice;

  @NonNull
  public final RelativeLayout layoutFileRecycler;

  /**
   * Only the group is bound. Its radio buttons have no fields here, so they are reached through
   * this view's children or by their own ids.
   */
  @NonNull
  public final RadioGroup rbRadioGroup;

  @NonNull
  public final RelativeLayout recordTypeLayout;

  @NonNull
  public final LinearLayout rightLayout;
  @NonNull
  public final RelativeLayout rlUsbControl;
  @NonNull
  public final SwitchButton switchUsb;

  @NonNull
  public final SwitchButton switchVoiceActivatedRecord;

  @NonNull
  public final ToolBar titleBar;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDeviceMode;

  /**
   * This field is last in declaration order and last in the lookup sequence of bind. A layout that
   * lacks it therefore fails only after every earlier lookup has succeeded.
   */
  @NonNull
  public final TextView tvRecycler;

  
  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere. This is the same as calling the three-argument form with null and false.
   */
  @NonNull
  public static DeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly with
   * no check. When it is false, parent may be null and serves only as a source of layout params.
   * In both cases the tree goes through bind, so a layout missing any required id fails here as
   * well.
   */
  @NonNull
  public static DeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops LayoutInflater from attaching the view. It still uses parent, if given,
    // to build the root's layout params, so the root fits that container when it is added below.
    View root = inflater.inflate(R.layout.activity_device_details, parent, false);
    // Attaching here, rather than through the inflater's own attach flag, keeps root pointing at
    // the inflated view instead of the parent. That matters because bind must cast it to
    // LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the field set at construction, which is the same object originally given to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Parameters are positional, and many share the types TextView or View, so a swapped argument
   * still compiles but silently binds one field to another view. When adding a view, keep the
   * parameter list, the assignments and the call in bind in the same order.
   */
  private DeviceDetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout batteryLayout,
      @NonNull TextView batteryValue, @NonNull AppCompatButton btnDisconnect,
      @NonNull AppCompatButton btnDisconnectUnbind, @NonNull AppCompatButton btnDisconnectUnbindClear,
      @NonNull RelativeLayout contactLayout, @NonNull TextView deviceDefaultStorage,
      @NonNull TextView deviceDurationStatus, @NonNull TextView deviceFactoryReset,
      @NonNull TextView deviceFormatting, @NonNull RelativeLayout deviceLayout, @NonNull View deviceLine,
      @NonNull View deviceLineDuration, @NonNull View deviceLineNoise, @NonNull View deviceLineUsb,
      @NonNull View deviceLineVoice, @NonNull View deviceLines, @NonNull TextView deviceName,
      @NonNull TextView deviceNoise, @NonNull RelativeLayout deviceNoiseLayout,
      @NonNull TextView deviceNoiseStatus, @NonNull TextView deviceNoiseText,
      @NonNull TextView deviceRecordingMode, @NonNull TextView deviceRecordingModeValue,
      @NonNull TextView deviceSegmentedRecordingDuration,
      @NonNull TextView deviceSegmentedRecordingDurationText,
      @NonNull RelativeLayout deviceSegmentedRecordingLayout, @NonNull TextView deviceSn,
      @NonNull TextView deviceStorage, @NonNull View deviceThreeLine, @NonNull View deviceTwoLine,
      @NonNull TextView deviceUsb, @NonNull TextView deviceUsbText, @NonNull TextView deviceUserStorage,
      @NonNull TextView deviceVersion, @NonNull RelativeLayout deviceVersionLayout,
      @NonNull TextView deviceVersionNum, @NonNull TextView deviceVoiceActivatedRecord,
      @NonNull TextView deviceVoiceActivatedRecordText, @NonNull BatteryView ivBattery,
      @NonNull ImageView ivBatteryCharging, @NonNull BvImageView ivDevice,
      @NonNull RelativeLayout layoutFileRecycler, @NonNull RadioGroup rbRadioGroup,
      @NonNull RelativeLayout recordTypeLayout, @NonNull LinearLayout rightLayout,
      @NonNull RelativeLayout rlUsbControl, @NonNull SwitchButton switchUsb,
      @NonNull SwitchButton switchVoiceActivatedRecord, @NonNull ToolBar titleBar,
      @NonNull TextView tvContact, @NonNull TextView tvDeviceMode, @NonNull TextView tvRecycler) {
    // rootView is stored as root. Each remaining assignment copies a parameter into the field of
    // the same name.
    this.root = rootView;
    this.batteryLayout = batteryLayout;
    this.batteryValue = batteryValue;
    this.btnDisconnect = btnDisconnect;
    this.btnDisconnectUnbind = btnDisconnectUnbind;
    this.btnDisconnectUnbindClear = btnDisconnectUnbindClear;
    this.contactLayout = contactLayout;
    this.deviceDefaultStorage = deviceDefaultStorage;
    this.deviceDurationStatus = deviceDurationStatus;
    this.deviceFactoryReset = deviceFactoryReset;
    this.deviceFormatting = deviceFormatting;
    this.deviceLayout = deviceLayout;
    this.deviceLine = deviceLine;
    this.deviceLineDuration = deviceLineDuration;
    this.deviceLineNoise = deviceLineNoise;
    this.deviceLineUsb = deviceLineUsb;
    this.deviceLineVoice = deviceLineVoice;
    this.deviceLines = deviceLines;
    this.deviceName = deviceName;
    this.deviceNoise = deviceNoise;
    this.deviceNoiseLayout = deviceNoiseLayout;
    this.deviceNoiseStatus = deviceNoiseStatus;
    this.deviceNoiseText = deviceNoiseText;
    this.deviceRecordingMode = deviceRecordingMode;
    this.deviceRecordingModeValue = deviceRecordingModeValue;
    this.deviceSegmentedRecordingDuration = deviceSegmentedRecordingDuration;
    this.deviceSegmentedRecordingDurationText = deviceSegmentedRecordingDurationText;
    this.deviceSegmentedRecordingLayout = deviceSegmentedRecordingLayout;
    this.deviceSn = deviceSn;
    this.deviceStorage = deviceStorage;
    this.deviceThreeLine = deviceThreeLine;
    this.deviceTwoLine = deviceTwoLine;
    this.deviceUsb = deviceUsb;
    this.deviceUsbText = deviceUsbText;
    this.deviceUserStorage = deviceUserStorage;
    this.deviceVersion = deviceVersion;
    this.deviceVersionLayout = deviceVersionLayout;
    this.deviceVersionNum = deviceVersionNum;
    this.deviceVoiceActivatedRecord = deviceVoiceActivatedRecord;
    this.deviceVoiceActivatedRecordText = deviceVoiceActivatedRecordText;
    this.ivBattery = ivBattery;
    this.ivBatteryCharging = ivBatteryCharging;
    this.ivDevice = ivDevice;
    this.layoutFileRecycler = layoutFileRecycler;
    this.rbRadioGroup = rbRadioGroup;
    this.recordTypeLayout = recordTypeLayout;
    this.rightLayout = rightLayout;
    this.rlUsbControl = rlUsbControl;
    this.switchUsb = switchUsb;
    this.switchVoiceActivatedRecord = switchVoiceActivatedRecord;
    this.titleBar = titleBar;
    this.tvContact = tvContact;
    this.tvDeviceMode = tvDeviceMode;
    this.tvRecycler = tvRecycler;
  }

  /**
   * Works on any already inflated tree, whether from inflate or inflated elsewhere. The root must
   * be a LinearLayout for the final cast to succeed. It returns only when every id is found; no
   * partial binding is ever produced.
   */
  @NonNull
  public static DeviceDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    // The labeled block is the single failure exit: any break skips the return and lands on the
    // exception code, with id still holding the id being looked up. The label and the String
    // declared after the block share a name without conflict, because Java keeps labels and
    // variables in separate namespaces.
    missingId: {
      // Each step sets id before its lookup, so on failure id names exactly the view that was not
      // found, never an earlier one.
      id = R.id.battery_layout;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null if rootView is not a ViewGroup. Its generic result is cast to the
      // declared local type on assignment, so a view of the wrong class under an id throws
      // ClassCastException here.
      LinearLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.battery_value;
      TextView batteryValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryValue == null) {
        break missingId;
      }

      id = R.id.btn_disconnect;
      AppCompatButton btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btn_disconnect_unbind;
      AppCompatButton btnDisconnectUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnectUnbind == null) {
        break missingId;
      }

      id = R.id.btn_disconnect_unbind_clear;
      AppCompatButton btnDisconnectUnbindClear = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnectUnbindClear == null) {
        break missingId;
      }

      id = R.id.contact_layout;
      RelativeLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.device_default_storage;
      TextView deviceDefaultStorage = ViewBindings.findChildViewById(rootView, id);
      if (deviceDefaultStorage == null) {
        break missingId;
      }

      id = R.id.device_duration_status;
      TextView deviceDurationStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceDurationStatus == null) {
        break missingId;
      }

      id = R.id.device_factory_reset;
      TextView deviceFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (deviceFactoryReset == null) {
        break missingId;
      }

      id = R.id.device_formatting;
      TextView deviceFormatting = ViewBindings.findChildViewById(rootView, id);
      if (deviceFormatting == null) {
        break missingId;
      }

      id = R.id.device_layout;
      RelativeLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      // Lookups typed as View can fail only when the view is absent, never on its type, because
      // every view satisfies the declared type.
      id = R.id.device_line;
      View deviceLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceLine == null) {
        break missingId;
      }

      id = R.id.device_line_duration;
      View deviceLineDuration = ViewBindings.findChildViewById(rootView, id);
      if (deviceLineDuration == null) {
        break missingId;
      }

      id = R.id.device_line_noise;
      View deviceLineNoise = ViewBindings.findChildViewById(rootView, id);
      if (deviceLineNoise == null) {
        break missingId;
      }

      id = R.id.device_line_usb;
      View deviceLineUsb = ViewBindings.findChildViewById(rootView, id);
      if (deviceLineUsb == null) {
        break missingId;
      }

      id = R.id.device_line_voice;
      View deviceLineVoice = ViewBindings.findChildViewById(rootView, id);
      if (deviceLineVoice == null) {
        break missingId;
      }

      id = R.id.device_lines;
      View deviceLines = ViewBindings.findChildViewById(rootView, id);
      if (deviceLines == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_noise;
      TextView deviceNoise = ViewBindings.findChildViewById(rootView, id);
      if (deviceNoise == null) {
        break missingId;
      }

      id = R.id.device_noise_layout;
      RelativeLayout deviceNoiseLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceNoiseLayout == null) {
        break missingId;
      }

      id = R.id.device_noise_status;
      TextView deviceNoiseStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceNoiseStatus == null) {
        break missingId;
      }

      id = R.id.device_noise_text;
      TextView deviceNoiseText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNoiseText == null) {
        break missingId;
      }

      id = R.id.device_recording_mode;
      TextView deviceRecordingMode = ViewBindings.findChildViewById(rootView, id);
      if (deviceRecordingMode == null) {
        break missingId;
      }

      id = R.id.device_recording_mode_value;
      TextView deviceRecordingModeValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceRecordingModeValue == null) {
        break missingId;
      }

      id = R.id.device_segmented_recording_duration;
      TextView deviceSegmentedRecordingDuration = ViewBindings.findChildViewById(rootView, id);
      if (deviceSegmentedRecordingDuration == null) {
        break missingId;
      }

      id = R.id.device_segmented_recording_duration_text;
      TextView deviceSegmentedRecordingDurationText = ViewBindings.findChildViewById(rootView, id);
      if (deviceSegmentedRecordingDurationText == null) {
        break missingId;
      }

      id = R.id.device_segmented_recording_layout;
      RelativeLayout deviceSegmentedRecordingLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSegmentedRecordingLayout == null) {
        break missingId;
      }

      // Example: if the layout has every id before device_sn but lacks device_sn, the lookups from
      // battery_layout through device_segmented_recording_layout succeed. id is then set to
      // R.id.device_sn and the lookup returns null. The break skips the constructor call, and the
      // exception message carries the resource name of device_sn.
      id = R.id.device_sn;
      TextView deviceSn = ViewBindings.findChildViewById(rootView, id);
      if (deviceSn == null) {
        break missingId;
      }

      id = R.id.device_storage;
      TextView deviceStorage = ViewBindings.findChildViewById(rootView, id);
      if (deviceStorage == null) {
        break missingId;
      }

      id = R.id.device_three_line;
      View deviceThreeLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceThreeLine == null) {
        break missingId;
      }

      id = R.id.device_two_line;
      View deviceTwoLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceTwoLine == null) {
        break missingId;
      }

      id = R.id.device_usb;
      TextView deviceUsb = ViewBindings.findChildViewById(rootView, id);
      if (deviceUsb == null) {
        break missingId;
      }

      id = R.id.device_usb_text;
      TextView deviceUsbText = ViewBindings.findChildViewById(rootView, id);
      if (deviceUsbText == null) {
        break missingId;
      }

      id = R.id.device_user_storage;
      TextView deviceUserStorage = ViewBindings.findChildViewById(rootView, id);
      if (deviceUserStorage == null) {
        break missingId;
      }

      id = R.id.device_version;
      TextView deviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersion == null) {
        break missingId;
      }

      id = R.id.device_version_layout;
      RelativeLayout deviceVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersionLayout == null) {
        break missingId;
      }

      id = R.id.device_version_num;
      TextView deviceVersionNum = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersionNum == null) {
        break missingId;
      }

      id = R.id.device_voice_activated_record;
      TextView deviceVoiceActivatedRecord = ViewBindings.findChildViewById(rootView, id);
      if (deviceVoiceActivatedRecord == null) {
        break missingId;
      }

      id = R.id.device_voice_activated_record_text;
      TextView deviceVoiceActivatedRecordText = ViewBindings.findChildViewById(rootView, id);
      if (deviceVoiceActivatedRecordText == null) {
        break missingId;
      }

      // BatteryView is a custom type. If the layout places another class under iv_battery, this
      // assignment throws ClassCastException before the null check is reached.
      id = R.id.iv_battery;
      BatteryView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_battery_charging;
      ImageView ivBatteryCharging = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryCharging == null) {
        break missingId;
      }

      id = R.id.iv_device;
      BvImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.layout_file_recycler;
      RelativeLayout layoutFileRecycler = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileRecycler == null) {
        break missingId;
      }

      id = R.id.rb_radioGroup;
      RadioGroup rbRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (rbRadioGroup == null) {
        break missingId;
      }

      id = R.id.record_type_layout;
      RelativeLayout recordTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordTypeLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
        if (rightLayout == null) {
            break missingId;
        }
        id = R.id.rl_usb_control;
        RelativeLayout rlUsbControl = ViewBindings.findChildViewById(rootView, id);
        if (rlUsbControl == null) {
            break missingId;
        }
        id = R.id.switch_usb;
        SwitchButton switchUsb = ViewBindings.findChildViewById(rootView, id);
        if (switchUsb == null) {
            break missingId;
        }

        id = R.id.switch_voice_activated_record;
      SwitchButton switchVoiceActivatedRecord = ViewBindings.findChildViewById(rootView, id);
      if (switchVoiceActivatedRecord == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_device_mode;
      TextView tvDeviceMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMode == null) {
        break missingId;
      }

      // This is the final lookup. If it succeeds, every local is non-null, and control falls
      // through to the constructor call instead of leaving the block.
      id = R.id.tv_recycler;
      TextView tvRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tvRecycler == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast to LinearLayout can still throw
      // ClassCastException if the root is another kind of view, even though every child was found.
      return new DeviceDetailsBinding((LinearLayout) rootView, batteryLayout, batteryValue,
          btnDisconnect, btnDisconnectUnbind, btnDisconnectUnbindClear, contactLayout,
          deviceDefaultStorage, deviceDurationStatus, deviceFactoryReset, deviceFormatting,
          deviceLayout, deviceLine, deviceLineDuration, deviceLineNoise, deviceLineUsb, deviceLineVoice,
          deviceLines, deviceName, deviceNoise, deviceNoiseLayout, deviceNoiseStatus,
          deviceNoiseText, deviceRecordingMode, deviceRecordingModeValue,
          deviceSegmentedRecordingDuration, deviceSegmentedRecordingDurationText,
          deviceSegmentedRecordingLayout, deviceSn, deviceStorage, deviceThreeLine, deviceTwoLine,
             deviceUsb,  deviceUsbText, deviceUserStorage, deviceVersion, deviceVersionLayout,
          deviceVersionNum, deviceVoiceActivatedRecord, deviceVoiceActivatedRecordText, ivBattery,
          ivBatteryCharging, ivDevice, layoutFileRecycler, rbRadioGroup, recordTypeLayout,
          rightLayout, rlUsbControl, switchUsb, switchVoiceActivatedRecord, titleBar, tvContact,
          tvDeviceMode, tvRecycler);
    }
    // getResources().getResourceName turns the numeric id back into its full resource name, in the
    // form package:type/entry, so the message identifies the view in layout terms rather than as a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing id in lookup order. For example, a layout with no
    // battery_layout reports that id alone, even if later ids are also absent, because bind stops
    // at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
