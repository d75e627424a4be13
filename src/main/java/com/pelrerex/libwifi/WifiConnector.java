package com.pelrerex.libwifi;

import android.content.Context;

import unnamed.Intrinsics;
import unnamed.NonNull2;
import unnamed.Nullable2;

public interface WifiConnector {

    /**
     * Contract for joining and leaving a Wi-Fi network; the three-argument disconnect adds an
     * andResetWifi flag to the where label.
     */
    void connectWifi(@NonNull2 Context context, @NonNull2 WifiTransmitManager.WifiConfig wifiConfig);

    void disconnectWifi(@Nullable2 Context context, @NonNull2 String where);

    void disconnectWifi(@Nullable2 Context context, @NonNull2 String where, boolean andResetWifi);

    final class DisconnectHelper {

        public static void disconnectWifi(@NonNull2 WifiConnector wifiConnector, @Nullable2 Context context, @NonNull2 String where) {
            Intrinsics.checkNotNullParameter(where, "where");
        }

    }
}
