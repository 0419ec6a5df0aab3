/*
 * Gives typed access to the activity_load_products views and offers inflate and bind entry points
 * that all end in a library call with this layout id. The overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent(), and the two-argument inflate also uses a null parent with
 * attachToRoot false, so every overload reaches the same call. The concrete subclass supplies the
 * views through the protected constructor.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivaren.lite.app.R;

/**
 * Binding for activity_load_products: the app bar, the refresh layout and the item list. The
 * layout declares no variables.
 */
public abstract class ActivityLoadProductsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarMainBinding head;

  @NonNull
  public final RecyclerView loadProdView;

  @NonNull
  public final SwipeRefreshLayout swipe;

  protected ActivityLoadProductsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarMainBinding head, RecyclerView loadProdView,
      SwipeRefreshLayout swipe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.head = head;
    // Registers the app bar as a contained binding of this one, so its rebinds are driven through
    // this binding rather than scheduled on their own.
    setContainedBinding(this.head);
    this.loadProdView = loadProdView;
    this.swipe = swipe;
  }

  @NonNull
  public static ActivityLoadProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoadProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false the parent is used only to resolve the root's layout parameters;
    // with true the new view is added to it.
    return DataBindingUtil.<ActivityLoadProductsBinding>inflate(inflater, R.layout.activity_load_products, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityLoadProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoadProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root's layout_ attributes are not resolved against one and the
    // view is left detached.
    return DataBindingUtil.<ActivityLoadProductsBinding>inflate(inflater, R.layout.activity_load_products, null, false, bindingComponent);
  }

  public static ActivityLoadProductsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoadProductsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Casts the binding the library produces for this view and layout id; the view must come from
    // activity_load_products for the cast to hold.
    return (ActivityLoadProductsBinding)bind(bindingComponent, view, R.layout.activity_load_products);
  }
}
