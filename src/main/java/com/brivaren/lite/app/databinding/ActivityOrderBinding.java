/*
 * Gives code typed access to the views of the R.layout.activity_order screen without findViewById
 * lookups. The constructor receives every view already located by a concrete subclass and stores
 * each one in a final public field, so these references never change during the binding's
 * lifetime. The included app bar is held as its own AppBarMainBinding. Instances come only from
 * the static inflate and bind factories, which pass the layout id to DataBindingUtil or the base
 * class; the overloads without a DataBindingComponent fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brivaren.lite.app.R;

public abstract class ActivityOrderBinding extends ViewDataBinding {
  @NonNull
  public final Button addNote;

  @NonNull
  public final TextView card;

  @NonNull
  public final TableLayout cartOrderDetails;

  @NonNull
  public final TextView deliveryDate;

  @NonNull
  public final Button editMail;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emptyCartView;

  @NonNull
  public final TextView finalOrderCost;

  @NonNull
  public final Button finalOrderNow;

  /**
   * A nested binding for the included app bar rather than a plain view; it has its own pending
   * bindings, which the subclass forwards to.
   */
  @NonNull
  public final AppBarMainBinding head;

  @NonNull
  public final TextView notice;

  @NonNull
  public final RecyclerView orderCartView;

  @NonNull
  public final RecyclerView orderCartViewCard;

  @NonNull
  public final TextView paymentRef;

  @NonNull
  public final CardView paymentRefDetails;

  @NonNull
  public final Spinner spinnerPayMethod;

  @NonNull
  public final Button startPayment;

  @NonNull
  public final TextView successfulPay;

  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TableRow tableRow2;

  @NonNull
  public final TableRow tableRow3;

  @NonNull
  public final TableRow tableRow4;

  @NonNull
  public final TableRow tableRow5;

  @NonNull
  public final TableRow tableRowPay6;

  @NonNull
  public final TableRow tableRowPayStatus;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewDelivery;

  @NonNull
  public final TextView textViewPaymentMethod;

  @NonNull
  public final TextView textViewTot;

  /**
   * Separate from textViewPaymentMethod above: the two names differ only in the case of one
   * letter, and each is bound to a different view id.
   */
  @NonNull
  public final TextView textViewpaymentMethod;

  /**
   * The _localFieldCount argument tells the base class how many observed objects this binding
   * tracks; the subclass passes 1, for head. Parameters follow alphabetical field order, not
   * layout order.
   */
  protected ActivityOrderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button addNote, TextView card, TableLayout cartOrderDetails,
      TextView deliveryDate, Button editMail, TextView email, TextView emptyCartView,
      TextView finalOrderCost, Button finalOrderNow, AppBarMainBinding head, TextView notice,
      RecyclerView orderCartView, RecyclerView orderCartViewCard, TextView paymentRef,
      CardView paymentRefDetails, Spinner spinnerPayMethod, Button startPayment,
      TextView successfulPay, TableRow tableRow1, TableRow tableRow2, TableRow tableRow3,
      TableRow tableRow4, TableRow tableRow5, TableRow tableRowPay6, TableRow tableRowPayStatus,
      TextView textView, TextView textViewDelivery, TextView textViewPaymentMethod,
      TextView textViewTot, TextView textViewpaymentMethod) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addNote = addNote;
    this.card = card;
    this.cartOrderDetails = cartOrderDetails;
    this.deliveryDate = deliveryDate;
    this.editMail = editMail;
    this.email = email;
    this.emptyCartView = emptyCartView;
    this.finalOrderCost = finalOrderCost;
    this.finalOrderNow = finalOrderNow;
    this.head = head;
    // Registers head as a binding contained in this one, so the base class treats the included
    // layout as a child when it schedules rebinding.
    setContainedBinding(this.head);
    this.notice = notice;
    this.orderCartView = orderCartView;
    this.orderCartViewCard = orderCartViewCard;
    this.paymentRef = paymentRef;
    this.paymentRefDetails = paymentRefDetails;
    this.spinnerPayMethod = spinnerPayMethod;
    this.startPayment = startPayment;
    this.successfulPay = successfulPay;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.tableRow3 = tableRow3;
    this.tableRow4 = tableRow4;
    this.tableRow5 = tableRow5;
    this.tableRowPay6 = tableRowPay6;
    this.tableRowPayStatus = tableRowPayStatus;
    this.textView = textView;
    this.textViewDelivery = textViewDelivery;
    this.textViewPaymentMethod = textViewPaymentMethod;
    this.textViewTot = textViewTot;
    this.textViewpaymentMethod = textViewpaymentMethod;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default component when the caller supplies none; with attachToParent
    // false, the parent only supplies layout parameters.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout and returns its concrete binding; the explicit type
    // argument types the result as this class.
    return DataBindingUtil.<ActivityOrderBinding>inflate(inflater, R.layout.activity_order, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToParent false, the root view is created detached, and the
    // caller must add getRoot() to a view hierarchy itself.
    return DataBindingUtil.<ActivityOrderBinding>inflate(inflater, R.layout.activity_order, null, false, bindingComponent);
  }

  public static ActivityOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOrderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an already inflated view tree; the view should be the root of an activity_order
    // layout, and the base result is cast to this type.
    return (ActivityOrderBinding)bind(bindingComponent, view, R.layout.activity_order);
  }
}
