/*
 * Re-sends locally stored sales that fall in a fixed date window to the server. startActionPull
 * starts the IntentService with ACTION_PULL, and onHandleIntent runs handleActionPull for that
 * action only. handleActionPull queries the matching SalesQuery rows from Realm. For each row it
 * builds a JSON payload from the sale header, its Cart rows and the customer details, then hands
 * it to SalesCall.pushSalesToServer. A successful push sets the ISPULLED value to "yes"; failures
 * are only logged.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivaren.lite.app.model.Cart;
import com.brivaren.lite.app.model.Sale;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.SalesCall;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyPushService extends IntentService {
    private static final String TAG = EmergencyPushService.class.getSimpleName();

    /**
     * With TAG inserted this reads
     * "com.brivaren.lite.app.services.intent.action.EmergencyPushService.PULL".
     */
    private static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action." + TAG +".PULL";

    /**
     * startService queues the intent; an IntentService handles queued intents one at a time on its
     * worker thread.
     */
    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, EmergencyPushService.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
    }

    public EmergencyPushService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action, or a null intent, are ignored.
            if (ACTION_PULL.equals(action)) {
                // The current time is logged so each run can be traced.
                Date date = new Date();
                Log.d(TAG, "onHandleIntent: " + date);
                handleActionPull();
            }
        }
    }

    private void handleActionPull() {
        Realm realm = Realm.getDefaultInstance();

        Date windowEnd=null,windowStart = null;

        // A copy of the shared Utility formatter is set to UTC, so other users of
        // dateFormatLocale keep the local zone.
        SimpleDateFormat dateFormatLocale = (SimpleDateFormat) Utility.dateFormatLocale.clone();
        dateFormatLocale.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // windowStart is the lower bound and windowEnd the upper bound. If parsing fails, both
            // stay null and are still used in the query.
            windowEnd = dateFormatLocale.parse("Sat Jul 14 16:00:00 GMT+01:00 2018");
            windowStart = dateFormatLocale.parse("Sat Jul 09 16:00:00 GMT+01:00 2018");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Pull all sales whose transaction date lies between the two dates above
        RealmResults<SalesQuery> salesQueries = realm.where(SalesQuery.class)
                .greaterThanOrEqualTo("transaction",windowStart)
                .lessThanOrEqualTo("transaction",windowEnd).findAll();

        Log.d(TAG, "handleActionPull: "+String.valueOf(salesQueries.size()));
        // The first stored User supplies the selected branch. It is used as the payload's
        // branch_id and as the fallback customer branch.
        User user = realm.where(User.class).findFirst();

        // With no matching sales nothing is sent, and ISPULLED is left as it was.
        if(salesQueries.size()> 0){

            for (int i = 0; i < salesQueries.size(); i++) {

                JSONObject object = new JSONObject();

                RealmResults<Sale> sales = realm.where(Sale.class).equalTo("transactionId", salesQueries.get(i).reference).findAll();
                ArrayList<HashMap<String,Object>> cart = new ArrayList<HashMap<String,Object>>();
                // Cart rows are linked through the sale's numeric id, held in their
                // sales_id field.
                RealmResults<Cart> carts = realm.where(Cart.class).equalTo("sales_id", salesQueries.get(i).id).findAll();

                // Each Cart row becomes a map of product id plus the b_, c_ and o_ quantity, cost
                // and selling values. Cost and selling prices are stored as strings and parsed to
                // doubles.
                for(Cart scarts : carts){
                    HashMap< String,Object > subData = new HashMap<String,Object>();

                    subData.put("product_id",scarts.product_id);
                    subData.put("b_qty",scarts.b_qty);
                    // The ternary widens 0 to 0.0, so every price value is a Double. For example,
                    // "12.50" gives 12.5 and null gives 0.0. A non-numeric string throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    subData.put("b_cost",scarts.b_cost != null ? Double.parseDouble(scarts.b_cost): 0);
                    subData.put("b_selling",scarts.b_selling != null ? Double.parseDouble(scarts.b_selling): 0);
                    subData.put("c_qty",scarts.c_qty);
                    subData.put("c_cost",scarts.c_cost != null ? Double.parseDouble(scarts.c_cost) : 0);
                    subData.put("c_selling",scarts.c_selling != null ? Double.parseDouble(scarts.c_selling): 0);
                    subData.put("o_qty",scarts.o_qty);
                    subData.put("o_cost",scarts.o_cost != null ? Double.parseDouble(scarts.o_cost) : 0);
                    subData.put("o_selling",scarts.o_selling != null ? Double.parseDouble(scarts.o_selling) : 0 );

                    cart.add(subData);
                }

                HashMap<String,Object> customer = new HashMap<String,Object>();
                // A sale with a linked customer takes the branch from the sale and the contact
                // details from the customer. Otherwise the branch comes from the user, and the
                // contact details come from fields stored on the sale itself.
                if(salesQueries.get(i).customer != null) {
                    customer.put("branch_id", salesQueries.get(i).branchId);
                    customer.put("phone", salesQueries.get(i).customer.phone);
                    customer.put("name", salesQueries.get(i).customer.name);
                    customer.put("email", salesQueries.get(i).customer.email);
                }
                else{
                    customer.put("branch_id", user.selected_branch.id);
                    customer.put("phone", salesQueries.get(i).customer_telephone);
                    customer.put("name", salesQueries.get(i).customer_name);
                    customer.put("email", salesQueries.get(i).customer_email);
                }

                try {
                    object.put("branch_id", user.selected_branch.id);
                    object.put("reference", salesQueries.get(i).reference);
                    object.put("total", salesQueries.get(i).total);
                    object.put("discount", salesQueries.get(i).discount);
                    object.put("tax", salesQueries.get(i).tax);
                    object.put("payment_method", salesQueries.get(i).payment_method);
                    // Both dates are sent as strings in Utility.sqldatetimeformat.
                    object.put("date_of_transaction", Utility.formatDate(salesQueries.get(i).transaction, Utility.sqldatetimeformat));
                    object.put("date_of_payment", Utility.formatDate(salesQueries.get(i).paymentDate, Utility.sqldatetimeformat));
                    object.put("payment_reference", salesQueries.get(i).paymentReference);
                    object.put("note", salesQueries.get(i).note);
                    // The cart maps and the customer map are converted into a JSON array and a
                    // JSON object nested in the payload.
                    object.put("cart", new JSONArray(cart));
                    object.put("customer", new JSONObject(customer));

                    Log.d(TAG, "handleActionPull: "+object);
                    // The sale reference is passed alongside the payload, which also carries it
                    // under "reference".
                    SalesCall.pushSalesToServer(getApplicationContext(), salesQueries.get(i).reference, object, new ApiCallHandler() {
                        @Override
                        public void success(Object data) {
                            super.success(data);
                            Log.d(TAG,"success: pushing sales");
                            // The value is set on each successful push, so one success among many
                            // is enough to set it.
                            Utility.setValue(getApplicationContext(),Utility.ISPULLED,"yes");
                        }

                        @Override
                        public void failed(String errorTitle, String errorMessage) {
                            super.failed(errorTitle, errorMessage);
                            Log.d(TAG,"failed: failed pushing "+ errorMessage);
                        }

                        @Override
                        public void done() {
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        // Closed after the loop. Every value needed from the Realm objects has already been copied
        // into the payloads by this point.
        realm.close();

    }
}
