/*
 * Copies the order history of the user's selected branch from the server into Realm's History
 * table, one page at a time. The number of History rows already stored is used as the offset of
 * the next request. processData writes each page and returns whether the server reports more
 * records. If it does, the success callback calls handleActionPull again, so paging repeats until
 * the last page is reached, a call fails or the response cannot be parsed.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.History;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.OrderCall;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullOrderHistory extends IntentService {

    private static final String TAG = "PullOrderHistory";
    /**
     * Page size sent as the request length.
     */
    private static final int LENGTH_OF_PULL = 100;

    public static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action.history.PULL";

    public PullOrderHistory() {
        super(TAG);
    }

    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, PullOrderHistory.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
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
     * Pulls the next page of order history for the selected branch,
     * continuing until all records are stored.
     */
    private void handleActionPull() {
        Realm realm = Realm.getDefaultInstance();
        // For example, 250 stored rows lead to a request starting at 250 with length 100.
        long offset = realm.where(History.class).count();
        User user = realm.where(User.class).findFirst();
        // Both the user and its selected branch are dereferenced without null checks, so they must
        // exist before this runs.
        OrderCall.getHistory(getApplicationContext(), user.realmGet$selected_branch().realmGet$id(), offset, LENGTH_OF_PULL, new ApiCallHandler() {

            @Override
            public void success(Object resp) {
                super.success(resp);
                if(processData((JSONObject)resp)) {
                    handleActionPull();
                }
            }

            @Override
            public void failed(String title, String message) {
                super.failed(title, message);
            }

            @Override
            public void done() {

            }
        });
        // Closed as soon as the call has been started; processData opens its own instance when the
        // response arrives.
        realm.close();
    }

    private boolean processData(final JSONObject obj) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // Upserts by primary key, so a page fetched again overwrites its rows
                        // instead of failing. Errors are caught inside execute, so the transaction
                        // still commits.
                        realm.createOrUpdateAllFromJson(History.class, jsonArray);
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    } catch (RealmPrimaryKeyConstraintException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                }
            });

            long total = obj.getLong("recordsTotal");
            // start and length echo the request as strings. For example, total 250, start 200 and
            // length 100 give 300, and 250 > 300 is false, so paging stops.
            long newOffset = Long.parseLong(obj.getJSONObject("input").getString("start")) + Long.parseLong(obj.getJSONObject("input").getString("length"));

            return total > newOffset;
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        } finally {
            realm.close();
        }

        // Reached only after a JSONException while reading the totals, which ends paging.
        return false;
    }
}
