/*
 * Static helpers shared across the app: string key-value storage in the private SharedPreferences
 * file named by PREFS_KEY, blocking and confirmation dialogs, shared date and number formats,
 * lookups of state and LGA names from the default Realm, and a check for HTTP success codes. Every
 * preference method opens the same file, so a key written by setValue is read back by getValue,
 * getUserId or isLoggedIn. The Realm helpers open and close their own instance on each call and
 * hand back plain Java lists.
 */
package com.brivaren.lite.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.Lga;
import com.brivaren.lite.app.model.State;

import dmax.dialog.SpotsDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Utility {

    /**
     * Name of the one preferences file that every read, write and delete in this class uses.
     */
    public static final String PREFS_KEY = "Lite";
    public static final String REG_PHONE_KEY = "reg_phone";
    public static final String REG_STEP_KEY = "reg_step";
    public static final String REG_ID_KEY = "reg_id";
    public static final String REG_PIN_KEY = "reg_pin";
    public static final String REG_STORE_ID_KEY = "reg_store_id";

    public static final String TOKEN_KEY = "token";
    public static final String USER_FIRST_NAME_KEY = "first_name";
    public static final String USER_LAST_NAME_KEY = "last_name";
    public static final String USER_ID_KEY = "user_id";
    public static final String USER_PHONE_KEY = "phone";

    public static final String ISPULLED = "ispulled";
    public static final String LAST_BACKUP = "ID";

    public static final String COUPON_CODE = "coup_code";
    public static final String COUPON_AMT = "coup_amt";
    public static final String SYNC = "sync";
    public static final String SYNCING = "syqing";
    public static final String PUSH_ORDER = "push_order";

    /**
     * None of these shared formats sets a zone or locale, so they format and parse in the device
     * defaults; formatDate falls back to dateformat when given no format.
     */
    public static SimpleDateFormat dateformat = new SimpleDateFormat("dd MMMM yyyy");
    public static SimpleDateFormat altDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static SimpleDateFormat shortDateTimeformat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    public static SimpleDateFormat sqldateformat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat sqldatetimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sqldateslashformat = new SimpleDateFormat("yyyy/MM/dd");
    public static SimpleDateFormat shortDateformat = new SimpleDateFormat("dd MMM yyyy");
    /**
     * The zone (e.g. GMT+01:00) is read as one field, in the same field order as Date.toString().
     */
    public static final SimpleDateFormat dateFormatLocale = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy");
    public static SimpleDateFormat ravedateformat = new SimpleDateFormat("ddMMyyyyHHmmss");
    /**
     * Groups digits in threes and keeps at most two fraction digits, e.g. 1234567.891 becomes
     * "1,234,567.89" and 12.50 becomes "12.5".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###.##");

    public static final int RESPONSE_OK = 200;
    public static final int RESPONSE_CREATED = 201;

    public static final String NAIRA_SYMBOL = "\u20A6";
    public static final String IS_QUESTION = "is_quest";

    /**
     * No listener is attached, so the "Okay" button only closes the dialog.
     */
    public static void showOkayNotification(Context context, String title, String msg) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText("Okay")
                .show();
    }

    /**
     * The dialog can't be cancelled by the user, so the caller must keep the returned dialog and
     * dismiss it itself.
     */
    public static AlertDialog showNonCloseableProgress(Context context, String message) {
        AlertDialog dialog = new SpotsDialog(context, message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showNonCloseableProgress(Context context) {
        AlertDialog dialog = new SpotsDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * The value is stored as String.valueOf(data), e.g. the int 2 becomes "2", so readers get
     * strings back and must parse them. commit() writes synchronously on the calling thread.
     */
    public static void setValue(Context context, String key, Object data) {
        SharedPreferences settings = context
                .getSharedPreferences(Utility.PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(key, String.valueOf(data));
        edit.commit();
    }

    public static void deleteValue(Context pcontext, String key) {
        SharedPreferences settings = pcontext.getSharedPreferences(Utility.PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * Returns null when the key has never been set.
     */
    public static String getValue(Context pcontext, String key) {
        SharedPreferences settings = pcontext.getSharedPreferences(Utility.PREFS_KEY, Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    /**
     * The default also goes through String.valueOf, so a null default comes back as the string
     * "null", not null.
     */
    public static String getValue(Context pcontext, String key, Object defaultValue) {
        SharedPreferences settings = pcontext.getSharedPreferences(Utility.PREFS_KEY, Context.MODE_PRIVATE);
        return settings.getString(key, String.valueOf(defaultValue));
    }

    /**
     * Returns an empty string when no user id is stored, the same value isLoggedIn treats as
     * logged out.
     */
    public static String getUserId(Context context) {
        SharedPreferences settings = context
                .getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        return settings.getString(USER_ID_KEY, "");
    }

    /**
     * A null date gives an empty string rather than an exception.
     */
    public static String formatDate(Date date, SimpleDateFormat format) {
        if (format == null)
            format = dateformat;
        return date != null ? format.format(date) : "";
    }

    /**
     * Logged in means a non-empty user id is stored, so deleteValue(context, USER_ID_KEY) logs the
     * user out for this check.
     */
    public static boolean isLoggedIn(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Utility.PREFS_KEY, Context.MODE_PRIVATE);
        return !sharedPreferences.getString(Utility.USER_ID_KEY, "").equals("");
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // Hiding the keyboard needs the focused view's window token, so with nothing focused there
        // is nothing to hide.
        if (focused == null)
            return;
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                focused.getWindowToken(), 0);
    }

    public static List<String> getStates() {
        Realm realm = Realm.getDefaultInstance();
        List<String> resultS = new ArrayList<>();
        RealmResults<State> results = realm.where(State.class).findAll();
        // Names are copied into a plain list before the Realm is closed, because results read from
        // a closed Realm can no longer be accessed.
        for (int i = 0; i < results.size(); i++) {
            resultS.add(results.get(i).getName());
        }
        realm.close();
        return resultS;
    }

    public static List<String> getLga(String qState) {
        Realm realm = Realm.getDefaultInstance();
        List<String> resultS = new ArrayList<>();
        // Precondition: a State whose name equals qState exactly must exist, since findFirst
        // returns null otherwise and the loop dereferences state directly.
        State state = realm.where(State.class).equalTo("name", qState).findFirst();
        for (int i = 0; i < state.getLga().size(); i++){
            resultS.add(state.getLga().get(i).getName());
        }
        realm.close();
        return resultS;
    }

    public static void showDualButtonAlert(Context context, String title, String msg, String action, DialogInterface.OnClickListener listener){
        // The "Dismiss" button only closes the dialog; the listener runs only for the positive
        // button labelled with action.
        new android.support.v7.app.AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("Dismiss", null)
                .setPositiveButton(action, listener)
                .show();
    }

    public static long getDateFromRemote(String stringDate){
        try {
            // A fresh format is built for each call and set to UTC, unlike the shared
            // sqldatetimeformat, which parses in the device zone; e.g. "1970-01-01 00:00:01"
            // returns 1000.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.parse(stringDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // On a parse error the current time is returned, so callers can't tell a bad string
            // from a real timestamp. A null string raises NullPointerException, which this catch
            // does not handle.
            return  new Date().getTime();
        }
    }

    /**
     * Only 200 and 201 count as success; any other code, such as 204, returns false.
     */
    public static boolean isResponseOK(int code) {
        return code == RESPONSE_OK || code == RESPONSE_CREATED;
    }
}
