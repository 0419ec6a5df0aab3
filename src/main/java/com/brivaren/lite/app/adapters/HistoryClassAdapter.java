/*
 * Lists saved History records in a RecyclerView backed by a Realm collection with auto-update on,
 * so changes in Realm refresh the list. Each row shows the order id, customer names, total,
 * payment and delivery details, and has two links that start HistoryDetailsActivity or
 * LoadProductsActivity with that order's id. filterResults builds a new Realm query and swaps the
 * result into the adapter through updateData.
 */
package com.brivaren.lite.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.activities.HistoryDetailsActivity;
import com.brivaren.lite.app.activities.LoadProductsActivity;
import com.brivaren.lite.app.model.History;
import com.brivaren.lite.app.util.Utility;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmRecyclerViewAdapter;

public class HistoryClassAdapter extends RealmRecyclerViewAdapter<History, RecyclerView.ViewHolder> {
    private OrderedRealmCollection<History> data;
    Realm realm;
    Context context;

    public HistoryClassAdapter(Context context, Realm realm, @Nullable OrderedRealmCollection<History> data) {
        // Passing true asks the base class to listen for changes on the collection and notify the
        // RecyclerView, so callers don't refresh by hand.
        super(data, true);
        this.data = data;
        this.realm = realm;
        this.context = context;
    }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_history, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // getData returns the collection set most recently by the constructor or updateData,
            // so binding follows the active filter.
            History history = getData().get(position);
            ((ViewHolder) holder).bind(history, position);
        }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView stockname, fname, lname, qty, cost, paymentStatus, date, more, payMethod, dateDelivered, prod;

        public ViewHolder(View view) {
            super(view);

            stockname = (TextView) view.findViewById(R.id.stockname);
            fname = (TextView) view.findViewById(R.id.personName);
            lname = (TextView) view.findViewById(R.id.personLname);
            qty = (TextView) view.findViewById(R.id.stockQty);
            cost = (TextView) view.findViewById(R.id.stockCost);
            paymentStatus = (TextView) view.findViewById(R.id.payment_status);
            date = (TextView) view.findViewById(R.id.stockDate);
            more = (TextView) view.findViewById(R.id.stockDetail);
            payMethod = (TextView) view.findViewById(R.id.payment_history_method);
            dateDelivered = (TextView) view.findViewById(R.id.stockDate2);
            prod = (TextView) view.findViewById(R.id.stockProducts);

        }

        /**
         * Listeners are set again on every bind, replacing those of the row this holder showed
         * before, so a click always uses the history captured here.
         */
        public void bind(final History history, int position) {
            // Position 0 shows as "(1) Order ID: " and then the id.
            stockname.setText("(" + (position + 1) + ") Order ID: " + history.realmGet$id());
            fname.setText("First Name: " + history.realmGet$first_name());
            lname.setText("Last Name: " + history.realmGet$last_name());

            // The total is formatted with Utility.decimalFormat after the naira sign; the other
            // fields are shown as stored.
            cost.setText("Total cost: \u20A6 " + Utility.decimalFormat.format(history.realmGet$total()));

            paymentStatus.setText("Status: " + history.realmGet$payment_status());
            payMethod.setText("Delivery: " + history.realmGet$delivery_status());
            dateDelivered.setText("Delivery Date: " + history.realmGet$delivery_date());
            date.setText("Ordered: " + history.realmGet$transaction());

            more.setText("DETAILS");
            prod.setText("PRODUCTS");

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent personDetail = new Intent(context, HistoryDetailsActivity.class);
                    // The details screen gets the order id under the key "historyID".
                    personDetail.putExtra("historyID", history.realmGet$id());
                    context.startActivity(personDetail);
                }
            });

            prod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(context, LoadProductsActivity.class);
                    // The products screen gets the same id under a different key, "OrderID".
                    intent.putExtra("OrderID", history.realmGet$id());
                    context.startActivity(intent);
                }
            });

        }

    }

    /*** Filters the history by order id ***/
    public void filterResults(String text){
        // Trimming means "  42 " matches only the id "42", and a blank string counts as no filter.
        text = text == null ? null : text.trim();

        RealmQuery<History> query = realm.where(History.class);

        // With null or blank text the query has no condition and returns every History record.
        if(text != null && !"".equals(text)){
            // The match is exact, so a partial id finds nothing.
            query.equalTo("id", text);
        }

        // Kept in the field so it holds the same collection passed to updateData.
        data = query.findAll();

        updateData(data);
    }

}
