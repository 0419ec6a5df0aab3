/*
 * Keeps three one-way boolean flags (welcome acknowledged, subscribed to the all topic, subscribed
 * to branch alerts) in a private SharedPreferences file named after the class. Each setter only
 * stores true and each getter defaults to false, so a flag goes back to false only through
 * removeKey with its key or through eraseSharedPreferences.
 */
package com.brivaren.lite.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStore {
    private final static String S_P_NAME = DataStore.class.getSimpleName();
    private SharedPreferences sharedPreferences;

    public static String KEY_ACKNOWLEDGED_WELCOME = "_acknowledge_welcome_";

    public static String KEY_SUBSCRIBED_TO_TOPIC_ALL = "_subscribed_to_topic_all_";

    public static String KEY_SUBSCRIBE_MY_BRANCH_ALERTS = "_subscribed_to_my_branch_alert_";

    public DataStore(Context context) {
        // MODE_PRIVATE limits the file to this app.
        sharedPreferences = context.getSharedPreferences(S_P_NAME, Context.MODE_PRIVATE);
    }

    public void setSubscribeToMyBranchAlerts() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(KEY_SUBSCRIBE_MY_BRANCH_ALERTS, true);
        // Unlike apply, commit writes to disk before it returns, and it blocks the calling thread
        // while it does so.
        editor.commit();
    }

    public void setSubscribeToTopicAll() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(KEY_SUBSCRIBED_TO_TOPIC_ALL, true);
        editor.commit();
    }

    public boolean isSubscribedToMyBranchAlerts() {
        return sharedPreferences.getBoolean(KEY_SUBSCRIBE_MY_BRANCH_ALERTS, false);
    }

    public boolean isSubscribedToTopicAll() {
        return sharedPreferences.getBoolean(KEY_SUBSCRIBED_TO_TOPIC_ALL, false);
    }

    public boolean isAcknowledgeWelcome() {
        return sharedPreferences.getBoolean(KEY_ACKNOWLEDGED_WELCOME, false);
    }

    public void setAcknowledgeWelcome() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(KEY_ACKNOWLEDGED_WELCOME, true);
        editor.commit();
    }

    /**
     * Pass one of the KEY_ constants to reset that flag to its false default.
     */
    public void removeKey(String KEY_NAME) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(KEY_NAME);
        editor.commit();
    }

    public void eraseSharedPreferences() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        editor.commit();
    }

    private SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }
}
