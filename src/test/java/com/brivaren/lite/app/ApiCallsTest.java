/*
 * Calls the app's sign-up, login, order, coupon and account code against the in-process server and
 * checks both responses and side effects. call() runs a call and returns what its handler
 * received. failure() inverts that by catching the AssertionError that call() raises when the
 * handler gets failed(). Most tests start from signedInUser(), which stores the user, store and
 * branches in Realm. The account test reads the server's stored account through field(), since
 * those services return nothing to the caller.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Store;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.calls.Authenticate;
import com.brivaren.lite.app.services.calls.OrderCall;
import com.brivaren.lite.app.services.calls.SignUp;
import com.brivaren.lite.app.services.intent.PostDeviceModelService;
import com.brivaren.lite.app.services.intent.UpdateEmailService;
import com.brivaren.lite.app.util.Utility;

import android.os.Build;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

/** The app's own calls against the backend stand-in: sign-up, login and the supply chain. */
public class ApiCallsTest extends AppTestCase {

    /** What failed() got for a call that must fail. */
    private static String failure(Call call) throws Exception {
        // A call that fails makes call() throw AssertionError, whose message is the "title:
        // message" pair checked by the tests.
        try {
            call(call);
        } catch (AssertionError e) {
            return e.getMessage();
        }
        // Reached only when call() returned normally, so a call that wrongly succeeds also fails
        // the test.
        throw new AssertionError("the call succeeded");
    }

    @Test
    public void signUpTakesOnlyTheIssuedOtpAndItsToken() throws Exception {
        // A fresh phone keeps each run's registration from clashing with an existing account.
        String phone = newPhone();
        JSONObject pending = (JSONObject) call(h -> SignUp.register_store(app, new JSONObject().put("first_name", "Ada")
                .put("last_name", "Obi").put("phone", phone).put("email", "").put("password", "1234"), h));
        // A new registration comes back unactivated and carries the id that the OTP check needs.
        assertFalse(pending.getBoolean("activated"));
        long id = pending.getLong("id");
        // OTP "0" is rejected; only the code the server issued for this phone is accepted next.
        assertEquals("Invalid OTP: The code you entered is wrong or has expired",
                failure(h -> SignUp.validate_otp(app, new JSONObject().put("id", id).put("otp", "0"), h)));
        JSONObject verified = (JSONObject) call(h -> SignUp.validate_otp(app,
                new JSONObject().put("id", id).put("otp", server.otpFor(phone)), h));
        JSONObject store = new JSONObject().put("user_id", id).put("business_name", "Ada Pharmacy").put("name", "Yaba Branch");
        // addStore with a token other than the one issued on verification is refused with
        // 401-style wording.
        assertEquals("Unauthorized: Invalid or expired token", failure(h -> SignUp.addStore(app, store, "not-the-token", h)));
        JSONObject created = (JSONObject) call(h -> SignUp.addStore(app, store, verified.getString("token"), h));
        assertEquals("Yaba Branch", created.getJSONObject("branch").getString("name"));
    }

    @Test
    public void loginStoresTheUserAndLinksTheBranches() throws Exception {
        User user = signedInUser();
        try (Realm realm = Realm.getDefaultInstance()) {
            User stored = realm.where(User.class).findFirst();
            assertNotNull(stored.realmGet$token());
            Store store = realm.where(Store.class).findFirst();
            assertEquals("Ada Pharmacy", store.realmGet$business_name());
            // Login links exactly the one branch created at sign-up.
            assertEquals(1, store.realmGet$branches().size());
            assertEquals("Yaba Branch", ((Branch) store.realmGet$branches().get(0)).realmGet$name());
        }
        // The right phone with a wrong PIN fails with the login error.
        assertEquals("Login failed: Phone number or PIN is incorrect", failure(h -> Authenticate.signin(app,
                new JSONObject().put("phone", user.realmGet$phone()).put("password", "9999"), h)));
    }

    @Test
    public void supplyOrderIsPlacedAndListedWithItsItems() throws Exception {
        // One item line: 2 units at a cost of 350 each gives a total of 700.
        JSONArray items = new JSONArray().put(new JSONObject().put("stock_id", 1).put("cost_price", 350).put("qty_requested", 2).put("total", 700));
        // No user stored: the empty token is refused, and postOrder reports it as Forbidden.
        assertEquals("Unauthorized: Forbidden", failure(h -> OrderCall.postOrder(app, new JSONObject().put("items", items), h)));
        User user = signedInUser();
        long branchId = user.realmGet$selected_branch().realmGet$id();
        // postOrder hands true to the handler on success.
        assertEquals(true, call(h -> OrderCall.postOrder(app, new JSONObject().put("branch_id", branchId)
                .put("payment_method", "CASH").put("note", "").put("items", items), h)));
        JSONObject page = (JSONObject) call(h -> OrderCall.getHistory(app, branchId, 0, 100, h));
        // The history page counts the one order placed above; its id fetches the item detail.
        assertEquals(1, page.getLong("recordsTotal"));
        String orderId = page.getJSONArray("data").getJSONObject(0).getString("id");
        JSONObject detail = (JSONObject) call(h -> OrderCall.getHistoryItems(app, orderId, h));
        assertEquals(2, detail.getJSONArray("orderitem").getJSONObject(0).getInt("qty_requested"));
    }

    @Test
    public void couponIsStoredOnlyWhenTheServerKnowsIt() throws Exception {
        signedInUser();
        // A known coupon stores its code and amount through Utility.
        call(h -> OrderCall.getCoupon(app, new JSONObject().put("code", "WELCOME100"), h));
        assertEquals("WELCOME100", Utility.getValue(app, Utility.COUPON_CODE));
        // The amount is stored as a double string, so 100 reads back as "100.0".
        assertEquals("100.0", Utility.getValue(app, Utility.COUPON_AMT));
        assertEquals("Invalid coupon: This coupon code does not exist.",
                failure(h -> OrderCall.getCoupon(app, new JSONObject().put("code", "NOPE"), h)));
        // The failed lookup leaves the amount stored by the earlier success unchanged.
        assertEquals("100.0", Utility.getValue(app, Utility.COUPON_AMT));
    }

    @Test
    public void accountServicesSendTheStoredEmailAndTheDeviceModel() throws Exception {
        User user = signedInUser();
        try (Realm realm = Realm.getDefaultInstance()) {
            // As OrderActivity.updateEmail does before it starts the service.
            realm.executeTransaction(r -> r.where(User.class).findFirst().realmSet$email("ada.obi@example.com"));
        }
        UpdateEmailService.startActionPull(app);
        PostDeviceModelService.startActionPull(app);
        runStartedServices();
        // Reads the account the server holds under this user's id, through reflection on its
        // private db.accounts map.
        Object account = ((Map<?, ?>) field(field(server, "db"), "accounts")).get(user.realmGet$user_id());
        // Waits because both services report on their own schedule; the email and the version must
        // both have arrived.
        waitFor(() -> "ada.obi@example.com".equals(field(account, "email")) && field(account, "appVersion") != null);
        assertEquals("1.0.13", field(account, "appVersion"));
        // The comparison ignores case and only requires the stored model to end with Build.MODEL.
        assertTrue(((String) field(account, "deviceModel")).toLowerCase().endsWith(Build.MODEL.toLowerCase()));
    }
}
