/*
 * Holds the four login views as final public fields and exposes static inflate and bind methods
 * tied to R.layout.activity_login. Each short overload forwards to the longer one with
 * DataBindingUtil.getDefaultComponent(), which may be null when no default component has been set.
 * The long forms call DataBindingUtil.inflate or ViewDataBinding.bind. The subclass that knows the
 * view slots calls the protected constructor with the local field count and the views.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaren.lite.app.R;

/**
 * Base binding for activity_login: the phone and PIN inputs, the sign-in button and the
 * forgot-PIN link. It has no variables.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView forgotPin;
    @NonNull
    public final Button loginBtn;
    @NonNull
    public final EditText phone;
    @NonNull
    public final EditText pin;

    /**
     * Parameters come in alphabetical order of field name, and the subclass must pass its cast
     * slots in that same order.
     */
    protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView forgotPin
        , Button loginBtn
        , EditText phone
        , EditText pin
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.forgotPin = forgotPin;
        this.loginBtn = loginBtn;
        this.phone = phone;
        this.pin = pin;
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot true the inflated root is added to the given parent; the returned
        // binding is the one the library creates for R.layout.activity_login.
        return (ActivityLoginBinding)DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and unattached, so the caller must add the returned root view
        // itself.
        return (ActivityLoginBinding)DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, null, false, component);
    }
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Builds or finds the binding for a view already inflated from activity_login; a view from
        // another layout would not yield this type.
        return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
    }
}
