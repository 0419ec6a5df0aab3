/*
 * Describes a business store record in Realm. It carries its owner's user_id, profile details such
 * as licence and income range, timestamps kept as strings, and a list of Branch objects. wipe
 * clears stores and then branches in one call, so callers need not clear Branch separately. Fields
 * pair with realmGet$/realmSet$ accessors from the Realm proxy interface, which a managed proxy
 * overrides to reach the database; on an unmanaged object they read and write the public fields.
 */
package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_brivaren_lite_app_model_StoreRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Model class for the Store
 */

public class Store extends RealmObject implements com_brivaren_lite_app_model_StoreRealmProxyInterface {

    /**
     * Not annotated as a primary key, so Realm does not stop several stores sharing an id.
     */
    public long id;
    public long user_id;
    public String business_name;
    public String gender;
    public String pcn_valid_until;
    public String range_of_income_per_week;
    public String previous_occupation;
    public String qualifications;
    public String year_of_operation;
    public int pcn_license;
    /**
     * active is text, not a boolean, so callers must compare it as a string.
     */
    public String active;
    /**
     * created_at and updated_at keep the raw strings as supplied; nothing here parses them into
     * dates.
     */
    public String created_at;
    public String updated_at;
    /**
     * Linked Branch objects; deleting a Store does not delete these on its own, which is why wipe
     * also calls Branch.wipe.
     */
    public RealmList<Branch> branches;


    /**
     * The instanceof check is true only for a managed proxy, which then gets its object context
     * injected; it does nothing for a plain instance.
     */
    public Store(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static void wipe(Realm mRealm){
        // Both deletions must happen inside the caller's write transaction. Stores go first, then
        // Branch.wipe clears branches that would otherwise remain with nothing linking to them.
        mRealm.delete(Store.class);
        Branch.wipe(mRealm);
    }

    @Override
    public String realmGet$active() {
        return active;
    }

    @Override
    public RealmList realmGet$branches() {
        return branches;
    }

    @Override
    public String realmGet$business_name() {
        return business_name;
    }

    @Override
    public String realmGet$created_at() {
        return created_at;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$pcn_license() {
        return pcn_license;
    }

    @Override
    public String realmGet$pcn_valid_until() {
        return pcn_valid_until;
    }

    @Override
    public String realmGet$previous_occupation() {
        return previous_occupation;
    }

    @Override
    public String realmGet$qualifications() {
        return qualifications;
    }

    @Override
    public String realmGet$range_of_income_per_week() {
        return range_of_income_per_week;
    }

    @Override
    public String realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public long realmGet$user_id() {
        return user_id;
    }

    @Override
    public String realmGet$year_of_operation() {
        return year_of_operation;
    }

    @Override
    public void realmSet$active(String active) {
        this.active = active;
    }

    @Override
    public void realmSet$branches(RealmList branches) {
        this.branches = branches;
    }

    @Override
    public void realmSet$business_name(String business_name) {
        this.business_name = business_name;
    }

    @Override
    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$pcn_license(int pcn_license) {
        this.pcn_license = pcn_license;
    }

    @Override
    public void realmSet$pcn_valid_until(String pcn_valid_until) {
        this.pcn_valid_until = pcn_valid_until;
    }

    @Override
    public void realmSet$previous_occupation(String previous_occupation) {
        this.previous_occupation = previous_occupation;
    }

    @Override
    public void realmSet$qualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    @Override
    public void realmSet$range_of_income_per_week(String range_of_income_per_week) {
        this.range_of_income_per_week = range_of_income_per_week;
    }

    @Override
    public void realmSet$updated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public void realmSet$user_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public void realmSet$year_of_operation(String year_of_operation) {
        this.year_of_operation = year_of_operation;
    }
}
