package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * There is no primary key, so the same id can be stored more than once.
 */
public class ProductSold extends RealmObject{

    public String id;
    public String name;
    public String selling_price;

    public static void wipe(Realm realm){
        realm.delete(ProductSold.class);
    }
}
