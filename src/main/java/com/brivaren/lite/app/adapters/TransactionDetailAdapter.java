/*
 * Shows the cart lines of one transaction, each row holding a product name, unit price and
 * quantity type, plus the line total and quantity. Most values come from static Cart helpers that
 * look the line up again in Realm by its id, rather than from fields of the Cart object passed in.
 */
package com.brivaren.lite.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.Cart;
import com.brivaren.lite.app.model.Product;

import io.realm.Realm;

import java.util.List;

public class TransactionDetailAdapter extends RecyclerView.Adapter<TransactionDetailAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list and never changes it; row count and order follow it.
     */
    private List<Cart> transactionlist;
    private Realm realm;
    private Context context;

    public TransactionDetailAdapter(List<Cart> transactionlist, Context context, Realm realm) {
        this.transactionlist = transactionlist;
        this.context = context;
        this.realm = realm;
    }

    @Override
    public TransactionDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_transaction_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionDetailAdapter.ViewHolder holder, int position) {
        Cart cartItem = transactionlist.get(position);
        // Product ids are matched as strings, so the cart's product_id is converted first. A
        // product not stored here leaves the name out.
        Product product = realm.where(Product.class).equalTo("id", String.valueOf(cartItem.realmGet$product_id())).findFirst();
        // Reads as "NAME (₦PRICE per TYPE)". The price and quantity type are looked up through
        // Cart by the line's id; a missing product leaves a blank before the bracket.
        holder.name.setText((product != null ? product.realmGet$name() : "") + " " + "(" + "\u20A6" + Cart.getUnitSellingPriceTable(realm, cartItem.realmGet$id()) + " per " + Cart.getQuantityTypeTable(realm, cartItem.realmGet$id()) + ")");
        // The total text comes from Cart.getTotalTable for this cart line's id.
        holder.total.setText(cartItem.getTotalTable(realm, cartItem.realmGet$id()));
        // The quantity is fetched by cart id and converted to text, because setText with an int
        // would be read as a resource id.
        holder.qty.setText(String.valueOf(Cart.getQuantity(realm, cartItem.realmGet$id())));
    }

    @Override
    public int getItemCount() {
        return transactionlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView price;
        public TextView total;
        public TextView qty;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            total = (TextView) itemView.findViewById(R.id.total);
            qty = (TextView) itemView.findViewById(R.id.qty);
        }
    }
}
