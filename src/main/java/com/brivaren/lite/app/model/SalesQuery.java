/*
 * Holds one checkout record in Realm, keyed by its reference string. It carries the total,
 * discount and tax, payment details, branch and store labels, customer details, a synced_date, and
 * a list of the Sale line items it covers. wipe clears every stored record. Fields pair with
 * realmGet$/realmSet$ accessors from the Realm proxy interface, which a managed proxy overrides to
 * reach the database. getTotal, getDiscount and getTax wrap those getters, so callers read the
 * right values from managed and unmanaged objects alike.
 */
package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_brivaren_lite_app_model_SalesQueryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import javax.annotation.Nullable;

public class SalesQuery extends RealmObject implements com_brivaren_lite_app_model_SalesQueryRealmProxyInterface {

    @Nullable
    public long id;
    /**
     * Stored as a double, while discount and tax below are kept as strings, so mixing them in
     * arithmetic needs parsing first.
     */
    public double total;
    public String discount;
    public String tax;
    public String return_id;
    public Date transaction;
    /**
     * Ordered list of the linked Sale objects; Sale has no field pointing back to its SalesQuery.
     */
    public RealmList<Sale> sales;
    public String paymentReference;
    public int is_lite;
    public long branchId;
    public String branch;
    public String note;
    public String store;
    public String business_name;
    public String customer_name;
    /**
     * Kept apart from transaction, so the payment date and the transaction date can differ.
     */
    public Date paymentDate;
    public String payment_method;
    /**
     * reference is the primary key, so Realm allows only one stored record per reference;
     * inserting a second one with the same value fails unless an update-style insert replaces the
     * first.
     */
    @PrimaryKey
    public String reference;
    public Date synced_date;
    /**
     * Link to a stored Customer object, kept alongside the flat customer_name, customer_email and
     * customer_telephone strings, which are not derived from it here.
     */
    public Customer customer;
    public String customer_email;
    public String customer_telephone;


    /**
     * The instanceof check is true only for a managed proxy, which then gets its object context
     * injected; it does nothing for a plain instance.
     */
    public SalesQuery(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static void wipe(Realm mRealm){
        // Deletes every SalesQuery inside the caller's write transaction; Realm does not cascade,
        // so the linked Sale and Customer objects stay stored and need their own clearing.
        mRealm.delete(SalesQuery.class);
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public double realmGet$total() {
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
    public Date realmGet$transaction() {
        return transaction;
    }

    @Override
    public RealmList<Sale> realmGet$sales() {
        return sales;
    }

    @Override
    public String realmGet$paymentReference() {
        return paymentReference;
    }

    @Override
    public Date realmGet$paymentDate() {
        return paymentDate;
    }

    @Override
    public String realmGet$reference() {
        return reference;
    }

    @Override
    public Date realmGet$synced_date() {
        return synced_date;
    }

    @Override
    public long realmGet$branchId() {
        return branchId;
    }

    @Override
    public Customer realmGet$customer() {
        return customer;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public int realmGet$is_lite() {
        return is_lite;
    }

    @Override
    public String realmGet$customer_telephone() {
        return customer_telephone;
    }

    @Override
    public String realmGet$customer_email() {
        return customer_email;
    }

    @Override
    public String realmGet$store() {
        return store;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$total(double total) {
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
    public void realmSet$transaction(Date transaction) {
        this.transaction = transaction;
    }

    @Override
    public void realmSet$sales(RealmList sales) {
        this.sales = sales;
    }

    @Override
    public void realmSet$paymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    @Override
    public void realmSet$is_lite(int is_lite) {
        this.is_lite = is_lite;
    }

    @Override
    public void realmSet$branchId(long branchId) {
        this.branchId = branchId;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public void realmSet$paymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    @Override
    public void realmSet$reference(String reference) {
        this.reference = reference;
    }

    @Override
    public void realmSet$synced_date(Date synced_date) {
        this.synced_date = synced_date;
    }

    @Override
    public void realmSet$store(String store) {
        this.store = store;
    }

    @Override
    public void realmSet$customer(Customer customer) {
        this.customer = customer;
    }

    @Override
    public void realmSet$customer_telephone(String customer_telephone) {
        this.customer_telephone = customer_telephone;
    }

    @Override
    public void realmSet$customer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    @Override
    public String realmGet$branch() {
        return branch;
    }

    @Override
    public void realmSet$branch(String branch) {
        this.branch = branch;
    }

    @Override
    public void realmSet$customer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    @Override
    public void realmSet$business_name(String business_name) {
        this.business_name = business_name;
    }

    @Override
    public void realmSet$payment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    @Override
    public String realmGet$customer_name() {
        return customer_name;
    }

    @Override
    public String realmGet$business_name() {
        return business_name;
    }

    @Override
    public String realmGet$payment_method() {
        return payment_method;
    }

    /**
     * Reads through realmGet$total instead of the field, so a managed proxy returns the stored
     * value rather than the unmanaged field default of 0.
     */
    public double getTotal() {
        return realmGet$total();
    }

    /**
     * Like getTotal, goes through the accessor so managed objects return the stored string; it may
     * be null if never set.
     */
    public String getDiscount() {
        return realmGet$discount();
    }

    public String getTax() {
        return realmGet$tax();
    }
}
