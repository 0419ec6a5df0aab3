/*
 * Runs the main screen shown after sign-in. A navigation drawer swaps pages into one content
 * container, and a toolbar menu starts a manual cloud resync. On creation the activity reads the
 * first stored User from the Realm database. With no user it logs out and goes to the main screen;
 * otherwise it fills the drawer header and starts background pull and push services. It then runs
 * a location chain: permission request, a check that a GPS provider exists, then a Play services
 * settings check that can ask the user to turn location on. The Realm instance opened in onCreate
 * is shared by every method and closed in onDestroy.
 */
package com.brivaren.lite.app.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.databinding.ActivityDashboardBinding;
import com.brivaren.lite.app.fragment.HomeFragment;
import com.brivaren.lite.app.fragment.SalesFragment;
import com.brivaren.lite.app.fragment.SalesHistoryFragment;
import com.brivaren.lite.app.fragment.SalesSummaryFragment;
import com.brivaren.lite.app.fragment.SupplyChainFragment;
import com.brivaren.lite.app.helper.AppStatus;
import com.brivaren.lite.app.helper.Core;
import com.brivaren.lite.app.helper.ToastUtil;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Category;
import com.brivaren.lite.app.model.Product;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.object.Onlogout;
import com.brivaren.lite.app.services.intent.GetAllTransactionService;
import com.brivaren.lite.app.services.intent.GetCategoryService;
import com.brivaren.lite.app.services.intent.GetRewardService;
import com.brivaren.lite.app.services.intent.PostDeviceModelService;
import com.brivaren.lite.app.services.intent.PullOrderHistory;
import com.brivaren.lite.app.services.intent.PullProductsServices;
import com.brivaren.lite.app.services.intent.PullStockService;
import com.brivaren.lite.app.services.intent.PushTransactionToServer;
import com.brivaren.lite.app.services.intent.UpdateStockService;
import com.brivaren.lite.app.util.Ui;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * Acts as the drawer's item listener and as the SalesSummaryFragment callback, so that fragment
 * can ask this activity to add a sales tab.
 */
public class DashboardActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, SalesSummaryFragment.OnFragmentInteractionListener
{

    private Toolbar toolbar;
    private DrawerLayout drawer;
    /**
     * Reassigned on every page switch; it only ever holds the last transaction begun.
     */
    private FragmentTransaction fragmentTransaction;
    private static final String TAG = DashboardActivity.class.getSimpleName();
    /**
     * Created once in onCreate and reused each time the record-sales page is chosen, so its tab
     * pager keeps its state; createNewSales works through it.
     */
    private HomeFragment homeFragment;
    private SalesHistoryFragment salesHistoryFragment;
    /**
     * Unlike homeFragment, a fresh instance is built on each selection, so earlier page state is
     * dropped.
     */
    private SupplyChainFragment supplyfragment;
    private ActivityDashboardBinding binding;
    /**
     * Opened in onCreate and closed in onDestroy; queries made after onDestroy would fail.
     */
    private Realm realm;
    /**
     * Taken from the bound root view once the content is set; used for dialogs, preferences,
     * toasts and starting services.
     */
    private Context context;
    /**
     * Lets the anonymous Onlogout callbacks pass the activity on, since `this` inside them is the
     * callback itself.
     */
    private DashboardActivity dashboardActivity = this;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable.
     */
    private boolean _doubleBackToExitPressedOnce = false;

    /**
     * Matched in onRequestPermissionsResult to route the location permission answer.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Fine and coarse location are requested together in one system prompt.
     */
    public static String [] PERMISSION_LOCATE=new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Built lazily in enableLoc; once it is non-null, enableLoc does nothing more, so the settings
     * check runs at most once per activity instance.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Request code passed with the location settings resolution dialog, so its result can be told
     * apart from others.
     */
    final static int REQUEST_LOCATION = 199;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content binding must exist before preUiLoad and the toolbar and drawer lookups,
        // which all read from it.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        realm = Realm.getDefaultInstance();
        context = binding.getRoot().getContext();
        // Runs before the toolbar is set up; it only needs the binding, Realm and context assigned
        // above.
        preUiLoad();
        toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        drawer = binding.drawerLayout;
        // The toolbar field must be assigned first, since changeTitle writes to it; displayPage
        // may replace this title just after.
        changeTitle(getString(R.string.nav_menu_record_sales));
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Must exist before selectMenuItem(0), because the record-sales branch of displayPage
        // commits this fragment.
        homeFragment = new HomeFragment();
        toggle.syncState();

