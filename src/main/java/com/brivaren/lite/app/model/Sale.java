/*
 * Represents one sold line item stored in Realm: a product id, quantity and unit, unit and total
 * price, and a creation time. Static helpers clear all sales, look up the sold Product by its id,
 * and format prices for display. Each persisted field has a realmGet$/realmSet$ pair from the
 * Realm proxy interface. On an unmanaged instance these read and write the public field directly,
 * while a Realm-managed proxy overrides them to reach the database. Other code should therefore
 * use the accessors, as the convenience constructor and getUnitSellingPriceTable do, rather than
 * the fields.
 */
package com.brivaren.lite.app.model;

import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.com_brivaren_lite_app_model_SaleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Model class for the Sale
 */

public class Sale extends RealmObject implements Serializable, com_brivaren_lite_app_model_SaleRealmProxyInterface {

    /**
     * Not a primary key here, and nothing in this class assigns it, so it stays 0 unless set
     * through realmSet$id.
     */
    public long id;
    public String name;
    public int quantity;
    public String quantityType;
    public double sellingPrice;
    public String productId;
    public double total;
    public double costPrice;
    public Date createdAt;
    public String transactionId;
    public int status;


    /**
     * No-argument constructor for Realm. The instanceof check is true only for a managed proxy,
     * which then gets its object context injected; for a plain instance it does nothing.
     */
    public Sale(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Sale(String name, int quantity, String quantityType, double sellingPrice, double total, String productId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through the setters so a proxy receives them too. id, costPrice, transactionId
        // and status are not set here and keep their Java defaults of 0 or null.
        realmSet$name(name);
        realmSet$quantity(quantity);
        realmSet$quantityType(quantityType);
        realmSet$sellingPrice(sellingPrice);
        realmSet$total(total);
        // createdAt is stamped with the current time at construction rather than supplied by the
        // caller.
        realmSet$createdAt(new Date());
        realmSet$productId(productId);
    }

    public static void wipe(Realm mRealm){
        // Removes every stored Sale; Realm requires this to run inside a write transaction on
        // mRealm.
        mRealm.delete(Sale.class);
    }

    public String getTotalString(Double total){
        // Formats the argument, not this sale's stored total, e.g. 1500.0 becomes a currency
        // symbol, a space and whatever Utility.decimalFormat makes of 1500.
        return "\u20a6 "+ Utility.decimalFormat.format(total);
    }

    public static Product getProduct(String productId, Realm mRealm){
        // Matches Product's id field exactly against productId and takes the first hit. With no
        // match the list is empty and null is returned, so callers must check for null.
        RealmResults<Product> productRealmResults = mRealm.where(Product.class)
                .equalTo("id", productId)
                .findAll();
        if (!productRealmResults.isEmpty()){
            return productRealmResults.get(0);
        }

        return null;
    }

    public static String getUnitSellingPriceTable(Sale sale) {
        // Reads through realmGet$sellingPrice so a managed sale reports its stored price; the
        // empty-string prefix only makes the expression a String concatenation.
        return  ""+ Utility.decimalFormat.format(sale.realmGet$sellingPrice());

    }

    @Override
    public double realmGet$costPrice() {
        return costPrice;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$productId() {
        return productId;
    }

    @Override
    public int realmGet$quantity() {
        return quantity;
    }

    @Override
    public String realmGet$quantityType() {
        return quantityType;
    }

    @Override
    public double realmGet$sellingPrice() {
        return sellingPrice;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public double realmGet$total() {
        return total;
    }

    @Override
    public String realmGet$transactionId() {
        return transactionId;
    }

    @Override
    public void realmSet$costPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$productId(String productId) {
        this.productId = productId;
    }

    @Override
    public void realmSet$quantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$quantityType(String quantityType) {
        this.quantityType = quantityType;
    }

    @Override
    public void realmSet$sellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$total(double total) {
        this.total = total;
    }

    @Override
    public void realmSet$transactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
