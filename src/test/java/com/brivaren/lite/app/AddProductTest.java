package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.activities.AddProductActivity;
import com.brivaren.lite.app.model.Category;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.services.intent.GetCategoryService;
import com.google.zxing.client.android.Intents;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The add-product form: saving to the dictionary, its required fields, and the barcode scan. */
public class AddProductTest extends AppTestCase {
    private ActivityController<AddProductActivity> controller;

    /** Signs in, pulls the categories as the app does, and opens the form. */
    private AddProductActivity open() throws Exception {
        signedInUser();
        GetCategoryService.startActionPull(app);
        runStartedServices();
        waitFor(() -> count(Category.class) > 0);
        controller = Robolectric.buildActivity(AddProductActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static long count(Class type) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(type).count();
        }
    }

    private static String latestDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog.getTitleView().getText() + ": " + dialog.getContentView().getText();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedProductIsAddedToTheDictionary() throws Exception {
        AddProductActivity activity = open();
        activity.findViewById(R.id.barcode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(scan);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "5012345678900").putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13"));
        assertEquals("5012345678900", text(activity, R.id.barcode));

        type(activity, R.id.product_name, "Zinc Sulphate 20mg Tablet");
        type(activity, R.id.nafdac, "A4-1234");
        type(activity, R.id.strength, "20mg");
        Spinner category = activity.findViewById(R.id.category_spinner);
        assertTrue(category.getCount() > 0);
        category.setSelection(1);
        ((Spinner) activity.findViewById(R.id.product_kind_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.product_route_spinner)).setSelection(1);
        activity.findViewById(R.id.save_product_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Success: Added Successfully", latestDialog());
        assertEquals("", text(activity, R.id.product_name));
        assertEquals("Barcode", text(activity, R.id.barcode));
        assertEquals(0, ((Spinner) activity.findViewById(R.id.product_kind_spinner)).getSelectedItemPosition());

        // The app pulls the dictionary again after the add: the server's copy comes back.
        runStartedServices();
        waitFor(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(Product.class).equalTo("name", "Zinc Sulphate 20mg Tablet").findFirst() != null;
            }
        });
        try (Realm realm = Realm.getDefaultInstance()) {
            Product added = realm.where(Product.class).equalTo("name", "Zinc Sulphate 20mg Tablet").findFirst();
            Category picked = realm.where(Category.class).findAll().get(1);
            assertEquals("5012345678900", added.barcode);
            assertEquals("A4-1234", added.nafdac);
            assertEquals("Tablet", added.dosage);
            assertEquals("Oral", added.route);
            assertEquals(picked.realmGet$name(), added.category);
        }
    }

    @Test
    public void nameAndNafdacAreRequired() throws Exception {
        AddProductActivity activity = open();
        type(activity, R.id.nafdac, "A4-1234");
        activity.findViewById(R.id.save_product_btn).performClick();
        assertEquals("Input Error: Enter the product name", latestDialog());
        type(activity, R.id.product_name, "Zinc");
        type(activity, R.id.nafdac, "");
        activity.findViewById(R.id.save_product_btn).performClick();
        assertEquals("Input Error: Enter the Nafdac Number", latestDialog());
    }
}
