/*
 * Classifies the active connection from ConnectivityManager into a NetworkType. It returns OFF
 * when there is no context or no connected active network, then WIFI, then OTHER for any
 * non-mobile type, and for mobile a generation picked from the subtype. isConnected, isWifi and
 * isMobile each call getNetworkState afresh, so each reflects the moment of the call. isRestricted
 * reads the separate Data Saver status.
 */
package video.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network, as a NetworkType.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static NetworkType getNetworkState(Context context) {
        // A null context or a missing service falls through to OFF rather than throwing.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.OFF;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.OTHER;
        }
        // Only GPRS, EDGE and CDMA count as 2G and only LTE as 4G. Every other mobile subtype,
        // including unknown ones, is reported as 3G.
        switch (info.getSubtype()) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkType.MOBILE_2G;
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE_3G;
        }
    }

    public static boolean isConnected(Context context) {
        return getNetworkState(context) != NetworkType.OFF;
    }

    public static boolean isWifi(Context context) {
        return getNetworkState(context) == NetworkType.WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkType type = getNetworkState(context);
        // WIFI, OTHER and OFF all give false here.
        return type == NetworkType.MOBILE_2G || type == NetworkType.MOBILE_3G || type == NetworkType.MOBILE_4G;
    }

    /** Whether the user restricts this app's background data (Data Saver). */
    public static boolean isRestricted(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getRestrictBackgroundStatus exists from API 24, so older devices always answer false.
        // The whitelisted and disabled statuses also count as not restricted.
        return cm != null && android.os.Build.VERSION.SDK_INT >= 24
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
