/*
 * Wraps the app_bar_main layout, holding its Toolbar as a final field and offering the same
 * inflate and bind overloads as the other layouts. Each overload ends in DataBindingUtil.inflate
 * or ViewDataBinding.bind with R.layout.app_bar_main. The including bindings in this package
 * receive an instance of this type from their mapped slots and call invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindingsOn on it.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivaren.lite.app.R;

/**
 * Base binding for app_bar_main, the app bar that other layouts include. Only the toolbar is
 * exposed.
 */
public abstract class AppBarMainBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    /**
     * The local field count comes from the subclass, and the toolbar is the only view held.
     */
    protected AppBarMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // Inflating the app bar on its own is separate from its use as an include, where the
        // including binding builds it during mapBindings from its include table.
        return (AppBarMainBinding)DataBindingUtil.<AppBarMainBinding>inflate(inflater, R.layout.app_bar_main, root, attachToRoot, component);
    }
    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent and attachToRoot false, the root is left for the caller to add.
        return (AppBarMainBinding)DataBindingUtil.<AppBarMainBinding>inflate(inflater, R.layout.app_bar_main, null, false, component);
    }
    public static AppBarMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AppBarMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only when the view was inflated from app_bar_main.
        return (AppBarMainBinding)bind(component, view, R.layout.app_bar_main);
    }
}
