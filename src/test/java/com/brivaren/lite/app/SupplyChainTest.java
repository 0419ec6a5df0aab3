/*
 * Drives the supply menu fragment and the Place Order screen (CartActivity) under Robolectric,
 * checking both what the user sees and what lands in Realm. The first test hosts the fragment in a
 * bare FragmentActivity and switches the PUSH_ORDER setting, to show that "pend" blocks Place
 * Order with a dialog while other values let each menu row start its activity. The other two tests
 * begin from a signed-in user and pulled stock. They act through each row's add button and the
 * quantity dialogs that enter fills in, then read back the OrderTransaction rows and the totals on
 * screen.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.brivaren.lite.app.activities.CartActivity;
import com.brivaren.lite.app.activities.HistoryActivity;
import com.brivaren.lite.app.activities.OrderActivity;
import com.brivaren.lite.app.fragment.SupplyChainFragment;
import com.brivaren.lite.app.model.OrderTransaction;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.services.intent.UpdateStockService;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The supply menu and the Place Order screen (CartActivity). */
public class SupplyChainTest extends AppTestCase {

    /** The supplier's stock, pulled as the dashboard does it (UpdateStockService, names as sent). */
    /** Types a quantity into the latest input dialog and presses its positive button. */
    private static void enter(String quantity) {
        // The text must be set before the positive click, because the click is what submits it. A
        // dialog opened by that click, such as a refusal message, becomes the one that later
        // latestDialog calls read.
        latestDialog().getInputEditText().setText(quantity);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void supplyMenuShowsItsItemsAndRefusesPlaceOrderWhileAPaidOrderIsPending() {
        // setup takes the host through create, start and resume, so the fragment added with
        // commitNow below is attached and its list built before the assertions run.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // Written before the fragment is added, so the value is already in place the first time
        // the fragment can read it.
        Utility.setValue(host, Utility.PUSH_ORDER, "pend");
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SupplyChainFragment()).commitNow();
        ListView list = host.findViewById(R.id.list);
        String[] labels = {"Place Order", "Cart", "History"};
        int[] icons = {R.drawable.ic_shopping_basket_black_24dp, R.drawable.ic_add_shopping_cart_black_24dp,
                R.drawable.ic_history_black_24dp};
        // Each row is built straight from the adapter, so labels and icons are checked without
        // laying the list out. getCreatedFromResId ties each drawable back to the resource it came
        // from.
        for (int i = 0; i < 3; i++) {
            View item = list.getAdapter().getView(i, null, list);
            assertEquals(labels[i], ((TextView) item.findViewById(R.id.tv1)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) item.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        }

        // Row 0 is Place Order. With "pend" it opens the Paid Order Pending dialog instead of an
        // activity, so nothing is queued to start.
        list.performItemClick(null, 0, 0);
        assertEquals("Paid Order Pending", latestDialog().getTitleView().getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Any other value lets Place Order open (re-read on return); the other items open theirs.
        Utility.setValue(host, Utility.PUSH_ORDER, "done");
        // Without this pause and resume the fragment would still hold "pend", and row 0 would show
        // the dialog again.
        controller.pause().resume();
        // Place Order maps to CartActivity and Cart maps to OrderActivity, so this order follows
        // the screens, not the labels.
        Class<?>[] screens = {CartActivity.class, OrderActivity.class, HistoryActivity.class};
        for (int i = 0; i < 3; i++) {
            // getNextStartedActivity removes each intent it returns, so each pass sees only the
            // activity its own click started.
            list.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void placeOrderListsTheStockSearchesAddsToTheCartAndOpensIt() throws Exception {
        signedInUser();
        pullStock();
        // A row the supplier no longer lists (status 0) stays off the screen.
        try (Realm realm = Realm.getDefaultInstance()) {
            // This is done before the activity is built, so the list it loads already lacks this
            // row; 39 below is what remains shown.
            realm.executeTransaction(r -> r.where(Stock.class).equalTo("id", 39).findFirst().realmSet$status(0));
        }
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.new_product_list);
        assertEquals(39, list.getAdapter().getItemCount());
        // Each name is prefixed with its position in the list, counting from 1.
        assertEquals("(1) Amlodipine 5mg Tablet", ((TextView) row(list, 0).findViewById(R.id.stock_name)).getText().toString());
        assertEquals("(2) Amoxicillin 500mg Capsule", ((TextView) row(list, 1).findViewById(R.id.stock_name)).getText().toString());

        // Search: typing shows the matching names; picking one narrows the list to that product.
        MultiAutoCompleteTextView search = cart.findViewById(R.id.search_field_new);
        search.setText("Ibu");
        // The suggestions are checked through waitFor rather than at once, because the adapter may
        // fill after the looper goes idle.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> search.getAdapter().getCount() == 1 && "Ibuprofen 400mg Tablet".equals(search.getAdapter().getItem(0)));
        // Picking the suggestion: the comma tokenizer puts "name, " in the field, then the click.
        search.setText("Ibuprofen 400mg Tablet, ");
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The click narrows the list to the chosen product, so row 0 is now Ibuprofen and its
        // number restarts at (1).
        assertEquals(1, list.getAdapter().getItemCount());
        View ibuprofen = row(list, 0);
        assertEquals("(1) Ibuprofen 400mg Tablet", ((TextView) ibuprofen.findViewById(R.id.stock_name)).getText().toString());

        // More than the 500 in stock is refused with its message, and nothing goes in the cart.
        ibuprofen.findViewById(R.id.add).performClick();
        // 501 is one above the 500 in stock, the smallest amount that gets refused. The refusal
        // text is read from the dialog that the click opened.
        enter("501");
        assertEquals("The quantity in stock is less than your request, we have 500 quantity in stock",
                latestDialog().getContentView().getText().toString());
        assertEquals(0, count(OrderTransaction.class));

        ibuprofen.findViewById(R.id.add).performClick();
        enter("10");
        try (Realm realm = Realm.getDefaultInstance()) {
            OrderTransaction order = realm.where(OrderTransaction.class).findFirst();
            // Ibuprofen is stock id 2 here, and the total is quantity times unit price: 10 × 600 =
            // 6000.
            assertEquals(2, order.realmGet$stockId());
            assertEquals(10, order.realmGet$qtyRequested());
            assertEquals(6000.0, order.realmGet$totale(), 0);
        }
        assertEquals(1, count(OrderTransaction.class));
        TextView orderNow = cart.findViewById(R.id.order_now);
        // The button shows the cart total in naira with a thousands separator, here the single
        // 6,000 order.
        assertEquals("ORDER (\u20A6 6,000)", orderNow.getText().toString());

        orderNow.performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // Opening the order screen also finishes the Place Order screen.
        assertTrue(cart.isFinishing());
    }

    @Test
    public void zeroOnEditWarnsKeepsOneOrderPerStockAndTheRowShowsItAfterScrolling() throws Exception {
        signedInUser();
        pullStock();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.new_product_list);
        View row = row(list, 0);
        // The first add on row 0 orders 10. The second click on the same row opens the existing
        // order's choice dialog, whose positive button is Edit Quantity.
        row.findViewById(R.id.add).performClick();
        enter("10");
        row.findViewById(R.id.add).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Zero is refused with its own message rather than removing the order.
        enter("0");
        assertEquals("The least number of quantity to be requested is 1\n ", latestDialog().getContentView().getText().toString());
        // Dismiss goes back to this row's Edit Quantity / Remove choice.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Edit Quantity", latestDialog().getActionButton(DialogAction.POSITIVE).getText().toString());
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        enter("5");
        // There is still only one order: editing changes the quantity of the existing row instead
        // of adding a second one for the same stock.
        assertEquals(1, count(OrderTransaction.class));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(5, realm.where(OrderTransaction.class).findFirst().realmGet$qtyRequested());
        }
        // The sum follows from row 0's unit price: 5 × 250 = 1,250.
        assertEquals("Sum: \u20A6 1,250", ((TextView) row.findViewById(R.id.qty_cost)).getText().toString());

        // Scrolled to the end and back, the row is bound on a view recycled from an ADD row.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.stock_qty).getVisibility());
        assertEquals("5", ((TextView) row.findViewById(R.id.stock_qty)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.qty_cost).getVisibility());
        assertEquals("Sum: \u20A6 1,250", ((TextView) row.findViewById(R.id.qty_cost)).getText().toString());
    }
}
