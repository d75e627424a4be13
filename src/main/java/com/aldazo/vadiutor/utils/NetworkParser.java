/*
 * Maps NetworkUtils' state for the application context to a name. Any state other than its wifi
 * and mobile constants counts as "no_network".
 */
package com.aldazo.vadiutor.utils;

import com.aldazo.vadiutor.MyApp;

import unnamed.NetworkUtils;

/**
 * Names the active network: "wifi", "mobile", or "no_network" when none is connected.
 */
public class NetworkParser {
    private static final NetworkParser INSTANCE = new NetworkParser();

    public static NetworkParser getInstance() {
        return INSTANCE;
    }

    public String networkType() {
        switch (NetworkUtils.getNetWorkState(MyApp.getInst())) {
            case NetworkUtils.NETWORK_WIFI:
                return "wifi";
            case NetworkUtils.NETWORK_MOBILE:
                return "mobile";
            default:
                return "no_network";
        }
    }
}
