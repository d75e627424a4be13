/*
 * Runs one connection attempt to a single SSID through the WifiManager network-configuration API
 * and reports progress to a ConnectionListener. init must come first: it stores the context,
 * target SSID, password, encryption type and listener, and registers wifiStateReceiver for
 * supplicant broadcasts. connect builds a configuration with getConfig, adds it or looks up a
 * saved one, enables it and reconnects, moving connState to CONNECTING. The receiver then sets
 * CONNECTED when the supplicant completes on the quoted target SSID, or schedules
 * disconnectRunnable 300 ms later, and a 20 s timeoutRunnable ends a stalled attempt. clear
 * disconnects, drops pending handler work and unregisters the receiver.
 */
package com.pelrerex.libwifi.conn;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.pelrerex.libwifi.utils.Utils;

import java.util.List;

import unnamed.AppLog;

@SuppressLint("MissingPermission")
public class WifiConnection {

    /**
     * connState always holds one of these three values, and getStateStr turns any other value into
     * "NaN".
     */
    public static final int CONN_STATE_DISCONNECTED = 0;
    public static final int CONN_STATE_CONNECTING = 1;
    public static final int CONN_STATE_CONNECTED = 2;
    public static final int requestCode = 8475;
    /**
     * Written only by updateConnectState, which also arms or cancels the timeout and notifies the
     * listener.
     */
    public int connState = WifiConnection.CONN_STATE_DISCONNECTED;//连接状态
    public Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * timeout and disconnect checks run on that thread.
     */
    public Handler handler = new Handler();
    public String ssid;
    public String password;
    public String encryptionType;
    public Network mNetwork = null;

    public ConnectionListener connectionListener;

    @SuppressLint("MissingPermission")
    public static int getNetworkIdFromConfigs(WifiManager wifiManager, String ssid) {
        final List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return -1;
        }
        AppLog.d("WIFI", "configuredNetworks ---> size: " + configuredNetworks.size());
        for (WifiConfiguration existingConfig : configuredNetworks) {
            AppLog.d("WIFI", "existingConfig : " + existingConfig.SSID + " ID=" + existingConfig.networkId);
            if (ssid.equalsIgnoreCase(existingConfig.SSID)) {
                // 已经存在连接配置
                return existingConfig.networkId;
            }
        }

