/*
 * Fills the local Realm product table from the server in pages of 100 and reports progress to the
 * ResultReceiver passed as the "receiver" extra. onHandleIntent starts a pull only when no Product
 * rows are stored; otherwise it reports "finish" straight away. getProducts asks for the page
 * starting at the current stored-row count, and processData stores it, sends a percentage and
 * decides whether the success callback runs getProducts again. A failed request sends an offline
 * result with progress "0". The static working flag and the bundle, realm and resultReceiver
 * fields are shared by all of these steps.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.services.ApiCallHandler;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncProductInventoryService extends IntentService {

    private static String TAG = SyncProductInventoryService.class.getSimpleName();

    /**
     * Intent action the service answers to; any other action is ignored.
     */
    public static final String ACTION_PULL = "com.brivaren.app.services.intent.action." + TAG;

    private static final int LENGTH_OF_PULL = 100;

    /**
     * Result code sent after each stored page, with the percentage as progress.
     */
    public static final int RESULT_CODE = 1;

    /**
     * Result code sent with progress "0" when a request fails.
     */
    public static final int RESULT_CODE_OFFLINE = 0;

    /**
     * Result code sent with progress "finish" once there is nothing more to pull.
     */
    public static final int RESULT_CODE_NEXT = 3;

    private Realm realm;

    private Bundle bundle;

    private ResultReceiver resultReceiver;

    /**
     * Set to true when a pull starts and back to false once "finish" or a failure has been sent.
     */
    public static boolean working = false;

    public SyncProductInventoryService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            // Kept in a field so that getProducts, processData and reportOffline can all report to
            // the same receiver.
            resultReceiver = intent.getParcelableExtra("receiver");

            final String action = intent.getAction();

            if (action.equals(ACTION_PULL)) {
                working = true;
                realm = Realm.getDefaultInstance();

                // A table that is already filled is not refreshed here; any stored product ends
                // the run with "finish".
                if (realm.where(com.brivaren.lite.app.model.Product.class).findAll().size() == 0) {
                    realm.close();
                    getProducts();
                } else {
                    realm.close();

                    bundle = new Bundle();

                    bundle.putString("progress", "finish");
                    resultReceiver.send(RESULT_CODE_NEXT, bundle);
                    working = false;
                }
            }
        }
    }

    private void getProducts() {
        realm = Realm.getDefaultInstance();

        // The number of stored rows becomes the next offset, so each page starts where the stored
        // data ends; for example, after 200 rows the request asks from offset 200.
        long offset = realm.where(com.brivaren.lite.app.model.Product.class).count();
        realm.close();

        ApiCallHandler handler = new ApiCallHandler() {
            @Override
            public void success(Object obj) {
                super.success(obj);

                boolean next = processData((JSONObject) obj);
                Log.d(TAG, "success: " + next);
                // Another page is requested while fewer rows are stored than recordsTotal and the
                // last page added rows.
                if (next) {
                    getProducts();
                } else {
                    bundle = new Bundle();

                    bundle.putString("progress", "finish");
                    resultReceiver.send(RESULT_CODE_NEXT, bundle);
                    working = false;
                }

            }

            @Override
            public void failed(String title, String message) {
                super.failed(title, message);
                reportOffline();
            }

            @Override
            public void done() {

            }
        };

        com.brivaren.lite.app.services.calls.Product.pullProduct(getApplicationContext(), offset, LENGTH_OF_PULL, handler);
    }

    private boolean processData(JSONObject obj) {
        // Transaction block

        realm = Realm.getDefaultInstance();
        boolean next = false;
        try {

            realm.executeTransaction(realm -> {
                try {
                    // Rows already stored are updated in place, so a duplicate primary key does
                    // not stop the rest of the page.
                    realm.createOrUpdateAllFromJson(com.brivaren.lite.app.model.Product.class, obj.getJSONArray("data"));
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                } catch (RealmPrimaryKeyConstraintException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            });

            long recordsTotal = obj.getLong("recordsTotal");

            long start = Long.parseLong(obj.getJSONObject("input").getString("start"));

            long length = Long.parseLong(obj.getJSONObject("input").getString("length"));

            RealmResults<com.brivaren.lite.app.model.Product> results = realm.where(com.brivaren.lite.app.model.Product.class).findAll();


            bundle = new Bundle();
            // Stored rows as a whole percentage of recordsTotal, truncated. For example, 250 of
            // 1000 gives "25". An empty dictionary (recordsTotal 0) gives "100".
            bundle.putString("progress", "" + (int) (recordsTotal > 0 ? results.size() * 100 / recordsTotal : 100));
            resultReceiver.send(RESULT_CODE, bundle);

            // Worked example with recordsTotal 250: the pages at start 0 and 100 leave 100 and 200
            // rows, both above start and below 250, so pulling goes on; the page at start 200
            // brings the count to 250 and ends it. A page that adds no new rows leaves the count
            // equal to start, which also ends it.
            if (results.size() < recordsTotal && results.size() > start) {
                next = true;
            } else {
                next = false;
            }


            return next;
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            return false;
        } finally {
            // Closes the instance opened at the top of this method, even when parsing fails.
            realm.close();
        }
    }

    /**
     * Used for any failed request; it also clears working so the pull no longer counts as running.
     */
    private void reportOffline() {
        bundle = new Bundle();
        bundle.putString("progress", "0");
        resultReceiver.send(RESULT_CODE_OFFLINE, bundle);
        working = false;
    }
}
