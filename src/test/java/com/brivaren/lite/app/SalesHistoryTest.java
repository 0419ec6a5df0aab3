package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.activities.DashboardActivity;
import com.brivaren.lite.app.activities.ViewTransactionActivity;
import com.brivaren.lite.app.helper.BluetoothLogic;
import com.brivaren.lite.app.model.Customer;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.Sale;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.intent.PushTransactionToServer;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Scanner;

/** Issue #6: sales history, one sale's details, return and reprint, through the real screens. */
public class SalesHistoryTest extends AppTestCase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static Date at(int dayOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Records a sale on this device in the form SalesFragment.makeCashSale leaves it. */
    private static String recordSale(User user, Date when, int qty, double price, double discount) {
        String reference = "AD/YA/" + user.phone.substring(user.phone.length() - 2) + "/" + when.getTime();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                if (r.where(Product.class).equalTo("id", "1").findFirst() == null) {
                    r.createObject(Product.class, "1").name = "Paracetamol 500mg Tablet";
                }
                Sale sale = r.createObject(Sale.class);
                sale.realmSet$productId("1");
                sale.realmSet$quantityType("Blister/Counting");
                sale.realmSet$quantity(qty);
                sale.realmSet$sellingPrice(price);
                sale.realmSet$total(qty * price);
                sale.realmSet$transactionId(reference);
                Customer customer = r.createObject(Customer.class);
                customer.realmSet$name("Chidi");
                customer.realmSet$phone("+2348011112222");
                customer.realmSet$email("");
                SalesQuery query = r.createObject(SalesQuery.class, reference);
                query.realmSet$branchId(user.selected_branch.id);
                query.realmSet$total(qty * price);
                query.realmSet$discount(String.valueOf(discount));
                query.realmSet$tax(String.valueOf(0.00));
                query.realmSet$payment_method("CASH");
                query.realmSet$transaction(when);
                query.realmSet$paymentDate(when);
                query.realmSet$paymentReference("");
                query.realmSet$note("");
                query.realmSet$customer(customer);
                query.realmGet$sales().add(sale);
            });
        }
        return reference;
    }

    /** Records a sale now and pushes it with the app's PushTransactionToServer; returns the server's id. */
    private long pushedSale(User user) {
        String reference = recordSale(user, new Date(), 2, 150.5, 1);
        PushTransactionToServer.startActionPull(app);
        try (Realm realm = Realm.getDefaultInstance()) {
            SalesQuery query = realm.where(SalesQuery.class).equalTo("reference", reference).findFirst();
            waitFor(() -> runStartedServices() == 0 && query.realmGet$synced_date() != null);
            return query.realmGet$id();
        }
    }

    private static ViewTransactionActivity openSale(long id) {
        Intent intent = new Intent().putExtra("TRANSACTION_REFERENCE", "ref").putExtra("TRANSACTION_ID", id);
        ViewTransactionActivity screen = Robolectric.buildActivity(ViewTransactionActivity.class, intent).setup().get();
        waitFor(() -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipe)).isRefreshing());
        return screen;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks a date and then a time through the two pickers the label opens, as their done buttons do. */
    private static void pick(DashboardActivity screen, View label, Date when) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(when);
        label.performClick();
        idle();
        CalendarDatePickerDialogFragment date = (CalendarDatePickerDialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("FF DATE_PICKER_TAG");
        ((CalendarDatePickerDialogFragment.OnDateSetListener) field(date, "mCallBack"))
                .onDateSet(date, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.dismiss();
        idle();
        RadialTimePickerDialogFragment time = (RadialTimePickerDialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("FROM_TIME_PICKER_TAG");
        ((RadialTimePickerDialogFragment.OnTimeSetListener) field(time, "mCallback"))
                .onTimeSet(time, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        time.dismiss();
        idle();
    }

    @Test
    public void historyListsAndSumsOnlyTheChosenRange() throws Exception {
        User user = signedInUser();
        recordSale(user, at(0, 9, 0), 2, 150, 20);
        recordSale(user, at(0, 11, 30), 1, 500, 5.5);
        recordSale(user, at(-1, 10, 0), 3, 100, 0);
        DashboardActivity screen = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        NavigationView nav = screen.findViewById(R.id.nav_view);
        screen.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_sales_history));
        idle();
        View history = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();

        pick(screen, history.findViewById(R.id.from_date), at(0, 8, 0));
        pick(screen, history.findViewById(R.id.to_date), at(0, 23, 0));
        history.findViewById(R.id.query_btn).performClick();

        RecyclerView list = history.findViewById(R.id.transactions_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 0), R.id.reference).endsWith("/" + at(0, 9, 0).getTime()));
        View summary = history.findViewById(R.id.summary);
        assertEquals("Records: 2", text(summary, R.id.records));
        assertEquals("Total: ₦ 800", text(summary, R.id.total));
        assertEquals("Discount: ₦ 25.5", text(summary, R.id.discount));
        assertEquals("Tax: ₦ 0", text(summary, R.id.tax));

        pick(screen, history.findViewById(R.id.from_date), at(-1, 11, 0));
        pick(screen, history.findViewById(R.id.to_date), at(-1, 12, 0));
        history.findViewById(R.id.query_btn).performClick();
        MaterialDialog message = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("There were no sales on this time frame", message.getContentView().getText().toString());
    }

    @Test
    public void openedSaleShowsItsLinesFromTheServerAndRefreshes() throws Exception {
        User user = signedInUser();
        long id = pushedSale(user);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_sales_history));
        idle();
        View history = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
        history.findViewById(R.id.query_btn).performClick();
        row(history.findViewById(R.id.transactions_list), 0).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(id, opened.getLongExtra("TRANSACTION_ID", 0));

        ViewTransactionActivity screen = Robolectric.buildActivity(ViewTransactionActivity.class, opened).setup().get();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe);
        waitFor(() -> !swipe.isRefreshing());
        View line = row(screen.findViewById(R.id.transaction_detail_list), 0);
        assertEquals("2", text(line, R.id.qty));
        assertEquals("Paracetamol 500mg Tablet (₦150.5 per Blister/Counting)", text(line, R.id.name));
        assertEquals("301", text(line, R.id.total));
        assertEquals("CASH - ₦ 300", text(screen.findViewById(android.R.id.content), R.id.payment_method));

        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.transaction_detail_list)).getAdapter().getItemCount());
    }

    @Test
    public void storeOwnerReturnsASaleWithAReason() throws Exception {
        User user = signedInUser();
        long id = pushedSale(user);
        ViewTransactionActivity screen = openSale(id);
        View returnButton = screen.findViewById(R.id.fab_return_sales);
        assertEquals(View.VISIBLE, returnButton.getVisibility());

        returnButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Customer returned the goods");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> "Customer returned the goods".equals(serverSale(user, id).optString("sale_return")));
    }

    @Test
    public void otherUserGroupsGetNoReturnButton() throws Exception {
        User user = signedInUser();
        long id = pushedSale(user);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> user.realmSet$group_name("Sales Rep"));
        }
        ViewTransactionActivity screen = openSale(id);
        assertEquals(View.GONE, screen.findViewById(R.id.fab_return_sales).getVisibility());
    }

    @Test
    public void printButtonWritesTheReceiptToThePairedPrinter() throws Exception {
        User user = signedInUser();
        long id = pushedSale(user);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt Printer");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        ViewTransactionActivity screen = openSale(id);

        screen.findViewById(R.id.fab).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView printers = picker.findViewById(R.id.bluetooth);
        View item = row(printers, 0);
        assertEquals("Receipt Printer", text(item, R.id.name));
        float x = item.getLeft() + 5, y = item.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        printers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        printers.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        BluetoothLogic connection = (BluetoothLogic) field(screen, "bluetoothLogic");
        InputStream sink = shadowOf(connection.bluetoothSocket).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        connection.disconnectBT();
        String receipt = new String(bytes);
        String reference = screen.getSupportActionBar().getTitle().toString();
        assertTrue(receipt, receipt.contains(reference));
        assertTrue(receipt, receipt.contains("2 x  Paracetamol 500mg Tablet (₦150.5 per Blister/Counting)"));
        assertTrue(receipt, receipt.contains("TOTAL: 301\nDISCOUNT: 1"));
        assertTrue(receipt, receipt.contains("PAID: 300"));
    }

    /** The sale as the server's HTTP API gives it (E13). */
    private static JSONObject serverSale(User user, long id) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.apiEndpoint() + "sales/transaction/" + id).openConnection();
        http.setRequestProperty("token", user.token);
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getJSONObject("data");
        }
    }
}
