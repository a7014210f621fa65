package com.solviren.view;

import android.os.Bundle;

import com.solviren.common.L;
import com.solviren.core.BaseActivity;
import com.solviren.stub.DropboxSignIn;
import com.mitatia.dictacam.R;

/**
 * Signs in to Dropbox for the uploads. On success the access token is stored
 * ("dropbox_access_token") and "dropBox" turned on, with RESULT_OK; otherwise "dropBox" is turned
 * off and the result is RESULT_CANCELED.
 */
public class DropBoxActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Sign-in goes over the network, so off the main thread.
        new Thread(() -> {
            // This runs on the worker thread; a null token means sign-in failed.
            String token = DropboxSignIn.getToken();
            // The Activity and preference work goes back to the main thread.
            runOnUiThread(() -> finishSignIn(token));
        }).start();
    }

    private void finishSignIn(String token) {
        if (token != null) {
            putPrefSetting("dropbox_access_token", token);
            setResult(RESULT_OK);
        } else {
            L.ok(this, getString(R.string.error_dropbox_sign_in));
            setResult(RESULT_CANCELED);
        }
        // This runs on both paths, so a failed sign-in also turns off a "dropBox" setting that was
        // on before.
        putPrefSetting("dropBox", token != null);
        finish();
    }
}
