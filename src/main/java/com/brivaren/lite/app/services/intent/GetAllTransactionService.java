/*
 * Downloads the full sales history page by page into Realm. Each round works out the start offset
 * from the local SalesQuery counts, then requests LENGTH_OF_PULL records through
 * SalesCall.getAllTransactions. The success callback stores the page with processData. When
 * processData reports records beyond this page, handleActionPull is called again. Rounds repeat
 * until the server total is reached, or a call or parse fails; failures are only logged and end
 * the chain.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.SalesCall;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class GetAllTransactionService extends IntentService {
    private static final String TAG = GetAllTransactionService.class.getSimpleName();

    public static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action.allTransaction.PULL";

    /**
     * Page size sent as the length of each request.
     */
    private static final int LENGTH_OF_PULL = 100;

    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, GetAllTransactionService.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
    }

    public GetAllTransactionService() {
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
        Realm realm = Realm.getDefaultInstance();
        // Rows with id 0 are left out of the offset. For example, 250 rows of which 10 have id 0
        // give startPoint 240.
        RealmResults<SalesQuery> salesQueries = realm.where(SalesQuery.class).equalTo("id", 0).findAll();
        long startPoint = realm.where(SalesQuery.class).count() - salesQueries.size();
        Log.d(TAG, "handleActionPull: "+startPoint);
        // Closed before the request, because processData opens its own instance when the reply
        // arrives.
        realm.close();
        SalesCall.getAllTransactions(getApplicationContext(), startPoint, LENGTH_OF_PULL, new ApiCallHandler() {
            @Override
            public void success(Object data) {
                super.success(data);
                // The handler's data is expected to be a JSONObject; any other type would throw
                // ClassCastException here.
                if (processData( (JSONObject) data ) ) {
                    // results were loaded and have more to load.
                    handleActionPull();
                    Log.d(TAG, "success: true");
                }
            }

            @Override
            public void failed(String errorTitle, String errorMessage) {
                super.failed(errorTitle, errorMessage);
                Log.d(TAG, "failed: " + errorMessage);
            }

            @Override
            public void done() {
            }
        });
    }

    private boolean processData(final JSONObject obj) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // executeTransaction commits the whole page together. Errors are caught inside it, so
            // the transaction still completes with whatever records were imported.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        JSONArray data = obj.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // A record that cannot be read or imported is skipped, so the rest of
                            // the page still loads and the next offset moves past it.
                            try {
                                JSONObject tempJsObj = data.getJSONObject(i);
                                // The remote date strings are converted to longs with
                                // Utility.getDateFromRemote and put back under the same keys
                                // before import.
                                long transactionTransformed = Utility.getDateFromRemote(tempJsObj.getString("transaction"));
                                long syncTransformed = Utility.getDateFromRemote(tempJsObj.getString("synced_date"));
                                tempJsObj.remove("transaction");
                                tempJsObj.put("transaction", transactionTransformed);
                                tempJsObj.remove("synced_date");
                                tempJsObj.put("synced_date", syncTransformed);
                                Log.d(TAG, "execute: " +tempJsObj);

                                // Records are written as create-or-update, so fetching an
                                // overlapping page again updates rows instead of adding new ones.
                                realm.createOrUpdateObjectFromJson(SalesQuery.class, tempJsObj);
                            } catch (JSONException | RealmPrimaryKeyConstraintException e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException | RealmPrimaryKeyConstraintException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                }
            });
            // The server echoes the request under "input" with start and length as strings. For
            // example, recordsTotal 350, start 200 and length 100 give 50, so the method returns
            // true; with start 300 the result is -50 and it returns false.
            long remaining = obj.getLong("recordsTotal");
            remaining -= (Long.parseLong(obj.getJSONObject("input").getString("start")) + Long.parseLong(obj.getJSONObject("input").getString("length")));
            return remaining > 0;
        }catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        } finally {
            realm.close();
        }
        // Reached only when the count fields cannot be read, which ends the chain.
        return false;
    }
}
