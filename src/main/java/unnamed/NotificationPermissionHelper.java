/*
 * Runs a callback once the app may post notifications, asking for the POST_NOTIFICATIONS runtime
 * permission when it is needed. The constructor registers a permission launcher whose result
 * handler runs the stored callback only when the permission is granted.
 * checkAndRequestNotificationPermission stores that callback, then either runs it at once or
 * launches the request.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.Manifest;
import android.os.Build;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.aldazo.vadiutor.MyApp;

public class NotificationPermissionHelper {
    public final ActivityResultLauncher<String> permissionLauncher;
    public Runnable onGrantedCallback;

    public NotificationPermissionHelper(@NonNull ActivityResultCaller caller) {
        // Because registration happens in the constructor, the helper must be created before the
        // caller reaches the STARTED state, as the Activity Result API requires.
        permissionLauncher = caller.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted && onGrantedCallback != null) {
                        onGrantedCallback.run();
                    }
                }
        );
    }

    // 检查并申请权限
    public void checkAndRequestNotificationPermission(@NonNull Runnable onGranted) {
        // Stored before any branch so the launcher's result handler can run it later; if the user
        // denies the permission, nothing runs.
        onGrantedCallback = onGranted;

        // API级别33以下自动授予
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            onGranted.run();
            return;
        }

        if (ContextCompat.checkSelfPermission(MyApp.getInst(),
                Manifest.permission.POST_NOTIFICATIONS) == 0) {
            onGranted.run();
        } else {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    // 单独检测通知权限状态
    public boolean checkNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true; // API < 33 默认授予
        }
        return ContextCompat.checkSelfPermission(MyApp.getInst(),
                Manifest.permission.POST_NOTIFICATIONS) == 0;
    }
}
