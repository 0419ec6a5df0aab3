/*
 * Declares the realmGet$/realmSet$ pair for each persisted field of the store model, used by
 * Realm's proxy to reach the stored row. Alongside text and numeric profile fields it holds a
 * to-many link to Branch objects, so one store record reaches all of its branches.
 */
package io.realm;

import com.brivaren.lite.app.model.Branch;

public interface com_brivaren_lite_app_model_StoreRealmProxyInterface {
    public String realmGet$active();
    /**
     * A RealmList of linked Branch objects.
     */
    public RealmList<Branch> realmGet$branches();
    public String realmGet$business_name();
    /**
     * created_at and updated_at are kept as text, not Date, so they carry whatever format was
     * written.
     */
    public String realmGet$created_at();
    public String realmGet$gender();
    public long realmGet$id();
    public int realmGet$pcn_license();
    public String realmGet$pcn_valid_until();
    public String realmGet$previous_occupation();
    public String realmGet$qualifications();
    public String realmGet$range_of_income_per_week();
    public String realmGet$updated_at();
    public long realmGet$user_id();
    public String realmGet$year_of_operation();
    public void realmSet$active(String value);
    public void realmSet$branches(RealmList<Branch> value);
    public void realmSet$business_name(String value);
    public void realmSet$created_at(String value);
    public void realmSet$gender(String value);
    public void realmSet$id(long value);
    public void realmSet$pcn_license(int value);
    public void realmSet$pcn_valid_until(String value);
    public void realmSet$previous_occupation(String value);
    public void realmSet$qualifications(String value);
    public void realmSet$range_of_income_per_week(String value);
    public void realmSet$updated_at(String value);
    public void realmSet$user_id(long value);
    public void realmSet$year_of_operation(String value);
}
