/*
 * Store sign-up network calls. Each static method sends a JSON body to a relative path through
 * Networking and reports the outcome to the caller's ApiCallHandler, calling either success or
 * failed. Server replies are wrapped in ApiReader, which decides whether the call succeeded and
 * supplies the error title and message. Transport errors go to failed with the fixed title
 * "Network Error" and the error detail as the message. The methods share no state beyond the path
 * constants.
 */
package com.brivaren.lite.app.services.calls;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.ApiReader;
import com.brivaren.lite.app.util.Networking;

import org.json.JSONObject;

public class SignUp {

    public static final String TAG = "SignUp";
    /**
     * Relative paths handed to Networking. REGISTER_STORE and VALIDATE_OTP are sent as POST,
     * FINAL_REG as PUT.
     */
    public static final String REGISTER_STORE = "store/register";
    public static final String VALIDATE_OTP = "store/validate/otp";
    public static final String FINAL_REG = "store/register/lite";


    /**
     * Posts the registration body. A failure is detected at two levels: in the outer reply, and in
     * a nested envelope inside its data.
     */
    public static void register_store(Context context, JSONObject jsonObject, final ApiCallHandler callHandler) {

        Networking.postData(context, REGISTER_STORE, jsonObject, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader apiReader = new ApiReader(response);
                Log.d(TAG, apiReader.toString());
                if (apiReader.isSuccess()) {
                    JSONObject data = apiReader.getData();
                    // When the unwrapped data itself has a "data" key, it is treated as a second
                    // envelope and checked again with ApiReader. A reply that succeeds outside but
                    // fails inside still ends in failed(). On success the whole outer data object
                    // is passed on, not the inner one.
                    if (data.has("data")) {
                        ApiReader apiReader1 = new ApiReader(data);
                        if (apiReader1.isFailed()) {
                            callHandler.failed(apiReader1.getErrorTitle(), apiReader1.getErrorMessage());
                        } else {
                            callHandler.success(data);
                        }
                    } else {
                        // Without a nested "data" key, the unwrapped data is passed on without a
                        // second check.
                        callHandler.success(data);
                    }

                } else {
                    callHandler.failed(apiReader.getErrorTitle(), apiReader.getErrorMessage());
                }
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                // The handler is told before the log line runs, so the caller sees the failure
                // even if logging is filtered out.
                callHandler.failed("Network Error", anError.getErrorDetail());
                Log.d(TAG, "onError: " + anError.getMessage());
            }
        });
    }

    /**
     * Posts the OTP body and checks only the outer envelope. On success it passes ApiReader's
     * unwrapped data, with no nested check as in register_store.
     */
    public static void validate_otp(Context context, JSONObject jsonObject, final ApiCallHandler callHandler) {

        Networking.postData(context, VALIDATE_OTP, jsonObject, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader apiReader = new ApiReader(response);
                Log.d(TAG, "onResponse: " + apiReader);
                if (apiReader.isSuccess()) {
                    callHandler.success(apiReader.getData());
                } else {
                    callHandler.failed(apiReader.getErrorTitle(), apiReader.getErrorMessage());
                }
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                callHandler.failed("Network Error", anError.getErrorDetail());
            }
        });
    }

    /**
     * Unlike the other calls this is a PUT, and it passes `token` through to the
     * custom-authorization variant of Networking.
     */
    public static void addStore(Context context, JSONObject jsonObject, String token, final ApiCallHandler callHandler) {

        Networking.putDataWithCustomAuthorization(context, FINAL_REG, jsonObject, token, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader apiReader = new ApiReader(response);
                // The same single-level check as validate_otp. Unlike the other two calls, the
                // reply is not logged.
                if (apiReader.isSuccess()) {
                    callHandler.success(apiReader.getData());
                } else {
                    callHandler.failed(apiReader.getErrorTitle(), apiReader.getErrorMessage());
                }
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                callHandler.failed("Network Error", anError.getErrorDetail());
            }
        });
    }
}
