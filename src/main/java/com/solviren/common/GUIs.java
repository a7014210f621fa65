package com.solviren.common;

import android.app.Activity;

import com.solviren.network.LoadingHandler;
import com.mitatia.dictacam.R;

/**
 * Runs work off the main thread behind the app's progress dialog (LoadingHandler).
 */
public class GUIs {

    /**
     * The work to run; run() is called on a background thread.
     */
    public static abstract class BusyAdapter {
        public abstract void run();
    }

    /**
     * Shows the non-cancelable progress dialog, runs the work on a new thread, and dismisses the
     * dialog when the work ends.
     */
    public static void doBusy(Activity activity, BusyAdapter busy) {
        // Shown before the thread starts, so the dialog is up before dismiss can run.
        LoadingHandler.getInstance().show(activity.getString(R.string.busy));
        new Thread(() -> {
            try {
                busy.run();
            } finally {
                // Because this is in finally, an exception in run still closes the dialog. dismiss
                // is called from the worker thread.
                LoadingHandler.getInstance().dismiss();
            }
        }).start();
    }
}
