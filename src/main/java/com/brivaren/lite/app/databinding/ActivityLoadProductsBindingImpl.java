/*
 * Maps the activity_load_products view tree into the parent's fields, with the root LinearLayout,
 * the included app bar, the SwipeRefreshLayout and the RecyclerView in four fixed slots. The app
 * bar binding is observed as local field 0, and its changes set a dirty bit that the next
 * executeBindings clears before handing the app bar its own pending work. Invalidation, pending
 * checks and the lifecycle owner are passed on to the app bar too, because it keeps its own state.
 */
package com.brivaren.lite.app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brivaren.lite.app.R;

public class ActivityLoadProductsBindingImpl extends ActivityLoadProductsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, 1 the included app_bar_main, the rest are the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"app_bar_main"},
            new int[] {1},
            new int[] {R.layout.app_bar_main});
        sViewsWithIds = new SparseIntArray();
        // These slot numbers are read back in the private constructor: swipe from slot 2, the list
        // from slot 3.
        sViewsWithIds.put(R.id.swipe, 2);
        sViewsWithIds.put(R.id.load_prod_view, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityLoadProductsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityLoadProductsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the app bar. Arguments follow the parent's order (head, list,
        // swipe), so slot 3 is passed before slot 2.
        super(bindingComponent, root, 1
            , (AppBarMainBinding) bindings[1]
            , (RecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) forces the next pass without marking the app bar field itself,
                // which is invalidated separately just below.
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
        if (head.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner as this one, so both follow one lifecycle.
        head.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHead((AppBarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHead(AppBarMainBinding Head, int fieldId) {
        switch (fieldId) {
            // Field id 0 on the app bar sets flag 0 and reports true so a rebind is requested; any
            // other id returns false.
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
            // Copying and clearing under the lock keeps an onChangeHead that runs during the pass
            // from having its bit wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(head);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): head
        flag 1 (0x2L): null
    flag mapping end*/
}
