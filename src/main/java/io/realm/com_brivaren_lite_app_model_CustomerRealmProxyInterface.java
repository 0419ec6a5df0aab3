/*
 * Declares a getter and a setter for each of a Customer's five values: creation date, email, name,
 * phone and transaction id.
 */
package io.realm;

import java.util.Date;

public interface com_brivaren_lite_app_model_CustomerRealmProxyInterface {
    public Date realmGet$createdAt();
    public String realmGet$email();
    public String realmGet$name();
    public String realmGet$phone();
    public String realmGet$transactionId();
    public void realmSet$createdAt(Date value);
    public void realmSet$email(String value);
    public void realmSet$name(String value);
    public void realmSet$phone(String value);
    public void realmSet$transactionId(String value);
}
