/*
 * Shows a welcome greeting, then forwards to the dashboard. It forwards when the user taps
 * acknowledge, when an earlier acknowledgement is stored, or when a 10-second timer fires. The
 * greeting uses the first stored User's first name, or "There" when no user is stored. goToNext
 * cancels the timer and its task before opening the dashboard, so a pending tick does not forward
 * a second time.
 */
package com.brivaren.lite.app.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.databinding.ActivitySplashBinding;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.util.DataStore;

import io.realm.Realm;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    private ActivitySplashBinding binding;
    private Realm realm;
    private Timer timer;
    private TimerTask timerTask;
    private DataStore dataStore;
    /**
     * Delay in milliseconds: 10000 ms is 10 seconds.
     */
    private static final int DELAY_BEFORE_FWD = 10000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        this.realm = Realm.getDefaultInstance();
        this.dataStore = new DataStore(this);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs this task on its own background thread, not on the main thread.
                goToNext();
            }
        };
        timer.schedule(timerTask, DELAY_BEFORE_FWD);
        loadUi();
        loadAction();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    private void loadUi(){

        // When acknowledged on an earlier visit, the dashboard opens right away without waiting
        // for the tap or the timer.
        if(dataStore.isAcknowledgeWelcome()) goToNext();

        User user = realm.where(User.class).findFirst();
        // A user with first name X gives "X ."; with no stored user the salute is "There .".
        binding.setSalute(String.format("%s .", ((user == null) ? "There" : user.getFirstName()) ));
        // The Realm is closed after this single read; the activity reads nothing more from it.
        realm.close();
    }

    private void loadAction(){
        binding.acknowledgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing the acknowledgement makes later launches skip ahead through the check in
                // loadUi.
                dataStore.setAcknowledgeWelcome();
                goToNext();
            }
        });
    }

    private void goToNext(){
        timer.cancel();
        timerTask.cancel();
        MainActivity.renderDashboardActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the delay forwards nowhere.
        timer.cancel();
    }
}
