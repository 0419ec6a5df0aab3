/*
 * Product dictionary calls: paging the dictionary, loading product categories into Realm and
 * adding a product. getCategories reads the response's "data" array directly rather than through
 * ApiReader, so its outcome depends only on that array being present and non-empty. A successful
 * add starts PullProductsServices to pull the dictionary again.
 */
package com.brivaren.lite.app.services.calls;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.Category;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.ApiReader;
import com.brivaren.lite.app.services.intent.PullProductsServices;
import com.brivaren.lite.app.util.Networking;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product dictionary and category calls. Only adding a product goes without the token header.
 */
public class Product {
    private static final String PRODUCTS = "product/dictionary";
    private static final String GETCATEGORIES = "product/categories";
    private static final String ADD_PRODUCT_TO_DCTIONARY = "product/dictionary/add";

    private final static String TAG = Product.class.getSimpleName();

    public static void pullProduct(final Context contxt, long start, long length, final ApiCallHandler callHandler) {
        // Start 0 and length 50 give "product/dictionary?start=0&length=50".
        Networking.getData(contxt, String.format("%s?start=%d&length=%d", PRODUCTS, start, length), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader reader = new ApiReader(response);
                Log.d(TAG, reader.getData().toString());
                if (reader.isSuccess()) {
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

    public static void getCategories(final Context context, final ApiCallHandler callHandler) {
        Networking.getData(context, GETCATEGORIES, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A response without a "data" array throws here and the handler gets "Error"
                    // with the exception message.
                    final JSONArray data = response.getJSONArray("data");
                    if (data.length() > 0) {
                        // The realm is closed before the handler runs, and the handler gets the
                        // raw JSONArray rather than Realm objects.
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    // Categories are upserted by primary key.
                                    realm.createOrUpdateAllFromJson(Category.class, data);
                                } catch (RealmPrimaryKeyConstraintException ignored) {}
                            }
                        });
                        realm.close();
                        callHandler.success(data);
                    } else {
                        // An empty array writes nothing and is reported as a failure, not as an
                        // empty success.
                        callHandler.failed("Error Loading", "Couldnt load");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callHandler.failed("Error", e.getMessage());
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

    public static void addProductToDictionary(final Context context, JSONObject requestBody, final ApiCallHandler callHandler) {

        Networking.postData(context, ADD_PRODUCT_TO_DCTIONARY, requestBody, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                ApiReader reader = new ApiReader(response);
                Log.d(TAG, reader.toString());
                if (reader.isSuccess()) {
                    // The handler is told first. The refresh service starts after success(...)
                    // returns.
                    callHandler.success(reader.getData());
                    PullProductsServices.startActionPull(context);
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
