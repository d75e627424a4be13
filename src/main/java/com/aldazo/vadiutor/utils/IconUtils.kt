/*
 * Chooses the picture shown for a device from its type and mode strings, preferring an image URL
 * cached in SPUtils and otherwise using a bundled drawable. refreshIcons stores a URL from a
 * DeviceConfigBean under a key built from type and mode, and publishes it through
 * refreshIconsLiveData. setDeviceIcon later rebuilds that same key through findIconUrlByType to
 * read the URL back. When no URL is stored, findLocalIconDrawable sends the type to a per-type
 * method, which matches substrings of the mode. The remaining methods pick language-specific tip
 * drawables from the saved language preference or the system locale.
 */
package com.aldazo.vadiutor.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.login.bean.DeviceConfigBean
import androidx.lifecycle.MutableLiveData as LiveDataHolder

object IconUtils {

    /**
     * Prefix of every SPUtils key that holds a cached icon URL. refreshIcons writes with it and
     * findIconUrlByType reads with it, so the two key formats must stay identical.
     */
    private const val KEY = "IconUtils_Url_"

    private const val TAG = "IconUtils"

    /**
     * Receives each product image URL that refreshIcons stores, so observers can redraw icons
     * after new device config arrives.
     */
    val refreshIconsLiveData = LiveDataHolder<String>()

