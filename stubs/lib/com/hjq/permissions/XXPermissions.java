/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served), with the members
 * that the app calls. Runtime permissions are checked with ContextCompat.checkSelfPermission and
 * asked for through the platform's own request (PermissionFragment); the overlay permission is
 * checked with Settings.canDrawOverlays and granted on its settings page.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * Asks for the permissions not yet granted. With nothing to ask, or without a FragmentActivity
     * to ask from, the callback gets the current state at once.
     */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission) && !Permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || !(context instanceof FragmentActivity)) {
            deliver(context, permissions, callback);
            return;
        }
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(PermissionFragment.create(new ArrayList<>(permissions), callback), null)
                .commitAllowingStateLoss();
    }

    static void deliver(Context context, List<String> permissions, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(context, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, context instanceof Activity
                    && isDoNotAskAgainPermissions((Activity) context, denied));
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        if (Permission.POST_NOTIFICATIONS.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when one of the permissions is denied and the platform would no longer show its prompt.
     */
    public static boolean isDoNotAskAgainPermissions(Activity activity, String... permissions) {
        return isDoNotAskAgainPermissions(activity, Arrays.asList(permissions));
    }

    public static boolean isDoNotAskAgainPermissions(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(activity, permission) && !Permission.SYSTEM_ALERT_WINDOW.equals(permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void startPermissionActivity(Activity activity) {
        startPermissionActivity(activity, Collections.emptyList());
    }

    public static void startPermissionActivity(Activity activity, String[] permissions) {
        startPermissionActivity(activity, Arrays.asList(permissions));
    }

    /**
     * Opens the overlay settings page when only the overlay permission is wanted, else the app's
     * details page in the system settings.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        boolean overlay = permissions.size() == 1 && Permission.SYSTEM_ALERT_WINDOW.equals(permissions.get(0));
        activity.startActivity(new Intent(overlay ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
    }
}
