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
