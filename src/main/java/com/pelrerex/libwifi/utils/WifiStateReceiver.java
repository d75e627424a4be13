/*
 * Reacts to Wi-Fi on/off broadcasts: every enabled, enabling, disabled and disabling state is
 * logged, and only the settled enabled and disabled states are passed to an optional listener.
 * isWifiEnabled is a separate static query that needs no receiver instance.
 */
package com.pelrerex.libwifi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiStateReceiver extends BroadcastReceiver {

    public static final String TAG = "WifiStateReceiver";
    public WifiStateListener listener;

    /**
     * 检查 Wi-Fi 是否已启用
     *
     * @param context 上下文
     * @return true 如果 Wi-Fi 已启用，false 如果 Wi-Fi 未启用
     */
    public static boolean isWifiEnabled(Context context) {
        // Returns false instead of throwing when the context offers no WifiManager.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.i(TAG, "Wi-Fi 已开启");
                    if (listener != null){
                        listener.onWifiStateChanged(wifiState);
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    Log.i(TAG, "Wi-Fi 正在开启...");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Log.i(TAG, "Wi-Fi 已关闭");
                    if (listener != null){
                        listener.onWifiStateChanged(wifiState);
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.i(TAG, "Wi-Fi 正在关闭...");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops forwarding while logging goes on.
     */
    public void setOnWifiStateChangeListener(WifiStateListener listener) {
        this.listener = listener;
    }

    public interface WifiStateListener {
        void onWifiStateChanged(int state);
    }
}
