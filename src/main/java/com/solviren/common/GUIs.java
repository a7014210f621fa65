package com.solviren.common;

import android.app.Activity;
import android.app.ProgressDialog;

import com.mitatia.dictacam.R;

/**
 * Runs work off the main thread behind a progress dialog.
 */
public class GUIs {

    /**
     * The work to run; run() is called on a background thread.
     */
    public static abstract class BusyAdapter {
        public abstract void run();
    }

    /**
     * Shows a non-cancelable progress dialog, runs the work on a new thread, and dismisses the
     * dialog on the main thread when the work ends.
     */
    public static void doBusy(Activity activity, BusyAdapter busy) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.busy));
        dialog.setCancelable(false);
        dialog.show();
        new Thread(() -> {
            try {
                busy.run();
            } finally {
                activity.runOnUiThread(dialog::dismiss);
            }
        }).start();
    }
}
