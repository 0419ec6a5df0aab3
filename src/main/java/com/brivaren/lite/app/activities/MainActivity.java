package com.brivaren.lite.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.helper.Core;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.firebase.Subscriptions;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

/**
 * Launcher. With no stored User it offers sign in and sign up; otherwise it subscribes the user to
 * the push topics and moves on to the sync screen (when a sync was interrupted), the splash screen
 * or the dashboard.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn;
        Realm realm = Realm.getDefaultInstance();
        try {
            User user = realm.where(User.class).findFirst();
            signedIn = user != null;
            if (signedIn) {
                Subscriptions.subscribeToTopicAll(this);
                Branch branch = user.realmGet$selected_branch();
                if (branch != null)
                    Subscriptions.subscribeToTopicMyBranch(this, (int) branch.realmGet$id());
            }
        } finally {
            realm.close();
        }

        if (!signedIn) {
            setContentView(R.layout.activity_main);
            loadActions();
            return;
        }

        // SyncActivity deletes the "sync" value only once the pull has finished.
        if (Utility.getValue(this, Utility.SYNC) != null) {
            SyncActivity.start(this);
        } else if (Core.shouldDisplaySplash()) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            DashboardActivity.start(this);
        }
        finish();
    }

    private void loadActions() {
        findViewById(R.id.sign_in_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });

        findViewById(R.id.sign_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SignUpActivity.class));
            }
        });
    }

    /**
     * Back to the start screen in a new task, clearing every screen above it.
     */
    public static void renderMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Moves on to the dashboard and finishes the calling screen.
     */
    public static void renderDashboardActivity(Activity activity) {
        DashboardActivity.start(activity);
        activity.finish();
    }
}
