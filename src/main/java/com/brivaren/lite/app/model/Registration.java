/*
 * Realm-stored sign-up state for one user, keyed by key, which also decides which screens are
 * shown. Its display methods turn the activated flag and first_name into Android View.VISIBLE or
 * View.GONE codes. Before activation, the OTP entry shows only when first_name is set. After
 * activated becomes true, the OTP entry hides and the verified and store-registration views show.
 * wipe clears all rows within the caller's transaction, and the rest are field accessors.
 */
package com.brivaren.lite.app.model;

import android.support.annotation.Nullable;
import android.view.View;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Registration extends RealmObject{
    @PrimaryKey
    public String key;
    public long id;
    public String phone;
    public String first_name;
    public String last_name;
    public String email;
    public boolean is_resumed_signup ;
    public String created_at;
    public boolean activated ;
    public int banned;
    @Nullable
    public String token;

    /**
     * Both flags start false, so a new registration shows neither the verified view nor the
     * store-registration view.
     */
    public Registration() {
        is_resumed_signup = false;
        activated = false;
    }

    //shows the OTP entry while not activated and a first name is set
    public int displayEnterOtp() {
        // Example: activated false with a non-null first_name gives VISIBLE, while activated true
        // gives GONE whatever the name.
        if (activated || first_name == null) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    //displays/hide verified otp
    public int displayVerifiedOtp() {
        if (activated) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    /**
     * Same rule as displayVerifiedOtp, so these two views always show and hide together.
     */
    public int displayStoreRegistration() {
        if (activated) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Override
    public String toString() {
        // Leaves out key and email.
        return "Registration{" +
                "id=" + id +
                ", phone='" + phone + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", is_resumed_signup=" + is_resumed_signup +
                ", created_at='" + created_at + '\'' +
                ", activated=" + activated +
                ", banned=" + banned +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * Realm needs an open write transaction for this delete, so the caller must already hold one.
     */
    public static void wipe(Realm realm){
        realm.delete(Registration.class);
    }

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public String realmGet$phone() {
        return phone;
    }

    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    public String realmGet$first_name() {
        return first_name;
    }

    public void realmSet$first_name(String first_name) {
        this.first_name = first_name;
    }

    public String realmGet$last_name() {
        return last_name;
    }

    public void realmSet$last_name(String last_name) {
        this.last_name = last_name;
    }

    public String realmGet$email() {
        return email;
    }

    public void realmSet$is_resumed_signup(boolean is_resumed_signup) {
        this.is_resumed_signup = is_resumed_signup;
    }

    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    public void realmSet$activated(boolean activated) {
        this.activated = activated;
    }

    public void realmSet$banned(int banned) {
        this.banned = banned;
    }

    public String realmGet$token() {
        return token;
    }

    public void realmSet$token(String token) {
        this.token = token;
    }
}
