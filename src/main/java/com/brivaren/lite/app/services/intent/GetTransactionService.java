/*
 * Fetches a single sales transaction by id. startActionPull puts the id in the "id" extra, and
 * onHandleIntent reads it back and passes it to SalesCall.getSalesTransaction. The outcome is only
 * logged; the result is not used here.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.SalesCall;

public class GetTransactionService extends IntentService {
    private static final String TAG = GetTransactionService.class.getSimpleName();

    public static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action.getTransaction.PULL";

    public static void startActionPull(Context context, String id) {
        Intent intent = new Intent(context, GetTransactionService.class);
        intent.setAction(ACTION_PULL);
        // The key "id" must match the one read in onHandleIntent. The id is passed on as given,
        // including null.
        intent.putExtra("id", id);
        Log.d(TAG, "startActionPull: " +id);
        context.startService(intent);

    }

    public GetTransactionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PULL.equals(action)) {
                // getStringExtra returns null when the extra is absent, and that null reaches
                // SalesCall unchanged.
                final String sales_id = intent.getStringExtra("id");
                handleActionPull(sales_id);
                // Logged after the call has been started, not after it finishes.
                Log.d(TAG, "onHandleIntent: " + sales_id);

            }
        }
    }

    private void handleActionPull(String sales_id) {
        SalesCall.getSalesTransaction(getApplicationContext(), sales_id, new ApiCallHandler() {
            @Override
            public void success(Object data) {
                super.success(data);
                Log.d(TAG, "success: yess oooo");
            }

            @Override
            public void failed(String errorTitle, String errorMessage) {
                super.failed(errorTitle, errorMessage);
                Log.d(TAG, "failed: no ooooooo");
            }

            @Override
            public void done() {
            }
        });
    }
}
