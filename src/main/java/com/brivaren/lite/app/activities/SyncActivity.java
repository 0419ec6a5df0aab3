/*
 * Pulls product inventory through SyncProductInventoryService, shows percent progress on a
 * circular indicator, and then moves to the dashboard. A SYNC flag is set in Utility on create and
 * deleted when the service reports its final result code. At that point order history is pulled
 * and the dashboard opens. The local working field stops swipe-to-refresh from starting a second
 * pull. The service's static working flag guards the automatic start in onStart and the snackbar
 * retry. Results come back through MyResultReceiver.
 */
package com.brivaren.lite.app.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.databinding.ActivitySyncBinding;
import com.brivaren.lite.app.helper.AppStatus;
import com.brivaren.lite.app.helper.ToastUtil;
import com.brivaren.lite.app.services.intent.GetAllTransactionService;
import com.brivaren.lite.app.services.intent.PullOrderHistory;
import com.brivaren.lite.app.services.intent.SyncProductInventoryService;
import com.brivaren.lite.app.util.Utility;

public class SyncActivity extends AppCompatActivity {

    /**
     * Shows the progress number followed by a percent sign; for example, 42 displays "42%".
     */
    private static final CircularProgressIndicator.ProgressTextAdapter PERCENT = progress -> String.valueOf(progress) + '%';
    private boolean working = false;
    private ActivitySyncBinding binding;
    private String msg;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sync);
        context = this;

        // Marks a sync as in progress; the flag is cleared only on RESULT_CODE_NEXT.
        Utility.setValue(context, Utility.SYNC, "yes");
        binding.head.toolbar.setTitle(getString(R.string.sync_title));
        binding.swiperefresh.setOnRefreshListener(() -> {
            // When offline, refresh stops the spinner and offers a retry snackbar instead of
            // starting the service.
            if(AppStatus.getInstance(getApplicationContext()).isOnline()) {
                if (!working) {
                    fetch();
                } else {
                    Snackbar snackbar = Snackbar.make( binding.syncDesc, "A job is currently ongoing, Please allow it finish", Snackbar.LENGTH_LONG );
                    ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).setTextColor( Color.WHITE );
                    snackbar.show();
                    // Stops the refresh animation, because no new pull was started.
                    binding.swiperefresh.setRefreshing(false);
                }
            }else{
                binding.swiperefresh.setRefreshing(false);
                showTryAgain();
            }
        });
        // A maximum of 100 lets the percent values from the service map directly onto the
        // indicator.
        binding.circularProgress.setMaxProgress(100);
        binding.circularProgress.setProgressTextAdapter(PERCENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped while the service reports it is already running, so neither a second product
        // pull nor a transaction pull starts.
        if (!SyncProductInventoryService.working) {
            binding.setStatus("Pulling from cloud...");
            fetch();
            GetAllTransactionService.startActionPull(this);
        }
    }

    private void fetch() {
        // Clears the swipe spinner, because progress is shown on the circular indicator instead.
        binding.swiperefresh.setRefreshing(false);
        working = true;
        Intent intent = new Intent(this, SyncProductInventoryService.class);
        intent.setAction(SyncProductInventoryService.ACTION_PULL);
        // The receiver travels in the intent under "receiver". Its Handler, created here on the
        // main thread, makes onReceiveResult run there so it can update views.
        intent.putExtra("receiver", new MyResultReceiver(new Handler()));
        startService(intent);
    }

    private void showTryAgain() {

        // Clearing working lets a later swipe start a new pull.
        working = false;
        // 60 * 1000 is passed as the duration in milliseconds, one minute.
        Snackbar snackbar = Snackbar.make( binding.syncDesc, "Error in connection, Swipe Down OR", 60 * 1000 );
        snackbar.setActionTextColor(Color.RED);
        snackbar.setAction("Try Again", view -> {
            // Retries only when the service is not already running.
            if (!SyncProductInventoryService.working) {
                fetch();
            }
        });
        ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).setTextColor( Color.WHITE );
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        ToastUtil.makeToast(this, "Back press disabled!");
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SyncActivity.class);
        context.startActivity(starter);
    }

    public class MyResultReceiver extends ResultReceiver {

        MyResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // sync failed
                case SyncProductInventoryService.RESULT_CODE_OFFLINE:
                   showTryAgain();
                    break;
                // progress update
                case SyncProductInventoryService.RESULT_CODE:
                    // Progress arrives as a string under "progress" and is parsed to an int; "42"
                    // sets the indicator to 42 of 100.
                    msg = resultData.getString("progress");
                    binding.setStatus("Pulling Product...");
                    binding.circularProgress.setCurrentProgress(Integer.parseInt(msg));
                    break;
                // sync finished
                case SyncProductInventoryService.RESULT_CODE_NEXT:
                    // Removes the SYNC flag set in onCreate, marking the pull complete, before
                    // order history is pulled.
                    Utility.deleteValue(SyncActivity.this.context, Utility.SYNC);
                    PullOrderHistory.startActionPull(context);
                    DashboardActivity.start((context));
                    // Finishing removes this screen, so leaving the dashboard does not return to
                    // the sync view.
                    finish();
                    break;
            }
        }
    }
}
