package unnamed;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.ToastUtil;

/**
 * Tells the user about a server code that a caller did not handle: an expired token (401) asks
 * them to log in again; a failed pen binding says that the connection failed. Callers that must
 * leave the screen open the login page themselves.
 */
public class ErrorCodes {
    public static final int TOKEN_INVALID = 401;

    public static void checkCodeException(int code) {
        if (code == TOKEN_INVALID) {
            ToastUtil.showToastShort(R.string.login_expired_please_relogin);
        }
    }

    public static void checkCodeWhenBindDev(int code) {
        if (code == TOKEN_INVALID) {
            checkCodeException(code);
        } else {
            ToastUtil.showToastShort(R.string.device_tip_connect_failed);
        }
    }
}
