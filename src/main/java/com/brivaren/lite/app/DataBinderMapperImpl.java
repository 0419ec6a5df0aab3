/*
 * Turns the root view of an inflated layout into its binding object for twenty app layouts, and
 * translates between layout tags, layout resource ids and variable ids. A call to getDataBinder
 * first maps the R.layout id to a private number from 1 to 20 through INTERNAL_LAYOUT_ID_LOOKUP.
 * It then switches on that number and checks the root view's tag before it constructs the matching
 * BindingImpl. getLayoutId and convertBrIdToString read two lazily built tables held in nested
 * classes. The two layout tables and the switch must name the same layouts, and
 * collectDependencies adds one further mapper from the base adapters library.
 */
package com.brivaren.lite.app;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.brivaren.lite.app.databinding.ActivityAddProductBindingImpl;
import com.brivaren.lite.app.databinding.ActivityCartBindingImpl;
import com.brivaren.lite.app.databinding.ActivityDashboardBindingImpl;
import com.brivaren.lite.app.databinding.ActivityHistoryBindingImpl;
import com.brivaren.lite.app.databinding.ActivityHistoryDetailsBindingImpl;
import com.brivaren.lite.app.databinding.ActivityLoadProductsBindingImpl;
import com.brivaren.lite.app.databinding.ActivityLoginBindingImpl;
import com.brivaren.lite.app.databinding.ActivityOrderBindingImpl;
import com.brivaren.lite.app.databinding.ActivitySignUpBindingImpl;
import com.brivaren.lite.app.databinding.ActivitySplashBindingImpl;
import com.brivaren.lite.app.databinding.ActivitySyncBindingImpl;
import com.brivaren.lite.app.databinding.ActivityViewTransactionBindingImpl;
import com.brivaren.lite.app.databinding.AppBarMainBindingImpl;
import com.brivaren.lite.app.databinding.FragmentHomeBindingImpl;
import com.brivaren.lite.app.databinding.FragmentSalesBindingImpl;
import com.brivaren.lite.app.databinding.FragmentSalesHistoryBindingImpl;
import com.brivaren.lite.app.databinding.FragmentSalesSummaryBindingImpl;
import com.brivaren.lite.app.databinding.FragmentSupplyChainBindingImpl;
import com.brivaren.lite.app.databinding.LayoutNotificationItemBindingImpl;
import com.brivaren.lite.app.databinding.NavHeaderDashboardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Private numbers for the switch in getDataBinder, one per layout. They start at 1 because
     * SparseIntArray.get returns 0 for a missing key, so 0 has to mean an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYADDPRODUCT = 1;
    private static final int LAYOUT_ACTIVITYCART = 2;
    private static final int LAYOUT_ACTIVITYDASHBOARD = 3;
    private static final int LAYOUT_ACTIVITYHISTORY = 4;
    private static final int LAYOUT_ACTIVITYHISTORYDETAILS = 5;
    private static final int LAYOUT_ACTIVITYLOADPRODUCTS = 6;
    private static final int LAYOUT_ACTIVITYLOGIN = 7;
    private static final int LAYOUT_ACTIVITYORDER = 8;
    private static final int LAYOUT_ACTIVITYSIGNUP = 9;
    private static final int LAYOUT_ACTIVITYSPLASH = 10;
    private static final int LAYOUT_ACTIVITYSYNC = 11;
    private static final int LAYOUT_ACTIVITYVIEWTRANSACTION = 12;
    private static final int LAYOUT_APPBARMAIN = 13;
    private static final int LAYOUT_FRAGMENTHOME = 14;
    private static final int LAYOUT_FRAGMENTSALES = 15;
    private static final int LAYOUT_FRAGMENTSALESHISTORY = 16;
    private static final int LAYOUT_FRAGMENTSALESSUMMARY = 17;
    private static final int LAYOUT_FRAGMENTSUPPLYCHAIN = 18;
    private static final int LAYOUT_LAYOUTNOTIFICATIONITEM = 19;
    private static final int LAYOUT_NAVHEADERDASHBOARD = 20;

    /**
     * Maps each R.layout resource id to its private number above. Its capacity of 20 matches the
     * twenty puts below, and it is filled once when the class is initialized.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

    static {
        // Adding a layout here also needs a new constant, a switch case in getDataBinder and a tag
        // entry in InnerLayoutIdLookup; without all of them that layout's binding is never found.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_product, LAYOUT_ACTIVITYADDPRODUCT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cart, LAYOUT_ACTIVITYCART);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history, LAYOUT_ACTIVITYHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_details, LAYOUT_ACTIVITYHISTORYDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_load_products, LAYOUT_ACTIVITYLOADPRODUCTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order, LAYOUT_ACTIVITYORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sync, LAYOUT_ACTIVITYSYNC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_transaction, LAYOUT_ACTIVITYVIEWTRANSACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_main, LAYOUT_APPBARMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sales, LAYOUT_FRAGMENTSALES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sales_history, LAYOUT_FRAGMENTSALESHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sales_summary, LAYOUT_FRAGMENTSALESSUMMARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_supply_chain, LAYOUT_FRAGMENTSUPPLYCHAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_notification_item, LAYOUT_LAYOUTNOTIFICATIONITEM);
        // This is the twentieth entry, the same count as the LAYOUT_ constants and the map's
        // capacity.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_dashboard, LAYOUT_NAVHEADERDASHBOARD);
    }

    /**
     * Builds the binding for a single root view, or returns null when layoutId is not one of the
     * twenty layouts held here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.activity_cart gives 2 here and reaches the LAYOUT_ACTIVITYCART
        // case, while any other resource id gives 0.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A result of 0 skips the whole block and falls to the null return, so the view is never
        // inspected for a layout this mapper doesn't know.
        if (localizedLayoutId > 0) {
            // The tag must equal the layout/<name>_0 string of the matched case before any binding
            // is built.
            final Object tag = view.getTag();
            // A view without a tag can't be matched to any layout, so this throws a
            // RuntimeException instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every value stored in INTERNAL_LAYOUT_ID_LOOKUP lies between 1 and 20 and has a case
            // here, so there is no default branch, and each case either returns a new binding or
            // throws.
            switch (localizedLayoutId) {
                // Each case follows the same pattern: an exact string match on the tag constructs
                // the binding with the given component and view; otherwise an
                // IllegalArgumentException reports the tag it received.
                case LAYOUT_ACTIVITYADDPRODUCT: {
                    if ("layout/activity_add_product_0".equals(tag)) {
                        return new ActivityAddProductBindingImpl(component, view);
                    }
                    // A mismatch means the layout id and the view's tag disagree, for instance a
                    // view tagged layout/activity_cart_0 passed with the add-product layout id.
                    throw new IllegalArgumentException("The tag for activity_add_product is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYCART: {
                    if ("layout/activity_cart_0".equals(tag)) {
                        return new ActivityCartBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cart is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYDASHBOARD: {
                    if ("layout/activity_dashboard_0".equals(tag)) {
                        return new ActivityDashboardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYHISTORY: {
                    if ("layout/activity_history_0".equals(tag)) {
                        return new ActivityHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_history is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYHISTORYDETAILS: {
                    if ("layout/activity_history_details_0".equals(tag)) {
                        return new ActivityHistoryDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_history_details is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYLOADPRODUCTS: {
                    if ("layout/activity_load_products_0".equals(tag)) {
                        return new ActivityLoadProductsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_load_products is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYLOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYORDER: {
                    if ("layout/activity_order_0".equals(tag)) {
                        return new ActivityOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_order is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSIGNUP: {
                    if ("layout/activity_sign_up_0".equals(tag)) {
                        return new ActivitySignUpBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSPLASH: {
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new ActivitySplashBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSYNC: {
                    if ("layout/activity_sync_0".equals(tag)) {
                        return new ActivitySyncBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sync is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYVIEWTRANSACTION: {
                    if ("layout/activity_view_transaction_0".equals(tag)) {
                        return new ActivityViewTransactionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_view_transaction is invalid. Received: " + tag);
                }
                case LAYOUT_APPBARMAIN: {
                    if ("layout/app_bar_main_0".equals(tag)) {
                        return new AppBarMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSALES: {
                    if ("layout/fragment_sales_0".equals(tag)) {
                        return new FragmentSalesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sales is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSALESHISTORY: {
                    if ("layout/fragment_sales_history_0".equals(tag)) {
                        return new FragmentSalesHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sales_history is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSALESSUMMARY: {
                    if ("layout/fragment_sales_summary_0".equals(tag)) {
                        return new FragmentSalesSummaryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sales_summary is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSUPPLYCHAIN: {
                    if ("layout/fragment_supply_chain_0".equals(tag)) {
                        return new FragmentSupplyChainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_supply_chain is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTNOTIFICATIONITEM: {
                    if ("layout/layout_notification_item_0".equals(tag)) {
                        return new LayoutNotificationItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_notification_item is invalid. Received: " + tag);
                }
                case LAYOUT_NAVHEADERDASHBOARD: {
                    if ("layout/nav_header_dashboard_0".equals(tag)) {
                        return new NavHeaderDashboardBindingImpl(component, view);
                    }
                    // The last case; a layout added later gets its own case of this form, keyed by
                    // the constant it is given in INTERNAL_LAYOUT_ID_LOOKUP.
                    throw new IllegalArgumentException("The tag for nav_header_dashboard is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        return null;
    }

    /**
     * Inverse of the tag check in getDataBinder: turns a layout/<name>_0 tag into its R.layout id,
     * or into 0 when the tag is null or not one of the twenty.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            // 0 is never a valid resource id, so it serves as the not-found value for both null
            // and unknown tags.
            return 0;
        }
        // The first read of InnerLayoutIdLookup.sKeys initializes that nested class and fills its
        // map, so the table isn't built until a tag lookup is made.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check keeps an unknown tag from throwing a NullPointerException when the
        // Integer is unboxed, and returns 0 instead.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Turns a variable id back into its name, such as 3 into handlers. SparseArray.get gives null
     * for an id outside 0 to 8.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds a new one-element list on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The only mapper this one depends on, taken from the data binding base adapters library.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Keeps the names for the BR ids in a nested class, so the array is only built when
     * convertBrIdToString is first called. Its capacity of 9 matches the nine entries.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(9);

        static {
            // Keys and names must match the BR constants one for one; if a BR value changes
            // without its entry here, the wrong name is reported.
            sKeys.put(0, "_all");
            sKeys.put(1, "noncash");
            sKeys.put(2, "reward");
            sKeys.put(3, "handlers");
            sKeys.put(4, "registration");
            sKeys.put(5, "event");
            sKeys.put(6, "user");
            sKeys.put(7, "salute");
            sKeys.put(8, "status");
        }
    }

    /**
     * The reverse of the tag strings checked in getDataBinder, filled only when getLayoutId first
     * reads sKeys.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The capacity of 20 fits the twenty tags. A HashMap is used because the keys are strings,
         * not ints.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

        static {
            // Each tag string must be identical to the one its case in getDataBinder compares
            // against, or getLayoutId and getDataBinder would disagree about the same layout.
            sKeys.put("layout/activity_add_product_0", R.layout.activity_add_product);
            sKeys.put("layout/activity_cart_0", R.layout.activity_cart);
            sKeys.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
            sKeys.put("layout/activity_history_0", R.layout.activity_history);
            sKeys.put("layout/activity_history_details_0", R.layout.activity_history_details);
            sKeys.put("layout/activity_load_products_0", R.layout.activity_load_products);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_order_0", R.layout.activity_order);
            sKeys.put("layout/activity_sign_up_0", R.layout.activity_sign_up);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/activity_sync_0", R.layout.activity_sync);
            sKeys.put("layout/activity_view_transaction_0", R.layout.activity_view_transaction);
            sKeys.put("layout/app_bar_main_0", R.layout.app_bar_main);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_sales_0", R.layout.fragment_sales);
            sKeys.put("layout/fragment_sales_history_0", R.layout.fragment_sales_history);
            sKeys.put("layout/fragment_sales_summary_0", R.layout.fragment_sales_summary);
            sKeys.put("layout/fragment_supply_chain_0", R.layout.fragment_supply_chain);
            sKeys.put("layout/layout_notification_item_0", R.layout.layout_notification_item);
            sKeys.put("layout/nav_header_dashboard_0", R.layout.nav_header_dashboard);
        }
    }
}
