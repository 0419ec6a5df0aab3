/*
 * Gives typed access to a notification row layout: the CardView root plus three text views for
 * date, message and title, each assigned once by the constructor. The layout declares no
 * variables, so callers fill the text views themselves. The inflate and bind overloads all resolve
 * R.layout.layout_notification_item through DataBindingUtil. Those without a component use the
 * default one, and those without a parent return a detached view.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaren.lite.app.R;

/**
 * Base binding for layout_notification_item. cardView is the root view.
 */
public abstract class LayoutNotificationItemBinding extends ViewDataBinding {
    /**
     * The same view returned by getRoot(), as the class comment says, so click or styling code can
     * use either.
     */
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView date;
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView title;

    /**
     * The subclass passes the views it found; _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected LayoutNotificationItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CardView cardView
        , TextView date
        , TextView message
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.date = date;
        this.message = message;
        this.title = title;
    }
    @NonNull
    public static LayoutNotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutNotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // attachToRoot true adds the row to root straight away. For a list row it is usually left
        // false so the list can attach it.
        return (LayoutNotificationItemBinding)DataBindingUtil.<LayoutNotificationItemBinding>inflate(inflater, R.layout.layout_notification_item, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutNotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates detached, with no parent layout parameters.
        return (LayoutNotificationItemBinding)DataBindingUtil.<LayoutNotificationItemBinding>inflate(inflater, R.layout.layout_notification_item, null, false, component);
    }
    public static LayoutNotificationItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutNotificationItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view is expected to be the root of a layout_notification_item.
        return (LayoutNotificationItemBinding)bind(component, view, R.layout.layout_notification_item);
    }
}
