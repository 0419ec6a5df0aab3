/*
 * Unit tests that check the rules of the models, `Core` and `Utility` against a real Realm. Each
 * test seeds its own rows from JSON through `store` and then checks the results in one of three
 * ways: row counts, a fresh default Realm that try-with-resources closes again, or the static
 * helpers directly. The areas covered are logout wipes, name suggestions, the state and LGA lists,
 * the stored user id, phone number forms and cart pricing.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivaren.lite.app.helper.Core;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Cart;
import com.brivaren.lite.app.model.Customer;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.Sale;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.object.Onlogout;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules in the models, Core and Utility that the screens and services rest on. */
public class DataLayerTest extends AppTestCase {

    /**
     * The JSON is parsed before Realm is opened, so a malformed string throws `JSONException` with
     * no transaction started. `createObjectFromJson` also writes nested objects, which is why the
     * `SalesQuery` row below also yields `Sale` and `Customer` rows.
     */
    private static void store(Class type, String json) throws Exception {
        JSONObject object = new JSONObject(json);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.createObjectFromJson(type, object));
        }
    }

    /**
     * Any row that is not a `Product` is cast to `Stock`, so this helper only suits lists of those
     * two models; any other type throws `ClassCastException`.
     */
    private static List<String> names(List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            names.add(row instanceof Product ? ((Product) row).realmGet$name() : ((Stock) row).realmGet$name());
        }
        return names;
    }

    @Test
    public void logUserOutKeepsSalesUnlessAsked() throws Exception {
        // The seeded rows fall into two groups. `User`, `Branch`, `Stock` and `Cart` are cleared
        // by a plain logout. The `SalesQuery`, with its nested customer and sale, survives one.
        store(User.class, "{\"user_id\":1,\"first_name\":\"Ada\",\"token\":\"t\"}");
        store(Branch.class, "{\"id\":2,\"name\":\"Main\"}");
        store(Stock.class, "{\"id\":3,\"name\":\"Panadol\"}");
        store(Cart.class, "{\"id\":4}");
        store(SalesQuery.class, "{\"reference\":\"R1\",\"customer\":{\"name\":\"Bola\"},\"sales\":[{\"transactionId\":\"R1\"}]}");
        // A one-element array lets the anonymous callback set a flag, because captured locals must
        // be effectively final. The assert right after the call shows that `success` runs before
        // `logUserOut` returns.
        final boolean[] told = {false};

        Core.logUserOut(app, new Onlogout() {
            @Override
            public void success() {
                told[0] = true;
            }

            @Override
            public void failed() {
            }
        }, false);

        assertTrue(told[0]);
        // Summing the four counts proves all four tables are empty in one assertion.
        assertEquals(0, count(User.class) + count(Branch.class) + count(Stock.class) + count(Cart.class));
        // With `false` as the last argument, the saved sale, its line and its customer are all
        // kept.
        assertEquals(1, count(SalesQuery.class));
        assertEquals(1, count(Sale.class));
        assertEquals(1, count(Customer.class));

        // Passing `true` must also remove the kept sales data.
        Core.logUserOut(app, new Onlogout() {
            @Override
            public void success() {
            }

            @Override
            public void failed() {
            }
        }, true);
        assertEquals(0, count(SalesQuery.class) + count(Sale.class) + count(Customer.class));
    }

    @Test
    public void suggestionsMatchNamesSortedByName() throws Exception {
        for (String name : new String[]{"Amoxil", "Zinc", "amodiaquine", "Panadol"}) {
            // Product ids are strings made from `hashCode`, so each name gets its own id. Stock
            // ids are numbers taken from the name length, which differs for these four names (6,
            // 4, 11, 7).
            store(Product.class, "{\"id\":\"" + name.hashCode() + "\",\"name\":\"" + name + "\"}");
            store(Stock.class, "{\"id\":" + name.length() + ",\"name\":\"" + name + "\"}");
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // The search ignores case, because "AMO" matches both "Amoxil" and "amodiaquine". The
            // order ignores case too: a case-sensitive sort would put "Amoxil" first, since 'A'
            // sorts before 'a'.
            assertEquals(Arrays.asList("amodiaquine", "Amoxil"), names(Product.suggestProduct("AMO", realm)));
            // Stock's search keeps Realm's default case-sensitive match.
            assertEquals(Arrays.asList("Amoxil"), names(Stock.suggestProduct("Amo", realm)));
        }
    }

    @Test
    public void statesAndLgasListWhatIsStored() throws Exception {
        // Each `State` carries a nested `lga` list, which is stored with it in the same call.
        store(com.brivaren.lite.app.model.State.class, "{\"name\":\"Lagos\",\"lga\":[{\"name\":\"Ikeja\"},{\"name\":\"Epe\"}]}");
        store(com.brivaren.lite.app.model.State.class, "{\"name\":\"Kano\",\"lga\":[{\"name\":\"Ungogo\"}]}");

        // `getStates` returns names in the order the rows were stored, and `getLga` returns the
        // named state's LGAs in their list order.
        assertEquals(Arrays.asList("Lagos", "Kano"), Utility.getStates());
        assertEquals(Arrays.asList("Ikeja", "Epe"), Utility.getLga("Lagos"));
        // Positions are zero-based in that same order, so position 1 is the second state stored.
        assertEquals("Kano", Core.getStateFromPosition(1));
    }

    @Test
    public void userIdIsReadWhereTheLoginCheckReadsIt() {
        // The id is stored as an int, yet `isLoggedIn` accepts it and `getUserId` returns it as
        // the string "101".
        Utility.setValue(app, Utility.USER_ID_KEY, 101);
        assertTrue(Utility.isLoggedIn(app));
        assertEquals("101", Utility.getUserId(app));
    }

    @Test
    public void phoneNumbersConvertBothWays() {
        // Local 0-prefixed input, 234-prefixed input and +234 input all normalise to the same
        // international form.
        assertEquals("+2348012345678", Core.phoneNigeria("08012345678"));
        assertEquals("+2348012345678", Core.phoneNigeria("2348012345678"));
        assertEquals("+2348012345678", Core.phoneNigeria("+2348012345678"));
        assertEquals("+234", Core.phoneNigeria("08"));
        // `phoneNumber080` converts back to the local 0 form, and leaves a number already in that
        // form unchanged.
        assertEquals("08012345678", Core.phoneNumber080("+2348012345678"));
        assertEquals("08012345678", Core.phoneNumber080("08012345678"));
    }

    @Test
    public void cartPricesTakeTheFirstSetPrice() throws Exception {
        // Cart 7 has `b_qty` 0 and a null `b_selling`, so `c_selling` is the first set price;
        // `o_selling` is never reached. That gives type "Carton", quantity 3, unit price 1500.5
        // shown as "1,500.5", and total 3 × 1500.5 = 4501.5 shown as "4,501.5".
        store(Cart.class, "{\"id\":7,\"b_qty\":0,\"c_qty\":3,\"b_selling\":null,\"c_selling\":\"1500.5\",\"o_selling\":\"20\"}");
        store(Cart.class, "{\"id\":8}");
        try (Realm realm = Realm.getDefaultInstance()) {
            // The row is fetched because `getTotalTable` is an instance method, while the other
            // getters are static and take the id.
            Cart cart = realm.where(Cart.class).equalTo("id", 7L).findFirst();
            assertNotNull(cart);
            assertEquals("1,500.5", Cart.getUnitSellingPriceTable(realm, 7));
            assertEquals("Carton", Cart.getQuantityTypeTable(realm, 7));
            assertEquals(3, Cart.getQuantity(realm, 7));
            assertEquals("4,501.5", cart.getTotalTable(realm, 7));
            // Cart 8 sets no price at all, so its unit price reads "0" and its quantity type is
            // empty.
            assertEquals("0", Cart.getUnitSellingPriceTable(realm, 8));
            assertEquals("", Cart.getQuantityTypeTable(realm, 8));
        }
    }
}
