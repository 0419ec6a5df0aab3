/*
 * Declares the sync screen's binding. It holds the progress indicator, the included app bar
 * binding, the status text, the swipe refresh layout, the root coordinator and a bindable status
 * string. The static inflate and bind methods go through DataBindingUtil with
 * R.layout.activity_sync, falling back to the default component when none is given. They return
 * the concrete subclass, which supplies setStatus.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.brivaren.lite.app.R;

public abstract class ActivitySyncBinding extends ViewDataBinding {
    @NonNull
    public final CircularProgressIndicator circularProgress;
    @NonNull
    public final AppBarMainBinding head;
    @NonNull
    public final TextView status;
    @NonNull
    public final SwipeRefreshLayout swiperefresh;
    @NonNull
    public final CoordinatorLayout syncDesc;
    /**
     * The subclass's setStatus writes this field, and getStatus returns it unchanged.
     */
    @Bindable
    protected String mStatus;

    protected ActivitySyncBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CircularProgressIndicator circularProgress
        , AppBarMainBinding head
        , TextView status
        , SwipeRefreshLayout swiperefresh
        , CoordinatorLayout syncDesc
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.circularProgress = circularProgress;
        this.head = head;
        // Registers the app bar binding as contained in this one, so the app bar's rebind requests
        // are routed through this binding.
        setContainedBinding(this.head);
        this.status = status;
        this.swiperefresh = swiperefresh;
        this.syncDesc = syncDesc;
    }
    public abstract void setStatus(@Nullable String status);
    @Nullable
    public String getStatus() {
        return mStatus;
    }
    @NonNull
    public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component. The parent and attachToRoot are passed through
        // unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ActivitySyncBinding)DataBindingUtil.<ActivitySyncBinding>inflate(inflater, R.layout.activity_sync, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent and no attachment, the root element's layout parameters from the file are
        // not applied by the inflater.
        return (ActivitySyncBinding)DataBindingUtil.<ActivitySyncBinding>inflate(inflater, R.layout.activity_sync, null, false, component);
    }
    public static ActivitySyncBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySyncBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps a view that has already been inflated, instead of inflating a new one.
        return (ActivitySyncBinding)bind(component, view, R.layout.activity_sync);
    }
}
