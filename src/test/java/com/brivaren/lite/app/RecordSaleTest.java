package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.activities.AddProductActivity;
import com.brivaren.lite.app.activities.DashboardActivity;
import com.brivaren.lite.app.fragment.HomeFragment;
import com.brivaren.lite.app.fragment.SalesFragment;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.Sale;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.services.intent.PullProductsServices;
import com.brivaren.lite.app.services.intent.PushTransactionToServer;

import io.realm.Realm;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

/** Recording a sale on a sales tab of the dashboard, and printing its receipt. */
public class RecordSaleTest extends AppTestCase {
    private ActivityController<DashboardActivity> controller;
    private View tab;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Signs in, syncs the dictionary as the app does, and opens a sales tab from the summary. */
    private void openSalesTab() throws Exception {
        signedInUser();
        PullProductsServices.startActionPull(app);
        runStartedServices();
        waitFor(() -> count(Product.class) >= 40);
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.record_sales).performClick();
        idle();
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        Fragment sales = home.getViewPagerAdapter().getItem(1);
        assertTrue(sales instanceof SalesFragment);
        tab = sales.getView();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the sales push the app started (only that one), as the platform would. */
    private void pushSales() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(PushTransactionToServer.class.getName())) {
                Robolectric.buildIntentService(PushTransactionToServer.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private static long count(Class type) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(type).count();
        }
    }

    /**
     * Types the letters one by one, waits for the suggestions, and picks the named product from
     * the list. The app fills the suggestion list from a posted task while the field's own filter
     * runs on the list it had, so a suggestion shows from the third letter on.
     */
    private void pick(String letters, String name) {
        MultiAutoCompleteTextView search = tab.findViewById(R.id.search_field);
        search.requestFocus();
        for (int typed = 1; typed <= letters.length(); typed++) {
            search.setText(letters.substring(0, typed));
            search.setSelection(typed);
            idle();
        }
        waitFor(() -> position(search.getAdapter(), name) >= 0);
        search.showDropDown();
        ListPopupWindow popup = ReflectionHelpers.getField(search, "mPopup");
        popup.performItemClick(position(search.getAdapter(), name));
        idle();
    }

    private static int position(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Fills the open product dialog and saves it. */
    private static Dialog line(String qty, String price, int type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.qty)).setText(qty);
        ((EditText) dialog.findViewById(R.id.price)).setText(price);
        ((RadioButton) dialog.findViewById(type)).setChecked(true);
        dialog.findViewById(R.id.saveButton).performClick();
        idle();
        return dialog;
    }

    private RecyclerView cart() {
        RecyclerView list = tab.findViewById(R.id.sales_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void touch(RecyclerView list, int row, boolean longPress) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        } else {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the sale dialog, picks a payment option, fills the phone and saves. */
    private Dialog sell(int option, String phone, String name) {
        tab.findViewById(R.id.sell_btn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.payment_options_spinner)).setSelection(option);
        idle();
        ((EditText) dialog.findViewById(R.id.phone)).setText(phone);
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        dialog.findViewById(R.id.saveButton).performClick();
        idle();
        return dialog;
    }

    /** The printer's socket: keeps what the app writes; the printer sends nothing back. */
    @Implements(BluetoothSocket.class)
    public static class PrinterSocket extends ShadowBluetoothSocket {
        static final ByteArrayOutputStream written = new ByteArrayOutputStream();

        @Implementation
        protected OutputStream getOutputStream() {
            return written;
        }

        @Implementation
        protected InputStream getInputStream() {
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    throw new IOException("printer closed");
                }

                @Override
                public int available() throws IOException {
                    throw new IOException("printer closed");
                }
            };
        }
    }

    /** Sells one line for cash and taps PRINT on the success dialog. */
    private void sellAndPrint(Set<BluetoothDevice> paired) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        adapter.setBondedDevices(paired);
        openSalesTab();
        pick("Par", "Paracetamol 500mg Tablet");
        line("2", "50", R.id.type_blister);
        sell(1, "08031234567", "Bola");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
    }

    @Test
    @Config(shadows = PrinterSocket.class)
    public void printsTheReceiptOnAPairedPrinter() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer");
        PrinterSocket.written.reset();
        sellAndPrint(Collections.singleton(printer));
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView devices = list.findViewById(R.id.bluetooth);
        devices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 480, 800);
        assertEquals("Printer", text(devices.getChildAt(0), R.id.name));
        touch(devices, 0, false);
        String receipt = PrinterSocket.written.toString("UTF-8");
        assertTrue(receipt, receipt.contains("Yaba Branch"));
        assertTrue(receipt, receipt.contains("2 x  Paracetamol 500mg Tablet (₦50 per Blister/Counting)"));
        assertTrue(receipt, receipt.contains("TOTAL: 100.0\nDISCOUNT: 0.0\n"));
        assertTrue(receipt, receipt.contains("PAYMENT METHOD: CASH\nPAID: 100\n"));
        assertTrue(receipt, receipt.contains("CUSTOMER:Bola (*******4567)"));
    }

    @Test
    public void noPairedPrinter() throws Exception {
        sellAndPrint(Collections.emptySet());
        assertEquals("You have no paired device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsACashSaleFromTheCart() throws Exception {
        openSalesTab();
        pick("Par", "Paracetamol 500mg Tablet");
        Dialog refused = line("0", "50", R.id.type_blister);
        assertEquals("Quantity is Required", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isShowing());
        line("2", "50", R.id.type_blister);
        pick("Amo", "Amoxicillin 500mg Capsule");
        line("1", "300", R.id.type_carton);
        pick("Ibu", "Ibuprofen 400mg Tablet");
        line("1", "80", R.id.type_other);
        assertEquals(3, cart().getAdapter().getItemCount());

        touch(cart(), 1, false);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Amoxicillin 500mg Capsule", text(edit.getWindow().getDecorView(), R.id.title));
        line("3", "300", R.id.type_carton);
        touch(cart(), 1, true);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, cart().getAdapter().getItemCount());
        assertEquals("₦ 1,000", text(tab, R.id.total));

        tab.findViewById(R.id.discount_wrapper).performClick();
        Dialog discount = ShadowDialog.getLatestDialog();
        ((EditText) discount.findViewById(R.id.discount)).setText("100");
        discount.findViewById(R.id.saveButton).performClick();
        assertEquals("₦ 900", text(tab, R.id.grand_total));

        Dialog pos = sell(3, "", "");
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(pos.isShowing());
        pos.findViewById(R.id.saveButton).performClick();
        assertEquals("You need to provide a payment reference for a POS payment method",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        pos.dismiss();
        Dialog ussd = sell(2, "0803", "");
        assertEquals("Validation Failed", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertTrue(ussd.isShowing());
        ussd.dismiss();

        Dialog cash = sell(1, "08031234567", "Bola");
        assertEquals("SALE TOTAL : ₦ 900", text(cash.getWindow().getDecorView(), R.id.title));
        assertEquals("Sale Successful", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertEquals(0, cart().getAdapter().getItemCount());
        assertEquals(View.GONE, tab.findViewById(R.id.sell_btn).getVisibility());
        try (Realm realm = Realm.getDefaultInstance()) {
            SalesQuery sale = realm.where(SalesQuery.class).findFirst();
            assertEquals("CASH", sale.realmGet$payment_method());
            assertEquals(1000.0, sale.realmGet$total(), 0.001);
            assertEquals("100.0", sale.realmGet$discount());
            assertEquals("+2348031234567", sale.realmGet$customer().realmGet$phone());
            assertEquals("Bola", sale.realmGet$customer().realmGet$name());
            assertEquals(2, sale.realmGet$sales().size());
            for (Sale line : sale.realmGet$sales()) {
                assertEquals(sale.realmGet$reference(), line.realmGet$transactionId());
            }
        }
        View summary = controller.get().findViewById(R.id.total_sales).getRootView();
        assertEquals("Sales today:  1", text(summary, R.id.total_sales));
        assertEquals("Pending backup:  1", text(summary, R.id.pending_backup));

        // The sale goes to the server through the push the app started; the summary shows when.
        pushSales();
        waitFor(() -> text(summary, R.id.last_backup).matches("Last backup:  \\d{4}-\\d\\d-\\d\\d.*"));
    }

    @Test
    public void saleDialogRulesAndAPosSaleWithItsReference() throws Exception {
        openSalesTab();
        tab.findViewById(R.id.find).performClick();
        assertEquals(AddProductActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        pick("Par", "Paracetamol 500mg Tablet");
        line("2", "50", R.id.type_blister);

        tab.findViewById(R.id.discount_wrapper).performClick();
        Dialog discount = ShadowDialog.getLatestDialog();
        ((EditText) discount.findViewById(R.id.discount)).setText("-5");
        discount.findViewById(R.id.saveButton).performClick();
        assertEquals("Invalid Discount Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(discount.isShowing());
        discount.dismiss();

        Dialog none = sell(0, "", "");
        assertEquals("Please select a Payment Option", ShadowToast.getTextOfLatestToast());
        none.dismiss();
        Dialog nameOnly = sell(1, "", "Bola");
        assertEquals("Customer Phone Number is required", ShadowToast.getTextOfLatestToast());
        nameOnly.dismiss();

        tab.findViewById(R.id.sell_btn).performClick();
        idle();
        Dialog bank = ShadowDialog.getLatestDialog();
        ((RadioButton) bank.findViewById(R.id.bank_yes)).setChecked(true);
        assertEquals(View.VISIBLE, bank.findViewById(R.id.bank_wrapper).getVisibility());
        ((EditText) bank.findViewById(R.id.acc_number)).setText("12345");
        ((Spinner) bank.findViewById(R.id.payment_options_spinner)).setSelection(3);
        idle();
        MaterialDialog reference = (MaterialDialog) ShadowDialog.getLatestDialog();
        reference.getInputEditText().setText("4421");
        reference.getActionButton(DialogAction.POSITIVE).performClick();
        bank.findViewById(R.id.saveButton).performClick();
        assertEquals("Account number must be included if customer has account", ShadowToast.getTextOfLatestToast());
        ((EditText) bank.findViewById(R.id.acc_number)).setText("0123456789");
        bank.findViewById(R.id.saveButton).performClick();
        idle();
        assertTrue(!bank.isShowing());
        try (Realm realm = Realm.getDefaultInstance()) {
            SalesQuery sale = realm.where(SalesQuery.class).findFirst();
            assertEquals("CARD", sale.realmGet$payment_method());
            assertEquals("4421", sale.realmGet$paymentReference());
            assertEquals(100.0, sale.realmGet$total(), 0.001);
        }
    }
}
