/*
 * Drives the dashboard's sales tab through Robolectric. openSalesTab signs in, pulls the product
 * dictionary and switches to the tab; pick, line, touch and sell then act on it as a user would.
 * The tests check the cart list, the totals, the dialogs, the stored SalesQuery and the printed
 * receipt. Views are taken from tab, the root of the second pager page, and from controller, which
 * close() tears down after every test. Printing goes through the PrinterSocket shadow, whose
 * static buffer collects every byte written to any socket, so a printing test resets it before
 * use.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.afollestad.materialdialogs.DialogAction;
import com.brivaren.lite.app.activities.AddProductActivity;
import com.brivaren.lite.app.activities.DashboardActivity;
import com.brivaren.lite.app.fragment.HomeFragment;
import com.brivaren.lite.app.model.*;
import com.brivaren.lite.app.services.intent.PullProductsServices;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.Collections;
import java.util.Set;

/** Recording a sale on a sales tab of the dashboard, and printing its receipt. */
public class RecordSaleTest extends AppTestCase {
    /**
     * Built in openSalesTab, which every test reaches, and taken down in close().
     */
    private ActivityController<DashboardActivity> controller;
    /**
     * Root view of page 1 of the home fragment's pager; every helper looks up its views in it.
     */
    private View tab;

    /** The printer's socket keeps what the app writes; its input is closed (available() throws). */
    @Implements(BluetoothSocket.class)
    public static class PrinterSocket extends ShadowBluetoothSocket {
        /**
         * Static, so the test reads the bytes whichever socket instance the app wrote through. It
         * outlives a single test, which is why it is reset before printing.
         */
        static final ByteArrayOutputStream written = new ByteArrayOutputStream();

        /**
         * Every write the app makes to a socket lands in the shared buffer.
         */
        @Implementation
        protected OutputStream getOutputStream() {
            return written;
        }

        @Implementation
        protected InputStream getInputStream() {
            return new BufferedInputStream(null);
        }
    }

    /** Signs in, syncs the dictionary as the app does, opens a sales tab from the summary. */
    private void openSalesTab() throws Exception {
        signedInUser();
        PullProductsServices.startActionPull(app);
        runStartedServices();
        // The dictionary pull finishes later; 40 stored products is taken as its end.
        waitFor(() -> Realm.getDefaultInstance().where(Product.class).count() >= 40);
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        // Each idle lets the dashboard's posted work run: first after setup, then after the
        // record_sales button switches the home fragment to the sales page.
        idle(100);
        controller.get().findViewById(R.id.record_sales).performClick();
        idle(100);
        tab = ((HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content))
                .getViewPagerAdapter().getItem(1).getView();
    }

    @After
    public void close() {
        // Pausing, stopping and destroying the dashboard ends what openSalesTab started, so the
        // next test builds a fresh one.
        controller.pause().stop().destroy();
    }

