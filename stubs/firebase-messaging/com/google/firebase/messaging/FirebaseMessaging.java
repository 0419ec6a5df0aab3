package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: subscribing to a topic needs Google's
 * servers, so the topics are only kept here.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /**
     * The topics subscribed to so far, in subscription order.
     */
    public synchronized List<String> getSubscribedTopics() {
        return new ArrayList<>(topics);
    }
}
