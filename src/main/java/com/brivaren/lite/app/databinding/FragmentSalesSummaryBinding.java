/*
 * Declares the typed handle to the fragment_sales_summary layout: five public view fields set once
 * by the constructor, two bindable Reward variables, and static inflate and bind entry points. The
 * setters are abstract, so a subclass decides how a new reward reaches the views, while the
 * getters only return whatever was last stored in mReward or mNoncash. Every overload that takes
 * no component passes DataBindingUtil.getDefaultComponent(), and every path resolves
 * R.layout.fragment_sales_summary. The caller therefore gets back whatever binding DataBindingUtil
 * builds for that layout, cast to this type.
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
import android.widget.Button;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.Reward;

/**
 * Base binding for fragment_sales_summary: the day's figures, the record-sales button and the two
 * rewards (cash and non-cash) shown by name and description.
 */
public abstract class FragmentSalesSummaryBinding extends ViewDataBinding {
    @NonNull
    public final TextView lastBackup;
    @NonNull
    public final TextView pendingBackup;
    @NonNull
    public final Button recordSales;
    @NonNull
    public final TextView totalAmount;
    @NonNull
    public final TextView totalSales;
    /**
     * Backing value of the "reward" variable; getReward() reads it directly, so a setter has to
     * store here for the getter to see a new value.
     */
    @Bindable
    protected Reward mReward;
    /**
     * Backing value of the "noncash" variable, read by getNoncash() in the same way.
     */
    @Bindable
    protected Reward mNoncash;

    /**
     * The subclass passes in views it has already looked up; _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected FragmentSalesSummaryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView lastBackup
        , TextView pendingBackup
        , Button recordSales
        , TextView totalAmount
        , TextView totalSales
    ) {
        // The superclass must be built before the final view fields are assigned, as Java
        // requires.
        super(_bindingComponent, _root, _localFieldCount);
        this.lastBackup = lastBackup;
        this.pendingBackup = pendingBackup;
        this.recordSales = recordSales;
        this.totalAmount = totalAmount;
        this.totalSales = totalSales;
    }
    public abstract void setReward(@Nullable Reward reward);
    @Nullable
    public Reward getReward() {
        return mReward;
    }
    public abstract void setNoncash(@Nullable Reward noncash);
    @Nullable
    public Reward getNoncash() {
        return mNoncash;
    }
    @NonNull
    public static FragmentSalesSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, using the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSalesSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentSalesSummaryBinding)DataBindingUtil.<FragmentSalesSummaryBinding>inflate(inflater, R.layout.fragment_sales_summary, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSalesSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSalesSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and attachToRoot false, so the caller must add binding.getRoot()
        // to a view hierarchy itself.
        return (FragmentSalesSummaryBinding)DataBindingUtil.<FragmentSalesSummaryBinding>inflate(inflater, R.layout.fragment_sales_summary, null, false, component);
    }
    public static FragmentSalesSummaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSalesSummaryBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps a view that already exists instead of inflating; the view is expected to be the
        // root of a fragment_sales_summary layout.
        return (FragmentSalesSummaryBinding)bind(component, view, R.layout.fragment_sales_summary);
    }
}
