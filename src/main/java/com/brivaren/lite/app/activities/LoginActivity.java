/*
 * Signs a user in with phone and PIN, then has them choose one of their store's branches before
 * syncing. loginProcess normalises the phone with Core.phoneNigeria and sends it with the PIN to
 * Authenticate.signin. On success the returned User's store id goes to pickBranch, which loads
 * branches through Authenticate.pullBranches and, when they arrive as an Iterator, shows a
 * single-choice dialog. Choosing a branch stores it on the user in a Realm transaction and starts
 * SyncActivity; confirming with no choice wipes the stored User and Branch records. onCreate also
 * starts GetCategoryService and shows a notice when arriving straight from signup.
 */
package com.brivaren.lite.app.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.databinding.ActivityLoginBinding;
import com.brivaren.lite.app.helper.Core;
import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.Authenticate;
import com.brivaren.lite.app.services.intent.GetCategoryService;
import com.brivaren.lite.app.util.Ui;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    AlertDialog _progressBar;
    private ActivityLoginBinding binding;
    private Context context;
    private Realm realm;
    private LoginActivity loginActivity = this;
    /**
     * Set by a successful sign-in and read by pullPickedBranchData, so a branch can only be stored
     * after signin has succeeded.
     */
    private User user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        context = this;
        realm = Realm.getDefaultInstance();

        binding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginProcess();
            }
        });

        binding.forgotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.forgot_password_url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        Intent intent = getIntent();
        // True only when the launching intent carries the signup-complete flag; by default no
        // notice is shown.
        boolean justSignedUp = intent.getBooleanExtra(SignUpActivity.INTENT_JUST_COMPLETED_SIGNUP, false);
        if (justSignedUp)
            Ui.showOkayNotification(this, "Successful", "Signup was successful, Please login here.");

        // Starts the category pull on every onCreate, separate from the login outcome.
        GetCategoryService.startActionPull(LoginActivity.this);
    }

    private void loginProcess() {
        String phone = Core.phoneNigeria(binding.phone.getText().toString());
        String pin = binding.pin.getText().toString();

        JSONObject jsonObject = new JSONObject();
        // Shown before the JSON is built so the catch below can dismiss it; otherwise done
        // dismisses it once the call finishes.
        final AlertDialog progressBar = Ui.showNonCloseableProgress(LoginActivity.this);
        progressBar.show();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", pin);
            Authenticate.signin(LoginActivity.this, jsonObject, new ApiCallHandler() {
                @Override
                public void done() {
                    progressBar.dismiss();
                }

                @Override
                public void success(Object o) {
                    super.success(o);
                    user = (User) o;
                    // Passes the id of the user's store, read from the nested store_id object, to
                    // load that store's branches.
                    pickBranch(user.store_id.id);
                }

                @Override
                public void failed(String title, String message) {
                    super.failed(title, message);
                    Ui.showErrorNotification(loginActivity, title, message);
                }
            });
        } catch (JSONException e) {
            progressBar.dismiss();
            Ui.showErrorNotification(LoginActivity.this, "Input Error", e.getMessage());
        }
    }

    private void pickBranch(long storeId) {
        //pick branch
        final AlertDialog progressBar = Ui.showNonCloseableProgress(LoginActivity.this, "pulling store branch(es)");
        progressBar.show();

        Authenticate.pullBranches(LoginActivity.this, storeId, new ApiCallHandler() {
            @Override
            public void done() {
                progressBar.dismiss();
            }

            @Override
            public void success(Object o) {
                super.success(o);
                // A result that is not an Iterator shows no dialog; done still dismisses the
                // progress.
                if (o instanceof Iterator)
                    pickBranchDialog((Iterator<Branch>) o);
            }

            @Override
            public void failed(String title, String message) {
                super.failed(title, message);
                Ui.showErrorNotification(loginActivity, title, message);
            }
        });
    }

    private void pickBranchDialog(Iterator<Branch> branchIterator) {
        List<String> branchList = new ArrayList<>();

        while (branchIterator.hasNext()) {
            Branch branch = branchIterator.next();
            // Each label reads "name : address, area", and the labels keep the iterator's order.
            branchList.add(branch.name + " : " + branch.address + ", " + branch.area);
        }

        new MaterialDialog.Builder(LoginActivity.this)
                .title(getString(R.string.select_store_branch))
                .items(branchList.toArray(new String[0]))
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        Log.d(TAG, "which:" + which + ",text:" + text);
                        if (which < 0) {
                            //if no branch position is passed...
                            ifBranchNotSelected();
                        } else {
                            // The chosen label's index is reused against all stored Branch
                            // records, so the dialog order and the Realm's Branch order must
                            // agree.
                            pullPickedBranchData(which);
                        }
                        dialog.dismiss();
                        return true; // allow selection
                    }
                })
                .cancelable(false)
                .positiveText(getString(R.string.access_selected))
                .show();
    }

    private void ifBranchNotSelected() {
        new MaterialDialog.Builder(context)
                .title(getString(R.string.select_store_branch))
                .content(getString(R.string.message))
                .positiveText("Dismiss")
                .show();

        // Removes the stored User and Branch records together in one transaction.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                User.wipe(bgRealm);
                Branch.wipe(bgRealm);
            }
        });
    }

    private void pullPickedBranchData(final int index) {
        _progressBar = Ui.showNonCloseableProgress(this);
        _progressBar.show();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // findAll() is unsorted, and get(index) picks the branch at the same position as
                // the dialog label.
                user.selected_branch = bgRealm.where(Branch.class).findAll().get(index);
                SyncActivity.start(context);
            }
        });
        // executeTransaction runs synchronously, so the progress can be dismissed right after it.
        _progressBar.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the field keeps the dialog from being dismissed a second time.
        if (_progressBar != null) {
            _progressBar.dismiss();
            _progressBar = null;
        }
        realm.close();
    }
}
