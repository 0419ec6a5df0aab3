/*
 * Opens DashboardActivity through Robolectric for a signed-in user and drives it as a person
 * would: drawer picks, options-menu resync, back presses, permission answers and the home page's
 * record-sales button. Each open() keeps its controller so @After pauses, stops and destroys every
 * activity, and idles the main looper 100 ms so posted work runs. started() drains either the
 * activity's started-activity queue or, given null, the application's started-service queue, so a
 * test can clear what earlier steps queued before checking what the next step starts. Sales rows
 * are written straight into Realm with store().
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.brivaren.lite.app.activities.DashboardActivity;
import com.brivaren.lite.app.activities.MainActivity;
import com.brivaren.lite.app.fragment.*;
import com.brivaren.lite.app.model.*;
import com.brivaren.lite.app.services.intent.GetRewardService;
import com.brivaren.lite.app.services.intent.PullProductsServices;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The dashboard: drawer header and pages, resync, sign-out, back, questionnaire, location, summary. */
public class DashboardTest extends AppTestCase {
    /**
     * Controllers of every activity opened in the current test, kept so closeActivities can end
     * each one.
     */
    private final List<ActivityController<DashboardActivity>> opened = new ArrayList<>();

    private DashboardActivity open() {
        opened.add(Robolectric.buildActivity(DashboardActivity.class).setup());
        // Lets work the activity posted while starting up run before the test inspects it.
        idle(100);
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void closeActivities() {
        // Ends each activity in lifecycle order, so its listeners and started work do not carry
        // into the next test.
        opened.forEach(c -> c.pause().stop().destroy());
    }

    private static void store(JSONObject sale) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only the given fields are set; fields absent from the JSON stay unset, such as
            // synced_date, which makes a sale count as pending backup.
            realm.executeTransaction(r -> r.createObjectFromJson(SalesQuery.class, sale));
        }
    }

    private static void setGroup(User user, String group) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The user is a managed Realm object, so its setter has to run inside a transaction.
            realm.executeTransaction(r -> user.realmSet$group_name(group));
        }
    }

    private static Fragment page(DashboardActivity activity) {
        // The page shown is whatever fragment currently sits in fragment_content.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static void pick(DashboardActivity activity, int id) {
        // Calls the selection handler directly with the drawer menu's own item, then idles so the
        // resulting fragment change is applied.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
        idle(100);
    }

    /** The activities (or, without one, services) started since the last call. */
    private List<String> started(DashboardActivity activity) {
        List<String> names = new ArrayList<>();
        Intent intent;
        // A null activity selects the application's service queue; intents with no component, such
        // as an ACTION_VIEW, are listed by their action.
        while ((intent = activity != null ? shadowOf(activity).getNextStartedActivity() : shadowOf(app).getNextStartedService()) != null) {
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return names;
    }

    @Test
    public void drawerHeaderPagesResyncBackAndSignOut() throws Exception {
        signedInUser();
        Robolectric.buildActivity(MainActivity.class).setup();   // the launch subscribes the branch
        DashboardActivity activity = open();
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        // The initials drawable, the first name and the branch name are joined with spaces so one
        // assertion covers the whole header.
        assertEquals("AD Ada Yaba Branch", ((TextDrawable) ((ImageView) header.findViewById(R.id.imageView)).getDrawable()).getText()
                + " " + text(header.findViewById(R.id.name)) + " " + text(header.findViewById(R.id.branch)));
        assertTrue(page(activity) instanceof HomeFragment);
        pick(activity, R.id.nav_supply);
        assertTrue(page(activity) instanceof SupplyChainFragment);
        pick(activity, R.id.nav_sales_history);
        assertTrue(page(activity) instanceof SalesHistoryFragment);

        // Drains services queued while opening so only the resync's are counted next.
        started(null);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.resync));
        // The first resync starts exactly one product pull.
        assertEquals(1, started(null).stream().filter(PullProductsServices.class.getName()::equals).count());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.resync));
        // A second resync within the window only shows a toast and starts nothing.
        assertEquals("Already syncing with the cloud", ShadowToast.getTextOfLatestToast());
        assertTrue(started(null).isEmpty());
        // Running the looper clock 15 minutes lets the posted reset run, after which resync starts
        // a pull again.
        idle(15 * 60 * 1000);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.resync));
        assertTrue(started(null).contains(PullProductsServices.class.getName()));

        activity.onBackPressed();
        // Waiting 2100 ms makes the next press count as a new first press, so only the third
        // press, right after it, finishes the activity.
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Stored before sign-out to show that sign-out also deletes unsynced sales along with the
        // user and branches.
        store(new JSONObject().put("reference", "R1").put("total", 10.0));
        pick(activity, R.id.nav_sign_out);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(User.class).count() + realm.where(Branch.class).count()
                    + realm.where(SalesQuery.class).count());
        }
        // Sign-out leaves the dashboard for MainActivity.
        assertTrue(started(activity).contains(MainActivity.class.getName()));

        // the next user's launch subscribes that user's branch
        long next = signedInUser().selected_branch.id;
        Robolectric.buildActivity(MainActivity.class).setup();
        // The subscribed topic ends with the new user's branch id, not the earlier user's.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("brivaren-lite-production-" + next));
    }

    @Test
    public void headerTakesAOneLetterFirstName() throws Exception {
        User user = signedInUser();
        try (Realm realm = Realm.getDefaultInstance()) {
            // A one-letter lowercase first name: the initials show it upper-cased while the name
            // line keeps it as stored.
            realm.executeTransaction(r -> user.realmSet$first_name("a"));
        }
        View header = ((NavigationView) open().findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("A a", ((TextDrawable) ((ImageView) header.findViewById(R.id.imageView)).getDrawable()).getText()
                + " " + text(header.findViewById(R.id.name)));
    }

    @Test
    @Config(instrumentedPackages = "com.brivaren.lite.app.activities")   // its clock is the test's
    public void resyncIsOfferedAgainFifteenMinutesLaterThoughTheAppWasClosed() throws Exception {
        signedInUser();
        DashboardActivity activity = open();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.resync));
        started(null);
        // The process is gone before its 15-minute reset runs; the time passes all the same.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        // The looper is not run, so the posted reset never fires; resync must succeed from the
        // clock time alone, which the instrumented package reads from the shadow clock.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.resync));
        assertTrue(started(null).contains(PullProductsServices.class.getName()));
    }

    @Test
    public void questionnaireOnceForStoreOwnersOnly() throws Exception {
        User user = signedInUser();
        setGroup(user, "store owner");
        DashboardActivity activity = open();
        // Drains activities started while opening so the next check sees only the questionnaire's
        // intent.
        started(activity);
        pick(activity, R.id.questionnaire);
        // A store owner's first pick opens the questionnaire with a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        pick(activity, R.id.questionnaire);
        // The second pick starts nothing and explains with a toast.
        assertTrue(started(activity).isEmpty());
        assertEquals("This is a one time event", ShadowToast.getTextOfLatestToast());
        setGroup(user, "Attendant");
        // Any other group gets a refusal toast instead.
        pick(activity, R.id.questionnaire);
        assertEquals("No Authorization to perform answer questionnaire", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationSettingsCheckedOnlyWithPermission() throws Exception {
        signedInUser();
        // GPS is disabled so a location settings check, once started, has something to report.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        DashboardActivity refused = open();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        // Both permissions denied under request code 1: no check starts, so nothing is logged
        // under "Location error".
        refused.onRequestPermissionsResult(1, DashboardActivity.PERMISSION_LOCATE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(100);
        assertTrue(ShadowLog.getLogsForTag("Location error").isEmpty());

        // Granted: the check starts and, Play services being absent, ends in onConnectionFailed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        // With permission granted, opening alone starts the check, which logs its failure.
        assertFalse(ShadowLog.getLogsForTag("Location error").isEmpty());
    }

    @Test
    public void salesSummaryShowsTodayAndRewardsAndCapsTabs() throws Exception {
        signedInUser();
        long now = System.currentTimeMillis();
        store(new JSONObject().put("reference", "R1").put("total", 1000.0).put("transaction", now));
        store(new JSONObject().put("reference", "R2").put("total", 250.5).put("transaction", now));
        // Two days old and already synced, so R0 counts neither as a sale today nor as pending
        // backup, leaving R1 and R2 for both.
        store(new JSONObject().put("reference", "R0").put("total", 99.0).put("transaction", now - 2 * DateUtils.DAY_IN_MILLIS).put("synced_date", now));
        DashboardActivity activity = open();
        Intent intent;
        // Drains the queued services, running only GetRewardService so its answer fills the reward
        // rows.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(GetRewardService.class.getName())) {
                Robolectric.buildIntentService(GetRewardService.class, intent).create().startCommand(0, 1);
            }
        }
        // The summary rows are siblings under one parent and are read by index: 0 sales today, 1
        // amount, 2 pending backup, 6 reward type, 8 loyalty label.
        ViewGroup summary = (ViewGroup) activity.findViewById(R.id.total_sales).getParent();
        // Waits for the reward answer to reach child 6 before reading the rest.
        waitFor(() -> "Cash reward".equals(text(summary.getChildAt(6))));
        assertEquals("Sales today:  2|Amount today:  ₦ 1,250.5|Pending backup:  2|Loyalty points",
                text(summary.getChildAt(0)) + "|" + text(summary.getChildAt(1)) + "|" + text(summary.getChildAt(2)) + "|" + text(summary.getChildAt(8)));

        HomeFragment home = (HomeFragment) page(activity);
        // Each round returns to tab 0 and presses record_sales to add a tab: 2 and 3 tabs add one,
        // the fourth press reaches the cap of 4, and the fifth adds none.
        for (int tabs = 2; tabs <= 5; tabs++) {
            home.getViewPager().setCurrentItem(0, false);
            idle(100);
            activity.findViewById(R.id.record_sales).performClick();
            idle(100);
            assertEquals(Math.min(tabs, 4), home.getViewPagerAdapter().getCount());
            // A new tab is selected at index tabs - 1; once capped, the pager stays on tab 0 and
            // the toast below is shown.
            assertEquals(tabs > 4 ? 0 : tabs - 1, home.getViewPager().getCurrentItem());
        }
        assertEquals("You cannot add more sales tab", ShadowToast.getTextOfLatestToast());
    }
}
