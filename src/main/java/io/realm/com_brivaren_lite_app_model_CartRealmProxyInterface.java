/*
 * Declares a paired realmGet$/realmSet$ accessor for each stored field of a cart line. The line
 * links to a sale and a product by their long ids and carries three parallel groups of cost,
 * selling price and quantity. Realm proxy classes implement these accessors against the stored
 * object.
 */
package io.realm;

public interface com_brivaren_lite_app_model_CartRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$sales_id();
    public void realmSet$sales_id(long value);
    public long realmGet$product_id();
    public void realmSet$product_id(long value);
    /**
     * In each group cost and selling price are held as strings and quantity as an int, so prices
     * must be parsed before any arithmetic.
     */
    public String realmGet$o_cost();
    public void realmSet$o_cost(String value);
    public String realmGet$o_selling();
    public void realmSet$o_selling(String value);
    public int realmGet$o_qty();
    public void realmSet$o_qty(int value);
    public String realmGet$b_cost();
    public void realmSet$b_cost(String value);
    public String realmGet$b_selling();
    public void realmSet$b_selling(String value);
    public int realmGet$b_qty();
    public void realmSet$b_qty(int value);
    public String realmGet$c_cost();
    public void realmSet$c_cost(String value);
    public String realmGet$c_selling();
    public void realmSet$c_selling(String value);
    public int realmGet$c_qty();
    public void realmSet$c_qty(int value);
    public String realmGet$created_at();
    public void realmSet$created_at(String value);
}
