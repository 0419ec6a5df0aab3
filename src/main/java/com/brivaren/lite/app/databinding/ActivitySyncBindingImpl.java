/*
 * Concrete sync binding that shows the status string and drives the included app bar binding.
 * setStatus sets bit 0x2 and requests a rebind. The app bar is watched as local field 0, and a
 * whole-object change there sets bit 0x1. executeBindings writes the status text when bit 0x2 or
 * the full bit 0x4 is set, then has the app bar run its own pending work. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each pass through to the app bar as well.
 */
package com.brivaren.lite.app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.brivaren.lite.app.R;

public class ActivitySyncBindingImpl extends ActivitySyncBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The IncludedLayouts table is sized to the 5-slot bindings array. The entry at index 0,
        // the root, puts the app_bar_main include into slot 2, bound with R.layout.app_bar_main.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
            , new String[] {"app_bar_main"}
            , new int[] {2}
            , new int[] { R.layout.app_bar_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swiperefresh, 3);
        sViewsWithIds.put(R.id.circular_progress, 4);
    }

    public ActivitySyncBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySyncBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local id 0 for the app bar binding, which
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (CircularProgressIndicator) bindings[4]
            , (AppBarMainBinding) bindings[2]
            , (TextView) bindings[1]
            , (SwipeRefreshLayout) bindings[3]
            , (CoordinatorLayout) bindings[0]
            );
        this.status.setTag(null);
        this.syncDesc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The app bar is invalidated as well, so a full rebind also redraws the included bar.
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
        // Work pending in the app bar counts as pending here too, so one check covers both
        // bindings.
        if (head.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setStatus((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatus(@Nullable String Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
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
                return onChangeHead((AppBarMainBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the id reported when the whole object changes. Bit 0x1 lies outside the 0x6
     * status mask, but executeBindingsOn still runs on every pass.
     */
    private boolean onChangeHead(AppBarMainBinding Head, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String status = mStatus;

        // Mask 0x6 covers a new status (0x2) and a full rebind (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.status, status);
        }
        // Runs on every pass, whatever the flags. The app bar's own pending check decides whether
        // it does any work.
        executeBindingsOn(head);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
