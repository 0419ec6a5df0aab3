/*
 * Lists the stored History records from the default Realm by ascending id, or shows the
 * empty-state view when there are none, and lets the user find one order through an auto-complete
 * search field. onCreate and onResume each rebuild the list and call setupSearch, which attaches
 * the suggestion adapter and listeners once. Typing two or more characters fills the suggestions
 * from History.suggestHistory. Picking one sets selectedorder, and fetchHistory narrows the list
 * to that id; editing the field afterwards clears the selection, and initPaginate restores the
 * full list. The one Realm opened in onCreate serves every query and adapter and is closed in
 * onDestroy.
 */
package com.brivaren.lite.app.activities;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.adapters.HistoryClassAdapter;
import com.brivaren.lite.app.databinding.ActivityHistoryBinding;
import com.brivaren.lite.app.model.History;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    ActivityHistoryBinding binding;
    Context context;
    Realm realm;
    private int currentPage = 1;
    AlertDialog dialog;
    /**
     * Set by an item click and cleared by the next text change; while it is non-null the list
     * shows only that order.
     */
    History selectedorder = null;
    ArrayAdapter<String> searchFieldAdapter;
    /**
     * Ids, as strings, from the latest suggestion query; copied into the adapter after each
     * lookup.
     */
    List<String> orderSuggest = new ArrayList<>();
    /**
     * Records from the latest suggestion query; the item click listener searches these to map the
     * chosen text back to a record.
     */
    List<History> historyList;
    RealmResults<History> histories;
    HistoryClassAdapter historyClassAdapter;
    LinearLayoutManager linearLayoutManager;
    private static final String TAG = "HistoryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history);

        realm = Realm.getDefaultInstance();
        context = binding.getRoot().getContext();
        //toolbar
        setSupportActionBar(binding.head.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("BrivaRen Store (Order for drugs)");
        binding.head.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When this is empty the recycler and search are not set up here; onResume sets them up
        // once records exist.
        histories = realm.where(History.class).sort("id", Sort.ASCENDING).findAll();
        Log.d(TAG, "onCreate: "+ histories.size());
        if(histories.isEmpty()){
            binding.emptyOrderView.setVisibility(View.VISIBLE);
        }else {
            historyClassAdapter = new HistoryClassAdapter(context, realm, histories);
            //Initialize recycler view
            linearLayoutManager = new LinearLayoutManager(HistoryActivity.this);
            binding.orderView.setLayoutManager(linearLayoutManager);
            binding.orderView.setItemAnimator(new DefaultItemAnimator());
            binding.orderView.setAdapter(historyClassAdapter);
            //set up search
            setupSearch();
        }
    }

    private void setupSearch() {
        // onCreate and each onResume call this; the field's listeners are added only once.
        if (searchFieldAdapter != null)
            return;
        // The adapter keeps its own list: clear() below must not empty orderSuggest.
        searchFieldAdapter = new ArrayAdapter<>(HistoryActivity.this,
                android.R.layout.simple_list_item_1, new ArrayList<>());
        binding.searchFieldOrder.setAdapter(searchFieldAdapter);
        binding.searchFieldOrder.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // Any edit made after a selection, including the setText in onResume, drops the selection
        // and brings back the full list.
        binding.searchFieldOrder.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                //clear a previous selection and show the full list again
                if (selectedorder != null) {
                    try {
                        selectedorder = null;
                        //reset text
                        binding.searchFieldOrder.setText("");

                        initPaginate();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // query all orders based on split word given
                final String q = s.toString();

                // Only queries of two or more characters trigger a lookup: "4" does nothing, "42"
                // runs suggestHistory.
                if (q.length() > 1) {
                    // The Handler is created on the UI thread, so the Realm query and adapter
                    // update run there after this callback returns, not inside the text change
                    // itself.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            orderSuggest.clear();
                            historyList = History.suggestHistory(q, realm);
                            for (History item : historyList) {
                                orderSuggest.add(String.valueOf(item.id));
                            }

                            searchFieldAdapter.clear();
                            searchFieldAdapter.addAll(orderSuggest);
                            // The field filtered the old list when the text changed, so it
                            // filters again with the new one and shows the result.
                            searchFieldAdapter.getFilter().filter(q, binding.searchFieldOrder);
                        }
                    });
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        binding.searchFieldOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CommaTokenizer leaves a separator after the chosen token, so trimming and
                // removing commas gives the bare id: "42, " becomes "42".
                String orderid = binding.searchFieldOrder.getText().toString().trim().replace(",", "");
                // selectedorder is assigned only after this setText, so the watcher's reset, which
                // checks selectedorder, cannot clear the order chosen here.
                binding.searchFieldOrder.setText(orderid);
                // Compares each suggested record's id as a string with the chosen text and stops
                // at the first match; with no match selectedorder stays null.
                for (int i = 0; i < historyList.size(); i++) {
                    try {
                        History thisitem = historyList.get(i);
                        if (orderid.equalsIgnoreCase(String.valueOf(thisitem.id))) {
                            selectedorder = thisitem;
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("errz", e.getMessage());
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
                if (selectedorder != null) {
                    binding.searchFieldOrder.clearFocus();
                    Utility.hideSoftKeyboard(HistoryActivity.this);
                    //fetch order from database
                    fetchHistory();
                } else {
                    Utility.showOkayNotification(context, "Item not found", "This product is not in our Store...");
                }
            }
        });
    }

    /**
     * Queries by selectedorder.id and binds a new adapter over just those results, so
     * selectedorder must be set before this is called.
     */
    public void fetchHistory() {
        RealmResults<History> results = realm.where(History.class).equalTo("id",selectedorder.id).findAll();
        if(results.isEmpty()) {
            Snackbar.make(binding.history, "Cannot find this order ID, Please add it", Snackbar.LENGTH_LONG).show();
        }else {
            historyClassAdapter = new HistoryClassAdapter(context, realm, results);
            //Initialize recycler view
            linearLayoutManager = new LinearLayoutManager(HistoryActivity.this);
            binding.orderView.setLayoutManager(linearLayoutManager);
            binding.orderView.setItemAnimator(new DefaultItemAnimator());
            binding.orderView.setAdapter(historyClassAdapter);
        }
    }

    /**
     * Rebuilds the full sorted list with a fresh adapter and layout manager, replacing the
     * single-order view that fetchHistory set.
     */
    private void initPaginate() {
        histories = realm.where(History.class).sort("id", Sort.ASCENDING).findAll();
        historyClassAdapter = new HistoryClassAdapter(context, realm, histories);

        //Initialize recycler view
        linearLayoutManager = new LinearLayoutManager(HistoryActivity.this);
        binding.orderView.setLayoutManager(linearLayoutManager);
        binding.orderView.setItemAnimator(new DefaultItemAnimator());
        binding.orderView.setAdapter(historyClassAdapter);
    }

    @Override
    protected void onResume() {
        //Just to search data again
        histories = realm.where(History.class).sort("id", Sort.ASCENDING).findAll();
        // Requeries each time the activity resumes so records added elsewhere appear, and hides
        // the empty view once there are any.
        if(histories.isEmpty()){
            binding.emptyOrderView.setVisibility(View.VISIBLE);
        }else {
            binding.emptyOrderView.setVisibility(View.GONE);
            historyClassAdapter = new HistoryClassAdapter(context, realm, histories);
            //Initialize recycler view
            linearLayoutManager = new LinearLayoutManager(HistoryActivity.this);
            binding.orderView.setLayoutManager(linearLayoutManager);
            binding.orderView.setItemAnimator(new DefaultItemAnimator());
            binding.orderView.setAdapter(historyClassAdapter);
            //set up search
            setupSearch();
            //reset text
            binding.searchFieldOrder.setText("");
        }
        // Called after the list is rebuilt and the search text is cleared.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the Realm that the adapters query is closed.
        if (dialog != null) {
            dialog.dismiss();
        }
        realm.close();
        super.onDestroy();
    }
}
