/*
 * Realm record for a customer: name, phone, email, a transaction id and a creation date. No field
 * is a primary key, so several rows may share the same values, and none can be updated by key.
 * Core.logUserOut calls wipe only when asked to delete sales, so customers otherwise survive a
 * logout.
 */
package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_brivaren_lite_app_model_CustomerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class Customer extends RealmObject implements com_brivaren_lite_app_model_CustomerRealmProxyInterface {

    public String name;
    public String phone;
    public String email;
    public String transactionId;
    public Date createdAt;

    /**
     * Deletes every Customer row. It must run inside a write transaction.
     */
    public static void wipe(Realm realm){
        realm.delete(Customer.class);
    }

    public Customer() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The arguments come in the order phone, name, email. Because they are all strings, swapped
     * arguments still compile. createdAt is stamped with the current time, and transactionId is
     * left null.
     */
    public Customer(String phone, String name, String email){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$phone(phone);
        realmSet$name(name);
        realmSet$email(email);
        realmSet$createdAt(new Date());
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
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    /**
     * createdAt is null on instances built with the no-argument constructor until it is set.
     */
    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String realmGet$transactionId() {
        return transactionId;
    }

    @Override
    public void realmSet$transactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
