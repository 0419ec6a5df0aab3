/*
 * Declares the realmGet$/realmSet$ pair for each persisted field of the transactions model, which
 * Realm's proxy implements over the stored row. It links one CustomerSynced object and a RealmList
 * of Cart items, and keeps the remaining values mostly as text.
 */
package io.realm;

import com.brivaren.lite.app.model.Cart;
import com.brivaren.lite.app.model.CustomerSynced;

public interface com_brivaren_lite_app_model_TransactionsRealmProxyInterface {
    public long realmGet$branch_id();
    public RealmList<Cart> realmGet$cart();
    /**
     * The linked CustomerSynced object sits beside the separate customer_id string, so the two are
     * stored independently.
     */
    public CustomerSynced realmGet$customer();
    public String realmGet$customer_id();
    public String realmGet$date_of_payment();
    public String realmGet$date_of_transaction();
    public String realmGet$discount();
    public long realmGet$id();
    public int realmGet$is_lite();
    public String realmGet$note();
    public String realmGet$payment_method();
    public String realmGet$payment_reference();
    public String realmGet$reference();
    public String realmGet$return_id();
    public String realmGet$sale_return();
    public String realmGet$tax();
    /**
     * total is a String here, unlike the double total of the sales query model, and both dates are
     * text as well.
     */
    public String realmGet$total();
    public String realmGet$user_id();
    public void realmSet$branch_id(long value);
    public void realmSet$cart(RealmList<Cart> value);
    public void realmSet$customer(CustomerSynced value);
    public void realmSet$customer_id(String value);
    public void realmSet$date_of_payment(String value);
    public void realmSet$date_of_transaction(String value);
    public void realmSet$discount(String value);
    public void realmSet$id(long value);
    public void realmSet$is_lite(int value);
    public void realmSet$note(String value);
    public void realmSet$payment_method(String value);
    public void realmSet$payment_reference(String value);
    public void realmSet$reference(String value);
    public void realmSet$return_id(String value);
    public void realmSet$sale_return(String value);
    public void realmSet$tax(String value);
    public void realmSet$total(String value);
    public void realmSet$user_id(String value);
}
