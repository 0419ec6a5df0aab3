/*
 * Fetches the line items of one order, whose id is the "OrderID" intent extra, through
 * OrderCall.getHistoryItems and shows them as ProductItem rows under a SwipeRefreshLayout. The
 * first load, posted from onCreate, and each pull-to-refresh both go through pullTask, which shows
 * the spinner and starts the request. On success the "orderitem" JSON array replaces productItems
 * and recycle binds a new adapter. The spinner stops after recycle, on a skipped empty response,
 * or on failure. adaptercount remembers how many rows were last shown.
 */
package com.brivaren.lite.app.activities;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.adapters.HistoryProductsAdapter;
import com.brivaren.lite.app.databinding.ActivityLoadProductsBinding;
import com.brivaren.lite.app.object.ProductItem;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.OrderCall;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadProductsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    ActivityLoadProductsBinding binding;
    HistoryProductsAdapter historyProductsAdapter;
    Context context;
    Realm realm;
    private String id;
    SwipeRefreshLayout mSwipe;
    /**
     * Row count after the last recycle; zero until then. It decides whether an empty response must
     * still clear the list.
     */
    int adaptercount;
    List<ProductItem> productItems = new ArrayList<>();
    LinearLayoutManager layoutManager;
    private int pageStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_load_products);
        context = binding.getRoot().getContext();
        realm = Realm.getDefaultInstance();

        //toolbar
        setSupportActionBar(binding.head.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("History Details");
        binding.head.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        id = getIntent().getExtras().getString("OrderID");

        mSwipe = binding.swipe;
        mSwipe.setOnRefreshListener(LoadProductsActivity.this);
        mSwipe.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Posted so the first pull runs on the UI thread once the swipe view is attached.
        mSwipe.post(new Runnable() {
            @Override
            public void run() {
                pullTask();
            }
        });
    }

    @Override
    public void onRefresh() {
        pullTask();
    }

    private void pullTask() {
        mSwipe.setRefreshing(true);
        setupView();
    }

    private void setupView() {
        OrderCall.getHistoryItems(context, id, new ApiCallHandler() {
            @Override
            public void success(Object o) {
                super.success(o);
                JSONObject jsonObject = (JSONObject) o;
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("orderitem");
                    Log.d("LoadProduct", "success: "+jsonArray);
                    //rebuild from every response; only an empty one on an empty list is skipped
                    if(jsonArray.length() > 0 || adaptercount > 0) {
                        // Example: a first response with 3 items shows 3 rows and sets
                        // adaptercount to 3; a later empty response still enters because
                        // adaptercount is 3 and leaves 0 rows; a further empty response then only
                        // stops the spinner.
                        productItems.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ProductItem productItem = new ProductItem();
                            // A missing or non-numeric key throws JSONException, which stops the
                            // loop and skips recycle.
                            productItem.id = jsonArray.getJSONObject(i).getLong("id");
                            productItem.stock_id = jsonArray.getJSONObject(i).getLong("stock_id");
                            productItem.order_id = jsonArray.getJSONObject(i).getLong("order_id");
                            productItem.qty_requested = jsonArray.getJSONObject(i).getInt("qty_requested");
                            productItem.qty_supplied = jsonArray.getJSONObject(i).getInt("qty_supplied");
                            //add to list
                            productItems.add(productItem);
                            Log.d("LoadProduct", "success: " + productItems.get(0).stock_id);
                        }
                        recycle();
                    }else {
                        mSwipe.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String title, String message) {
                super.failed(title, message);
                mSwipe.setRefreshing(false);
                Utility.showOkayNotification(context, title, message);
            }

            @Override
            public void done() {
            }
        });
    }

    /**
     * Builds a new layout manager and adapter over productItems on every call rather than updating
     * the existing adapter.
     */
    private void recycle() {
        //initialise layout and recycler
        layoutManager = new LinearLayoutManager(LoadProductsActivity.this);
        historyProductsAdapter = new HistoryProductsAdapter(productItems, LoadProductsActivity.this, realm);

        //Set layout to recycler view
        binding.loadProdView.setLayoutManager(layoutManager);
        binding.loadProdView.setItemAnimator(new DefaultItemAnimator());

        //set adapter
        binding.loadProdView.setAdapter(historyProductsAdapter);
        historyProductsAdapter.notifyDataSetChanged();
        // The spinner stops only once the new adapter is attached, and the row count is recorded
        // for the next empty-response check.
        mSwipe.setRefreshing(false);
        //get adapter count
        adaptercount = historyProductsAdapter.getItemCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        realm.close();
    }
}
