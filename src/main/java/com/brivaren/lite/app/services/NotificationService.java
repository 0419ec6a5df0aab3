/*
 * Receives Firebase data messages, rebuilds each message's data map as JSON and dispatches on its
 * integer "command" to handlers. These start a product pull, write Stock and History rows in
 * Realm, log the user out, or post a system notification. Several handlers first compare a payload
 * id with the stored User row (its selected branch id or its user id) and skip messages that do
 * not match. The generate methods build a one-shot PendingIntent and pass it to alertNotification,
 * and the static NOTIFICATION_ID serves as both the intent's request code and the notification id.
 * Each handler that touches Realm opens its own default instance and closes it before returning.
 */
package com.brivaren.lite.app.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.activities.CartActivity;
import com.brivaren.lite.app.activities.HistoryActivity;
import com.brivaren.lite.app.activities.MainActivity;
import com.brivaren.lite.app.activities.ViewTransactionActivity;
import com.brivaren.lite.app.helper.Core;
import com.brivaren.lite.app.model.History;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.object.Onlogout;
import com.brivaren.lite.app.services.intent.PullProductsServices;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService {
    private static final String TAG = "Notifyservice";
    private static ScheduledExecutorService notify;
    /**
     * Static, so it is shared by every instance, and it starts at 1. Each caller reads it as the
     * PendingIntent request code just before alertNotification posts under the same value and
     * increments it. For example, the first notification uses 1 for both, and the next uses 2.
     */
    public static int NOTIFICATION_ID=1;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try{
            // The JSON is parsed from the data map's string form. A parse failure, or any runtime
            // exception thrown by a handler, lands in the catch below and is only logged and
            // reported. handleData already catches JSONException itself.
            JSONObject jsonData = new JSONObject(message.getData().toString());
            Log.d("maxwellJson", "onMessageReceived: "+jsonData.toString()+"");
            handleData(jsonData);

        }catch (Exception e){
            Log.d("maxwellJson", "onMessageReceived: "+e.getMessage()+"");
            Crashlytics.logException(e);
        }

    }

    /**
     * Shared by every generate method and softLogoutUser. It posts with a fixed title and the
     * given text.
     */
    private void alertNotification(String message, PendingIntent pendingIntent){
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification once it is tapped. The vibrate pattern alternates
        // off and on times starting with off, so these nine 500 ms values give four vibrations
        // separated by pauses.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationService.this)
                .setSmallIcon(R.drawable.logo_small)
                .setContentTitle("BrivaRen Lite")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{500,500,500,500,500,500,500,500,500})
                .setStyle(new NotificationCompat.InboxStyle());

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Wrap the id around before it can overflow
        if(NOTIFICATION_ID > 1073741824){
            NOTIFICATION_ID=0;
        }
        // Post-increment: the notification is posted under the current id and then the counter
        // moves on, so the next PendingIntent gets a fresh request code.
        notificationManager.notify(NOTIFICATION_ID++, builder.build());
    }

    private void generateNotification(String message, JSONObject order){
        try {
            // Opens the transaction screen for the order. A missing "reference" or "id" throws
            // before anything is posted, so no notification appears.
            Intent intent = new Intent(this, ViewTransactionActivity.class);
            intent.putExtra("TRANSACTION_REFERENCE", order.getString("reference")+"");
            intent.putExtra("TRANSACTION_ID", order.getLong("id"));
            intent.putExtra("TRANSACTION_CUSTOMER_STRING", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the id this notification gets, so each one keeps its own
            // intent. FLAG_ONE_SHOT lets the pending intent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,NOTIFICATION_ID,intent,PendingIntent.FLAG_ONE_SHOT);
            alertNotification(message, pendingIntent);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Looks up the stock by its "id" field, using the payload's "id" value.
     */
    private void generateSupplyNotification(JSONObject stock){
        try {
            Intent intent = new Intent(NotificationService.this, CartActivity.class);
            intent.putExtra("STOCK_ID", stock.getLong("id"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,NOTIFICATION_ID,intent,PendingIntent.FLAG_ONE_SHOT);
            long stokid = stock.getLong("id");
            // Called only from notifyUpdate after it has upserted a Stock from this same payload,
            // so the lookup by "id" finds the row just written.
            Realm realm = Realm.getDefaultInstance();
            Stock stock1 = realm.where(Stock.class).equalTo("id", stokid).findFirst();
            realm.close();
            alertNotification("New Product: " + stock1.realmGet$name() + " now sell @ " + Utility.decimalFormat.format(stock1.realmGet$cost_price()), pendingIntent);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void generateSupplyUpdateNotification(JSONObject data){
            try {
                Intent intent = new Intent(NotificationService.this, CartActivity.class);
                intent.putExtra("STOCK_ID", data.getLong("id"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,NOTIFICATION_ID,intent,PendingIntent.FLAG_ONE_SHOT);
                // Both keys are read before any Realm work, so a payload lacking "id" or "status"
                // ends in the outer catch with nothing stored.
                int stockid = data.getInt("id");
                int stockstatus = data.getInt("status");
                try(Realm realm = Realm.getDefaultInstance()){
                    realm.executeTransaction(realm1 -> {
                        // Upserts the Stock from the whole payload whether or not the row already
                        // exists, unlike updateStock, which only touches existing rows.
                        realm1.createOrUpdateObjectFromJson(Stock.class, data);
                    });
                    Stock stock1 = realm.where(Stock.class).equalTo("id", stockid).findFirst();
                    // Only status 1 posts a notification. Any other status still stores the update
                    // silently.
                    if(stockstatus == 1){
                        alertNotification("Price Update: " + stock1.realmGet$name() + " now sell @ \u20A6" + Utility.decimalFormat.format(stock1.realmGet$cost_price()), pendingIntent);
                    }
                }catch (Exception e){
                    Log.d(TAG, "generateSupplyUpdateNotification: "+e.getMessage());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                Log.d(TAG, "generateSupplyUpdateNotification: "+e.getMessage());
            }
    }

    private void generateDeliveryStatusNotification(JSONObject data){
        try {
            // Opens the history screen. Called from deliveryStatus only after it has found the
            // order and saved its new status.
            Intent intent = new Intent(NotificationService.this, HistoryActivity.class);
            intent.putExtra("STATUS_CHANGED", data.getString("status_changed")+"");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,NOTIFICATION_ID,intent,PendingIntent.FLAG_ONE_SHOT);
            String status_changed = data.getString("status_changed");
            String trans_id = data.getString("id");

            Realm realm = Realm.getDefaultInstance();
            History history1 = realm.where(History.class).equalTo("id", trans_id).findFirst();
            realm.close();
            alertNotification("Order "+ history1.realmGet$id()+ " status has been updated to " + status_changed, pendingIntent);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void handleData(JSONObject json){
        JSONObject payload=null;
        int cmd =0;
        try {
            cmd = json.getInt("command");
            // The payload is required even for commands that never use it (1001, 1002, 4001).
            // Without it, getJSONObject throws and nothing is dispatched.
            payload = json.getJSONObject("payload");
            // Unknown command values pass through with no effect. 1001 and 1002 do the same thing,
            // and 4001 only logs.
            switch (cmd){
                case 1001:
                    PullProductsServices.startActionPull(NotificationService.this);
                    break;
                case 1002:
                    PullProductsServices.startActionPull(NotificationService.this);
                    break;
                case 3001:
                    notifySales(payload);
                    Log.d("max here", "max here");
                    break;
                case 4001:
                    Log.d("max here", "max here");
                    break;
                case 4002:
                    Log.d("max update", "handleData: max update");
                    updateStock(payload);
                    break;
                case 5001:
                    createHistory(payload);
                    Log.d("5001", "handleData: handling");
                    break;
                case 5002:
                    updateHistory(payload);
                    break;
                case 6001:
                    notifyUpdate(payload);
                    break;
                case 6002:
                    notifyStockChange(payload);
                    Log.d("6002", "handleData: yes oooo");
                    break;
                case 7001:
                    deliveryStatus(payload);
                    break;
                case 9001:
                    Log.d("9001s", "handleData: calling!!!!!");
                    Log.d("9001s", "handleData: "+payload);
                    reload(payload);
            }
        }catch (JSONException e){
            Log.d(TAG, "handleData: ");
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Acts only when the payload "id" equals the stored user id. With no stored user, storedUserId
     * returns 0, so only a payload id of 0 would match.
     */
    public void reload(JSONObject payload) {
        Realm realm = null;
        try {
            if(storedUserId() == payload.getLong("id")){
                realm = Realm.getDefaultInstance();
                User user = realm.where(User.class).findFirst();
                // getString throws when "token" is absent, so a matching payload without a token
                // ends in the catch below and does not log the user out.
                String token = payload.getString("token");
                softLogoutUser(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            if(realm != null){
                realm.close();
            }
        }

    }

    public void softLogoutUser(Context context) {

        // The user is notified only when logout reports success; failure is ignored. The final
        // false is passed straight on to Core.logUserOut.
        Core.logUserOut(context, new Onlogout() {
            @Override
            public void success() {
                Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),NOTIFICATION_ID,intent,PendingIntent.FLAG_ONE_SHOT);
                alertNotification("A re-authentication has been requested to continue.",pendingIntent);
            }

            @Override
            public void failed() {

            }
        }, false);
    }

    private void updateStock(JSONObject stock){
        Realm realm = Realm.getDefaultInstance();
        try {
            Stock stock1 = realm.where(Stock.class).equalTo("id", stock.getInt("id")).findFirst();
            Log.d(TAG, "updateStock: "+(stock1 != null ? stock1.realmGet$name() : null)+"");
            // Only existing stock is updated, so a 4002 message for an unknown id is logged and
            // dropped, whereas 6002 creates the row.
            if (stock1 != null) {
                realm.executeTransaction(realm1 -> {
                    realm1.createOrUpdateObjectFromJson(Stock.class, stock);
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Log.d(TAG, "updateStock: "+e.getMessage()+"");
        }finally {
            realm.close();
        }
    }

    private void updateHistory(JSONObject history){
        Realm realm = null;
        try{
                // Messages for other branches are ignored. If no branch is selected,
                // selectedBranchId returns 0, so only a branch_id of 0 would match.
                if(selectedBranchId() == history.getLong("branch_id")){
                    realm = Realm.getDefaultInstance();
                    History order = realm.where(History.class).equalTo("id",history.getString("id")).findFirst();
                    if(order != null){
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override public void execute(Realm realm) {
                                // A missing key throws inside execute and is caught here, so the
                                // fields set before it stay set and the transaction still commits.
                                try {
                                    order.realmSet$branch(history.getString("branch"));
                                    order.realmSet$first_name(history.getString("first_name"));
                                    order.realmSet$last_name(history.getString("last_name"));
                                    order.realmSet$reference(history.getString("reference"));
                                    order.realmSet$delivery_date(history.getString("delivery_date"));
                                    order.realmSet$payment_status(history.getString("payment_status"));
                                    order.realmSet$payment_method(history.getString("payment_method"));
                                    order.realmSet$total(history.getDouble("total"));
                                    // discount, tax and return_id are stored as text. A discount
                                    // of 5 becomes "5.0" through getDouble, and a return_id of 12
                                    // becomes "12".
                                    order.realmSet$discount(history.getDouble("discount")+"");
                                    order.realmSet$tax(history.getDouble("tax")+"");
                                    order.realmSet$transaction(history.getString("transaction"));
                                    order.realmSet$return_id(history.getLong("return_id")+"");
                                    order.realmSet$delivery_status(history.getString("delivery_status"));
                                    order.realmSet$store(history.getString("store"));
                                    order.realmSet$note(history.getString("note"));
                                    order.realmSet$customer_telephone(history.getString("customer_telephone"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }finally {
                if(realm != null){
                    realm.close();
                }
            }
    }

    private void notifySales(JSONObject payload) {
        try{
            long branch_id = payload.getLong("branch_id");
            // The sales notification uses this payload as the order, so it also needs "reference"
            // and "id".
            if(selectedBranchId() == branch_id){
                generateNotification("New Sales Record. Click for full details", payload);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void notifyUpdate(JSONObject payload){
        Realm realm = Realm.getDefaultInstance();
        try {
            long product_id = payload.getLong("product_id");
            // Product ids are matched as strings, so a product_id of 42 is looked up as "42".
            Product product1 = realm.where(Product.class).equalTo("id",product_id+"").findFirst();
            if(product1 != null){
                realm.executeTransaction(realm1 -> {
                    try {
                        // Adds the product's name to the payload before the upsert, so the Stock
                        // row stores it. The payload object itself is changed, so
                        // generateSupplyNotification sees the name too.
                        payload.put("name", product1.realmGet$name());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, "notifyUpdate: "+e.getMessage()+"");
                    }
                    realm1.createOrUpdateObjectFromJson(Stock.class, payload);
                });
                // Reached only when the product exists; otherwise nothing is stored or shown.
                generateSupplyNotification(payload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } finally {
            realm.close();
        }
    }

    private void notifyStockChange(JSONObject payload ){
        generateSupplyUpdateNotification(payload);
    }

    private void deliveryStatus(JSONObject payload){
        Realm realm = null;
        try{
            long branch_id = payload.getLong("branch_id");
            // Only messages for the selected branch that name an existing order change its
            // delivery status and raise a notification.
            if(selectedBranchId() ==  branch_id){
                realm = Realm.getDefaultInstance();
                String status = payload.getString("status_changed");
                String transid = payload.getString("id");
                History order = realm.where(History.class).equalTo("id", transid).findFirst();
                if(order != null){
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            order.realmSet$delivery_status(status);
                        }
                    });
                    generateDeliveryStatusNotification(payload);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Reads the first User row afresh on each call, so every message is checked against the
     * current selection.
     */
    private long selectedBranchId(){
        Realm realm = Realm.getDefaultInstance();
        long branch_id = 0;
        try{
            User selecteduser = realm.where(User.class).findFirst();
            // Any failure here, such as no User row or no selected branch, is caught and leaves 0.
            branch_id = selecteduser.realmGet$selected_branch().realmGet$id();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            realm.close();
        }
        return branch_id;
    }

    private long storedUserId(){
        Realm realm = Realm.getDefaultInstance();
        long user_id = 0;
        try{
            User selecteduser = realm.where(User.class).findFirst();
            // Returns 0 when no User row exists, because the failed read is caught.
            user_id = selecteduser.realmGet$user_id();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            realm.close();
        }
        return user_id;
    }


    private void createHistory(JSONObject payload){
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                // Unlike updateHistory, this writes the payload with no branch check, creating or
                // replacing the History row. Any failure is only logged.
                realm.executeTransaction(realm1 -> {
                    History history = realm1.createOrUpdateObjectFromJson(History.class, payload);
                });
            }finally {
                realm.close();
            }
        }catch (Exception e){
            Log.d(TAG, "createHistory: "+e.getMessage()+"");
        }
    }


}
