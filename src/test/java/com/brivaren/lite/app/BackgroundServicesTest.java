/*
 * Drives the app's IntentServices and API calls against the in-process backend server from
 * AppTestCase, then checks what lands in Realm. Each test starts services as the app does, drains
 * the queued intents with runStartedServices so each service handles its intent on its own worker
 * thread, and polls the main looper with waitFor until stored rows or receiver results appear.
 * Some tests reach into the server's private db maps with field() to empty, duplicate or alter
 * records, and the product test puts the seeded data back afterwards. Most tests first sign a user
 * up and in, because the calls send the stored user's token and need a selected branch.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.brivaren.lite.app.model.Cart;
import com.brivaren.lite.app.model.Category;
import com.brivaren.lite.app.model.History;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.Reward;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.State;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.model.Transactions;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.ApiReader;
import com.brivaren.lite.app.services.calls.OrderCall;
import com.brivaren.lite.app.services.calls.SalesCall;
import com.brivaren.lite.app.services.calls.StockCall;
import com.brivaren.lite.app.services.intent.EmergencyPushService;
import com.brivaren.lite.app.services.intent.GetTransactionService;
import com.brivaren.lite.app.services.intent.GetCategoryService;
import com.brivaren.lite.app.services.intent.GetRewardService;
import com.brivaren.lite.app.services.intent.PrepareStatesAndLgaService;
import com.brivaren.lite.app.services.intent.PullOrderHistory;
import com.brivaren.lite.app.services.intent.PullProductsServices;
import com.brivaren.lite.app.services.intent.PullStockService;
import com.brivaren.lite.app.services.intent.PushTransactionToServer;
import com.brivaren.lite.app.services.intent.SyncProductInventoryService;
import com.brivaren.lite.app.services.intent.UpdateStockService;
import com.brivaren.lite.app.util.Utility;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The app's IntentServices, started as the app starts them, against the backend stand-in. */
public class BackgroundServicesTest extends AppTestCase {

    /** recordsTotal of the product dictionary or the supplier stock, as the server holds it now. */
    private long serverTotal(boolean stock) throws Exception {
        // Asks for one row from offset 0, since only the page's recordsTotal is read; the
        // non-stock branch names the app's Product call class in full because the model class
        // Product is imported.
        Call page = stock ? h -> StockCall.pullStock(app, 0, 1, h)
                : h -> com.brivaren.lite.app.services.calls.Product.pullProduct(app, 0, 1, h);
        // call throws an AssertionError on a failed answer, so a returned total always comes from
        // a successful page.
        return ((JSONObject) call(page)).getLong("recordsTotal");
    }

    @Test
    public void statesAreStoredWithTheirLgas() {
        // Starting only queues the intent on the shadow application; nothing runs until
        // runStartedServices pops it and builds the service.
        PrepareStatesAndLgaService.startActionPrepare(app);
        runStartedServices();
        // Polled because the service stores on its worker thread; the expected count is the number
        // of states the server answers with.
        waitFor(() -> count(State.class) == 37);
        try (Realm realm = Realm.getDefaultInstance()) {
            for (State state : realm.where(State.class).findAll()) {
                // The state's name is the assertion message, so a failure names the state that was
                // stored without LGAs.
                assertTrue(state.getName(), state.getLga().size() > 0);
            }
            assertEquals(20, realm.where(State.class).equalTo("name", "Lagos").findFirst().getLga().size());
        }
    }

