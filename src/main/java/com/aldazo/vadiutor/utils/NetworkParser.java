package com.aldazo.vadiutor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldazo.vadiutor.MyApp;

/**
 * Names the active network: "wifi", "mobile", or "no_network" when none is connected.
 */
public class NetworkParser {
    private static final NetworkParser INSTANCE = new NetworkParser();

    public static NetworkParser getInstance() {
        return INSTANCE;
    }

    public String networkType() {
        ConnectivityManager manager = (ConnectivityManager) MyApp.getInst().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "no_network";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
