package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.aldazo.vadiutor.utils.SocketForegroundService;

/**
 * Starts and stops the foreground service that keeps the Wi-Fi transfer socket alive while files
 * come over from the pen. The start waits for the notification permission through the helper.
 */
public class SocketServiceHelper {

    public static void startSocketService(Activity activity, NotificationPermissionHelper helper) {
        helper.checkAndRequestNotificationPermission(() -> ContextCompat.startForegroundService(
                activity, new Intent(activity, SocketForegroundService.class)));
    }

    public static void stopSocketService(Context context) {
        context.stopService(new Intent(context, SocketForegroundService.class));
    }
}
