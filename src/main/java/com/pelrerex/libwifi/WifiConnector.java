/*
 * Defines the contract for joining a Wi-Fi network described by a WifiTransmitManager.WifiConfig
 * and for leaving it. Implementers supply connectWifi and the three-argument disconnect with a
 * reset flag, while the two-argument disconnect is a default that hands off to DisconnectHelper.
 */
package com.pelrerex.libwifi;

import android.content.Context;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface WifiConnector {

    void connectWifi(@NonNull Context context, @NonNull WifiTransmitManager.WifiConfig wifiConfig);

    default void disconnectWifi(@Nullable Context context, @NonNull String where) {
        DisconnectHelper.disconnectWifi(this, context, where);
    }

    void disconnectWifi(@Nullable Context context, @NonNull String where, boolean andResetWifi);

    final class DisconnectHelper {

        public static void disconnectWifi(@NonNull WifiConnector wifiConnector, @Nullable Context context, @NonNull String where) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(where, "where");
        }

    }
}
