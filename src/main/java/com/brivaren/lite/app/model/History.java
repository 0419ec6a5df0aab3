/*
 * Realm-stored record of a past transaction, keyed by a string id, holding customer, branch,
 * delivery, payment and total details. The static wipe clears every row, and suggestHistory finds
 * rows from a fragment of their id. The other methods read or set single fields on this instance.
 * Only some fields have accessors: customer_telephone, store, tax and others can be set through a
 * method but not read through one.
 */
package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class History extends RealmObject{

    /**
     * Realm allows only one stored row per id value.
     */
    @PrimaryKey
    public String id;
    public String return_id;
    public String branch_id;
    public String transaction;
    public String first_name;
    public String last_name;
    public String customer_telephone;
    public String business_name;
    public String store;
    public String branch;
    public int completed;

    public String delivery_date;
    public String delivery_status;
    /**
     * The only numeric amount here; discount and tax are held as strings and need converting
     * before arithmetic.
     */
    public double total;
    public String discount;
    public String tax;
    public String payment_method;
    public String payment_status;
    public String synced_date;
    public String reference;
    public String deleted_at;
    public String note;

    /**
     * Deletes every History row, and runs no transaction itself, so the caller must already hold a
     * write transaction.
     */
    public static void wipe(Realm realm){
        realm.delete(History.class);
    }

    /**
     * Substring match on id, case-sensitive because no Case is given, sorted by id as text. For
     * example "10" sorts before "9", and a query of "1" matches both "1" and "21". The list
     * returned is Realm's live result set, tied to the Realm that produced it.
     */
    public static List<History> suggestHistory(String query, Realm realm){
        return realm.where(History.class)
                .contains("id",query)
                .sort("id", Sort.ASCENDING)
                .findAll();
    }

    /**
     * These get/set methods read and write the fields of this instance directly.
     */
    public String realmGet$id() {
        return id;
    }

    public void realmSet$return_id(String return_id) {
        this.return_id = return_id;
    }

    public String realmGet$transaction() {
        return transaction;
    }

    public void realmSet$transaction(String transaction) {
        this.transaction = transaction;
    }

    public String realmGet$first_name() {
        return first_name;
    }

    public void realmSet$first_name(String first_name) {
        this.first_name = first_name;
    }

    public String realmGet$last_name() {
        return last_name;
    }

    public void realmSet$last_name(String last_name) {
        this.last_name = last_name;
    }

    public void realmSet$customer_telephone(String customer_telephone) {
        this.customer_telephone = customer_telephone;
    }

    public void realmSet$store(String store) {
        this.store = store;
    }

    public void realmSet$branch(String branch) {
        this.branch = branch;
    }

    public String realmGet$delivery_date() {
        return delivery_date;
    }

    public void realmSet$delivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String realmGet$delivery_status() {
        return delivery_status;
    }

    public void realmSet$delivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public double realmGet$total() {
        return total;
    }

    public void realmSet$total(double total) {
        this.total = total;
    }

    public void realmSet$discount(String discount) {
        this.discount = discount;
    }

    public void realmSet$tax(String tax) {
        this.tax = tax;
    }

    public void realmSet$payment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String realmGet$payment_status() {
        return payment_status;
    }

    public void realmSet$payment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public void realmSet$reference(String reference) {
        this.reference = reference;
    }

    public void realmSet$note(String note) {
        this.note = note;
    }
}
