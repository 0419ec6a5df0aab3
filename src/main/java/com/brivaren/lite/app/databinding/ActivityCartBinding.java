/*
 * Gives typed access to the cart screen's views. The included app bar is exposed as its own nested
 * AppBarMainBinding rather than as a plain view. inflate builds activity_cart and its binding
 * together, bind wraps a view already inflated from that layout, and overloads without a component
 * fall back to DataBindingUtil's default.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;

import com.brivaren.lite.app.R;

/**
 * Binding for activity_cart: the root (cart), the app bar, the search field, the stock list and
 * the order button. The layout declares no variables.
 */
public abstract class ActivityCartBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cart;

  @NonNull
  public final AppBarMainBinding head;

  @NonNull
  public final RecyclerView newProductList;

  @NonNull
  public final Button orderNow;

  @NonNull
  public final MultiAutoCompleteTextView searchFieldNew;

  /**
   * The views arrive in alphabetical order of field name, so a subclass must pass them by position
   * in exactly this order.
   */
  protected ActivityCartBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cart, AppBarMainBinding head,
      RecyclerView newProductList, Button orderNow, MultiAutoCompleteTextView searchFieldNew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cart = cart;
    this.head = head;
    // Makes this binding the container of head, so rebind requests from head are handled through
    // this binding instead of being run on their own.
    setContainedBinding(this.head);
    this.newProductList = newProductList;
    this.orderNow = orderNow;
    this.searchFieldNew = searchFieldNew;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityCartBinding>inflate(inflater, R.layout.activity_cart, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent and attachToRoot false, the root comes back detached, and the caller has to
    // attach it.
    return DataBindingUtil.<ActivityCartBinding>inflate(inflater, R.layout.activity_cart, null, false, bindingComponent);
  }

  public static ActivityCartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCartBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view should be the root of an activity_cart layout, since the lookup uses that layout id.
    return (ActivityCartBinding)bind(bindingComponent, view, R.layout.activity_cart);
  }
}
