/*
 * Collects a product's details from a form and sends them as one JSON object through
 * Product.addProductToDictionary. The category spinner is filled from Category rows stored in
 * Realm, the two other spinners use fixed option arrays, and the barcode field is filled by a
 * ZXing scan. saveProduct reads every field, asks validate for the first error, and builds the
 * request from the form plus ids looked up in Realm. A progress dialog stays up until the success
 * or failure callback dismisses it, and success clears the form. The Realm opened in onCreate is
 * used by saveProduct and closed in onDestroy.
 */
package com.brivaren.lite.app.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.databinding.ActivityAddProductBinding;
import com.brivaren.lite.app.model.Category;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.Product;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for adding one product to the dictionary. Every field is read when saving, but only the
 * name, NAFDAC number and category are required before the request is sent.
 */
public class AddProductActivity extends AppCompatActivity {
    ActivityAddProductBinding binding;
    Realm realm;
    /**
     * The blank first entry means "none chosen"; setAllTextEmpty goes back to it by selecting
     * index 0.
     */
    private String[] productKindOptions = new String[]{"","Tablet","Liquid"};
    private String[] productRouteOptions = new String[]{"","Oral","Injection","Skin","Tropical","Others"};

    String categori;
    /**
     * Taken from the binding's root view and used for dialogs, notifications and the API call.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_product);
        context = binding.getRoot().getContext();
        // Held for the activity's lifetime so saveProduct can query User and Category; closed in
        // onDestroy.
        realm = Realm.getDefaultInstance();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ArrayAdapter<String> productKindAdapter = new ArrayAdapter<String>(this, android.R.layout.
                simple_spinner_item, productKindOptions);
        productKindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.productKindSpinner.setAdapter(productKindAdapter);

        ArrayAdapter<String> productRouteAdapter = new ArrayAdapter<String>(this, android.R.layout.
                simple_spinner_item, productRouteOptions);
        productRouteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.productRouteSpinner.setAdapter(productRouteAdapter);

        binding.saveProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProduct();
            }
        });

        binding.barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBarcodeScanner();
            }
        });
        // Must run after the binding exists, because it sets the category spinner's adapter.
        getCategory();
    }


    private void saveProduct(){
        final String product_name = binding.productName.getText().toString().trim();
        final String nafdac_no = binding.nafdac.getText().toString().trim();
        // With no categories stored, the spinner is empty and nothing is selected.
        final String category_name = binding.categorySpinner.getSelectedItem() == null ? "" : binding.categorySpinner.getSelectedItem().toString();
        // Route and kind may still be the blank first option; validate does not check them, so a
        // blank string is sent.
        final String route = binding.productRouteSpinner.getSelectedItem().toString();
        final String strength = binding.strength.getText().toString().trim();
        final String product_kind = binding.productKindSpinner.getSelectedItem().toString();
        final String numerator_strength = binding.strengthMeasurement.getText().toString().trim();
        final String active_ingredient = binding.activeIngredientUnit.getText().toString().trim();
        final String storage = binding.storageTemp.getText().toString();
        final String barcode_s = binding.barcode.getText().toString();
        // "Barcode" is the placeholder text that setAllTextEmpty restores, so an unscanned field
        // is sent as an empty string. The check ignores case, and any other text, such as a
        // scanned code, is sent unchanged.
        final String barcode_n = (barcode_s.equalsIgnoreCase("Barcode")) ? "" : barcode_s;

        // Returns null when the form passes, or else the message for the first required field that
        // is empty.
        String validate = validate(product_name, nafdac_no, category_name, product_kind, route, strength, numerator_strength, active_ingredient, storage);
        if (validate == null) {
            // The user cannot close this dialog; it is dismissed only in the success or failed
            // callback below.
            final AlertDialog dialog = Utility.showNonCloseableProgress(context);
            // The first stored User supplies user_id.
            User user = realm.where(User.class).findFirst();
            // Matches the category by the name shown in the spinner, so its id goes in
            // category_id; if two categories share a name, findFirst takes the first.
            Category category = realm.where(Category.class).equalTo("name", category_name).findFirst();
            JSONObject product = new JSONObject();
            try{
                product.put("user_id", user.realmGet$user_id());
                product.put("category_id", category.realmGet$id());
                product.put("name", product_name);
                product.put("nafdac", nafdac_no);
                // The product kind spinner's value is sent under the key "dosage".
                product.put("dosage", product_kind);
                product.put("route", route);
                product.put("strength", strength);
                product.put("category", category.realmGet$name());
                product.put("barcode", barcode_n);
                product.put("active_ingredient", active_ingredient);
                // The strength measurement field is sent as active_numerator_strength.
                product.put("active_numerator_strength", numerator_strength);
                product.put("storage", storage);

                Product.addProductToDictionary(this.context, product, new ApiCallHandler() {
                    @Override
                    public void success(Object a) {
                        super.success(a);
                        // Resets the form so another product can be entered straight away.
                        setAllTextEmpty();
                        dialog.dismiss();
                        Utility.showOkayNotification(context, "Success", "Added Successfully");
                    }
                    @Override
                    public void failed(String title, String message) {
                        super.failed(title, message);
                        dialog.dismiss();
                        Utility.showOkayNotification(context, title, message);
                    }
                    @Override
                    public void done() {

                    }
                });
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else{
            // Shows only the first failure. Later empty fields are reported on later attempts.
            Utility.showOkayNotification(context, "Input Error", validate);
        }
    }

    /**
     * Checks only the first three arguments, in order: name, then NAFDAC number, then category.
     * For example, a name of "Paracetamol" with an empty NAFDAC number returns "Enter the Nafdac
     * Number", and the category is not looked at.
     */
    private String validate(String product_name, String nafdac_no, String category_name, String product_kind, String route, String strength, String numerator_strength, String active_ingredient, String storage){
        if(product_name.isEmpty()){
            return "Enter the product name";
        }else if(nafdac_no.isEmpty()){
            return "Enter the Nafdac Number";
        }else if(category_name.isEmpty()){
            return "Choose the product category";
        }else{
            return null;
        }
    }

