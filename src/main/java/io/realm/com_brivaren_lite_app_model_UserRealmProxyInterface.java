/*
 * Declares the realmGet$/realmSet$ pair for each persisted field of the user model, through which
 * Realm's proxy reads and writes the stored row. Most fields are text; two are links to other
 * objects and two are long identifiers.
 */
package io.realm;

import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Store;

public interface com_brivaren_lite_app_model_UserRealmProxyInterface {
    public String realmGet$address();

    public String realmGet$branch_access_id();

    public String realmGet$city();

    public String realmGet$created_at();

    public String realmGet$email();

    public String realmGet$first_name();

    public long realmGet$group_id();

    public String realmGet$group_name();

    public String realmGet$last_name();

    /**
     * permissions is held as a single String.
     */
    public String realmGet$permissions();

    public String realmGet$phone();

    /**
     * Returns a linked Branch object, not an identifier.
     */
    public Branch realmGet$selected_branch();

    public String realmGet$state();

    /**
     * Despite the _id suffix, this returns a linked Store object rather than a number.
     */
    public Store realmGet$store_id();

    public String realmGet$token();

    public long realmGet$user_id();

    public void realmSet$address(String value);

    public void realmSet$branch_access_id(String value);

    public void realmSet$city(String value);

    public void realmSet$created_at(String value);

    public void realmSet$email(String value);

    public void realmSet$first_name(String value);

    public void realmSet$group_id(long value);

    public void realmSet$group_name(String value);

    public void realmSet$last_name(String value);

    public void realmSet$permissions(String value);

    public void realmSet$phone(String value);

    public void realmSet$selected_branch(Branch value);

    public void realmSet$state(String value);

    public void realmSet$store_id(Store value);

    public void realmSet$token(String value);

    public void realmSet$user_id(long value);
}
