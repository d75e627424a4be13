/*
 * Tracks whether an external audio output (Bluetooth A2DP, SCO or LE audio, wired, USB or hearing
 * aid) is present, and routes playback to it or else to the built-in speaker. A static
 * AudioManager set by init must exist before start does anything. start registers an
 * AudioDeviceCallback and a broadcast receiver, makes a first route switch and reports the state.
 * Device-list changes and Bluetooth or headset broadcasts end in
 * applyExternalDeviceConnected/Disconnected or handleDeviceListChanged, which update
 * externalConnected, switch the route and post the listener callback. stop unregisters both
 * sources, drops pending posts and resets the audio mode, SCO, speakerphone and communication
 * device.
 */
package com.aldazo.vadiutor.fragment.transmachine;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

public final class RealtimePlaybackDevice {

    private static final String LOG_TAG = "RealtimePlaybackDevice";

    /**
     * Window in which a second request for the same route is ignored. Example: switchToSpeaker at
     * uptime 1000, again at 1300 is skipped (300 < 400), again at 1400 goes through (400 is not <
     * 400).
     */
    private static final long DEBOUNCE_MS = 400L;
    /**
     * Route codes kept in lastRoute. ROUTE_NONE is never requested, so after stop resets lastRoute
     * the next switch is never debounced.
     */
    private static final int ROUTE_NONE = 0;
    private static final int ROUTE_SPEAKER = 1;
    private static final int ROUTE_EXTERNAL = 2;

    /**
     * Shared by every instance and by the static queries. It stays null until init runs; until
     * then start returns early and hasExternalPlaybackDevice reports false.
     */
    private static AudioManager audioManager;

    /**
     * Invoked on the main thread through notifyChanged, only while started. The same value can
     * arrive several times in a row, because the connect and disconnect paths notify without
     * comparing with the previous state.
     */
    public interface ExternalPlaybackCallback {
        /**
         * @param connected true：蓝牙 A2DP / SCO 或其它外部播放设备已连接
         *                  false：无外部播放设备
         */
        void onExternalPlaybackDeviceChanged(boolean connected);
    }

    private final Context appContext;
    private final ExternalPlaybackCallback listener;
    /**
     * Main-looper handler that runs the device callback, the route switches, the 200 ms re-checks
     * and the listener posts. stop clears everything still queued on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Guards start/stop so each runs once per cycle.
     */
    private boolean started;
    /**
     * Last known presence of an external output; handleDeviceListChanged compares against it to
     * detect a change.
     */
    private boolean externalConnected;
    /**
     * These two flags are set only after a registration succeeds, so unregistering is skipped when
     * registering failed.
     */
    private boolean callbackRegistered;
    private boolean receiverRegistered;
    /**
     * Debounce state read and written only by shouldSkipSwitch, apart from the reset in stop.
     */
    private int lastRoute = ROUTE_NONE;
    private long lastSwitchTime;

