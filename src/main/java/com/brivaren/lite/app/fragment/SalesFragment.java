/*
 * Runs a point-of-sale screen: the cashier searches products, adds each one with a quantity, unit
 * price and quantity type to an in-memory list of Sale lines, applies a flat discount, then
 * records the sale in Realm and can print a receipt over Bluetooth. Picking a search suggestion or
 * tapping a line goes through displayProductDialog, which appends or replaces a Sale and calls
 * calculateTotal to refresh the totals views. The sell button opens displaySaleInfoDialog, which
 * gathers customer and payment details and hands off to makeCashSale. makeCashSale stamps every
 * line with one transaction id, saves a SalesQuery, starts the server push and offers printIt. The
 * Realm instance opened in onCreateView is shared by all of these steps until onDestroyView closes
 * it, and the discount and sale list carry across dialogs until a sale completes.
 */
package com.brivaren.lite.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.activities.AddProductActivity;
import com.brivaren.lite.app.adapters.BluetoothAdapter;
import com.brivaren.lite.app.adapters.SalesAdapter;
import com.brivaren.lite.app.databinding.FragmentSalesBinding;
import com.brivaren.lite.app.helper.BluetoothLogic;
import com.brivaren.lite.app.helper.Core;
import com.brivaren.lite.app.helper.RecyclerTouchListener;
import com.brivaren.lite.app.helper.StringUtils;
import com.brivaren.lite.app.helper.ToastUtil;
import com.brivaren.lite.app.model.BluetoothModel;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Customer;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.ProductSold;
import com.brivaren.lite.app.model.Sale;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.Store;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.object.NotifyEvent;
import com.brivaren.lite.app.services.intent.PushTransactionToServer;
import com.brivaren.lite.app.util.Ui;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesFragment extends Fragment {
    private static final String TAG = "ProductSold";
    FragmentSalesBinding binding;
    /**
     * Latest result of Product.suggestProduct for the search text; onItemClick scans it to turn
     * the chosen suggestion name back into a Product, so it stays null until a search of two or
     * more characters has run.
     */
    List<Product> productsList;
    SalesAdapter salesAdapter;

    private BluetoothLogic bluetoothLogic;

    /**
     * Set only when a suggestion is matched; afterTextChanged treats a non-null value as the
     * signal to clear both it and the search field on the next text change.
     */
    Product selectedProduct = null;
    ArrayAdapter<String> searchFieldAdapter;
    /**
     * Suggestion names rebuilt on each search and then added to the adapter with addAll.
     */
    List<String> productsSuggest = new ArrayList<>();

    /**
     * Lines of the sale being built; they are written to Realm as a group only by makeCashSale,
     * which clears the list afterwards.
     */
    ArrayList<Sale> saleArrayList = new ArrayList<>();

    Calendar calendar;
    /**
     * Flat currency amount subtracted from the summed line totals; calculateTotal sets it back to
     * zero whenever the list is empty, so a discount does not carry into the next sale.
     */
    double discount;
    Context context;
    /**
     * Opened in onCreateView and closed in onDestroyView; every query and transaction in this
     * fragment uses it, so calls that touch it belong between those two callbacks.
     */
    Realm realm;
    /**
     * A one-element final array so the dialog's input callback can assign it. It is written by
     * captureReference and reset each time the sale dialog opens, so every POS sale needs its own
     * reference.
     */
    final String[] reference = {""};

    /**
     * Answer from the bank radio group of the sale dialog: null until a button is checked, then
     * "yes" or "no"; save reads the bank spinner and account number only when it is "yes".
     */
    String yes_no;

    /**
     * Copies of subtotal, discount and payable from the last calculateTotal call on a non-empty
     * list; the empty-list branch leaves them unchanged.
     */
    private double minTotal, minDiscount, minPayable;

    /**
     * Bank names parsed from the raw banks resource; the same list object is handed to the bank
     * spinner adapter, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<String> banks;
    /**
     * Raw text of the banks resource from the latest opening of the sale dialog.
     */
    private String jsonString;


    /**
     * Empty public constructor, which the framework needs when it recreates the fragment.
     */
    public SalesFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Data binding gives typed access to the layout views used throughout, such as sellBtn,
        // salesList, searchField and the totals wrappers.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sales, container, false);
        View view = binding.getRoot();
        context = binding.getRoot().getContext();
        // Paired with realm.close() in onDestroyView; the adapter below and every dialog in this
        // class use this instance.
        realm = Realm.getDefaultInstance();
        calendar = Calendar.getInstance();

        binding.discountWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDiscountDialog();
            }
        });

        binding.sellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaySaleInfoDialog();
            }
        });

        binding.find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddProductActivity.class);
                startActivity(intent);
            }
        });

        // The fragment calls notifyDataSetChanged after each change to saleArrayList, which is how
        // this adapter is refreshed.
        salesAdapter = new SalesAdapter(saleArrayList, realm);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        binding.salesList.setLayoutManager(mLayoutManager);
        binding.salesList.setItemAnimator(new DefaultItemAnimator());
        binding.salesList.setAdapter(salesAdapter);
        binding.salesList.addOnItemTouchListener(new RecyclerTouchListener(
                getActivity(), binding.salesList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // A tap reopens the product dialog for this line with removeSales true, so saving
                // replaces the line at this position instead of adding a second one; the
                // replacement is appended at the end of the list.
                final Sale sale = saleArrayList.get(position);
                Product product = Sale.getProduct(sale.realmGet$productId(), realm);
                displayProductDialog(product, position, true);
            }

            @Override
            public void onLongClick(View view, final int position) {
                final Sale sale = saleArrayList.get(position);
                Utility.showDualButtonAlert(getActivity(), "REMOVE ITEM ?",
                        "Remove " + sale.realmGet$name() + " from the sales list ?", "REMOVE",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal is by object rather than index, and calculateTotal then
                                // refreshes the totals; removing the last line hides the totals
                                // and zeroes the discount.
                                saleArrayList.remove(sale);
                                salesAdapter.notifyDataSetChanged();
                                calculateTotal();
                            }
                        });
            }
        }));
        banks = new ArrayList<>();


        setupSearch();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance opened in onCreateView; the next onCreateView opens a fresh one.
        realm.close();
    }

    /**
     * Wires the product search field: typing refreshes suggestions from Realm, and picking one
     * resolves it to a Product and opens the product dialog. The comma tokenizer leaves a
     * separator after the picked text, which onItemClick strips before matching.
     */
    private void setupSearch() {
        // The adapter keeps its own list: clear() below must not empty productsSuggest.
        searchFieldAdapter = new ArrayAdapter<>
                (getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        binding.searchField.setAdapter(searchFieldAdapter);
        binding.searchField.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        binding.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches start only from two characters; a one-character or empty field leaves
                // the last suggestions in place.
                final String newText = s.toString();
                if (newText.length() > 1) {
                    // A Handler created here belongs to the calling thread's looper, so the query
                    // and adapter refill run after the current text-change dispatch has returned.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            productsSuggest.clear();
                            // productsList is replaced by each new query result, and onItemClick
                            // later matches the picked name against it.
                            productsList = Product.suggestProduct(newText, realm);
                            for (Product products : productsList) {
                                productsSuggest.add(products.realmGet$name());
                                Log.d("Product", "run: "+products.realmGet$name());
                            }
                            searchFieldAdapter.clear();
                            searchFieldAdapter.addAll(productsSuggest);
                            // The field filtered the old list when the text changed, so it
                            // filters again with the new one and shows the result.
                            searchFieldAdapter.getFilter().filter(newText, binding.searchField);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once a product has been picked, the next text change clears the field.
                // selectedProduct is nulled before setText because setText fires this watcher
                // again; with the field already null that second call does nothing, so the
                // clearing does not repeat. The setText("") in displayProductDialog is such a
                // change, so selectedProduct is null again once the dialog is open.
                if (selectedProduct != null) {
                    //clear this and set to null
                    try {
                        selectedProduct = null;
                        binding.searchField.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        });

        binding.searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trimming and removing every comma gives back the bare name left by the
                // tokenizer, for example "Rice 5kg, " becomes "Rice 5kg".
                String szProductName = binding.searchField.getText().toString().trim().replace(",", "");

                binding.searchField.setText(szProductName);
                // The first product whose name matches while ignoring case is taken; if none
                // matches, selectedProduct stays null and the check below reports the item as not
                // found.
                for (int c = 0; c < productsList.size(); c++) {
                    try {
                        Product product = productsList.get(c);
                        if (szProductName.equalsIgnoreCase(product.realmGet$name())) {
                            selectedProduct = product;
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("errz", e.getMessage());
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                }
                if (selectedProduct != null) {
                    binding.searchField.clearFocus();
                    Ui.hideSoftKeyboard(getActivity());
                    // Position 0 with removeSales false makes the product dialog add a new line
                    // instead of replacing one.
                    displayProductDialog(selectedProduct, 0, false);
                } else {
                    Utility.showOkayNotification(getActivity(), "Item not found",
                            "This product is not available...");
                }
            }
        });
    }

    /**
     * Asks for a free-text payment reference of 4 to 200 characters and stores it in reference[0].
     * It returns at once and the value arrives later through the callback, so the sale dialog's
     * save reads reference[0] when it is pressed. Cancelling leaves reference[0] as it was.
     */
    void captureReference() {
        new MaterialDialog.Builder(getActivity())
                .title("Add Reference")
                .content("You can add any of the following: \n" +
                        "- Add the last four digits of the ATM card\n" +
                        "- The POS reference number \n" +
                        "- Full name of the card owner")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Add your reference", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        reference[0] = input.toString();
                    }
                })
                .negativeText("Cancel")
                .inputRangeRes(4, 200, R.color.red)
                .show();
    }

    /**
     * Builds the checkout dialog: it shows the payable total, collects customer details, the bank
     * answer and a payment option, and on save validates them and calls makeCashSale with a method
     * code. Any validation failure leaves the dialog open with what was typed.
     */
    private void displaySaleInfoDialog() {
        final Dialog dialog = new Dialog(getActivity());

        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sale_info);

        // Reset on each opening so a bank answer or payment reference from an earlier dialog does
        // not carry over.
        yes_no = null;
        reference[0] = "";

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView subtitle = (TextView) dialog.findViewById(R.id.subtitle);

        // calculateTotal both returns the payable amount shown here and refreshes the fragment's
        // totals views.
        title.setText("SALE TOTAL : \u20A6 " + Utility.decimalFormat.format(calculateTotal()));
        subtitle.setText("");

        final MultiAutoCompleteTextView phoneField = (MultiAutoCompleteTextView) dialog.findViewById(R.id.phone);
        final EditText nameField = (EditText) dialog.findViewById(R.id.name);
        final EditText emailField = (EditText) dialog.findViewById(R.id.email);
        final EditText noteField = (EditText) dialog.findViewById(R.id.note);

        final LinearLayout bank = (LinearLayout) dialog.findViewById(R.id.bank_wrapper);

        final Spinner bank_opt = (Spinner) dialog.findViewById(R.id.bank_option);
        final RadioGroup is_bank_opt = (RadioGroup) dialog.findViewById(R.id.is_bank_opt);
        final TextInputLayout acc_num_wrapper = (TextInputLayout) dialog.findViewById(R.id.acc_num_wrapper);
        final EditText acct_number = (EditText) dialog.findViewById(R.id.acc_number);

        //setup the payment options spinner
        final Spinner paymentOptionsSpinner = (Spinner) dialog.findViewById(R.id.payment_options_spinner);

        // The listener and the save branches both refer to these entries by index: 0 is the
        // prompt, 1 cash, 2 USSD, 3 POS and 4 bank transfer, so reordering the array changes both.
        final String[] paymentOptions = {"Select A Payment Option", "CASH", "USSD (*402*)", "POS",
                "Direct Bank Transfer"};

        ArrayAdapter<String> paymentOptionsAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                        paymentOptions);
        paymentOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        paymentOptionsSpinner.setAdapter(paymentOptionsAdapter);

        paymentOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selectedID = position;
                // The displayed code embeds the payable total cast to int, which drops the
                // fractional part: a total of 1800.75 appears as 1800.
                if (selectedID == 2) { //USSD
                    //show a message about the USSD transaction option
                    Utility.showOkayNotification(
                            getActivity(), "*402*MerchantID*" + (int) calculateTotal() + "#",
                            "Use the USSD in bold to accept payment. " +
                            "Make sure you confirm successful transaction before releasing Item(s) to customer");

                }

                // Choosing POS prompts for the reference right away; save asks again if it is
                // still empty when pressed.
                if (selectedID == 3) {
                    //get reference for this transaction
                    captureReference();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        is_bank_opt.setOnCheckedChangeListener(((group, checkedId) -> {
            // Visibility and yes_no follow the checked button's text, so the layout's labels must
            // read Yes and No in any letter case; any other label changes nothing.
            RadioButton radioButton = (RadioButton) dialog.findViewById(checkedId);

            if (radioButton.getText().toString().equalsIgnoreCase("Yes")) {

                //show bank fields
                bank.setVisibility(View.VISIBLE);
                acc_num_wrapper.setVisibility(View.VISIBLE);

                yes_no = "yes";

            } else {

                if (radioButton.getText().toString().equalsIgnoreCase("No")) {
                    bank.setVisibility(View.GONE);
                    acc_num_wrapper.setVisibility(View.GONE);

                    yes_no = "no";

                }
            }

        }));

        // getIdentifier returns 0 when no raw resource named banks exists; the whole bank block is
        // then skipped and the bank spinner gets no adapter.
        int resourceId = context.getResources().getIdentifier("banks", "raw", context.getPackageName());
        if (resourceId != 0) {

            Writer writer = new StringWriter();

            try {
                InputStream is = getResources().openRawResource(resourceId);

                try {
                    // Lines are joined without separators; for JSON that only removes line breaks
                    // between tokens, which are whitespace.
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "UTF-8"));
                    String line = reader.readLine();
                    while (line != null) {
                        writer.write(line);
                        line = reader.readLine();
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (Exception e) {
                // A read failure is only logged, and parsing goes ahead with whatever text was
                // collected.
                Log.d(TAG, "onStart: " + e.getMessage());
            }

            jsonString = writer.toString();

            Log.d(TAG, "onStartStringJson: " + jsonString);

            // the list is refilled each time the dialog is opened
            banks.clear();

            try {
                //parse json

                //initializes the JSON Array
                JSONArray the_json_array = new JSONArray(jsonString);

                // The resource must be a JSON array of objects that each have a name field; a
                // JSONException stops the loop and keeps the names already added.
                for (int i = 0; i < the_json_array.length(); i++) {
                    JSONObject obj = the_json_array.getJSONObject(i);

                    String bank_name = obj.getString("name");

                    //add bank name to array
                    banks.add(bank_name);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "onStart: " + e.getMessage());
            }


            //initialized a array adapter for spinner.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_dropdown_item, banks);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            bank_opt.setAdapter(dataAdapter);

        }

        Button save = (Button) dialog.findViewById(R.id.saveButton);
        Button cancel = (Button) dialog.findViewById(R.id.cancelButton);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read when save is pressed, so corrections made after a failed attempt
                // are used on the next press.
                String phone = phoneField.getText().toString().trim();
                String name = nameField.getText().toString().trim();
                String email = emailField.getText().toString().trim();
                String note = noteField.getText().toString().trim();

                String acct_num = null;

                String selected_bank = null;

                if (yes_no != null && yes_no.equalsIgnoreCase("yes")) {

                    selected_bank = bank_opt.getSelectedItem().toString();

                    acct_num = acct_number.getText().toString();

                }


                // a phone number is required once name or email is given
                if ((name.isEmpty() && email.isEmpty()) || !phone.isEmpty()) {
                    // Core.phoneNigeria is applied only to a non-empty phone; when both name and
                    // email are blank as well, the customer is saved with empty fields.
                    if (!phone.isEmpty()) {
                        phone = Core.phoneNigeria(phone);
                    }
                    final Customer customer = new Customer(phone, name, email);

                    // When the bank answer is yes, an account number shorter than 10 characters
                    // blocks the sale, which the length test alone would already catch for an
                    // empty field; with no or with no answer the account number is not checked.
                    if (yes_no != null && yes_no.equalsIgnoreCase("yes") && (acct_number.getText().toString().isEmpty() ||
                            acct_number.getText().toString().length() < 10)) {

                        ToastUtil.makeToast(context, "Account number must be included if customer has account", 20);

                    } else {
                        final String paymentOption = paymentOptionsSpinner.getSelectedItem().toString();

                        // Each branch passes the method code stored on the SalesQuery: CASH, MCASH
                        // for USSD, CARD for POS and BANK for transfer; only the branches that
                        // call makeCashSale dismiss the dialog.
                        if (paymentOption.equalsIgnoreCase(paymentOptions[1])) { //CASH
                            makeCashSale(customer, "CASH", note, "");
                            dialog.dismiss();

                        } else if (paymentOption.equalsIgnoreCase(paymentOptions[2])) { //USSD
                            // Checks the raw typed length before normalisation, so exactly 11
                            // characters are required.
                            if (phoneField.getText().length() != 11) {

                                Utility.showOkayNotification(getActivity(), "Validation Failed",
                                        "Valid Customer Phone Number is required for this Payment Method");
                                phoneField.requestFocus();

                            } else {
                                makeCashSale(customer, "MCASH", note, "");
                                dialog.dismiss();
                            }
                        } else if (paymentOption.equalsIgnoreCase(paymentOptions[3])) { //POS
                            // Uses the reference captured while this dialog was open, since
                            // reference[0] was reset to empty when it opened.
                            if (!reference[0].isEmpty()) {
                                makeCashSale(customer, "CARD", note, reference[0]);
                                dialog.dismiss();
                            } else {
                                // The sale dialog stays open underneath; pressing Okay opens the
                                // reference prompt, and the cashier then presses save again.
                                new MaterialDialog.Builder(getActivity())
                                        .title("Failed")
                                        .content("You need to provide a payment reference for a POS payment method")
                                        .positiveText("Okay")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                //Get reference code
                                                captureReference();
                                            }
                                        })
                                        .show();
                            }
                        } else if (paymentOption.equalsIgnoreCase(paymentOptions[4])) {
                            makeCashSale(customer, "BANK", note, "");
                            dialog.dismiss();

                        } else if (paymentOption.equalsIgnoreCase(paymentOptions[0])) {
                            // The prompt entry only raises a toast; no sale is made.
                            Toast.makeText(getActivity(), "Please select a Payment Option", Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), "Customer Phone Number is required", Toast.LENGTH_LONG).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sums the total of every Sale line, subtracts the flat discount, writes subtotal, discount
     * and payable to the views and returns the payable. Example: lines of 1500 and 500 with a
     * discount of 200 give a subtotal of 2000 and a return of 1800. An empty list hides the
     * totals, discount and sell button, zeroes the discount and returns 0.
     */
    private double calculateTotal() {
        double result = 0, total = 0;
        if (saleArrayList.isEmpty()) {
            binding.totalWrapper.setVisibility(View.GONE);
            binding.grandTotalWrapper.setVisibility(View.GONE);
            binding.sellBtn.setVisibility(View.GONE);

            binding.discountWrapper.setVisibility(View.GONE);
            binding.discount.setVisibility(View.GONE);
            // This reset is what clears the discount after makeCashSale empties the list.
            discount = 0;
            total = 0;

        } else {
            binding.totalWrapper.setVisibility(View.VISIBLE);
            binding.grandTotalWrapper.setVisibility(View.VISIBLE);
            binding.sellBtn.setVisibility(View.VISIBLE);

            binding.discountWrapper.setVisibility(View.VISIBLE);
            binding.discount.setVisibility(View.VISIBLE);

            for (Sale sale : saleArrayList) {
                total = total + sale.realmGet$total();
            }
            result = total - discount;

            binding.total.setText("\u20A6 " + Utility.decimalFormat.format(total));
            binding.discount.setText("\u20A6 " + Utility.decimalFormat.format(discount));
            binding.grandTotal.setText("\u20A6 " + Utility.decimalFormat.format(result));

            minTotal = total;
            minDiscount = discount;
            minPayable = result;
        }

        return result;
    }

    /**
     * Records the current list under one new transaction id: each line gets the id and the time,
     * then one transaction writes a customer copy and a SalesQuery that holds the totals and
     * payment details and links the lines. It then starts the server push, offers printing and
     * empties the list. The stored total is the sum of line totals before discount; the discount
     * is saved separately as text, and the receipt subtracts it.
     */
    private void makeCashSale(final Customer customer, final String paymentMethod, final String note, final String PaymentRef) {
        final Date now = new Date();
        User user = realm.where(User.class).findFirst();

        Store store = user.realmGet$store_id();

        String storeName = "", branchName = "";
        if (store != null) {
            // Only the first two characters of the business name are used, upper-cased.
            storeName = store.realmGet$business_name().substring(0, 2).toUpperCase();
        }
        if (user != null) {
            branchName = user.realmGet$selected_branch().realmGet$name();
            if (branchName != null) {
                branchName = branchName.substring(0, 2).toUpperCase();
            }
        }

        String agentPhone = "";
        if (user != null) {
            agentPhone = user.realmGet$phone();
            // Keeps the last two characters of the agent's phone.
            agentPhone = agentPhone.substring(agentPhone.length() - 2);
        }

        // store/branch/agent phone digits/timestamp
        final String transactionId = storeName + "/" + branchName + "/" + agentPhone + "/" + now.getTime();
        // Example: a store named "Mart Plaza", branch "main", an agent phone ending in 45 and a
        // time of 1234 ms give the id "MA/MA/45/1234".
        Log.d(TAG, "makeCashSale: " + transactionId);
        final long branchId = user.realmGet$selected_branch().realmGet$id();

        double totals = 0;
        // Each line is stamped in its own write transaction, and the sum built alongside becomes
        // the stored total.
        for (Sale sale : saleArrayList) {
            //add to totals
            totals += sale.realmGet$total();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    sale.realmSet$transactionId(transactionId);
                    sale.realmSet$createdAt(now);
                }
            });
        }
        final double finalSalesTotal = totals;
        // Realm runs this block as one transaction, so the customer copy and the SalesQuery keyed
        // by transactionId are written together.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                Customer customer1 = realm.createObject(Customer.class);
                customer1.realmSet$name(customer.realmGet$name());
                customer1.realmSet$phone(customer.realmGet$phone());
                customer1.realmSet$email(customer.realmGet$email());

                SalesQuery salesQuery = realm.createObject(SalesQuery.class, transactionId);
                salesQuery.realmSet$branchId(branchId);
                salesQuery.realmSet$total(finalSalesTotal);
                // The discount is stored as text, so 200.0 becomes "200.0", and printOut parses it
                // back with Double.parseDouble; the tax is always String.valueOf(0.00), which is
                // "0.0".
                salesQuery.realmSet$discount(String.valueOf(discount));
                salesQuery.realmSet$tax(String.valueOf(0.00));
                salesQuery.realmSet$payment_method(paymentMethod);
                salesQuery.realmSet$transaction(now);
                salesQuery.realmSet$paymentDate(now);
                salesQuery.realmSet$paymentReference(PaymentRef);
                salesQuery.realmSet$note(note);
                salesQuery.realmSet$customer(customer1);


                // Adds every line of the current list to the SalesQuery's sales list, the same
                // lines that were stamped with its transaction id above.
                for (Sale sale : saleArrayList) {
                    salesQuery.realmGet$sales().add(sale);
                }

            }
        });

        //Initialize data sync
        PushTransactionToServer.startActionPull(getActivity());

        //Show Successful Notification
        new MaterialDialog.Builder(context)
                .title("Sale Successful")
                .content("The sale was successfully made")
                .positiveText("OK")
                .negativeText("PRINT")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Printing works from the stored SalesQuery found by transactionId, so it
                        // does not need saleArrayList, which is cleared below before this button
                        // can be pressed.
                        printIt(transactionId);
                    }
                })
                .show();

        // Clearing and recalculating also zeroes the discount, after it has been saved above, and
        // hides the totals and sell button until a new line is added.
        saleArrayList.clear();
        salesAdapter.notifyDataSetChanged();
        calculateTotal();

        sendMessage();

    }

    /**
     * Edits the flat discount, prefilled with the current value, which shows as 0.0 when none is
     * set. A valid amount replaces discount and refreshes the totals through calculateTotal.
     */
    private void displayDiscountDialog() {
        final Dialog dialog = new Dialog(context);

        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_discount);

        final EditText discountField = (EditText) dialog.findViewById(R.id.discount);
        discountField.setText(String.valueOf(discount));

        Button save = (Button) dialog.findViewById(R.id.saveButton);
        Button cancel = (Button) dialog.findViewById(R.id.cancelButton);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String discount_amt = discountField.getText().toString().trim();
                // The discount is a flat amount, not a percentage; values below zero are rejected
                // and the dialog stays open, with the earlier discount kept.
                if (!discount_amt.isEmpty()) {
                    double amount = Double.parseDouble(discount_amt);

                    if (amount >= 0) {
                        // Example: entering 150 with a subtotal of 2000 shows a payable of 1850.
                        discount = amount;
                        calculateTotal();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "Invalid Discount Amount", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Enter Discount Amount", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for quantity, unit price and quantity type for one product and turns them into a Sale
     * line. ProductSold is a record looked up by product id; when none exists yet, one is created
     * with the entered price before the line is built. With removeSales true, the line at position
     * is removed and the new one appended, which is how a tap on a line edits it.
     */
    private void displayProductDialog(final Product product, final int position, final boolean removeSales) {
        final ProductSold productSold = realm.where(ProductSold.class)
                .equalTo("id", product.realmGet$id()).findFirst();

        // Clearing the search field fires its watcher, which resets selectedProduct.
        binding.searchField.setText("");

        final Dialog dialog = new Dialog(getActivity());

        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_product_info);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(product.realmGet$name());

        final EditText qtyField = (EditText) dialog.findViewById(R.id.qty);
        final EditText price = (EditText) dialog.findViewById(R.id.price);
        final TextInputLayout pricesText = (TextInputLayout) dialog.findViewById(R.id.pricesText);
        final RadioGroup quantity_type = (RadioGroup) dialog.findViewById(R.id.selector);

        Button save = (Button) dialog.findViewById(R.id.saveButton);
        Button cancel = (Button) dialog.findViewById(R.id.cancelButton);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedID = quantity_type.getCheckedRadioButtonId();
                String quantityStr = qtyField.getText().toString();
                int qty = 0;
                // An empty quantity stays 0, which validate reports as missing.
                if (!quantityStr.isEmpty()) {
                    qty = Integer.parseInt(quantityStr);
                }

                if (productSold == null) {
                    String error = validate(qty, price.getText().toString(), selectedID);
                    if (error == null) {
                        final RadioButton radioButton = (RadioButton) dialog.findViewById(selectedID);
                        // The new ProductSold is written in a transaction and then read back by
                        // id, so the line is built from the stored record.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {

                                ProductSold
                                        productSold1 = realm.createObject(ProductSold.class);
                                productSold1.realmSet$id(product.realmGet$id());
                                productSold1.realmSet$name(product.realmGet$name());
                                productSold1.realmSet$selling_price(price.getText().toString());
                            }
                        });

                        ProductSold productSold1 = realm.where(ProductSold.class)
                                .equalTo("id", product.realmGet$id()).findFirst();

                        // The line total is quantity times unit price: 3 at 250 gives 750.
                        Sale sale = new Sale(productSold1.realmGet$name(), qty,
                                radioButton.getText().toString(),
                                Double.parseDouble(price.getText().toString()),
                                qty * Double.parseDouble(price.getText().toString()),
                                productSold1.realmGet$id());

                        saleArrayList.add(sale);
                        salesAdapter.notifyDataSetChanged();

                        calculateTotal();

                        dialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    String error = validate(qty, price.getText().toString(), selectedID);
                    if (error == null) {
                        productSold.realmGet$selling_price();

                        final RadioButton radioButton = (RadioButton) dialog.findViewById(selectedID);

                        Sale sale = new Sale(productSold.realmGet$name(), qty,
                                radioButton.getText().toString(),
                                Double.parseDouble(price.getText().toString()),
                                qty * Double.parseDouble(price.getText().toString()),
                                productSold.realmGet$id());

                        // Removal by index happens before the append, so the edited line moves to
                        // the end of the list.
                        if (removeSales) {
                            saleArrayList.remove(position);
                        }

                        saleArrayList.add(sale);
                        salesAdapter.notifyDataSetChanged();

                        calculateTotal();

                        dialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs all three checks and keeps the message of the last one that fails, so a missing type
     * option is reported before a missing price, and a missing price before a missing quantity;
     * null means every check passed. Example: quantity 0 with no type chosen returns "Please
     * Select Type Option". Price is checked only for emptiness.
     */
    private String validate(int qty, String price, int selectedID) {
        String result = null;

        if (qty <= 0) {
            result = "Quantity is Required";
        }

        if (price.isEmpty()) {
            result = "Price is Required";
        }

        if (selectedID < 0) {
            result = "Please Select Type Option";
        }

        return result;
    }

    /**
     * Posts NotifyEvent("1") on the default EventBus after each completed sale, for whatever
     * subscribers are registered for that event.
     */
    private void sendMessage() {
        EventBus.getDefault().post(new NotifyEvent("1"));
    }

    /**
     * Finds the stored SalesQuery whose reference field equals the transaction id, lists paired
     * Bluetooth devices in a dialog, and once one is picked opens the printer and calls printOut
     * from its callback. With no paired devices only a toast is shown.
     */
    private void printIt(String transactionno) {

        final SalesQuery salesQueries = realm.where(SalesQuery.class).
                equalTo("reference", transactionno).findFirst();
        final User user = realm.where(User.class).findFirst();
        final Branch branch = user.realmGet$selected_branch();

        // The connection of an earlier print is closed before a new one is opened.
        if (bluetoothLogic != null) {
            bluetoothLogic.disconnectBT();
        }
        bluetoothLogic = new BluetoothLogic(getActivity());

        final List<BluetoothModel> bluetoothModels = bluetoothLogic.FindBluetoothDevice();

        if (bluetoothModels.size() > 0) {



            final Dialog dialog = new Dialog(context);

            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_bluetooth);

            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.bluetooth);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            BluetoothAdapter bluetoothAdapter = new BluetoothAdapter(bluetoothModels);
            recyclerView.setAdapter(bluetoothAdapter);

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(
                    context, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {


                    BluetoothModel picked = bluetoothModels.get(position);

                    bluetoothLogic.bluetoothDevice = picked.pairedDevice;

                    Log.d("blueGun", "onClick: " + picked.address);

                    dialog.dismiss();

                    // printOut runs from the callback only when bluetoothLogic.bluetoothAdapter is
                    // non-null, and the device list is cleared after it.
                    bluetoothLogic.openBluetoothPrinter(() -> {
                        if (bluetoothLogic.bluetoothAdapter != null) {

                            printOut(transactionno, salesQueries, user, branch);
                            bluetoothModels.clear();
                        } else {
                            ToastUtil.makeToast(context, "Connection error to bluetooth printer");
                        }
                    });
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            dialog.show();
        } else {
            ToastUtil.makeToast(getActivity(), "You have no paired device", Toast.LENGTH_LONG);
        }


    }

    /**
     * Formats a plain-text receipt and writes its bytes to bluetoothLogic.outputStream. The header
     * holds the branch name, address and LGA, state, contact phone, payment date and transaction
     * id, each centred in 30 columns; then comes one line per sale and a footer with the totals.
     */
    void printOut(String transactionno, SalesQuery salesQueries, User user, Branch branch) {
        try {
            if (!bluetoothLogic.bluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // With Bluetooth off, the system enable request is started and nothing is written,
                // so printing has to be asked for again.
                startActivityForResult(enableBluetooth, BluetoothLogic.REQUEST_ENABLE_BT);
            } else {
                if (bluetoothLogic.bluetoothAdapter == null) {
                    Utility.showOkayNotification(getActivity(), "Bluetooth Failed",
                            " bluetooth printer not connected\n Check that the bluetooth printer is on");
                } else {
                    ToastUtil.makeToast(getActivity(), "Printing");

                    String date = Utility.formatDate(salesQueries.realmGet$paymentDate(), Utility.sqldatetimeformat);

                    final StringBuilder message = new StringBuilder(
                            StringUtils.center(user.realmGet$selected_branch().realmGet$name(), 30) + "\n" +
                                    StringUtils.center(branch.realmGet$address() + "  " + branch.realmGet$lga(),
                                            30) + "\n" +
                                    StringUtils.center(branch.realmGet$state(), 30) + "\n" +
                                    StringUtils.center(branch.realmGet$contact_phone(), 30) + "\n" +
                                    StringUtils.center(String.valueOf(date), 30) + "\n" +
                                    StringUtils.center(transactionno, 30) + "\n\n\n");


                    List<Sale> toPrint = salesQueries.realmGet$sales();
                    Customer customer = salesQueries.realmGet$customer();

                    Log.d("customerValue", "onClick: " + customer);

                    String name = "";
                    String digits = "";
                    // The customer line is included only when a phone is stored; it shows the name
                    // and the phone's last four characters behind stars, so a phone ending in 5678
                    // prints as (*******5678).
                    if (customer != null) {
                        if (!customer.realmGet$phone().isEmpty()) {
                            String num = customer.realmGet$phone();
                            Log.d("phoneumber", "onClick: " + num);
                            name = customer.realmGet$name();
                            digits = num.substring(num.length() - 4);
                        }
                    }

                    for (Sale sale : toPrint) {
                        // Each line's product is looked up by its id as a string to print its
                        // name; the unit price comes from Sale.getUnitSellingPriceTable and the
                        // unit label from the line's quantity type.
                        Product product = realm.where(Product.class).equalTo("id", String.valueOf(sale.realmGet$productId())).findFirst();
                        message.append(sale.realmGet$quantity() + " x  " + product.realmGet$name() +
                                " (₦" + Sale.getUnitSellingPriceTable(sale) + " per " + sale. realmGet$quantityType() +
                                ")\n\n");
                    }

                    // The two footers differ only in the customer line and the count of trailing
                    // blank lines. PAID is the stored total minus the parsed discount, so 2000 and
                    // "200.0" print 1800 as formatted by Utility.decimalFormat.
                    String val = digits.isEmpty() ?
                            "\nTOTAL: " + salesQueries.realmGet$total() + "\n" +
                                    "DISCOUNT: " + salesQueries.realmGet$discount() + "\n" +
                                    "VAT: " + salesQueries.realmGet$tax() + "\n" +
                                    "PAYMENT METHOD: " + salesQueries.realmGet$payment_method() + "\n" +
                                    "PAID: " + Utility.decimalFormat.format(salesQueries.realmGet$total() -
                                    Double.parseDouble(salesQueries.realmGet$discount())) +
                                    "\n\n" +
                                    "Printed by: " + user.realmGet$last_name() + " " + user.realmGet$first_name() + "\n" +
                                    StringUtils.center("Powered by Example POS (00000000000)", 30) + "\n" +
                                    "\n\n\n\n\n" :
                            "\nTOTAL: " + salesQueries.realmGet$total() + "\n" +
                                    "DISCOUNT: " + salesQueries.realmGet$discount() + "\n" +
                                    "VAT: " + salesQueries.realmGet$tax() + "\n" +
                                    "PAYMENT METHOD: " + salesQueries.realmGet$payment_method() + "\n" +
                                    "PAID: " + Utility.decimalFormat.format(salesQueries.realmGet$total() -
                                    Double.parseDouble(salesQueries.realmGet$discount())) + "\n" +
                                    "CUSTOMER:" + name + " (*******" + digits + ")\n" +
                                    "\n" +
                                    "Printed by: " + user.realmGet$last_name() + " " + user.realmGet$first_name() + "\n" +
                                    StringUtils.center("Powered by Example POS (00000000000)", 30) + "\n" +
                                    "\n\n\n\n\n\n\n";

                    message.append(val);

                    if (bluetoothLogic.outputStream != null) {
                        // getBytes() with no argument encodes the receipt in the platform default
                        // charset.
                        bluetoothLogic.outputStream.write(message.toString().getBytes());

                    } else {
                        ToastUtil.makeToast(context, "Bluetooth Device not On");
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from the write is logged and reported and the receipt is not printed,
            // while the sale stays saved in Realm.
            e.printStackTrace();
            Crashlytics.logException(e);
            ToastUtil.makeToast(context, "Printing failed, the receipt was not printed");
        }
    }


}
