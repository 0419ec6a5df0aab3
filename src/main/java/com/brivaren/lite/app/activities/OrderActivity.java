/*
 * Runs the supply cart screen over the OrderTransaction rows stored in Realm. onCreate opens one
 * Realm instance and wires two adapters, a swipe-to-delete helper, the payment spinner, and the
 * delivery date, note, e-mail and coupon dialogs. It then calls refresh, which the swipe, coupon,
 * order and EventBus paths call again to reload both lists and recompute the shown total.
 * verifyCoupon and placeOrder send JSON bodies through OrderCall and react in ApiCallHandler
 * callbacks. The activity is registered with EventBus only between onStart and onStop, and the
 * Realm instance stays open until onDestroy closes it.
 */
package com.brivaren.lite.app.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.adapters.CartAdapter;
import com.brivaren.lite.app.adapters.CartAdapterCard;
import com.brivaren.lite.app.databinding.ActivityOrderBinding;
import com.brivaren.lite.app.helper.Notify;
import com.brivaren.lite.app.helper.RecyclerTouchListener;
import com.brivaren.lite.app.model.OrderTransaction;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.OrderCall;
import com.brivaren.lite.app.services.intent.UpdateEmailService;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The supply cart: the stored OrderTransaction rows, their total less a verified coupon, the order
 * details, and the button that posts the order and then empties the cart.
 */
public class OrderActivity extends AppCompatActivity {
    ActivityOrderBinding binding;
    Context context;
    Realm realm;
    /**
     * Progress dialog for a placed order, kept as a field so that onDestroy can dismiss it if the
     * screen closes while the request runs.
     */
    AlertDialog dialog;
    CartAdapter cartAdapter;
    CartAdapterCard cartAdapterCard;
    /**
     * The trimmed text from the note dialog; the order body carries the empty string when no note
     * was given.
     */
    String note = "";
    /**
     * Sum of the stored order totals, before the coupon.
     */
    double total;

    /**
     * The spinner's choices. The selected string itself, not its index, goes into the order body
     * as payment_method.
     */
    String[] paymentMethods = {"Pay on Delivery", "Bank Transfer"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order);
        // This instance is shared with both adapters and every query below.
        realm = Realm.getDefaultInstance();
        context = binding.getRoot().getContext();

        //toolbar
        setSupportActionBar(binding.head.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Cart");
        binding.head.toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Each adapter gets its own list, which its setList refills.
        cartAdapter = new CartAdapter(new ArrayList<>(), context, binding.finalOrderCost, realm);
        binding.orderCartView.setLayoutManager(new LinearLayoutManager(context));
        binding.orderCartView.setItemAnimator(new DefaultItemAnimator());
        binding.orderCartView.setAdapter(cartAdapter);
        // A tap on a row hands its position to cartAdapter.orderedit; long presses do nothing.
        binding.orderCartView.addOnItemTouchListener(new RecyclerTouchListener(context,
                binding.orderCartView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                cartAdapter.orderedit(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // Swiping a row to the left removes its order, as CartAdapter's notice tells the user.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Returning false, with no drag directions given above, means rows can only be
                // swiped, never reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The swiped row's adapter position picks the order from a fresh query, and
                // deleteOne removes it by its stockId; refresh then rebuilds both lists and the
                // total.
                List<OrderTransaction> orders = realm.where(OrderTransaction.class).findAll();
                OrderTransaction.deleteOne(orders.get(viewHolder.getAdapterPosition()).realmGet$stockId(), realm);
                refresh();
            }
        }).attachToRecyclerView(binding.orderCartView);

        cartAdapterCard = new CartAdapterCard(new ArrayList<>(), context, binding.finalOrderCost, realm);
        binding.orderCartViewCard.setLayoutManager(new LinearLayoutManager(context));
        binding.orderCartViewCard.setAdapter(cartAdapterCard);

        ArrayAdapter<String> paymentAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, paymentMethods);
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerPayMethod.setAdapter(paymentAdapter);

