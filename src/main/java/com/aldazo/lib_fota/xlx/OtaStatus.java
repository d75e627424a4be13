/*
 * Lists OTA progress states, from preparing through transfer, plus unknown and idle.
 */
package com.aldazo.lib_fota.xlx;

/**
 * 固件 OTA 状态。
 */
public enum OtaStatus {
    STATE_UNKNOWN,
    STATE_IDLE,
    STATE_PREPARING,
    STATE_PREPARED,
    STATE_TRANSFERRING,
    STATE_TRANSFERRED
}
