/*
 * Gives a fragment typed access to its TabLayout and ViewPager and holds one bindable value, a
 * HomeFragHandler called event. setEvent is left abstract for the concrete binding, and getEvent
 * returns the stored mEvent. Every inflate and bind overload passes R.layout.fragment_home to the
 * library and uses the default DataBindingComponent when the caller supplies none.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.events.HomeFragHandler;

/**
 * Base binding for fragment_home: the tab strip and the view pager it follows, plus the event
 * variable.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final ViewPager viewpager;
    @Bindable
    protected HomeFragHandler mEvent;

    /**
     * The two views arrive already found and cast by the subclass, in the order tabs then
     * viewpager.
     */
    protected FragmentHomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TabLayout tabs
        , ViewPager viewpager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabs = tabs;
        this.viewpager = viewpager;
    }
    /**
     * Subclasses decide how the handler is stored and when the views are refreshed.
     */
    public abstract void setEvent(@Nullable HomeFragHandler event);
    @Nullable
    public HomeFragHandler getEvent() {
        // Returns the stored handler, or null if none has been stored.
        return mEvent;
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With a container and attachToRoot false, the container only supplies layout parameters
        // and the root is not added to it.
        return (FragmentHomeBinding)DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // No container, so the root's layout_ attributes are not applied against a parent.
        return (FragmentHomeBinding)DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, null, false, component);
    }
    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Expects a view inflated from fragment_home; the layout id passed selects the binding
        // class.
        return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
    }
}
