package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics is not served by Maven
 * Central, and reporting needs Fabric's servers). The app calls it inside catch blocks, so it only
 * logs the throwable and never throws.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException: " + throwable, throwable);
    }
}
