package com.aldazo.vadiutor.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * What the pen scan and connection need from the system: location, Bluetooth scan and connect
 * permissions (scan and connect exist from Android 12 on), and location services switched on.
 */
public class PermissionUtil {

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHasLocationPermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isHasScanPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return isHasLocationPermission(context);
        return granted(context, Manifest.permission.BLUETOOTH_SCAN);
    }

    public static boolean isHasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        return granted(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static boolean checkGpsProviderEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** True when the system would show its rationale, i.e. the user has not chosen "don't ask again". */
    public static boolean checkPermissionShouldShowDialog(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
