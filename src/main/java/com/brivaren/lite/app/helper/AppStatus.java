/*
 * Reports whether the device currently has a usable network connection, through a single shared
 * instance. getInstance stores the application context that isOnline then asks for the
 * connectivity service. The stored context and the last result are shared by every caller.
 */
package com.brivaren.lite.app.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class AppStatus {

    ConnectivityManager connectivityManager;
    NetworkInfo wifiInfo, mobileInfo;
    boolean connected = false;
    private static Context context;
    private static AppStatus instance = new AppStatus();


    public static AppStatus getInstance(Context context) {
        // The application context is kept rather than the caller's, so a static field does not
        // hold on to an activity.
        AppStatus.context = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;


        } catch (Exception e) {
            Log.v("connectivity", e.toString());
            Crashlytics.logException(e);
        }
        // Reached only after an exception; it returns the last result stored in connected, which
        // is false if no check has ever finished.
        return connected;
    }
}
