/*
 * Holds the views of the sales history screen: the from and to date fields, the query button, the
 * transactions list, a summary LinearLayout and the records, total, discount and tax text fields.
 * No bindable variables are declared, so the type only carries views and the library entry points.
 * Each short inflate or bind form forwards to a longer one with
 * DataBindingUtil.getDefaultComponent(). The concrete subclass maps the view tree and calls the
 * protected constructor with every view already cast.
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
import android.widget.TextView;

import com.brivaren.lite.app.R;

/**
 * Holds the views of fragment_sales_history. Every field is final and set once, in the order of
 * the constructor parameters.
 */
public abstract class FragmentSalesHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final Button queryBtn;

  @NonNull
  public final TextView records;

  @NonNull
  public final LinearLayout summary;

  @NonNull
  public final TextView tax;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final TextView total;

  @NonNull
  public final RecyclerView transactionsList;

  /**
   * Parameter order is alphabetical by field name, unlike the slot order used when mapping, so the
   * subclass must reorder its slots to match; for example, discount comes first but sits in slot
   * 8.
   */
  protected FragmentSalesHistoryBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView discount, TextView fromDate, Button queryBtn,
      TextView records, LinearLayout summary, TextView tax, TextView toDate, TextView total,
      RecyclerView transactionsList) {
    // The shown subclass passes 0 here, because it observes nothing.
    super(bindingComponent, root, localFieldCount);
    this.discount = discount;
    this.fromDate = fromDate;
    this.queryBtn = queryBtn;
    this.records = records;
    this.summary = summary;
    this.tax = tax;
    this.toDate = toDate;
    this.total = total;
    this.transactionsList = transactionsList;
  }

  @NonNull
  public static FragmentSalesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, which may be null, then uses the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSalesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the root is added to the given parent; with false the parent only
    // supplies layout parameters.
    return (FragmentSalesHistoryBinding)DataBindingUtil.<FragmentSalesHistoryBinding>inflate(inflater, R.layout.fragment_sales_history, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentSalesHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSalesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent, so the returned root is unattached and its layout_ attributes are not resolved
    // against a parent.
    return (FragmentSalesHistoryBinding)DataBindingUtil.<FragmentSalesHistoryBinding>inflate(inflater, R.layout.fragment_sales_history, null, false, bindingComponent);
  }

  public static FragmentSalesHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSalesHistoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must come from fragment_sales_history for the cast to this type to hold.
    return (FragmentSalesHistoryBinding)bind(bindingComponent, view, R.layout.fragment_sales_history);
  }
}
