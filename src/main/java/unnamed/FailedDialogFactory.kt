package unnamed

import android.app.Activity
import android.app.Dialog
import com.aldazo.vadiutor.R

/**
 * The dialog shown when the server refuses a bind because the pen is bound to another account
 * (the account comes in the server's message).
 */
object FailedDialogFactory {
    @JvmStatic
    fun getInstance(activity: Activity, account: String, listener: (() -> Unit)?): Dialog {
        val dialog = CommonDialog.getInstance(
            activity, null, null,
            activity.getString(R.string.device_bonded_tip) + "\n" + account, false
        )
        dialog.confirmCallback = listener
        return dialog
    }
}
