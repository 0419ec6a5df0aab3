/*
 * Realm record for one cart line, priced in three tiers: b, c and o. Each tier has its own cost,
 * selling price (as a nullable string) and quantity. The static helpers load a cart by id and pick
 * the first tier in b, c, o order, using a non-null selling price for the price and a non-zero
 * quantity for the label and count. getTotalTable multiplies the two, so price and quantity can
 * come from different tiers. Every helper expects the id to exist: findFirst returns null for a
 * missing id, and the first getter then throws NullPointerException. wipe clears every row during
 * Core.logUserOut.
 */
package com.brivaren.lite.app.model;

import android.support.annotation.Nullable;

import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_brivaren_lite_app_model_CartRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Cart extends RealmObject implements com_brivaren_lite_app_model_CartRealmProxyInterface {

    /**
     * Unique among Cart rows. Every lookup below matches this field.
     */
    @PrimaryKey
    public long id;
    @Nullable public String b_cost;
    @Nullable public String b_selling;
    public int b_qty;
    @Nullable public String c_cost;
    @Nullable public String c_selling;
    public int c_qty;
    @Nullable public String o_cost;
    @Nullable public String o_selling;
    public int o_qty;
    /**
     * Links the line to a sale by its id. Nothing in this class reads it.
     */
    public long sales_id;
    public String created_at;
    @Nullable public long product_id;

    public Cart() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every new Cart, managed or not, starts with product_id 0, set through the setter.
        realmSet$product_id(0L);
    }

    /**
     * Deletes every Cart row. It must run inside a write transaction.
     */
    public static void wipe(Realm realm) {
        realm.delete(Cart.class);
    }

    /**
     * Example: b_selling null and c_selling "250" give "250" formatted by Utility.decimalFormat.
     * All three prices null gives "0" formatted the same way. A price that is not numeric makes
     * parseDouble throw NumberFormatException.
     */
    public static String getUnitSellingPriceTable(Realm realm, long cartId) {
        String unitSelling;
        Cart cart = realm.where(Cart.class)
                .equalTo("id", cartId)
                .findFirst();
        if (cart.realmGet$b_selling() != null) {
            unitSelling = cart.realmGet$b_selling();
        } else if (cart.realmGet$c_selling() != null) {
            unitSelling = cart.realmGet$c_selling();
        } else if (cart.realmGet$o_selling() != null) {
            unitSelling = cart.realmGet$o_selling();
        } else {
            unitSelling = "0";
        }

        return "" + Utility.decimalFormat.format(Double.parseDouble(unitSelling));
    }


    /**
     * Example: b_qty 0 and c_qty 2 give "Carton". All three quantities at 0 give an empty string.
     */
    public static String getQuantityTypeTable(Realm realm, long cartId) {
        String quantityType;
        Cart cart = realm.where(Cart.class)
                .equalTo("id", cartId)
                .findFirst();

        if (cart.realmGet$b_qty() != 0) {
            quantityType = "Blister/Counting";
        } else if (cart.realmGet$c_qty() != 0) {
            quantityType = "Carton";
        } else if (cart.realmGet$o_qty() != 0) {
            quantityType = "Provision/Others";
        } else {
            quantityType = "";
        }


        return quantityType;
    }


    /**
     * Returns the first non-zero quantity in b, c, o order, or 0 when all three are 0. A negative
     * quantity counts as non-zero and is returned as it is.
     */
    public static int getQuantity(Realm realm, long cartId) {
        int qty = 0;

        Cart cart = realm.where(Cart.class)
                .equalTo("id", cartId)
                .findFirst();

        if (cart.realmGet$b_qty() != 0) {
            qty = cart.realmGet$b_qty();
        } else if (cart.realmGet$c_qty() != 0) {
            qty = cart.realmGet$c_qty();
        } else if (cart.realmGet$o_qty() != 0) {
            qty = cart.realmGet$o_qty();
        }

        return qty;
    }


    /**
     * Reads the row by cartId rather than this object's own fields. Example: b_selling "150.5"
     * with b_qty 0 and c_qty 3 gives 150.5 × 3 = 451.5, formatted by Utility.decimalFormat.
     */
    public String getTotalTable(Realm realm, long cartId) {
        String unitSelling;
        Cart cart = realm.where(Cart.class)
                .equalTo("id", cartId)
                .findFirst();
        if (cart.realmGet$b_selling() != null) {
            unitSelling = cart.realmGet$b_selling();
        } else if (cart.realmGet$c_selling() != null) {
            unitSelling = cart.realmGet$c_selling();
        } else if (cart.realmGet$o_selling() != null) {
            unitSelling = cart.realmGet$o_selling();
        } else {
            unitSelling = "0";
        }

        // getQuantity loads the same row again by id.
        int qty = getQuantity(realm, cartId);

        return Utility.decimalFormat.format(Double.parseDouble(unitSelling) * qty);
    }

    /**
     * The accessor pairs below read or write their backing fields directly, as an unmanaged
     * instance does.
     */
    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public String realmGet$b_cost() {
        return b_cost;
    }

    @Override
    public void realmSet$b_cost(String b_cost) {
        this.b_cost = b_cost;
    }

    @Override
    public String realmGet$b_selling() {
        return b_selling;
    }

    @Override
    public void realmSet$b_selling(String b_selling) {
        this.b_selling = b_selling;
    }

    @Override
    public int realmGet$b_qty() {
        return b_qty;
    }

    @Override
    public void realmSet$b_qty(int b_qty) {
        this.b_qty = b_qty;
    }

    @Override
    public String realmGet$c_cost() {
        return c_cost;
    }

    @Override
    public void realmSet$c_cost(String c_cost) {
        this.c_cost = c_cost;
    }

    @Override
    public String realmGet$c_selling() {
        return c_selling;
    }

    @Override
    public void realmSet$c_selling(String c_selling) {
        this.c_selling = c_selling;
    }

    @Override
    public int realmGet$c_qty() {
        return c_qty;
    }

    @Override
    public void realmSet$c_qty(int c_qty) {
        this.c_qty = c_qty;
    }

    @Override
    public String realmGet$o_cost() {
        return o_cost;
    }

    @Override
    public void realmSet$o_cost(String o_cost) {
        this.o_cost = o_cost;
    }

    @Override
    public String realmGet$o_selling() {
        return o_selling;
    }

    @Override
    public void realmSet$o_selling(String o_selling) {
        this.o_selling = o_selling;
    }

    @Override
    public int realmGet$o_qty() {
        return o_qty;
    }

    @Override
    public void realmSet$o_qty(int o_qty) {
        this.o_qty = o_qty;
    }

    @Override
    public long realmGet$sales_id() {
        return sales_id;
    }

    @Override
    public void realmSet$sales_id(long sales_id) {
        this.sales_id = sales_id;
    }

    @Override
    public String realmGet$created_at() {
        return created_at;
    }

    @Override
    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public long realmGet$product_id() {
        return product_id;
    }

    @Override
    public void realmSet$product_id(long product_id) {
        this.product_id = product_id;
    }
}
