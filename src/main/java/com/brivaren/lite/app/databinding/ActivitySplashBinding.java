/*
 * Exposes the splash screen's button, root RelativeLayout and controls LinearLayout as final
 * fields, and carries one bindable value, the salute string. Callers set it through setSalute,
 * which subclasses implement, while getSalute only returns mSalute. The static inflate and bind
 * methods all resolve to R.layout.activity_splash and fill in the default DataBindingComponent
 * where none is given.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivaren.lite.app.R;

/**
 * Base binding for activity_splash. fullscreenBody is the root view; the salute is shown through
 * the init_ads format string.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final Button acknowledgeButton;
    @NonNull
    public final RelativeLayout fullscreenBody;
    @NonNull
    public final LinearLayout fullscreenContentControls;
    @Bindable
    protected String mSalute;

    protected ActivitySplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button acknowledgeButton
        , RelativeLayout fullscreenBody
        , LinearLayout fullscreenContentControls
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acknowledgeButton = acknowledgeButton;
        this.fullscreenBody = fullscreenBody;
        this.fullscreenContentControls = fullscreenContentControls;
    }
    /**
     * Abstract, so each binding class for this layout decides how a new value reaches the views.
     */
    public abstract void setSalute(@Nullable String salute);
    @Nullable
    public String getSalute() {
        // Returns the stored field with no view lookup.
        return mSalute;
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // Same library call as the other overloads, with the caller's parent and attach choice.
        return (ActivitySplashBinding)DataBindingUtil.<ActivitySplashBinding>inflate(inflater, R.layout.activity_splash, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // No parent and not attached, so the caller must add the returned root view.
        return (ActivitySplashBinding)DataBindingUtil.<ActivitySplashBinding>inflate(inflater, R.layout.activity_splash, null, false, component);
    }
    public static ActivitySplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySplashBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Works only on a view inflated from activity_splash, since the layout id passed here
        // decides which binding class is built.
        return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
    }
}
