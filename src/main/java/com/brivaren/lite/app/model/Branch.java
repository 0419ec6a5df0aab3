/*
 * Realm record for a branch: a long primary key, the owning store id, location and contact fields,
 * a staff count, an active flag, and timestamps kept as strings. The realmGet$/realmSet$ pairs
 * implement the proxy interface. toString reads through them, so a managed object prints its
 * stored values. wipe deletes every Branch row and is called from Core.logUserOut inside its
 * transaction.
 */
package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_brivaren_lite_app_model_BranchRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Branch extends RealmObject implements com_brivaren_lite_app_model_BranchRealmProxyInterface {

    /**
     * Unique among Branch rows. Realm refuses to insert a second row with the same id unless the
     * write is an update.
     */
    @PrimaryKey
    public long id;
    public long store_id;
    public String name;
    public String country;
    public String state;
    public String lga;
    public String area;
    public String address;
    public String contact_phone;
    public int staff_count;
    public int active;
    /**
     * Both timestamps are plain strings, and nothing in this class parses or checks them.
     */
    public String created_at;
    public String updated_at;

    public Branch() {
        // A proxy instance has its Realm context injected while it is being built. A plain new
        // Branch() skips this and stays unmanaged until it is copied into Realm.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Removes every Branch row at once. Realm only allows this inside a write transaction, such as
     * the one in Core.logUserOut.
     */
    public static void wipe(Realm realm){
        realm.delete(Branch.class);
    }

    /**
     * Each getter and setter pair below reads or writes its backing field directly, which is the
     * behaviour of an unmanaged instance.
     */
    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public long realmGet$store_id() {
        return store_id;
    }

    @Override
    public void realmSet$store_id(long store_id) {
        this.store_id = store_id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public String realmGet$lga() {
        return lga;
    }

    @Override
    public void realmSet$lga(String lga) {
        this.lga = lga;
    }

    @Override
    public String realmGet$area() {
        return area;
    }

    @Override
    public void realmSet$area(String area) {
        this.area = area;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public String realmGet$contact_phone() {
        return contact_phone;
    }

    @Override
    public void realmSet$contact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    @Override
    public int realmGet$staff_count() {
        return staff_count;
    }

    @Override
    public void realmSet$staff_count(int staff_count) {
        this.staff_count = staff_count;
    }

    @Override
    public int realmGet$active() {
        return active;
    }

    @Override
    public void realmSet$active(int active) {
        this.active = active;
    }

    @Override
    public String realmGet$created_at() {
        return created_at;
    }

    @Override
    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public void realmSet$updated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. A null string prints as
        // 'null'.
        return "Branch{" +
                "id=" + realmGet$id() +
                ", store_id=" + realmGet$store_id() +
                ", name='" + realmGet$name() + '\'' +
                ", country='" + realmGet$country() + '\'' +
                ", state='" + realmGet$state() + '\'' +
                ", lga='" + realmGet$lga() + '\'' +
                ", area='" + realmGet$area() + '\'' +
                ", address='" + realmGet$address() + '\'' +
                ", contact_phone='" + realmGet$contact_phone() + '\'' +
                ", staff_count=" + realmGet$staff_count() +
                ", active=" + realmGet$active() +
                ", created_at='" + realmGet$created_at() + '\'' +
                ", updated_at='" + realmGet$updated_at() + '\'' +
                '}';
    }
}
