/*
 * Drives the three sign-up steps: creating the account, checking the one-time code, and adding the
 * store. Each click handler saves the Registration it is given into a shared field, validates the
 * form in the binding, shows a progress dialog, builds a JSON payload and sends it through SignUp,
 * and closes the dialog in the done callback. Successful responses update the saved Registration
 * and rebind it to the form; the first step does this inside a Realm transaction on the instance
 * opened in the constructor. The final step wipes stored registrations and opens login. Because
 * callbacks read the shared field later, a newer click replaces the object they update.
 */
package com.brivaren.lite.app.events;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.activities.LoginActivity;
import com.brivaren.lite.app.activities.SignUpActivity;
import com.brivaren.lite.app.databinding.ActivitySignUpBinding;
import com.brivaren.lite.app.helper.Core;
import com.brivaren.lite.app.model.Registration;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.SignUp;
import com.brivaren.lite.app.util.Ui;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationHandlers {

    private static String TAG = "RegistrationHandlers";
    private SignUpActivity signUpActivity;
    /**
     * Default Realm instance opened once here and used by both transactions in this class.
     */
    private Realm realm;
    ActivitySignUpBinding binding;
    /**
     * Set at the start of each click handler; response callbacks write into whichever object it
     * holds when they run.
     */
    private Registration registration;

    public RegistrationHandlers(SignUpActivity signUpActivity, ActivitySignUpBinding binding) {
        this.signUpActivity = signUpActivity;
        this.binding = binding;
        realm = Realm.getDefaultInstance();
    }

    /**
     * Final step: sends the store details with the saved token, and on success hands the response
     * to completeRegistration.
     */
    public void onClickCompleteRegistration( final View view, Registration registration ) {
        this.registration = registration;
        Log.d(TAG, "I clicked Complete registration : "+this.registration.toString());
        if (validateCompleteRegistration(view)) {
            try {
                // The dialog is shown before the request goes out and is closed only in the done
                // callback.
                final AlertDialog _loadingDialog = Ui.showNonCloseableProgress(view.getContext(), "setting up your store");
                Ui.forceHideKeyboard(view.getContext(), view);
                _loadingDialog.show();

                // The state is resolved first because the LGA lookup needs both the state name and
                // the LGA spinner position.
                String state = Core.getStateFromPosition(binding.stateSpinner.getSelectedItemPosition());

                JSONObject payload = new JSONObject();
                payload.put("user_id", this.registration.realmGet$id());
                payload.put("business_name", binding.businessName.getText().toString());
                payload.put("name", binding.storeName.getText().toString());
                payload.put("gender", Core.getGenderFromSpinnerString(binding.genderSpinner.getSelectedItem().toString()));
                // Country is fixed; only state, LGA and the typed fields vary between requests.
                payload.put("country", "Nigeria");
                payload.put("state", state);
                payload.put("lga", Core.getLgaFromPosition(state, binding.lgaSpinner.getSelectedItemPosition()));
                payload.put("area", binding.storeArea.getText().toString());
                payload.put("address", binding.storeAddress.getText().toString());
                payload.put("contact_phone", Core.phoneNigeria(binding.contactNumber.getText().toString()));

                Log.d(TAG, payload.toString() );

                // The token saved earlier by proceedToRegistration or processRegistration is sent
                // with this request.
                SignUp.addStore(view.getContext(), payload, this.registration.realmGet$token(), new ApiCallHandler() {
                    @Override
                    public void done() {
                        _loadingDialog.dismiss();
                    }

                    @Override
                    public void success(Object response) {
                        super.success(response);
                        // The cast assumes a JSONObject response; any other type throws
                        // ClassCastException here.
                        JSONObject data = (JSONObject) response;
                        completeRegistration(data);

                    }

                    @Override
                    public void failed(String failureTitle, String failureMessage) {
                        super.failed(failureTitle, failureMessage);
                        Log.d(TAG, failureTitle + " - " + failureMessage );
                        // Failure only logs and reports the message, because closing the dialog is
                        // left to done.
                        Ui.showErrorNotification(view.getContext(), "Failed", failureMessage);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                Ui.showErrorNotification(view.getContext(), "App Error", "Badly formatted payload.");
            }
        }
    }

    /**
     * Middle step: sends the saved user id with the typed OTP, and on success hands the response
     * to proceedToRegistration.
     */
    public void onClickValidateOTP( final View view, Registration registration ) {
        this.registration = registration;
        Log.d(TAG, "I clicked Validate OTP : "+this.registration.toString());
        // Anything under 4 characters, empty included, is rejected before any request; for example
        // "123" fails and "1234" passes.
        if (binding.otp.getText().toString().isEmpty() || binding.otp.getText().toString().length() < 4)  {
            Ui.showErrorNotification(view.getContext(), "App Error", "Badly formatted payload.");
        } else {
            try {
                final AlertDialog _loadingDialog = Ui.showNonCloseableProgress(view.getContext(), "validating OTP");
                Ui.forceHideKeyboard(view.getContext(), view);
                _loadingDialog.show();

                JSONObject payload = new JSONObject();
                payload.put("id", this.registration.realmGet$id());
                payload.put("otp", binding.otp.getText().toString());

                SignUp.validate_otp(view.getContext(), payload, new ApiCallHandler() {
                    @Override
                    public void done() {
                        _loadingDialog.dismiss();
                    }

                    @Override
                    public void success(Object response) {
                        super.success(response);
                        JSONObject data = (JSONObject) response;
                        // A response without a token throws inside proceedToRegistration and is
                        // reported here as a badly formatted response.
                        try {
                            proceedToRegistration(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            Ui.showErrorNotification(view.getContext(), "App Error", "Badly formatted response.");
                        }
                    }

                    @Override
                    public void failed(String failureTitle, String failureMessage) {
                        super.failed(failureTitle, failureMessage);
                        Ui.showErrorNotification(view.getContext(), "Failed", failureMessage);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                Ui.showErrorNotification(view.getContext(), "App Error", "Badly formatted payload.");
            }
        }
    }

    /**
     * First step: creates the account from name, phone, email and PIN, and the response fills the
     * saved Registration through processRegistration.
     */
    public void onClickRegisterFistStep( final View view, Registration registration ) {
        this.registration = registration;
        Log.d(TAG, "I clicked Register First State : "+this.registration.toString());
        if (validateRegisterFirstStep(view)) {
            try {
                final AlertDialog _loadingDialog = Ui.showNonCloseableProgress(view.getContext());
                Ui.forceHideKeyboard(view.getContext(), view);
                _loadingDialog.show();

                JSONObject payload = new JSONObject();
                payload.put("first_name", binding.firstName.getText().toString());
                payload.put("last_name", binding.lastName.getText().toString());
                payload.put("phone", Core.phoneNigeria(binding.phone.getText().toString()));
                payload.put("email", binding.email.getText().toString());
                // The PIN is sent under the password key.
                payload.put("password", binding.pin.getText().toString());

                SignUp.register_store(view.getContext(), payload, new ApiCallHandler() {
                    @Override
                    public void done() {
                        _loadingDialog.dismiss();
                    }

                    @Override
                    public void success(Object response) {
                        super.success(response);
                        JSONObject data = (JSONObject) response;
                        processRegistration(data);
                    }

                    @Override
                    public void failed(String failureTitle, String failureMessage) {
                        super.failed(failureTitle, failureMessage);
                        Ui.showErrorNotification(view.getContext(), "Failed", failureMessage);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                Ui.showErrorNotification(view.getContext(), "App Error", "Badly formatted payload.");
            }
        }
    }

    /**
     * Copies account fields from the response into the saved Registration inside a Realm
     * transaction, then rebinds the form. The fields may be wrapped in data or sit at top level.
     * {"data":{...}} is unwrapped and leaves activated and banned untouched, a top-level object
     * with a token sets activated true, and one without a token must carry activated and banned. A
     * missing required field throws and is reported by the catch inside execute.
     */
    private void processRegistration( final JSONObject obj ) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    JSONObject object = obj;
                    if (object.has("data")) {
                        // A data key holding null is not unwrapped, so the reads below then run on
                        // the outer object.
                        if (!object.isNull("data")) object = object.getJSONObject("data");
                    } else if ( object.has("token") ) {
                        registration.realmSet$activated(true);
                    } else {
                        registration.realmSet$activated(object.getBoolean("activated"));
                        registration.realmSet$banned(object.getInt("banned"));
                    }

                    // The token is optional in every shape; when it is absent, the token already
                    // held is kept.
                    if (object.has("token")) registration.realmSet$token(object.getString("token"));

                    registration.realmSet$first_name(object.getString("first_name"));
                    registration.realmSet$last_name(object.getString("last_name"));
                    registration.realmSet$is_resumed_signup(true);
                    // A missing field throws JSONException. The exception is caught inside
                    // execute and reported as a badly formatted response; the form is not rebound,
                    // so it stays on this step.
                    registration.realmSet$created_at(object.getString("created_at"));
                    registration.realmSet$id(object.getLong("id"));
                    registration.realmSet$phone(object.getString("phone"));

                    // Pushes the updated Registration back to the layout.
                    binding.setRegistration(registration);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Ui.showErrorNotification(signUpActivity, "App Error", "Badly formatted response.");
                }
            }
        });
    }

    /**
     * Calls Registration.wipe with the transaction's Realm, then starts LoginActivity with the
     * just-completed flag and finishes the sign-up activity, so pressing back does not return to
     * it.
     */
    private void completeRegistration( JSONObject object ) {
        Log.d(TAG, object.toString() );
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Registration.wipe(realm);

                Intent intent = new Intent(signUpActivity, LoginActivity.class);
                intent.putExtra(SignUpActivity.INTENT_JUST_COMPLETED_SIGNUP, true);
                signUpActivity.startActivity(intent);
                signUpActivity.finish();

            }
        });
    }

    /**
     * Marks the registration activated, stores the returned token and rebinds; a missing token
     * makes getString throw to the caller.
     */
    private void proceedToRegistration( JSONObject object ) throws JSONException {
        registration.realmSet$activated(true);
        registration.realmSet$token(object.getString("token"));
        binding.setRegistration(registration);
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is shown; for
     * example, a 10-character phone passes the empty check but fails the exact-11 length check.
     */
    private boolean validateRegisterFirstStep( View view ) {
        if ( binding.firstName.getText().toString().isEmpty() ||
            binding.lastName.getText().toString().isEmpty() ||
            binding.phone.getText().toString().isEmpty() ||
            binding.pin.getText().toString().isEmpty() ||
            binding.confirmPin.getText().toString().isEmpty()
        ) {
            Ui.showErrorNotification(view.getContext(), "Validation Failed", "One or more required field(s) is empty.");
            return false;
        }

        if (binding.phone.getText().length() != 11) {
            Ui.showErrorNotification(view.getContext(), "Validation Failed", "Check your phone number supplied.");
            return false;
        }

        // The PIN must be 4 to 6 characters inclusive: "123" and "1234567" fail, while "1234" and
        // "123456" pass.
        if (binding.pin.getText().length() < 4 || binding.pin.getText().length() > 6) {
            Ui.showErrorNotification(view.getContext(), "Validation Failed", "PIN can only be between 4 - 6 Characters long");
            return false;
        }

        // Compared as exact strings, so PINs that differ in case or by a space do not match.
        if (!binding.pin.getText().toString().equals(binding.confirmPin.getText().toString())) {
            Ui.showErrorNotification(view.getContext(), "Validation Failed", "The PIN supplied do not match");
            return false;
        }

        return true;
    }

    /**
     * Requires all five text fields and an 11-character contact number; spinner selections are not
     * checked here.
     */
    private boolean validateCompleteRegistration( View view ) {
        if (
            binding.businessName.getText().toString().isEmpty() ||
                binding.storeName.getText().toString().isEmpty() ||
                binding.storeAddress.getText().toString().isEmpty() ||
                binding.storeArea.getText().toString().isEmpty() ||
                binding.contactNumber.getText().toString().isEmpty()
        ) {
            Ui.showErrorNotification(view.getContext(), "Validation Failed", "One or more required field(s) is empty.");
            return false;
        }

        // Counts characters as typed, so a number entered with spaces fails unless the total is
        // still exactly 11.
        if (binding.contactNumber.getText().length() != 11) {
            Ui.showErrorNotification(view.getContext(), "Validation Failed", "Check your branch contact number supplied.");
            return false;
        }

        return true;
    }
}
