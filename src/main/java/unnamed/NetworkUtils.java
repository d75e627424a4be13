/*
 * Reads the active network's capabilities from ConnectivityManager and maps them to one of three
 * int constants; isNetworkAvailable only compares that result with NETWORK_NONE.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Whether the phone has a network, and which kind.
 */
public class NetworkUtils {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    public static boolean isNetworkAvailable(Context context) {
        return getNetWorkState(context) != NETWORK_NONE;
    }

    /**
     * NETWORK_WIFI, NETWORK_MOBILE for any other connected transport, or NETWORK_NONE.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null capabilities, which falls into the none case
        // below.
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        // A network without the INTERNET capability counts as none, so a Wi-Fi link lacking it
        // reports NETWORK_NONE, not NETWORK_WIFI.
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return NETWORK_NONE;
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
