/*
 * Shows one sales transaction as an on-screen receipt read from Realm, fetching it from the server
 * first when it is not stored locally, and lets the user print it to a paired Bluetooth printer
 * or, if they are a store owner, send a sales-return request. onCreate reads the transaction id
 * from the intent and posts pullTask, which shows the refresh spinner and calls setupView.
 * setupView either calls recycle at once or after SalesCall.getSalesTransaction succeeds. recycle
 * fills the views and sets the transaction field that the print button needs. Every query goes
 * through the one realm field, opened in onCreate and closed in onDestroy.
 */
package com.brivaren.lite.app.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.adapters.BluetoothAdapter;
import com.brivaren.lite.app.adapters.TransactionDetailAdapter;
import com.brivaren.lite.app.databinding.ActivityViewTransactionBinding;
import com.brivaren.lite.app.helper.BluetoothLogic;
import com.brivaren.lite.app.helper.RecyclerTouchListener;
import com.brivaren.lite.app.helper.StringUtils;
import com.brivaren.lite.app.helper.ToastUtil;
import com.brivaren.lite.app.model.BluetoothModel;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Cart;
import com.brivaren.lite.app.model.CustomerSynced;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.Transactions;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.SalesCall;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewTransactionActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    ActivityViewTransactionBinding binding;
    /**
     * Opened in onCreate and closed in onDestroy; every query and the adapter use this instance,
     * so none of them may run after onDestroy.
     */
    Realm realm;
    SwipeRefreshLayout mSwipe;
    Context context;
    TransactionDetailAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Key for every Realm lookup and both server calls in this activity.
     */
    long transId;
    String referenceOffline;
    /**
     * Live Realm object read through realm, so it is only usable on the UI thread while realm is
     * open.
     */
    Transactions transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_transaction);
        realm = Realm.getDefaultInstance();
        context = this;

        setSupportActionBar(binding.head.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.head.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSwipe = binding.swipe;

        Intent intent = getIntent();
        referenceOffline = intent.getStringExtra("TRANSACTION_REFERENCE");
        // Defaults to 0 when the extra is absent, and setupView then looks up id 0.
        transId = intent.getLongExtra("TRANSACTION_ID", 0);

        mSwipe = binding.swipe;
        mSwipe.setOnRefreshListener(this);
        mSwipe.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // Posting runs the first load from the UI thread's message queue after onCreate has
        // returned.
        mSwipe.post(new Runnable() {
                        @Override
                        public void run() {
                            pullTask();
                        }
                    }
        );

        binding.fab.setOnClickListener(view -> {
            // transaction is set only by recycle(), so printing does nothing until the
            // details have loaded.
            if (transaction != null) {

                printIt(transaction);
            }
        });
        // Only changes the view for users in the store-owner group; for everyone else the return
        // button keeps its layout visibility.
        returnSale();
    }


    @Override
    public void onRefresh() {
        // A swipe reloads through the same path as the first load, so recycle rebuilds the adapter
        // each time.
        pullTask();
    }

    /**
     * The spinner is turned off in recycle or, if the fetch fails, in the failed callback.
     */
    private void pullTask() {
        mSwipe.setRefreshing(true);
        setupView();

    }

    /**
     * Prefers the local copy; the server is asked only when no Transactions row has this id.
     */
    private void setupView() {

        //check if transaction details exists in the local db

        Transactions transactions = realm.where(Transactions.class).equalTo("id", transId).findFirst();

        Log.d("SalesCallzz", "setupView: " + transId);
        if (transactions == null) {

            // The result object is only logged; recycle reads the transaction back from Realm by
            // transId instead of using obj.
            SalesCall.getSalesTransaction(context, String.valueOf(transId), new ApiCallHandler() {
                @Override
                public void success(Object obj) {
                    super.success(obj);
                    recycle();
                    Log.d("SalesCallzz", "success: " + obj + " ");

                }

                @Override
                public void failed(String title, String content) {
                    super.failed(title, content);
                    mSwipe.setRefreshing(false);
                    // Skips the dialog once the activity is finishing, since showing it needs a
                    // live window.
                    if (!isFinishing())
                        Utility.showOkayNotification(context, title, content);
                }

                // The refresh indicator is cleared in recycle() or, after a failed fetch, in
                // failed().
                @Override
                public void done() {

                }
            });


        } else {

            recycle();
        }

    }

    /**
     * Reads the transaction and first stored User again, then rebuilds the cart list and the
     * receipt header from them.
     */
    private void recycle() {

        transaction = realm.where(Transactions.class).equalTo("id", transId).findFirst();
        // The first stored User supplies the branch and store shown in the header.
        User user = realm.where(User.class).findFirst();

        // The adapter is built on the transaction's cart list and the same realm.
        adapter = new TransactionDetailAdapter(transaction.realmGet$cart(), context, realm);
        Log.d("Salezz", "recycle: " + transaction.realmGet$cart());
        layoutManager = new LinearLayoutManager(context);
        binding.transactionDetailList.setLayoutManager(layoutManager);
        binding.transactionDetailList.setItemAnimator(new DefaultItemAnimator());
        binding.transactionDetailList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mSwipe.setRefreshing(false);

        binding.brivarenTitle.setText(getString(R.string.app_name));

        getSupportActionBar().setTitle(transaction.realmGet$reference());
        binding.transID.setText(transaction.realmGet$reference());
        binding.branchContact.setText(user.realmGet$selected_branch().realmGet$contact_phone());
        binding.branchNameLGA.setText(user.realmGet$selected_branch().realmGet$address() + " " +
                user.realmGet$selected_branch().realmGet$lga() + " " +
                user.realmGet$selected_branch().realmGet$state());
        binding.storeName.setText(user.realmGet$store_id().realmGet$business_name());
        binding.viewTotal.setText("Total(₦)");
        binding.viewDescription.setText("Description");
        binding.viewQty.setText("Qty");
        // Amount paid is total minus discount, both stored as strings and parsed as doubles; for
        // example total "1500" and discount "200" give 1300, formatted with Utility.decimalFormat.
        binding.paymentMethod.setText(transaction.realmGet$payment_method() + " - ₦ " +
                Utility.decimalFormat.format(Double.parseDouble(transaction.realmGet$total()) -
                        (Double.parseDouble(transaction.realmGet$discount()))));
        binding.paymentReference.setText(transaction.realmGet$payment_reference());
        binding.total.setText("Total: ₦ " + Utility.decimalFormat.format(Double.parseDouble(transaction.realmGet$total())));
        binding.discount.setText("Discount: ₦ " + Utility.decimalFormat.format(Double.parseDouble(transaction.realmGet$discount())));
        binding.tax.setText("Tax: ₦ " + Utility.decimalFormat.format(Double.parseDouble(transaction.realmGet$tax())));

        // A null note or customer shows as an empty string, not "null".
        String note = transaction.realmGet$note() != null ? transaction.realmGet$note() : "";
        binding.note.setText("NOTE: " + note);

        String customerValue = transaction.realmGet$customer() != null ? transaction.realmGet$customer().realmGet$name() : "";
        binding.customer.setText(customerValue);
        binding.transactionDate.setText(transaction.realmGet$date_of_transaction());

    }

    /**
     * Wires the return button only when the first User's group name equals "Store Owner", ignoring
     * case.
     */
    @SuppressLint("RestrictedApi")
    private void returnSale() {
        User user = realm.where(User.class).findFirst();
        if (user.realmGet$group_name().equalsIgnoreCase("Store Owner")) {
            binding.fabReturnSales.setVisibility(View.VISIBLE);
            binding.fabReturnSales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processReturnSales();
                }
            });
        }
    }

    /**
     * Asks for a reason of 5 to 200 characters (out-of-range input is marked with R.color.red) and
     * sends it when the dialog returns its input.
     */
    private void processReturnSales() {

        new MaterialDialog.Builder(this)
                .title("Sales Return/Cancel")
                .content("Please, Enter a reason for this:")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .inputRangeRes(5, 200, R.color.red)
                .input("return or wrongly registered sales or etc", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        sendReturnSalesRequest(input.toString());
                    }
                }).show();
    }

    /**
     * Sends {"reason": reason} for transId; success and failure go only to the base ApiCallHandler
     * methods, and done does nothing.
     */
    private void sendReturnSalesRequest(String reason) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reason", reason);

            SalesCall.returnSales(context, String.valueOf(transId), jsonObject, new ApiCallHandler() {
                @Override
                public void success(Object obj) {
                    super.success(obj);
                }

                @Override
                public void failed(String title, String content) {
                    super.failed(title, content);
                }

                @Override
                public void done() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Holds the printer connection of the most recent print so it can be closed before the next
     * print and in onDestroy.
     */
    private BluetoothLogic bluetoothLogic;

    /**
     * Lists paired devices in a dialog; tapping one opens the printer and hands off to printOut,
     * and an empty list only shows a toast.
     */
    private void printIt(Transactions transactions) {

        final User user = realm.where(User.class).findFirst();
        Branch branch = user.realmGet$selected_branch();
        // Each print opens its own connection; the one of the print before is closed first.
        if (bluetoothLogic != null)
            bluetoothLogic.disconnectBT();
        bluetoothLogic = new BluetoothLogic(this);

        List<BluetoothModel> bluetoothModels = bluetoothLogic.FindBluetoothDevice();
        if (bluetoothModels.size() > 0) {

            final Dialog d = new Dialog(context);
            d.getWindow();
            // Window features have to be requested before setContentView adds content, so this
            // order must stay.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_bluetooth);

            RecyclerView bluetooth = d.findViewById(R.id.bluetooth);
            bluetooth.setLayoutManager(new LinearLayoutManager(context));
            bluetooth.setItemAnimator(new DefaultItemAnimator());
            BluetoothAdapter deviceAdapter = new BluetoothAdapter(bluetoothModels);
            bluetooth.setAdapter(deviceAdapter);

            bluetooth.addOnItemTouchListener(new RecyclerTouchListener(context,
                    bluetooth, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // The position indexes the same list the dialog's adapter was built from.
                    final BluetoothModel bModel = bluetoothModels.get(position);
                    // The chosen device must be set before openBluetoothPrinter, which connects to
                    // this field.
                    bluetoothLogic.bluetoothDevice = bModel.pairedDevice;
                    Log.d("blueGun", "onClick: " + bModel.address);
                    d.dismiss();

                    // This runs whether or not the connection opened. Printing is gated only on
                    // the adapter, so printOut() is reached even when no socket opened, and there
                    // it checks outputStream before writing.
                    bluetoothLogic.openBluetoothPrinter(() -> {
                        if (bluetoothLogic.bluetoothAdapter != null) {
                            printOut(transactions, user, branch);
                            // Empties the list shared with the dialog's adapter once printing has
                            // been attempted.
                            bluetoothModels.clear();
                        } else
                            ToastUtil.makeToast(context, "Connection error to bluetooth printer");
                    });
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            d.show();
        } else
            ToastUtil.makeToast(context, "You have no paired device", Toast.LENGTH_LONG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the last print's printer connection and the Realm opened in onCreate.
        if (bluetoothLogic != null)
            bluetoothLogic.disconnectBT();
        // Closed last, after the printer connection, so no later query can use it.
        realm.close();
    }

    /**
     * Builds the receipt as plain text and writes it to the printer's output stream; write errors
     * are logged, reported to Crashlytics and shown to the user.
     */
    private void printOut(Transactions transactions, User user, Branch branch) {
        try {

            // If Bluetooth is off, this only asks the user to enable it (REQUEST_ENABLE_BT) and
            // returns without printing. The user has to print again afterwards.
            if (!bluetoothLogic.bluetoothAdapter.isEnabled()) {

                Intent enableBluetooth = new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, BluetoothLogic.REQUEST_ENABLE_BT);
            } else {

                if (bluetoothLogic.bluetoothAdapter != null) {
                    ToastUtil.makeToast(context, "Printing");

                    String transactionRef = transactions.realmGet$reference();
                    // The header lines are branch name, address with LGA, state, phone, payment
                    // date and reference, each centred to 30 characters by StringUtils.center and
                    // ended with a newline.
                    StringBuilder stringBuilder = new StringBuilder(StringUtils.center(user.realmGet$selected_branch().realmGet$name(), 30)
                            + "\n"
                            + StringUtils.center(branch.realmGet$address() + "  " + branch.realmGet$lga(), 30)
                            + "\n"
                            + StringUtils.center(branch.realmGet$state(), 30)
                            + "\n"
                            + StringUtils.center(branch.realmGet$contact_phone(), 30)
                            + "\n"
                            + StringUtils.center(transactions.realmGet$date_of_payment(), 30)
                            + "\n"
                            + StringUtils.center(transactionRef, 30)
                            + "\n\n\n");

                    List<Cart> cartList = transactions.realmGet$cart();
                    CustomerSynced customer = transactions.realmGet$customer();
                    Log.d("customerValue", "onClick: " + customer);
                    String cstmrNm = "";
                    String phoneNmbr = "";
                    String shortPNmbr = "";

                    if (customer != null) {

                        // The customer name and the last four phone digits are taken only when the
                        // phone is non-empty; for "08012345678" shortPNmbr is "5678", printed
                        // later as "(*******5678)".
                        if (!customer.realmGet$phone().isEmpty()) {
                            phoneNmbr = customer.realmGet$phone();
                            Log.d("phoneumber", "onClick: " + phoneNmbr);
                            cstmrNm = customer.realmGet$name();
                            shortPNmbr = phoneNmbr.substring(phoneNmbr.length() - 4);
                        }

                    }

                    // Adds one entry per cart row; quantity, unit price and quantity type come
                    // from the Cart helpers by cart id, for example "2 x  Rice (₦500 per bag)"
                    // followed by a blank line.
                    for (Cart cart : cartList) {

                        // Products are matched by id as a String. A product not stored here
                        // leaves the name out.
                        Product product = realm.where(Product.class).equalTo("id", String.valueOf(cart.realmGet$product_id()))
                                .findFirst();

                        stringBuilder.append(Cart.getQuantity(realm, cart.realmGet$id()) + " x  "
                                + (product != null ? product.realmGet$name() : "") + " (₦" + Cart.getUnitSellingPriceTable(realm, cart.realmGet$id()) + " per " + Cart.getQuantityTypeTable(realm, cart.realmGet$id()) + ")" +
                                "\n\n");
                    }
                    // Same total-minus-discount value the screen shows; TOTAL, DISCOUNT and VAT
                    // below are printed as the raw stored strings, and only PAID is formatted.
                    String amountPaid = Utility.decimalFormat.format(Double.parseDouble(transactions.realmGet$total()) -
                            Double.parseDouble(transactions.realmGet$discount()));

                    // An empty shortPNmbr picks the footer without a CUSTOMER line and with five
                    // trailing newlines; otherwise the footer adds the customer name with the
                    // masked phone and ends with seven newlines.
                    stringBuilder.append(shortPNmbr.isEmpty() ? "\nTOTAL: " + transactions.realmGet$total() + "\nDISCOUNT: " + transactions.realmGet$discount() +
                            "\nVAT: " + transactions.realmGet$tax() + "\nPAYMENT METHOD: " + transactions.realmGet$payment_method() +
                            "\nPAID: " + amountPaid + "\n\nPrinted by: " + user.realmGet$last_name() + " " +
                            user.realmGet$first_name() + "\n" + StringUtils.center("Powered by ExampleSoft (08000000000)", 30) + "\n\n\n\n\n" : "\nTOTAL: " + transactions.realmGet$total() + "\nDISCOUNT: " + transactions.realmGet$discount() +
                            "\nVAT: " + transactions.realmGet$tax() + "\nPAYMENT METHOD: " + transactions.realmGet$payment_method() +
                            "\nPAID: " + amountPaid + "\nCUSTOMER:" + cstmrNm + " (*******" + shortPNmbr + ")\n\nPrinted by: " + user.realmGet$last_name() + " " +
                            user.realmGet$first_name() + "\n" + StringUtils.center("Powered by ExampleSoft (08000000000)", 30) + "\n\n\n\n\n\n\n");

                    // getBytes() with no argument encodes with the platform's default charset.
                    if (bluetoothLogic.outputStream != null)
                        bluetoothLogic.outputStream.write(stringBuilder.toString().getBytes());
                    else
                        ToastUtil.makeToast(context, "Bluetooth Device not On");

                } else {

                    Utility.showOkayNotification(context, "Bluetooth Failed", " bluetooth printer not connected\n Check that the bluetooth printer is on");
                }
            }

        } catch (IOException ex) {
            // The stack trace, the Crashlytics report and the dialog all report the same
            // IOException.
            ex.printStackTrace();
            Crashlytics.logException(ex);

            Utility.showOkayNotification(context, "Printing Error", ex.getMessage());
        }

    }


}
