/*
 * Lists sales records from a live Realm collection, one card per transaction, showing the
 * reference, total, date and customer. Each card also lists the names of the products in the
 * matching Transactions row. Tapping a card opens ViewTransactionActivity with the transaction's
 * reference and id.
 */
package com.brivaren.lite.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.activities.ViewTransactionActivity;
import com.brivaren.lite.app.model.Cart;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.Transactions;
import com.brivaren.lite.app.util.Utility;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

public class TransactionAdapter extends RealmRecyclerViewAdapter<SalesQuery, RecyclerView.ViewHolder> {
    Realm realm;
    Context context;

    public TransactionAdapter(@Nullable OrderedRealmCollection<SalesQuery> data, Context context, Realm realm) {
        // With auto-update on, the list redraws by itself when the underlying Realm results
        // change.
        super(data, true);
        this.context = context;
        this.realm = realm;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder customHolder, final int i) {
        // Reads straight from the adapter's Realm collection, then lets the holder fill its views.
        SalesQuery model = getData().get(i);
        ((ViewHolder) customHolder).bind(model, i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView reference;
        public TextView total;
        public TextView customer;
        public TextView date;
        public TextView returnStatus;
        public RelativeLayout card;
        public TextView drugLord;

        public ViewHolder(View itemView) {
            super(itemView);
            reference = (TextView) itemView.findViewById(R.id.reference);
            total = (TextView) itemView.findViewById(R.id.total);
            customer = (TextView) itemView.findViewById(R.id.customer);
            date = (TextView) itemView.findViewById(R.id.date);
            returnStatus = (TextView) itemView.findViewById(R.id.return_status);
            card = (RelativeLayout) itemView.findViewById(R.id.view);
            drugLord = (TextView) itemView.findViewById(R.id.druglist);
        }

        public void bind(final SalesQuery transaction, int position) {
            // Numbering is 1-based, so position 0 shows "(1) " followed by the reference.
            reference.setText("(" + (position + 1) + ") " + transaction.realmGet$reference());
            total.setText("Total : " + "\u20A6 " + Utility.decimalFormat.format(transaction.realmGet$total()));
            date.setText(String.valueOf(transaction.realmGet$transaction()));
            final String name;
            // A missing name or phone becomes an empty string; with both missing, the customer
            // line reads "   :".
            if (transaction.realmGet$customer_name() != null) {
                name = transaction.realmGet$customer_name();
            }else{
                name = "";
            }
            final String phone;
            if (transaction.realmGet$customer_telephone() != null) {
                phone = transaction.realmGet$customer_telephone();
            }else{
                phone = "";
            }
            customer.setText(" " + name + "  :" + phone);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure while starting the activity is printed and reported to
                    // Crashlytics instead of crashing the list.
                    try {
                        Intent view = new Intent(context, ViewTransactionActivity.class);
                        view.putExtra("TRANSACTION_REFERENCE", transaction.realmGet$reference());
                        view.putExtra("TRANSACTION_ID", transaction.realmGet$id());
                        context.startActivity(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            // Names come from the Transactions row with the same id, one product per cart line,
            // each on its own line; a product not stored here adds no line. If no such row
            // exists, the view keeps whatever text the recycled holder already had.
            Transactions transactions = realm.where(Transactions.class).equalTo("id", transaction.realmGet$id()).findFirst();
            if (transactions != null) {
                String getDrugNames = "";
                Cart carts;
                for (int i = 0; i < transactions.realmGet$cart().size(); i++) {
                    carts = transactions.realmGet$cart().get(i);
                    // Product ids are compared as strings, so the cart's product_id is converted
                    // before the lookup.
                    Product products = realm.where(Product.class).equalTo("id", String.valueOf(carts.realmGet$product_id())).findFirst();
                    if (products != null) {
                        // Each name ends with a newline, so the text also ends with one when any
                        // product matched.
                        getDrugNames += products.realmGet$name() + "\n";
                    }
                }
                drugLord.setText(getDrugNames);
            }
        }
    }
}