    /**
     * Types the letters one by one and picks the product from the suggestions, which show from the
     * second letter.
     */
    private void pick(String letters, String name) {
        MultiAutoCompleteTextView search = tab.findViewById(R.id.search_field);
        search.requestFocus();
        // Each prefix is set with the cursor at its end and then idled on. The text watcher
        // therefore sees the search grow one letter at a time, as with typing.
        for (int typed = 1; typed <= letters.length(); typed++) {
            search.setText(letters.substring(0, typed));
            search.setSelection(typed);
            idle(100);
        }
        // A one-element array lets the lambda store the index it finds. The scan runs from the
        // last suggestion down to 0 for an exact name match and ends at -1 when none matches,
        // which keeps waitFor polling.
        int[] at = {-1};
        waitFor(() -> {
            for (at[0] = search.getAdapter().getCount() - 1; at[0] >= 0 && !name.equals(search.getAdapter().getItem(at[0])); at[0]--) ;
            return at[0] >= 0;
        });
        // The dropdown must be showing before its row can be clicked. The private popup's
        // performItemClick then reports position at[0] to the view's item click listener as a user
        // tap would.
        search.showDropDown();
        ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).performItemClick(at[0]);
        idle(100);
    }

    /** Fills the open product dialog and saves it. */
    private static Dialog line(String qty, String price, int type) {
        // type is the id of a unit radio button such as R.id.type_blister. The dialog is returned
        // so a caller can check that a refused entry, such as quantity 0, leaves it showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.qty)).setText(qty);
        ((TextView) dialog.findViewById(R.id.price)).setText(price);
        ((RadioButton) dialog.findViewById(type)).setChecked(true);
        dialog.findViewById(R.id.saveButton).performClick();
        idle(100);
        return dialog;
    }

    private static RecyclerView laidOut(View root, int id) {
        // Rows exist as children only after a measure and layout pass, which touch needs for
        // getChildAt. The pass is redone after each change to the list.
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void touch(RecyclerView list, int row, boolean longPress) {
        // Both events share one down time. A short touch waits 50 ms and lifts, which reads as a
        // tap. A long one holds for 1000 ms so the long-press handler fires, then cancels so no
        // tap follows.
        float x = list.getChildAt(row).getLeft() + 5, y = list.getChildAt(row).getTop() + 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(longPress ? 1000 : 50);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), longPress ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Opens the sale dialog, picks a payment option, fills the phone and saves. */
    private Dialog sell(int option, String phone) {
        // option is the spinner position: 1 is the cash option and 3 the POS one, as the tests
        // show. The customer name is fixed.
        tab.findViewById(R.id.sell_btn).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.payment_options_spinner)).setSelection(option);
        idle(100);
        ((TextView) dialog.findViewById(R.id.phone)).setText(phone);
        ((TextView) dialog.findViewById(R.id.name)).setText("Bola");
        dialog.findViewById(R.id.saveButton).performClick();
        idle(100);
        return dialog;
    }

    @Test
    public void recordsACashSaleFromTheCart() throws Exception {
        openSalesTab();
        tab.findViewById(R.id.find).performClick();
        // The find button opens AddProductActivity; the test stays on the tab.
        assertEquals(AddProductActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        pick("Par", "Paracetamol 500mg Tablet");
        // A quantity of 0 is refused with a toast and the dialog stays open; the next call saves 2
        // blisters at 50.
        assertTrue(line("0", "50", R.id.type_blister).isShowing());
        assertEquals("Quantity is Required", ShadowToast.getTextOfLatestToast());
        line("2", "50", R.id.type_blister);
        pick("Am", "Amoxicillin 500mg Capsule");
        line("1", "300", R.id.type_carton);
        pick("Ibu", "Ibuprofen 400mg Tablet");
        line("1", "80", R.id.type_other);
        assertEquals(3, laidOut(tab, R.id.sales_list).getAdapter().getItemCount());

        // A tap on row 1 reopens its product dialog, titled Amoxicillin; saving 3 at 300 changes
        // that line to 900.
        touch(laidOut(tab, R.id.sales_list), 1, false);
        assertEquals("Amoxicillin 500mg Capsule", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
        line("3", "300", R.id.type_carton);
        // A long press on row 1 asks for confirmation, and the positive button removes that line.
        // The 1,000 left is 2 × 50 for Paracetamol plus 3 × 300 for Amoxicillin, so the removed
        // line is Ibuprofen's 80.
        touch(laidOut(tab, R.id.sales_list), 1, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(2, laidOut(tab, R.id.sales_list).getAdapter().getItemCount());
        assertEquals("₦ 1,000", text(tab, R.id.total));
        // The discount dialog takes 100 off the 1,000, giving a grand total of 900.
        tab.findViewById(R.id.discount_wrapper).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.discount)).setText("100");
        ShadowDialog.getLatestDialog().findViewById(R.id.saveButton).performClick();
        assertEquals("₦ 900", text(tab, R.id.grand_total));

        // Choosing POS opens a reference dialog, which is dismissed empty; saving without a
        // reference is then refused.
        Dialog pos = sell(3, "08031234567");
        ShadowDialog.getLatestDialog().dismiss();
        pos.findViewById(R.id.saveButton).performClick();
        assertEquals("You need to provide a payment reference for a POS payment method", latestDialog().getContentView().getText().toString());
        pos.dismiss();
        // Option 2 with the four-digit phone 0803 fails validation.
        sell(2, "0803").dismiss();
        assertEquals("Validation Failed", latestDialog().getTitleView().getText().toString());

        // The cash sale's dialog is titled with the 900 grand total, and after the sale the cart
        // is empty.
        assertEquals("SALE TOTAL : ₦ 900", text(sell(1, "08031234567").getWindow().getDecorView(), R.id.title));
        assertEquals("Sale Successful", latestDialog().getTitleView().getText().toString());
        assertEquals(0, laidOut(tab, R.id.sales_list).getAdapter().getItemCount());
        try (Realm realm = Realm.getDefaultInstance()) {
            SalesQuery sale = realm.where(SalesQuery.class).findFirst();
            // The stored sale keeps the 1,000 before discount and the 100 discount apart. The
            // phone 08031234567 is stored as +2348031234567, its leading 0 replaced by +234.
            assertEquals("CASH 1000.0 100.0 +2348031234567 Bola", sale.realmGet$payment_method() + " " + sale.realmGet$total() + " "
                    + sale.realmGet$discount() + " " + sale.realmGet$customer().realmGet$phone() + " " + sale.realmGet$customer().realmGet$name());
            assertEquals(2, sale.realmGet$sales().size());
            // Each sale line carries the sale's reference as its transactionId.
            assertEquals(sale.realmGet$reference(), sale.realmGet$sales().get(1).realmGet$transactionId());
        }
        // The new sale has not been pushed, so the dashboard counts one pending backup.
        assertEquals("Pending backup:  1", text(controller.get().findViewById(R.id.total_sales).getRootView(), R.id.pending_backup));
    }

    @Test
    public void aSecondPosSaleAsksForItsOwnReference() throws Exception {
        openSalesTab();
        pick("Par", "Paracetamol 500mg Tablet");
        line("2", "50", R.id.type_blister);
        tab.findViewById(R.id.sell_btn).performClick();
        idle(100);
        Dialog pos = ShadowDialog.getLatestDialog();
        ((Spinner) pos.findViewById(R.id.payment_options_spinner)).setSelection(3);
        idle(100);
        // Choosing POS opens the reference dialog, and POS 4821 is entered there before the sale
        // is saved.
        latestDialog().getInputEditText().setText("POS 4821");
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        pos.findViewById(R.id.saveButton).performClick();
        idle(100);
        assertEquals("Sale Successful", latestDialog().getTitleView().getText().toString());

        pick("Par", "Paracetamol 500mg Tablet");
        line("1", "50", R.id.type_blister);
        // The second POS sale gets no reference of its own and is refused. Only the first sale,
        // with POS 4821, is stored, so the previous sale's reference is not carried over.
        sell(3, "08031234567");
        assertEquals("You need to provide a payment reference for a POS payment method", latestDialog().getContentView().getText().toString());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(1, realm.where(SalesQuery.class).count());
            assertEquals("POS 4821", realm.where(SalesQuery.class).findFirst().realmGet$paymentReference());
        }
    }

    /** Sells one line for cash and taps PRINT on the success dialog. */
    private void sellAndPrint(Set<BluetoothDevice> paired) throws Exception {
        // Permission, adapter state and paired devices are set before the screen opens. NEGATIVE
        // on the success dialog is its PRINT action.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);
        openSalesTab();
        pick("Par", "Paracetamol 500mg Tablet");
        line("2", "50", R.id.type_blister);
        sell(1, "08031234567");
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle(100);
    }

    @Test
    @Config(shadows = PrinterSocket.class)
    public void printsTheReceiptOnAPairedPrinter() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer");
        // The buffer is static, so earlier writes are cleared first.
        PrinterSocket.written.reset();
        sellAndPrint(Collections.singleton(printer));
        // The device picker dialog lists the paired printer as row 0.
        RecyclerView devices = laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bluetooth);
        assertEquals("Printer", text(devices.getChildAt(0), R.id.name));
        // The tap does not wait for the printer to answer.
        answersAfter(printer, 2000);
        // The printer answers only after 2000 ms, so a tap that returns within 1000 ms cannot have
        // waited for it.
        long tapped = System.currentTimeMillis();
        touch(devices, 0, false);
        assertTrue(System.currentTimeMillis() - tapped < 1000);
        // Waits until CUSTOMER appears in the written bytes, then reads the whole receipt once.
        waitFor(() -> PrinterSocket.written.toString("UTF-8").contains("CUSTOMER"));
        String receipt = PrinterSocket.written.toString("UTF-8");
        assertTrue(receipt, receipt.contains("Yaba Branch"));
        assertTrue(receipt, receipt.contains("2 x  Paracetamol 500mg Tablet (₦50 per Blister/Counting)"));
        assertTrue(receipt, receipt.contains("TOTAL: 100.0\nDISCOUNT: 0.0\n"));
        // 2 blisters at 50 give TOTAL 100.0. The phone 08031234567 prints masked as seven stars
        // and its last four digits, *******4567.
        assertTrue(receipt, receipt.contains("PAYMENT METHOD: CASH\nPAID: 100\nCUSTOMER:Bola (*******4567)"));
    }

    @Test
    public void noPairedPrinter() throws Exception {
        // With no paired device, the print action only shows a toast.
        sellAndPrint(Collections.emptySet());
        assertEquals("You have no paired device", ShadowToast.getTextOfLatestToast());
        // Bluetooth is on, so it is not asked to be turned on.
        for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            // Every started activity is drained and checked, so no enable request appears anywhere
            // among them.
            assertNotEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.getAction());
        }
    }
}
