/*
 * Robolectric tests of the shop and licence flows. They buy the light version through the billing
 * stub, buy no-ads on an expired trial, have a local LicenceServer refuse a company licence, and
 * check the order of versions. Each test reads its outcome through VersionController, the
 * curr_version preference and shouldShowAd.
 */
package com.solviren.view.shop;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.android.iab.v3.BillingProcessor;
import com.android.iab.v3.PurchaseState;
import com.mitatia.dictacam.R;
import com.solviren.MainActivity;
import com.solviren.core.PrefClient;
import com.solviren.stub.LicenceServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.solviren.LaunchApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @After
    public void tearDown() {
        // Clears the API base that the licence test points at its LicenceServer, so that URL does
        // not outlive the test.
        System.clearProperty("dictacam.api.base");
    }

    @Test
    public void shopPurchaseIsUnpaidUntilTheTestMarksIt() {
        device();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // No purchase is marked yet, so the billing stub's purchase reports error 3 (billing
        // unavailable). The shop shows that code in the failed-purchase toast, and the version
        // stays TRIAL.
        shop.findViewById(R.id.btnLight).performClick();
        idle();
        assertEquals(shop.getString(R.string.shop_purchase_failed, 3), ShadowToast.getTextOfLatestToast());
        assertEquals(Version.TRIAL, VersionController.getUpdatedVersion(shop));

        // The mark must come first. The stub's handleActivityResult grants a product only for the
        // purchase-flow request code, RESULT_OK and a product id marked purchased; otherwise it
        // reports a user cancel.
        BillingProcessor.setPurchaseState("light", PurchaseState.PurchasedSuccessfully);
        Intent light = new Intent().putExtra(BillingProcessor.RESPONSE_PRODUCT_ID, "light");
        shadowOf(shop).callOnActivityResult(BillingProcessor.PURCHASE_FLOW_REQUEST_CODE, Activity.RESULT_OK, light);
        assertEquals(Version.LIGHT, VersionController.getUpdatedVersion(shop));
        // The bought version is stored as its index under curr_version; -1 is only the default
        // when nothing is stored.
        assertEquals(Version.LIGHT.getIndex(), PrefClient.getPref("curr_version", -1));
        assertFalse(shop.shouldShowAd());
    }

    @Test
    public void noAdsPurchaseEndsTheAdsButIsNotStoredAsTheVersion() throws Exception {
        // Eleven days back is past the ten-day trial, and noads is marked owned before launch so
        // the app sees it from the start.
        installed(11);
        BillingProcessor.setPurchaseState("noads", PurchaseState.PurchasedSuccessfully);
        MainActivity activity = (MainActivity) launch();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnClickHere));

        // Ads stop for the owned noads product, yet curr_version holds FREE's index rather than a
        // no-ads value.
        assertFalse(activity.shouldShowAd());
        assertEquals(Version.FREE.getIndex(), PrefClient.getPref("curr_version", -1));
        // Counting shown dialogs before a second launch checks that the offer does not appear
        // again, while the last version stays FREE.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(Version.FREE, VersionController.getLastVersion());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusedCompanyLicenceAlertsAndKeepsTheVersion() throws Exception {
        // The app takes its API base from this system property, so the licence check goes to the
        // local server. The added google account gives the check an account name to send.
        LicenceServer server = new LicenceServer().start();
        System.setProperty("dictacam.api.base", server.getBaseUrl());
        shadowOf(AccountManager.get(device())).addAccount(new Account("worker@example.com", "com.google"));
        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class).setup().get();

        info.findViewById(R.id.btnCheckLicence).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String failure = info.getString(R.string.alert_company_licence_failure);
        // waitFor polls until the condition holds instead of relying on one idle(). It checks
        // isShowing and the message view before comparing text, so a dialog still being built does
        // not match.
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest.isShowing() && latest.findViewById(android.R.id.message) != null && failure.equals(message(latest));
        });
        server.stop();
        // The server is stopped before its requests are read. The first request carries the
        // account name URL-encoded, with @ written as %40.
        assertTrue(server.requests.get(0).contains("worker%40example.com"));
        // After the refusal the version is still TRIAL.
        assertEquals(Version.TRIAL, VersionController.getUpdatedVersion(info));
    }

    @Test
    public void licencesRankAboveTrialAndFree() {
        // isGreater ranks BUSINESS > LIGHT > NOADS > TRIAL > FREE, and FREE ranks above null; the
        // reversed pairs give false.
        assertTrue(Version.BUSINESS.isGreater(Version.LIGHT));
        assertTrue(Version.LIGHT.isGreater(Version.NOADS));
        assertTrue(Version.NOADS.isGreater(Version.TRIAL));
        assertTrue(Version.TRIAL.isGreater(Version.FREE));
        assertTrue(Version.FREE.isGreater(null));
        assertFalse(Version.LIGHT.isGreater(Version.BUSINESS));
        assertFalse(Version.FREE.isGreater(Version.TRIAL));
    }
}
