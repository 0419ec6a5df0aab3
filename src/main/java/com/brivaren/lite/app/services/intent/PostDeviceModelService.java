/*
 * Reports the device's model name and a fixed app version string to the server, tagged with the
 * first stored user's id. startActionPull queues an intent. onHandleIntent checks that the intent
 * carries this service's action and, on the worker thread, runs handleActionPull. That method
 * reads the user from Realm, builds a JSON body and passes it to
 * Authenticate.pushDeviceAppVersion, whose handler only logs the outcome.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDeviceModelService extends IntentService {
    private static final String TAG = "PostDeviceModelService";
    /**
     * Built from TAG, so the action is specific to this service; onHandleIntent drops intents
     * carrying any other action.
     */
    private static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action." + TAG + ".PULL";

    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, PostDeviceModelService.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
    }

    public PostDeviceModelService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PULL.equals(action)) {
                handleActionPull();
            }
        }
    }

    /**
     * Sends the user's device model and app version to the server.
     */
    private void handleActionPull() {
        JSONObject data = new JSONObject();

        Realm realm = Realm.getDefaultInstance();
        // user_id is read without a null check, so a User must already be stored before this
        // service is started.
        User user = realm.where(com.brivaren.lite.app.model.User.class).findFirst();
        try {
            data.put("user_id", user.realmGet$user_id());
            data.put("device_model", getDeviceName());
            data.put("app_version", "1.0.13");

            Log.d(TAG, "handleActionPull: " + data);
            com.brivaren.lite.app.services.calls.Authenticate.pushDeviceAppVersion(getApplicationContext(), data, new ApiCallHandler() {
                @Override
                public void success(Object resp) {
                    super.success(resp);
                    Log.d(TAG, "success: yesss");
                }

                @Override
                public void failed(String title, String message) {
                    super.failed(title, message);
                    Log.d(TAG, "failed: Noooo");
                }

                @Override
                public void done() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the instance is released even when building the JSON throws; the
            // network call is only started here and is not awaited.
            realm.close();
        }
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Compares lowercase forms; manufacturer "Acme" with model "acme X1" gives "Acme X1",
        // while model "X1" gives "Acme X1" by prefixing the capitalized manufacturer.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Null or empty input gives ""; otherwise only the first character is uppercased, and a string
     * that already starts uppercase is returned as is.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
