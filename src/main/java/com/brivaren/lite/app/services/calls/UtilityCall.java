/*
 * Fetches location lookup lists: states for a country, and LGAs for a country and state. The
 * arguments are formatted into a query path and sent with a GET. Each method reports straight to
 * the ApiCallHandler and logs network errors to Crashlytics. On error, the raw error body is used
 * as the failure title and the error detail as the message.
 */
package com.brivaren.lite.app.services.calls;

import android.content.Context;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.util.Networking;

import org.json.JSONObject;

/**
 * Lookup calls made with Networking.getData. The raw response is passed on without going through
 * ApiReader.
 */
public class UtilityCall {
    /**
     * The positional specifiers fix the order: country first, then state. String.format does no
     * URL encoding, so values reach Networking exactly as given.
     */
    private static final String ENDPOINT_GET_STATES = "util/states?country=%1$s";
    private static final String ENDPOINT_GET_LGAS = "util/states/lga?country=%1$s&state=%2$s";

    private static final String TAG = "UtilityCall";


    public static void getStates(Context context, String country, final ApiCallHandler callHandler) {
        String query = String.format(ENDPOINT_GET_STATES, country);
        Networking.getData(context, query, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Any reply that reaches onResponse counts as success, whatever its content.
                callHandler.success(response);
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                Crashlytics.logException(anError);
                // Unlike the other calls, the title here is the server's error body text, not a
                // fixed heading.
                callHandler.failed(anError.getErrorBody(), anError.getErrorDetail());
            }
        });
    }

    public static void getLgas(Context context, String country, String state, final ApiCallHandler callHandler) {
        // For example, country "NG" and state "Lagos" give
        // "util/states/lga?country=NG&state=Lagos".
        String query = String.format(ENDPOINT_GET_LGAS, country, state);
        Networking.getData(context, query, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                callHandler.success(response);
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                Crashlytics.logException(anError);
                callHandler.failed(anError.getErrorBody(), anError.getErrorDetail());
            }
        });
    }
}