    /**
     * Starts the ZXing scanner for any barcode format on camera 0, with a beep and no saved image;
     * the result comes back through onActivityResult.
     */
    private void launchBarcodeScanner(){
        IntentIntegrator scannerIntegrator = new IntentIntegrator(this);
        scannerIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        scannerIntegrator.setPrompt("Scan Product Barcode");
        scannerIntegrator.setCameraId(0);
        scannerIntegrator.setBeepEnabled(true);
        scannerIntegrator.setBarcodeImageEnabled(false);
        scannerIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that are not from the scanner, so those
        // results are ignored here.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (intentResult != null) {
            // Null contents means the scan was backed out of without reading a code.
            if (intentResult.getContents() == null) {
                Utility.showOkayNotification(this, "Scan cancelled", "The product scan was cancelled");
            } else {
                String barcode = intentResult.getContents();
                if(barcode != null){
                    binding.barcode.setText(barcode);
                }
            }
        }
    }

    /**
     * Puts the form back to its starting state. The barcode text is restored to the placeholder
     * that saveProduct treats as no barcode.
     */
    private void setAllTextEmpty(){
        binding.productName.setText("");
        // The category list has no blank entry, so index 0 selects the first stored category.
        binding.categorySpinner.setSelection(0);
        binding.nafdac.setText("");
        binding.productRouteSpinner.setSelection(0);
        binding.strength.setText("");
        binding.productKindSpinner.setSelection(0);
        binding.strengthMeasurement.setText("");
        binding.storageTemp.setText("");
        binding.activeIngredientUnit.setText("");
        binding.barcode.setText("Barcode");
    }

    /**
     * Copies the name of each stored category, in query order, into the category spinner's list.
     */
    private void getCategory(){
        Realm realm = Realm.getDefaultInstance();
        ArrayList<String> categoryNames = new ArrayList<String>();
        RealmResults<Category> categories = realm.where(Category.class).findAll();
        realm.close();
        if(categories != null){
            for(int i=0; i<categories.size(); i++){
                categoryNames.add(categories.get(i).realmGet$name());
            }
        }
        // No blank entry is added, so the first category is preselected when any exist. With none,
        // the spinner has no selection, saveProduct reads "" and validate asks for a category.
        binding.categorySpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, categoryNames));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate. Its results and objects are not used after this.
        realm.close();
    }
}
