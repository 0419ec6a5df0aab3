/*
 * Gives typed access to the order-history screen: the root layout, an included app bar exposed as
 * a nested AppBarMainBinding, a search field, an empty view and the order list. inflate creates
 * activity_history together with its binding, and bind wraps a view that was already inflated from
 * that layout. Overloads without a DataBindingComponent use DataBindingUtil's default one.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.brivaren.lite.app.R;

/**
 * Binding for activity_history: the root (history), the app bar, the order search field, the
 * empty view and the order list. The layout declares no variables.
 */
public abstract class ActivityHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyOrderView;

  @NonNull
  public final AppBarMainBinding head;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final RecyclerView orderView;

  @NonNull
  public final MultiAutoCompleteTextView searchFieldOrder;

  /**
   * The views come in alphabetical order of field name, so a subclass must pass them by position
   * in this order.
   */
  protected ActivityHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView emptyOrderView, AppBarMainBinding head, LinearLayout history,
      RecyclerView orderView, MultiAutoCompleteTextView searchFieldOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyOrderView = emptyOrderView;
    this.head = head;
    // Makes this binding head's container, so head's rebind requests run through this binding.
    setContainedBinding(this.head);
    this.history = history;
    this.orderView = orderView;
    this.searchFieldOrder = searchFieldOrder;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root is used only for layout params.
    return DataBindingUtil.<ActivityHistoryBinding>inflate(inflater, R.layout.activity_history, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Returns a detached root that the caller must set as content or add to a parent.
    return DataBindingUtil.<ActivityHistoryBinding>inflate(inflater, R.layout.activity_history, null, false, bindingComponent);
  }

  public static ActivityHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityHistoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view should be the root of an activity_history layout, because the lookup uses that layout
    // id.
    return (ActivityHistoryBinding)bind(bindingComponent, view, R.layout.activity_history);
  }
}
