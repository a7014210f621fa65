/*
 * Settles which Version the app runs by combining the in-app version with a company licence that
 * is looked up for each email address on the device. checkForCompanyLicense resets the run state
 * and collects candidate addresses into emailQueue. It then checks them one at a time through
 * Worker callbacks, and each successful reply can raise licenceVersion. At the end,
 * changeToVersion applies whichever of the licence and the in-app version is greater, tells
 * VersionController and posts LatestVersionGet on EventBus. The foreground flag decides whether
 * problems show an alert and leave the version alone, or fall back silently to the in-app version.
 * init must run before getInstance, which returns null until then.
 */
package com.solviren.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.solviren.Interfaces.NetworkCallBack;
import com.solviren.apiresponsemodel.VerifyUserApiResponse;
import com.solviren.common.AppLogger;
import com.solviren.common.L;
import com.solviren.common.PrefUtil;
import com.solviren.common.Utils;
import com.solviren.event.LatestVersionGet;
import com.solviren.network.LoadingHandler;
import com.solviren.network.Worker;
import com.solviren.view.shop.Version;
import com.solviren.view.shop.VersionController;
import com.mitatia.dictacam.R;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;

public class AccountClient {

    /**
     * Set by init, and replaced on every later init.
     */
    private static AccountClient accountClient;

    /**
     * Held weakly so the client does not keep the context alive; every use calls get() again,
     * which may return null.
     */
    private WeakReference<Context> weakReference;

    /**
     * Addresses still to be checked; checkForAllAccounts removes them with poll.
     */
    private Queue<String> emailQueue =
            new LinkedBlockingDeque<>();
    /**
     * True when the user is waiting: show progress and alerts instead of silently falling back to
     * the in-app version.
     */
    private boolean foreground;
    private Version inAppVersion;
    /**
     * Highest licence found in the current run, or null while none has been found.
     */
    private Version licenceVersion;

    private AccountClient(Context context) {
        this.weakReference = new WeakReference<>(context);
    }

    public static void init(Context context) {
        accountClient = new AccountClient(context);
    }

    public static AccountClient getInstance() {
        return accountClient;
    }

    /**
     * Clears the queue and licenceVersion first, so results from an earlier run cannot carry over
     * into this one.
     */
    public void checkForCompanyLicense(Version inAppVersion, boolean foreground) {
        this.emailQueue.clear();
        this.inAppVersion = inAppVersion;
        this.foreground = foreground;
        this.licenceVersion = null;
        // An in-app BUSINESS version skips the lookup; since licenceVersion was just cleared,
        // changeToVersion applies BUSINESS itself.
        if (inAppVersion != null && inAppVersion == Version.BUSINESS) {
            changeToVersion();
            return;
        }
        if (PrefClient.getPref("user_accept_terms", false)
                && weakReference.get() != null) {

            if (Utils.isNetAvailable(weakReference.get())) {
                fillAccounts(weakReference.get());
                // With no addresses found, a background run falls back to the in-app version,
                // while a foreground run only shows an alert and leaves the version unchanged.
                if (emailQueue.size() > 0) {
                    if (foreground) {
                        LoadingHandler.getInstance().show(weakReference.get().getString(R.string.progress_msg_check_licence));
                    }
                    checkForAllAccounts();
                } else {
                    // A foreground run whose context has already gone also falls back, because
                    // there is nowhere to show an alert.
                    if (!foreground || weakReference.get() == null) {
                        changeToVersion();
                    } else {
                        L.alert(weakReference.get(), weakReference.get().getString(R.string.error_can_not_get_account));
                    }
                }
            } else {
                // Without a network, the same rule applies: background falls back, foreground
                // alerts.
                if (!foreground || weakReference.get() == null) {
                    changeToVersion();
                } else {
                    L.alert(weakReference.get(), weakReference.get().getString(R.string.error_internet_connection));
                }
            }

        } else {
            changeToVersion();
        }

    }

    /**
     * The licence wins only when it isGreater than the in-app version; for example, with
     * inAppVersion FREE and licenceVersion LIGHT, LIGHT is used only if LIGHT.isGreater(FREE). If
     * both are null, nothing is applied or posted.
     */
    private void changeToVersion() {
        Version newVersion = licenceVersion != null && licenceVersion.isGreater(inAppVersion) ? licenceVersion : inAppVersion;
        if (newVersion != null) {
            // Moves from the last version to the chosen one, then broadcasts the updated version
            // as a string.
            VersionController.onVersionChanged(weakReference.get(), VersionController.getLastVersion(), newVersion);
            EventBus.getDefault().post(new LatestVersionGet(String.valueOf(VersionController.getUpdatedVersion(weakReference.get()))));
        }
    }

