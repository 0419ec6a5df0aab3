/*
 * Declares typed access to every view with an id in R.layout.activity_sign_up, plus two layout
 * variables: a Registration and a RegistrationHandlers. A concrete subclass locates the views, and
 * the constructor stores each one once in a final public field. The variables are set only through
 * abstract setters, whose storage and rebinding a subclass supplies; the getters return the
 * protected fields as they stand. Instances come from the static inflate and bind factories, which
 * pass the layout id to DataBindingUtil or the base class and use the default DataBindingComponent
 * when none is given.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.events.RegistrationHandlers;
import com.brivaren.lite.app.model.Registration;

public abstract class ActivitySignUpBinding extends ViewDataBinding {
  @NonNull
  public final EditText businessName;

  @NonNull
  public final EditText confirmPin;

  @NonNull
  public final EditText contactNumber;

  @NonNull
  public final EditText email;

  /**
   * first, second and third are exposed as whole containers; second is a RelativeLayout, while
   * first and third are LinearLayouts.
   */
  @NonNull
  public final LinearLayout first;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final TextView genderLabel;

  @NonNull
  public final Spinner genderSpinner;

  @NonNull
  public final LinearLayout genderWrapper;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextView lgaLabel;

  @NonNull
  public final Spinner lgaSpinner;

  @NonNull
  public final LinearLayout lgaWrapper;

  @NonNull
  public final EditText otp;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText pin;

  @NonNull
  public final Button proceedBtn;

  @NonNull
  public final Button proceedBtnFinal;

  @NonNull
  public final Button proceedBtnOtp;

  @NonNull
  public final RelativeLayout second;

  @NonNull
  public final LinearLayout secondVerified;

  @NonNull
  public final LinearLayout signupTitle;

  @NonNull
  public final TextView stateLabel;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final LinearLayout stateWrapper;

  @NonNull
  public final EditText storeAddress;

  @NonNull
  public final EditText storeArea;

  @NonNull
  public final EditText storeName;

  @NonNull
  public final LinearLayout third;

  @Bindable
  protected Registration mRegistration;

  @Bindable
  protected RegistrationHandlers mHandlers;

  /**
   * Unlike the order binding, this constructor makes no setContainedBinding call, because no
   * parameter is an included-layout binding; it stores only plain views.
   */
  protected ActivitySignUpBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText businessName, EditText confirmPin, EditText contactNumber,
      EditText email, LinearLayout first, EditText firstName, TextView genderLabel,
      Spinner genderSpinner, LinearLayout genderWrapper, EditText lastName, TextView lgaLabel,
      Spinner lgaSpinner, LinearLayout lgaWrapper, EditText otp, EditText phone, EditText pin,
      Button proceedBtn, Button proceedBtnFinal, Button proceedBtnOtp, RelativeLayout second,
      LinearLayout secondVerified, LinearLayout signupTitle, TextView stateLabel,
      Spinner stateSpinner, LinearLayout stateWrapper, EditText storeAddress, EditText storeArea,
      EditText storeName, LinearLayout third) {
    super(_bindingComponent, _root, _localFieldCount);
    this.businessName = businessName;
    this.confirmPin = confirmPin;
    this.contactNumber = contactNumber;
    this.email = email;
    this.first = first;
    this.firstName = firstName;
    this.genderLabel = genderLabel;
    this.genderSpinner = genderSpinner;
    this.genderWrapper = genderWrapper;
    this.lastName = lastName;
    this.lgaLabel = lgaLabel;
    this.lgaSpinner = lgaSpinner;
    this.lgaWrapper = lgaWrapper;
    this.otp = otp;
    this.phone = phone;
    this.pin = pin;
    this.proceedBtn = proceedBtn;
    this.proceedBtnFinal = proceedBtnFinal;
    this.proceedBtnOtp = proceedBtnOtp;
    this.second = second;
    this.secondVerified = secondVerified;
    this.signupTitle = signupTitle;
    this.stateLabel = stateLabel;
    this.stateSpinner = stateSpinner;
    this.stateWrapper = stateWrapper;
    this.storeAddress = storeAddress;
    this.storeArea = storeArea;
    this.storeName = storeName;
    this.third = third;
  }

  /**
   * A subclass implementation must store the value in mRegistration for getRegistration to return
   * it; null is an accepted argument.
   */
  public abstract void setRegistration(@Nullable Registration registration);

  @Nullable
  public Registration getRegistration() {
    // Returns the stored field directly; reading it triggers no rebinding or notification.
    return mRegistration;
  }

  /**
   * Same contract as setRegistration, backed by mHandlers and read by getHandlers.
   */
  public abstract void setHandlers(@Nullable RegistrationHandlers handlers);

  @Nullable
  public RegistrationHandlers getHandlers() {
    return mHandlers;
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component; with attachToParent false, the parent only supplies
    // layout parameters.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the sign-up layout and returns its concrete binding, typed as this
    // class.
    return DataBindingUtil.<ActivitySignUpBinding>inflate(inflater, R.layout.activity_sign_up, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent, the root is created detached, and the caller must attach getRoot()
    // itself, for example through setContentView.
    return DataBindingUtil.<ActivitySignUpBinding>inflate(inflater, R.layout.activity_sign_up, null, false, bindingComponent);
  }

  public static ActivitySignUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySignUpBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an already inflated view; it should be the root of an activity_sign_up layout, and the
    // base result is cast to this type.
    return (ActivitySignUpBinding)bind(bindingComponent, view, R.layout.activity_sign_up);
  }
}
