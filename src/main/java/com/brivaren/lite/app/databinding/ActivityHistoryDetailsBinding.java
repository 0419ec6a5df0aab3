/*
 * Gives typed access to the order-details screen. The included app bar is a nested
 * AppBarMainBinding, and orderId plus fifteen TextViews hold the history values that screen code
 * writes into them. Every field is final, non-null and set once by the protected constructor.
 * inflate creates activity_history_details together with its binding, and bind wraps a view
 * already inflated from that layout. Overloads without a DataBindingComponent use
 * DataBindingUtil's default one. The layout has no variables, so any text shown here is set
 * directly on these views.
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
import android.widget.TextView;

import com.brivaren.lite.app.R;

/**
 * Binding for activity_history_details: the app bar, the order id and one text per History field.
 * The layout declares no variables.
 */
public abstract class ActivityHistoryDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarMainBinding head;

  @NonNull
  public final TextView historyBnameDetail;

  @NonNull
  public final TextView historyDdateDetail;

  @NonNull
  public final TextView historyDiscountDetail;

  @NonNull
  public final TextView historyDstatusDetail;

  @NonNull
  public final TextView historyFnameDetail;

  @NonNull
  public final TextView historyLnameDetail;

  @NonNull
  public final TextView historyNoteDetail;

  @NonNull
  public final TextView historyOdateDetail;

  @NonNull
  public final TextView historyPmethodDetail;

  @NonNull
  public final TextView historyPstatusDetail;

  @NonNull
  public final TextView historyReferenceDetail;

  @NonNull
  public final TextView historyReturnDetail;

  @NonNull
  public final TextView historySnameDetail;

  @NonNull
  public final TextView historyTaxDetail;

  @NonNull
  public final TextView historyTcostDetail;

  @NonNull
  public final TextView orderId;

  /**
   * After _localFieldCount, head comes first and the TextViews follow in alphabetical order of
   * field name. A subclass must pass them in exactly this order; since all sixteen share one type,
   * a swap would still compile but put values in the wrong views.
   */
  protected ActivityHistoryDetailsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarMainBinding head, TextView historyBnameDetail,
      TextView historyDdateDetail, TextView historyDiscountDetail, TextView historyDstatusDetail,
      TextView historyFnameDetail, TextView historyLnameDetail, TextView historyNoteDetail,
      TextView historyOdateDetail, TextView historyPmethodDetail, TextView historyPstatusDetail,
      TextView historyReferenceDetail, TextView historyReturnDetail, TextView historySnameDetail,
      TextView historyTaxDetail, TextView historyTcostDetail, TextView orderId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.head = head;
    // Registers this binding as head's container, so rebind requests from the app bar are handled
    // through this binding rather than on their own.
    setContainedBinding(this.head);
    this.historyBnameDetail = historyBnameDetail;
    this.historyDdateDetail = historyDdateDetail;
    this.historyDiscountDetail = historyDiscountDetail;
    this.historyDstatusDetail = historyDstatusDetail;
    this.historyFnameDetail = historyFnameDetail;
    this.historyLnameDetail = historyLnameDetail;
    this.historyNoteDetail = historyNoteDetail;
    this.historyOdateDetail = historyOdateDetail;
    this.historyPmethodDetail = historyPmethodDetail;
    this.historyPstatusDetail = historyPstatusDetail;
    this.historyReferenceDetail = historyReferenceDetail;
    this.historyReturnDetail = historyReturnDetail;
    this.historySnameDetail = historySnameDetail;
    this.historyTaxDetail = historyTaxDetail;
    this.historyTcostDetail = historyTcostDetail;
    this.orderId = orderId;
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates R.layout.activity_history_details and builds its binding; when
    // attachToRoot is false, root supplies only layout params.
    return DataBindingUtil.<ActivityHistoryDetailsBinding>inflate(inflater, R.layout.activity_history_details, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent and attachToRoot false, the returned root is detached, so the caller must set
    // it as content or add it to a parent.
    return DataBindingUtil.<ActivityHistoryDetailsBinding>inflate(inflater, R.layout.activity_history_details, null, false, bindingComponent);
  }

  public static ActivityHistoryDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityHistoryDetailsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view should be the root of an activity_history_details layout, since the binding is looked
    // up for that layout id; the cast then gives the typed binding.
    return (ActivityHistoryDetailsBinding)bind(bindingComponent, view, R.layout.activity_history_details);
  }
}
