package com.brivaren.lite.app.services.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.brivaren.lite.app.util.DataStore;

/**
 * Topic names are PREFIX_ plus a suffix. Flags in DataStore stop repeated subscribe calls.
 */
public class Subscriptions {

    private static String TAG = Subscriptions.class.getSimpleName();

    private static final String PREFIX_ = "brivaren-lite-production-";

    /**
     * branchId 12 gives topic "brivaren-lite-production-12". The flag is not tied to the id; signing
     * out clears it, so the next user's branch is subscribed.
     */
    public static void subscribeToTopicMyBranch(final Context context, final int branchId) {
        DataStore dataStore = new DataStore(context);
        if (dataStore.isSubscribedToMyBranchAlerts()) {
            // already subscribed to branch. don't sub again
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(PREFIX_ + branchId);
        Log.d(TAG, PREFIX_ + branchId);
        // store subscription
        dataStore.setSubscribeToMyBranchAlerts();
    }

    public static void subscribeToTopicAll(Context context) {
        DataStore dataStore = new DataStore(context);
        if (dataStore.isSubscribedToTopicAll()) {
            // already subscribed to all. don't sub again
            return;
        }
        // Subscribe to all topic. if user ever logs out of branch, i'll not know to unsub from this.
        FirebaseMessaging.getInstance().subscribeToTopic(PREFIX_ + "all");
        // store subscription
        dataStore.setSubscribeToTopicAll();
    }

    /**
     * This only clears the local flags. No topic is unsubscribed, so the next subscribe calls will
     * run again.
     */
    public static void clearAllSubscriptions(Context context) {
        DataStore dataStore = new DataStore(context);
        dataStore.removeKey(DataStore.KEY_SUBSCRIBED_TO_TOPIC_ALL);
        dataStore.removeKey(DataStore.KEY_SUBSCRIBE_MY_BRANCH_ALERTS);
    }
}
