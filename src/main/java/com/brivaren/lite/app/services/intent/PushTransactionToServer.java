/*
 * Uploads every SalesQuery whose synced_date is null to the server as a sale record, with its
 * cart, its customer and, when GPS is available, the current coordinates. handleActionPull reads
 * the location once and then, for each unsynced query, builds cart entries from its sales and a
 * customer map. It sends one request per query through SalesCall.pushSalesToServer. Each
 * successful push stores the time as LAST_BACKUP, starts EmergencyPushService and posts
 * NotifyEvent("1") on EventBus. synced_date is not set in this code.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivaren.lite.app.model.Sale;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.object.NotifyEvent;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.SalesCall;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ankit.gpslibrary.MyTracker;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PushTransactionToServer extends IntentService {

    public static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.action.pushsales.PULL";

    private static final String TAG = "PushTransactionToServer";

    /**
     * Recreated on each handleActionPull; read only when the GPS provider is enabled and present.
     */
    MyTracker tracking;

    /**
     * Set to the current time in each success callback to stamp the backup time.
     */
    Calendar calendar;

    public PushTransactionToServer() {
        super(TAG);
    }


    public static void startActionPull(Context context) {
        Intent intent = new Intent(context, PushTransactionToServer.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PULL.equals(action)) {
                handleActionPull();
            }
        }
    }

    /**
     * Pushes every sale that has not been synced yet to the server,
     * tagged with the current GPS position when available.
     */
    private void handleActionPull() {

        tracking = new MyTracker(this);

        LocationManager manager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // Stays 0.0, 0.0 in the request whenever GPS is off or the device reports no GPS provider.
        double lat = 0.0;
        double lng = 0.0;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(this)) {
            lat =tracking.getLatitude();
            lng = tracking.getLongitude();
        }
        Realm realm = Realm.getDefaultInstance();
        // If no query matches, no request is sent and only the Realm is closed.
        List<SalesQuery> unsyncedQueries = realm.where(SalesQuery.class).isNull("synced_date").findAll();
        if (unsyncedQueries.size() > 0) {
            for (int i = 0; i < unsyncedQueries.size(); i++) {

                JSONObject object = new JSONObject();
                List<Map> maps = new ArrayList<>();

                RealmResults<Sale> sales = realm.where(Sale.class).equalTo("transactionId", unsyncedQueries.get(i).realmGet$reference()).findAll();
                Log.d(TAG, "handleActionPullsales: "+ sales);

                for (Sale sale: unsyncedQueries.get(i).realmGet$sales()) {
                    Map<String, Object> map = new HashMap<>();

                    map.put("product_id",sale.realmGet$productId());
                    // The quantity type picks the key prefix, compared case-insensitively:
                    // "Blister/Counting" gives b_, "Carton" gives c_, and any other value gives
                    // o_. For example, a carton sale of 3 at cost 10, selling at 12, gives c_qty
                    // 3, c_cost 10 and c_selling 12. quantityType must be non-null.
                    if (sale.realmGet$quantityType().equalsIgnoreCase("Blister/Counting")){
                        map.put("b_qty",sale.realmGet$quantity());
                        map.put("b_cost",sale.realmGet$costPrice());
                        map.put("b_selling",sale.realmGet$sellingPrice());
                    }else if (sale.realmGet$quantityType().equalsIgnoreCase("Carton")){
                        map.put("c_qty",sale.realmGet$quantity());
                        map.put("c_cost",sale.realmGet$costPrice());
                        map.put("c_selling",sale.realmGet$sellingPrice());
                    }else {
                        map.put("o_qty",sale.realmGet$quantity());
                        map.put("o_cost",sale.realmGet$costPrice());
                        map.put("o_selling",sale.realmGet$sellingPrice());
                    }
                    maps.add(map);
                    Log.d(TAG, "handleActionPull: "+maps);
                }

                // The query's customer is dereferenced without a null check, so every unsynced
                // query needs one.
                Map<String, Object> customer = new HashMap<>();
                customer.put("branch_id", unsyncedQueries.get(i).realmGet$branchId());
                customer.put("phone", unsyncedQueries.get(i).realmGet$customer().realmGet$phone());
                customer.put("name", unsyncedQueries.get(i).realmGet$customer().realmGet$name());
                customer.put("email", unsyncedQueries.get(i).realmGet$customer().realmGet$email());

                try {
                    object.put("branch_id", unsyncedQueries.get(i).realmGet$branchId());
                    object.put("reference", unsyncedQueries.get(i).realmGet$reference());
                    object.put("total", unsyncedQueries.get(i).realmGet$total());
                    object.put("discount", unsyncedQueries.get(i).realmGet$discount());
                    object.put("tax", unsyncedQueries.get(i).realmGet$tax());
                    object.put("lat", lat);
                    object.put("lng", lng);
                    object.put("payment_method", unsyncedQueries.get(i).realmGet$payment_method());
                    // Both dates use Utility.sqldatetimeformat, the same format used for the
                    // LAST_BACKUP time below.
                    object.put("date_of_transaction", Utility.formatDate(unsyncedQueries.get(i).realmGet$transaction(), Utility.sqldatetimeformat));
                    object.put("date_of_payment", Utility.formatDate(unsyncedQueries.get(i).realmGet$paymentDate(), Utility.sqldatetimeformat));
                    object.put("payment_reference", unsyncedQueries.get(i).realmGet$paymentReference());
                    object.put("note", unsyncedQueries.get(i).realmGet$note());
                    // new JSONArray(maps) turns each Map into a JSONObject, keeping the order of
                    // the query's sales list.
                    object.put("cart", new JSONArray(maps));
                    object.put("customer", new JSONObject(customer));

                    Log.d(TAG, "handleActionPull: "+ object);
                   // One request per query, started without waiting, so all unsynced queries are
                   // sent in a single pass; the reference is passed as its own argument alongside
                   // the body.
                   SalesCall.pushSalesToServer(getApplicationContext(),
                            unsyncedQueries.get(i).realmGet$reference(),
                            object,
                            new ApiCallHandler() {


                                @Override
                                public void success (Object resp){
                                    super.success(resp);
                                    Log.d(TAG, "success: pushing sales");
                                    calendar = Calendar.getInstance();
                                    // Overwritten on every successful push, so it ends up holding
                                    // the time of the last success.
                                    String backupTime = Utility.formatDate(calendar.getTime(), Utility.sqldatetimeformat);
                                    Utility.setValue(getApplicationContext(), Utility.LAST_BACKUP, backupTime);
                                    // Runs once per successful query, so N successes start
                                    // EmergencyPushService and post the event N times.
                                    EmergencyPushService.startActionPull(getApplicationContext());
                                    sendMessage();
                                }

                                @Override
                                public void failed (String title, String message){
                                    super.failed(title, message);
                                }

                                @Override
                                public void done () {

                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Every request body is built from Realm data before this close, and the callbacks do not
        // read Realm.
        realm.close();

    }

    private void sendMessage() {
        EventBus.getDefault().post(new NotifyEvent("1"));
    }

    /**
     * Returns false when the LocationManager or its provider list is null, and true only when
     * GPS_PROVIDER is listed.
     */
    private boolean hasGPSDevice(Context context)
    {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

}
