/*
 * Downloads the states of each supported country and, for each state, its local government area
 * names, then stores every state together with its list as a State Realm object.
 * startActionPrepare leads to handleActionPrepare, which calls fetchStates once per country.
 * fetchStates calls fetchLgas once per state key, and fetchLgas passes each assembled result to
 * storeResult. A failed request for either list is retried 30 seconds later. Each newly stored
 * state posts a Notify("done") on EventBus.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.helper.Notify;
import com.brivaren.lite.app.model.State;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.UtilityCall;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PrepareStatesAndLgaService extends IntentService {
    private static final String ACTION_PREPARE = "com.brivaren.lite.app.services.intent.action.prepare";
    private static final String TAG = "PrepareStatesAndLgaService";
    /**
     * Each entry leads to one states request and then one LGA request per state returned.
     */
    private static final String[] SUPPORTED_COUNTRIES = {"Nigeria"};

    public PrepareStatesAndLgaService() {
        super("PrepareStatesAndLgaService");
    }

    public static void startActionPrepare(Context context) {
        Intent intent = new Intent(context, PrepareStatesAndLgaService.class);
        intent.setAction(ACTION_PREPARE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PREPARE.equals(action)) {
                handleActionPrepare();
            }
        }
    }

    /**
     * Fetches the states of every supported country.
     */
    private void handleActionPrepare() {

        for (String country : SUPPORTED_COUNTRIES) {
            fetchStates(country);
        }
    }

    private void fetchStates(String country) {

        UtilityCall.getStates(this, country, new ApiCallHandler() {
            @Override
            public void success(Object resp) {
                try {
                    Log.d(TAG, resp.toString());
                    // The response's "data" object is read only for its keys, which are taken as
                    // state names; the values are ignored.
                    JSONObject data = ((JSONObject)resp).getJSONObject("data");
                    Iterator<String> stringIterator = data.keys();
                    while (stringIterator.hasNext()) {
                        // The LGA requests are issued one after another without waiting, so their
                        // results can be stored in any order.
                        fetchLgas(country, stringIterator.next());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void failed(String title, String message) {
                // The Handler binds to the looper of the thread that delivers this callback. No
                // retry count is kept, so every failure schedules one more attempt after 30000 ms.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fetchStates(country);
                    }
                }, 30000);
            }

            @Override
            public void done() {

            }
        });
    }

    private void fetchLgas(String country, final String state) {

        UtilityCall.getLgas(this, country, state, new ApiCallHandler() {
            @Override
            public void success(Object resp) {

                // Builds the shape passed to createObjectFromJson, for example state "S1" with
                // data keys "A" and "B" gives {"name":"S1","lga":[{"name":"A"},{"name":"B"}]}.
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                try {
                    obj.put("name", state);

                    JSONObject data = ((JSONObject)resp).getJSONObject("data");
                    Iterator<String> stringIterator = data.keys();
                    while (stringIterator.hasNext()) {
                        JSONObject obj2 = new JSONObject();
                        obj2.put("name", stringIterator.next());
                        array.put(obj2);
                    }
                    obj.put("lga", array);

                    storeResult(obj);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }

            @Override
            public void failed(String title, String message) {
                // Retries only this state's LGA request after 30 seconds; other states are not
                // affected.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fetchLgas(country, state);
                    }
                }, 30000);
            }

            @Override
            public void done() {

            }
        });

    }

    /**
     * Opens its own Realm instance for each call, because it runs from a network callback, and
     * closes it once the transaction ends.
     */
    private void storeResult(final JSONObject data) {
        Log.d(TAG, data.toString());
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    // A duplicate key throws before the post, so "done" is sent only for states
                    // that were newly created. Catching inside execute lets the transaction finish
                    // normally.
                    realm.createObjectFromJson(State.class, data);
                    EventBus.getDefault().post(new Notify("done"));
                } catch (RealmPrimaryKeyConstraintException ignore) {/*State exists, do nothing*/}
            }
        });
        realm.close();
    }

}
