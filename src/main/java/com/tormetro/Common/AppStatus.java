package com.tormetro.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The connectivity check made before every server call. One instance for the process; each
 * getInstance call points it at the given context's application.
 */
public class AppStatus {
    private static final AppStatus instance = new AppStatus();
    private Context context;

    public static AppStatus getInstance(Context ctx) {
        instance.context = ctx.getApplicationContext();
        return instance;
    }

    /**
     * True when the device has an active network that is connected. It only reads the network
     * state and does not contact any server.
     */
    public boolean isInternetAccessible() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
