package com.solviren;

import android.app.Application;

import com.solviren.core.AccountClient;
import com.solviren.core.BaseActivity;
import com.solviren.core.PrefClient;
import com.solviren.network.LoadingHandler;

/**
 * Application class: sets up the preference store and the account client once per process.
 */
public class AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so preferences are ready when the first screen
        // reads them.
        PrefClient.init(this);
        AccountClient.init(this);
    }

    /**
     * Called by every BaseActivity on create and resume, so the loading dialog and the licence
     * check's alerts show on the activity in front.
     */
    public void init(BaseActivity activity) {
        LoadingHandler.init(activity);
        // Replaces the application context given in onCreate with the front activity.
        AccountClient.init(activity);
    }
}
