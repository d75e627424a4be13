/*
 * Converts the library's OTA settings and mode types into mcumgr FirmwareUpgradeManager
 * equivalents, so callers can configure an upgrade without using the nRF types directly. Both
 * helpers are static and hold no state.
 */
package com.aldazo.lib_fota.chuanshi;

import io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager;

import androidx.annotation.NonNull;

/**
 * NrfOtaSettings / NrfOtaMode 到 nRF 原生类型的桥接。
 */
public final class NrfOtaSettingsExtKt {

    @NonNull
    public static FirmwareUpgradeManager.Settings toNrfSettings(@NonNull NrfOtaSettings s) {
        // Builds a new Settings on each call from four getters; the swap time is passed through in
        // milliseconds unchanged.
        return new FirmwareUpgradeManager.Settings.Builder()
                .setEstimatedSwapTime(s.getEstimatedSwapTimeMs())
                .setWindowCapacity(s.getWindowCapacity())
                .setMemoryAlignment(s.getMemoryAlignment())
                .setEraseAppSettings(s.getEraseAppSettings())
                .build();
    }

    @NonNull
    public static FirmwareUpgradeManager.Mode toNrf(@NonNull NrfOtaMode m) {
        // Exhaustive switch that maps each constant to the nRF mode of the same name.
        return switch (m) {
            case TEST_ONLY -> FirmwareUpgradeManager.Mode.TEST_ONLY;
            case CONFIRM_ONLY -> FirmwareUpgradeManager.Mode.CONFIRM_ONLY;
            case TEST_AND_CONFIRM -> FirmwareUpgradeManager.Mode.TEST_AND_CONFIRM;
            case NONE -> FirmwareUpgradeManager.Mode.NONE;
        };
    }

    private NrfOtaSettingsExtKt() {
    }
}
