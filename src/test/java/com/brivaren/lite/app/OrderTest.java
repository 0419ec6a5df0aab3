/*
 * Drives the supply cart, checkout, coupon, e-mail edit and order history screens through
 * Robolectric against the app's server. Each test signs in, and most also pull stock. It writes
 * cart lines straight into Realm with putInCart, builds the activity with setup() so its views are
 * filled, then acts as a user would. It then checks the views, the Realm rows and what the server
 * returns afterwards. Dialog input goes through enter, which works on the newest dialog, so the
 * dialog must be open first; cart row taps go through tap so the list's own touch handling sees
 * them. Server replies arrive later, so steps that depend on them wait on a visible effect.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.activities.HistoryActivity;
import com.brivaren.lite.app.activities.HistoryDetailsActivity;
import com.brivaren.lite.app.activities.LoadProductsActivity;
import com.brivaren.lite.app.activities.OrderActivity;
import com.brivaren.lite.app.model.History;
import com.brivaren.lite.app.model.OrderTransaction;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.calls.OrderCall;
import com.brivaren.lite.app.services.intent.PullOrderHistory;
import com.brivaren.lite.app.services.intent.UpdateEmailService;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.Sort;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

/** The supply cart and checkout (OrderActivity) and the order history screens. */
public class OrderTest extends AppTestCase {

    /**
     * Set by signInAndPullStock or by a test directly. The e-mail test reads its email after the
     * screen has changed it and expects the new value; the history test reads its selected branch.
     */
    private User user;

    /** A signed-in owner with the supplier's stock pulled as the dashboard does it. */
    private void signInAndPullStock() throws Exception {
        user = signedInUser();
        pullStock();
    }

