package unnamed

import android.os.Build

/**
 * ROM detection from the build fields and system properties the ROMs set.
 */
object RomUtils {

    private fun prop(name: String): String = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, name, "") as String
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun isMiui(): Boolean = prop("ro.miui.ui.version.name").isNotEmpty()

    @JvmStatic
    fun isMiuiByChina(): Boolean = isMiui() && !isMiuiByGlobal()

    @JvmStatic
    fun isMiuiByGlobal(): Boolean = isMiui() && prop("ro.product.mod_device").contains("_global")

    /** MIUI optimization is on unless the developer option turned it off. */
    @JvmStatic
    fun isMiuiOptimization(): Boolean = isMiui() && prop("persist.sys.miui_optimization") != "false"

    @JvmStatic
    fun isMifavorUi(): Boolean =
        Build.MANUFACTURER.equals("zte", true) && prop("ro.build.MiFavor_version").isNotEmpty()
}
