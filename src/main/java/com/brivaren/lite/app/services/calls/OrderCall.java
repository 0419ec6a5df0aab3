/*
 * Supply-chain calls: posting an order, paging order history, loading the items of one history
 * entry and verifying a coupon. Each parses its response with ApiReader and reports through
 * ApiCallHandler. None of them touches Realm. Coupon verification also saves the returned code and
 * amount through Utility.setValue for later reads. In onError, each call here prefers the HTTP
 * response's message when a response exists, and otherwise uses the library's error detail.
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
import com.brivaren.lite.app.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCall {

    private static final String ORDER = "supplychain/add";
    /**
     * The {id} placeholder is paired with an id string passed separately to
     * getDataWithAuthorizationAndParameter.
     */
    private static final String HISTORY = "supplychain/query/{id}";
    private static final String HISTORY_ITEMS = "supplychain/transaction/{id}";
    private static final String COUPON = "supplychain/coupon/verify";

    public static final String TAG = OrderCall.class.getSimpleName();

    public static void postOrder(Context context, JSONObject requestBody, final ApiCallHandler callHandler) {

        Networking.postDataWithAuthorization(context, ORDER, requestBody, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader reader = new ApiReader(response);
                // The data is logged before the success check, so this line also runs for failed
                // responses.
                Log.d(TAG, reader.getData().toString());
                if (reader.isSuccess()) {
                    // This branch is entered only when isSuccess() is true, so the handler always
                    // receives Boolean true here.
                    callHandler.success(reader.isSuccess());
                } else {
                    // On an authorization error the server's title is kept, but its message is
                    // replaced with "Forbidden".
                    if (reader.isAuthorizationError()) {
                        callHandler.failed(reader.getErrorTitle(), "Forbidden");
                    } else {
                        callHandler.failed(reader.getErrorTitle(), reader.getErrorMessage());
                    }
                }

            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                Crashlytics.logException(anError);
                // Connection failures have no response, so the error detail is used. HTTP error
                // replies supply their status message instead.
                callHandler.failed("Network Error", anError.getResponse() != null
                        ? anError.getResponse().message() : anError.getErrorDetail());
            }
        });
    }

    public static void getHistory(Context context, final long id, final long start, final long length, final ApiCallHandler callHandler) {
        // The paging query is appended after the placeholder. Start 20 and length 10 give
        // "supplychain/query/{id}?start=20&length=10", with the id supplied as its decimal string.
        Networking.getDataWithAuthorizationAndParameter(context, String.format("%s?start=%d&length=%d", HISTORY, start, length),
                String.valueOf(id), new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ApiReader reader = new ApiReader(response);
                        Log.d(TAG, reader.getData().toString());
                        if (reader.isSuccess()) {
                            // Passes the data as returned, with no local storage, so paging state
                            // stays with the caller.
                            callHandler.success(reader.getData());
                        } else {
                            callHandler.failed(reader.getErrorTitle(), reader.getErrorMessage());
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        Crashlytics.logException(anError);
                        callHandler.failed("Network Error", anError.getResponse() != null
                                ? anError.getResponse().message() : anError.getErrorDetail());
                    }
                });
    }

    public static void getHistoryItems(Context context, String id, final ApiCallHandler callHandler) {
        // id is already a String, so String.valueOf returns it unchanged; a null id becomes the
        // text "null".
        Networking.getDataWithAuthorizationAndParameter(context, HISTORY_ITEMS, String.valueOf(id), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader reader = new ApiReader(response);
                Log.d(TAG, reader.getData().toString());
                if (reader.isSuccess()) {
                    // The handler receives the data before the log line below runs.
                    callHandler.success(reader.getData());
                    Log.d(TAG, "onResponse: yeppppp");
                } else {
                    callHandler.failed(reader.getErrorTitle(), reader.getErrorMessage());
                }

            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                Crashlytics.logException(anError);
                callHandler.failed("Network Error", anError.getResponse() != null
                        ? anError.getResponse().message() : anError.getErrorDetail());
            }
        });
    }

    public static void getCoupon(final Context context, JSONObject requestBody, final ApiCallHandler callHandler) {
        Networking.postDataWithAuthorization(context, COUPON, requestBody, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader reader = new ApiReader(response);
                Log.d(TAG, reader.getData().toString());
                if (reader.isSuccess() ) {
                    try {
                        // Both values are read before either is saved. A missing "code" or
                        // "amount" throws here, nothing is stored, and the handler gets "Error".
                        String code = reader.getData().getString("code");
                        double amount = reader.getData().getDouble("amount");
                        Utility.setValue(context, Utility.COUPON_CODE, code);
                        // The amount is stored as text, so 5 returned by the server is saved as
                        // "5.0".
                        Utility.setValue(context, Utility.COUPON_AMT, String.valueOf(amount));
                        // Success is reported only after both values are saved, so the handler can
                        // read them back at once.
                        callHandler.success(reader.getData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callHandler.failed("Error", e.getMessage());
                    }
                } else {
                    callHandler.failed(reader.getErrorTitle(), reader.getErrorMessage());
                }
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                Crashlytics.logException(anError);
                callHandler.failed("Network Error", anError.getResponse() != null
                        ? anError.getResponse().message() : anError.getErrorDetail());
            }
        });
    }
}
