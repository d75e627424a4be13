package unnamed

/**
 * The connected pen's name, identify (SN) and MAC, set when a pen connects and sent in request
 * headers.
 */
object DeviceInfo2 {
    @JvmField
    var deviceName: String? = null

    @JvmField
    var deviceIdentify: String? = null

    @JvmField
    var deviceMacAddress: String? = null
}
