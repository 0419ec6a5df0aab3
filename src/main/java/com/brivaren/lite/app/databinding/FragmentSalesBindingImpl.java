/*
 * Finds the sales fragment's views once and passes them to the abstract parent as typed fields. A
 * static table gives each view with an id a slot from 1 to 16 in the 17-entry array that
 * mapBindings fills, and the constructor casts each slot into a parent field. The root sits at
 * slot 0 and goes straight to salesFrag, so this class keeps no separate root field. There are no
 * variables or observed fields, so dirty tracking is one bit that invalidateAll sets and
 * executeBindings clears.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaren.lite.app.R;

public class FragmentSalesBindingImpl extends FragmentSalesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 16 with the root at 0, which is why mapBindings is asked for 17
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_div, 1);
        sViewsWithIds.put(R.id.search_field, 2);
        sViewsWithIds.put(R.id.find, 3);
        sViewsWithIds.put(R.id.notice, 4);
        sViewsWithIds.put(R.id.sales_list, 5);
        sViewsWithIds.put(R.id.total_wrapper, 6);
        sViewsWithIds.put(R.id.total, 7);
        sViewsWithIds.put(R.id.discount_wrapper, 8);
        sViewsWithIds.put(R.id.discount, 9);
        sViewsWithIds.put(R.id.tax_wrapper, 10);
        sViewsWithIds.put(R.id.tax, 11);
        sViewsWithIds.put(R.id.grand_total_wrapper, 12);
        sViewsWithIds.put(R.id.grand_total, 13);
        sViewsWithIds.put(R.id.cash_btn, 14);
        sViewsWithIds.put(R.id.mpos_btn, 15);
        sViewsWithIds.put(R.id.sell_btn, 16);
    }
    private long mDirtyFlags = -1L;

    public FragmentSalesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree once and returns the array laid out by sViewsWithIds.
        // There are no includes, so sIncludes stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSalesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 0 observed fields. The arguments follow the parent's parameter order, not slot
        // order: for example, cashBtn comes from slot 14 and discount from slot 9.
        super(bindingComponent, root, 0
            , (Button) bindings[14]
            , (TextView) bindings[9]
            , (RelativeLayout) bindings[8]
            , (ImageButton) bindings[3]
            , (TextView) bindings[13]
            , (RelativeLayout) bindings[12]
            , (Button) bindings[15]
            , (TextView) bindings[4]
            , (CoordinatorLayout) bindings[0]
            , (RecyclerView) bindings[5]
            , (LinearLayout) bindings[1]
            , (MultiAutoCompleteTextView) bindings[2]
            , (Button) bindings[16]
            , (TextView) bindings[11]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[7]
            , (RelativeLayout) bindings[6]
            );
        // salesFrag is slot 0, the root itself, so this clears the root view's tag before
        // setRootTag stores this binding on root.
        this.salesFrag.setTag(null);
        setRootTag(root);
        // The dirty flags start at -1 (all bits set), and this call replaces them with 0x1 and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here bit 0x1 serves as the full-rebind bit, the role 0x2 plays in the
                // transaction and home bindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock. No view takes a bound value, so execution
        // ends there.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
