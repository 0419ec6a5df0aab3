/*
 * Builds the sign-up form, bound to a Registration, with gender, state and LGA spinners. On create
 * it opens a Realm and counts the stored State rows. If fewer than 36 are stored, it starts a
 * background preparation service, and the form is built only when a Notify event with value "done"
 * reaches the main thread through EventBus. The activity listens for that event only while
 * resumed. Choosing a state refills the LGA spinner from Utility for that state's name.
 */
package com.brivaren.lite.app.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.databinding.ActivitySignUpBinding;
import com.brivaren.lite.app.events.RegistrationHandlers;
import com.brivaren.lite.app.helper.Notify;
import com.brivaren.lite.app.model.Registration;
import com.brivaren.lite.app.model.State;
import com.brivaren.lite.app.services.intent.PrepareStatesAndLgaService;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpActivity extends AppCompatActivity {

    private static String TAG = "SignUpActivity";
    public static String INTENT_JUST_COMPLETED_SIGNUP = "brivaren_lite_just_completed_signup_intent";
    private ActivitySignUpBinding binding;
    private Realm realm;
    private Registration registration;
    private RegistrationHandlers registrationHandlers;
    /**
     * The empty first entry gives the gender spinner a blank initial choice ahead of Female and
     * Male.
     */
    private String[] genderOptions = {"", "Female", "Male"};
    /**
     * Live query of all stored states; only its size is read, to decide whether preparation must
     * run first.
     */
    RealmResults<State> states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        this.realm = Realm.getDefaultInstance();
        this.registrationHandlers = new RegistrationHandlers(this, binding);
        states = realm.where(State.class).findAll();
        // Fewer than 36 stored states counts as incomplete data. With 0 rows the service starts
        // and the form waits for the "done" event; with 36 or more the form is built at once.
        if(states.size() < 36)
            PrepareStatesAndLgaService.startActionPrepare(this);
        else {
            loadUi();
            loadActions();
        }
    }

    private void loadUi() {


        // The state spinner is filled from Utility, not from the Realm query above.
        getStates();

        // Reuses the first stored Registration so earlier input reappears; when none exists, a new
        // Registration is bound instead.
        registration = realm.where(Registration.class).findFirst();
        if(registration == null){
            registration = new Registration();
        }

        Log.d(TAG, registration.toString());

        binding.setRegistration(registration);
        binding.setHandlers(registrationHandlers);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                genderOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.genderSpinner.setAdapter(dataAdapter);

    }

    private void loadActions() {
        binding.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item's text, the state name, chooses the LGA list, and the LGA
                // adapter is replaced on every selection.
                getLga(binding.stateSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void getStates() {
        binding.stateSpinner.setAdapter(new ArrayAdapter(SignUpActivity.this, android.R.layout.simple_spinner_dropdown_item, Utility.getStates()));
    }

    private void getLga(String state) {
        binding.lgaSpinner.setAdapter(new ArrayAdapter(SignUpActivity.this, android.R.layout.simple_spinner_dropdown_item, Utility.getLga(state)));
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Pairs with the registration in onResume, so Notify events arrive only while the activity
        // is in the foreground.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume(){
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Notify event){
        // Only a Notify whose value equals "done", ignoring case, builds the form; any other value
        // is ignored.
        if(event.getmValue().equalsIgnoreCase("done")){
            loadUi();
            loadActions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        realm.close();
    }
}
