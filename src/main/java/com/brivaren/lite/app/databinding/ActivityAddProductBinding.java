/*
 * Exposes typed, final references to the views of the activity_add_product layout, so screen code
 * can read and fill the product form without findViewById. The static inflate overloads create the
 * layout and its binding in one step, while bind attaches a binding to a view that was already
 * inflated from that layout. Overloads that take no DataBindingComponent pass DataBindingUtil's
 * default one. A subclass supplies the views through the protected constructor, which sets each
 * field exactly once.
 */
package com.brivaren.lite.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.brivaren.lite.app.R;

/**
 * Base binding for activity_add_product: the product form's inputs, the barcode button (its text
 * holds the scanned code) and the save button. The layout has no variables.
 */
public abstract class ActivityAddProductBinding extends ViewDataBinding {
    @NonNull
    public final EditText activeIngredientUnit;
    @NonNull
    public final Button barcode;
    @NonNull
    public final Spinner categorySpinner;
    @NonNull
    public final EditText nafdac;
    @NonNull
    public final Spinner productKindSpinner;
    @NonNull
    public final EditText productName;
    @NonNull
    public final Spinner productRouteSpinner;
    @NonNull
    public final Button saveProductBtn;
    @NonNull
    public final EditText storageTemp;
    @NonNull
    public final EditText strength;
    @NonNull
    public final EditText strengthMeasurement;
    @NonNull
    public final Toolbar toolbar;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks. The view arguments
     * come in alphabetical order of field name rather than layout order, so a subclass must match
     * them by position; two EditTexts passed in swapped order would still compile but fill the
     * wrong fields.
     */
    protected ActivityAddProductBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , EditText activeIngredientUnit
        , Button barcode
        , Spinner categorySpinner
        , EditText nafdac
        , Spinner productKindSpinner
        , EditText productName
        , Spinner productRouteSpinner
        , Button saveProductBtn
        , EditText storageTemp
        , EditText strength
        , EditText strengthMeasurement
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activeIngredientUnit = activeIngredientUnit;
        this.barcode = barcode;
        this.categorySpinner = categorySpinner;
        this.nafdac = nafdac;
        this.productKindSpinner = productKindSpinner;
        this.productName = productName;
        this.productRouteSpinner = productRouteSpinner;
        this.saveProductBtn = saveProductBtn;
        this.storageTemp = storageTemp;
        this.strength = strength;
        this.strengthMeasurement = strengthMeasurement;
        this.toolbar = toolbar;
    }
    @NonNull
    public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil inflates R.layout.activity_add_product and returns its binding; when
        // attachToRoot is false, root only supplies layout params.
        return (ActivityAddProductBinding)DataBindingUtil.<ActivityAddProductBinding>inflate(inflater, R.layout.activity_add_product, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent and attachToRoot false, the returned root view is detached, so the caller
        // must set it as content or add it to a parent itself.
        return (ActivityAddProductBinding)DataBindingUtil.<ActivityAddProductBinding>inflate(inflater, R.layout.activity_add_product, null, false, component);
    }
    public static ActivityAddProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddProductBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view is expected to be the root of an activity_add_product layout, because the
        // binding is looked up for that layout id.
        return (ActivityAddProductBinding)bind(component, view, R.layout.activity_add_product);
    }
}
