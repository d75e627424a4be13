package com.aldazo.vadiutor.bluetooth.recordpen.bean

/**
 * Reply to RECORD_PEN_GET_DEVICE_INFO (and the device status notification): storage, battery,
 * firmware version and the pen's settings. The fields that a status notification changes are var,
 * so that the cached bean of the connected pen is updated in place.
 */
data class PenDeviceInfoBean(
    val deviceType: Int,
    val deviceName: String,
    override val mac: String?,
    val curCap: Int,
    val totalCap: Int,
    var isCharging: Boolean,
    var curBattery: Byte,
    var saveShutdownTime: Int?,
    val version: String?,
    var isSupportUsb: Boolean,
    var curType: Int,
    var isOpenSoundControl: Boolean,
    val deviceMode: String?,
    var ancLevel: Byte,
    val reserved: Byte,
    var isOpenLights: Boolean,
    var slitTime: Int,
    val deviceSn: String,
    val ptKey: String? = null,
) : PenBean(mac) {

    /**
     * For the layouts that hand the split-time byte on as it was read.
     */
    constructor(
        deviceType: Int, deviceName: String, mac: String?, curCap: Int, totalCap: Int,
        isCharging: Boolean, curBattery: Byte, saveShutdownTime: Int?, version: String?,
        isSupportUsb: Boolean, curType: Int, isOpenSoundControl: Boolean, deviceMode: String?,
        ancLevel: Byte, reserved: Byte, isOpenLights: Boolean, slitTime: Byte, deviceSn: String,
        ptKey: String? = null,
    ) : this(
        deviceType, deviceName, mac, curCap, totalCap, isCharging, curBattery, saveShutdownTime,
        version, isSupportUsb, curType, isOpenSoundControl, deviceMode, ancLevel, reserved,
        isOpenLights, slitTime.toInt(), deviceSn, ptKey
    )
}
