/*
 * Decides from the active network's type and subtype whether the connection counts as fast:
 * isConnectedFast reads the active NetworkInfo from ConnectivityManager and hands its type and
 * subtype to isConnectionFast.
 */
package com.dalvono.gifs.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Tells whether the active network is connected and fast enough: any Wi-Fi, or mobile data
 * beyond 2G.
 */
public class Connectivity {

    public static boolean isConnectedFast(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network (null), or one not yet connected, yields false before the type is
        // looked at.
        return info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype());
    }

    private static boolean isConnectionFast(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // The mobile subtypes listed below, UNKNOWN included, count as slow; any other
            // subtype, such as LTE, counts as fast.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return false;
                default:
                    return true;
            }
        }
        // Types other than Wi-Fi and mobile, such as Ethernet, fall through to false.
        return false;
    }
}
