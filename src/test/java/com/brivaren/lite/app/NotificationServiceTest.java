/*
 * Tests that drive `NotificationService` by building a data message from a command number and a
 * JSON payload and passing it to `onMessageReceived`. Results are then read from Realm and from
 * Robolectric's shadow `NotificationManager`. Each test covers one group of commands: sales
 * (3001), stock and prices (6001, 6002, 4002), orders (5001, 5002, 7001), remote logout (9001) and
 * reloads (1001, 1002). A message meant for another branch or user must post nothing, and a
 * notification is judged by its text and by the activity its content intent would open.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brivaren.lite.app.activities.HistoryActivity;
import com.brivaren.lite.app.activities.MainActivity;
import com.brivaren.lite.app.activities.ViewTransactionActivity;
import com.brivaren.lite.app.model.History;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.NotificationService;
import com.brivaren.lite.app.services.intent.PullProductsServices;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** NotificationService handles each command of the server's data messages. */
public class NotificationServiceTest extends AppTestCase {

    /** Hands a data message to the service as the platform does. */
    private static void deliver(int command, String payload) {
        // The command goes in as its decimal string because the data map holds only strings. A new
        // service instance is created for every message, so only stored data carries over between
        // deliveries.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("command", String.valueOf(command));
        data.put("payload", payload);
        Robolectric.buildService(NotificationService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> notifications() {
        // This returns every notification posted so far in the test, taken from the shadow of the
        // system service.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification lastNotification() {
        List<Notification> all = notifications();
        // Throws `IndexOutOfBoundsException` if nothing has been posted yet.
        return all.get(all.size() - 1);
    }

    private static String text(Notification notification) {
        // A notification without `EXTRA_TEXT` makes `toString` throw `NullPointerException`.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static Intent opens(Notification notification) {
        // This returns the `Intent` saved inside the content `PendingIntent`, which is what
        // tapping the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static long count() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The count is a plain long, so it can be returned after the Realm closes.
            return realm.where(User.class).count();
        }
    }

    private static Stock stock(int id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Returns null when no stock has that id; the `assertNull` checks below rely on this.
            return realm.where(Stock.class).equalTo("id", id).findFirst();
        }
    }