    private fun findAiShiLocalIconDrawable(deviceMode: String?): Drawable?{
        try {
            // A null mode skips this block and falls through to the default drawable below. Any
            // resource lookup failure is caught and turns into a null return.
            deviceMode?.let {
                return if (it.isEmpty()){
                    ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_aishi_ai7, null)
                }else{
                    if (it.contains("1001", true)){
                        ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_aishi_ai7, null)
                    }else{
                        ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_aishi_ai7, null)
                    }
                }
            }
            return ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_aishi_ai7, null)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }

    private fun findChuanshiLocalIconDrawable(deviceMode: String?): Drawable?{
        return null
    }

    /**
     * Returns an empty string when either part is null or empty, and setDeviceIcon takes that as
     * the signal to use a bundled drawable. Example: type "1002" and mode "1003" read the key
     * "IconUtils_Url_1002_1003".
     */
    private fun findIconUrlByType(deviceType: String?, deviceMode: String?): String{
        return if (deviceType.isNullOrEmpty() || deviceMode.isNullOrEmpty()){
            ""
        }else{
            val mKey = "${KEY}${deviceType}_$deviceMode"
            SPUtils.getInstance().getString(mKey, "")!!
        }
    }

    /**
     * A null type, or a type not listed below, gets the generic icon_product drawable. A listed
     * type returns whatever its own method returns, which can be null.
     */
    private fun findLocalIconDrawable(deviceType: String?, deviceMode: String?): Drawable?{
        //策略 设备类型 + 设备型号
        deviceType?.let {
            when(it){
                "1001" -> {
                    return findXlxLocalIconDrawable(deviceMode)
                }
                "1002" -> {
                    return findLxLocalIconDrawable(deviceMode)
                }
                "1007" -> {
                    return findWinWuLocalIconDrawable(deviceMode)
                }
                "1008" -> {
                    return findChuanshiLocalIconDrawable(deviceMode)
                }
                "1005" -> {
                    return findAiShiLocalIconDrawable(deviceMode)
                }
            }
        }
        return ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product, null)
    }

    /**
     * Branches are tested in order with case-insensitive substring matches, so only the first key
     * found in the mode counts. An empty or null mode, or a mode that matches no key, gets
     * icon_product.
     */
    private fun findLxLocalIconDrawable(deviceMode: String?): Drawable?{
        try {
            deviceMode?.let {
                return if (it.isEmpty()){
                    ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product, null)
                }else{
                    when {
                        it.contains("1001", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_lx_z31, null)
                        }
                        it.contains("1002", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_lx_z33, null)
                        }
                        it.contains("1003", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_lx_z35, null)
                        }
                        it.contains("1004", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_lx_z36, null)
                        }
                        it.contains("1005", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_lx_z28, null)
                        }
                        it.contains("1006", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_lx_z29, null)
                        }
                        it.contains("1007", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_lx_z32, null)
                        }
                        it.contains("1008", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_lx_ly02, null)
                        }
                        it.contains("1009", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_lx_ly03, null)
                        }
                        it.contains("1999", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product, null)
                        }
                        else -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product, null)
                        }
                    }
                }
            }
            return ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product, null)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }

    private fun findWinWuLocalIconDrawable(deviceMode: String?): Drawable?{
        return null
    }

    /**
     * Uses the same first-substring-wins matching as the other per-type methods. A mode such as
     * "10061010" holds both "1006" and "1010", yet it gets the "1006" drawable because that branch
     * comes first. An empty, null or unmatched mode gets icon_product2.
     */
    private fun findXlxLocalIconDrawable(deviceMode: String?): Drawable?{
        try {
            deviceMode?.let {
                return if (it.isEmpty()){
                    ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product2, null)
                }else{
                    when {
                        it.contains("2001", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_remax, null)
                        }
                        it.contains("1006", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_etech_t1, null)
                        }
                        it.contains("1007", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_etech_t2, null)
                        }
                        it.contains("1005", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_lenyes_lt01, null)
                        }
                        it.contains("1010", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_hev03_wifi, null)
                        }
                        it.contains("1011", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_hev05_wifi, null)
                        }
                        it.contains("1012", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_codex_ai, null)
                        }
                        it.contains("1013", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_nomads_digital, null)
                        }
                        it.contains("1014", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_hrebos_if900, null)
                        }
                        it.contains("1015", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product2, null)
                        }
                        it.contains("1016", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_hev06_wifi, null)
                        }
                        it.contains("1017", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_hev07_wifi, null)
                        }
                        it.contains("1018", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_etech_r1_wifi, null)
                        }
                        it.contains("1019", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_etech_r2_wifi, null)
                        }
                        it.contains("1020", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_etech_r3_wifi, null)
                        }
                        it.contains("1021", true) -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product_etech_r4_wifi, null)
                        }
                        else -> {
                            ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product2, null)
                        }
                    }
                }
            }
            return ResourcesCompat.getDrawable(MyApp.getInst().resources, R.drawable.icon_product2, null)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun refreshIcons(deviceType: String?, deviceMode: String?, bean: DeviceConfigBean?){
        // Nothing is stored unless the bean, the type, the mode and productImage are all present.
        // The URL is saved before it is published, so an observer that calls setDeviceIcon will
        // read the new value.
        bean?.let { configBean ->
            if (!deviceType.isNullOrEmpty() && !deviceMode.isNullOrEmpty()){
                if (configBean.productImage != null){
                    val mKey = "${KEY}${deviceType}_$deviceMode"
                    Log.i(TAG, "refreshIcons ---> deviceType: $deviceType  " +
                            "deviceMode: $deviceMode  " +
                            "key: $mKey  " +
                            "url: ${configBean.productImage}")
                    val spUtil = SPUtils.getInstance()
                    spUtil.putString(
                        mKey,
                        configBean.productImage
                    )
                    // LiveData.setValue must run on the main thread, so callers of refreshIcons
                    // have to call it from there.
                    refreshIconsLiveData.setValue(configBean.productImage)
                }
            }
        }
    }

    @JvmStatic
    fun setDeviceIcon(deviceType: String?, deviceMode: String?, view: ImageView){
        // 1、优先使用供应商图片
        val deviceUrl = findIconUrlByType(deviceType, deviceMode)
        Log.i(TAG, "setDeviceIcon ---> deviceType: $deviceType  " +
                "deviceMode: $deviceMode  " +
                "deviceUrl: $deviceUrl")
        if (deviceUrl.isEmpty()){
            // 2、根据策略，使用本地图片
            setLocalImageByName(deviceType, deviceMode, view)
        }else{
            // The bundled drawable for the same type and mode is handed to GlideUtils together
            // with the URL.
            GlideUtils.loadImageByCache(
                MyApp.getInst(),
                findLocalIconDrawable(deviceType, deviceMode),
                deviceUrl,
                view
            )
        }
    }

    /**
     * If no drawable is found (null result or a caught exception), the view keeps whatever image
     * it already shows.
     */
    private fun setLocalImageByName(deviceType: String?, deviceMode: String?, view: ImageView){
        val drawable = findLocalIconDrawable(deviceType, deviceMode)
        Log.i(TAG, "setLocalImageByName ---> deviceType: $deviceType  " +
                "deviceMode: $deviceMode")
        drawable?.let {
            view.setImageDrawable(it)
        }
    }

    @JvmStatic
    fun setUrl(url: String, imageView: ImageView){
        // An empty URL returns at once and leaves the ImageView unchanged.
        if (TextUtils.isEmpty(url)) return
        GlideUtils.loadImageByCache(MyApp.getInst(), url, imageView)
    }

    /**
     * 获取思维导图图片
     */
    fun getUnMindMapImage(): Int{
        val spUtil = SPUtils.getInstance()
        // The saved "CURRENT_LANGUAGE" value is used first, and the system locale language only
        // when that value is empty. For example, "zh-CN" picks the Chinese image, while an empty
        // preference with locale "en" picks the default one.
        val language = spUtil.getString("CURRENT_LANGUAGE", "")
            .ifEmpty {
                MyApp.getInst().resources.configuration?.locale?.language
            }
        // A null language, which happens when the locale is unavailable, falls to the non-Chinese
        // image.
        return if (language?.contains("zh", true) == true){
            R.drawable.ic_mindmap_image_zh_tip
        }else{
            R.drawable.ic_mindmap_image_tip
        }
    }

    /**
     * 获取Summary图片
     */
    fun getUnSummaryImage(): Int{
        val spUtil = SPUtils.getInstance()
        // Uses the same language resolution as getUnMindMapImage: the saved preference first, then
        // the system locale, with a case-insensitive "zh" check.
        val language = spUtil.getString("CURRENT_LANGUAGE", "")
            .ifEmpty {
                MyApp.getInst().resources.configuration?.locale?.language
            }
        return if (language?.contains("zh", true) == true){
            R.drawable.ic_summary_image_zh_tip
        }else{
            R.drawable.ic_summary_image_tip
        }
    }

    /**
     * 获取Transcript图片
     */
    fun getUnTranscriptImage(): Int{
        val spUtil = SPUtils.getInstance()
        // Uses the same language resolution as the other two tip-image methods.
        val language = spUtil.getString("CURRENT_LANGUAGE", "")
            .ifEmpty {
                MyApp.getInst().resources.configuration?.locale?.language
            }
        return if (language?.contains("zh", true) == true){
            R.drawable.ic_transcript_image_zh_tip
        }else{
            R.drawable.ic_transcript_image_tip
        }
    }

}