    /** A cart line as the Place Order screen stores it. */
    private static void putInCart(int stockId, int quantity) {
        // The Realm is opened in try-with-resources so it is closed once the write is done. The
        // stock id must already be among the pulled stock: findFirst gives null otherwise, and the
        // cost lookup fails inside the transaction.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                Stock stock = r.where(Stock.class).equalTo("id", stockId).findFirst();
                OrderTransaction order = r.createObject(OrderTransaction.class);
                order.realmSet$stockId(stockId);
                order.realmSet$costPrice(stock.realmGet$cost_price());
                order.realmSet$qtyRequested(quantity);
                // The line's total is cost times quantity, as the screen keeps it: stock 2 at 600
                // for 10 gives 6,000, the Sum the first row shows.
                order.realmSet$totale(stock.realmGet$cost_price() * quantity);
            });
        }
    }

    /** Types into the latest input dialog and presses its positive button; returns that dialog. */
    private static MaterialDialog enter(String text) {
        // Works on whatever dialog opened last, so the caller must have opened the input dialog
        // already. The dialog is returned so a caller can wait for a different one to replace it.
        MaterialDialog input = latestDialog();
        input.getInputEditText().setText(text);
        input.getActionButton(DialogAction.POSITIVE).performClick();
        return input;
    }

    /** A tap on a cart row, as the user gives it (the screen's RecyclerTouchListener sees it). */
    private static void tap(RecyclerView list, View row) {
        // Down and up go to the list, not the row, at one point 10 pixels inside the row and 50 ms
        // apart. The list's item touch listener therefore reads them as a single tap rather than a
        // long press.
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cartListsItsLinesWithSumsAndTotalChangesAQuantityAndRemovesALineBySwipe() throws Exception {
        signInAndPullStock();
        putInCart(2, 10);
        putInCart(1, 2);
        // setup() runs create, start and resume, so the cart list is inflated and filled from
        // Realm before the checks.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.orderCartView);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("(1) Ibuprofen 400mg Tablet", text(first, R.id.cart_name));
        assertEquals("Cost: \u20A6 600", text(first, R.id.cart_cost_price));
        assertEquals("10", text(first, R.id.cart_qty));
        assertEquals("Sum: \u20A6 6,000", text(first, R.id.cart_sum));
        // The order total adds the line sums: 6,000 for ibuprofen plus 2 × 350 = 700 for
        // paracetamol gives 6,700.
        assertEquals("\u20A6 6,700", text(activity.getWindow().getDecorView(), R.id.final_order_cost));

        // Tapping the paracetamol row opens a quantity dialog titled with the product. Entering 4
        // rewrites that Realm line to 4 × 350 = 1,400 and the total to 6,000 + 1,400 = 7,400.
        tap(list, row(list, 1));
        assertEquals("Paracetamol 500mg Tablet", latestDialog().getTitleView().getText().toString());
        enter("4");
        try (Realm realm = Realm.getDefaultInstance()) {
            OrderTransaction paracetamol = realm.where(OrderTransaction.class).equalTo("stockId", 1L).findFirst();
            assertEquals(4, paracetamol.realmGet$qtyRequested());
            assertEquals(1400.0, paracetamol.realmGet$totale(), 0);
        }
        assertEquals("Sum: \u20A6 1,400", text(row(list, 1), R.id.cart_sum));
        assertEquals("\u20A6 7,400", text(activity.getWindow().getDecorView(), R.id.final_order_cost));

        // The swipe-left callback the screen attached to its list.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        // ItemTouchHelper attaches itself as an item decoration, which is why the first decoration
        // is taken as the helper. Its callback sits in the private mCallback field, and calling
        // onSwiped on it runs the screen's swipe handling without a drag. Swiping position 0 drops
        // the ibuprofen line, so the remaining paracetamol line becomes row (1) and the total
        // falls to 1,400.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(1, count(OrderTransaction.class));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("(1) Paracetamol 500mg Tablet", text(row(list, 0), R.id.cart_name));
        assertEquals("\u20A6 1,400", text(activity.getWindow().getDecorView(), R.id.final_order_cost));
    }

    @Test
    public void aValidCouponLowersTheTotalAndAnUnknownOneShowsTheServersMessage() throws Exception {
        signInAndPullStock();
        putInCart(2, 10);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        TextView notice = activity.findViewById(R.id.notice);
        TextView total = activity.findViewById(R.id.final_order_cost);

        // The notice text opens the coupon input. An unknown code comes back as an error dialog
        // and leaves the 6,000 total unchanged.
        notice.performClick();
        MaterialDialog input = enter("NOSUCHCODE");
        // The server's reply is asynchronous, so the wait ends only when a dialog other than the
        // input one is the latest.
        waitFor(() -> latestDialog() != input);
        assertEquals("Invalid coupon", latestDialog().getTitleView().getText().toString());
        assertEquals("This coupon code does not exist.", latestDialog().getContentView().getText().toString());
        assertEquals("\u20A6 6,000", total.getText().toString());

        notice.performClick();
        enter("SUPPLY500");
        // The accepted coupon takes 500 off 6,000. The wait is on the total's text because it
        // changes only when the server's answer arrives.
        waitFor(() -> total.getText().toString().equals("\u20A6 5,500"));
        assertEquals("Coupon SUPPLY500: - \u20A6 500", notice.getText().toString());
    }

    @Test
    public void placingTheOrderSendsItTheServerStoresItAndTheCartIsEmptyAfter() throws Exception {
        signInAndPullStock();
        putInCart(2, 10);
        putInCart(1, 2);
        // A coupon stored in the app's preferences before the screen opens is applied at checkout.
        // 6,700 less 100 is the 6,600 the server later reports, with discount 100.
        Utility.setValue(app, Utility.COUPON_CODE, "WELCOME100");
        Utility.setValue(app, Utility.COUPON_AMT, "100.0");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Read before ordering so the server's stored delivery date can be matched against what
        // the screen offered.
        String delivery = ((TextView) activity.findViewById(R.id.delivery_date)).getText().toString();

        activity.findViewById(R.id.final_order_now).performClick();
        // The cart rows being deleted is the sign that the order went through. The total, the
        // empty-cart view and the stored coupon are checked only after that.
        waitFor(() -> count(OrderTransaction.class) == 0);
        assertEquals("Order placed", latestDialog().getTitleView().getText().toString());
        assertEquals("\u20A6 0", ((TextView) activity.findViewById(R.id.final_order_cost)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_cart_view).getVisibility());
        // The order uses up the coupon, so its stored code is gone.
        assertNull(Utility.getValue(app, Utility.COUPON_CODE));

        // The server keeps it: the branch's order history and the order's items come back.
        PullOrderHistory.startActionPull(app);
        // Robolectric records a started service without running it, so runStartedServices is
        // needed before any History row is written.
        runStartedServices();
        waitFor(() -> count(History.class) == 1);
        String id;
        try (Realm realm = Realm.getDefaultInstance()) {
            History order = realm.where(History.class).findFirst();
            id = order.realmGet$id();
            assertEquals(6600.0, order.realmGet$total(), 0);
            assertEquals("Pay on Delivery", order.payment_method);
            assertEquals(delivery, order.realmGet$delivery_date());
            assertEquals("Pending", order.realmGet$delivery_status());
            assertEquals("100", order.discount);
        }
        // The callback-style request is passed to call, whose result is the server's JSON. The
        // order's items come back in cart order: stock 2 × 10 first, stock 1 × 2 second.
        JSONArray items = ((JSONObject) call(h -> OrderCall.getHistoryItems(app, id, h))).getJSONArray("orderitem");
        assertEquals(2, items.length());
        assertEquals(2, items.getJSONObject(0).getLong("stock_id"));
        assertEquals(10, items.getJSONObject(0).getInt("qty_requested"));
        assertEquals(1, items.getJSONObject(1).getLong("stock_id"));
        assertEquals(2, items.getJSONObject(1).getInt("qty_requested"));

        // An empty cart is not sent.
        activity.findViewById(R.id.final_order_now).performClick();
        assertEquals("Empty cart", latestDialog().getTitleView().getText().toString());
    }

    @Test
    public void theEmailEditStoresTheNewAddressAndStartsUpdateEmailService() throws Exception {
        // Only a signed-in user is needed here; the e-mail shown comes from that user.
        user = signedInUser();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        TextView email = activity.findViewById(R.id.email);
        assertEquals("ada@example.com", email.getText().toString());

        activity.findViewById(R.id.edit_mail).performClick();
        // A malformed address is refused with a dialog and starts no service. The later
        // getNextStartedService therefore sees only the start from the valid edit.
        enter("not-an-address");
        assertEquals("Invalid e-mail", latestDialog().getTitleView().getText().toString());
        assertNull(shadowOf(app).getNextStartedService());

        activity.findViewById(R.id.edit_mail).performClick();
        enter("ada.obi@example.com");
        assertEquals("ada.obi@example.com", email.getText().toString());
        // The stored user holds the new address, and UpdateEmailService is the service started for
        // it.
        assertEquals("ada.obi@example.com", user.realmGet$email());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateEmailService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void orderHistoryListsTheServersOrdersSearchesByIdAndOpensDetailsAndItems() throws Exception {
        signInAndPullStock();
        // Orders are posted straight to the server for the signed-in user's selected branch, one
        // line each: stock 1 × 3 and stock 6 × 1.
        long branch = user.realmGet$selected_branch().realmGet$id();
        for (int[] line : new int[][] {{1, 3}, {6, 1}}) {
            JSONObject item = new JSONObject().put("stock_id", line[0]).put("qty_requested", line[1]);
            JSONObject body = new JSONObject().put("branch_id", branch).put("payment_method", "Bank Transfer")
                    .put("delivery_date", "2030-01-02").put("items", new JSONArray().put(item));
            // call returns the server's answer, so both orders exist on the server before history
            // is pulled.
            call(h -> OrderCall.postOrder(app, body, h));
        }
        PullOrderHistory.startActionPull(app);
        runStartedServices();
        waitFor(() -> count(History.class) == 2);
        String[] ids = new String[2];
        try (Realm realm = Realm.getDefaultInstance()) {
            // Ids are read as strings and sorted ascending as text. The history list is expected
            // to show the first of these as row (1).
            List<History> rows = realm.where(History.class).sort("id", Sort.ASCENDING).findAll();
            ids[0] = rows.get(0).realmGet$id();
            ids[1] = rows.get(1).realmGet$id();
        }

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.order_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("(1) Order ID: " + ids[0], text(row(list, 0), R.id.stockname));

        MultiAutoCompleteTextView search = history.findViewById(R.id.search_field_order);
        search.setText(ids[1]);
        // Idling the main looper lets the text change run the suggestion filter before the wait
        // for the single matching id.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> search.getAdapter().getCount() == 1 && ids[1].equals(search.getAdapter().getItem(0)));
        // The text is set as the comma tokenizer leaves it after a pick. The item click listener
        // is then called directly with null parent and view and position 0, and the screen narrows
        // its list to that order.
        search.setText(ids[1] + ", ");
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View order = row(list, 0);
        assertEquals("(1) Order ID: " + ids[1], text(order, R.id.stockname));
        // The second order is one Amoxicillin at 1,200, so its total cost is 1,200.
        assertEquals("Total cost: \u20A6 1,200", text(order, R.id.stockCost));

        // The detail and products buttons start activities. Each started intent is taken from the
        // shadow and built into the screen it names, so that screen gets the extras the list
        // passed.
        order.findViewById(R.id.stockDetail).performClick();
        Activity details = Robolectric.buildActivity(HistoryDetailsActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("ORDER ID: " + ids[1], text(details.getWindow().getDecorView(), R.id.order_id));
        assertEquals("\u20A6 1,200", text(details.getWindow().getDecorView(), R.id.history_tcost_detail));
        assertEquals("Bank Transfer", text(details.getWindow().getDecorView(), R.id.history_pmethod_detail));
        assertEquals("2030-01-02", text(details.getWindow().getDecorView(), R.id.history_ddate_detail));

        order.findViewById(R.id.stockProducts).performClick();
        LoadProductsActivity products = Robolectric.buildActivity(LoadProductsActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView items = products.findViewById(R.id.load_prod_view);
        // The products screen fills its list from a later server reply, so the wait covers both a
        // missing adapter and an empty one.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        View item = row(items, 0);
        assertEquals("Product name : Amoxicillin 500mg Capsule", text(item, R.id.prod));
        assertEquals("Qty requested: 1", text(item, R.id.stock_qty_req));
        assertEquals("Sum: \u20A6 1,200", text(item, R.id.sum_history));
    }
}
