/*
 * Answers connectivity questions from the system's active network, reached through the application
 * context.
 */
package com.qualeria.culturalXuHui.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualeria.culturalXuHui.application.MyApplication;

public class NetUtil {

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // No active network gives null and so false; a connected mobile network makes
        // isNetworkConnected true but this false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
