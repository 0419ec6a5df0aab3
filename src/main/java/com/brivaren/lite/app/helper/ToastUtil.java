package com.brivaren.lite.app.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Util class for showing Toasts.
 */
public class ToastUtil {

    /**
     * Shows a short toast with the given message.
     */
    public static void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a toast of the given length with the given message.
     */
    public static void makeToast(Context context, String text, int length) {
        // length is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG. Call from the main
        // thread.
        Toast.makeText(context, text, length).show();
    }
}
