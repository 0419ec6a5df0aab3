package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (push delivery needs Google's servers): a
 * data message built from its key/value map.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    /**
     * The data map, in the order given. Its toString() is "{k=v, k2=v2}".
     */
    public Map<String, String> getData() {
        return data;
    }
}
