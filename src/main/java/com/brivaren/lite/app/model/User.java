/*
 * Maps a user row stored in Realm, keyed by user_id, holding a login token, contact details, group
 * and permissions, plus links to a Store and a Branch. Each public field has a realmGet$ and
 * realmSet$ accessor pair, and toString and the get methods read through those accessors rather
 * than the fields. wipe clears every User row and then hands off to Store.wipe. In this document
 * NotificationService reads the first User row to get the stored user id and the selected branch
 * id, which it uses to filter incoming messages.
 */
package com.brivaren.lite.app.model;

import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_brivaren_lite_app_model_UserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class User extends RealmObject implements com_brivaren_lite_app_model_UserRealmProxyInterface {
    /**
     * Primary key: there is at most one row per user_id, and create-or-update writes replace the
     * row with the same id instead of adding another.
     */
    @PrimaryKey
    public long user_id;
    public String token;
    public String branch_access_id;
    public String group_name;
    public long group_id;
    public String permissions;
    public String first_name;
    public String last_name;
    public String phone;
    public String state;
    public String city;
    public String address;
    public String email;
    public String created_at;
    /**
     * Optional link. toString prints it with String.valueOf, so a missing store shows as "null"
     * instead of throwing.
     */
    public @Nullable Store store_id;
    /**
     * NotificationService.selectedBranchId reads this branch's id. If the link is null, that read
     * throws inside a catch and the filter value falls back to 0.
     */
    public Branch selected_branch;

    /**
     * The instanceof check is true only for a proxy subclass, so a plain unmanaged User gets
     * nothing injected.
     */
    public User() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * realm.delete(Class) needs an open write transaction on the given Realm, so callers must run
     * this inside one. Both deletes then commit or roll back together.
     */
    public static void wipe(Realm realm){
        realm.delete(User.class);
        Store.wipe(realm);
    }


    /**
     * Reads every value through realmGet$, so a subclass that overrides the accessors, as a Realm
     * proxy does, supplies the stored values instead of the raw fields.
     */
    @Override
    public String toString() {
        return "User{" +
                "user_id=" + realmGet$user_id() +
                ", token='" + realmGet$token() + '\'' +
                ", branch_access_id='" + realmGet$branch_access_id() + '\'' +
                ", group_name='" + realmGet$group_name() + '\'' +
                ", group_id=" + realmGet$group_id() +
                ", permissions='" + realmGet$permissions() + '\'' +
                ", first_name='" + realmGet$first_name() + '\'' +
                ", last_name='" + realmGet$last_name() + '\'' +
                ", phone='" + realmGet$phone() + '\'' +
                ", state='" + realmGet$state() + '\'' +
                ", city='" + realmGet$city() + '\'' +
                ", address='" + realmGet$address() + '\'' +
                ", created_at='" + realmGet$created_at() + '\'' +
                ", store_id=" + String.valueOf(realmGet$store_id()) +
                ", selected_branch=" + String.valueOf(realmGet$selected_branch()) +
                '}';
    }

    /**
     * This realmGet$ method and the ones below only return the matching field. They are the
     * accessor layer that toString and the get methods rely on.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$branch_access_id() {
        return branch_access_id;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$created_at() {
        return created_at;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$first_name() {
        return first_name;
    }

    @Override
    public long realmGet$group_id() {
        return group_id;
    }

    @Override
    public String realmGet$group_name() {
        return group_name;
    }

    @Override
    public String realmGet$last_name() {
        return last_name;
    }

    @Override
    public String realmGet$permissions() {
        return permissions;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public Branch realmGet$selected_branch() {
        return selected_branch;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public Store realmGet$store_id() {
        return store_id;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public long realmGet$user_id() {
        return user_id;
    }

    /**
     * The realmSet$ methods assign the matching field with no checks, and null is accepted for
     * every object-typed field.
     */
    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$branch_access_id(String branch_access_id) {
        this.branch_access_id = branch_access_id;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$first_name(String first_name) {
        this.first_name = first_name;
    }

    @Override
    public void realmSet$group_id(long group_id) {
        this.group_id = group_id;
    }

    @Override
    public void realmSet$group_name(String group_name) {
        this.group_name = group_name;
    }

    @Override
    public void realmSet$last_name(String last_name) {
        this.last_name = last_name;
    }

    @Override
    public void realmSet$permissions(String permissions) {
        this.permissions = permissions;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$selected_branch(Branch selected_branch) {
        this.selected_branch = selected_branch;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public void realmSet$store_id(Store store_id) {
        this.store_id = store_id;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public void realmSet$user_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * These four getters delegate to the realmGet$ accessors, so they return whatever an
     * overriding accessor supplies.
     */
    public long getUser_id() {
        return realmGet$user_id();
    }

    public String getToken() {
        return realmGet$token();
    }

    public String getFirstName() {
        return realmGet$first_name();
    }

    public String getEmail() {
        return realmGet$email();
    }
}
