/*
 * Realm record for a category: an int primary key and a name. Unlike Branch, Cart and Customer, it
 * has no wipe method, and Core.logUserOut leaves its rows in place.
 */
package com.brivaren.lite.app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_brivaren_lite_app_model_CategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Category extends RealmObject implements com_brivaren_lite_app_model_CategoryRealmProxyInterface {

    /**
     * Unique among Category rows.
     */
    @PrimaryKey
    public int id;
    public String name;

    public Category() {
        // Only a proxy instance gets its Realm context injected. A plain instance stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
