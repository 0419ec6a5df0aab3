/*
 * Sales calls: pushing a new sale, fetching one transaction into Realm, paging a branch's
 * transactions and posting a return. A pushed sale starts GetAllTransactionService, then
 * GetTransactionService with the new transaction's id, and only then reports success.
 * getSalesTransaction rejects any transaction with a cart line whose product_id is the text null,
 * and stores the rest as one Transactions row. getAllTransactions reads the selected branch id
 * from the first stored User before sending, so a User with a selected branch must already be in
 * Realm. Failures are reported through ApiCallHandler.
 */
package com.brivaren.lite.app.services.calls;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.Transactions;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.ApiReader;
import com.brivaren.lite.app.services.intent.GetAllTransactionService;
import com.brivaren.lite.app.services.intent.GetTransactionService;
import com.brivaren.lite.app.util.Networking;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesCall {
    private static final String GET_TRANSACTION = "sales/transaction/{id}";
    private static final String RETURN_SALES = "sales/returns/process/{id}";
    private static final String GET_ALL_TRANSACTION = "sales/query/{id}";
    private static final String ADD_SALE = "sales/add/lite";

    private static final String TAG = SalesCall.class.getSimpleName();

    public static void pushSalesToServer(final Context context, String reference, JSONObject requestBody, final ApiCallHandler callHandler) {
        Networking.postDataWithAuthorization(context, ADD_SALE, requestBody, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader reader = new ApiReader(response);
                if (reader.isSuccess()) {
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        // The transaction-list pull starts before the response data is parsed, so
                        // it runs even if reading the new id fails.
                        GetAllTransactionService.startActionPull(context);
                        JSONArray jsonArray = reader.getData(true);
                        // The id comes from the first element of the data array. [{"id":57}]
                        // starts GetTransactionService with "57". A JSONException here skips both
                        // remaining steps and is only printed.
                        long transactionId = jsonArray.getJSONObject(0).getLong("id");
                        GetTransactionService.startActionPull(context,String.valueOf(transactionId));
                        callHandler.success(reader);
                    }catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            realm.close();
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

    public static void getSalesTransaction(Context context, String id, final ApiCallHandler callHandler){
        // The id string fills the {id} placeholder of GET_TRANSACTION.
        Networking.getDataWithAuthorizationAndParameter(context, GET_TRANSACTION, id, new JSONObjectRequestListener() {
            @Override
            public void onResponse(final JSONObject response) {

                final ApiReader apiReader = new ApiReader(response);
                if (apiReader.isSuccess()) {
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        // A missing "cart" array throws JSONException, which is printed. The realm
                        // is still closed in finally.
                        JSONArray jsonArray = apiReader.getData().getJSONArray("cart");
                        // Each cart line is checked in turn. A premium line fails the request;
                        // otherwise the transaction is stored once, after the last line.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object= jsonArray.getJSONObject(i);
                            String prodId = object.getString("product_id");
                            // The comparison ignores case, so "NULL" also marks a line as not
                            // usable here.
                            if (prodId.equalsIgnoreCase("null")) {
                                // The title comes from getErrorTitle even though the response
                                // itself succeeded.
                                callHandler.failed(apiReader.getErrorTitle(),
                                        "Transaction was made on brivaren premium, you can't access it on brivaren lite");
                                // Returning inside the try still runs the finally block, so the
                                // realm is closed.
                                return;
                            }else if (i == jsonArray.length() - 1) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        try {
                                            // The whole transaction JSON is stored, not the cart
                                            // line. One stored before hits the primary key and
                                            // reports the raw data instead.
                                            Transactions transactions = realm.createObjectFromJson(Transactions.class, apiReader.getData());
                                            callHandler.success(transactions);
                                        } catch (RealmPrimaryKeyConstraintException ignored) {
                                            callHandler.success(apiReader.getData());
                                        }
                                    }
                                });
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }finally {
                        realm.close();
                    }

                } else {
                    callHandler.failed(apiReader.getErrorTitle(), apiReader.getErrorMessage());
                    Log.d(TAG, "onResponse: failed me 000");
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

    public static void getAllTransactions(Context context, long start, long length, final ApiCallHandler callHandler){

        // Only the branch id string leaves this block. The realm is closed before the request is
        // sent.
        Realm realm = Realm.getDefaultInstance();
        // findFirst() takes the first stored User. Selected branch 4 gives the id "4".
        String id = String.valueOf(realm.where(User.class).findFirst().realmGet$selected_branch().realmGet$id());
        realm.close();

        // Start 0 and length 20 give "sales/query/{id}?start=0&length=20", with {id} filled by the
        // branch id.
        Networking.getDataWithAuthorizationAndParameter(context, String.format("%s?start=%d&length=%d", GET_ALL_TRANSACTION, start, length), id, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                ApiReader apiReader = new ApiReader(response);
                if (apiReader.isSuccess()) {
                    callHandler.success(apiReader.getData());
                }else {
                    callHandler.failed(apiReader.getErrorTitle(),apiReader.getErrorMessage());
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

    public static void returnSales(Context context, String transactionNo, JSONObject requestBody, final ApiCallHandler callHandler) {
        // The transaction number fills the {id} placeholder of RETURN_SALES.
        Networking.postDataWithAuthorizationParameter(context, RETURN_SALES, transactionNo, requestBody, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }
}
