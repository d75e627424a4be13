/*
 * Adds two Activity extension functions that hand their callbacks unchanged to
 * MediaPermissionRequester, one for check-then-request and one for a direct request.
 */
package unnamed

import kotlin.Unit
import android.app.Activity

fun Activity.checkAndRequestMediaPermissions(
    onGranted: () -> Unit,
    onDenied: (() -> Unit)? = null,
    onPermanentlyDenied: (() -> Unit)? = null
) {
    MediaPermissionRequester.checkAndRequest(
        activity = this,
        onGranted = onGranted,
        onDenied = onDenied,
        onPermanentlyDenied = onPermanentlyDenied
    )
}

/**
 * Here every callback is optional, and the denial callbacks receive a list of permission strings.
 */
fun Activity.requestMediaPermissions(
    onGranted: (() -> Unit)? = null,
    onDenied: ((List<String>) -> Unit)? = null,
    onPermanentlyDenied: ((List<String>) -> Unit)? = null
) {
    MediaPermissionRequester.requestPermissions(
        activity = this,
        onGranted = onGranted,
        onDenied = onDenied,
        onPermanentlyDenied = onPermanentlyDenied
    )
}
