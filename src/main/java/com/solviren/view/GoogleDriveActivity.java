package com.solviren.view;

import android.accounts.Account;
import android.os.Bundle;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.DriveScopes;
import com.solviren.common.AppLogger;
import com.solviren.common.L;
import com.solviren.core.BaseActivity;
import com.solviren.permission.Permissions;
import com.solviren.service.drive.DriveUtils;
import com.mitatia.dictacam.R;

import java.util.Collections;

/**
 * Signs in to Google Drive for the uploads: after the accounts permission, takes the stored
 * account, or else the device's first Google account, and gets a Drive token for it. On success
 * the account is stored (DriveAccount) and "saveDrive" turned on, with RESULT_OK; otherwise "saveDrive"
 * is turned off and the result is RESULT_CANCELED.
 */
public class GoogleDriveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Any denial ends sign-in as a failure, which also turns "saveDrive" off.
        askPermissions("drive_account", Permissions.CONTACT_PERMISSION, (requestCode, isAllGranted, granted, denied, foreverDenied) -> {
            if (isAllGranted)
                signIn();
            else
                finishSignIn(null);
        });
    }

    private void signIn() {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singletonList(DriveScopes.DRIVE_FILE));
        // This is null when no account is stored yet; a name not on the device leaves no account
        // selected.
        credential.setSelectedAccountName(DriveUtils.DriveAccount.getEmail());
        Account[] accounts = credential.getAllAccounts();
        // This falls back to the device's first Google account; with none, the account stays
        // unset.
        if (credential.getSelectedAccount() == null && accounts.length > 0)
            credential.setSelectedAccount(accounts[0]);
        // The token is fetched off the main thread; REST asks for its own when uploading.
        new Thread(() -> {
            String account = null;
            try {
                // getToken blocks on the network and can throw, for example when the user still
                // has to consent, and any exception counts as failure.
                credential.getToken();
                // This is read only after getToken succeeded, so a non-null name means a token was
                // obtained.
                account = credential.getSelectedAccountName();
            } catch (Exception e) {
                AppLogger.e("GoogleDrive", "Sign-in failed: " + e);
            }
            String signedIn = account;
            runOnUiThread(() -> finishSignIn(signedIn));
        }).start();
    }

    private void finishSignIn(String account) {
        if (account != null) {
            DriveUtils.DriveAccount.setEmail(account);
            setResult(RESULT_OK);
        } else {
            L.ok(this, getString(R.string.error_can_not_get_account));
            setResult(RESULT_CANCELED);
        }
        // This runs on both paths, so a failed sign-in turns off a "saveDrive" setting that was on
        // before.
        putPrefSetting("saveDrive", account != null);
        finish();
    }
}
