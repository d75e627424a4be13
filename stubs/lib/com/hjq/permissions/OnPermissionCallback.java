/*
 * Stand-in for XXPermissions' OnPermissionCallback (not served): the answer to one request.
 * onGranted gets the granted permissions and whether all were granted; onDenied gets the denied
 * ones and whether the user chose not to be asked again.
 */
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
