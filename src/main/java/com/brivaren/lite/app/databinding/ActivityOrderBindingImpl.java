/*
 * Concrete binding for the order screen. It locates every view of R.layout.activity_order in one
 * tree walk and hands them to ActivityOrderBinding. It has no binding expressions of its own, so
 * it otherwise only drives the included app bar binding. Two static tables tell mapBindings where
 * each view goes in a 31-slot array. Dirty state lives in mDirtyFlags, which each method that uses
 * it reads and writes under the instance lock.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityOrderBindingImpl extends ActivityOrderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 31 slots in all; setIncludes(0, ...) says the root at index 0 contains one
        // included layout, app_bar_main, whose binding goes in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(0, 
            new String[] {"app_bar_main"},
            new int[] {1},
            new int[] {com.brivaren.lite.app.R.layout.app_bar_main});
        // Maps each view id to its slot, and the private constructor reads the slots back; for
        // example, R.id.add_note goes to slot 20, which becomes the addNote argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.brivaren.lite.app.R.id.cart_order_details, 2);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.tableRow1, 3);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.textView_delivery, 4);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.delivery_date, 5);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.tableRow2, 6);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.textView_paymentMethod, 7);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.spinner_payMethod, 8);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.tableRowPay6, 9);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.textViewpaymentMethod, 10);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.card, 11);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.tableRowPayStatus, 12);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.textView, 13);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.successful_pay, 14);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.notice, 15);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.tableRow3, 16);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.textView_tot, 17);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.final_order_cost, 18);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.tableRow4, 19);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.add_note, 20);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.email, 21);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.tableRow5, 22);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.edit_mail, 23);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.start_payment, 24);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.paymentRefDetails, 25);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.paymentRef, 26);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.orderCartView, 27);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.orderCartView_Card, 28);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.empty_cart_view, 29);
        sViewsWithIds.put(com.brivaren.lite.app.R.id.final_order_now, 30);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityOrderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills an Object[31] from sIncludes and sViewsWithIds;
        // any slot it does not fill stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityOrderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields, just head, which gets local field id 0;
        // each slot is cast to the type of the matching superclass parameter.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TableLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[18]
            , (android.widget.Button) bindings[30]
            , (com.brivaren.lite.app.databinding.AppBarMainBinding) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.support.v7.widget.RecyclerView) bindings[27]
            , (android.support.v7.widget.RecyclerView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.support.v7.widget.CardView) bindings[25]
            , (android.widget.Spinner) bindings[8]
            , (android.widget.Button) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TableRow) bindings[3]
            , (android.widget.TableRow) bindings[6]
            , (android.widget.TableRow) bindings[16]
            , (android.widget.TableRow) bindings[19]
            , (android.widget.TableRow) bindings[22]
            , (android.widget.TableRow) bindings[9]
            , (android.widget.TableRow) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag on the root RelativeLayout, then setRootTag marks root with this binding
        // so the binding can later be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: flag 1 (0x2) is the full-invalidation bit in the
                // mapping below, and it replaces any flag 0 already set.
                mDirtyFlags = 0x2L;
        }
        head.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included app bar counts as pending here; own flags are checked under
        // the lock, head's afterward outside it.
        if (head.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports true for every variableId and stores nothing.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to head, so the included layout observes on the same lifecycle as
        // this screen.
        head.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHead((com.brivaren.lite.app.databinding.AppBarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHead(com.brivaren.lite.app.databinding.AppBarMainBinding Head, int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for a change to all of head's properties; it sets flag 0 (0x1) and
            // returns true so the base class rebinds, and a flag value of 0x2 then becomes 0x3.
            // Any other id returns false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so changes arriving during execution
            // set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only binding work: runs any pending bindings of the included app bar now.
        executeBindingsOn(head);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): head
        flag 1 (0x2L): null
    flag mapping end*/
}
