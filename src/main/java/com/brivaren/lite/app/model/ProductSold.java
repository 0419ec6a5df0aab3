/*
 * Realm-stored name and selling price of a sold product; wipe clears all rows, and each of the
 * three fields has a getter and setter.
 */
package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmObject;

public class ProductSold extends RealmObject{

    /**
     * No primary key is declared here, so several rows may hold the same id.
     */
    public String id;
    public String name;
    /**
     * Price is a string, so convert it before doing any arithmetic.
     */
    public String selling_price;

    public static void wipe(Realm realm){
        realm.delete(ProductSold.class);
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$selling_price() {
        return selling_price;
    }

    public void realmSet$selling_price(String selling_price) {
        this.selling_price = selling_price;
    }
}
