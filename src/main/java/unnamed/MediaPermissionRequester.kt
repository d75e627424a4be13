/*
 * Checks which audio-read permissions are not yet granted and, if any are missing, asks for them
 * through the activity's result registry, then sorts the outcome into granted, denied or
 * permanently denied. checkAndRequest only wraps requestPermissions, dropping the refused list
 * from the denial callbacks.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the permission to read the device's audio files (READ_MEDIA_AUDIO from Android 13,
 * READ_EXTERNAL_STORAGE before). A denial the user marked as final (no rationale left to show)
 * goes to onPermanentlyDenied; the callbacks get the permissions that were refused.
 */
object MediaPermissionRequester {

    private val permissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    fun checkAndRequest(
        activity: Activity,
        onGranted: () -> Unit,
        onDenied: (() -> Unit)?,
        onPermanentlyDenied: (() -> Unit)?
    ) {
        requestPermissions(activity, onGranted, { onDenied?.invoke() }, { onPermanentlyDenied?.invoke() })
    }

    fun requestPermissions(
        activity: Activity,
        onGranted: (() -> Unit)?,
        onDenied: ((List<String>) -> Unit)?,
        onPermanentlyDenied: ((List<String>) -> Unit)?
    ) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted?.invoke()
            return
        }
        // Without a ComponentActivity there is no registry to launch from, so onDenied gets every
        // missing permission and no prompt appears.
        val registry = (activity as? ComponentActivity)?.activityResultRegistry ?: run {
            onDenied?.invoke(missing)
            return
        }
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        // Registered without a lifecycle owner, so the callback unregisters the launcher itself;
        // launcher is a nullable var so the lambda can refer to it before register returns.
        launcher = registry.register("media_permissions", ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            val refused = result.filterValues { !it }.keys.toList()
            when {
                refused.isEmpty() -> onGranted?.invoke()
                // When no refused permission still warrants a rationale, it counts as permanent;
                // if even one still does, the result is a plain denial.
                refused.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                    onPermanentlyDenied?.invoke(refused)
                else -> onDenied?.invoke(refused)
            }
        }
        launcher.launch(missing.toTypedArray())
    }
}
