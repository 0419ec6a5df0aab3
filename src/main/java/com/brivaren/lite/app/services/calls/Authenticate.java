/*
 * Wraps four server calls: sign-in, pushing the app version, updating a user's email and pulling a
 * store's branches. Each call hands a request to Networking and parses the JSON response with
 * ApiReader. It then reports through the shared ApiCallHandler, either success with a payload or
 * failed with a title and message. Sign-in and the branch pull also write to the default Realm
 * inside executeTransaction. pullBranches only attaches branches to a Store row that is already
 * stored under the given id. Every transport failure is reported with the title "Network Error".
 */
package com.brivaren.lite.app.services.calls;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Store;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.ApiReader;
import com.brivaren.lite.app.util.Networking;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authenticate {
    public static final String TAG = Authenticate.class.getSimpleName();

    private static final String ENDPOINT_LOGIN = "user/auth";
    /**
     * The %d is filled with the store id, so store 12 gives "branch/get/12".
     */
    private static final String ENDPOINT_GET_BRANCHES = "branch/get/%d";
    /**
     * The %d is filled with the user id passed to updateEmail.
     */
    private static final String ENDPOINT_UPDATE_USER_EMAIL = "user/update/%d";
    private static final String APP_VERSION = "user/app/version";

    /**
     * Sends the sign-in body through Networking.postData, not the ...WithAuthorization variants
     * the other calls here use. On success it replaces the locally stored user with the one in the
     * response.
     */
    public static void signin(final Context context, JSONObject requestBody, final ApiCallHandler callHandler) {
        Networking.postData(context, ENDPOINT_LOGIN, requestBody, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final ApiReader apiReader = new ApiReader(response);
                Log.d(TAG, apiReader.toString());
                if (apiReader.isSuccess()) {
                    // The Realm opened here is closed only after executeTransaction returns. The
                    // success callback runs inside the transaction, before the commit and the
                    // close.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Both wipes get the transaction's realm and run before the user is
                            // written, so they commit or roll back together with it.
                            User.wipe(realm);
                            Store.wipe(realm);
                            // Upserts by primary key from the response's data object, so signing
                            // in again as the same user updates that row.
                            User user = realm.createOrUpdateObjectFromJson(User.class, apiReader.getData());
                            // The User handed over is a managed Realm object tied to this realm
                            // instance.
                            callHandler.success(user);
                        }
                    });
                    realm.close();
                } else {
                    // A rejected sign-in writes nothing to Realm and passes on the server's own
                    // error title and message.
                    callHandler.failed(apiReader.getErrorTitle(), apiReader.getErrorMessage());
                }

            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                // getErrorDetail is the library's error description, used here because no response
                // body is parsed on this path.
                callHandler.failed("Network Error", anError.getErrorDetail());
            }
        });
    }


    /**
     * Posts the version body and, on success, hands the whole ApiReader to the handler rather than
     * its data.
     */
    public static void pushDeviceAppVersion(Context context, JSONObject requestBody, final ApiCallHandler callHandler) {
        Networking.postDataWithAuthorization(context, APP_VERSION, requestBody, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader reader = new ApiReader(response);
                if (reader.isSuccess()) {
                    callHandler.success(reader);
                } else {
                    callHandler.failed(reader.getErrorTitle(), reader.getErrorMessage());
                }
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                callHandler.failed("Network Error", anError.getErrorDetail());

            }
        });
    }


    public static void updateEmail(Context context, long userId, JSONObject requestBody, final ApiCallHandler callHandler) {
        // For example, user 7 posts to "user/update/7".
        Networking.postDataWithAuthorization(context, String.format(ENDPOINT_UPDATE_USER_EMAIL, userId), requestBody, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader reader = new ApiReader(response);
                Log.d(TAG, reader.toString());
                if (reader.isSuccess()) {
                    callHandler.success(reader);
                } else {
                    callHandler.failed(reader.getErrorTitle(), reader.getErrorMessage());
                }

            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                // Logged to Crashlytics as well, unlike the other calls in this class.
                Crashlytics.logException(anError);
                // Connection errors carry no response
                callHandler.failed("Network Error", anError.getResponse() != null
                        ? anError.getResponse().message() : anError.getErrorDetail());
            }
        });
    }

    /**
     * Fetches the branches of one store and appends them to that store's branch list in Realm. The
     * request body is an empty JSON object because the store id travels in the path.
     */
    public static void pullBranches(Context context, final long store_id, final ApiCallHandler callHandler) {
        Networking.postDataWithAuthorization(context, String.format(ENDPOINT_GET_BRANCHES, store_id), new JSONObject(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader reader = new ApiReader(response);
                Log.d(TAG, reader.toString());
                if (reader.isSuccess()) {
                    // getData(true) gives the data as a JSONArray, which is read inside the
                    // transaction below.
                    final JSONArray jsonArray = reader.getData(true);
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // A missing store row leads to the failed branch below, and nothing is
                            // written for that response.
                            Store store = realm.where(Store.class).equalTo("id", store_id).findFirst();
                            if (store != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // createObjectFromJson only inserts. A branch whose
                                        // primary key already exists throws and is skipped without
                                        // being added to the list again. A malformed element is
                                        // logged and skipped, and the loop carries on with the
                                        // next one.
                                        Branch branch = realm.createObjectFromJson(Branch.class, jsonArray.getJSONObject(i));
                                       store.realmGet$branches().add(branch);
                                    } catch (RealmPrimaryKeyConstraintException ignored) {
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                    }
                                }

                                // The iterator covers the store's whole branch list, including
                                // branches stored by earlier pulls, not only this response's.
                                callHandler.success(store.realmGet$branches().iterator());
                            } else {
                                callHandler.failed("Empty Branch", "No Branch attached to User");
                            }
                        }
                    });
                    realm.close();

                } else {
                    callHandler.failed(reader.getErrorTitle(), reader.getErrorMessage());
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
