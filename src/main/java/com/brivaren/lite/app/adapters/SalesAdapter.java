/*
 * Shows Sale records from a plain list in cart-item rows, with the name and quantity, plus the
 * total from Sale.getTotalString. setList swaps the rows in place and redraws the whole list.
 */
package com.brivaren.lite.app.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.Sale;

import io.realm.Realm;

import java.util.List;

public class SalesAdapter extends RecyclerView.Adapter<SalesAdapter.ViewHolder>{
    private List<Sale> salesList;
    Realm realm;
    public SalesAdapter(List<Sale> salesList, Realm realm) {
        this.salesList = salesList;
        this.realm = realm;
    }

    @Override
    public SalesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_cart_item, parent, false);
        return new SalesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SalesAdapter.ViewHolder holder, int position) {
        Sale salesRecord = salesList.get(position);
        String quantitys = salesRecord.realmGet$quantityType();
        // A sale with quantity 3 reads "NAME ( x3 )".
        holder.name.setText(salesRecord.realmGet$name() + " ( x" + salesRecord.realmGet$quantity() + " )");
        // Only the colour of this view is set here, so its text comes from the layout.
        holder.remains.setTextColor(Color.parseColor("#990000"));
        holder.price.setText(salesRecord.getTotalString(salesRecord.realmGet$total()));
    }

    @Override
    public int getItemCount() {
        return salesList.size();
    }

    /**
     * Clears and refills the list object received in the constructor, so the caller's original
     * list changes too, then redraws every row.
     */
    public void setList(List<Sale> salesList) {
        this.salesList.clear();
        this.salesList.addAll(salesList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView price;
        public TextView remains;

        public ViewHolder(View view){
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            remains = (TextView) view.findViewById(R.id.remains);
        }
    }
}
