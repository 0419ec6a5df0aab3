/*
 * Lists the products of one past order in a RecyclerView, one ProductItem per row. Each bind looks
 * up the item's Stock by stock_id in Realm to get its name and current cost price, then shows
 * requested and supplied quantities, that cost and a sum.
 */
package com.brivaren.lite.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.object.ProductItem;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

import java.util.List;

public class HistoryProductsAdapter extends RecyclerView.Adapter<HistoryProductsAdapter.ViewHolder> {
    List<ProductItem> prodItems;
    Context context;
    Realm realm;

    public HistoryProductsAdapter(List<ProductItem> prodItems, Context context, Realm realm) {
        this.prodItems = prodItems;
        this.context = context;
        this.realm = realm;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_prod_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // When no Stock matches, nothing is written, so the row keeps its layout text or whatever
        // a recycled holder showed before.
        ProductItem prod = prodItems.get(position);

        long stock_id = prod.stock_id;

        Stock stock = realm.where(Stock.class).equalTo("id", stock_id).findFirst();

        if (stock != null) {
            double cost = stock.realmGet$cost_price();
            int qty = prod.qty_supplied;
            // The sum uses the requested quantity, not the supplied one: cost 200 with 5 requested
            // gives 1000 even if fewer were supplied.
            Double sum = cost * prod.qty_requested;
            String sumText = "\u20A6 " + Utility.decimalFormat.format(sum);
            String productName = stock.realmGet$name();

            holder.id.setText("(" + (position + 1) + ") Stock Id: " + stock_id);
            holder.prodName.setText("Product name : " + productName);
            holder.qty_req.setText("Qty requested: " + prod.qty_requested);
            holder.qty_supp.setText("Qty supplied: " + qty);

            holder.sum.setText("Sum: " + sumText);
            // Unlike the sum, the cost is shown as a raw double, so 200 appears as "200.0" with no
            // currency sign.
            holder.cost.setText("Cost per product: " + cost);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView id, prodName, cost, qty_req, qty_supp, sum;

        public ViewHolder(View view) {
            super(view);

            id = (TextView) view.findViewById(R.id.stock_id);
            prodName = (TextView) view.findViewById(R.id.prod);
            qty_req = (TextView) view.findViewById(R.id.stock_qty_req);
            qty_supp = (TextView) view.findViewById(R.id.stock_qty_supplied);
            sum = (TextView) view.findViewById(R.id.sum_history);
            cost = (TextView) view.findViewById(R.id.sum_cost);
        }

    }

    @Override
    public int getItemCount() {
        return prodItems.size();
    }
}
