/*
 * Fetches one page of stock records with an authorized GET. The query string is built from a start
 * offset and a page length. On success ApiReader's unwrapped data goes to the handler; otherwise
 * its error title and message go to failed. Network failures are also reported to Crashlytics, and
 * the message passed on depends on whether the server replied at all.
 */
package com.brivaren.lite.app.services.calls;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.ApiReader;
import com.brivaren.lite.app.util.Networking;

import org.json.JSONObject;

/**
 * Paged stock query, made with the authorized GET.
 */
public class StockCall {
    public static final String PULL_STOCK = "supplychain/stock/query";
    public static final String TAG = StockCall.class.getSimpleName();

    public static void pullStock(Context context, long startpoint, long length, final ApiCallHandler callHandler) {
        // %d formats the long values directly. For example, startpoint 0 and length 50 give
        // "supplychain/stock/query?start=0&length=50".
        String query = String.format( PULL_STOCK + "?start=%d&length=%d", startpoint, length);
        Networking.getDataWithAuthorization(context, query, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader apiReader = new ApiReader(response);
                // The data is logged before the success check, so this runs for failure replies as
                // well.
                Log.d(TAG, apiReader.getData().toString());
                if (apiReader.isSuccess()) {
                    callHandler.success(apiReader.getData());
                    Log.d(TAG, "onResponse: "+response.toString());
                } else {
                    callHandler.failed(apiReader.getErrorTitle(), apiReader.getErrorMessage());
                    Log.d(TAG, "onResponse:"+apiReader.getErrorMessage()+" ");
                }
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                Crashlytics.logException(anError);
                // connection errors carry no response
                String message = anError.getResponse() != null ? anError.getResponse().message() : anError.getErrorDetail();
                callHandler.failed("Network Error", message);
                Log.d(TAG, "onError: "+message);
            }
        });
    }
}
