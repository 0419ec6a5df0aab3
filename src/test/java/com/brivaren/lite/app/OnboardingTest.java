/*
 * End-to-end Robolectric tests of sign-up, login and the first sync against the test
 * `BackendServer`. Screens are driven by typing and clicking. Because the work runs in services
 * and network calls, each test polls with `waitFor` until a panel, dialog, finish or text appears.
 * Sign-up moves through account, OTP and store panels, then opens login with a success dialog.
 * Login lists the account's branches and opens `SyncActivity` once one is picked. Sync fills the
 * product dictionary and clears SYNC; if the server is down, it leaves SYNC at "yes" and offers
 * Try Again.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.activities.DashboardActivity;
import com.brivaren.lite.app.activities.LoginActivity;
import com.brivaren.lite.app.activities.SignUpActivity;
import com.brivaren.lite.app.activities.SyncActivity;
import com.brivaren.lite.app.helper.Core;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.State;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.calls.SignUp;
import com.brivaren.lite.app.util.Utility;
import com.brivaren.lite.backend.BackendServer;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Sign-up in three steps, login with the branch pick, and the first sync. */
public class OnboardingTest extends AppTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the view's own visibility is checked, not its parents', unlike `isShown`.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The MaterialDialog on top once it shows, else null. */
    private static MaterialDialog materialDialog() {
        // A plain `Dialog`, or a `MaterialDialog` already dismissed, gives null, so `waitFor` can
        // poll until one is actually on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    private static String dialogText() {
        MaterialDialog dialog = materialDialog();
        // Produces the "title: content" string that the asserts compare against.
        return dialog == null ? null : dialog.getTitleView().getText() + ": " + dialog.getContentView().getText();
    }

    private ActivityController<SignUpActivity> signUp;

    /** The sign-up screen registers on EventBus while resumed: take it down. */
    @After
    public void closeSignUp() {
        // The field stays null in tests that never open sign-up.
        if (signUp != null) signUp.pause().stop().destroy();
    }

    /** Opens the sign-up screen and lets it prepare the states from the server. */
    private SignUpActivity signUpScreen() {
        signUp = Robolectric.buildActivity(SignUpActivity.class).setup();
        SignUpActivity screen = signUp.get();
        // The screen must start exactly one service. The wait then holds until the stored `State`
        // rows and the spinner's adapter reach the same count, which shows the spinner lists what
        // was stored.
        assertEquals(1, runStartedServices());
        waitFor(() -> count(State.class) == 37
                && ((Spinner) screen.findViewById(R.id.state_spinner)).getAdapter().getCount() == 37);
        return screen;
    }

    private static void fillFirstStep(Activity screen, String phone, String pin, String confirmPin) {
        type(screen, R.id.first_name, "Ada");
        type(screen, R.id.last_name, "Obi");
        type(screen, R.id.phone, phone);
        type(screen, R.id.email, "ada@example.com");
        type(screen, R.id.pin, pin);
        type(screen, R.id.confirm_pin, confirmPin);
        // Validation runs on this click before any request is sent, as the refusal test checks
        // through `otpFor`.
        screen.findViewById(R.id.proceed_btn).performClick();
    }

    @Test
    public void signUpTakesAccountOtpAndStoreThenOpensLogin() {
        SignUpActivity screen = signUpScreen();
        // The fresh number is typed in its local 0 form, as a user would enter it.
        String phone = Core.phoneNumber080(newPhone());
        fillFirstStep(screen, phone, "1234", "1234");
        waitFor(() -> shown(screen, R.id.second));

        // `otpFor` reads the code the server issued for this phone.
        type(screen, R.id.otp, server.otpFor(phone));
        screen.findViewById(R.id.proceed_btn_otp).performClick();
        // Both conditions are required, so the wait does not pass while the OTP panel is still
        // showing.
        waitFor(() -> shown(screen, R.id.third) && !shown(screen, R.id.second));

        type(screen, R.id.business_name, "Ada Pharmacy");
        type(screen, R.id.store_name, "Yaba Branch");
        type(screen, R.id.store_address, "1 Herbert Macaulay Way");
        type(screen, R.id.store_area, "Yaba");
        Spinner states = screen.findViewById(R.id.state_spinner);
        // Selecting by index in `Utility.getStates` relies on the spinner listing states in stored
        // order.
        states.setSelection(Utility.getStates().indexOf("Lagos"));
        Spinner lgas = screen.findViewById(R.id.lga_spinner);
        // The LGA spinner fills after the state is chosen, so the wait holds until its selected
        // item is one of the chosen state's LGAs.
        waitFor(() -> lgas.getAdapter() != null && Utility.getLga("Lagos").contains(lgas.getSelectedItem()));
        // The contact number is prefilled with the phone from step one.
        assertEquals(phone, ((TextView) screen.findViewById(R.id.contact_number)).getText().toString());
        screen.findViewById(R.id.proceed_btn_final).performClick();
        waitFor(screen::isFinishing);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the exact intent sign-up started, so the success dialog
        // it shows can depend on what that intent carries.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertEquals("Successful: Signup was successful, Please login here.", dialogText());
    }

    @Test
    public void signUpRefusesAShortPhoneOrUnequalPinsWithoutSending() {
        SignUpActivity screen = signUpScreen();
        String phone = Core.phoneNumber080(newPhone());
        // Dropping the leading 0 leaves a number one digit short, which is refused before anything
        // is sent.
        fillFirstStep(screen, phone.substring(1), "1234", "1234");
        assertEquals("Validation Failed: Check your phone number supplied.", dialogText());
        fillFirstStep(screen, phone, "1234", "4321");
        assertEquals("Validation Failed: The PIN supplied do not match", dialogText());
        // A null OTP shows that neither attempt reached the server.
        assertNull(server.otpFor(phone));
        assertTrue(!shown(screen, R.id.second));
    }

    @Test
    public void signUpRetriedAfterTheOtpGoesStraightToTheStoreStep() throws Exception {
        String phone = newPhone();
        JSONObject account = new JSONObject().put("first_name", "Ada").put("last_name", "Obi")
                .put("phone", phone).put("email", "").put("password", "1234");
        // The account is registered and its OTP validated through the `SignUp` calls directly.
        // Re-entering the same phone on the screen then skips the OTP panel and shows
        // `second_verified`.
        long id = ((JSONObject) call(h -> SignUp.register_store(app, account, h))).getLong("id");
        call(h -> SignUp.validate_otp(app, new JSONObject().put("id", id).put("otp", server.otpFor(phone)), h));

        SignUpActivity screen = signUpScreen();
        fillFirstStep(screen, Core.phoneNumber080(phone), "1234", "1234");
        waitFor(() -> shown(screen, R.id.third));
        assertTrue(!shown(screen, R.id.second) && shown(screen, R.id.second_verified));
    }

    /** A user signed up on the server, on a device that holds nothing yet. Returns the phone. */
    private String signedUpPhone() throws Exception {
        String phone = signedInUser().phone;
        try (Realm realm = Realm.getDefaultInstance()) {
            // `deleteAll` empties the local Realm, so only the server-side account remains.
            realm.executeTransaction(Realm::deleteAll);
        }
        return phone;
    }

    private static LoginActivity login(String phone, String pin) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.phone, Core.phoneNumber080(phone));
        type(screen, R.id.pin, pin);
        screen.findViewById(R.id.login_btn).performClick();
        // The wait accepts any `MaterialDialog`, which is either the branch list or an error.
        waitFor(() -> materialDialog() != null);
        return screen;
    }

    @Test
    public void loginPicksABranchAndOpensTheSyncScreen() throws Exception {
        LoginActivity screen = login(signedUpPhone(), "1234");
        MaterialDialog branches = materialDialog();
        assertEquals(1, branches.getItems().size());
        // Each item reads "name : address, area" for one branch of the account.
        assertEquals("Yaba Branch : 1 Herbert Macaulay Way, Yaba", branches.getItems().get(0).toString());

        branches.setSelectedIndex(0);
        // The index is set first and the positive button then confirms the pick.
        branches.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(SyncActivity.class.getName(), nextStarted(screen));
        try (Realm realm = Realm.getDefaultInstance()) {
            User user = realm.where(User.class).findFirst();
            // The stored user must point at the same `Branch` row that login saved, not just a
            // copy with the same name.
            assertEquals(realm.where(Branch.class).findFirst(), user.selected_branch);
            assertEquals("Yaba Branch", user.selected_branch.name);
        }
    }

    @Test
    public void loginWithAWrongPinShowsTheServersError() throws Exception {
        LoginActivity screen = login(signedUpPhone(), "9999");
        assertEquals("Login failed: Phone number or PIN is incorrect", dialogText());
        assertNull(nextStarted(screen));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No log line may contain the PIN as a quoted JSON value.
            assertTrue(item.msg, !item.msg.contains("\"9999\""));
        }
    }

    @Test
    public void syncStoresTheDictionaryThenOpensTheDashboard() throws Exception {
        signedInUser();
        SyncActivity screen = Robolectric.buildActivity(SyncActivity.class).setup().get();
        CircularProgressIndicator progress = screen.findViewById(R.id.circular_progress);
        List<Double> seen = new ArrayList<>();
        // The value before the services run is recorded first. The lambda then appends each new
        // value it observes, so "[0.0, 100.0]" means no intermediate value was seen between polls.
        seen.add(progress.getProgress());
        runStartedServices();
        waitFor(() -> {
            if (seen.get(seen.size() - 1) != progress.getProgress()) seen.add(progress.getProgress());
            return screen.isFinishing();
        });

        assertEquals("[0.0, 100.0]", seen.toString());
        assertTrue(count(Product.class) > 0);
        // A successful sync removes the SYNC value.
        assertNull(Utility.getValue(app, Utility.SYNC));
        assertEquals(DashboardActivity.class.getName(), nextStarted(screen));
    }

    @Test
    public void syncWithTheServerDownOffersTryAgainWhichRetries() throws Exception {
        signedInUser();
        // The port is saved so the server restarts on the address the app already uses. The
        // `finally` block restarts it even if the wait fails, so later tests still have a server.
        int port = server.getPort();
        server.stop();
        SyncActivity screen;
        try {
            screen = Robolectric.buildActivity(SyncActivity.class).setup().get();
            runStartedServices();
            waitFor(() -> findText(screen.getWindow().getDecorView(), "Try Again") != null);
        } finally {
            server = BackendServer.start(port);
        }
        // "yes" is left behind, which sends the next launch to `SyncActivity`, as `LaunchTest`
        // shows.
        assertEquals("yes", Utility.getValue(app, Utility.SYNC));

        findText(screen.getWindow().getDecorView(), "Try Again").performClick();
        // Clicking Try Again starts the pull again, and `runStartedServices` runs it against the
        // restarted server.
        runStartedServices();
        waitFor(screen::isFinishing);
        assertTrue(count(Product.class) > 0);
        assertEquals(DashboardActivity.class.getName(), nextStarted(screen));
    }

    private static View findText(View view, String text) {
        // The text must match exactly and visibility is ignored; `contentEquals` compares against
        // any `CharSequence` without calling `toString` first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