    /**
     * The platform also reports the devices already present when the callback is registered. With
     * an external output attached, start therefore reaches the connect path here as well, and the
     * debounce drops the duplicate switch.
     */
    private final AudioDeviceCallback deviceCallback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            Log.e("testtest", "onAudioDevicesAdded ---> " + describeAudioDevices(addedDevices));
            // Any external-type device among the added ones forces the connect path, even when
            // externalConnected is already true; other additions go through the change check.
            if (containsExternalPlaybackDevice(addedDevices)) {
                Log.e("testtest", "onAudioDevicesAdded ---> bluetooth/external reconnect");
                applyExternalDeviceConnected();
                return;
            }
            handleDeviceListChanged();
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            // Disconnects only if an external device was removed and none remains. Example:
            // unplugging a wired headset while A2DP stays connected falls through to
            // handleDeviceListChanged, which sees no change and leaves the route alone.
            if (containsExternalPlaybackDevice(removedDevices) && !hasExternalPlaybackDevice()) {
                applyExternalDeviceDisconnected();
                return;
            }
            handleDeviceListChanged();
        }
    };

    /** 蓝牙音频 / 绑定 / 适配器 / 耳机拔插等变化 */
    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            Log.e("testtest", "onReceive ---> action=" + action
                    + " device=" + describeBluetoothDevice(intent));
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                Log.e("testtest", "bluetooth bind ---> device=" + describeBluetoothDevice(intent)
                        + " bondState=" + describeBondState(bondState)
                        + " prev=" + describeBondState(previousState));
                // Only a transition into BOND_BONDED schedules a check; other bond changes return
                // without action.
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    Log.e("testtest", "bluetooth bind ---> BOND_BONDED, wait reconnect then switch back");
                    // Re-queries the output list 200 ms later and acts only if an external device
                    // exists by then. This path can connect but never disconnects.
                    mainHandler.postDelayed(() -> {
                        boolean connected = hasExternalPlaybackDevice();
                        Log.e("testtest", "bluetooth bind ---> after bonded, hasExternal=" + connected);
                        if (connected) {
                            applyExternalDeviceConnected();
                        }
                    }, 200L);
                }
                return;
            }
            // An ACL link alone is not treated as an audio route; the same delayed output-list
            // check decides.
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                Log.e("testtest", "bluetooth reconnect ---> ACL_CONNECTED device=" + describeBluetoothDevice(intent));
                mainHandler.postDelayed(() -> {
                    boolean connected = hasExternalPlaybackDevice();
                    Log.e("testtest", "bluetooth reconnect ---> after ACL_CONNECTED, hasExternal=" + connected);
                    if (connected) {
                        applyExternalDeviceConnected();
                    }
                }, 200L);
                return;
            }
            // ACL disconnects are only logged. Disconnection is left to the profile broadcasts,
            // the noisy broadcast and the device callback.
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Log.e("testtest", "bluetooth disconnect ---> ACL_DISCONNECTED device=" + describeBluetoothDevice(intent));
                return;
            }
            // Treated as a disconnect only when no external output remains at that moment, so a
            // noisy event while another external device is attached changes nothing.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                if (!hasExternalPlaybackDevice()) {
                    applyExternalDeviceDisconnected();
                }
                return;
            }
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A state above 0 means plugged in and connects at once without checking the
                // device list. An unplug disconnects only when no other external output remains.
                int state = intent.getIntExtra("state", 0);
                if (state > 0) {
                    applyExternalDeviceConnected();
                } else if (!hasExternalPlaybackDevice()) {
                    applyExternalDeviceDisconnected();
                }
                return;
            }
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                Log.e("testtest", "bluetooth adapter ---> state=" + state);
                // Adapter ON waits 200 ms and re-checks, like the other connect events. OFF and
                // TURNING_OFF check immediately and fall back to the speaker if nothing external
                // is left.
                if (state == BluetoothAdapter.STATE_ON) {
                    Log.e("testtest", "bluetooth adapter ---> STATE_ON, wait reconnect");
                    mainHandler.postDelayed(() -> {
                        boolean connected = hasExternalPlaybackDevice();
                        Log.e("testtest", "bluetooth adapter ---> after STATE_ON, hasExternal=" + connected);
                        if (connected) {
                            applyExternalDeviceConnected();
                        }
                    }, 200L);
                } else if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                    if (!hasExternalPlaybackDevice()) {
                        applyExternalDeviceDisconnected();
                    }
                }
                return;
            }
            // The remaining filtered actions are read through BluetoothProfile.EXTRA_STATE, or
            // BluetoothAdapter.EXTRA_CONNECTION_STATE for the adapter action. An intent without
            // that extra counts as DISCONNECTED and only triggers the delayed re-check.
            // CONNECTING changes nothing.
            int profileState = BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)
                    ? intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED)
                    : intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            Log.e("testtest", "bluetooth profile ---> action=" + action
                    + " connState=" + describeProfileState(profileState)
                    + " device=" + describeBluetoothDevice(intent));
            // Both branches re-read the output list after 200 ms instead of acting on the
            // broadcast state directly. CONNECTED can only connect, and DISCONNECTED/DISCONNECTING
            // can only disconnect.
            if (profileState == BluetoothProfile.STATE_CONNECTED) {
                Log.e("testtest", "bluetooth reconnect ---> profile CONNECTED, switch back");
                mainHandler.postDelayed(() -> {
                    boolean connected = hasExternalPlaybackDevice();
                    Log.e("testtest", "bluetooth reconnect ---> after profile CONNECTED, hasExternal=" + connected);
                    if (connected) {
                        applyExternalDeviceConnected();
                    }
                }, 200L);
            } else if (profileState == BluetoothProfile.STATE_DISCONNECTED
                    || profileState == BluetoothProfile.STATE_DISCONNECTING) {
                mainHandler.postDelayed(() -> {
                    if (!hasExternalPlaybackDevice()) {
                        applyExternalDeviceDisconnected();
                    }
                }, 200L);
            }
        }
    };

    /**
     * Must run before start. The field is static, so the last call sets the manager for every
     * instance.
     */
    public static void init(Application application) {
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Keeps the application context, so the receiver is registered against the application and not
     * the caller's component.
     */
    public RealtimePlaybackDevice(Context context, ExternalPlaybackCallback listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public void start() {
        // When init has not run, started stays false, so start can be called again once init has
        // run.
        if (started || audioManager == null) {
            return;
        }
        started = true;
        // Snapshot taken before the callback is registered, so later change checks compare against
        // the state at start.
        externalConnected = hasExternalPlaybackDevice();
        registerDeviceCallback();
        registerDisconnectReceiver();
        if (externalConnected) {
            // The switch and the listener notification are both posted to the same handler, so the
            // listener runs after the switch attempt.
            mainHandler.post(this::switchToExternalDevice);
        } else {
            mainHandler.post(this::switchToSpeaker);
        }
        notifyChanged(externalConnected);
    }

    public void stop() {
        if (!started) {
            return;
        }
        // lastRoute is reset so the next start is not debounced. restoreAudioRoute runs
        // synchronously here, not through the handler.
        started = false;
        unregisterDeviceCallback();
        unregisterDisconnectReceiver();
        mainHandler.removeCallbacksAndMessages(null);
        lastRoute = ROUTE_NONE;
        restoreAudioRoute();
    }

    /**
     * Static and usable without an instance; it is false whenever init has not run or no output
     * scores as external.
     */
    public static boolean hasExternalPlaybackDevice() {
        return findExternalPlaybackDevice() != null;
    }

    /**
     * Looks only at the highest-scored device. Example: SCO (30) plus wired headset (20) gives
     * true; a wired headset alone gives false.
     */
    public static boolean hasBluetoothPlaybackDevice() {
        AudioDeviceInfo device = findExternalPlaybackDevice();
        return device != null && isBluetoothPlaybackType(device.getType());
    }

    /**
     * Public and callable directly. The device lookup runs before the debounce, so a call that
     * finds no external device does not update lastRoute.
     */
    public void switchToExternalDevice() {
        Log.e("testtest", "switchToExternalDevice ---> 111 reconnect/bind route");
        if (audioManager == null) {
            return;
        }
        AudioDeviceInfo externalDevice = findPreferredExternalPlaybackDevice();
        if (externalDevice == null) {
            Log.e("testtest", "switchToExternalDevice ---> skipped, no external device");
            return;
        }
        if (shouldSkipSwitch(ROUTE_EXTERNAL)) {
            Log.e("testtest", "switchToExternalDevice ---> skipped by debounce, type="
                    + externalDevice.getType() + " name=" + externalDevice.getProductName());
            return;
        }
        try {
            Log.e("testtest", "switchToExternalDevice ---> 222 type=" + externalDevice.getType()
                    + " name=" + externalDevice.getProductName()
                    + " scoOnly=" + isBluetoothScoOnly(externalDevice.getType()));
            audioManager.setSpeakerphoneOn(false);
            // SCO only wins when no A2DP or LE device is present. In that case SCO is started and
            // the mode set to communication; otherwise SCO is stopped and the mode returned to
            // normal.
            if (isBluetoothScoOnly(externalDevice.getType())) {
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            // Below API 31 this returns at once, and routing rests on the speakerphone, SCO and
            // mode calls above.
            applyCommunicationDevice(externalDevice);
            Log.e("testtest", "switchToExternalDevice ---> done type=" + externalDevice.getType()
                    + " name=" + externalDevice.getProductName());
        } catch (Exception e) {
            Log.e("testtest", "switchToExternalDevice failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The debounce is checked before anything else, so a skipped call leaves the current route
     * untouched.
     */
    public void switchToSpeaker() {
        Log.e("testtest", "switchToSpeaker ---> 111");
        if (audioManager == null || shouldSkipSwitch(ROUTE_SPEAKER)) {
            return;
        }
        try {
            Log.e("testtest", "switchToSpeaker ---> 222");
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(true);
            // From API 31 the speaker is chosen as the communication device and the mode is left
            // unchanged. Older versions instead set MODE_IN_COMMUNICATION together with
            // speakerphone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                applyCommunicationDevice(findBuiltinSpeaker());
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            Log.i(LOG_TAG, "switched to speaker");
        } catch (Exception e) {
            Log.e(LOG_TAG, "switchToSpeaker failed: " + e.getMessage());
        }
    }

    private void registerDeviceCallback() {
        if (callbackRegistered) {
            return;
        }
        try {
            // Passing mainHandler makes the callbacks run on the main thread, on the same queue as
            // the route switches.
            audioManager.registerAudioDeviceCallback(deviceCallback, mainHandler);
            callbackRegistered = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "registerAudioDeviceCallback failed: " + e.getMessage());
        }
    }

    private void unregisterDeviceCallback() {
        if (!callbackRegistered) {
            return;
        }
        try {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
        } catch (Exception e) {
            Log.e(LOG_TAG, "unregisterAudioDeviceCallback failed: " + e.getMessage());
        }
        callbackRegistered = false;
    }

    private void registerDisconnectReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        try {
            // API 33 and above use the overload that takes an explicit export flag; older versions
            // use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(disconnectReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                appContext.registerReceiver(disconnectReceiver, filter);
            }
            receiverRegistered = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "registerReceiver failed: " + e.getMessage());
        }
    }

    private void unregisterDisconnectReceiver() {
        if (!receiverRegistered) {
            return;
        }
        try {
            appContext.unregisterReceiver(disconnectReceiver);
        } catch (Exception e) {
            Log.e(LOG_TAG, "unregisterReceiver failed: " + e.getMessage());
        }
        receiverRegistered = false;
    }

    /**
     * Acts only when presence differs from externalConnected, and ignores events that arrive after
     * stop.
     */
    private void handleDeviceListChanged() {
        if (!started) {
            return;
        }
        boolean connected = hasExternalPlaybackDevice();
        if (connected == externalConnected) {
            return;
        }
        externalConnected = connected;
        Log.e("testtest", "handleDeviceListChanged ---> connected=" + connected);

        if (connected) {
            Log.e("testtest", "handleDeviceListChanged ---> bluetooth/external reconnect, switch back");
            switchToExternalDevice();
        } else {
            switchToSpeaker();
        }
        notifyChanged(connected);
    }

    /**
     * Unconditional: the switch and the notification happen even if externalConnected was already
     * true. Only the debounce limits repeated switches; repeated notifications are not limited.
     */
    private void applyExternalDeviceConnected() {
        Log.e("testtest", "applyExternalDeviceConnected ---> bluetooth/external reconnect or bind");
        externalConnected = true;
        switchToExternalDevice();
        notifyChanged(true);
    }

    /**
     * Mirror of the connect path: always switches to the speaker and notifies false.
     */
    private void applyExternalDeviceDisconnected() {
        externalConnected = false;
        switchToSpeaker();
        notifyChanged(false);
    }

    /**
     * Picks the highest-scoring output. A strict > keeps the first of equal scores, and since the
     * start value is -1, unscored devices are never chosen. Example: [speaker(-1), A2DP(50),
     * wired(20)] returns A2DP.
     */
    private static AudioDeviceInfo findPreferredExternalPlaybackDevice() {
        if (audioManager == null) {
            return null;
        }
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        if (devices == null) {
            return null;
        }
        AudioDeviceInfo preferred = null;
        int preferredScore = -1;
        for (AudioDeviceInfo device : devices) {
            if (device == null) {
                continue;
            }
            int score = scoreExternalPlaybackType(device.getType());
            if (score > preferredScore) {
                preferredScore = score;
                preferred = device;
            }
        }
        return preferred;
    }

    /**
     * Priority of external outputs; -1 marks a non-external type. LE audio types are recognised
     * only on API 31 and above.
     */
    private static int scoreExternalPlaybackType(int type) {
        if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
            return 50;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (type == AudioDeviceInfo.TYPE_BLE_HEADSET || type == AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
            return 40;
        }
        if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
            return 30;
        }
        if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
            return 20;
        }
        if (type == AudioDeviceInfo.TYPE_USB_HEADSET
                || type == AudioDeviceInfo.TYPE_USB_DEVICE) {
            return 15;
        }
        if (type == AudioDeviceInfo.TYPE_HEARING_AID) {
            return 10;
        }
        return -1;
    }

    private static AudioDeviceInfo findExternalPlaybackDevice() {
        return findPreferredExternalPlaybackDevice();
    }

    /**
     * Bluetooth classic types always qualify; LE headset and speaker qualify only on API 31 and
     * above.
     */
    private static boolean isBluetoothPlaybackType(int type) {
        if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return type == AudioDeviceInfo.TYPE_BLE_HEADSET
                    || type == AudioDeviceInfo.TYPE_BLE_SPEAKER;
        }
        return false;
    }

    private static boolean isBluetoothScoOnly(int type) {
        return type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
    }

    /**
     * Covers exactly the types that scoreExternalPlaybackType scores at 0 or more, so
     * containsExternalPlaybackDevice and hasExternalPlaybackDevice agree on what counts as
     * external.
     */
    private static boolean isExternalPlaybackType(int type) {
        if (isBluetoothPlaybackType(type)) {
            return true;
        }
        return type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                || type == AudioDeviceInfo.TYPE_USB_HEADSET
                || type == AudioDeviceInfo.TYPE_USB_DEVICE
                || type == AudioDeviceInfo.TYPE_HEARING_AID;
    }

    private boolean containsExternalPlaybackDevice(AudioDeviceInfo[] devices) {
        if (devices == null) {
            return false;
        }
        for (AudioDeviceInfo device : devices) {
            if (device != null && isExternalPlaybackType(device.getType())) {
                return true;
            }
        }
        return false;
    }

    private static String describeBluetoothDevice(Intent intent) {
        if (intent == null) {
            return "null";
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return "null";
        }
        try {
            // getName can throw SecurityException without Bluetooth permission; the address alone
            // is then returned.
            return device.getAddress() + "/" + device.getName();
        } catch (SecurityException e) {
            return device.getAddress();
        }
    }

    /**
     * Unknown states are printed as their raw number.
     */
    private static String describeProfileState(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothProfile.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "DISCONNECTING";
            default:
                return String.valueOf(state);
        }
    }

    private static String describeBondState(int state) {
        switch (state) {
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE";
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING";
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED";
            default:
                return String.valueOf(state);
        }
    }

    private static String describeAudioDevices(AudioDeviceInfo[] devices) {
        if (devices == null || devices.length == 0) {
            return "empty";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < devices.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            AudioDeviceInfo device = devices[i];
            if (device == null) {
                builder.append("null");
                continue;
            }
            builder.append("name=").append(device.getProductName())
                    .append(" type=").append(device.getType());
            // getAddress exists only from API 28, so older devices omit it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.append(" address=").append(device.getAddress());
            }
        }
        return builder.toString();
    }

    private boolean shouldSkipSwitch(int route) {
        // Uses uptime, which does not jump with wall-clock changes. A request for a different
        // route always passes and restarts the window. Example: speaker at 1000, external at 1100
        // passes, speaker at 1200 passes too. A passing call records its route even if the switch
        // that follows throws.
        long now = SystemClock.uptimeMillis();
        if (lastRoute == route && now - lastSwitchTime < DEBOUNCE_MS) {
            return true;
        }
        lastRoute = route;
        lastSwitchTime = now;
        return false;
    }

    /**
     * A2DP is not accepted as a communication device, so it is mapped to an available SCO device,
     * then to an LE headset, and otherwise the communication device is cleared. Other types prefer
     * the matching entry from the available list, then the device itself if its type is valid. A
     * null device selects the built-in speaker.
     */
    private void applyCommunicationDevice(AudioDeviceInfo device) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || audioManager == null) {
            return;
        }
        if (device == null) {
            setCommunicationDeviceSafely(findAvailableCommunicationDeviceByType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER));
            return;
        }
        if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
            AudioDeviceInfo sco = findAvailableCommunicationDeviceByType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
            if (sco != null) {
                Log.e("testtest", "applyCommunicationDevice ---> A2DP mapped to SCO id=" + sco.getId());
                setCommunicationDeviceSafely(sco);
                return;
            }
            AudioDeviceInfo ble = findAvailableCommunicationDeviceByType(
                    AudioDeviceInfo.TYPE_BLE_HEADSET);
            if (ble != null) {
                Log.e("testtest", "applyCommunicationDevice ---> A2DP mapped to BLE id=" + ble.getId());
                setCommunicationDeviceSafely(ble);
                return;
            }
            Log.e("testtest", "applyCommunicationDevice ---> A2DP, clearCommunicationDevice for media route");
            audioManager.clearCommunicationDevice();
            return;
        }
        AudioDeviceInfo available = findMatchingAvailableCommunicationDevice(device);
        if (available != null) {
            setCommunicationDeviceSafely(available);
            return;
        }
        if (isValidCommunicationDeviceType(device.getType())) {
            setCommunicationDeviceSafely(device);
        } else {
            Log.e("testtest", "applyCommunicationDevice ---> skip invalid type=" + device.getType());
            audioManager.clearCommunicationDevice();
        }
    }

    /**
     * Checks the type before the platform call. An IllegalArgumentException clears the
     * communication device, and that clear's own failure is swallowed. The returned ok flag is
     * only logged.
     */
    private void setCommunicationDeviceSafely(AudioDeviceInfo device) {
        if (audioManager == null || device == null) {
            return;
        }
        if (!isValidCommunicationDeviceType(device.getType())) {
            Log.e("testtest", "setCommunicationDeviceSafely ---> reject type=" + device.getType());
            return;
        }
        try {
            boolean ok = audioManager.setCommunicationDevice(device);
            Log.e("testtest", "setCommunicationDeviceSafely ---> type=" + device.getType()
                    + " name=" + device.getProductName() + " ok=" + ok);
        } catch (IllegalArgumentException e) {
            Log.e("testtest", "setCommunicationDeviceSafely ---> invalid type="
                    + device.getType() + " " + e.getMessage());
            try {
                audioManager.clearCommunicationDevice();
            } catch (Exception ignored) {
                /* no-op */
            }
        }
    }

    /**
     * Types this class allows as communication devices; A2DP is absent, which is why
     * applyCommunicationDevice remaps it.
     */
    private static boolean isValidCommunicationDeviceType(int type) {
        if (type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                || type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                || type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                || type == AudioDeviceInfo.TYPE_USB_DEVICE
                || type == AudioDeviceInfo.TYPE_USB_HEADSET
                || type == AudioDeviceInfo.TYPE_HEARING_AID) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return type == AudioDeviceInfo.TYPE_BLE_HEADSET
                    || type == AudioDeviceInfo.TYPE_BLE_SPEAKER;
        }
        return false;
    }

    /**
     * Returns the first entry of the given type from the platform's available communication
     * devices, or null below API 31.
     */
    private AudioDeviceInfo findAvailableCommunicationDeviceByType(int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || audioManager == null) {
            return null;
        }
        List<AudioDeviceInfo> devices = audioManager.getAvailableCommunicationDevices();
        if (devices == null) {
            return null;
        }
        for (AudioDeviceInfo candidate : devices) {
            if (candidate != null && candidate.getType() == type) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * An exact id match wins over a type match. Example: target id 7 of type wired; if id 7 is not
     * listed, the first listed wired device is returned.
     */
    private AudioDeviceInfo findMatchingAvailableCommunicationDevice(AudioDeviceInfo target) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || audioManager == null || target == null) {
            return null;
        }
        List<AudioDeviceInfo> devices = audioManager.getAvailableCommunicationDevices();
        if (devices == null) {
            return null;
        }
        for (AudioDeviceInfo candidate : devices) {
            if (candidate != null && candidate.getId() == target.getId()) {
                return candidate;
            }
        }
        for (AudioDeviceInfo candidate : devices) {
            if (candidate != null && candidate.getType() == target.getType()) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Prefers the speaker from the available communication list and otherwise falls back to the
     * plain output list. It uses audioManager without a null check, so callers must check it
     * first, as switchToSpeaker does.
     */
    private AudioDeviceInfo findBuiltinSpeaker() {
        AudioDeviceInfo speaker = findAvailableCommunicationDeviceByType(
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
        if (speaker != null) {
            return speaker;
        }
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        if (devices == null) {
            return null;
        }
        for (AudioDeviceInfo device : devices) {
            if (device != null && device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                return device;
            }
        }
        return null;
    }

    /**
     * Resets to normal mode with SCO and speakerphone off, and clears the communication device on
     * API 31 and above. It bypasses the debounce.
     */
    private void restoreAudioRoute() {
        Log.e("testtest", "restoreAudioRoute ---> 111");
        if (audioManager == null) {
            return;
        }
        try {
            Log.e("testtest", "restoreAudioRoute ---> 222");
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager.clearCommunicationDevice();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "restoreAudioRoute failed: " + e.getMessage());
        }
    }

    /**
     * started is read when the post runs, not when it is queued, so a stop before delivery
     * suppresses the callback. connected is captured per call.
     */
    private void notifyChanged(boolean connected) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            if (started) {
                listener.onExternalPlaybackDeviceChanged(connected);
            }
        });
    }
}
