/*
 * Declares one getter and one setter, prefixed realmGet$ and realmSet$, for each persisted field
 * of the sale model, so Realm's proxy class can read and write that field in the stored row.
 */
package io.realm;

import java.util.Date;

public interface com_brivaren_lite_app_model_SaleRealmProxyInterface {
    public double realmGet$costPrice();
    public Date realmGet$createdAt();
    public long realmGet$id();
    public String realmGet$name();
    public String realmGet$productId();
    public int realmGet$quantity();
    public String realmGet$quantityType();
    /**
     * Prices and total are doubles, so sums round in binary; adding 0.1 three times yields
     * 0.30000000000000004.
     */
    public double realmGet$sellingPrice();
    public int realmGet$status();
    public double realmGet$total();
    public String realmGet$transactionId();
    public void realmSet$costPrice(double value);
    public void realmSet$createdAt(Date value);
    public void realmSet$id(long value);
    public void realmSet$name(String value);
    public void realmSet$productId(String value);
    public void realmSet$quantity(int value);
    public void realmSet$quantityType(String value);
    public void realmSet$sellingPrice(double value);
    public void realmSet$status(int value);
    public void realmSet$total(double value);
    public void realmSet$transactionId(String value);
}
