/*
 * Gives typed access to the dashboard's drawer, content frame, navigation view and toolbar, plus a
 * bindable user that is set through the abstract setUser and read back through getUser. The static
 * inflate and bind overloads follow the same pattern as the other layout bindings: inflate creates
 * activity_dashboard together with its binding, bind attaches to an existing view, and overloads
 * without a component use the default DataBindingComponent.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.User;

/**
 * Base binding for activity_dashboard. drawerLayout is the root view; fragmentContent holds the
 * page chosen in the drawer.
 */
public abstract class ActivityDashboardBinding extends ViewDataBinding {
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout fragmentContent;
    @NonNull
    public final NavigationView navView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Holds whatever setUser last stored, or null before the first call.
     */
    @Bindable
    protected User mUser;

    /**
     * The views come in alphabetical order of field name; a subclass must pass them by position in
     * exactly this order.
     */
    protected ActivityDashboardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , DrawerLayout drawerLayout
        , FrameLayout fragmentContent
        , NavigationView navView
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.fragmentContent = fragmentContent;
        this.navView = navView;
        this.toolbar = toolbar;
    }
    /**
     * Each subclass decides what storing the user does; getUser itself only reads mUser.
     */
    public abstract void setUser(@Nullable User user);
    @Nullable
    public User getUser() {
        return mUser;
    }
    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is false, root only supplies layout params for the new DrawerLayout.
        return (ActivityDashboardBinding)DataBindingUtil.<ActivityDashboardBinding>inflate(inflater, R.layout.activity_dashboard, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Returns a detached root that the caller must set as content or add to a parent.
        return (ActivityDashboardBinding)DataBindingUtil.<ActivityDashboardBinding>inflate(inflater, R.layout.activity_dashboard, null, false, component);
    }
    public static ActivityDashboardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDashboardBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // view should be the root of an activity_dashboard layout, since the binding is looked up
        // for that layout id.
        return (ActivityDashboardBinding)bind(component, view, R.layout.activity_dashboard);
    }
}
