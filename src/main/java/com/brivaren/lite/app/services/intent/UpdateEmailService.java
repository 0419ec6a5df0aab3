/*
 * Sends the stored user's email address to the server when the service is started with
 * ACTION_PULL. startActionPull builds and starts that intent. handleActionPull reads the first
 * stored User, wraps the email in a JSON body and passes it with the user id to
 * Authenticate.updateEmail, whose callbacks only log the outcome.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.Authenticate;

import io.realm.Realm;

import org.json.JSONObject;

public class UpdateEmailService extends IntentService {

    private static final String TAG = UpdateEmailService.class.getSimpleName();
    public static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action.Email";

    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, UpdateEmailService.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
    }

    public UpdateEmailService() {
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

    private void handleActionPull() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // With no stored User this is null and the next line throws; the catch below logs the
            // exception and no request is sent.
            User user = realm.where(User.class).findFirst();
            JSONObject obj = new JSONObject();
            obj.put("email", user.getEmail());
            Authenticate.updateEmail(getApplicationContext(), user.getUser_id(), obj, new ApiCallHandler() {
                @Override
                public void success(Object obj) {
                    super.success(obj);
                    Log.d(TAG, "onResponse: sucesss");
                }

                @Override
                public void failed(String title, String message) {
                    super.failed(title, message);
                    Log.d(TAG, "onResponse: failed: " + message);
                }

                @Override
                public void done() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The email and the user id are read as arguments before updateEmail is called, so
            // closing Realm here happens after they were taken out.
            if (realm != null) realm.close();
        }
    }
}
