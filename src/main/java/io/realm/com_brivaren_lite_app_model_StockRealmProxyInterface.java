/*
 * Declares the realmGet$/realmSet$ pair for each persisted field of the stock model, which Realm's
 * proxy implements to access the stored row.
 */
package io.realm;

public interface com_brivaren_lite_app_model_StockRealmProxyInterface {
    public String realmGet$batch_number();
    public String realmGet$blister_definition();
    public double realmGet$cost_price();
    /**
     * Expiry and manufacturing_date are plain strings, not Date, so ordering or comparing them
     * depends on the text format.
     */
    public String realmGet$expiry();
    /**
     * id is an int whereas product_id is a long.
     */
    public int realmGet$id();
    public String realmGet$manufacturing_date();
    public String realmGet$name();
    public String realmGet$package_type();
    public long realmGet$product_id();
    public int realmGet$quantity();
    public int realmGet$status();
    public void realmSet$batch_number(String value);
    public void realmSet$blister_definition(String value);
    public void realmSet$cost_price(double value);
    public void realmSet$expiry(String value);
    public void realmSet$id(int value);
    public void realmSet$manufacturing_date(String value);
    public void realmSet$name(String value);
    public void realmSet$package_type(String value);
    public void realmSet$product_id(long value);
    public void realmSet$quantity(int value);
    public void realmSet$status(int value);
}
