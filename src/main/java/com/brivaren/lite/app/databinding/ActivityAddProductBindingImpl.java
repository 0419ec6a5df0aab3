/*
 * Fills the add-product binding by having mapBindings walk the inflated view tree once, placing
 * each view that has an id into the slot given by sViewsWithIds, and then handing those slots to
 * the base constructor. The layout has no variables and no observed fields, so setVariable stores
 * nothing and executeBindings only clears the dirty flags. mDirtyFlags is read and written only
 * inside synchronized(this).
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.brivaren.lite.app.R;

/**
 * Slot 0 is the root LinearLayout; slots 1 to 12 are the views with ids, in layout order.
 */
public class ActivityAddProductBindingImpl extends ActivityAddProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.product_name, 2);
        sViewsWithIds.put(R.id.nafdac, 3);
        sViewsWithIds.put(R.id.category_spinner, 4);
        sViewsWithIds.put(R.id.product_kind_spinner, 5);
        sViewsWithIds.put(R.id.product_route_spinner, 6);
        sViewsWithIds.put(R.id.strength, 7);
        sViewsWithIds.put(R.id.strength_measurement, 8);
        sViewsWithIds.put(R.id.active_ingredient_unit, 9);
        sViewsWithIds.put(R.id.storage_temp, 10);
        sViewsWithIds.put(R.id.barcode, 11);
        sViewsWithIds.put(R.id.save_product_btn, 12);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityAddProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots hold the root plus the twelve ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityAddProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked through the table above; for example, activeIngredientUnit reads slot 9
        // because R.id.active_ingredient_unit maps to 9.
        super(bindingComponent, root, 0
            , (EditText) bindings[9]
            , (Button) bindings[11]
            , (Spinner) bindings[4]
            , (EditText) bindings[3]
            , (Spinner) bindings[5]
            , (EditText) bindings[2]
            , (Spinner) bindings[6]
            , (Button) bindings[12]
            , (EditText) bindings[10]
            , (EditText) bindings[7]
            , (EditText) bindings[8]
            , (Toolbar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on root, so a later bind on that view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; while it is set, hasPendingBindings reports true until
                // executeBindings clears it.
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
        // Returns true for any id even though nothing is stored, so a caller setting a variable
        // this layout lacks gets no sign of it.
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
            dirtyFlags = mDirtyFlags;
            // The copied flags are not used afterwards, because no view here takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
