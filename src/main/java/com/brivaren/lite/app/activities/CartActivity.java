/*
 * Lists stock items with status 1 and a name other than the text "null", sorted by name, in a
 * RecyclerView driven by BrivarenStockAdapter. That adapter is also given the Realm and the order
 * button. Typing two or more characters in the search field fills its suggestions from
 * Stock.suggestProduct. Picking a suggestion narrows the list to the matching stock, and editing
 * the field afterwards restores the full list. The order button opens OrderActivity and finishes
 * this screen, and the Realm opened in onCreate is closed in onDestroy.
 */
package com.brivaren.lite.app.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.adapters.BrivarenStockAdapter;
import com.brivaren.lite.app.databinding.ActivityCartBinding;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.util.Ui;
import com.brivaren.lite.app.util.Utility;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends AppCompatActivity {
    ActivityCartBinding binding;

    Realm realm;
    /**
     * Holds the latest suggestion results; the item click listener searches it to turn the chosen
     * name back into a Stock.
     */
    List<Stock> productsList;
    BrivarenStockAdapter brivarenStockAdapter;
    LinearLayoutManager layoutManager;
    AlertDialog dialog;

    /**
     * Names taken from productsList and copied into the suggestion adapter on each lookup.
     */
    List<String> productsSuggest = new ArrayList<>();
    ArrayAdapter<String> searchFieldAdapter;
    /**
     * Non-null while the list is narrowed to one product. afterTextChanged uses it to know the
     * full list must come back.
     */
    Stock selectedProduct = null;
    private int currentPage = 0;
    /**
     * The full query result, reused by onResume to rebuild the list.
     */
    OrderedRealmCollection<Stock> stocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cart);
        realm = io.realm.Realm.getDefaultInstance();
        setSupportActionBar(binding.head.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("BrivaRen Store (Order for drugs)");
        binding.head.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Results are sorted by name in ascending order, so the list is alphabetical.
        stocks = realm.where(Stock.class)
                .equalTo("status", 1).and().notEqualTo("name", "null")
                .sort("name", Sort.ASCENDING)
                .findAll();

        brivarenStockAdapter = new BrivarenStockAdapter(stocks, this, realm, binding.orderNow);
        layoutManager = new LinearLayoutManager(this);
        Log.d("stocksooo", "onCreate: " + stocks );
        binding.newProductList.setLayoutManager(layoutManager);
        binding.newProductList.setItemAnimator(new DefaultItemAnimator());
        binding.newProductList.setAdapter(brivarenStockAdapter);
        setupSearch();

        binding.orderNow.setOnClickListener(v -> {
            startActivity(new Intent(this, OrderActivity.class));
            finish();
        });
    }

    /**
     * Builds a fresh suggestion adapter and attaches the text and item listeners to the search
     * field; onResume calls it again.
     */
    private void setupSearch() {
        // The adapter keeps its own list: clear() below must not empty productsSuggest.
        searchFieldAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        binding.searchFieldNew.setAdapter(searchFieldAdapter);
        binding.searchFieldNew.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        binding.searchFieldNew.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        final String newText = s.toString();
                        // Lookups start at two characters: "pa" triggers one, "p" does not.
                        if (newText.length() > 1) {
                            // The lookup and adapter update are posted to run after the current
                            // text change event has been handled.
                            Handler mainHandler = new Handler();

                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    productsSuggest.clear();
                                    // Queries the same Realm as the list, so the suggestions come
                                    // from local stock.
                                    productsList = Stock.suggestProduct(newText, realm);
                                    for (Stock product : productsList) {
                                        productsSuggest.add(product.realmGet$name());
                                    }
                                    searchFieldAdapter.clear();
                                    searchFieldAdapter.addAll(productsSuggest);
                                    // The field filtered the old list when the text changed, so it
                                    // filters again with the new one and shows the result.
                                    searchFieldAdapter.getFilter().filter(newText, binding.searchFieldNew);
                                }
                            };
                            mainHandler.post(myRunnable);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Any edit made while a product is selected clears the search and reloads
                        // the full list. selectedProduct is reset before setText(""), so the
                        // afterTextChanged call that setText triggers does nothing.
                        if (selectedProduct != null) {
                            try {
                                selectedProduct = null;
                                binding.searchFieldNew.setText("");
                                currentPage = 1;
                                initPaginate();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }
                    }
                });

        // search to show only product search for
        binding.searchFieldNew.setOnItemClickListener((parent, view, position, id) -> {
            // The comma tokenizer adds ", " after a chosen suggestion, so commas are stripped
            // before matching. For example, "Amoxil, " trims to "Amoxil," and then becomes
            // "Amoxil".
            String search_key = binding.searchFieldNew.getText().toString().trim();
            search_key = search_key.replace(",", "");
            binding.searchFieldNew.setText(search_key);
            // The match ignores case and stops at the first hit in the current suggestion results.
            for (int i = 0; i < productsList.size(); i++) {
                try {
                    Stock product = productsList.get(i);
                    if (search_key.equalsIgnoreCase(product.realmGet$name())) {
                        selectedProduct = product;
                        break;
                    }
                } catch (Exception e) {
                    Log.e("errz", e.getMessage());
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
            // With no match, selectedProduct stays null and the full list is left as it was.
            if (selectedProduct != null) {
                binding.searchFieldNew.clearFocus();
                Ui.hideSoftKeyboard(this);
                fetchStock();
            } else {
                Utility.showOkayNotification(this, "Item not found", "This product is not in our Store...");
            }
        });
    }

    /**
     * Rebuilds the full, status-filtered list with a new adapter, as onCreate does.
     */
    public void initPaginate() {
        stocks = realm.where(Stock.class)
                .equalTo("status", 1).and().notEqualTo("name", "null")
                .sort("name", Sort.ASCENDING)
                .findAll();

        brivarenStockAdapter = new BrivarenStockAdapter(stocks, this, realm, binding.orderNow);
        layoutManager = new LinearLayoutManager(this);
        binding.newProductList.setLayoutManager(layoutManager);
        binding.newProductList.setItemAnimator(new DefaultItemAnimator());
        binding.newProductList.setAdapter(brivarenStockAdapter);
    }

    /**
     * Requires selectedProduct to be set. It queries by id only, without the status filter, and
     * either shows that one stock or a snackbar when none exists.
     */
    public void fetchStock() {
        OrderedRealmCollection<Stock> collection = realm.where(Stock.class)
                .equalTo("id", selectedProduct.realmGet$id()).findAll();

        if (collection.isEmpty()) {
            Snackbar.make(binding.cart, "Cannot find this product in your inventory, Please add it", Snackbar.LENGTH_LONG).show();
        } else {
            brivarenStockAdapter = new BrivarenStockAdapter(collection, this, realm, binding.orderNow);
            layoutManager = new LinearLayoutManager(this);
            binding.newProductList.setLayoutManager(layoutManager);
            binding.newProductList.setItemAnimator(new DefaultItemAnimator());
            binding.newProductList.setAdapter(brivarenStockAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so the list always comes back to
        // the full stocks result.
        brivarenStockAdapter = new BrivarenStockAdapter(stocks, this, realm, binding.orderNow);
        layoutManager = new LinearLayoutManager(this);
        binding.newProductList.setLayoutManager(layoutManager);
        binding.newProductList.setItemAnimator(new DefaultItemAnimator());
        binding.newProductList.setAdapter(brivarenStockAdapter);
        currentPage = 0;
        setupSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog field may never be assigned, hence the null check.
        if (dialog != null)
            dialog.dismiss();
        realm.close();
    }

    /**
     * Builds a listener that notifies the adapter of each changed range; for example, startIndex 3
     * with length 2 refreshes rows 3 and 4.
     */
    public void update() {
        OrderedRealmCollectionChangeListener changeListener = (OrderedRealmCollectionChangeListener<RealmResults>) (collection, changeSet) -> {
            for (OrderedCollectionChangeSet.Range range : changeSet.getChangeRanges()) {
                brivarenStockAdapter.notifyItemRangeChanged(range.startIndex, range.length);
            }
        };
    }
}
