package com.aldazo.vadiutor.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Format checks of the login and register fields.
 */
public class FormatUtil {

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Digits only, with an optional leading +, 6 to 15 of them.
     */
    public static boolean checkPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("\\+?\\d{6,15}");
    }
}
