package com.brivaren.lite.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.Authenticate;
import com.brivaren.lite.app.services.calls.SignUp;
import com.brivaren.lite.app.services.intent.UpdateStockService;
import com.brivaren.lite.backend.BackendServer;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's tests: the backend stand-in runs in-process (started once, before the app's
 * Networking class reads the api.endpoint setting), and every test starts with an empty Realm.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static BackendServer server;
    protected Application app;
    private static final AtomicInteger phones = new AtomicInteger(10000000);

    /** An app call taking a handler; see {@link #call}. */
    protected interface Call {
        void start(ApiCallHandler handler) throws Exception;
    }

    @Before
    public void setUpApp() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("api.endpoint", server.apiEndpoint());
        }
        app = RuntimeEnvironment.getApplication();
        // Screens of earlier tests are never destroyed, so their shared main-thread instance is
        // closed here: its change listeners go with it.
        Realm stale = Realm.getDefaultInstance();
        while (!stale.isClosed()) {
            stale.close();
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(Realm::deleteAll);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Makes an app call and waits for its handler: returns what success() got, or throws an
     * AssertionError with the failure's title and message.
     */
    protected static Object call(Call call) throws Exception {
        final Object[] outcome = new Object[2];
        call.start(new ApiCallHandler() {
            @Override
            public void done() {
            }

            @Override
            public void success(Object response) {
                outcome[0] = response;
                outcome[1] = "success";
            }

            @Override
            public void failed(String title, String message) {
                outcome[0] = title + ": " + message;
                outcome[1] = "failed";
            }
        });
        waitFor(() -> outcome[1] != null);
        if ("failed".equals(outcome[1])) {
            throw new AssertionError(outcome[0]);
        }
        return outcome[0];
    }

    /** A new phone number in the form the app sends ("+234…"). */
    protected static String newPhone() {
        return "+23480" + phones.incrementAndGet();
    }

    /**
     * Signs a new store owner up and in through the app's own calls, as the sign-up and login
     * screens do, and selects the store's first branch. Returns the stored user.
     */
    protected User signedInUser() throws Exception {
        String phone = newPhone();
        JSONObject account = new JSONObject().put("first_name", "Ada").put("last_name", "Obi")
                .put("phone", phone).put("email", "ada@example.com").put("password", "1234");
        JSONObject pending = (JSONObject) call(h -> SignUp.register_store(app, account, h));
        long id = pending.getLong("id");
        JSONObject verified = (JSONObject) call(h -> SignUp.validate_otp(app,
                new JSONObject().put("id", id).put("otp", server.otpFor(phone)), h));
        JSONObject store = new JSONObject().put("user_id", id).put("business_name", "Ada Pharmacy")
                .put("name", "Yaba Branch").put("gender", "F").put("country", "Nigeria")
                .put("state", "Lagos").put("lga", "Ikeja").put("area", "Yaba")
                .put("address", "1 Herbert Macaulay Way").put("contact_phone", phone);
        call(h -> SignUp.addStore(app, store, verified.getString("token"), h));
        User user = (User) call(h -> Authenticate.signin(app, new JSONObject().put("phone", phone).put("password", "1234"), h));
        call(h -> Authenticate.pullBranches(app, user.store_id.id, h));
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> user.selected_branch = r.where(Branch.class).findFirst());
        }
        return user;
    }

    protected static long count(Class type) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(type).count();
        }
    }

    /**
     * A private field of an object the app or the backend stand-in holds (the stand-in has no
     * endpoint that reads or changes all it stores).
     */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Makes the paired printer a slow one: the app's connect() to it returns that many
     * milliseconds after this call. Returns the printer's socket.
     */
    protected static BluetoothSocket answersAfter(BluetoothDevice printer, long millis) throws Exception {
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        shadowOf(socket).blockConnect();
        new Thread(() -> {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException ignored) {
            }
            shadowOf(socket).unblockConnect();
        }).start();
        return socket;
    }

    /** Runs the main looper's clock forward, running what falls due. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Pulls the supplier's stock with the app's UpdateStockService. */
    protected void pullStock() {
        UpdateStockService.startActionPull(app);
        runStartedServices();
        waitFor(() -> count(Stock.class) == 40);
    }

    /** Records a sale on this device in the form SalesFragment.makeCashSale leaves it. */
    protected static String recordSale(User user, Date when, int qty, double price, double discount) throws Exception {
        String reference = "AD/YA/" + user.phone.substring(user.phone.length() - 2) + "/" + when.getTime();
        JSONObject line = new JSONObject().put("productId", "1").put("quantityType", "Blister/Counting")
                .put("quantity", qty).put("sellingPrice", price).put("total", qty * price).put("transactionId", reference);
        JSONObject sale = new JSONObject().put("reference", reference).put("branchId", user.selected_branch.id)
                .put("total", qty * price).put("discount", String.valueOf(discount)).put("tax", "0.0")
                .put("payment_method", "CASH").put("transaction", when.getTime()).put("paymentDate", when.getTime())
                .put("paymentReference", "").put("note", "").put("sales", new JSONArray().put(line))
                .put("customer", new JSONObject().put("name", "Chidi").put("phone", "+2348011112222").put("email", ""));
        JSONObject product = new JSONObject().put("id", "1").put("name", "Paracetamol 500mg Tablet");
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.createOrUpdateObjectFromJson(Product.class, product);
                r.createObjectFromJson(SalesQuery.class, sale);
            });
        }
        return reference;
    }

    /** The class name of the next activity the given one started, or null. */
    protected static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Lays a list out on a phone-sized screen and returns the row at that position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs every service the app has started, as the platform would: the IntentService's own
     * worker thread handles each intent. Returns how many were started.
     */
    @SuppressWarnings("unchecked")
    protected int runStartedServices() {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildIntentService(type, intent).create().startCommand(0, ++count);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return count;
    }
}