    @Test
    public void syncReportsProgressThenFinishOnceTheDictionaryIsStored() throws Exception {
        // Read before the sync so the expected Product count is what the service has to page
        // through.
        long total = serverTotal(false);
        List<Integer> codes = new ArrayList<>();
        List<String> progress = new ArrayList<>();
        // As SyncActivity.fetch starts it: the receiver's Handler is on the main thread.
        Intent intent = new Intent(app, SyncProductInventoryService.class).setAction(SyncProductInventoryService.ACTION_PULL)
                .putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    // Results are posted to the main looper through the Handler, so they only
                    // reach the two lists while waitFor or idle runs that looper.
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        codes.add(resultCode);
                        progress.add(resultData.getString("progress"));
                    }
                });
        app.startService(intent);
        runStartedServices();
        // RESULT_CODE_NEXT is the last result of a run, so once it arrives every earlier progress
        // report has been delivered.
        waitFor(() -> codes.contains(SyncProductInventoryService.RESULT_CODE_NEXT));
        assertEquals(total, count(Product.class));
        // Only the last two entries are compared because the number of progress reports before
        // them depends on how many pages the dictionary takes.
        assertEquals(Arrays.asList(SyncProductInventoryService.RESULT_CODE, SyncProductInventoryService.RESULT_CODE_NEXT), codes.subList(codes.size() - 2, codes.size()));
        assertEquals(Arrays.asList("100", "finish"), progress.subList(progress.size() - 2, progress.size()));
        // With the dictionary stored, a second start finishes at once.
        app.startService(intent);
        runStartedServices();
        // Exactly one more result: a start that finds the dictionary stored sends only
        // RESULT_CODE_NEXT, with no progress report.
        waitFor(() -> codes.size() == 3);
        assertEquals(SyncProductInventoryService.RESULT_CODE_NEXT, (int) codes.get(2));
        assertEquals(total, count(Product.class));
    }

    @Test
    public void syncAndPullEndOnAnEmptyOrRepeatingDictionary() throws Exception {
        // field is applied twice, first to get the server's private db and then its products map
        // keyed by id; the server answers from this map, so editing it changes what the service
        // pulls.
        Map<Long, Object> products = field(field(server, "db"), "products");
        // A TreeMap copy keeps the seeded products in id order so the finally block can restore
        // them exactly.
        Map<Long, Object> seeded = new TreeMap<>(products);
        List<String> progress = new ArrayList<>();
        Intent sync = new Intent(app, SyncProductInventoryService.class).setAction(SyncProductInventoryService.ACTION_PULL)
                .putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        progress.add(resultData.getString("progress"));
                    }
                });
        try {
            products.clear();   // recordsTotal 0
            app.startService(sync);
            runStartedServices();
            // With no products the run still reports "100" and then "finish" and nothing else,
            // which the exact list comparison relies on.
            waitFor(() -> progress.contains("finish"));
            assertEquals(Arrays.asList("100", "finish"), progress);
            // The first product twice: the page holds a duplicate key, and the local count can
            // never reach recordsTotal.
            products.putAll(seeded);
            products.put(0L, seeded.get(1L));
            app.startService(sync);
            runStartedServices();
            // An index above 1 means a second "finish" came after the first run's two entries, so
            // the run ended even though the stored count cannot reach recordsTotal.
            waitFor(() -> progress.lastIndexOf("finish") > 1);
            // The duplicate carries the same product, so it adds no Realm row and the store ends
            // with one row per seeded product.
            assertEquals(seeded.size(), count(Product.class));
            try (Realm realm = Realm.getDefaultInstance()) {
                // Emptying the local products makes PullProductsServices fetch the whole
                // dictionary again while the duplicate is still served.
                realm.executeTransaction(r -> r.delete(Product.class));
            }
            PullProductsServices.startActionPull(app);
            runStartedServices();
            waitFor(() -> count(Product.class) == seeded.size());
        } finally {
            // Runs even when an assertion fails, since the server is static and shared by every
            // later test in the run.
            products.clear();
            products.putAll(seeded);
        }
    }

    @Test
    public void pullServicesStoreWhatTheServerHolds() throws Exception {
        User user = signedInUser();
        long branchId = user.realmGet$selected_branch().realmGet$id();
        // One order of stock 2 for this branch gives the server a single order, which
        // PullOrderHistory later stores as the one History row.
        call(h -> OrderCall.postOrder(app, new JSONObject().put("branch_id", branchId).put("payment_method", "CASH")
                .put("items", new JSONArray().put(new JSONObject().put("stock_id", 2).put("qty_requested", 1))), h));
        // Both totals are read before the pulls so the waits below can demand exact counts.
        long products = serverTotal(false), stock = serverTotal(true);
        PullProductsServices.startActionPull(app);
        GetCategoryService.startActionPull(app);
        runStartedServices();
        // Products are stored before the stock services start, so the stock row checked below has
        // a stored product to compare its name with.
        waitFor(() -> count(Product.class) == products && count(Category.class) == 10);
        PullStockService.startActionPull(app);
        UpdateStockService.startActionPull(app);
        PullOrderHistory.startActionPull(app);
        GetRewardService.startActionGet(app);
        runStartedServices();
        waitFor(() -> count(Stock.class) == stock && count(History.class) == 1 && count(Reward.class) == 2);
        try (Realm realm = Realm.getDefaultInstance()) {
            Stock first = realm.where(Stock.class).equalTo("id", 1).findFirst();
            // Product ids are stored as strings while a stock's product_id is numeric, hence
            // String.valueOf for the lookup.
            assertEquals(realm.where(Product.class).equalTo("id", String.valueOf(first.realmGet$product_id())).findFirst().realmGet$name(),
                    first.realmGet$name());
            assertNotNull(realm.where(Reward.class).equalTo("type", "NON-CASH").findFirst());
        }
    }

    @Test
    public void recordedSalesArePushedOnceThenSyncedAndEachOnesLinesPulled() throws Exception {
        User user = signedInUser();
        String reference = recordSale(user, new Date(), 2, 150, 0);
        // recordSale builds the reference from the millisecond time, so this pause gives the
        // second sale a distinct reference and primary key.
        Thread.sleep(2);
        String second = recordSale(user, new Date(), 2, 150, 0);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(6.5244);
        here.setLongitude(3.3792);
        // Grants location permission, enables GPS and sets a last known fix so a location is
        // available while the push runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Pushed twice before any pull marks them synced (e.g. by the sales screen and the dashboard).
        for (int push = 0; push < 2; push++) {
            // Cleared each round, so seeing LAST_BACKUP set again proves this round's push
            // finished.
            Utility.deleteValue(app, Utility.LAST_BACKUP);
            PushTransactionToServer.startActionPull(app);
            // Only the push itself is queued here; the services it starts are queued later, once
            // the server's answers arrive.
            assertEquals(1, runStartedServices());
            waitFor(() -> Utility.getValue(app, Utility.LAST_BACKUP) != null);
            // Both sales' answers are in before any of the pulls they start runs.
            waitFor(() -> shadowOf(app).getAllStartedServices().stream()
                    .filter(i -> i.getComponent().getClassName().equals(GetTransactionService.class.getName())).count() == 2);
            // After the first push its queued pulls are dropped unrun, so the sales are still
            // unsynced when the second push sends them again.
            if (push == 0) {
                while (shadowOf(app).getNextStartedService() != null) ;   // the pulls run after the second push
            }
        }
        runStartedServices();   // GetAllTransactionService, a GetTransactionService per sale, EmergencyPushService
        // The wait ends only when both sales carry a synced_date and each has a Transactions row,
        // so it covers the sync and both per-sale pulls.
        waitFor(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(SalesQuery.class).isNull("synced_date").count() == 0
                        && realm.where(Transactions.class).count() == 2;
            }
        });
        // Reading the server's own list shows that pushing twice left two sales there, not four.
        JSONObject page = (JSONObject) call(h -> SalesCall.getAllTransactions(app, 0, 100, h));
        assertEquals(2, page.getLong("recordsTotal"));
        try (Realm realm = Realm.getDefaultInstance()) {
            SalesQuery synced = realm.where(SalesQuery.class).equalTo("reference", reference).findFirst();
            // Still two local rows: the sync updated the recorded SalesQuery rows instead of
            // adding copies.
            assertEquals(2, realm.where(SalesQuery.class).count());
            // The server's UTC time read back is the time the sale was recorded (to the second).
            assertEquals(Long.parseLong(reference.substring(reference.lastIndexOf('/') + 1)) / 1000,
                    synced.realmGet$transaction().getTime() / 1000);
            // Each pulled transaction holds the single cart line recordSale wrote: quantity 2 of
            // product 1.
            for (String each : Arrays.asList(reference, second)) {
                Transactions sale = realm.where(Transactions.class).equalTo("reference", each).findFirst();
                Cart line = sale.realmGet$cart().get(0);
                assertEquals(2, line.realmGet$b_qty());
                assertEquals(1, line.realmGet$product_id());
            }
        }
    }

    /** Pushes a sale of that many cart lines (products 1, 2, ...) as the app pushes one; returns its server id. */
    private long pushSale(User user, String reference, int lines) throws Exception {
        // Lines are numbered from 1, so a two-line sale buys products 1 and 2, one unit each at
        // cost 100 and price 150.
        JSONArray cart = new JSONArray();
        for (int line = 1; line <= lines; line++) {
            cart.put(new JSONObject().put("product_id", line).put("b_qty", 1).put("b_cost", 100).put("b_selling", 150));
        }
        JSONObject sale = new JSONObject().put("branch_id", user.realmGet$selected_branch().realmGet$id())
                .put("reference", reference).put("payment_method", "CASH").put("cart", cart);
        // call returns the app's ApiReader; the first object of its data array carries the id the
        // server gave the new sale.
        ApiReader pushed = (ApiReader) call(h -> SalesCall.pushSalesToServer(app, reference, sale, h));
        return pushed.getData(true).getJSONObject(0).getLong("id");
    }

    /** Every outcome an app call reports for its one answer, in order. */
    private static List<String> outcomes(Call call) throws Exception {
        // Unlike call, it records every callback and never throws on failure, so a test can
        // compare the whole list of outcomes.
        List<String> outcomes = new ArrayList<>();
        call.start(new ApiCallHandler() {
            @Override
            public void done() {
            }

            @Override
            public void success(Object response) {
                outcomes.add("success");
            }

            @Override
            public void failed(String title, String message) {
                outcomes.add("failed");
            }
        });
        // Returns after the idle in which the first outcome arrived; a callback run in that same
        // idle is in the list too.
        waitFor(() -> !outcomes.isEmpty());
        return outcomes;
    }

    @Test
    public void aTransactionOfSeveralLinesIsAnsweredOnceAndAPremiumOneOnlyFails() throws Exception {
        // Two cart lines, so the transaction's detail holds more than one line.
        long id = pushSale(signedInUser(), "AD/YA/01/" + System.currentTimeMillis(), 2);
        // A single success for a two-line sale: the handler is not answered once per line.
        assertEquals(Arrays.asList("success"), outcomes(h -> SalesCall.getSalesTransaction(app, String.valueOf(id), h)));
        assertEquals(1, count(Transactions.class));
        // Its first line now without a product: a sale made on the premium app.
        JsonObject detail = field(((Map<Long, Object>) field(field(server, "db"), "sales")).get(id), "detail");
        detail.getAsJsonArray("cart").get(0).getAsJsonObject().add("product_id", JsonNull.INSTANCE);
        // With a null product_id the call reports exactly one failure and no success.
        assertEquals(Arrays.asList("failed"), outcomes(h -> SalesCall.getSalesTransaction(app, String.valueOf(id), h)));
    }

    @Test
    public void categoriesAreAnsweredAndRequestsLeaveNoRealmOpen() throws Exception {
        // Realm instances on a thread are reference counted, so one close making held closed shows
        // the request kept no instance of its own open on this thread.
        Realm held = Realm.getDefaultInstance();
        serverTotal(false);   // a request that sends the stored user's token
        held.close();
        assertTrue(held.isClosed());
        assertEquals(Arrays.asList("success"), outcomes(h -> com.brivaren.lite.app.services.calls.Product.getCategories(app, h)));
        // The category call stores what the server answers; the count is the number of categories
        // it returns.
        assertEquals(10, count(Category.class));
    }

    @Test
    public void emergencyPushResendsTheSalesOfItsWindow() throws Exception {
        signedInUser();
        // Ends with the same millisecond time used for the sale's dates, in the form recordSale
        // builds.
        String reference = "AD/YA/01/1531238400000";
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Built directly with primary key reference, id 77 and one cart line tied to it by
                // sales_id 77, so the sale and its line exist only locally.
                SalesQuery query = r.createObject(SalesQuery.class, reference);
                query.realmSet$id(77);
                query.realmSet$total(300);
                query.realmSet$discount("0");
                query.realmSet$tax("0");
                query.realmSet$payment_method("CASH");
                query.realmSet$transaction(new Date(1531238400000L));   // 10 July 2018
                query.realmSet$paymentDate(new Date(1531238400000L));
                Cart line = r.createObject(Cart.class, 1);
                line.realmSet$sales_id(77);
                line.realmSet$product_id(1);
                line.realmSet$b_qty(2);
                line.realmSet$b_cost("100");
                line.realmSet$b_selling("150");
            });
        }
        EmergencyPushService.startActionPull(app);
        runStartedServices();
        // The service sets ISPULLED to "yes" when it is done.
        waitFor(() -> "yes".equals(Utility.getValue(app, Utility.ISPULLED)));
        // The app's shared formatter still writes local time, as Date.toString does.
        assertEquals(new Date(0).toString(), Utility.dateFormatLocale.format(new Date(0)));
        // The server's list shows the resent sale with its reference and total.
        JSONArray rows = ((JSONObject) call(h -> SalesCall.getAllTransactions(app, 0, 100, h))).getJSONArray("data");
        assertEquals(reference, rows.getJSONObject(0).getString("reference"));
        assertEquals(300, rows.getJSONObject(0).getDouble("total"), 0);
    }
}
