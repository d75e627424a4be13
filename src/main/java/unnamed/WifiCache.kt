package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * Remembers each pen hotspot's BSSID by SSID, kept in shared preferences.
 */
class WifiCache private constructor() {

    private val sp: SPUtils get() = SPUtils.getInstance("wifi_cache")

    fun put(key: String, value: String?) = sp.put(key, value)

    fun getString(key: String, defaultValue: String): String = sp.getString(key, defaultValue)

    companion object {
        private val inst by lazy { WifiCache() }

        @JvmStatic
        fun getInstance(): WifiCache = inst
    }
}
