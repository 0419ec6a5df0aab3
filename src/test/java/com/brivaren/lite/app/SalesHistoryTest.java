/*
 * Exercises the dashboard's sales history page, the single-sale screen ViewTransactionActivity,
 * sale returns and receipt printing through Robolectric. Sales are written locally with
 * recordSale. Where the server must know a sale, pushedSale runs PushTransactionToServer until the
 * sale has a synced date and returns the server id. The sale screen is built with that id, and
 * each test waits for its swipe refresh to stop, which marks the end of loading. pick drives the
 * history page's date and time pickers by calling their callbacks; printReceipt pairs a printer,
 * prints from the sale screen and reads the bytes back from the Bluetooth socket shadow.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.activities.DashboardActivity;
import com.brivaren.lite.app.activities.ViewTransactionActivity;
import com.brivaren.lite.app.helper.BluetoothLogic;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.calls.SalesCall;
import com.brivaren.lite.app.services.intent.PushTransactionToServer;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/** Sales history, one sale's details, return and reprint, through the real screens. */
public class SalesHistoryTest extends AppTestCase {

    /**
     * Today shifted by dayOffset days, at hour:minute with seconds and milliseconds zero; at(-1,
     * 10, 0) is yesterday at 10:00:00.000. The day shift happens first, so the date read back has
     * already rolled into the right month.
     */
    private static Date at(int dayOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Pairs a printer, prints the open sale's receipt to it and returns what the printer got. */
    private String printReceipt(ViewTransactionActivity screen) throws Exception {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt Printer");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        // The fab opens a dialog listing bonded devices. The tap goes to that list as down then up
        // 50 ms apart, and the Printing toast marks that the receipt was sent.
        screen.findViewById(R.id.fab).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView printers = picker.findViewById(R.id.bluetooth);
        View item = row(printers, 0);
        assertEquals("Receipt Printer", text(item, R.id.name));
        float x = item.getLeft() + 5, y = item.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        printers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        printers.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> "Printing".equals(ShadowToast.getTextOfLatestToast()));

        // The screen's private bluetoothLogic holds the socket it printed through, and the socket
        // shadow's output sink holds what was written. Only the bytes available at this point are
        // read; then the connection is closed.
        BluetoothLogic connection = field(screen, "bluetoothLogic");
        InputStream sink = shadowOf(connection.bluetoothSocket).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        connection.disconnectBT();
        // Decoded with the platform's default charset.
        return new String(bytes);
    }

    /** Records a sale now and pushes it with the app's PushTransactionToServer; returns the server's id. */
    private long pushedSale(User user) throws Exception {
        // One line of 2 at 150.5 with 1 off; the tests later see a total of 301, a discount of 1
        // and 300 paid.
        String reference = recordSale(user, new Date(), 2, 150.5, 1);
        PushTransactionToServer.startActionPull(app);
        try (Realm realm = Realm.getDefaultInstance()) {
            SalesQuery query = realm.where(SalesQuery.class).equalTo("reference", reference).findFirst();
            // Started services are run until none are left and the sale has a synced date. The
            // query object is live, so it then shows the id the push stored.
            waitFor(() -> runStartedServices() == 0 && query.realmGet$synced_date() != null);
            return query.realmGet$id();
        }
    }

