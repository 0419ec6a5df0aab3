/*
 * Exposes each view with an id in the activity_view_transaction layout as a public final field,
 * along with factory methods that create or attach the binding. The inflate overloads inflate that
 * layout through DataBindingUtil, and the bind overloads wrap a view that already holds it. Each
 * overload without a DataBindingComponent passes DataBindingUtil's default component to its fuller
 * sibling. A concrete subclass finds the views and passes them to the constructor. The head field
 * holds the binding of an included app bar layout rather than a plain view.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brivaren.lite.app.R;

public abstract class ActivityViewTransactionBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchContact;

  @NonNull
  public final TextView branchNameLGA;

  @NonNull
  public final TextView customer;

  @NonNull
  public final LinearLayout customerDetailsLayout;

  @NonNull
  public final TextView customerEmail;

  @NonNull
  public final TextView customerLabel;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView customerPhone;

  @NonNull
  public final TextView discount;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fabReturnSales;

  /**
   * Holds the binding of the included app_bar_main layout, not a view. The constructor registers
   * it as a contained binding of this one.
   */
  @NonNull
  public final AppBarMainBinding head;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final TextView paymentReference;

  @NonNull
  public final TextView brivarenTitle;

  @NonNull
  public final TextView returnReason;

  @NonNull
  public final TextView returnStatus;

  @NonNull
  public final LinearLayout returnsDetailsLayout;

  @NonNull
  public final ScrollView scrollprint;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TableLayout table;

  @NonNull
  public final TextView tax;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView transID;

  @NonNull
  public final TextView transactionDate;

  @NonNull
  public final RecyclerView transactionDetailList;

  @NonNull
  public final TextView viewDescription;

  @NonNull
  public final TextView viewQty;

  @NonNull
  public final TextView viewTotal;

  protected ActivityViewTransactionBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView branchContact, TextView branchNameLGA, TextView customer,
      LinearLayout customerDetailsLayout, TextView customerEmail, TextView customerLabel,
      TextView customerName, TextView customerPhone, TextView discount,
      FloatingActionButton fab, FloatingActionButton fabReturnSales, AppBarMainBinding head,
      TextView note, TextView paymentMethod, TextView paymentReference, TextView brivarenTitle,
      TextView returnReason, TextView returnStatus, LinearLayout returnsDetailsLayout,
      ScrollView scrollprint, TextView storeName, SwipeRefreshLayout swipe, TableLayout table,
      TextView tax, TextView total, TextView transID, TextView transactionDate,
      RecyclerView transactionDetailList, TextView viewDescription, TextView viewQty,
      TextView viewTotal) {
    super(bindingComponent, root, localFieldCount);
    this.branchContact = branchContact;
    this.branchNameLGA = branchNameLGA;
    this.customer = customer;
    this.customerDetailsLayout = customerDetailsLayout;
    this.customerEmail = customerEmail;
    this.customerLabel = customerLabel;
    this.customerName = customerName;
    this.customerPhone = customerPhone;
    this.discount = discount;
    this.fab = fab;
    this.fabReturnSales = fabReturnSales;
    this.head = head;
    // Registers the included binding with this parent, so ViewDataBinding treats it as a child of
    // this binding. This must follow the assignment above, because it reads the field.
    setContainedBinding(this.head);
    this.note = note;
    this.paymentMethod = paymentMethod;
    this.paymentReference = paymentReference;
    this.brivarenTitle = brivarenTitle;
    this.returnReason = returnReason;
    this.returnStatus = returnStatus;
    this.returnsDetailsLayout = returnsDetailsLayout;
    this.scrollprint = scrollprint;
    this.storeName = storeName;
    this.swipe = swipe;
    this.table = table;
    this.tax = tax;
    this.total = total;
    this.transID = transID;
    this.transactionDate = transactionDate;
    this.transactionDetailList = transactionDetailList;
    this.viewDescription = viewDescription;
    this.viewQty = viewQty;
    this.viewTotal = viewTotal;
  }

  /**
   * Uses DataBindingUtil's default component, which stays null unless one was set app-wide.
   */
  @NonNull
  public static ActivityViewTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityViewTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // R.layout.activity_view_transaction selects the layout. When attachToRoot is true, the
    // inflated tree is added to root. The cast holds because that layout id maps to this binding
    // type.
    return (ActivityViewTransactionBinding)DataBindingUtil.<ActivityViewTransactionBinding>inflate(inflater, R.layout.activity_view_transaction, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityViewTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityViewTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the returned root view is detached and gets no layout
    // params from a parent.
    return (ActivityViewTransactionBinding)DataBindingUtil.<ActivityViewTransactionBinding>inflate(inflater, R.layout.activity_view_transaction, null, false, bindingComponent);
  }

  /**
   * Does not inflate anything. It wraps a view that was already inflated from
   * activity_view_transaction.
   */
  public static ActivityViewTransactionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityViewTransactionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id passed here chooses the binding class, so the view must come from this layout
    // for the cast to hold.
    return (ActivityViewTransactionBinding)bind(bindingComponent, view, R.layout.activity_view_transaction);
  }
}
