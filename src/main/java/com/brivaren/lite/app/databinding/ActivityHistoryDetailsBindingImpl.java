/*
 * Connects the activity_history_details view tree to its binding. The static tables tell
 * mapBindings which slot each view with an id lands in, and the private constructor casts those
 * slots into the parent's fields. The included app bar binding is observed as local field 0: a
 * change there only sets a dirty bit here, and executeBindings clears the bits and passes the work
 * to the app bar through executeBindingsOn. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each act on both this binding and the app bar.
 */
package com.brivaren.lite.app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaren.lite.app.R;

public class ActivityHistoryDetailsBindingImpl extends ActivityHistoryDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, 1 the included app_bar_main, the rest are the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Records that the root, at index 0, holds one include of R.layout.app_bar_main whose
        // binding is placed in slot 1 of the mapped array.
        sIncludes.setIncludes(0, 
            new String[] {"app_bar_main"},
            new int[] {1},
            new int[] {R.layout.app_bar_main});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a fixed slot, and the private constructor reads the slots by the same
        // numbers, so changing a number here means changing the matching cast below; for example,
        // history_bname_detail at slot 6 is the second TextView handed to the parent.
        sViewsWithIds.put(R.id.order_id, 2);
        sViewsWithIds.put(R.id.history_fname_detail, 3);
        sViewsWithIds.put(R.id.history_lname_detail, 4);
        sViewsWithIds.put(R.id.history_sname_detail, 5);
        sViewsWithIds.put(R.id.history_bname_detail, 6);
        sViewsWithIds.put(R.id.history_odate_detail, 7);
        sViewsWithIds.put(R.id.history_ddate_detail, 8);
        sViewsWithIds.put(R.id.history_dstatus_detail, 9);
        sViewsWithIds.put(R.id.history_pstatus_detail, 10);
        sViewsWithIds.put(R.id.history_pmethod_detail, 11);
        sViewsWithIds.put(R.id.history_tcost_detail, 12);
        sViewsWithIds.put(R.id.history_discount_detail, 13);
        sViewsWithIds.put(R.id.history_tax_detail, 14);
        sViewsWithIds.put(R.id.history_note_detail, 15);
        sViewsWithIds.put(R.id.history_reference_detail, 16);
        sViewsWithIds.put(R.id.history_return_detail, 17);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityHistoryDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree from root once and returns the 18-element array that the
        // private constructor reads by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityHistoryDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, here only the app bar, watched as field 0;
        // the casts follow the parent's constructor parameter order, not slot order.
        super(bindingComponent, root, 1
            , (AppBarMainBinding) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[13]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[15]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[5]
            , (TextView) bindings[14]
            , (TextView) bindings[12]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then stores this binding on the root so a later
        // bind on the same view finds it, and invalidateAll runs last to schedule the first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2), which has no observed field behind it, so the next pass
                // runs even without an app bar change; the app bar is invalidated on its own just
                // below.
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
        // The app bar keeps its own dirty state, so pending work there counts as pending here.
        if (head.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and returns true without storing anything.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        head.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the app bar binding passed to the constructor; any other local field
                // id falls through to false.
                return onChangeHead((AppBarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHead(AppBarMainBinding Head, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the library's id for a change of the whole object; it sets flag 0
            // (0x1) and returns true so the base class requests a rebind.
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
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // its bit again instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the app bar's pending bindings now, inside this pass.
        executeBindingsOn(head);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): head
        flag 1 (0x2L): null
    flag mapping end*/
}