        NavigationView navigationView = binding.navView;
        // Shows the first drawer entry's page as the starting screen.
        selectMenuItem(0);
        navigationView.setNavigationItemSelectedListener(this);
        // These services are started each time the activity is created, including re-creation
        // after a configuration change.
        PullStockService.startActionPull(this);
        PullOrderHistory.startActionPull(this);
        PushTransactionToServer.startActionPull(this);
        GetAllTransactionService.startActionPull(this);
        PostDeviceModelService.startActionPull(this);
        GetRewardService.startActionGet(this);
        UpdateStockService.startActionPull(this);

        View header = navigationView.getHeaderView(0);
        final ImageView name_tag = (ImageView) header.findViewById(R.id.imageView);
        TextView name = (TextView) header.findViewById(R.id.name);
        TextView branch = (TextView) header.findViewById(R.id.branch);
        // The header shows up to two uppercase initials from the first name, e.g. "john" gives
        // "JO" and "a" gives "A", drawn in a dark gray circle.
        User user = realm.where(User.class).findFirst();
        if (user != null)
        {
            String first_name = user.realmGet$first_name();
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(first_name.substring(0, Math.min(2, first_name.length())).toUpperCase(), Color.DKGRAY);
            name_tag.setImageDrawable(drawable);
            name.setText(first_name);
            branch.setText(user.realmGet$selected_branch().realmGet$name());
        }
        // Sales rows with no synced_date have not reached the server yet, so any such row triggers
        // a push.
        RealmResults<SalesQuery> unsyncsalesQuery = realm.where(SalesQuery.class).isNull("synced_date").findAll();
        RealmResults<Category> categories = realm.where(Category.class).findAll();
        if (unsyncsalesQuery.size() > 0)
        {
            PushTransactionToServer.startActionPull(this);
        }
        // Categories are fetched only when none are stored locally.
        if (categories.size() <= 0)
        {
            GetCategoryService.startActionPull(this);
        }

        // Starts the location chain; it goes on in checkLocation directly or after the permission
        // answer.
        getPermit();

