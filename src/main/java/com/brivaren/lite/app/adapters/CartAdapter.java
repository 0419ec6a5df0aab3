/*
 * Shows the cart's OrderTransaction rows in a RecyclerView and lets the user change a row's
 * quantity. Each bind looks up the row's Stock by stockId in the shared Realm for its name, and
 * shows the order's stored cost, quantity and sum beside it. orderedit opens a numeric input
 * dialog; a nonzero entry goes to elseStateEdit, which rewrites quantity and total inside a Realm
 * transaction and then posts a Notify event on the default EventBus. setList changes the list
 * given to the constructor in place, so caller and adapter share one list.
 */
package com.brivaren.lite.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.helper.Notify;
import com.brivaren.lite.app.model.OrderTransaction;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    private final List<OrderTransaction> cartList;
    private Context context;
    /**
     * Each onBindViewHolder call overwrites this, so it holds the order of the row bound most
     * recently rather than any row the user picked.
     */
    private OrderTransaction order;
    private TextView tv;
    /**
     * Used for every Stock and OrderTransaction query and for the quantity update, so it must stay
     * open while the adapter is attached.
     */
    private Realm realm;

    public CartAdapter(List<OrderTransaction> cartList, Context context, TextView tv, Realm realm) {
        this.cartList = cartList;
        this.context = context;
        this.tv = tv;
        this.realm = realm;
    }

    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_store_cart, parent, false);
        return new CartAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CartAdapter.ViewHolder holder, int position) {
        // Kept in the shared field, so a later orderedit call sees this row's order until another
        // row is bound.
        order = cartList.get(position);
        // The name is read from the result straight away, so every cart row needs a Stock with a
        // matching id.
        Stock stock = realm.where(Stock.class).equalTo("id", order
                .realmGet$stockId()).findFirst();

        // Rows are numbered from one: position 0 shows as "(1) " followed by the stock name.
        holder.name.setText("(" + (position + 1) + ") " + stock.realmGet$name());

        // Cost and sum come from the stored order, not from the Stock, and are formatted by
        // Utility.decimalFormat after the naira sign.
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
        // newList must be a different object from cartList, because clearing first would otherwise
        // leave nothing to copy back.
        cartList.clear();
        cartList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Adds up totale across every OrderTransaction in Realm whose totale is above zero, not only
     * the rows in cartList. For totals 1500 and 250.5 the sum is 1750.5, returned after the naira
     * sign.
     */
    private String getCost() {
        RealmResults<OrderTransaction> total = realm.where(OrderTransaction.class)
                .greaterThan("totale", 0).findAll();

        Double[] qty_cost = new Double[total.size()];

        for (int i = 0; i < total.size(); i++) {
            qty_cost[i] = total.get(i).realmGet$totale();
        }

        double sum = 0;
        for (double e : qty_cost) {
            sum += e;
        }

        return "\u20A6 " + Utility.decimalFormat.format(sum);
    }

    /**
     * Shows a dialog for editing the quantity of the order at the given position
     **/
    public void orderedit(final int pos) {
        // The order at pos supplies the stock id and the dialog's prefilled quantity.
        final OrderTransaction order = cartList.get(pos);
        long id = order.realmGet$stockId();

        // The dialog title reads element 0 of this result, so at least one Stock must match.
        final List<Stock> stock = realm.where(Stock.class).equalTo("id", id).findAll();

        // The number-only input type with a range of 1 to 3 characters keeps entries to unsigned
        // whole numbers of at most three digits, 0 through 999.
        new MaterialDialog.Builder(context)
                .title(stock.get(0).realmGet$name())
                .content("Quantity: ")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("Enter quantity", String.valueOf(order.realmGet$qtyRequested()), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String qty_string = input.toString();

                        // A zero ("0", "00" or "000") gets this notice instead of a save. Removing
                        // a row is left to the swipe-left gesture the message mentions.
                        if (Integer.valueOf(qty_string) == 0) {
                            // Notify user
                            new MaterialDialog.Builder(context)
                                    .title(stock.get(0).realmGet$name())
                                    .content("The least number of quantity to be requested is 1.\n However if you wish to delete this order from the cart, simply swipeleft on the item")
                                    .positiveText("Dismiss")
                                    .positiveColorRes(R.color.colorPrimary)
                                    .show();
                        } else {
                            // Save in DB
                            elseStateEdit(input, stock, CartAdapter.this.order, pos);
                        }
                    }
                })
                .positiveText("Add to cart")
                .positiveColorRes(R.color.colorPrimary)
                .inputRangeRes(1, 3, R.color.red)
                .show();
    }

    /**
     * Called when user confirms the update
     **/
    private void elseStateEdit(CharSequence in, final List<Stock> stocks, OrderTransaction order, int pos) {
        // The dialog has already turned away zero, so qty here is between 1 and 999.
        final int qty = Integer.valueOf(in.toString());
        double cost = stocks.get(0).realmGet$cost_price();
        // The total uses the Stock's current cost_price: a price of 250 with quantity 3 gives 750.
        final double totale = cost * qty;

        // The lookup happens before the transaction, and orders.get(0) inside it needs at least
        // one match.
        final RealmResults<OrderTransaction> orders = realm.where(OrderTransaction.class)
                .equalTo("stockId", (stocks.get(0).realmGet$id())).findAll();

        // Both fields are set in one synchronous transaction, so quantity and total are written
        // together. The order and pos parameters are not used; the row changed is the first
        // OrderTransaction found for this stock id.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                orders.get(0).realmSet$qtyRequested(qty);
                orders.get(0).realmSet$totale(totale);
            }
        });

        // Posted only after the transaction has committed, so subscribers that reread Realm see
        // the new values.
        EventBus.getDefault().post(new Notify("1"));
    }
}
