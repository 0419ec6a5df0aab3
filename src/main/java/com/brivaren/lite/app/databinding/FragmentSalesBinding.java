/*
 * Exposes each view with an id in the fragment_sales layout as a public final field: a search row,
 * the sales list, a notice, the total, discount, tax and grand total rows with their wrappers, and
 * the action buttons. The inflate overloads inflate fragment_sales through DataBindingUtil, and
 * the bind overloads wrap a view that already holds it. Each overload without a
 * DataBindingComponent passes the default component to its fuller sibling. Unlike the transaction
 * binding, the root CoordinatorLayout itself is exposed, as salesFrag.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaren.lite.app.R;

public abstract class FragmentSalesBinding extends ViewDataBinding {
  @NonNull
  public final Button cashBtn;

  @NonNull
  public final TextView discount;

  @NonNull
  public final RelativeLayout discountWrapper;

  @NonNull
  public final ImageButton find;

  @NonNull
  public final TextView grandTotal;

  @NonNull
  public final RelativeLayout grandTotalWrapper;

  @NonNull
  public final Button mposBtn;

  @NonNull
  public final TextView notice;

  /**
   * The layout's root view. The subclass fills it from slot 0 of the array that mapBindings fills,
   * and slot 0 is the root view passed in, so this is the same object as getRoot().
   */
  @NonNull
  public final CoordinatorLayout salesFrag;

  @NonNull
  public final RecyclerView salesList;

  @NonNull
  public final LinearLayout searchDiv;

  @NonNull
  public final MultiAutoCompleteTextView searchField;

  @NonNull
  public final Button sellBtn;

  @NonNull
  public final TextView tax;

  @NonNull
  public final RelativeLayout taxWrapper;

  @NonNull
  public final TextView total;

  @NonNull
  public final RelativeLayout totalWrapper;

  protected FragmentSalesBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, Button cashBtn, TextView discount, RelativeLayout discountWrapper,
      ImageButton find, TextView grandTotal, RelativeLayout grandTotalWrapper, Button mposBtn,
      TextView notice, CoordinatorLayout salesFrag, RecyclerView salesList,
      LinearLayout searchDiv, MultiAutoCompleteTextView searchField, Button sellBtn, TextView tax,
      RelativeLayout taxWrapper, TextView total, RelativeLayout totalWrapper) {
    super(bindingComponent, root, localFieldCount);
    this.cashBtn = cashBtn;
    this.discount = discount;
    this.discountWrapper = discountWrapper;
    this.find = find;
    this.grandTotal = grandTotal;
    this.grandTotalWrapper = grandTotalWrapper;
    this.mposBtn = mposBtn;
    this.notice = notice;
    this.salesFrag = salesFrag;
    this.salesList = salesList;
    this.searchDiv = searchDiv;
    this.searchField = searchField;
    this.sellBtn = sellBtn;
    this.tax = tax;
    this.taxWrapper = taxWrapper;
    this.total = total;
    this.totalWrapper = totalWrapper;
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which stays null unless one was set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true, the inflated tree is added to root. The cast holds because
    // fragment_sales maps to this binding type.
    return (FragmentSalesBinding)DataBindingUtil.<FragmentSalesBinding>inflate(inflater, R.layout.fragment_sales, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the returned root is detached and gets no layout params
    // from a parent.
    return (FragmentSalesBinding)DataBindingUtil.<FragmentSalesBinding>inflate(inflater, R.layout.fragment_sales, null, false, bindingComponent);
  }

  /**
   * Does not inflate anything. It wraps a view that was already inflated from fragment_sales.
   */
  public static FragmentSalesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSalesBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id chooses the binding class, so the view must come from fragment_sales for the
    // cast to hold.
    return (FragmentSalesBinding)bind(bindingComponent, view, R.layout.fragment_sales);
  }
}