    private static History order() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The order is looked up by the string "88", although the payloads send the id as a
            // number.
            return realm.where(History.class).equalTo("id", "88").findFirst();
        }
    }

    @Test
    public void eachNewSaleOnMyBranchOpensThatSale() throws Exception {
        long branch = signedInUser().selected_branch.id;

        // Two sales, 1043 and 1044, are sent on the signed-in branch, and each must post one
        // notification.
        for (int id = 1043; id <= 1044; id++) {
            deliver(3001, "{\"id\":" + id + ",\"reference\":\"AD/YA/78/" + id + "\",\"branch_id\":" + branch + "}");
        }
        // The `TreeSet` sorts the "reference id" pairs, so the assert does not depend on the order
        // of the notification list.
        Set<String> opened = new TreeSet<>();
        for (Notification notification : notifications()) {
            Intent sale = opens(notification);
            assertEquals(ViewTransactionActivity.class.getName(), sale.getComponent().getClassName());
            opened.add(sale.getStringExtra("TRANSACTION_REFERENCE") + " " + sale.getLongExtra("TRANSACTION_ID", 0));
        }
        assertEquals("[AD/YA/78/1043 1043, AD/YA/78/1044 1044]", opened.toString());

        // A sale on another branch (branch + 1) posts nothing, so the count stays at 2.
        deliver(3001, "{\"id\":1045,\"reference\":\"AD/IK/78/1045\",\"branch_id\":" + (branch + 1) + "}");
        assertEquals(2, notifications().size());
    }

    @Test
    public void newStockIsStoredAndAPriceUpdateChangesIt() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only product "7" exists, and it has a name. The 6001 payload sends no name, so the
            // stock's name must come from the product its `product_id` points to.
            realm.executeTransaction(r -> r.createObject(Product.class, "7").name = "Amoxicillin 500mg Capsule");
        }

        deliver(6001, "{\"id\":31,\"product_id\":7,\"cost_price\":1200.5,\"quantity\":40,\"status\":1,"
                + "\"expiry\":\"2027-01-31\",\"package_type\":\"Pack\",\"batch_number\":\"B-7\"}");
        Stock stock = stock(31);
        assertEquals("Amoxicillin 500mg Capsule", stock.realmGet$name());
        // The new-product text shows 1200.5 as "1,200.5" with no currency sign. The price-update
        // text below adds ₦ and drops the zero fraction of 1350.
        assertEquals("New Product: Amoxicillin 500mg Capsule now sell @ 1,200.5", text(lastNotification()));

        deliver(6002, "{\"id\":31,\"product_id\":7,\"name\":\"Amoxicillin 500mg Capsule\",\"cost_price\":1350,"
                + "\"quantity\":40,\"status\":1}");
        assertEquals(1350, stock(31).realmGet$cost_price(), 0);
        assertEquals("Price Update: Amoxicillin 500mg Capsule now sell @ ₦1,350", text(lastNotification()));

        // Unlisted stock is updated silently, 4002 touches only known stock, 6001 only known products.
        deliver(6002, "{\"id\":31,\"product_id\":7,\"cost_price\":1400,\"status\":0}");
        deliver(4002, "{\"id\":31,\"product_id\":7,\"quantity\":12}");
        deliver(4002, "{\"id\":32,\"product_id\":7,\"quantity\":5}");
        deliver(6001, "{\"id\":33,\"product_id\":8,\"cost_price\":90,\"status\":1}");
        // The status-0 update still stored 1400 but posted nothing, so only the new-product and
        // first price-update notifications exist.
        assertEquals(1400, stock(31).realmGet$cost_price(), 0);
        assertEquals(12, stock(31).realmGet$quantity());
        assertNull(stock(32));
        assertNull(stock(33));
        assertEquals(2, notifications().size());
    }

    @Test
    public void ordersAreStoredUpdatedAndTheirDeliveryNotified() throws Exception {
        long branch = signedInUser().selected_branch.id;

        // Here `branch_id` is a string; later messages send it as a number, and both forms reach
        // the same order.
        deliver(5001, "{\"id\":88,\"branch_id\":\"" + branch + "\",\"reference\":\"SC/88\",\"total\":5000.0,"
                + "\"completed\":0,\"transaction\":\"2024-05-01 10:00:00\",\"delivery_status\":\"PENDING\","
                + "\"payment_status\":\"UNPAID\",\"payment_method\":\"BANK\"}");
        assertEquals("PENDING", order().realmGet$delivery_status());

        deliver(5002, "{\"id\":88,\"branch_id\":" + branch + ",\"branch\":\"Yaba Branch\",\"first_name\":\"Ada\","
                + "\"last_name\":\"Obi\",\"reference\":\"SC/88\",\"delivery_date\":\"2024-05-03\","
                + "\"payment_status\":\"PAID\",\"payment_method\":\"BANK\",\"total\":5200.0,\"discount\":100.0,"
                + "\"tax\":0,\"transaction\":\"2024-05-01 10:00:00\",\"return_id\":0,\"delivery_status\":\"PROCESSING\","
                + "\"store\":\"Ada Pharmacy\",\"note\":\"\",\"customer_telephone\":\"+2348011112222\"}");
        // Message 5002 overwrites the stored order's payment status, delivery status and total.
        History order = order();
        assertEquals("PAID", order.realmGet$payment_status());
        assertEquals("PROCESSING", order.realmGet$delivery_status());
        assertEquals(5200.0, order.realmGet$total(), 0);

        deliver(7001, "{\"id\":88,\"branch_id\":" + (branch + 1) + ",\"status_changed\":\"CANCELLED\"}");
        // Neither 5001 nor 5002 posts a notification, so a zero count here shows the other
        // branch's status change was ignored.
        assertEquals(0, notifications().size());
        deliver(7001, "{\"id\":88,\"branch_id\":" + branch + ",\"status_changed\":\"DELIVERED\"}");
        assertEquals("DELIVERED", order().realmGet$delivery_status());
        // The message names the order id and the new status, and tapping it opens
        // `HistoryActivity`.
        assertEquals("Order 88 status has been updated to DELIVERED", text(lastNotification()));
        assertEquals(HistoryActivity.class.getName(), opens(lastNotification()).getComponent().getClassName());
    }

    @Test
    public void softLogoutWipesOnlyForMyUserId() throws Exception {
        User user = signedInUser();
        long id = user.user_id;
        String token = user.token;

        // A logout for another id leaves the single stored `User` and posts nothing.
        deliver(9001, "{\"id\":" + (id + 1) + ",\"token\":\"other\"}");
        assertEquals(1, count());
        assertEquals(0, notifications().size());

        // With the signed-in id and token, the `User` rows are wiped and the notification leads
        // back to `MainActivity`.
        deliver(9001, "{\"id\":" + id + ",\"token\":\"" + token + "\"}");
        assertEquals(0, count());
        assertEquals(MainActivity.class.getName(), opens(lastNotification()).getComponent().getClassName());
    }

    @Test
    public void reloadCommandsStartTheDictionaryPull() {
        deliver(1001, "{}");
        deliver(1002, "{}");
        // `getNextStartedService` consumes one queued intent per call, so the loop checks that
        // each reload command started its own service.
        for (int i = 0; i < 2; i++) {
            assertEquals(PullProductsServices.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }
}