        // Logs how many products are stored locally.
        Log.d(TAG, "handleActionPull: " + String.valueOf(realm.where(Product.class).count()));
    }

    private void getPermit()
    {
        // A request is made only when neither fine nor coarse location is granted; if either one
        // is granted, the code goes straight to checkLocation.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // The rationale check looks at fine location only; the answer to either request path
            // arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION))
            {
                // Show an explanation to the user; the permission is requested
                // again once the user confirms the dialog.

                new MaterialDialog.Builder(context)
                        .title(R.string.reason_title)
                        .content(R.string.reason_content)
                        .positiveText(R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                            {
                                // DashboardActivity.this is needed here because plain `this` would
                                // be the dialog callback.
                                ActivityCompat.requestPermissions(DashboardActivity.this, PERMISSION_LOCATE, REQUEST_CODE_PERMISSION);
                            }
                        }).show();

            } else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, PERMISSION_LOCATE, REQUEST_CODE_PERMISSION);
            }
        } else
        {
            checkLocation();
        }
    }

    private void checkLocation()
    {
        setFinishOnTouchOutside(true);
        // Location checks run in order: warn if the device lists no GPS provider, then, if GPS
        // exists but is off, ask to enable it.
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            hasGPSDevice(context);
        }
        //check whether the provider is there
        if (!hasGPSDevice(context))
        {
            // Toasts and dialogs are skipped while the activity is closing, to avoid showing UI
            // over a window on its way out.
            if (!isFinishing())
            {
                Toast.makeText(context, "Gps not Supported", Toast.LENGTH_SHORT).show();
            }
        }
        // Example: a device with GPS turned off reaches enableLoc; a device without GPS only gets
        // the toast, because this branch also requires hasGPSDevice.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            if (hasGPSDevice(context))
            {
                if (!isFinishing())
                {
                    enableLoc();
                }
            }

        }
    }

    /**
     * True only when the GPS provider appears among all providers, enabled or not; a null service
     * or provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context)
    {
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }


    private void enableLoc()
    {

        // Skipped entirely once a client exists, so a later call neither reconnects nor asks
        // again.
        if (googleApiClient == null)
        {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
                    {
                        @Override
                        public void onConnected(Bundle bundle)
                        {

                        }

                        @Override
                        public void onConnectionSuspended(int i)
                        {
                            // A suspended connection is reconnected right away.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener()
                    {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult)
                        {

                            // A failed connection is only logged; the user sees nothing.
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            // The connection is started before the settings request below is built from the same
            // client.
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // 30 * 1000 = 30000 ms between updates; the fastest rate below is 5 * 1 * 1000 = 5000
            // ms.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // always offer the dialog to enable location
            builder.setAlwaysShow(true);

            // Asks Play services whether current device settings meet the high-accuracy request;
            // the answer arrives in the callback.
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>()
            {
                @Override
                public void onResult(LocationSettingsResult result)
                {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode())
                    {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied.
                            break;
                        // Only this status shows the system dialog; success and unfixable settings
                        // both end the check quietly.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied.
                            // But could be fixed by showing the user a dialog.
                            try
                            {
                                // Show the dialog by calling startResolutionForResult().
                                // Ask to turn on GPS automatically
                                status.startResolutionForResult(DashboardActivity.this,
                                        REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e)
                            {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied.
                            // However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                }
            });
        }
    }

    private void preUiLoad()
    {
        // Uses the first User row, the same one onCreate reads for the header.
        User user = realm.where(User.class).findFirst();
        Log.d(TAG, "preUiLoad: " + (user != null ? user.realmGet$first_name() : null));
        List<Branch> branchList = realm.where(Branch.class).findAll();
        Log.d(TAG, "preUiLoad: " + branchList.size());
        binding.setUser(user);


        if (user != null)
        {
            binding.setUser(user);
        } else
        {
            // With no stored user, the app logs out and on success opens MainActivity; on failure
            // nothing happens. onCreate carries on after this call returns in either case.
            Core.logUserOut(context, new Onlogout()
            {
                @Override
                public void success()
                {
                    MainActivity.renderMainActivity(dashboardActivity);
                }

                @Override
                public void failed()
                {

                }
            }, true);
        }
    }


    @Override
    public void onBackPressed()
    {

        // Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only arm the flag
        // again.
        if (_doubleBackToExitPressedOnce)
        {
            this.finish();
            return;
        }

        this._doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();

        // The handler is made on the UI thread, so the reset runs there too.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                _doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void changeTitle(String title)
    {
        // Gives the app name, " - ", then the page title; e.g. app name "Shop" and title "Sales"
        // make "Shop - Sales".
        toolbar.setTitle(String.format(getString(R.string.app_name) + " - %s", title));
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Returning true marks the tapped item as selected; the drawer is closed after the page
        // swap.
        displayPage(item);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * position is an index in the navigation menu, not a resource id. A position out of range
     * makes getItem throw.
     */
    public void selectMenuItem(int position)
    {
        // Routes through displayPage, so it behaves exactly like a drawer tap on that item.
        this.displayPage(binding.navView.getMenu().getItem(position));
    }

    /**
     * Branches on the item id; an id with no branch here changes nothing.
     */
    public void displayPage(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_record_sales)
        {

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever page is in the container before adding the reused home
            // fragment.
            fragmentTransaction.replace(R.id.fragment_content, homeFragment);
            fragmentTransaction.commit();
            // This page shows the bare app name, unlike the "name - title" form changeTitle gives.
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }  else if (id == R.id.nav_sign_out)
        {
            // Sign-out goes through the same logout path as a missing user in preUiLoad.
            Core.logUserOut(context, new Onlogout()
            {
                @Override
                public void success()
                {
                    MainActivity.renderMainActivity(dashboardActivity);
                }

                @Override
                public void failed()
                {

                }
            }, true);
        } else if (id == R.id.nav_supply)
        {
            // Handle the supplychain action

            Ui.hideSoftKeyboard(this);
            // The keyboard is hidden before the swap so it does not stay open over the new page.
            supplyfragment = new SupplyChainFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, supplyfragment);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getString(R.string.supply));
        }
        else if (id == R.id.nav_sales_history)
        {
            // Handle the sales history action
            Ui.hideSoftKeyboard(this);
            salesHistoryFragment = new SalesHistoryFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, salesHistoryFragment);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getString(R.string.nav_menu_sales_history));
        }
        else if(id == R.id.questionnaire){
            // Only a user whose group_name equals "Store Owner", ignoring case, may open the
            // questionnaire.
            User user = realm.where(User.class).findFirst();
            if (user.realmGet$group_name().equalsIgnoreCase("Store Owner")) {
                String is_quest = Utility.getValue(context,Utility.IS_QUESTION);
                // A stored "checked" value means the questionnaire was already opened once, so a
                // one-time notice is shown.
                if (is_quest != null && is_quest.equalsIgnoreCase("checked"))
                {
                    if (!isFinishing()) {
                        ToastUtil.makeToast(context,"This is a one time event");
                    }
                }else{
                    // Offline, the page is not opened and the flag stays unset, so a later tap can
                    // try again.
                    if ((AppStatus.getInstance(context).isOnline()))
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://survey.example/questionnaire"));
                        startActivity(i);
                        // The flag is set once the browser intent is sent, whether or not the
                        // questionnaire is then completed.
                        Utility.setValue(context,Utility.IS_QUESTION,"checked");
                    } else
                    {
                        if (!isFinishing())
                        {
                            ToastUtil.makeToast(context, "No internet connection");
                        }
                    }
                }
            }else{
                if (!isFinishing()) {
                    ToastUtil.makeToast(context,"No Authorization to perform answer questionnaire");
                }
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Realm objects read through this instance can no longer be used after this call.
        realm.close();
        // Ends the location settings check's connection, if one was started.
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    public static void start(Context context)
    {
        // Builds an explicit intent for this activity from the given context.
        Intent intent = new Intent(context, DashboardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void createNewSales()
    {
        Log.d(TAG, "createNewSales called");

        // addFragment returning false means the home pager took no new tab; the user is then told
        // no more can be added.
        if (homeFragment.getViewPagerAdapter().addFragment(new SalesFragment()))
        {
            homeFragment.getViewPagerAdapter().notifyDataSetChanged();
            // getCount() is one past the last index; ViewPager clamps it to the last page, which
            // is the tab just added.
            homeFragment.getViewPager().setCurrentItem(homeFragment.getViewPagerAdapter().getCount(), true);
        } else
        {

            Toast.makeText(this, "You cannot add more sales tab", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults)
    {
        // Only the location permission code is handled; any other code falls through with no
        // effect.
        switch (requestCode)
        {
            case REQUEST_CODE_PERMISSION:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    checkLocation();

                } else
                {
                    // A denial is only printed; the user is not asked again here.
                    System.out.println("permission denied!");
                }
            }
        }
    }

    private void quetions(){
        // The positive button opens the questionnaire in a browser when online and sets the same
        // IS_QUESTION flag that displayPage checks; the negative button has no callback.
        new MaterialDialog.Builder(context)
                .title("Questionnaire")
                .content("A health technology company (Vitara) dedicated to improving lives of the average Nigerian including Pharmacy stores serving urban and sub-urban areas, is conducting a survey to assess the current health and economic status of her clients and their customers. Through this survey, we intend to gain useful insights to better serve you. This survey should only take 4-5 minutes to complete. Be assured that all answers provided will be kept in the strictest confidentiality. Thank you very much for your time.Click Ok to go to survey now. You can also do the survey by clicking on questionnaire in the navigation menu.")
                .positiveText("Ok").onPositive(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if ((AppStatus.getInstance(context).isOnline()))
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://survey.example/questionnaire"));
                        startActivity(i);
                        Utility.setValue(context,Utility.IS_QUESTION,"checked");
                    }
                    else {
                        if (!isFinishing())
                        {
                            ToastUtil.makeToast(context, "No internet connection");
                        }
                    }

            }
        }).negativeText("Remind me later").show();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the sync menu, whose resync item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.sync_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the resync item is handled here; every item still reaches the superclass below.
        if (id == R.id.resync)
        {
            if ((AppStatus.getInstance(context).isOnline()))
            {
                if (!isFinishing()) {
                    // The "syqing" preference guards manual resync across taps. It holds the time
                    // the sync started, and a sync counts as running for 15 minutes from then (15 *
                    // 60 * 1000 = 900000 ms), even if the app is closed in between. The reset is
                    // purely time-based; it does not wait for the services to finish.
                    String is_sync = Utility.getValue(context,Utility.SYNCING);
                    // A value that is not all digits, such as "done", fails this test and lets a
                    // new sync start. Example: stored 1000000, now 1600000 gives 600000 < 900000,
                    // so it is refused; now 2000000 gives 1000000, so it starts.
                    if (is_sync != null && is_sync.matches("\\d+") && System.currentTimeMillis() - Long.parseLong(is_sync) < 15 * 60 * 1000) {
                        if (!isFinishing())
                        {
                            ToastUtil.makeToast(context, "Already syncing with the cloud");
                        }
                    }else {
                        // Starts the pull and push services in this order; each is only started
                        // here, not awaited.
                        PullProductsServices.startActionPull(context);
                        GetAllTransactionService.startActionPull(context);
                        GetCategoryService.startActionPull(context);
                        PullOrderHistory.startActionPull(context);
                        PullStockService.startActionPull(context);
                        PushTransactionToServer.startActionPull(context);
                        ToastUtil.makeToast(getApplicationContext(),"Vitara is syncing with the cloud");
                        // Stores the start time that the check above reads on the next tap.
                        Utility.setValue(context,Utility.SYNCING,System.currentTimeMillis());
                        // reset the syncing flag after 15 minutes
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.setValue(context,Utility.SYNCING,"done");
                            }
                        }, 15 * 60 * 1000);
                    }
                }
            } else
            {
                if (!isFinishing())
                {
                    ToastUtil.makeToast(context, "No internet connection");
                }
            }
        }
        // Passes the item on, so default menu handling still runs.
        return super.onOptionsItemSelected(item);
    }
}
