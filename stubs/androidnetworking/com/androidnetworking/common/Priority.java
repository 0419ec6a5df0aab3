package com.androidnetworking.common;

/**
 * Stand-in for Fast Android Networking's Priority (com.amitshekhar.android:android-networking is
 * not served by Maven Central). Only the value the app uses; OkHttp has no request priorities, so
 * it is kept on the builder and not acted on.
 */
public enum Priority {
    MEDIUM
}
