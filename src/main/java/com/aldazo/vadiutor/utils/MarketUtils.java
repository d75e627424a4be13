package com.aldazo.vadiutor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class MarketUtils {

    private static final String HUAWEI = "com.huawei.appmarket";
    private static final String XIAOMI = "com.xiaomi.market";
    private static final String OPPO_NEW = "com.heytap.market";
    private static final String OPPO_OLD = "com.oppo.market";
    private static final String VIVO = "com.bbk.appstore";
    private static final String HONOR = "com.hihonor.appmarket";
    private static final String MEIZU = "com.meizu.mstore";
    private static final String TENCENT = "com.tencent.android.qqdownloader";
    private static final String SAMSUNG = "com.sec.android.app.samsungapps";
    private static final String GOOGLE_PLAY = "com.android.vending";

    public static void openMarket(Context context) {
        // Opens the calling app's own package. Context must not be null here, since it is used
        // before the overload's null check.
        openMarket(context, context.getPackageName());
    }

    public static void openMarket(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        String marketPkg = resolveMarketByBrand(context);
        if (!TextUtils.isEmpty(marketPkg) && isAppInstalled(context, marketPkg)) {
            if (startMarket(context, packageName, marketPkg)) return;
        }

        // 不指定市场包名，交由系统选择可处理 market:// 的应用
        if (startMarket(context, packageName, null)) return;

        openWebFallback(context, packageName);
    }

    private static String resolveMarketByBrand(Context context) {
        String brand = getBrand();
        // Brand names must match exactly after lowercasing, so "Redmi" becomes "redmi" and maps to
        // the Xiaomi store. Any unknown brand maps to the Google Play package.
        switch (brand) {
            case "huawei":
                return HUAWEI;
            case "xiaomi":
            case "redmi":
            case "poco":
                return XIAOMI;
            case "oppo":
                // 优先使用新版包名
                if (isAppInstalled(context, OPPO_NEW)) return OPPO_NEW;
                return OPPO_OLD;
            case "vivo":
            case "iqoo":
                return VIVO;
            case "honor":
                return HONOR;
            case "meizu":
                return MEIZU;
            case "samsung":
                return SAMSUNG;
            default:
                return GOOGLE_PLAY;
        }
    }

    private static boolean startMarket(Context context, String packageName, String marketPkg) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the
            // application, start the store.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolveActivity first makes a missing handler return false instead of
            // throwing, so openMarket moves on to its next step.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    private static void openWebFallback(Context context, String packageName) {
        String brand = getBrand();
        String url;
        // Only four brands get their own store URL, and the rest, including redmi, poco, iqoo and
        // honor, open the Google Play page.
        switch (brand) {
            case "huawei":
                url = "https://appgallery.huawei.com/app/details?id=" + packageName;
                break;
            case "xiaomi":
                url = "https://app.mi.com/details?id=" + packageName;
                break;
            case "oppo":
                url = "https://store.oppomobile.com/api/share?id=" + packageName;
                break;
            case "vivo":
                url = "https://h5coml.vivo.com.cn/appdetail/" + packageName;
                break;
            default:
                url = "https://play.google.com/store/apps/details?id=" + packageName;
                break;
        }
        try {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If nothing resolves the URL, nothing opens and the caller is not told.
            if (web.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(web);
            }
        } catch (Exception ignored) {}
    }

    private static String getBrand() {
        String brand = Build.BRAND;
        return brand == null ? "" : brand.toLowerCase(Locale.ROOT);
    }

    private static boolean isAppInstalled(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) return false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not found, and that
            // case is reported as not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