    /**
     * Dismisses the progress first. With no licence found, a foreground run shows the failure
     * alert and keeps the current version.
     */
    private void onResultCompanyVersion(Version loadedVersion) {
        LoadingHandler.getInstance().dismiss();
        if (loadedVersion != null) {
            if (foreground && weakReference.get() != null) {
                L.alert(weakReference.get(), weakReference.get().getString(R.string.alert_company_licence_success));
            }
            changeToVersion();
        } else {
            if (!foreground || weakReference.get() == null) {
                changeToVersion();
            } else {
                L.alert(weakReference.get(), weakReference.get().getString(R.string.alert_company_licence_failure));
            }
        }

    }

    /**
     * Checks one address per request and starts the next from the previous onSuccess, so requests
     * never overlap. For example, with the queue [a, b], a returns LIGHT and b returns an unknown
     * licence, and onResultCompanyVersion gets LIGHT. A failure ends the chain with whatever
     * licence has been found so far, and the remaining addresses stay queued until the next run
     * clears them.
     */
    private void checkForAllAccounts() {
        if (!emailQueue.isEmpty()) {
            checkLicence(emailQueue.poll(), new NetworkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The boolean from checkResult is ignored; only its update of licenceVersion
                    // matters.
                    checkResult(data);
                    if (!emailQueue.isEmpty()) {
                        checkForAllAccounts();
                    } else {
                        onResultCompanyVersion(licenceVersion);
                    }
                }

                @Override
                public void onFailure(String message) {
                    onResultCompanyVersion(licenceVersion);
                }
            });
        } else {
            // This path only dismisses the progress and applies no version.
            LoadingHandler.getInstance().dismiss();
        }
    }

    private void checkLicence(String emailID, NetworkCallBack callBack) {
        Worker.getInstance().checkEmailIDforCompanyLicense(emailID, weakReference.get(), callBack);
    }

    /**
     * For a successful response, stores PREF_COMPANY_LICENSE as "True" and maps the licence name
     * to a Version, with unknown names mapping to null. It returns true for any successful
     * response and false otherwise.
     */
    private boolean checkResult(Object data) {
        if (data != null && data instanceof VerifyUserApiResponse) {
            VerifyUserApiResponse response = (VerifyUserApiResponse) data;
            if (response.isSuccess()) {
                PrefUtil.setPrefrence("PREF_COMPANY_LICENSE", "True");
                Version inCompanyLicence;
                // Lowercasing with Locale.US makes "BUSINESS" match "business" whatever the device
                // locale is.
                switch (response.getLicence().toLowerCase(Locale.US)) {
                    case "business":
                        inCompanyLicence = Version.BUSINESS;
                        break;
                    case "light":
                        inCompanyLicence = Version.LIGHT;
                        break;
                    case "noads":
                        inCompanyLicence = Version.NOADS;
                        break;
                    case "free":
                        inCompanyLicence = Version.FREE;
                        break;
                    case "trial":
                        inCompanyLicence = Version.TRIAL;
                        break;
                    default:
                        inCompanyLicence = null;
                        break;
                }
                // The first reply is taken even if it is null, and later replies replace it only
                // when they are non-null and greater. For example, LIGHT followed by null keeps
                // LIGHT.
                if (this.licenceVersion == null) {
                    this.licenceVersion = inCompanyLicence;
                } else if (inCompanyLicence != null && inCompanyLicence.isGreater(this.licenceVersion)) {
                    this.licenceVersion = inCompanyLicence;
                }
                return true;
            } else
                return false;
        }
        return false;
    }

    /**
     * Adds the name of each account of type com.google, and of any account whose name is a valid
     * email address. A name shared by two accounts is queued twice. Only when nothing was found
     * does it use the saved PREF_account value, if that is non-empty.
     */
    private void fillAccounts(Context context) {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        if (accountManager != null) {
            Account[] allAccounts = accountManager.getAccounts();
            if (allAccounts.length > 0) {
                for (Account account : allAccounts) {
                    String possibleEmail = account.name;
                    String accountType = account.type;
                    AppLogger.i("#check#", "#" + accountType);
                    if (accountType.equalsIgnoreCase("com.google") ||
                            isValidEmail(possibleEmail)) {
                        emailQueue.add(possibleEmail);
                    }
                }
            }
        }
        if (emailQueue.isEmpty()) {
            if (!TextUtils.isEmpty(PrefClient.getPref("PREF_account", ""))) {
                emailQueue.add(PrefClient.getPref("PREF_account", ""));
            }
        }
    }

    /**
     * Null or empty input is false before the pattern is tried.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * True when the device lists at least one account of any type; the email filter of
     * fillAccounts is not applied.
     */
    public static boolean canGetAccounts(Context context) {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        return accountManager != null && accountManager.getAccounts().length > 0;
    }
}
