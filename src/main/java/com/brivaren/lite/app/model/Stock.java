/*
 * Describes one stock batch of a product kept in Realm. Each batch is keyed by an int id and tied
 * to its product only through the numeric product_id, with cost, quantity, packaging and batch
 * details, mostly held as strings. Static helpers clear every stock entry, fetch one by primary
 * key, search by name fragment, and return the first N stored entries. Each field pairs with a
 * realmGet$/realmSet$ accessor from the Realm proxy interface, which a managed proxy overrides to
 * reach the database.
 */
package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.com_brivaren_lite_app_model_StockRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class Stock extends RealmObject implements com_brivaren_lite_app_model_StockRealmProxyInterface {
    /**
     * Primary key, so two Stock entries with the same id cannot both be stored.
     */
    @PrimaryKey
    public int id;
    /**
     * Plain number rather than a Realm link, so nothing keeps it in step with the product it
     * names.
     */
    public long product_id;
    public String name;
    public double cost_price;
    public int quantity;
    /**
     * expiry and manufacturing_date are free strings; any date format or ordering check is up to
     * callers.
     */
    public String expiry;
    public String package_type;
    public String manufacturing_date;
    public String blister_definition;
    public String batch_number;
    public int status;


    /**
     * The instanceof check is true only for a managed proxy, which then gets its object context
     * injected; it does nothing for a plain instance.
     */
    public Stock(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static void wipe(Realm mRealm){
        // Deletes every Stock entry; this must run inside a write transaction on mRealm.
        mRealm.delete(Stock.class);
    }

    /**
     * Matches stockId against the primary key id, not product_id. The list therefore holds at
     * most one Stock and is empty when none matches.
     */
    public static List<Stock> find(long stockId, Realm mRealm) {
        return mRealm.where(Stock.class)
                .equalTo("id", stockId)
                .findAll();
    }

    public static List<Stock> suggestProduct(String suggest, Realm mRealm) {
        // Uses Realm's default case-sensitive substring match on name and sorts the hits A to Z,
        // e.g. "cap" matches "Tablet cap" but not "Capsule".
        return mRealm.where(Stock.class)
                .contains("name", suggest)
                .sort("name", Sort.ASCENDING)
                .findAll();
    }

    /**
     * Returns the first count entries in Realm's stored order with no sort applied. With 5 stored
     * and count 20, Math.min gives 5 and subList(0, 5) returns all five. count must not be
     * negative, since subList rejects a negative end index.
     */
    public static List<Stock> paginate(int count, Realm mRealm){
        RealmResults<Stock> products = mRealm.where(Stock.class)
                .findAll();
        // Never ask for more items than there are stored
        return products.subList(0, Math.min(count, products.size()));
    }


    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$product_id() {
        return product_id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public double realmGet$cost_price() {
        return cost_price;
    }

    @Override
    public int realmGet$quantity() {
        return quantity;
    }

    @Override
    public String realmGet$expiry() {
        return expiry;
    }

    @Override
    public String realmGet$package_type() {
        return package_type;
    }

    @Override
    public String realmGet$manufacturing_date() {
        return manufacturing_date;
    }

    @Override
    public String realmGet$blister_definition() {
        return blister_definition;
    }

    @Override
    public String realmGet$batch_number() {
        return batch_number;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$product_id(long product_id) {
        this.product_id = product_id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$cost_price(double cost_price) {
        this.cost_price = cost_price;
    }

    @Override
    public void realmSet$quantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$expiry(String expiry) {
        this.expiry = expiry;
    }

    @Override
    public void realmSet$package_type(String package_type) {
        this.package_type = package_type;
    }

    @Override
    public void realmSet$manufacturing_date(String manufacturing_date) {
        this.manufacturing_date = manufacturing_date;
    }

    @Override
    public void realmSet$blister_definition(String blister_definition) {
        this.blister_definition = blister_definition;
    }

    @Override
    public void realmSet$batch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }
}
