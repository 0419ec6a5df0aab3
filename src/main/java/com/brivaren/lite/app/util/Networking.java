/*
 * Sends JSON requests to the backend through AndroidNetworking. Each request targets API_ENDPOINT
 * plus a relative path, and the caller's listener receives the response as a JSONObject. Most
 * methods add a token header taken from the first stored User through getToken; postData sends
 * none, and putDataWithCustomAuthorization uses a token the caller supplies. Each request is
 * tagged with its path and sent at medium priority.
 */
package com.brivaren.lite.app.util;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brivaren.lite.app.model.User;

import io.realm.Realm;

import org.json.JSONObject;

public class Networking {
    /**
     * The api.endpoint system property overrides the default base. Base and path are joined with
     * no separator added, so the slash has to come from one of them; the default base ends with
     * it.
     */
    public static final String API_ENDPOINT = System.getProperty("api.endpoint", "https://app-backend.example/api/");

    public static final String TAG = Networking.class.getSimpleName();

    public static void getData(Context context, String path, JSONObjectRequestListener requestListener) {
        Log.d(TAG, String.format("Getting data from %s", path));
        // Tagging with the path lets AndroidNetworking.cancel(path) drop pending requests for that
        // path.
        AndroidNetworking.get(API_ENDPOINT + path).setTag(path)
                .setPriority(Priority.MEDIUM)
                .addHeaders("Content-Type", "application/json")
                .addHeaders("token", getToken())
                .build()
                .getAsJSONObject(requestListener);
    }

    public static void getDataWithAuthorization(Context context, String path, JSONObjectRequestListener requestListener) {
        Log.d(TAG, String.format("Getting data from %s", path));
        AndroidNetworking.get(API_ENDPOINT + path).setTag(path)
                .setPriority(Priority.MEDIUM)
                .addHeaders("Content-Type", "application/json")
                .addHeaders("token", getToken())
                .build()
                .getAsJSONObject(requestListener);
    }

    /**
     * path must contain an {id} placeholder, which addPathParameter fills with id; for example,
     * "orders/{id}" with id "7" requests orders/7.
     */
    public static void getDataWithAuthorizationAndParameter(Context context, String path, String id, JSONObjectRequestListener requestListener) {
        AndroidNetworking.get(API_ENDPOINT + path).setTag(path)
                .setPriority(Priority.MEDIUM)
                .addHeaders("Content-Type", "application/json")
                .addHeaders("token", getToken())
                .addPathParameter("id", id)
                .build()
                .getAsJSONObject(requestListener);
    }

    /**
     * Sends no token header, only the JSON body and the content type.
     */
    public static void postData(Context context, String path, JSONObject json, JSONObjectRequestListener requestListener) {
        AndroidNetworking.post(API_ENDPOINT + path)
                .addJSONObjectBody(json)
                .setTag(path)
                .setPriority(Priority.MEDIUM)
                .addHeaders("Content-Type", "application/json")
                .build()
                .getAsJSONObject(requestListener);
    }

    public static void postDataWithAuthorization(Context context, String path, JSONObject json, JSONObjectRequestListener requestListener) {
        AndroidNetworking.post(API_ENDPOINT + path)
                .addJSONObjectBody(json)
                .setTag(path)
                .setPriority(Priority.MEDIUM)
                .addHeaders("Content-Type", "application/json")
                .addHeaders("token", getToken())
                .build()
                .getAsJSONObject(requestListener);
    }

    /**
     * The same {id} placeholder rule applies to path here.
     */
    public static void postDataWithAuthorizationParameter(Context context, String path, String id, JSONObject json, JSONObjectRequestListener requestListener) {
        AndroidNetworking.post(API_ENDPOINT + path)
                .addJSONObjectBody(json)
                .setTag(path)
                .setPriority(Priority.MEDIUM)
                .addPathParameter("id", id)
                .addHeaders("Content-Type", "application/json")
                .addHeaders("token", getToken())
                .build()
                .getAsJSONObject(requestListener);
    }

    public static void putDataWithAuthorization(Context context, String path, JSONObject json, JSONObjectRequestListener requestListener) {
        AndroidNetworking.put(API_ENDPOINT + path)
                .addJSONObjectBody(json)
                .setTag(path)
                .setPriority(Priority.MEDIUM)
                .addHeaders("Content-Type", "application/json")
                .addHeaders("token", getToken())
                .build()
                .getAsJSONObject(requestListener);
    }

    /**
     * The given token replaces the stored one, so this works when no User is in Realm or when a
     * different token has to be sent.
     */
    public static void putDataWithCustomAuthorization(Context context, String path, JSONObject json, String token, JSONObjectRequestListener requestListener) {
        AndroidNetworking.put(API_ENDPOINT + path)
                .addJSONObjectBody(json)
                .setTag(path)
                .setPriority(Priority.MEDIUM)
                .addHeaders("Content-Type", "application/json")
                .addHeaders("token", token)
                .build()
                .getAsJSONObject(requestListener);
    }


    /**
     * Opens a Realm on the calling thread and closes it before returning; the token string is read
     * out first, so it stays usable after the close. With no stored User, the header is sent as an
     * empty string.
     */
    private static String getToken() {
        Realm realm = Realm.getDefaultInstance();
        try {
            User user = realm.where(User.class).findFirst();
            if (user != null) {
                return user.getToken();
            } else {
                return "";
            }
        } finally {
            realm.close();
        }
    }
}
