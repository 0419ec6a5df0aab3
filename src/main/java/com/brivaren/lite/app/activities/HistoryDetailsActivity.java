/*
 * Shows the fields of one History record, looked up in the default Realm by the "historyID" string
 * taken from the launching intent's extras. onCreate reads the id, sets up the toolbar, formats
 * the money fields with a naira sign prefix and fills each bound text view; onDestroy closes the
 * Realm.
 */
package com.brivaren.lite.app.activities;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.databinding.ActivityHistoryDetailsBinding;
import com.brivaren.lite.app.model.History;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

public class HistoryDetailsActivity extends AppCompatActivity {
    ActivityHistoryDetailsBinding binding;
    Context context;
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,  R.layout.activity_history_details);
        realm = Realm.getDefaultInstance();
        context = binding.getRoot().getContext();

        //get order ID
        Bundle bundle = getIntent().getExtras();
        // The id stays a String and is matched against the record's "id" field as given.
        String orderid = bundle.getString("historyID");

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

        binding.orderId.setText("ORDER ID: " + orderid);

        //Get history details
        History historyItem = realm.where(History.class).equalTo("id", orderid).findFirst();
        // Only the total goes through Utility.decimalFormat; discount and tax are appended with
        // their default string form.
        String totalAmount = "\u20A6 " + Utility.decimalFormat.format(historyItem.total);
        String discount = "\u20A6 " + historyItem.discount;
        String tax = "\u20A6 " + historyItem.tax;
        // String.valueOf turns return_id into text for the view.
        String return_id = String.valueOf(historyItem.return_id);

        //Fill details
        binding.historyFnameDetail.setText(historyItem.first_name);
        binding.historyLnameDetail.setText(historyItem.last_name);
        binding.historySnameDetail.setText(historyItem.store);
        binding.historyBnameDetail.setText(historyItem.branch);
        binding.historyOdateDetail.setText(historyItem.transaction);
        binding.historyDdateDetail.setText(historyItem.delivery_date);
        binding.historyDstatusDetail.setText(historyItem.delivery_status);
        binding.historyPstatusDetail.setText(historyItem.payment_status);
        binding.historyPmethodDetail.setText(historyItem.payment_method);
        binding.historyTcostDetail.setText(totalAmount);
        binding.historyDiscountDetail.setText(discount);
        binding.historyTaxDetail.setText(tax);
        binding.historyNoteDetail.setText(historyItem.note);
        binding.historyReferenceDetail.setText(historyItem.reference);
        binding.historyReturnDetail.setText(return_id);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        realm.close();
    }
}
