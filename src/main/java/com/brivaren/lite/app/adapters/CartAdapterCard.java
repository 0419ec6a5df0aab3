/*
 * Shows the cart's OrderTransaction rows in a RecyclerView as read-only cards. Each bind looks up
 * the row's Stock by stockId in the shared Realm for its name and shows the order's stored cost,
 * quantity and sum with the naira sign. setList clears and refills the list given to the
 * constructor, so caller and adapter share one list.
 */
package com.brivaren.lite.app.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.OrderTransaction;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

import java.util.List;

public class CartAdapterCard extends RecyclerView.Adapter<CartAdapterCard.ViewHolder> {
    private List<OrderTransaction> cartList;
    Context context;
    TextView tv;
    Realm realm;

    public CartAdapterCard(List<OrderTransaction> cartList, Context context, TextView tv, Realm realm) {
        this.cartList = cartList;
        this.context = context;
        this.tv = tv;
        this.realm = realm;
    }

    @Override
    public CartAdapterCard.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_store_cart, parent, false);

        return new CartAdapterCard.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CartAdapterCard.ViewHolder holder, int position) {

        // Cost, quantity and sum come from the order itself; only the display name comes from
        // Stock.
        final OrderTransaction order = cartList.get(position);
        final long stock_id = order.realmGet$stockId();

        // The name is read without a null check, so each order's stockId must match a Stock.
        Stock stock = realm.where(Stock.class).equalTo("id", stock_id).findFirst();

        // Position 0 shows as "(1) " before the name.
        holder.name.setText("(" + (position + 1) + ") " + stock.realmGet$name());

        holder.cost.setText("Cost: \u20A6 " + Utility.decimalFormat.format(order.realmGet$costPrice()));
        holder.quan.setText(String.valueOf(order.realmGet$qtyRequested()));
        holder.qty_cost.setText("Sum: \u20A6 " + Utility.decimalFormat.format(order.realmGet$totale()));
        holder.qty_text.setText("Quantity: ");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView card;
        public TextView name, cost, quan, qty_cost, qty_text;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.cart_name);
            cost = (TextView) view.findViewById(R.id.cart_cost_price);
            quan = (TextView) view.findViewById(R.id.cart_qty);
            qty_cost = (TextView) view.findViewById(R.id.cart_sum);
            qty_text = (TextView) view.findViewById(R.id.qty_name);
        }
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    public void setList(List<OrderTransaction> newList) {
        // Clearing first means newList must be a different object from cartList, or the list ends
        // up empty.
        cartList.clear();
        cartList.addAll(newList);
        notifyDataSetChanged();
    }

}