    private static ViewTransactionActivity openSale(long id) {
        // The screen is opened by the TRANSACTION_ID extra; it loads the sale and shows the swipe
        // refresh until done.
        Intent intent = new Intent().putExtra("TRANSACTION_REFERENCE", "ref").putExtra("TRANSACTION_ID", id);
        ViewTransactionActivity screen = Robolectric.buildActivity(ViewTransactionActivity.class, intent).setup().get();
        waitFor(() -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipe)).isRefreshing());
        return screen;
    }

    /** Picks a date and then a time through the two pickers the label opens, as their done buttons do. */
    private static void pick(DashboardActivity screen, View label, Date when) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(when);
        // The label opens the date picker first. Its private callback is called with the chosen
        // day, as the done button would, and the picker is closed before the time picker is looked
        // up.
        label.performClick();
        idle(200);
        CalendarDatePickerDialogFragment date = (CalendarDatePickerDialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("FF DATE_PICKER_TAG");
        ((CalendarDatePickerDialogFragment.OnDateSetListener) field(date, "mCallBack"))
                .onDateSet(date, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.dismiss();
        idle(200);
        // The time picker is found by the same tag for both labels. Its callback gets only hour
        // and minute, so the picked second is always 0.
        RadialTimePickerDialogFragment time = (RadialTimePickerDialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("FROM_TIME_PICKER_TAG");
        ((RadialTimePickerDialogFragment.OnTimeSetListener) field(time, "mCallback"))
                .onTimeSet(time, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        time.dismiss();
        idle(200);
    }

    /** The dashboard with its sales history page chosen in the drawer. */
    private static DashboardActivity historyScreen() {
        DashboardActivity screen = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        NavigationView nav = screen.findViewById(R.id.nav_view);
        // The drawer item is chosen by calling the listener with the menu item directly, without
        // opening the drawer.
        screen.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_sales_history));
        idle(200);
        return screen;
    }

    private static View page(DashboardActivity screen) {
        // The current page is the fragment in fragment_content, and its view holds the history
        // controls.
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
    }

    @Test
    public void historyListsAndSumsOnlyTheChosenRange() throws Exception {
        User user = signedInUser();
        // Three sales: today at 08:00 with 2 at 150 and 20 off, today at 23:00:30 with 1 at 500
        // and 5.5 off, and yesterday at 10:00 with 3 at 100 and nothing off.
        String first = recordSale(user, at(0, 8, 0), 2, 150, 20);
        recordSale(user, new Date(at(0, 23, 0).getTime() + 30000), 1, 500, 5.5);
        recordSale(user, at(-1, 10, 0), 3, 100, 0);
        DashboardActivity screen = historyScreen();
        View history = page(screen);

        // Both chosen minutes count whole: 08:00:00.000 and 23:00:30 are in.
        pick(screen, history.findViewById(R.id.from_date), at(0, 8, 0));
        pick(screen, history.findViewById(R.id.to_date), at(0, 23, 0));
        history.findViewById(R.id.query_btn).performClick();

        RecyclerView list = history.findViewById(R.id.transactions_list);
        // Only today's two fall in 08:00–23:00, so the total is 300 + 500 = 800, the discount 20 +
        // 5.5 = 25.5, and tax shows 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("(1) " + first, text(row(list, 0), R.id.reference));
        View summary = history.findViewById(R.id.summary);
        assertEquals("Records: 2", text(summary, R.id.records));
        assertEquals("Total: ₦ 800", text(summary, R.id.total));
        assertEquals("Discount: ₦ 25.5", text(summary, R.id.discount));
        assertEquals("Tax: ₦ 0", text(summary, R.id.tax));

        // Yesterday 11:00–12:00 misses the 10:00 sale, so the query ends with a message instead of
        // rows.
        pick(screen, history.findViewById(R.id.from_date), at(-1, 11, 0));
        pick(screen, history.findViewById(R.id.to_date), at(-1, 12, 0));
        history.findViewById(R.id.query_btn).performClick();
        MaterialDialog message = latestDialog();
        assertEquals("There were no sales on this time frame", message.getContentView().getText().toString());

        // A sale not yet on the server opens to the server's message.
        row(list, 0).performClick();
        Robolectric.buildActivity(ViewTransactionActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != message);
        assertEquals("Sale not yet synced", latestDialog().getContentView().getText().toString());
    }

    @Test
    public void openedSaleShowsItsLinesFromTheServerAndRefreshes() throws Exception {
        User user = signedInUser();
        long id = pushedSale(user);
        DashboardActivity dashboard = historyScreen();
        View history = page(dashboard);
        // The query's default range includes the sale just pushed, and its row passes the server
        // id in TRANSACTION_ID.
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
        // 2 × 150.5 = 301, while the payment line shows the 300 paid after the 1 discount.
        assertEquals("301", text(line, R.id.total));
        assertEquals("CASH - ₦ 300", text(screen.findViewById(android.R.id.content), R.id.payment_method));

        // A pull-to-refresh is started by hand; afterwards the list still has one line, not a
        // second copy.
        swipe.setRefreshing(true);
        screen.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.transaction_detail_list)).getAdapter().getItemCount());
    }

    @Test
    public void aSaleOfAProductNotStoredHereStillOpensAndLists() throws Exception {
        User user = signedInUser();
        long id = pushedSale(user);
        try (Realm realm = Realm.getDefaultInstance()) {
            // With every Product row deleted, the sale's line has no stored product name, so the
            // name text and the receipt line keep only the price part.
            realm.executeTransaction(r -> r.delete(Product.class));
        }
        ViewTransactionActivity screen = openSale(id);
        View line = row(screen.findViewById(R.id.transaction_detail_list), 0);
        assertEquals("2", text(line, R.id.qty));
        assertEquals(" (₦150.5 per Blister/Counting)", text(line, R.id.name));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String receipt = printReceipt(screen);
        // The empty name between "2 x " and " (" leaves three spaces in the receipt line.
        assertTrue(receipt, receipt.contains("2 x   (₦150.5 per Blister/Counting)"));

        View history = page(historyScreen());
        history.findViewById(R.id.query_btn).performClick();
        // The history row's product list is empty for the same reason.
        assertEquals("", text(row(history.findViewById(R.id.transactions_list), 0), R.id.druglist));
    }

    @Test
    public void onlyAStoreOwnerReturnsASaleWithAReason() throws Exception {
        User user = signedInUser();
        long id = pushedSale(user);
        ViewTransactionActivity screen = openSale(id);
        View returnButton = screen.findViewById(R.id.fab_return_sales);
        // The return button shows for the signed-in user as stored; once the same user is set to
        // Sales Rep it is gone.
        assertEquals(View.VISIBLE, returnButton.getVisibility());

        returnButton.performClick();
        MaterialDialog dialog = latestDialog();
        dialog.getInputEditText().setText("Oops");
        // A four-letter reason such as Oops leaves the confirm button disabled; the longer reason
        // enables it.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getInputEditText().setText("Customer returned the goods");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The server's own answer tells that it recorded the return.
        waitFor(() -> "Customer returned the goods".equals(((JSONObject) call(h ->
                SalesCall.getSalesTransaction(app, String.valueOf(id), h))).optString("sale_return")));

        try (Realm realm = Realm.getDefaultInstance()) {
            // group_name is changed in a write transaction on the live user, and a freshly opened
            // sale screen then hides the return button.
            realm.executeTransaction(r -> user.realmSet$group_name("Sales Rep"));
        }
        assertEquals(View.GONE, openSale(id).findViewById(R.id.fab_return_sales).getVisibility());
    }

    @Test
    public void leavingASaleClosesWhatItOpened() throws Exception {
        long id = pushedSale(signedInUser());
        openSale(id);
        // The sale is now stored here: the next visit reads it without a call. Nothing else is open.
        Realm stale = Realm.getDefaultInstance();
        // getDefaultInstance counts references per thread. Closing until isClosed drops every
        // reference opened on this thread so far, including the one taken here.
        while (!stale.isClosed()) {
            stale.close();
        }
        // The second visit to the sale screen, followed by its full teardown.
        Intent intent = new Intent().putExtra("TRANSACTION_REFERENCE", "ref").putExtra("TRANSACTION_ID", id);
        ActivityController<ViewTransactionActivity> sale = Robolectric.buildActivity(ViewTransactionActivity.class, intent).setup();
        waitFor(() -> !((SwipeRefreshLayout) sale.get().findViewById(R.id.swipe)).isRefreshing());
        sale.pause().stop().destroy();
        // A new instance here is closed by a single close() only if the sale screen left no Realm
        // reference open on this thread.
        Realm realm = Realm.getDefaultInstance();
        realm.close();
        assertTrue(realm.isClosed());
    }

    @Test
    public void printButtonWritesTheReceiptToThePairedPrinter() throws Exception {
        User user = signedInUser();
        long id = pushedSale(user);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        ViewTransactionActivity screen = openSale(id);
        screen.findViewById(R.id.fab).performClick();
        // Bluetooth is on but nothing is paired yet, so the fab only shows a toast; printReceipt
        // then pairs a printer and prints.
        assertEquals("You have no paired device", ShadowToast.getTextOfLatestToast());

        String receipt = printReceipt(screen);
        // The action bar title is the sale's reference, which the receipt must contain.
        String reference = screen.getSupportActionBar().getTitle().toString();
        assertTrue(receipt, receipt.contains(reference));
        assertTrue(receipt, receipt.contains("2 x  Paracetamol 500mg Tablet (₦150.5 per Blister/Counting)"));
        // 2 × 150.5 gives a total of 301, with 1 discount and 300 paid, as the sale was recorded.
        assertTrue(receipt, receipt.contains("TOTAL: 301\nDISCOUNT: 1"));
        assertTrue(receipt, receipt.contains("PAID: 300"));
    }

    @Test
    public void aSlowPrinterHoldsNoTapAndItsConnectionEndsWithTheSale() throws Exception {
        long id = pushedSale(signedInUser());
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        Intent intent = new Intent().putExtra("TRANSACTION_REFERENCE", "ref").putExtra("TRANSACTION_ID", id);
        ActivityController<ViewTransactionActivity> sale = Robolectric.buildActivity(ViewTransactionActivity.class, intent).setup();
        waitFor(() -> !((SwipeRefreshLayout) sale.get().findViewById(R.id.swipe)).isRefreshing());
        sale.get().findViewById(R.id.fab).performClick();
        RecyclerView printers = ShadowDialog.getLatestDialog().findViewById(R.id.bluetooth);
        View item = row(printers, 0);

        // The printer answers only after 4000 ms, so a tap returning within 2000 ms shows the
        // touch does not wait for the connection.
        BluetoothSocket socket = answersAfter(printer, 4000);
        long tapped = System.currentTimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            printers.dispatchTouchEvent(MotionEvent.obtain(tapped, tapped, action, item.getLeft() + 5, item.getTop() + 5, 0));
        }
        assertTrue(System.currentTimeMillis() - tapped < 2000);
        waitFor(() -> "Printing".equals(ShadowToast.getTextOfLatestToast()));
        // The connection stays open while the sale screen lives; taking the screen down
        // disconnects the socket.
        assertTrue(socket.isConnected());
        sale.pause().stop().destroy();
        assertFalse(socket.isConnected());
    }
}
