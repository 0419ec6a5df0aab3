/*
 * Fetches the reward configuration with a GET through Networking.getDataWithAuthorization. It
 * upserts the response's "cash" and "non-cash" objects as two Reward rows in the default Realm,
 * then reports success with the ApiReader.
 */
package com.brivaren.lite.app.services.calls;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.Reward;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.ApiReader;
import com.brivaren.lite.app.util.Networking;

import io.realm.Realm;

import org.json.JSONObject;

public class BranchCall {
    private static final String REWARD = "reward/config";
    private static final String TAG = BranchCall.class.getSimpleName();

    public static void getReward(Context context, final ApiCallHandler callHandler) {

        Networking.getDataWithAuthorization(context, REWARD, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                ApiReader reader = new ApiReader(response);
                Log.d(TAG, "onResponse: " + reader.toString());
                if (reader.isSuccess()) {
                    // try-with-resources closes the realm on every path, including when a JSON
                    // lookup below throws.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        // Both objects are read before the transaction opens. If either key is
                        // missing, a JSONException goes to the catch below and nothing is written.
                        final JSONObject cash = reader.getData().getJSONObject("cash");
                        final JSONObject nonCash = reader.getData().getJSONObject("non-cash");
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Upserted by primary key, so repeated pulls overwrite the same
                                // Reward rows.
                                realm.createOrUpdateObjectFromJson(Reward.class, cash);
                                realm.createOrUpdateObjectFromJson(Reward.class, nonCash);
                            }
                        });
                        // Reached only after the transaction has committed both rows.
                        callHandler.success(reader);

                    } catch (Exception e) {
                        callHandler.failed("Data Error", e.getMessage());
                    }

                } else {
                    callHandler.failed(reader.getErrorTitle(), reader.getErrorMessage());
                    Log.d(TAG, "onResponse: failed me 000" + reader.getErrorMessage());
                }

            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                Crashlytics.logException(anError);
                callHandler.failed("Network Error", anError.getErrorDetail());

            }
        });
    }
}
