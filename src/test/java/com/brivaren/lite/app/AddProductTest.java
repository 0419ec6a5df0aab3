/*
 * Drives AddProductActivity under Robolectric against a signed-in user and checks the dialogs, the
 * form reset and the stored Product. open() pulls categories before the activity starts, because
 * the successful save selects spinner position 1. The category-required test skips that pull on
 * purpose. Services that the app starts are run explicitly with runStartedServices(). waitFor
 * covers results that arrive later, such as the dictionary pull after an add.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.activities.AddProductActivity;
import com.brivaren.lite.app.model.*;
import com.brivaren.lite.app.services.intent.GetCategoryService;
import com.google.zxing.client.android.Intents;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The add-product form: saving to the dictionary, its required fields, and the barcode scan. */
public class AddProductTest extends AppTestCase {

    /** Signs in, pulls the categories as the app does, and opens the form. */
    private AddProductActivity open() throws Exception {
        // The category pull needs a signed-in user.
        signedInUser();
        GetCategoryService.startActionPull(app);
        runStartedServices();
        // More than one category is needed because the success test selects spinner position 1,
        // the second entry.
        waitFor(() -> Realm.getDefaultInstance().where(Category.class).count() > 1);
        return Robolectric.buildActivity(AddProductActivity.class).setup().get();
    }

    /**
     * Renders the latest dialog as "title: content", for example "Input Error: Enter the product
     * name".
     */
    private static String dialog() {
        MaterialDialog dialog = latestDialog();
        return dialog.getTitleView().getText() + ": " + dialog.getContentView().getText();
    }

    private static TextView field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void scannedProductIsAddedToTheDictionary() throws Exception {
        AddProductActivity activity = open();
        activity.findViewById(R.id.barcode).performClick();
        // Answers the scanner activity that the barcode click launched with an EAN_13 result, as
        // if a code had been scanned.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "5012345678900").putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13"));
        assertEquals("5012345678900", field(activity, R.id.barcode).getText().toString());

        field(activity, R.id.product_name).setText("Zinc Sulphate 20mg Tablet");
        field(activity, R.id.nafdac).setText("A4-1234");
        ((Spinner) activity.findViewById(R.id.category_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.product_kind_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.product_route_spinner)).setSelection(1);
        activity.findViewById(R.id.save_product_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // Waits first because the success dialog appears only after the save finishes.
        assertEquals("Success: Added Successfully", dialog());
        // After a successful save the form resets: the name is empty, the barcode field shows its
        // "Barcode" label again and the kind spinner is back at 0.
        assertEquals("", field(activity, R.id.product_name).getText().toString());
        assertEquals("Barcode", field(activity, R.id.barcode).getText().toString());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.product_kind_spinner)).getSelectedItemPosition());

        // The app pulls the dictionary after the add: the server's copy comes back.
        runStartedServices();
        // The add starts a dictionary pull; the product is checked in Realm only once the server's
        // copy has been stored.
        waitFor(() -> Realm.getDefaultInstance().where(Product.class).equalTo("name", "Zinc Sulphate 20mg Tablet").count() == 1);
        try (Realm realm = Realm.getDefaultInstance()) {
            Product added = realm.where(Product.class).equalTo("name", "Zinc Sulphate 20mg Tablet").findFirst();
            // Position 1 in the category spinner is expected to match the second Category in
            // Realm, so that name is what the product must carry.
            String category = realm.where(Category.class).findAll().get(1).realmGet$name();
            // "Tablet" and "Oral" are the entries at position 1 of the kind and route spinners
            // selected above.
            assertEquals("5012345678900 A4-1234 Tablet Oral " + category,
                    added.barcode + " " + added.nafdac + " " + added.dosage + " " + added.route + " " + added.category);
        }
    }

    @Test
    public void nameAndNafdacAreRequired() throws Exception {
        AddProductActivity activity = open();
        // Only nafdac is filled, so the name check fires first; the second click fills the name
        // and empties nafdac.
        field(activity, R.id.nafdac).setText("A4-1234");
        activity.findViewById(R.id.save_product_btn).performClick();
        assertEquals("Input Error: Enter the product name", dialog());
        field(activity, R.id.product_name).setText("Zinc");
        field(activity, R.id.nafdac).setText("");
        activity.findViewById(R.id.save_product_btn).performClick();
        assertEquals("Input Error: Enter the Nafdac Number", dialog());
    }

    @Test
    public void aCategoryIsRequired() throws Exception {
        // No category pull here, so the spinner has nothing valid to choose and saving must fail
        // on the category.
        signedInUser();
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class).setup().get();
        field(activity, R.id.product_name).setText("Zinc");
        field(activity, R.id.nafdac).setText("A4-1234");
        activity.findViewById(R.id.save_product_btn).performClick();
        assertEquals("Input Error: Choose the product category", dialog());
    }
}
