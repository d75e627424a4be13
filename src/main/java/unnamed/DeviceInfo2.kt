package unnamed

/**
 * The connected pen's name, identify (SN) and MAC, set when a pen connects and sent in request
 * headers; empty until then, so that requests made before a pen connects (login, update check)
 * still carry their headers.
 */
object DeviceInfo2 {
    @JvmField
    var deviceName: String? = ""

    @JvmField
    var deviceIdentify: String? = ""

    @JvmField
    var deviceMacAddress: String? = null
}
