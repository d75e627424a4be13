/*
 * Asks for storage-related permissions on behalf of an Activity and reports each outcome through a
 * PermissionCallback. checkAllStoragePermissions takes a snapshot into PermissionState, and
 * requestAllStoragePermissions uses it to report success at once, show a rationale, start a
 * runtime request or open the all-files settings screen. The system answers asynchronously, so the
 * host Activity must forward onRequestPermissionsResult and onActivityResult here with a callback,
 * and the request methods park their callback in the CallbackHolder singleton. On API 30 and
 * above, a fully granted runtime batch chains on into the all-files request.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StoragePermissionUtils {
    public static final String TAG = "StoragePermissionUtils";
    /**
     * Request code for the runtime permission batch; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 1001;
    /**
     * Request code for the all-files settings screen, matched by onActivityResult only on API 30
     * and above.
     */
    public static final int REQUEST_MANAGE_STORAGE_PERMISSION = 1002;

    /**
     * onShowRationale receives only the subset of permissions that the system flags for
     * explanation, not the whole batch that was about to be requested.
     */
    public interface PermissionCallback {
        void onAllPermissionsGranted();

        void onPermissionsDenied(List<String> deniedPermissions);

        void onShowRationale(List<String> permissions);
    }

    /**
     * Default wiring: a full grant runs the file work, a denial shows the settings dialog, and a
     * rationale shows the explanation dialog.
     */
    public static void checkAndRequestPermissions(Activity activity) {
        requestAllStoragePermissions(activity, new PermissionCallback() {

            @Override
            public void onAllPermissionsGranted() {
                StoragePermissionUtils.runFileOperations(activity);
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions) {
                Log.w(TAG, "以下权限被拒绝: " + deniedPermissions);
                showDeniedDialog(activity, deniedPermissions);
            }

            @Override
            public void onShowRationale(List<String> permissions) {
                new StringBuilder().append("需要向用户解释权限用途: ").append(permissions);
                showRationaleDialog(activity, permissions);
            }
        });
    }

    /**
     * From API 30 (R), all-files access is a separate special grant that is checked with
     * Environment.isExternalStorageManager, not through runtime permissions.
     */
    public static boolean needsManageStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * The outcome is read back from Environment.isExternalStorageManager rather than from the
     * returned result. On denial, the list holds the short name MANAGE_EXTERNAL_STORAGE, not a
     * full manifest permission string.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, PermissionCallback callback) {
        if (requestCode == REQUEST_MANAGE_STORAGE_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                callback.onAllPermissionsGranted();
            } else {
                List<String> deniedPermissions = new ArrayList<>();
                deniedPermissions.add("MANAGE_EXTERNAL_STORAGE");
                callback.onPermissionsDenied(deniedPermissions);
            }
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults,
                                                  PermissionCallback callback) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            handleStoragePermissionResult(activity, permissions, grantResults, callback);
        }
    }

    /**
     * Order matters. A granted state short-circuits. Then any permission needing a rationale stops
     * the flow before anything is requested. Then, on API 30+, all-files access is asked after
     * the runtime list.
     */
    public static void requestAllStoragePermissions(Activity activity, PermissionCallback callback) {
        // allGranted looks only at read storage and, on API 30 and above, at all-files access. A
        // missing media location or notification permission therefore does not stop this early
        // return.
        PermissionState state = checkAllStoragePermissions(activity);
        if (state.allGranted) {
            callback.onAllPermissionsGranted();
            return;
        }

        // permissionsToRequest gathers every missing runtime permission, and rationalePermissions
        // is the part of it that the system says needs an explanation first.
        List<String> permissionsToRequest = new ArrayList<>();
        List<String> rationalePermissions = new ArrayList<>();

        // 读存储权限
        if (!state.hasReadStorage) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (shouldShowRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                rationalePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        // 写存储权限（Android 9及以下）
        if (!state.hasWriteStorage && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldShowRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                rationalePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // 媒体位置权限（Android 10+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !state.hasMediaLocation) {
            permissionsToRequest.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
            if (shouldShowRationale(activity, Manifest.permission.ACCESS_MEDIA_LOCATION)) {
                rationalePermissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
            }
        }

        // 通知权限（Android 13+）
        if (Build.VERSION.SDK_INT >= 33 && !state.hasNotifications) {
            permissionsToRequest.add("android.permission.POST_NOTIFICATIONS");
            if (shouldShowRationale(activity, "android.permission.POST_NOTIFICATIONS")) {
                rationalePermissions.add("android.permission.POST_NOTIFICATIONS");
            }
        }

        // 优先处理需要解释的权限
        if (!rationalePermissions.isEmpty()) {
            callback.onShowRationale(rationalePermissions);
            return;
        }

        // 特殊处理所有文件访问权限
        if (needsManageStorage() && !state.hasManageStorage && permissionsToRequest.isEmpty()) {
            requestManageStoragePermission(activity, callback);
            return;
        }

        // 请求其他权限
        if (!permissionsToRequest.isEmpty()) {
            requestPermissions(activity, permissionsToRequest, callback);
        } else if (needsManageStorage() && !state.hasManageStorage) {
            // 所有普通权限已授予，但需要所有文件访问权限
            requestManageStoragePermission(activity, callback);
        } else {
            callback.onAllPermissionsGranted();
        }
    }

    /**
     * The callback is stored before the screen is launched so that it outlives this call. If the
     * per-app settings screen cannot be started, the general all-files list is opened with the
     * same request code. Below API 30, success is reported at once, since no separate grant exists
     * there.
     */
    public static void requestManageStoragePermission(Activity activity, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CallbackHolder.getInstance().setCallback(callback);
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_MANAGE_STORAGE_PERMISSION);
            } catch (Exception e) {
                Log.e(TAG, "启动所有文件访问设置失败: " + e.getMessage());
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_MANAGE_STORAGE_PERMISSION);
            }
        } else {
            callback.onAllPermissionsGranted();
        }
    }

    /**
     * The callback is stored, then the system dialog opens. Its answer reaches the Activity's
     * onRequestPermissionsResult with code 1001, which must call back into
     * onRequestPermissionsResult here.
     */
    private static void requestPermissions(Activity activity, List<String> permissions, PermissionCallback callback) {
        new StringBuilder().append("请求权限: ").append(permissions);
        CallbackHolder.getInstance().setCallback(callback);
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), REQUEST_STORAGE_PERMISSION);
    }

    /**
     * Flags for checks that do not apply to the running API level keep their default false. On API
     * 28, for example, hasMediaLocation, hasManageStorage and hasNotifications all stay false.
     */
    public static PermissionState checkAllStoragePermissions(Context context) {
        PermissionState state = new PermissionState();

        // 基础存储权限
        state.hasReadStorage = hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        state.hasWriteStorage = hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        new StringBuilder().append("READ_EXTERNAL_STORAGE: ").append(state.hasReadStorage);
        new StringBuilder().append("WRITE_EXTERNAL_STORAGE: ").append(state.hasWriteStorage);

        // Android 10+ 特殊权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            state.hasMediaLocation = hasPermission(context, Manifest.permission.ACCESS_MEDIA_LOCATION);
            new StringBuilder().append("ACCESS_MEDIA_LOCATION: ").append(state.hasMediaLocation);
        }

        // Android 11+ 所有文件访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            state.hasManageStorage = Environment.isExternalStorageManager();
            new StringBuilder().append("MANAGE_EXTERNAL_STORAGE: ").append(state.hasManageStorage);
        }

        // 通知权限
        if (Build.VERSION.SDK_INT >= 33) {
            state.hasNotifications = hasPermission(context, "android.permission.POST_NOTIFICATIONS");
            new StringBuilder().append("POST_NOTIFICATIONS: ").append(state.hasNotifications);
        }

        // On API 31, a granted read permission without all-files access gives false. On API 29, a
        // granted read permission alone gives true, whatever the write and media location states
        // are.
        state.allGranted = state.hasReadStorage &&
                (!needsManageStorage() || state.hasManageStorage);

        new StringBuilder().append("所有权限已授予: ").append(state.allGranted);

        return state;
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * grantResults is read index by index alongside permissions. When both arrays are empty, the
     * denied list stays empty, and the result is handled like a full grant.
     */
    private static void handleStoragePermissionResult(Activity activity, String[] permissions,
                                                      int[] grantResults, PermissionCallback callback) {
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permission);
                new StringBuilder().append("权限已授予: ").append(permission);
            } else {
                deniedPermissions.add(permission);
                new StringBuilder().append("权限被拒绝: ").append(permission);
            }
        }

        // A single denial is enough to report the whole denied list and skip the all-files step.
        if (deniedPermissions.isEmpty()) {
            // The grant state is checked live here, not from an earlier snapshot, so a grant made
            // meanwhile in settings is taken into account.
            if (needsManageStorage() && !Environment.isExternalStorageManager()) {
                // 需要所有文件访问权限
                requestManageStoragePermission(activity, callback);
            } else {
                callback.onAllPermissionsGranted();
            }
        } else {
            callback.onPermissionsDenied(deniedPermissions);
        }
    }

    public static void runFileOperations(Context context) {
        performFileOperations(context);
    }

    private static void performFileOperations(Context context) {
    }

    /**
     * Reached from the negative button of both dialogs.
     */
    private static void handleNoPermission(Context context) {
        enableLimitedFunctionality();
    }

    private static void enableLimitedFunctionality() {
    }

    public static void showRationaleDialog(Activity activity, List permissions) {
        showPermissionRationaleDialog(activity, permissions);
    }

    public static void showDeniedDialog(Activity activity, List deniedPermissions) {
        showPermissionDeniedDialog(activity, deniedPermissions);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must choose: the
     * positive button retries the request and the negative one goes to handleNoPermission.
     */
    private static void showPermissionRationaleDialog(Activity activity, List<String> permissions) {
        new AlertDialog.Builder(activity)
                .setTitle("需要存储权限")
                .setMessage("应用需要存储权限来读取和保存文件。这些权限用于：\n• 访问您的照片、媒体和文件\n• 保存下载的内容\n• 备份重要数据")
                .setPositiveButton("授予权限", (dialog, which) -> {
                    retryPermissionRequest(activity);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    handleNoPermission(activity);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Also non-cancelable; the positive button opens this app's system settings page, where the
     * user can grant permissions by hand.
     */
    private static void showPermissionDeniedDialog(Activity activity, List<String> deniedPermissions) {
        new AlertDialog.Builder(activity)
                .setTitle("权限被拒绝")
                .setMessage("部分功能需要存储权限才能正常工作。您可以在设置中手动授予权限。")
                .setPositiveButton("去设置", (dialog, which) -> {
                    openAppSettings(activity);
                })
                .setNegativeButton("稍后再说", (dialog, which) -> {
                    handleNoPermission(activity);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The snapshot is taken again so that only what is still missing is asked for. The
     * MANAGE_EXTERNAL_STORAGE entry is dropped because it cannot go through a runtime request. If
     * nothing else remains, no dialog is shown. The holder's current callback is passed on, and
     * requestPermissions simply stores it again.
     */
    private static void retryPermissionRequest(Activity activity) {
        List<String> missing = checkAllStoragePermissions(activity).getMissingPermissions();
        missing.remove("MANAGE_EXTERNAL_STORAGE");
        if (!missing.isEmpty()) {
            requestPermissions(activity, missing, CallbackHolder.getInstance().getCallback());
        }
    }

    /**
     * A failure to open the settings page is only logged, and no callback is told.
     */
    private static void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "打开应用设置失败: " + e.getMessage());
        }
    }

    /**
     * A plain mutable snapshot filled by checkAllStoragePermissions. Each flag defaults to false,
     * so a check that did not run reads as not granted.
     */
    public static class PermissionState {
        public boolean hasReadStorage = false;
        public boolean hasWriteStorage = false;
        public boolean hasMediaLocation = false;
        public boolean hasManageStorage = false;
        public boolean hasNotifications = false;
        public boolean allGranted = false;

        /**
         * Uses the same API gates as requestAllStoragePermissions, plus the
         * MANAGE_EXTERNAL_STORAGE short name, which callers must strip before a runtime request.
         * On API 33 with only read granted, the result is ACCESS_MEDIA_LOCATION,
         * MANAGE_EXTERNAL_STORAGE and POST_NOTIFICATIONS.
         */
        public List<String> getMissingPermissions() {
            List<String> missing = new ArrayList<>();
            if (!hasReadStorage) missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!hasWriteStorage && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !hasMediaLocation) {
                missing.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
            }
            if (needsManageStorage() && !hasManageStorage) {
                missing.add("MANAGE_EXTERNAL_STORAGE");
            }
            if (Build.VERSION.SDK_INT >= 33 && !hasNotifications) {
                missing.add("android.permission.POST_NOTIFICATIONS");
            }
            return missing;
        }
    }

    /**
     * Created lazily on the first getInstance call. It keeps one callback at a time, so each new
     * request replaces the one stored before.
     */
    public static class CallbackHolder {
        public static CallbackHolder instance;
        public PermissionCallback callback;

        public static CallbackHolder getInstance() {
            if (instance == null) {
                instance = new CallbackHolder();
            }
            return instance;
        }

        public PermissionCallback getCallback() {
            return callback;
        }

        public void setCallback(PermissionCallback callback) {
            this.callback = callback;
        }

        public void clearCallback() {
            this.callback = null;
        }
    }
}
