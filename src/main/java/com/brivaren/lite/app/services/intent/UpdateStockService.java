/*
 * Downloads stock records from the server in pages of 100 and upserts them into Realm. An
 * ACTION_PULL intent starts at offset 0. processData stores each successful page, and while the
 * server reports more records, the success callback requests the next page at offset plus 100. A
 * failed request ends paging without a retry, and no progress is reported to any caller.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.StockCall;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStockService extends IntentService {
    private static final String TAG = UpdateStockService.class.getSimpleName();

    public static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action.stock.PULL";

    private static final int LENGTH_OF_PULL = 100;

    public UpdateStockService() {
        super(TAG);
    }

    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, UpdateStockService.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PULL.equals(action)) {
                handleActionPull(0);
            }
        }

        Log.d(TAG, "onHandleIntent: running");
    }

    /**
     * Each handler keeps its own offset; the next page always asks from offset plus
     * LENGTH_OF_PULL, whatever the stored row count is.
     */
    private void handleActionPull(long offset) {
        ApiCallHandler handler = new ApiCallHandler() {
            @Override
            public void success(Object obj) {
                super.success(obj);
                if (processData((JSONObject) obj)) {
                    // Pull the next page
                    handleActionPull(offset + LENGTH_OF_PULL);
                }
            }

            @Override
            public void failed(String title, String message) {
                super.failed(title, message);
            }

            @Override
            public void done() {

            }
        };

        StockCall.pullStock(getApplicationContext(), offset, LENGTH_OF_PULL, handler);
    }

    private boolean processData(JSONObject obj) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    try {
                        // createOrUpdateAllFromJson updates rows whose primary key already exists,
                        // so pulling the same page again adds no duplicates.
                        realm.createOrUpdateAllFromJson(Stock.class, obj.getJSONArray("data"));
                        Log.d(TAG, "execute: " + obj.toString());
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    } catch (RealmPrimaryKeyConstraintException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                }
            });

            long recordsTotal = obj.getLong("recordsTotal");

            long start = Long.parseLong(obj.getJSONObject("input").getString("start"));

            long length = Long.parseLong(obj.getJSONObject("input").getString("length"));

            // More pages remain while recordsTotal is past the end of this page. For 250 records:
            // start 0 gives 250 > 100 and start 100 gives 250 > 200, but start 200 gives 250 >
            // 300, which is false, so three requests are made.
            return recordsTotal > start + length;
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            return false;
        } finally {
            realm.close();
        }
    }
}
