/*
 * Copies the product catalogue from the server into Realm's Product table in pages of 200. The
 * offset is the number of Product rows already stored. processData upserts a page and decides
 * whether to continue by comparing the local count with recordsTotal and with the page start. If
 * more remain, the success callback calls handleActionPull again. A failed call or a parse error
 * ends the loop.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.services.ApiCallHandler;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */

public class PullProductsServices extends IntentService {


    private static final String TAG = "PullProductsServices";
    /**
     * Number of products requested per page.
     */
    private static final int LENGTH_OF_PULL = 200;

    public static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action.PULL";


    public PullProductsServices() {
        super(TAG);
    }

    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, PullProductsServices.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Realm.getDefaultInstance();
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PULL.equals(action)) {
                handleActionPull();
            }
        }
    }

    /**
     * Pulls the next page of products, continuing until all records are stored.
     */
    private void handleActionPull() {
        Realm realm = Realm.getDefaultInstance();
        // Counted and closed before the network call, because the callback runs later and
        // processData opens its own instance.
        long count = realm.where(Product.class).count();
        realm.close();
        Log.d(TAG, "handleActionPull: "+String.valueOf(count));
        // For example, 400 stored products lead to pullProduct(context, 400, 200, handler).
        com.brivaren.lite.app.services.calls.Product.pullProduct(getApplicationContext(), count, LENGTH_OF_PULL, new ApiCallHandler() {

            @Override
            public void success(Object resp) {
                super.success(resp);
                boolean moreData = processData((JSONObject)resp);
                Log.d(TAG, "success: "+moreData);
                if(moreData) {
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
    }

    private boolean processData(final JSONObject obj) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    try {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // Rows already stored are updated in place, so a duplicate primary key
                        // does not stop the rest of the page.
                        realm.createOrUpdateAllFromJson(Product.class, jsonArray);

                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    } catch (RealmPrimaryKeyConstraintException e) {
                        Crashlytics.logException(e);
                        // Object with this primary key already exists

                        e.printStackTrace();
                    }
                }
            });

            long total = obj.getLong("recordsTotal");
            // Offset of this page as echoed by the server, used below to detect whether the page
            // added anything.
            long start = Long.parseLong(obj.getJSONObject("input").getString("start"));
            long newOffset = start + Long.parseLong(obj.getJSONObject("input").getString("length"));
            Log.d(TAG, "processData: "+String.valueOf(newOffset));
            // Paging continues while the stored row count is below recordsTotal, for example 450
            // stored of 500, and this page added rows. newOffset is only logged here.
            long count = realm.where(Product.class).count();
            // count > start fails when a page stored nothing new, for example start 400 with the
            // count still 400, which stops a loop that would otherwise request offset 400 again.
            // With total 650, a page of 200 from start 400 gives 600, so paging continues; the
            // next page adds 50, giving 650 < 650 false.
            return count < total && count > start;
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        } finally {
            realm.close();
        }

        // Returned only after a JSONException while reading the totals.
        return false;
    }

}
