/*
 * Declares the binding for the dashboard navigation header, with public handles to its branch
 * text, image and name views plus the bound User. Static inflate and bind overloads build the
 * binding from the nav_header_dashboard layout, either by inflating it or by attaching to an
 * existing view, and the shorter overloads fill in the default binding component. A subclass
 * supplies setUser and the binding passes.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.User;

public abstract class NavHeaderDashboardBinding extends ViewDataBinding {
    @NonNull
    public final TextView branch;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView name;
    /**
     * Holds the User last given to setUser; getUser returns it as is, and it is null until one is
     * set.
     */
    @Bindable
    protected User mUser;

    /**
     * Views arrive as branch, image, name, so a subclass must pass its mapped views in exactly
     * that order.
     */
    protected NavHeaderDashboardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView branch, ImageView imageView, TextView name
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.branch = branch;
        this.imageView = imageView;
        this.name = name;
    }
    public abstract void setUser(@Nullable User user);
    @Nullable
    public User getUser() {
        return mUser;
    }
    /**
     * With attachToRoot false, the inflated view is not added to root, which then only supplies
     * layout parameters.
     */
    @NonNull
    public static NavHeaderDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NavHeaderDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NavHeaderDashboardBinding)DataBindingUtil.<NavHeaderDashboardBinding>inflate(inflater, R.layout.nav_header_dashboard, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    @NonNull
    public static NavHeaderDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NavHeaderDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (NavHeaderDashboardBinding)DataBindingUtil.<NavHeaderDashboardBinding>inflate(inflater, R.layout.nav_header_dashboard, null, false, bindingComponent);
    }
    public static NavHeaderDashboardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an already inflated view; the cast assumes the view was inflated from
     * nav_header_dashboard.
     */
    public static NavHeaderDashboardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (NavHeaderDashboardBinding)bind(bindingComponent, view, R.layout.nav_header_dashboard);
    }
}
