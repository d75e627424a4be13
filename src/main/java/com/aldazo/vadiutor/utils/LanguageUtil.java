/*
 * Switches the app's display language: changeLanguage maps a language key to a Locale and saves
 * the key, the country and a follow-system flag through SPUtils. It then applies the Locale as the
 * JVM default and to both the given context's resources and MyApp's resources. setLanguage reads
 * the saved key and country back and runs changeLanguage again, unless the follow-system flag is
 * set. getCurrentLanguage and getLanguage only read saved values, so they reflect the last
 * changeLanguage call.
 */
package com.aldazo.vadiutor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.aldazo.vadiutor.MyApp;

import java.util.Locale;

public class LanguageUtil {

    private final static String TAG = "LanguageUtil";

    /**
     * Does nothing, and saves nothing, if context is null or language is null or empty. Keys in
     * resource-qualifier form such as "fil_rPH" are matched literally, and any other key goes to
     * the default branch.
     */
    public static void changeLanguage(Context context, String language, String country) {
        if (context == null || TextUtils.isEmpty(language)) {
            return;
        }

        Locale locale;
        switch (language) {
            // 菲律宾
            case "fil_rPH":
                locale = new Locale("fil", "PH");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 墨西哥西班牙语
            case "es_rMX":
                locale = new Locale("es", "MX");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 希腊
            case "el_rGR":
                locale = new Locale("el", "GR");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 捷克
            case "cs_rCZ":
                locale = new Locale("cs", "CZ");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 丹麦
            case "da_rDK":
                locale = new Locale("da", "DK");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 以色列
            case "he_rIL":
                // Hebrew is built with "iw", the older ISO code that Java's Locale uses for
                // Hebrew.
                locale = new Locale("iw", "IL");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 印度尼西亚
            case "id_rID":
                locale = new Locale("id", "ID");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 马来西亚
            case "ms_rMY":
                locale = new Locale("ms", "MY");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 新加坡
            case "ms_rSG":
                locale = new Locale("ms", "SG");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 缅甸
            case "my_rMM":
                locale = new Locale("my", "MM");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 波兰
            case "pl_rPL":
                locale = new Locale("pl", "PL");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 罗马尼亚
            case "ro_rRO":
                locale = new Locale("ro", "RO");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            // 土耳其
            case "tr_rTR":
                locale = new Locale("tr", "TR");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            //系统语言
            case "default":
                // The key "default" follows the device: it takes the first system locale and sets
                // IS_FOLLOW_SYSTEM to true, but the literal key "default" is still saved as
                // CURRENT_LANGUAGE below.
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", true);
                break;
            // 繁体中文，使用台湾代替
            case "zh_TW":
                locale = Locale.TAIWAN;
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            //乌克兰
            case "uk_rUA":
                locale = new Locale("uk", "UA");
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
            default:
                // Unlisted keys become new Locale(language, country), so "pt" and "BR" give pt_BR.
                locale = new Locale(language, country);
                SPUtils.getInstance().putBoolean("IS_FOLLOW_SYSTEM", false);
                break;
        }

        // The raw key is saved rather than the Locale, so setLanguage can later pass the same key
        // through this switch again.
        SPUtils.getInstance().putString("CURRENT_LANGUAGE", language);
        SPUtils.getInstance().putAppLanguageCode(language);
        SPUtils.getInstance().putString("CURRENT_COUNTRY", country);

        // 设置全局默认Locale
        Locale.setDefault(locale);

        // 更新配置
        Resources resources = context.getResources();
        // This configuration gets the new locale and is then pushed with updateConfiguration to
        // this context's resources and to the application's resources, so strings loaded through
        // MyApp also follow the change.
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.setLocale(locale);
        
        // 更新当前上下文与Application的资源配置
        context.createConfigurationContext(config);
        resources.updateConfiguration(config, dm);
        MyApp.getInst().getResources().updateConfiguration(config, MyApp.getInst().getResources().getDisplayMetrics());

    }

    public static String getCurrentLanguage() {
        // Returns the saved key as it was stored, such as "fil_rPH" or "default", and "en" when
        // nothing is saved. The default locale's language is used only if the stored value is null
        // or empty.
        String language = SPUtils.getInstance().getString("CURRENT_LANGUAGE", "en");
        if (language == null || language.isEmpty()) {
            // 获取系统语言
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    public static String getLanguage() {
        String language;
        // With the flag on, which is also the fallback when no flag is saved, only the default
        // locale's language part is returned, such as "zh". The Traditional Chinese mapping below
        // therefore matches only saved keys such as "zh_TW".
        if (SPUtils.getInstance().getBoolean("IS_FOLLOW_SYSTEM", true)) {
            language = Locale.getDefault().getLanguage();
        } else {
            language = SPUtils.getInstance().getString("CURRENT_LANGUAGE", "");
        }

        if ("zh_TW".equalsIgnoreCase(language) || "zh-TW".equalsIgnoreCase(language) || "zh-HK".equalsIgnoreCase(language)) {
            return "zh-Hant";
        }

        return language;
    }

    public static void setLanguage(Context activity, String where) {
        // Here an unsaved flag counts as false, so the saved language is applied again. If that
        // saved language is null or empty, changeLanguage returns without any change.
        if (SPUtils.getInstance().getBoolean("IS_FOLLOW_SYSTEM", false)) {
            return;
        }
        if (activity == null) {
            return;
        }
        String current_country = SPUtils.getInstance().getString("CURRENT_COUNTRY");
        String current_language = SPUtils.getInstance().getString("CURRENT_LANGUAGE");
        changeLanguage(activity, current_language, current_country);
        Log.i(TAG, "setLanguage: " + current_country + "," + current_language + ", where: " + where);
    }


}
