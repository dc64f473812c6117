/*
 * Shows a warning that there is no connection. Its OK button only dismisses the dialog, because
 * its listener is null.
 */
package zenrilin.jobportald.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Messages shared by the screens.
 */
public class Utils {

    public static void AlertInternet(Context context) {
        // The appcompat builder needs a themed activity context, and show() must run on the main
        // thread.
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
