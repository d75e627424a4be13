/*
 * Pairs an integer sync state with a flag for which setting it concerns. ServerSyncActivity treats
 * state 1 as enabled and uses the flag to choose the main or Wi-Fi sync display.
 */
package com.aldazo.vadiutor.fragment.sync.cloudsync.bean;

import java.io.Serializable;

public class SettingState implements Serializable {
    private int state;
    private boolean isWifiState;

    /**
     * Leaves isWifiState false, so the state refers to the main sync setting.
     */
    public SettingState(int state) {
        this.state = state;
    }

    public SettingState(int state, boolean isWifiState) {
        this.state = state;
        this.isWifiState = isWifiState;
    }

    public int getState() {
        return state;
    }

    public boolean isWifiState() {
        return isWifiState;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWifiState(boolean wifiState) {
        isWifiState = wifiState;
    }
}
