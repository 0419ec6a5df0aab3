/*
 * Finds the transaction screen's views once and hands them to the abstract parent as typed fields.
 * Two static tables drive the lookup: sIncludes places the included app bar binding at slot 1, and
 * sViewsWithIds gives every other view with an id a slot from 2 to 31. mapBindings fills a 32-slot
 * array from these tables, with the root CoordinatorLayout at slot 0, and the private constructor
 * casts each slot into the parent's fields. The layout binds no variables, so the dirty-flag
 * methods mostly pass invalidation, pending checks, the lifecycle owner and execution on to the
 * included head binding.
 */
package com.brivaren.lite.app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brivaren.lite.app.R;

public class ActivityViewTransactionBindingImpl extends ActivityViewTransactionBinding {

    /**
     * Describes the include inside the root at slot 0: layout app_bar_main becomes a nested
     * binding at slot 1 of the array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 32 is the array size: the root at 0, the include at 1, and the 30 id'd views at 2
        // through 31. It must equal the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(0, 
            new String[] {"app_bar_main"},
            new int[] {1},
            new int[] {R.layout.app_bar_main});
        // Keys are view ids and values are the slots the constructor reads. Adding an id'd view
        // needs a new slot, a larger count here and in mapBindings, and a matching cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.returns_details_layout, 2);
        sViewsWithIds.put(R.id.return_status, 3);
        sViewsWithIds.put(R.id.return_reason, 4);
        sViewsWithIds.put(R.id.swipe, 5);
        sViewsWithIds.put(R.id.scrollprint, 6);
        sViewsWithIds.put(R.id.brivaren_title, 7);
        sViewsWithIds.put(R.id.storeName, 8);
        sViewsWithIds.put(R.id.branchName_LGA, 9);
        sViewsWithIds.put(R.id.branchContact, 10);
        sViewsWithIds.put(R.id.transaction_date, 11);
        sViewsWithIds.put(R.id.transID, 12);
        sViewsWithIds.put(R.id.table, 13);
        sViewsWithIds.put(R.id.viewQty, 14);
        sViewsWithIds.put(R.id.viewDescription, 15);
        sViewsWithIds.put(R.id.viewTotal, 16);
        sViewsWithIds.put(R.id.transaction_detail_list, 17);
        sViewsWithIds.put(R.id.payment_method, 18);
        sViewsWithIds.put(R.id.payment_reference, 19);
        sViewsWithIds.put(R.id.total, 20);
        sViewsWithIds.put(R.id.discount, 21);
        sViewsWithIds.put(R.id.tax, 22);
        sViewsWithIds.put(R.id.note, 23);
        sViewsWithIds.put(R.id.customer, 24);
        sViewsWithIds.put(R.id.customer_details_layout, 25);
        sViewsWithIds.put(R.id.customer_label, 26);
        sViewsWithIds.put(R.id.customer_phone, 27);
        sViewsWithIds.put(R.id.customer_name, 28);
        sViewsWithIds.put(R.id.customer_email, 29);
        sViewsWithIds.put(R.id.fab_return_sales, 30);
        sViewsWithIds.put(R.id.fab, 31);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;
    // bit 0x1: included head changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivityViewTransactionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns the array laid out by the two
        // static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityViewTransactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count. Its single observed field is head, which onFieldChange
        // handles as field 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[24]
            , (LinearLayout) bindings[25]
            , (TextView) bindings[29]
            , (TextView) bindings[26]
            , (TextView) bindings[28]
            , (TextView) bindings[27]
            , (TextView) bindings[21]
            , (FloatingActionButton) bindings[31]
            , (FloatingActionButton) bindings[30]
            , (AppBarMainBinding) bindings[1]
            , (TextView) bindings[23]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[2]
            , (ScrollView) bindings[6]
            , (TextView) bindings[8]
            , (SwipeRefreshLayout) bindings[5]
            , (TableLayout) bindings[13]
            , (TextView) bindings[22]
            , (TextView) bindings[20]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (RecyclerView) bindings[17]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty flags start at -1 (all bits set), and this call replaces them with 0x2 and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 head change is absorbed into the full
                // rebind.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding as well; otherwise the app bar would keep its own flags
        // and skip this pass.
        head.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if any bit is set here or if the included head still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (head.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included binding observes under the same LifecycleOwner.
        head.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is head, the only observed field declared by the count of 1 given to the
        // parent.
        switch (localFieldId) {
            case 0 :
                return onChangeHead((AppBarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHead(AppBarMainBinding Head, int fieldId) {
        // fieldId 0 means the whole object changed. Any other property id returns false and
        // schedules no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets bit 0x1 under the lock; the next executeBindings clears it.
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
        // Reads and clears the flags in one locked step, so a change that arrives during execution
        // sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // None of this layout's own views takes a bound value, so execution only runs the pending
        // bindings of the included head.
        executeBindingsOn(head);
    }
}
