package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.brivaren.lite.app.activities.DashboardActivity;
import com.brivaren.lite.app.activities.MainActivity;
import com.brivaren.lite.app.fragment.HomeFragment;
import com.brivaren.lite.app.fragment.SalesHistoryFragment;
import com.brivaren.lite.app.fragment.SupplyChainFragment;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.intent.GetRewardService;
import com.brivaren.lite.app.services.intent.PullProductsServices;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The dashboard: drawer header and pages, resync, sign-out, back, questionnaire, location. */
public class DashboardTest extends AppTestCase {

    private final List<ActivityController<DashboardActivity>> opened = new ArrayList<>();

    private DashboardActivity open() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    @After
    public void closeActivities() {
        for (ActivityController<DashboardActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private static void store(Class type, JSONObject json) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.createObjectFromJson(type, json));
        }
    }

    private static Fragment page(DashboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static void pick(DashboardActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The activities started so far (each the class it names, or the intent's action). */
    private static List<String> startedActivities(DashboardActivity activity) {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return names;
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void drawerHeaderPagesResyncSignOutAndBack() throws Exception {
        signedInUser();
        DashboardActivity activity = open();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        ImageView tag = nav.getHeaderView(0).findViewById(R.id.imageView);
        assertEquals("AD", ((TextDrawable) tag.getDrawable()).getText());
        assertEquals("Ada", ((TextView) nav.getHeaderView(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Yaba Branch", ((TextView) nav.getHeaderView(0).findViewById(R.id.branch)).getText().toString());
        assertTrue(page(activity) instanceof HomeFragment);

        pick(activity, R.id.nav_supply);
        assertTrue(page(activity) instanceof SupplyChainFragment);
        pick(activity, R.id.nav_sales_history);
        assertTrue(page(activity) instanceof SalesHistoryFragment);

        startedServices();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.resync));
        List<String> first = startedServices();
        assertEquals(1, first.stream().filter(PullProductsServices.class.getName()::equals).count());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.resync));
        assertEquals("Already syncing with the cloud", ShadowToast.getTextOfLatestToast());
        assertTrue(startedServices().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.resync));
        assertTrue(startedServices().contains(PullProductsServices.class.getName()));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        store(SalesQuery.class, new JSONObject().put("reference", "R1").put("total", 10.0));
        pick(activity, R.id.nav_sign_out);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(User.class).count() + realm.where(Branch.class).count()
                    + realm.where(SalesQuery.class).count());
        }
        assertTrue(startedActivities(activity).contains(MainActivity.class.getName()));
    }

    @Test
    public void salesSummaryShowsTodayAndRewardsAndCapsTabs() throws Exception {
        signedInUser();
        long now = System.currentTimeMillis();
        store(SalesQuery.class, new JSONObject().put("reference", "R1").put("total", 1000.0).put("transaction", now));
        store(SalesQuery.class, new JSONObject().put("reference", "R2").put("total", 250.5).put("transaction", now));
        store(SalesQuery.class, new JSONObject().put("reference", "R0").put("total", 99.0)
                .put("transaction", now - 2 * 86400000L).put("synced_date", now));
        DashboardActivity activity = open();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(GetRewardService.class.getName())) {
                Robolectric.buildIntentService(GetRewardService.class, intent).create().startCommand(0, 1);
            }
        }
        waitFor(() -> activity.findViewById(R.id.total_sales) != null);
        ViewGroup summary = (ViewGroup) activity.findViewById(R.id.total_sales).getParent();
        waitFor(() -> "Cash reward".equals(text(summary.getChildAt(6))));
        assertEquals("Sales today:  2", text(activity.findViewById(R.id.total_sales)));
        assertEquals("Pending backup:  2", text(activity.findViewById(R.id.pending_backup)));
        assertEquals("Amount today:  ₦ 1,250.5", text(activity.findViewById(R.id.total_amount)));
        assertEquals("Loyalty points", text(summary.getChildAt(8)));

        HomeFragment home = (HomeFragment) page(activity);
        for (int tabs = 2; tabs <= 4; tabs++) {
            recordSales(activity, home);
            assertEquals(tabs, home.getViewPagerAdapter().getCount());
            assertEquals(tabs - 1, home.getViewPager().getCurrentItem());
        }
        recordSales(activity, home);
        assertEquals(4, home.getViewPagerAdapter().getCount());
        assertEquals("You cannot add more sales tab", ShadowToast.getTextOfLatestToast());
    }

    /** Goes back to the summary tab and taps "record sales". */
    private static void recordSales(DashboardActivity activity, HomeFragment home) {
        home.getViewPager().setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.record_sales).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void questionnaireOnceForStoreOwnersOnly() throws Exception {
        User user = signedInUser();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> user.realmSet$group_name("Store Owner"));
        }
        DashboardActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();
        pick(activity, R.id.questionnaire);
        Intent survey = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        pick(activity, R.id.questionnaire);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("This is a one time event", ShadowToast.getTextOfLatestToast());

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> user.realmSet$group_name("Attendant"));
        }
        pick(activity, R.id.questionnaire);
        assertEquals("No Authorization to perform answer questionnaire", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineResyncAndSurveySayNoInternet() throws Exception {
        User user = signedInUser();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> user.realmSet$group_name("store owner"));
        }
        DashboardActivity activity = open();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startedServices();
        startedActivities(activity);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.resync));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(startedServices().isEmpty());
        ShadowToast.reset();
        pick(activity, R.id.questionnaire);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(startedActivities(activity).isEmpty());
    }

    @Test
    public void withoutAStoredUserGoesBackToMain() {
        DashboardActivity activity = open();
        assertTrue(startedActivities(activity).contains(MainActivity.class.getName()));
    }

    @Test
    public void locationSettingsCheckedOnlyWithPermission() throws Exception {
        signedInUser();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        DashboardActivity refused = open();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        refused.onRequestPermissionsResult(1, DashboardActivity.PERMISSION_LOCATE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ShadowLog.getLogsForTag("Location error").isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        assertNotNull(ShadowLog.getLogsForTag("Location error"));
        assertFalse(ShadowLog.getLogsForTag("Location error").isEmpty());
    }
}
