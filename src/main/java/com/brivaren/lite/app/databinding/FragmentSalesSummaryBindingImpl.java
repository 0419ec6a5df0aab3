/*
 * Puts the two rewards into the sales summary views, redrawing only the half of the screen whose
 * reward changed. Each setter stores its value, sets its own dirty bit, notifies observers of that
 * property and asks for a rebind. executeBindings then takes the bits under the lock and copies
 * name and description into the matching pair of text views. invalidateAll sets a separate bit
 * that rewrites both pairs. The remaining views (totals, backup labels, record button) are only
 * located and handed to the superclass; nothing is written to them here.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.Reward;

/**
 * Slots 1 and 2 show the cash reward's name and description, slots 3 and 4 the non-cash
 * reward's. A null reward leaves those views empty.
 */
public class FragmentSalesSummaryBindingImpl extends FragmentSalesSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the views found by id at indexes 5 to 9 of the bindings array. Indexes 0 to 4 hold
        // the root and the four reward text views, whose tags the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.total_sales, 5);
        sViewsWithIds.put(R.id.total_amount, 6);
        sViewsWithIds.put(R.id.pending_backup, 7);
        sViewsWithIds.put(R.id.last_backup, 8);
        sViewsWithIds.put(R.id.record_sales, 9);
    }
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public FragmentSalesSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, which covers slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSalesSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange has no cases. The casts follow the id map, for example bindings[8] is
        // last_backup and bindings[9] is record_sales.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (Button) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Each lookup tag is cleared once its view has been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass fills both reward pairs even if no setter
        // has been called yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 noncash, 0x2 reward, 0x4 full rebind.
                mDirtyFlags = 0x4L;
        }
        // Outside the lock, so scheduling a rebind never happens while the monitor is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including the all-ones initial value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the generated id of "noncash", 2 of "reward"
        if (1 == variableId) {
            // A null argument passes the cast and clears the reward; an object that is not a
            // Reward throws ClassCastException.
            setNoncash((Reward) variable);
        }
        else if (2 == variableId) {
            setReward((Reward) variable);
        }
        else {
            // Unknown ids return false without touching state, so the caller can tell this layout
            // has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoncash(@Nullable Reward Noncash) {
        // The field is written before the flag, so the rebind triggered below already reads the
        // new value.
        this.mNoncash = Noncash;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 matches the id that setVariable routes to setNoncash.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setReward(@Nullable Reward Reward) {
        this.mReward = Reward;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * With no observed fields, every change notification is ignored and reported as unhandled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. A setter that runs after the reset sets a
        // fresh bit and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String noncashName = null;
        String noncashDescription = null;
        String rewardName = null;
        String rewardDescription = null;
        Reward noncash = mNoncash;
        Reward reward = mReward;

        // 0x5 is the noncash bit 0x1 or the full-rebind bit 0x4. After only setReward the flags
        // are 0x2: 0x2 & 0x5 is 0, so the non-cash views are left alone, while 0x2 & 0x6 is 2, so
        // the cash views are rewritten.
        if ((dirtyFlags & 0x5L) != 0) {

                // When noncash is null, both strings stay null and the views are set from null.
                if (noncash != null) {
                    // read noncash.name
                    noncashName = noncash.name;
                    // read noncash.description
                    noncashDescription = noncash.description;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                if (reward != null) {
                    // read reward.name
                    rewardName = reward.name;
                    // read reward.description
                    rewardDescription = reward.description;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Slots 1 and 2 get the cash reward's name and description.
            TextViewBindingAdapter.setText(this.mboundView1, rewardName);
            TextViewBindingAdapter.setText(this.mboundView2, rewardDescription);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Slots 3 and 4 get the non-cash pair, under the same mask that guarded the reads
            // above.
            TextViewBindingAdapter.setText(this.mboundView3, noncashName);
            TextViewBindingAdapter.setText(this.mboundView4, noncashDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
