/*
 * Represents one transaction record in Realm keyed by a long id. It holds branch and user ids,
 * payment details, amounts and dates kept as strings, an optional customer id, a list of Cart
 * entries and a link to a CustomerSynced customer. wipe clears every stored transaction. Fields
 * pair with realmGet$/realmSet$ accessors from the Realm proxy interface, which a managed proxy
 * overrides to reach the database. Unlike SalesQuery, which keys on reference and stores its total
 * as a double, this class keeps total, discount and tax as strings and treats reference as a plain
 * field.
 */
package com.brivaren.lite.app.model;

import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_brivaren_lite_app_model_TransactionsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Transactions extends RealmObject implements com_brivaren_lite_app_model_TransactionsRealmProxyInterface {

    /**
     * Primary key, so only one stored transaction may have a given id.
     */
    @PrimaryKey
    public long id;
    public long branch_id;
    /**
     * Marked nullable, like note, return_id and customer_id below, so readers should expect null
     * here.
     */
    @Nullable
    public String payment_reference;
    @Nullable
    public String note;
    /**
     * Amounts are strings, so any arithmetic has to parse them first, and a malformed value only
     * surfaces at that point.
     */
    public String total;
    public String discount;
    public String tax;
    @Nullable
    public String return_id;
    public String sale_return;
    /**
     * Dates are kept as strings exactly as supplied; nothing in this class parses or orders them.
     */
    public String date_of_transaction;
    public String payment_method;
    public String date_of_payment;
    /**
     * Plain field rather than the key, so nothing here stops two transactions sharing a reference.
     */
    public String reference;
    /**
     * Stored as a string, whereas branch_id is a long.
     */
    public String user_id;
    @Nullable
    public String customer_id;
    /**
     * List of the linked Cart entries making up this transaction; null on an unmanaged object
     * until assigned.
     */
    public RealmList<Cart> cart;
    /**
     * Link to a stored CustomerSynced object, held separately from the customer_id string and not
     * kept in step with it here.
     */
    public CustomerSynced customer;
    public int is_lite;


    /**
     * The instanceof check is true only for a managed proxy, which then gets its object context
     * injected; it does nothing for a plain instance.
     */
    public Transactions() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static void wipe(Realm mRealm){
        // Deletes every Transactions object inside the caller's write transaction; Realm does not
        // cascade, so linked Cart and CustomerSynced objects stay stored.
        mRealm.delete(Transactions.class);
    }


    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public long realmGet$branch_id() {
        return branch_id;
    }

    @Override
    public String realmGet$payment_reference() {
        return payment_reference;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public String realmGet$total() {
        return total;
    }

    @Override
    public String realmGet$discount() {
        return discount;
    }

    @Override
    public String realmGet$tax() {
        return tax;
    }

    @Override
    public String realmGet$return_id() {
        return return_id;
    }

    @Override
    public String realmGet$sale_return() {
        return sale_return;
    }

    @Override
    public String realmGet$date_of_transaction() {
        return date_of_transaction;
    }

    @Override
    public String realmGet$payment_method() {
        return payment_method;
    }

    @Override
    public String realmGet$date_of_payment() {
        return date_of_payment;
    }

    @Override
    public String realmGet$reference() {
        return reference;
    }

    @Override
    public String realmGet$user_id() {
        return user_id;
    }

    @Override
    public String realmGet$customer_id() {
        return customer_id;
    }

    @Override
    public RealmList<Cart> realmGet$cart() {
        return cart;
    }

    @Override
    public int realmGet$is_lite() {
        return is_lite;
    }

    @Override
    public void realmSet$branch_id(long branch_id) {
        this.branch_id = branch_id;
    }

    @Override
    public void realmSet$payment_reference(String payment_reference) {
        this.payment_reference = payment_reference;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public void realmSet$total(String total) {
        this.total = total;
    }

    @Override
    public void realmSet$discount(String discount) {
        this.discount = discount;
    }

    @Override
    public void realmSet$tax(String tax) {
        this.tax = tax;
    }

    @Override
    public void realmSet$return_id(String return_id) {
        this.return_id = return_id;
    }

    @Override
    public void realmSet$sale_return(String sale_return) {
        this.sale_return = sale_return;
    }

    @Override
    public void realmSet$date_of_transaction(String date_of_transaction) {
        this.date_of_transaction = date_of_transaction;
    }

    @Override
    public void realmSet$payment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    @Override
    public void realmSet$date_of_payment(String date_of_payment) {
        this.date_of_payment = date_of_payment;
    }

    @Override
    public void realmSet$reference(String reference) {
        this.reference = reference;
    }

    @Override
    public void realmSet$user_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void realmSet$customer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    @Override
    public void realmSet$cart(RealmList cart) {
        this.cart = cart;
    }

    @Override
    public void realmSet$is_lite(int is_lite) {
        this.is_lite = is_lite;
    }

    @Override
    public CustomerSynced realmGet$customer() {
        return customer;
    }

    @Override
    public void realmSet$customer(CustomerSynced customer) {
        this.customer = customer;
    }
}
