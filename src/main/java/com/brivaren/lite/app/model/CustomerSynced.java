/*
 * Realm-stored customer record; wipe clears every stored row of this type, and the two accessors
 * return this instance's name and phone.
 */
package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmObject;

public class CustomerSynced extends RealmObject {
    public long id;
    public long branch_id;
    public long user_id;
    public String name;
    public String phone;
    public String email;
    public String deleted_at;
    public String created_at;
    public int active;

    /**
     * Realm rejects deletes outside a write transaction, so the caller must already be inside one.
     */
    public static void wipe(Realm realm){
        realm.delete(CustomerSynced.class);
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$phone() {
        return phone;
    }
}