        // Delivery defaults to tomorrow; tapping the date picks another.
        final Calendar delivery = Calendar.getInstance();
        // Calendar.add rolls over month ends: on the 30th of a 30-day month, adding one day gives
        // the 1st of the next month.
        delivery.add(Calendar.DAY_OF_MONTH, 1);
        binding.deliveryDate.setText(Utility.formatDate(delivery.getTime(), Utility.sqldateformat));
        binding.deliveryDate.setOnClickListener(v -> new DatePickerDialog(context, (view, year, month, day) -> {
            // The picker's month is zero-based like Calendar.MONTH, so it goes straight into set,
            // and delivery keeps the choice so the picker reopens on that date.
            delivery.set(year, month, day);
            binding.deliveryDate.setText(Utility.formatDate(delivery.getTime(), Utility.sqldateformat));
        }, delivery.get(Calendar.YEAR), delivery.get(Calendar.MONTH), delivery.get(Calendar.DAY_OF_MONTH)).show());

        binding.addNote.setOnClickListener(v -> new MaterialDialog.Builder(context)
                .title("Note")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Enter a note for this order", note, true, (d, input) -> {
                    // The dialog is prefilled with the current note and accepts empty input;
                    // clearing the note turns the label back to Add Note.
                    note = input.toString().trim();
                    binding.addNote.setText(note.isEmpty() ? "Add Note" : "Edit Note");
                })
                .positiveText("Save")
                .positiveColorRes(R.color.colorPrimary)
                .show());

        User user = realm.where(User.class).findFirst();
        // There may be no stored user, in which case the e-mail field keeps the layout's text.
        if (user != null) {
            binding.email.setText(user.realmGet$email());
        }
        binding.editMail.setOnClickListener(v -> new MaterialDialog.Builder(context)
                .title("E-mail")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input("Enter e-mail", binding.email.getText(), (d, input) -> updateEmail(input.toString().trim()))
                .positiveText("Save")
                .positiveColorRes(R.color.colorPrimary)
                .show());

        binding.notice.setOnClickListener(v -> new MaterialDialog.Builder(context)
                .title("Coupon")
                .input("Enter coupon code", "", (d, input) -> verifyCoupon(input.toString().trim()))
                .positiveText("Verify")
                .positiveColorRes(R.color.colorPrimary)
                .show());

        binding.finalOrderNow.setOnClickListener(v -> placeOrder());

        refresh();
    }

    /**
     * Reloads the cart into both lists and shows the total less the stored coupon amount.
     */
    private void refresh() {
        List<OrderTransaction> orders = realm.where(OrderTransaction.class).findAll();
        cartAdapter.setList(orders);
        cartAdapterCard.setList(orders);
        binding.emptyCartView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);

        // Reset before summing because refresh runs many times and placeOrder sends this field.
        total = 0;
        for (OrderTransaction order : orders) {
            total += order.realmGet$totale();
        }
        String couponCode = Utility.getValue(context, Utility.COUPON_CODE);
        double couponAmount = Double.valueOf(Utility.getValue(context, Utility.COUPON_AMT, 0));
        // The notice is rewritten only while a coupon code is stored.
        if (couponCode != null) {
            binding.notice.setText("Coupon " + couponCode + ": - \u20A6 " + Utility.decimalFormat.format(couponAmount));
        }
        // The shown cost is the sum less the coupon, floored at zero: a total of 5000 with a 1500
        // coupon shows 3500, but with a 6000 coupon it shows 0.
        binding.finalOrderCost.setText("\u20A6 " + Utility.decimalFormat.format(Math.max(total - couponAmount, 0)));
    }

    /**
     * Saves the e-mail on the stored user, then UpdateEmailService sends it to the server.
     */
    private void updateEmail(final String email) {
        // Input that doesn't match the platform's e-mail pattern is rejected before anything is
        // stored or sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Utility.showOkayNotification(context, "Invalid e-mail", "Please enter a valid e-mail address");
            return;
        }
        // The change is committed in its own transaction before the field shows it and
        // UpdateEmailService is started.
        realm.executeTransaction(realm -> realm.where(User.class).findFirst().realmSet$email(email));
        binding.email.setText(email);
        UpdateEmailService.startActionPull(context);
    }

    /**
     * On success OrderCall stores the coupon's code and amount, and the total is shown again.
     */
    private void verifyCoupon(String code) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
            body.put("branch_id", realm.where(User.class).findFirst().realmGet$selected_branch().realmGet$id());
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure is logged to Crashlytics and no request is sent.
            Crashlytics.logException(e);
            return;
        }
        OrderCall.getCoupon(context, body, new ApiCallHandler() {
            @Override
            public void success(Object response) {
                super.success(response);
                // Reloads so that the notice and the final cost pick up the stored coupon amount.
                refresh();
            }

            @Override
            public void failed(String title, String message) {
                super.failed(title, message);
                Utility.showOkayNotification(context, title, message);
            }

            @Override
            public void done() {
            }
        });
    }

    private void placeOrder() {
        List<OrderTransaction> orders = realm.where(OrderTransaction.class).findAll();
        // An empty cart is refused here, so no empty order is sent.
        if (orders.isEmpty()) {
            Utility.showOkayNotification(context, "Empty cart", "Add products to your cart before placing an order");
            return;
        }
        User user = realm.where(User.class).findFirst();
        JSONObject body = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            for (OrderTransaction order : orders) {
                JSONObject item = new JSONObject();
                // One item per stored order, carrying its stock id, cost price, requested quantity
                // and line total.
                item.put("stock_id", order.realmGet$stockId());
                item.put("cost_price", order.realmGet$costPrice());
                item.put("qty_requested", order.realmGet$qtyRequested());
                item.put("total", order.realmGet$totale());
                items.put(item);
            }
            body.put("branch_id", user.realmGet$selected_branch().realmGet$id());
            body.put("payment_method", binding.spinnerPayMethod.getSelectedItem().toString());
            body.put("delivery_date", binding.deliveryDate.getText().toString());
            body.put("note", note);
            // A null value leaves the key out.
            body.put("email", user.realmGet$email());
            // As with email, an unset coupon code leaves coupon_code out of the body.
            body.put("coupon_code", Utility.getValue(context, Utility.COUPON_CODE));
            body.put("total", total);
            body.put("items", items);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return;
        }

        // The user can't dismiss this dialog; done closes it.
        dialog = Utility.showNonCloseableProgress(context, "Placing order...");
        OrderCall.postOrder(context, body, new ApiCallHandler() {
            @Override
            public void success(Object response) {
                super.success(response);
                // The rows and the stored coupon are cleared only in success, so a failed post
                // leaves the cart as it was for another try.
                realm.executeTransaction(realm -> OrderTransaction.wipe(realm));
                Utility.deleteValue(context, Utility.COUPON_CODE);
                Utility.deleteValue(context, Utility.COUPON_AMT);
                // Set by hand because refresh leaves the notice alone once no coupon code is
                // stored.
                binding.notice.setText("Have a coupon? Tap here");
                refresh();
                Utility.showOkayNotification(context, "Order placed", "Your order has been sent to BrivaRen Store");
            }

            @Override
            public void failed(String title, String message) {
                super.failed(title, message);
                Utility.showOkayNotification(context, title, message);
            }

            @Override
            public void done() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the screen is started, so quantity updates that CartAdapter posts
        // while it is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * CartAdapter posts "1" after it saves a new quantity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Notify event) {
        // Any other value is ignored. ThreadMode.MAIN delivers the event on the main thread, so
        // refresh can touch the views directly.
        if (event.getmValue().equalsIgnoreCase("1")) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // dialog stays null until an order is first placed.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Closed last, after the dialog, since the adapters and every query above use this
        // instance.
        realm.close();
        super.onDestroy();
    }
}
