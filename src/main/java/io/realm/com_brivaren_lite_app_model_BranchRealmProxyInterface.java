/*
 * Declares a paired realmGet$/realmSet$ accessor for each stored field of a branch record: ids,
 * name, address, contact phone, staff count, active flag, location fields and timestamps. Realm
 * proxy classes implement these accessors to read and write the values in the database.
 */
package io.realm;

public interface com_brivaren_lite_app_model_BranchRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$store_id();
    public void realmSet$store_id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$contact_phone();
    public void realmSet$contact_phone(String value);
    public int realmGet$staff_count();
    public void realmSet$staff_count(int value);
    /**
     * The active flag is stored as an int, not a boolean.
     */
    public int realmGet$active();
    public void realmSet$active(int value);
    /**
     * Location fields and timestamps are plain strings with no format enforced here.
     */
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$lga();
    public void realmSet$lga(String value);
    public String realmGet$area();
    public void realmSet$area(String value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$created_at();
    public void realmSet$created_at(String value);
    public String realmGet$updated_at();
    public void realmSet$updated_at(String value);
}
