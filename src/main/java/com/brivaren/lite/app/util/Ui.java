/*
 * Static helpers for common dialogs and for hiding the keyboard. The two notification methods show
 * the same one-button MaterialDialog. The progress methods build a SpotsDialog that the back key
 * or an outside touch cannot close, and they return it without showing it, so callers must call
 * show() and later dismiss(). The pickers are preset from a Calendar and use the library's
 * VERSION_2 style.
 */
package com.brivaren.lite.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import dmax.dialog.SpotsDialog;

import java.util.Calendar;

public class Ui {

    public static void showOkayNotification(Context context, String title, String content) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText("Okay")
                .show();
    }

    public static void showErrorNotification(Context context, String title, String content) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText("Okay")
                .show();
    }

    public static AlertDialog showNonCloseableProgress(Context context, String text) {
        AlertDialog alertDialog = new SpotsDialog(context, text);
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    public static AlertDialog showNonCloseableProgress(Context context) {
        AlertDialog alertDialog = new SpotsDialog(context);
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * Unlike hideSoftKeyboard, this works from any Context and any view in the window, and needs
     * no focused view.
     */
    public static void forceHideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static DatePickerDialog createDatePickerDialog(Calendar calendar, DatePickerDialog.OnDateSetListener li) {
        // Year, month and day come from calendar, and the month is passed as Calendar gives it,
        // zero-based.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(li, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        return datePickerDialog;
    }

    public static TimePickerDialog createTimePickerDialog(Calendar calendar, TimePickerDialog.OnTimeSetListener li) {
        // The true argument selects 24-hour mode; only the hour and minute are taken from
        // calendar.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(li, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_2);
        return timePickerDialog;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                focus.getWindowToken(), 0);
    }
}
