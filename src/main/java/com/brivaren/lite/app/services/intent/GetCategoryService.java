/*
 * On ACTION_PULL, asks Product.getCategories to fetch categories. The result is not used here:
 * success is logged and failure goes only to the base handler.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.Product;

public class GetCategoryService extends IntentService {

    private static final String TAG = GetCategoryService.class.getSimpleName();

    public static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action.category.PULL";

    /**
     * The intent is queued with startService and handled on the IntentService's worker thread.
     */
    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, GetCategoryService.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
    }


    public GetCategoryService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Any other action, or a null intent, does nothing.
            if (ACTION_PULL.equals(action)) {
                handleActionPull();
            }
        }
    }

    private void handleActionPull() {
        Product.getCategories(getApplicationContext(), new ApiCallHandler() {
            @Override
            public void success(Object data) {
                super.success(data);
                Log.d(TAG, "success: yess ooooo");
            }

            @Override
            public void failed(String errorTitle, String errorMessage) {
                super.failed(errorTitle, errorMessage);
            }

            // done is left empty, so nothing runs after success or failure.
            @Override
            public void done() {
            }
        });
    }
}
