/*
 * Realm-stored catalogue product keyed by a string id, with static lookups by a fragment of its
 * name and by barcode.
 */
package com.brivaren.lite.app.model;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class Product extends RealmObject{

    @PrimaryKey
    public String id;
    public String name;
    public String category;
    public String created_at;
    public String barcode;
    public String nafdac;
    public String strength;
    public String batch_id;
    public String application_number;
    public String package_description;
    public String labeler_name;
    public String route;
    public String user_id;
    public String enabled;
    public String dosage;
    public String alias;
    public String image;
    public long category_id;

    /**
     * Case-insensitive substring match on name, sorted by name. For example, query "par" matches a
     * product named "Paracetamol".
     */
    public static List<Product> suggestProduct(String query, Realm realm){
        return realm.where(Product.class)
                .contains("name",query,Case.INSENSITIVE)
                .sort("name", Sort.ASCENDING)
                .findAll();
    }

    /**
     * Barcode is not the primary key, so several rows may share one. This returns the first of the
     * unsorted matches, or null when nothing matches, so callers must check for null.
     */
    public static Product getProductByBarcode(String barcode, Realm realm){
        RealmResults<Product> productRealmResults =
                realm.where(Product.class)
                        .equalTo("barcode", barcode)
                        .findAll();
        return productRealmResults.isEmpty()? null : productRealmResults.get(0);
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }
}
