/*
 * Copies stock records from the server into Realm's Stock table in pages of 100, using the stored
 * Stock count as the offset. Before each row is upserted, processData adds the name of the
 * matching stored Product. Products therefore need to be pulled first for names to resolve. Paging
 * repeats through handleActionPull while recordsTotal exceeds start plus length.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.StockCall;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PullStockService extends IntentService {
    private static final String TAG = "PullStockService";
    private static final int LENGTH_OF_PULL = 100;


    /**
     * The prefix differs from the other services' actions; the value only has to match between
     * startActionPull and onHandleIntent.
     */
    public static final String ACTION_PULL = "com.brivaren.app.services.intent.action.stock.PULL."+TAG;

    public PullStockService() {
        super(TAG);
    }


    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, PullStockService.class);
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

        // Logged for every delivered intent, including a null intent or one with another action.
        Log.d(TAG, "onHandleIntent: running");
    }

    /**
     * Pulls the next page of stock, continuing until all records are stored.
     */
    private void handleActionPull() {
        Realm realm = Realm.getDefaultInstance();
        // For example, 300 stored rows lead to a request at offset 300 with length 100.
        long offset = realm.where(Stock.class).count();
        realm.close();
        StockCall.pullStock(getApplicationContext(), offset, LENGTH_OF_PULL, new ApiCallHandler() {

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
    }

    private boolean processData(final JSONObject obj) {
        Realm realm = Realm.getDefaultInstance();
        try {

            // realm1 is the instance running the transaction; all reads and writes inside use it.
            realm.executeTransaction(realm1 -> {
                try {
                    JSONArray jsonArray = obj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // attach the product name to each stock entry
                        long id = jsonArray.getJSONObject(i).getLong("product_id");
                        // Product ids are stored as strings, so a numeric product_id such as 42 is
                        // looked up as "42".
                        Product product = realm1.where(Product.class).equalTo("id", String.valueOf(id)).findFirst();
                        JSONObject objTmp = jsonArray.getJSONObject(i);
                        if (product != null) {
                            objTmp.put("name",product.realmGet$name());
                        } else {
                            // When no product matches, the name becomes the literal text "null",
                            // not a JSON null.
                            objTmp.put("name","null");
                        }

                        // Rows are upserted one by one; an exception partway through is caught
                        // inside execute, so rows already written still commit.
                        realm1.createOrUpdateObjectFromJson(Stock.class, objTmp);
                    }

                    Log.d(TAG, "execute: " + obj.toString());

                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                } catch (RealmPrimaryKeyConstraintException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            });

            long total = obj.getLong("recordsTotal");
            long newOffset = Long.parseLong(obj.getJSONObject("input").getString("start")) + Long.parseLong(obj.getJSONObject("input").getString("length"));

            // For example, total 250, start 200 and length 100 give 300, so no further page is
            // requested.
            return total > newOffset;
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }finally {
            realm.close();
        }

        return false;
    }
}
