package com.aldazo.lib_fota.chuanshi

/**
 * Phases of an MCUmgr firmware upgrade, in the order they run.
 */
enum class NrfOtaPhase {
    IDLE,
    PREPARE,
    TRANSFER,
    DEVICE_UPGRADE,
    COMPLETE,
}
