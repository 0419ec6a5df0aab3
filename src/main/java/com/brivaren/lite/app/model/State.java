/*
 * A state record keyed by its unique name that holds a list of Lga entries; getName and getLga go
 * through the Realm accessors, so managed objects return their stored values.
 */
package com.brivaren.lite.app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_brivaren_lite_app_model_StateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class State extends RealmObject implements com_brivaren_lite_app_model_StateRealmProxyInterface {

    @PrimaryKey
    public String name;
    /**
     * List of linked Lga objects; on an unmanaged State it stays null until assigned.
     */
    public RealmList<Lga> lga;

    public State(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList realmGet$lga() {
        return lga;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$lga(RealmList lga) {
        this.lga = lga;
    }

    public String getName() {
        return realmGet$name();
    }

    public RealmList<Lga> getLga() {
        return realmGet$lga();
    }
}
