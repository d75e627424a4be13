package com.aldazo.lib_fota.chuanshi

/**
 * How the image is swapped in after upload (mapped one to one onto the MCUmgr modes).
 */
enum class NrfOtaMode {
    TEST_ONLY,
    CONFIRM_ONLY,
    TEST_AND_CONFIRM,
    NONE,
}

/**
 * Upgrade settings: mode, the device's swap time, how many SMP packets may be in flight, flash
 * write alignment and whether app settings are erased.
 */
data class NrfOtaSettings(
    val mode: NrfOtaMode = NrfOtaMode.TEST_AND_CONFIRM,
    val estimatedSwapTimeMs: Int = 0,
    val windowCapacity: Int = 1,
    val memoryAlignment: Int = 1,
    val eraseAppSettings: Boolean = true,
)

/** The managers call the bridges of [NrfOtaSettingsExtKt] as extensions. */
fun NrfOtaSettings.toNrfSettings(): io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager.Settings =
    NrfOtaSettingsExtKt.toNrfSettings(this)

fun NrfOtaMode.toNrf(): io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager.Mode = NrfOtaSettingsExtKt.toNrf(this)
