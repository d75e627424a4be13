/*
 * Static Wi-Fi helpers: they judge whether a scan result is encrypted from its capability string,
 * check or request coarse and fine location permission through XXPermissions, read or switch on
 * the Wi-Fi radio, and turn a scan frequency into a band label. Every radio check reaches the
 * system WifiManager through getWifiManager. ensureWifiEnabled reports only the state at call
 * time, so callers learn that Wi-Fi came on later through its runnable or by checking again.
 */
package com.pelrerex.libwifi.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Utils {
    @JvmStatic
    fun isEncrypted(result: ScanResult?): Boolean {
        // A null result or null capabilities makes each comparison null, and "== true" turns that
        // into false.
        val capabilities = result?.capabilities
        return capabilities?.contains("WEP", ignoreCase = true) == true ||
                capabilities?.contains("WPA", ignoreCase = true) == true ||
                capabilities?.contains("WPA2", ignoreCase = true) == true ||
                capabilities?.contains("WPA3", ignoreCase = true) == true
    }

    @JvmStatic
    fun isEncrypted(capabilities: String): Boolean {
        // Matching ignores case: "[WPA2-PSK-CCMP][ESS]" gives true, while "[ESS]" gives false.
        return capabilities.contains("WEP", ignoreCase = true) ||
                capabilities.contains("WPA", ignoreCase = true) ||
                capabilities.contains("WPA2", ignoreCase = true) ||
                capabilities.contains("WPA3", ignoreCase = true)
    }

    /**
     * check permissions && request the missing ones
     */
    @JvmStatic
    fun checkPermissions(activity: Activity, op: ((Boolean) -> Unit) ? = null): Boolean {
        // Only ungranted permissions are added, coarse before fine, so an empty list means both
        // are already held.
        val missing = buildList {
            if (!XXPermissions.isGranted(activity, Permission.ACCESS_COARSE_LOCATION)) {
                add(Permission.ACCESS_COARSE_LOCATION)
            }
            if (!XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
                add(Permission.ACCESS_FINE_LOCATION)
            }
        }
        // Returns true at once when nothing is missing, and then op is never called; otherwise it
        // starts the request and returns false, and op later receives whether all requested
        // permissions were granted.
        return missing.isEmpty().also {
            if (!it) {
                XXPermissions.with(activity).permission(missing)
                    .request { _, allGranted -> op?.invoke(allGranted) }
            }
        }
    }

    /**
     * check permissions
     */
    @JvmStatic
    fun checkPermissions2(context: Context): Boolean {
        // Same test as checkPermissions, but it never prompts, so any Context works.
        return buildList {
            if (!XXPermissions.isGranted(context, Permission.ACCESS_COARSE_LOCATION)) {
                add(Permission.ACCESS_COARSE_LOCATION)
            }
            if (!XXPermissions.isGranted(context, Permission.ACCESS_FINE_LOCATION)) {
                add(Permission.ACCESS_FINE_LOCATION)
            }
        }.isEmpty()
    }

    @JvmStatic
    fun checkWifiEnabled(ctx: Context): Boolean {
        return getWifiManager(ctx).isWifiEnabled
    }

    /**
     * turn on wifi switch
     * if Android Q or above, show a floating panel for the user to enable it
     * else turn on the wifi switch
     */
    @JvmStatic
    fun ensureWifiEnabled(activity: Activity, runnable: Runnable? = null): Boolean {
        val mWifiManager = getWifiManager(activity)
        // Returns true only when the radio is already on; both enabling paths return false, even
        // when setWifiEnabled succeeds.
        if (!mWifiManager.isWifiEnabled) {
            // From Android Q the settings panel is shown and the user decides, so the runnable is
            // never run on this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
                panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(panelIntent)
            } else {
                // The runnable runs only if setWifiEnabled returns true, 500 ms later on the main
                // thread, in a new scope that is not cancelled with the activity.
                if (mWifiManager.setWifiEnabled(true)) {
                    CoroutineScope(Dispatchers.Default).launch {
                        delay(500)
                        withContext(Dispatchers.Main) {
                            runnable?.run()
                        }
                    }
                }
            }
            return false
        } else {
            return true
        }
    }

    @JvmStatic
    fun getWifiManager(ctx: Context): WifiManager {
        // If the service lookup returns null, the cast to a non-null WifiManager throws.
        return ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    @JvmStatic
    fun getFrequencyBand(scanResult: ScanResult): String {
        // Bounds are inclusive MHz: 2412 gives "2.4GHz", 5180 and 5955 give "5GHz", and 6115 gives
        // "Unknown".
        return when (scanResult.frequency) {
            in 2400..2500 -> "2.4GHz"
            in 5000..6000 -> "5GHz"
            else -> "Unknown"
        }
    }

    @SuppressLint("NewApi")
    fun testAddSuggestion(context: Context) {
    }
}
