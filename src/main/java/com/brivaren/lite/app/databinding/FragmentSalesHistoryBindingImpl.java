/*
 * Builds the sales history binding from an inflated view tree: mapBindings fills a ten-slot array
 * using the id table, and the private constructor casts each slot into the parent's fields in the
 * parent's parameter order. Nothing is observed and no variable is declared, so the dirty flag
 * only records that a pass is due. invalidateAll sets the flag and schedules a rebind, and
 * executeBindings clears it.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaren.lite.app.R;

/**
 * The root has no id, so it is kept in mboundView0. The layout has no variables.
 */
public class FragmentSalesHistoryBindingImpl extends FragmentSalesHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts here, so mapBindings uses only the id table.
        sIncludes = null;
        // 10 slots: the root at slot 0, plus 9 id'd views in slots 1 to 9.
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the bindings[] reads in the private constructor; for
        // example, total goes to slot 7 and is the eighth view argument.
        sViewsWithIds.put(R.id.from_date, 1);
        sViewsWithIds.put(R.id.to_date, 2);
        sViewsWithIds.put(R.id.query_btn, 3);
        sViewsWithIds.put(R.id.transactions_list, 4);
        sViewsWithIds.put(R.id.summary, 5);
        sViewsWithIds.put(R.id.records, 6);
        sViewsWithIds.put(R.id.total, 7);
        sViewsWithIds.put(R.id.discount, 8);
        sViewsWithIds.put(R.id.tax, 9);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1 has all 64 bits set, so hasPendingBindings is true from creation until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentSalesHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 must equal the slot count: the root plus the nine views in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSalesHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, so onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (TextView) bindings[1]
            , (Button) bindings[3]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root, and
        // invalidateAll schedules the first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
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
        // Every id is accepted with true and nothing is stored.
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
        synchronized(this) {
            // Read and reset under the lock, so an invalidateAll from another thread during the
            // pass is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