        return -1;
    }

    private String getStateStr(int state) {
        switch (state) {
            case CONN_STATE_CONNECTED: {
                return "CONNECTED";
            }
            case CONN_STATE_CONNECTING: {
                return "CONNECTING";
            }
            case CONN_STATE_DISCONNECTED: {
                return "DISCONNECTED";
            }
        }
        return "NaN";
    }

    private boolean isConnecting() {
        return connState == CONN_STATE_CONNECTING;
    }

    private void log(String msg) {
        if (connectionListener != null) {
            connectionListener.onLog(msg);
        }
    }

    /**
     * The unregister call catches IllegalArgumentException, so a receiver that is not registered,
     * as on a second clear, is only logged.
     */
    public void clear() {
        disconnect();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        try {
            context.unregisterReceiver(wifiStateReceiver);
        } catch (IllegalArgumentException e) {
            AppLog.d("WIFI", "receiver already unregistered");
        }
    }

    /**
     * Needs init first. The SSID is wrapped in quotes to match the form WifiInfo and
     * WifiConfiguration use; a null or empty password becomes null, which getConfig treats as
     * open. Example: ssid Cam, password "" gives target_ssid "\"Cam\"" and target_pswd null.
     */
    public void connect() {
        log("connect device : " + ssid + " == " + encryptionType);

        //WifiConfiguration 要求 SSID 和密码带双引号
        String target_ssid = "\"" + ssid + "\"";
        String target_pswd = null;
        if (password != null && !password.equals("")) {
            target_pswd = "\"" + password + "\"";
        }

        // CONNECTING is set before any WifiManager call so the 20 s timeout is armed; the early
        // return below swaps it for CONNECTED, which cancels it.
        updateConnectState(CONN_STATE_CONNECTING);
        WifiManager wifiManager = getWifiManager();

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        log("connect => current wifi SSID = " + (wifiInfo == null ? "[null]" : wifiInfo.getSSID()));
        if (wifiInfo != null && wifiInfo.getSSID().equals(target_ssid)) {
            log("connect => already connected");
            updateConnectState(CONN_STATE_CONNECTED);
            return;
        }

        // addNetwork returns -1 on failure, in which case the id of a saved configuration with the
        // same quoted SSID is used instead.
        int netId = wifiManager.addNetwork(getConfig(target_ssid, target_pswd, encryptionType));
        log("connect => add network result =  " + netId);
        if (netId == -1) {
            netId = getNetworkIdFromConfigs(wifiManager, target_ssid);
            log("connect => find network id from configs =  " + netId);
        }
        // The results of enableNetwork and reconnect are only logged; the real outcome arrives
        // later through wifiStateReceiver or the timeout.
        boolean enableRes = wifiManager.enableNetwork(netId, true);
        log("connect => enable network result = " + enableRes);

        boolean reconnectRes = wifiManager.reconnect();
        log("connect => reconnect result = " + reconnectRes);
    }

    public void disconnect() {
        AppLog.d("WIFI", "disconnect device");
        WifiManager wifiManager = getWifiManager();
        wifiManager.disconnect();
    }

    public List<ScanResult> getWifiList() {
        return getWifiManager().getScanResults();
    }

    public WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Must precede connect, disconnect and clear, since each of them reads context; clear is the
     * call that unregisters the receiver registered here.
     */
    public void init(Context context, String ssid, String password, String encryption, ConnectionListener connectionListener) {
        this.context = context;
        //注册wifi状态监听广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        AppLog.d("WIFI", "registerReceiver WIFI_CONTROL_BROADCAST_RCR");
        this.context.registerReceiver(wifiStateReceiver, intentFilter);

        this.ssid = ssid;
        this.password = password;
        this.encryptionType = encryption;
        this.connectionListener = connectionListener;
    }

    public boolean isConnected() {
        return connState == CONN_STATE_CONNECTED;
    }

    /**
     * Every change first cancels the pending timeout: CONNECTING re-arms it for 20000 ms,
     * DISCONNECTED removes all pending callbacks including a scheduled disconnectRunnable, and
     * CONNECTED leaves it cancelled. The listener is then called without a null check, so init
     * must have set it.
     */
    private void updateConnectState(int state) {
        log("updateConnectState : " + getStateStr(state));
        connState = state;

        handler.removeCallbacks(timeoutRunnable);
        if (connState == CONN_STATE_CONNECTING) {
            handler.postDelayed(timeoutRunnable, 20000);//定时检查连接是否超时
        } else if (connState == CONN_STATE_DISCONNECTED) {
            handler.removeCallbacksAndMessages(null);
        }

        connectionListener.onConnectionStateChanged(state);
    }

    /**
     * Handles the supplicant broadcasts registered in init and decides between CONNECTED and a
     * delayed disconnect check by comparing the current SSID with the quoted target.
     */
    public final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            AppLog.d("WIFI", "WIFI_CONTROL_BROADCAST_RCR : " + intent.getAction());
            switch (intent.getAction()) {
                // The connection-change broadcast is only logged and never changes connState.
                case WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION:
                    AppLog.d("WIFI", "supplicant_connection_change : " + intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    SupplicantState state = ((SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
                    AppLog.d("WIFI", "SUPPLICANT_STATE_CHANGED_ACTION state : " + state);
                    // Every new supplicant state cancels a pending check, e.g. DISCONNECTED
                    // followed 100 ms later by another state drops the check, so a short drop
                    // inside the 300 ms window reports nothing.
                    getHandler(WifiConnection.this).removeCallbacks(getDisconnectCallback(WifiConnection.this));
                    if (state == SupplicantState.DISCONNECTED) {
                        WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
                        // While WifiInfo still reports the target SSID, a DISCONNECTED state
                        // schedules no check.
                        if (!wifiInfo.getSSID().equals("\"" + getSsid(WifiConnection.this) + "\"")) {
                            logMessage(WifiConnection.this, "check connection(disconnected)");
                            long checkDelay = 300;
                            getHandler(WifiConnection.this).postDelayed(getDisconnectCallback(WifiConnection.this), checkDelay);
                        }
                    } else if (state == SupplicantState.COMPLETED) {
                        WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
                        logMessage(WifiConnection.this, "connect wifi complete " + wifiInfo.getSSID() + " => " + wifiInfo.getBSSID());
                        // Only a completed association on the target SSID counts as connected;
                        // completing on any other network schedules the same 300 ms check.
                        if (wifiInfo.getSSID().equals("\"" + getSsid(WifiConnection.this) + "\"")) {
                            setConnectState(WifiConnection.this, CONN_STATE_CONNECTED);
                        } else {
                            logMessage(WifiConnection.this, "check connection(disconnected complete)");
                            long checkDelay = 300;
                            getHandler(WifiConnection.this).postDelayed(getDisconnectCallback(WifiConnection.this), checkDelay);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * After 20 s still in CONNECTING, report DISCONNECTED, then disconnect and tear down as clear
     * does.
     */
    public final Runnable timeoutRunnable = () -> {
        updateConnectState(WifiConnection.CONN_STATE_DISCONNECTED);
        clear();
    };
    /**
     * Runs 300 ms after a disconnected or off-target supplicant state unless a later broadcast
     * cancels it; it reports DISCONNECTED, which clears the handler queue, but unlike
     * timeoutRunnable it leaves the receiver registered.
     */
    public Runnable disconnectRunnable = () -> {
        logMessage(WifiConnection.this, "disconnection handle");
        updateConnectState(WifiConnection.CONN_STATE_DISCONNECTED);
    };

    /**
     * These static helpers let the anonymous receiver and the lambdas reach instance fields and
     * private methods; each just reads a field or forwards a call.
     */
    public static String getSsid(WifiConnection wifiConnection) {
        return wifiConnection.ssid;
    }

    public static Handler getHandler(WifiConnection wifiConnection) {
        return wifiConnection.handler;
    }

    public static void logMessage(WifiConnection wifi, String text) {
        wifi.log(text);
    }

    public static Runnable getDisconnectCallback(WifiConnection wifiConnection) {
        return wifiConnection.disconnectRunnable;
    }

    /**
     * The parameter name repeats the constant's name, but whatever state value is passed is
     * forwarded unchanged.
     */
    public static void setConnectState(WifiConnection wifi, int CONN_STATE_CONNECTED) {
        wifi.updateConnectState(CONN_STATE_CONNECTED);
    }

    /**
     * Expects the SSID and password already quoted, as connect produces them. The encrypted branch
     * runs only when Utils.isEncrypted accepts the type and the password is non-null; otherwise
     * only the open key-management bit is set. "WEP" is tested before "WPA", so a type containing
     * both takes the WEP branch, and an encrypted type containing neither gets only the SSID and
     * preSharedKey.
     */
    public static WifiConfiguration getConfig(String ssid, String password, String encryption) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.preSharedKey = password;
        boolean encrypted = Utils.isEncrypted(encryption) && null != password;
        if (encrypted) { //加密
            if (encryption.contains("WEP")) {
                config.hiddenSSID = true;
                config.allowedAuthAlgorithms.set(0);
                config.allowedAuthAlgorithms.set(1);
                config.allowedKeyManagement.set(0);
                config.wepKeys[0] = password;
                config.wepTxKeyIndex = 0;
            } else if (encryption.contains("WPA")) {
                config.hiddenSSID = true;
                config.allowedProtocols.set(1);
                config.allowedKeyManagement.set(1);
                config.status = 2;
                config.allowedGroupCiphers.set(2);
                config.allowedGroupCiphers.set(3);

                config.allowedKeyManagement.set(1);
                config.allowedPairwiseCiphers.set(1);
                config.allowedPairwiseCiphers.set(2);

                config.allowedProtocols.set(1);
                config.allowedProtocols.set(0); // For WPA

            }
        } else { //开放
            config.allowedKeyManagement.set(0);
        }
        return config;
    }

    /**
     * Receives every state change from updateConnectState and every log line; log skips a null
     * listener, but state changes do not.
     */
    public interface ConnectionListener {

        void onConnectionStateChanged(int state);

        void onLog(String msg);
    }

}
