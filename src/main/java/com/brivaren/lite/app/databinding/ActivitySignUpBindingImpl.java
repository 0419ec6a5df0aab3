/*
 * Binds a Registration and a RegistrationHandlers object to the sign-up screen's views. The two
 * setters store their value, set a bit in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those flags, then reads the registration's names, phone, email and display
 * states. It writes text, enabled state and visibility into the views. A known phone locks the
 * phone, email and pin fields and hides the first proceed button. Three button listeners carry ids
 * 1 to 3 and route taps through _internalCallbackOnClick to the matching handler method, passing
 * the current registration.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.events.RegistrationHandlers;
import com.brivaren.lite.app.generated.callback.OnClickListener;
import com.brivaren.lite.app.helper.Core;
import com.brivaren.lite.app.model.Registration;

/**
 * Implements OnClickListener.Listener so that all three button listeners can call back into the
 * one _internalCallbackOnClick method.
 */
public class ActivitySignUpBindingImpl extends ActivitySignUpBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have ids but no binding expressions to slots 14 to 29 of the bindings
        // array. Slots 0 to 13 hold the views whose tags the constructor clears, which makes 30
        // slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.signup_title, 14);
        sViewsWithIds.put(R.id.first, 15);
        sViewsWithIds.put(R.id.otp, 16);
        sViewsWithIds.put(R.id.business_name, 17);
        sViewsWithIds.put(R.id.gender_wrapper, 18);
        sViewsWithIds.put(R.id.gender_label, 19);
        sViewsWithIds.put(R.id.gender_spinner, 20);
        sViewsWithIds.put(R.id.store_name, 21);
        sViewsWithIds.put(R.id.store_address, 22);
        sViewsWithIds.put(R.id.store_area, 23);
        sViewsWithIds.put(R.id.state_wrapper, 24);
        sViewsWithIds.put(R.id.state_label, 25);
        sViewsWithIds.put(R.id.state_spinner, 26);
        sViewsWithIds.put(R.id.lga_wrapper, 27);
        sViewsWithIds.put(R.id.lga_label, 28);
        sViewsWithIds.put(R.id.lga_spinner, 29);
    }
    /**
     * The root coordinator layout. It is kept only so its binding tag can be cleared.
     */
    @NonNull
    private final CoordinatorLayout mboundView0;
    /**
     * Each of these listeners is created once in the constructor and attached only during a full
     * rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback3;

    public ActivitySignUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the 30-slot array, locating each view by
        // the id table or by its binding tag. sIncludes is null because no other bound layout is
        // included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivitySignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable object is watched, which is why
        // onFieldChange always returns false. Each cast takes a slot from the array and hands it
        // to the superclass field at that parameter position.
        super(bindingComponent, root, 0
            , (EditText) bindings[17]
            , (EditText) bindings[6]
            , (EditText) bindings[12]
            , (EditText) bindings[4]
            , (LinearLayout) bindings[15]
            , (EditText) bindings[1]
            , (TextView) bindings[19]
            , (Spinner) bindings[20]
            , (LinearLayout) bindings[18]
            , (EditText) bindings[2]
            , (TextView) bindings[28]
            , (Spinner) bindings[29]
            , (LinearLayout) bindings[27]
            , (EditText) bindings[16]
            , (EditText) bindings[3]
            , (EditText) bindings[5]
            , (Button) bindings[7]
            , (Button) bindings[13]
            , (Button) bindings[9]
            , (RelativeLayout) bindings[8]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[25]
            , (Spinner) bindings[26]
            , (LinearLayout) bindings[24]
            , (EditText) bindings[22]
            , (EditText) bindings[23]
            , (EditText) bindings[21]
            , (LinearLayout) bindings[11]
            );
        // Clears the tag that mapBindings used to find each bound view, now that the view has been
        // located.
        this.confirmPin.setTag(null);
        this.contactNumber.setTag(null);
        this.email.setTag(null);
        this.firstName.setTag(null);
        this.lastName.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phone.setTag(null);
        this.pin.setTag(null);
        this.proceedBtn.setTag(null);
        this.proceedBtnFinal.setTag(null);
        this.proceedBtnOtp.setTag(null);
        this.second.setTag(null);
        this.secondVerified.setTag(null);
        this.third.setTag(null);
        // Stores this binding on the root view, so that a later binding lookup on the root returns
        // this same object.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // The id given to each listener is the sourceId that _internalCallbackOnClick switches on.
        // If an id here changes, the matching case there must change with it.
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        // Must run after the listeners are assigned, so that the first binding pass attaches
        // non-null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit. It lies inside both the 0x5 registration mask
                // and the 0x4 listener mask, so one pass redraws everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field holds before
            // the constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 selects the registration and id 3 the handlers; these are the same ids the setters
        // pass to notifyPropertyChanged. Any other id returns false, so the caller knows this
        // layout has no such variable.
        if (4 == variableId) {
            setRegistration((Registration) variable);
        }
        else if (3 == variableId) {
            setHandlers((RegistrationHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRegistration(@Nullable Registration Registration) {
        // Bit 0x1 lies within the 0x5 mask, so a new registration recomputes every view that
        // depends on it. requestRebind schedules executeBindings rather than running it at once.
        this.mRegistration = Registration;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable RegistrationHandlers Handlers) {
        // Bit 0x2 is set here, but no mask in executeBindings contains it. Handlers are read only
        // when a click arrives, so a new handlers object takes effect on the next tap without
        // redrawing.
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. A setter that runs during this pass then
        // marks new bits for a later pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Registration registration = mRegistration;
        int registrationDisplayStoreRegistration = 0;
        String registrationGetFirstName = null;
        int registrationDisplayVerifiedOtp = 0;
        int registrationDisplayEnterOtp = 0;
        boolean registrationFirstNameNotNullBoolean = false;
        int proceedBtnVisibility = 0;
        boolean registrationLastNameNotNullBoolean = false;
        boolean lastNameEnabled = false;
        String registrationGetLastName = null;
        boolean registrationPhoneNotNullBoolean = false;
        boolean registrationPhoneNullBoolean = false;
        RegistrationHandlers handlers = mHandlers;
        String registrationGetPhone = null;
        boolean firstNameEnabled = false;
        String contactNumber080RegistrationGetPhone = null;
        String registrationGetEmail = null;
        String firstNameText = null;
        String lastNameText = null;

        // Mask 0x5 means either the registration changed or a full rebind is pending. If the
        // registration is null, every string stays null and every display int stays 0, which
        // equals View.VISIBLE. The OTP and store sections then show, and all the fields stay
        // editable.
        if ((dirtyFlags & 0x5L) != 0) {

                if (registration != null) {
                    // read registration.displayStoreRegistration()
                    registrationDisplayStoreRegistration = registration.displayStoreRegistration();
                    // read registration.first_name
                    registrationGetFirstName = registration.realmGet$first_name();
                    // read registration.displayVerifiedOtp()
                    registrationDisplayVerifiedOtp = registration.displayVerifiedOtp();
                    // read registration.displayEnterOtp()
                    registrationDisplayEnterOtp = registration.displayEnterOtp();
                    // read registration.phone
                    registrationGetPhone = registration.realmGet$phone();
                    // read registration.last_name
                    registrationGetLastName = registration.realmGet$last_name();
                }

                // read registration.first_name != null
                registrationFirstNameNotNullBoolean = (registrationGetFirstName) != (null);

                // read registration.phone != null
                registrationPhoneNotNullBoolean = (registrationGetPhone) != (null);

                // read registration.last_name != null
                registrationLastNameNotNullBoolean = (registrationGetLastName) != (null);
            // The bits from 0x8 upward record which branch of each null test was taken. Only 0x10
            // and 0x100 are read later: they decide whether the phone is formatted and whether the
            // email is read.
            if((dirtyFlags & 0x5L) != 0) {
                if(registrationFirstNameNotNullBoolean) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x20000L;
                }
            }
            // For example, a non-null phone sets 0x10 and 0x100, so the phone goes through
            // Core.phoneNumber080 and the email is fetched. A null phone sets 0x8 and 0x80
            // instead, and both texts become "".
            if((dirtyFlags & 0x5L) != 0) {
                if(registrationPhoneNotNullBoolean) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(registrationLastNameNotNullBoolean) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }

                // read !registrationFirstNameNotNull
                firstNameEnabled = !registrationFirstNameNotNullBoolean;
                // A known phone removes the first proceed button from the layout. Through
                // registrationPhoneNullBoolean, it also disables phone, email, pin and confirm
                // pin.
                if(registrationPhoneNotNullBoolean) {
                    // read GONE
                    proceedBtnVisibility = View.GONE;
                }
                else {
                    // read VISIBLE
                    proceedBtnVisibility = View.VISIBLE;
                }

                // read !registrationLastNameNotNull
                lastNameEnabled = !registrationLastNameNotNullBoolean;

                // read !registrationPhoneNotNull
                registrationPhoneNullBoolean = !registrationPhoneNotNullBoolean;
        }
        // This block is reached only when the phone is non-null, so Core.phoneNumber080 never
        // receives null from here.
        if ((dirtyFlags & 0x10L) != 0) {

                // read Core.phoneNumber080(registration.phone)
                contactNumber080RegistrationGetPhone = Core.phoneNumber080(registrationGetPhone);
        }
        // The email is read only when a phone exists. With no phone it is forced to "" below, so
        // what the email field shows depends on the phone, not on whether the email itself is
        // null.
        if ((dirtyFlags & 0x100L) != 0) {

                if (registration != null) {
                    // read registration.email
                    registrationGetEmail = registration.realmGet$email();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // A null name is shown as "" and its field stays enabled for input. A present name
                // is shown and its field is locked.
                if (registrationFirstNameNotNullBoolean) {
                    // read registration.first_name
                    firstNameText = registrationGetFirstName;
                }
                else {
                    // read ""
                    firstNameText = "";
                }

                if (registrationLastNameNotNullBoolean) {
                    // read registration.last_name
                    lastNameText = registrationGetLastName;
                }
                else {
                    // read ""
                    lastNameText = "";
                }
            // The same formatted text feeds both the contactNumber and phone views, so both show
            // "" when no phone is known.
            if (!registrationPhoneNotNullBoolean) {
                // read ""
                contactNumber080RegistrationGetPhone = "";
            }
            if (!registrationPhoneNotNullBoolean) {
                // read ""
                registrationGetEmail = "";
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // All view writes happen after every value is computed. confirmPin, email, phone and
            // pin share one flag, which is true only when the phone is null.
            this.confirmPin.setEnabled(registrationPhoneNullBoolean);
            TextViewBindingAdapter.setText(this.contactNumber, contactNumber080RegistrationGetPhone);
            TextViewBindingAdapter.setText(this.email, registrationGetEmail);
            this.email.setEnabled(registrationPhoneNullBoolean);
            TextViewBindingAdapter.setText(this.firstName, firstNameText);
            this.firstName.setEnabled(firstNameEnabled);
            TextViewBindingAdapter.setText(this.lastName, lastNameText);
            this.lastName.setEnabled(lastNameEnabled);
            TextViewBindingAdapter.setText(this.phone, contactNumber080RegistrationGetPhone);
            this.phone.setEnabled(registrationPhoneNullBoolean);
            this.pin.setEnabled(registrationPhoneNullBoolean);
            this.proceedBtn.setVisibility(proceedBtnVisibility);
            // The display methods' int results are passed straight to setVisibility.
            this.second.setVisibility(registrationDisplayEnterOtp);
            this.secondVerified.setVisibility(registrationDisplayVerifiedOtp);
            this.third.setVisibility(registrationDisplayStoreRegistration);
        }
        // The listeners depend on no variable, so they are attached only when the full-rebind bit
        // 0x4 is set, which happens through invalidateAll, as in the constructor.
        if ((dirtyFlags & 0x4L) != 0) {

            this.proceedBtn.setOnClickListener(mCallback1);
            this.proceedBtnFinal.setOnClickListener(mCallback3);
            this.proceedBtnOtp.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // handlers != null
        boolean handlersJavaLangObjectNull = false;
        // registration
        Registration registration = mRegistration;
        // handlers
        RegistrationHandlers handlers = mHandlers;

        switch(sourceId) {
            case 2: {
                // handlers != null
                handlersJavaLangObjectNull = (handlers) != (null);
                if (handlersJavaLangObjectNull) {

                    handlers.onClickValidateOTP(callbackArg_0, registration);
                }
                break;
            }
            case 1: {
                // handlers != null
                handlersJavaLangObjectNull = (handlers) != (null);
                if (handlersJavaLangObjectNull) {

                    handlers.onClickRegisterFistStep(callbackArg_0, registration);
                }
                break;
            }
            case 3: {
                // handlers != null
                handlersJavaLangObjectNull = (handlers) != (null);
                if (handlersJavaLangObjectNull) {

                    handlers.onClickCompleteRegistration(callbackArg_0, registration);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
