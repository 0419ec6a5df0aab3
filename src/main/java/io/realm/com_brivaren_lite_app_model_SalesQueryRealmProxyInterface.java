/*
 * Declares the realmGet$/realmSet$ accessor pair for every persisted field of the sales query
 * model, which Realm's proxy implements against the stored row. Besides plain values it holds a
 * single link to a Customer and a to-many link to Sale rows, so one record ties a customer,
 * payment details and its sale lines together.
 */
package io.realm;

import com.brivaren.lite.app.model.Customer;
import com.brivaren.lite.app.model.Sale;

import java.util.Date;

public interface com_brivaren_lite_app_model_SalesQueryRealmProxyInterface {
    public String realmGet$branch();
    public long realmGet$branchId();
    public String realmGet$business_name();
    /**
     * Returns a linked Customer object, stored as a reference apart from the separate
     * customer_name, customer_email and customer_telephone text fields.
     */
    public Customer realmGet$customer();
    public String realmGet$customer_email();
    public String realmGet$customer_name();
    public String realmGet$customer_telephone();
    /**
     * Discount and tax are held as text while total is a double, so any arithmetic combining them
     * with total needs a parse first.
     */
    public String realmGet$discount();
    public long realmGet$id();
    public int realmGet$is_lite();
    public String realmGet$note();
    public Date realmGet$paymentDate();
    public String realmGet$paymentReference();
    public String realmGet$payment_method();
    public String realmGet$reference();
    public String realmGet$return_id();
    /**
     * A RealmList of linked Sale objects, the to-many side of this record.
     */
    public RealmList<Sale> realmGet$sales();
    public String realmGet$store();
    public Date realmGet$synced_date();
    public String realmGet$tax();
    public double realmGet$total();
    public Date realmGet$transaction();
    public void realmSet$branch(String value);
    public void realmSet$branchId(long value);
    public void realmSet$business_name(String value);
    public void realmSet$customer(Customer value);
    public void realmSet$customer_email(String value);
    public void realmSet$customer_name(String value);
    public void realmSet$customer_telephone(String value);
    public void realmSet$discount(String value);
    public void realmSet$id(long value);
    public void realmSet$is_lite(int value);
    public void realmSet$note(String value);
    public void realmSet$paymentDate(Date value);
    public void realmSet$paymentReference(String value);
    public void realmSet$payment_method(String value);
    public void realmSet$reference(String value);
    public void realmSet$return_id(String value);
    public void realmSet$sales(RealmList<Sale> value);
    public void realmSet$store(String value);
    public void realmSet$synced_date(Date value);
    public void realmSet$tax(String value);
    public void realmSet$total(double value);
    public void realmSet$transaction(Date value);
}
