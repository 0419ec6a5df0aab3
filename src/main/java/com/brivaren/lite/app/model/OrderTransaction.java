/*
 * Realm-stored order line linking a stock id to its cost price, requested quantity and total.
 * deleteOne removes one row chosen by stock id inside a transaction it opens itself. wipe clears
 * all rows and relies on the caller's transaction, and the remaining methods are plain field
 * accessors.
 */
package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmObject;

public class OrderTransaction extends RealmObject{

    public String ref;
    public long stockId;
    public double costPrice;
    public int qtyRequested;
    public double totale;
    public int isPayed;

    /**
     * The row is found before the transaction opens, then deleted in a synchronous
     * executeTransaction. Only the first row with that stockId is removed; any others sharing it
     * stay.
     */
    public static void deleteOne(long mId, Realm realm){
        final OrderTransaction results = realm.where(OrderTransaction.class)
                .equalTo("stockId",mId)
                .findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteFromRealm();
            }
        });

    }


    /**
     * Unlike deleteOne, this opens no transaction, so it must be called inside one.
     */
    public static void wipe(Realm realm){
        realm.delete(OrderTransaction.class);
    }

    public long realmGet$stockId() {
        return stockId;
    }

    public void realmSet$stockId(long stockId) {
        this.stockId = stockId;
    }

    public double realmGet$costPrice() {
        return costPrice;
    }

    public void realmSet$costPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public int realmGet$qtyRequested() {
        return qtyRequested;
    }

    public void realmSet$qtyRequested(int qtyRequested) {
        this.qtyRequested = qtyRequested;
    }

    public double realmGet$totale() {
        return totale;
    }

    public void realmSet$totale(double totale) {
        this.totale = totale;
    }
}
