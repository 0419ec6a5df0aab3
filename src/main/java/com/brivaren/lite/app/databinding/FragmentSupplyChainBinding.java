/*
 * Gives typed access to the fragment_supply_chain layout, whose only exposed view is the ListView
 * in list. The static inflate overloads all resolve R.layout.fragment_supply_chain through
 * DataBindingUtil. The ones without a component argument use the default component, and the ones
 * without a parent inflate detached. bind wraps an existing view instead of inflating. Callers
 * receive the base type, so they never depend on the subclass that actually looks up the view.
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
import android.widget.ListView;

import com.brivaren.lite.app.R;

/**
 * Binding for fragment_supply_chain: the supply menu list. The layout declares no variables.
 */
public abstract class FragmentSupplyChainBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; callers attach the adapter and item handling to it.
   */
  @NonNull
  public final ListView list;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the subclass supplies the ListView it
   * found.
   */
  protected FragmentSupplyChainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ListView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  @NonNull
  public static FragmentSupplyChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSupplyChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // No cast is needed here because the type argument already fixes the return type.
    return DataBindingUtil.<FragmentSupplyChainBinding>inflate(inflater, R.layout.fragment_supply_chain, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentSupplyChainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSupplyChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false leaves the caller to attach getRoot().
    return DataBindingUtil.<FragmentSupplyChainBinding>inflate(inflater, R.layout.fragment_supply_chain, null, false, bindingComponent);
  }

  public static FragmentSupplyChainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSupplyChainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of a fragment_supply_chain layout.
    return (FragmentSupplyChainBinding)bind(bindingComponent, view, R.layout.fragment_supply_chain);
  }
}
