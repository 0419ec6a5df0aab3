/*
 * Declares Realm get and set accessors for a state model: its name text and a RealmList of linked
 * Lga rows.
 */
package io.realm;

import com.brivaren.lite.app.model.Lga;

public interface com_brivaren_lite_app_model_StateRealmProxyInterface {
    public RealmList<Lga> realmGet$lga();
    public String realmGet$name();
    public void realmSet$lga(RealmList<Lga> value);
    public void realmSet$name(String value);
}
