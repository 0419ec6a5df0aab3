/*
 * Lists stock items from a live Realm collection and lets the user build an order, where each
 * ordered item is an OrderTransaction row keyed by the stock's id. Binding a row looks up that
 * stock's order rows: with none, the row is white and labelled "ADD" with the quantity views
 * hidden; with one or more, it is grey, labelled "Edit" and shows the first row's quantity and
 * sum. A click picks the add or edit dialog from the button's current label, and both check the
 * request against the stock quantity before writing. After each bind or dialog result,
 * buttonDisplay re-sums every order and writes the total on the shared order button.
 */
package com.brivaren.lite.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.OrderTransaction;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.util.Utility;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BrivarenStockAdapter extends RealmRecyclerViewAdapter<Stock, BrivarenStockAdapter.ViewHolder>{
    private List<Stock> stockList;
    private Realm realm;
    /**
     * Order button owned by the caller; buttonDisplay rewrites its label with the running total of
     * all orders.
     */
    private Button btn;
    private Context context;
    List<OrderTransaction> orderList = new ArrayList<>();
    private long id;
    private int pos;
    private static int selectedItem = 0;
    public BrivarenStockAdapter(@Nullable OrderedRealmCollection<Stock> data, Context context, Realm realm, Button btn) {
        // Passing true twice makes the adapter redraw on its own when the collection changes,
        // including when existing Stock objects are modified.
        super(data, true, true);
        this.context = context;
        this.realm = realm;
        this.btn = btn;
    }

    @Override
    public BrivarenStockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_stock_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BrivarenStockAdapter.ViewHolder holder, int position) {
        final Stock stock = getItem(position);
        // Numbering is 1-based, so position 0 shows "(1) " followed by the stock name.
        holder.name.setText("("+ (position + 1) + ") " + stock.realmGet$name());
        holder.cost.setText("Cost: " + "\u20A6 "+ Utility.decimalFormat.format(stock.realmGet$cost_price())); //currency is Naira
        final List<Stock> drug = Stock.find(id,realm);
        if(drug.size() == 1){
            pos = holder.getAdapterPosition();
            holder.itemView.setSelected(true);
        }
        // Every order row for this stock is fetched, but only the first is read for the quantity
        // shown.
        final List<OrderTransaction> order = realm.where(OrderTransaction.class).equalTo("stockId", stock.realmGet$id()).findAll();

        // Holders are recycled, so both branches set the label, background and every quantity
        // view; otherwise a row could keep another stock's state.
        if(order.isEmpty()){
            holder.button.setText("ADD");
            holder.viewy.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.qty.setVisibility(View.GONE);
            holder.title_qty.setVisibility(View.GONE);
            holder.qty_cost.setVisibility(View.GONE);
            // The order total is recomputed on every bind, so the button label stays current as
            // rows scroll into view.
            buttonDisplay();
        }else {
            holder.title_qty.setVisibility(View.VISIBLE);
            holder.qty.setVisibility(View.VISIBLE);
            holder.qty_cost.setVisibility(View.VISIBLE);
            holder.button.setText("Edit");
            //set quantity
            final int getOrderQty = order.get(0).realmGet$qtyRequested();
            holder.qty.setText(String.valueOf(getOrderQty));
            holder.viewy.setBackgroundColor(Color.parseColor("#CCCCCC"));

            // The sum is cost times requested quantity, e.g. cost 250.0 and quantity 4 give
            // 1000.0, then formatted with Utility.decimalFormat.
            holder.qty_cost.setText("Sum: " + "\u20A6 "+Utility.decimalFormat.format(stock.realmGet$cost_price() * getOrderQty ));
            buttonDisplay();
        }
        holder.title_qty.setVisibility(View.GONE);
        // The label is read when the click happens, not at bind time. After an add sets it to
        // "Edit", the next click takes the edit route, and "ADD" still matches "Add" because the
        // comparison ignores case.
        holder.button.setOnClickListener(v -> {
            String getButtonInfo = String.valueOf(holder.button.getText());

            if (getButtonInfo.equalsIgnoreCase("Add")) {
                AddtoOrder(stock,holder);
            }else if (getButtonInfo.equalsIgnoreCase("Edit")) {
                EditOrder(stock, holder);
            }
        });
    }

    /**
     * Accepts a request up to and including the quantity in stock: with 5 in stock, 5 passes and 6
     * fails.
     */
    private boolean checkQty(Stock stockval, int value){
        boolean check;
        if (stockval.realmGet$quantity() >= value){
            check = true;
        }else{
            check = false;
        }
        return check;
    }

    /**
     * Offers two choices. "Edit Quantity" opens a second dialog prefilled with the quantity now
     * shown on the row. "Remove" resets the row to its empty look and deletes the order for this
     * stock.
     */
    private void EditOrder(final Stock stock, final ViewHolder holder){
        new MaterialDialog.Builder(context)
                .title(stock.realmGet$name())
                .content("Select your option: " + "\n")
                .positiveText("Edit Quantity")
                .negativeText("Remove")
                .positiveColorRes(R.color.colorPrimary)
                .onPositive((dialog, which) -> new MaterialDialog.Builder(context)
                        .title(stock.realmGet$name())
                        .content("Quantity: ")
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input("Enter quantity", String.valueOf(holder.qty.getText()), (dialog1, input) -> {
                            // An input of zero ("0", "00" or "000") opens the minimum-quantity
                            // dialog. The input is limited to 1 to 3 characters, so the largest
                            // possible request is 999.
                            if (Integer.valueOf(input.toString()) == 0){
                                validate(stock,holder);
                            }else {
                                elseStateEdit(input, holder, stock);
                            }

                            buttonDisplay();
                        }).positiveText("Add to cart")
                        .positiveColorRes(R.color.colorPrimary)
                        .inputRangeRes(1,3,R.color.red).show())
                .onNegative((dialog, which) -> {
                    holder.button.setText("ADD");
                    holder.viewy.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    holder.qty.setVisibility(View.GONE);
                    holder.title_qty.setVisibility(View.GONE);
                    holder.qty_cost.setVisibility(View.GONE);
                    // The delete goes by stock id, which is the same key bind uses to find the
                    // order, so the row shows "ADD" on its next bind.
                    OrderTransaction.deleteOne(stock.realmGet$id(), realm);
                    buttonDisplay();
                }).show();
    }

    /**
     * The quantity field starts empty and accepts 1 to 3 characters, shown in red outside that
     * range, so requests run from 0 to 999.
     */
    private void AddtoOrder(final Stock stock, final ViewHolder holder){

        new MaterialDialog.Builder(context)
                .title(stock.realmGet$name())
                .content("Quantity: ")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("Enter quantity", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // Zero goes to validate, which reopens this dialog once dismissed, because
                        // the label is still "ADD".
                        if (Integer.valueOf(input.toString()) == 0){
                            validate(stock,holder);
                        }else {
                            elseState(input,holder, stock);
                            Log.d("deleID", "onClick: " + stock.realmGet$id());
                        }

                        // The total is refreshed even when the request was rejected; in that case
                        // nothing was written, so the label does not change.
                        buttonDisplay();
                    }
                }).positiveText("Add to cart")
                .positiveColorRes(R.color.colorPrimary)
                .inputRangeRes(1,3,R.color.red).show();
    }

    /**
     * Creates a new order row only when the stock can cover the request. If it cannot, it shows
     * the stock quantity and writes nothing, leaving the row's views as they were.
     */
    private void elseState(CharSequence input, ViewHolder holder, final Stock stock){
        final int no = Integer.valueOf(input.toString());
        boolean isChecked = checkQty(stock,no);
        if(isChecked){
            holder.qty_cost.setVisibility(View.VISIBLE);
            holder.qty.setVisibility(View.VISIBLE);
            holder.title_qty.setVisibility(View.VISIBLE);
            // The stored total is cost times quantity, e.g. 250.0 × 4 = 1000.0, and buttonDisplay
            // later sums these values.
            final double cartSum = stock.realmGet$cost_price() * no;
            // Realm objects can only be created inside a write transaction; the lambda's realm
            // parameter hides the field of the same name.
            realm.executeTransaction(realm -> {
                OrderTransaction order = realm.createObject(OrderTransaction.class);
                order.realmSet$stockId(stock.realmGet$id());
                order.realmSet$costPrice(stock.realmGet$cost_price());
                order.realmSet$qtyRequested(no);
                order.realmSet$totale(cartSum);
            });

            holder.qty.setText(String.valueOf(no));
            holder.button.setText("Edit");
            holder.viewy.setBackgroundColor(Color.parseColor("#CCCCCC"));
            holder.qty_cost.setText("Sum: " + "\u20A6 "+Utility.decimalFormat.format(stock.realmGet$cost_price() * no));
        }else {
            moreThanQtyDisplay(stock);
        }
    }

    /**
     * Updates the existing order for this stock instead of creating a new one, using the same
     * stock check as an add.
     */
    private void elseStateEdit(CharSequence input, ViewHolder holder, final Stock stock){
        final int no = Integer.valueOf(input.toString());
        boolean isChecked = checkQty(stock, no);
        if(isChecked){
            holder.title_qty.setVisibility(View.VISIBLE);
            holder.qty.setText((input.toString()));
            holder.button.setText("Edit");
            holder.viewy.setBackgroundColor(Color.parseColor("#CCCCCC"));
            holder.qty_cost.setText("Sum: " + "\u20A6 "+Utility.decimalFormat.format(stock.realmGet$cost_price() * Integer.valueOf(input.toString())));
            final double cartSum = stock.realmGet$cost_price() * no;
            // The order is fetched outside the transaction, but its fields are changed inside it,
            // as Realm requires for managed objects.
            final OrderTransaction order = realm.where(OrderTransaction.class).equalTo("stockId", stock.realmGet$id()).findFirst();
            realm.executeTransaction(realm -> {
                // Update the found item
                order.realmSet$costPrice(stock.realmGet$cost_price());
                order.realmSet$qtyRequested(no);
                order.realmSet$totale(cartSum);
            });
        }else {
            moreThanQtyDisplay(stock);
        }
    }

    /**
     * After dismissal this reopens the dialog the row's label stands for: the edit options for a
     * stock already in the cart, else the add dialog.
     */
    private void validate(final Stock stock, final ViewHolder holder){
        new MaterialDialog.Builder(context)
                .title(stock.realmGet$name())
                .content("The least number of quantity to be requested is 1\n ")
                .positiveText("Dismiss")
                .positiveColorRes(R.color.colorPrimary)
                .onPositive((dialog, which) -> {
                    if (String.valueOf(holder.button.getText()).equalsIgnoreCase("Edit")) {
                        EditOrder(stock, holder);
                    } else {
                        AddtoOrder(stock, holder);
                    }
                })
                .show();
    }

    /**
     * Tells the user how much is in stock after an oversized request; it has no callback, so the
     * user has to reopen the add or edit dialog.
     */
    private void moreThanQtyDisplay(final Stock stock){
        new MaterialDialog.Builder(context)
                .title(stock.realmGet$name())
                .content("The quantity in stock is less than your request, we have " + stock.realmGet$quantity() + " quantity in stock")
                .positiveText("Dismiss")
                .show();
    }

    // Sums all order totals and shows the amount on the order button
    private void buttonDisplay(){
        // Only orders whose total is above zero are summed.
        final RealmResults<OrderTransaction> order = realm.where(OrderTransaction.class).greaterThan("totale", 0.0).findAll();
        Double[] totals = new Double[order.size()];
        Double currentTotal = 0.0;

        for (int i=0; i<order.size();i++){
            totals[i] = order.get(i).realmGet$totale();
        }
        // With two orders totalling 1000.0 and 250.0, currentTotal is 1250.0, and the button reads
        // "ORDER (₦ " followed by 1250 in Utility.decimalFormat.
        for (Double d : totals)  currentTotal += d;

        final String amt = "\u20A6 "+ Utility.decimalFormat.format(currentTotal);
        Log.d("OrderSum", "onClick: " + currentTotal);
        btn.setText("ORDER" + " (" + amt +")");

    }

    /**
     * Holds the views of one inflated layout_stock_store row, looked up once when the row is
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView cost;
        public TextView available;
        public TextView qty;
        public TextView qty_cost;
        public RelativeLayout viewy;
        public Button button;
        public TextView title_qty;
                TableRow line;

        public ViewHolder(View view){
            super(view);
            name = (TextView) view.findViewById(R.id.stock_name);
            cost = (TextView) view.findViewById(R.id.stock_cost_price);
            button = (Button) view.findViewById(R.id.add);
            qty = (TextView) view.findViewById(R.id.stock_qty);
            viewy = (RelativeLayout) view.findViewById(R.id.stockId);
            line = (TableRow) view.findViewById(R.id.division);
            available = (TextView) view.findViewById(R.id.available);
            qty_cost= (TextView) view.findViewById(R.id.qty_cost);
            title_qty = (TextView) view.findViewById(R.id.title_qty);
        }
    }
}
