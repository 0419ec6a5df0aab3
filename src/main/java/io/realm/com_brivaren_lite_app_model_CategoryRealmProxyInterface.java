/*
 * Declares the getter and setter pairs for a Category's id and name.
 */
package io.realm;

public interface com_brivaren_lite_app_model_CategoryRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$name();
    public void realmSet$id(int value);
    public void realmSet$name(String value);
}
