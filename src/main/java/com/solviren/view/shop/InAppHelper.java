package com.solviren.view.shop;

import android.app.Activity;
import android.content.Context;

import com.android.iab.v3.BillingProcessor;
import com.solviren.common.L;
import com.solviren.core.AccountClient;
import com.solviren.event.LatestVersionGet;
import com.mitatia.dictacam.R;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the billing processor. Each version for sale is a product whose id is the version's name
 * in lower case ("light", "business", "noads").
 */
public class InAppHelper implements BillingProcessor.IBillingHandler {

    private static InAppHelper inAppHelper;

    private Context context;
    private BillingProcessor bp;

    private InAppHelper(Context context) {
        this.context = context;
        this.bp = new BillingProcessor(this);
    }

    public static InAppHelper getInstance(Context context) {
        // The application context is kept, so the static instance never holds on to an activity.
        if (inAppHelper == null)
            inAppHelper = new InAppHelper(context.getApplicationContext());
        return inAppHelper;
    }

    /**
     * Reads the owned products, then lets the company licence check pick between the bought
     * version and a licence.
     */
    public void initInApp() {
        AccountClient.getInstance().checkForCompanyLicense(getInAppVersion(), false);
    }

    /**
     * The highest version bought, or null when nothing is owned.
     */
    public Version getInAppVersion() {
        // This order decides the winner when several are owned: business beats light, and light
        // beats noads.
        for (Version version : new Version[]{Version.BUSINESS, Version.LIGHT, Version.NOADS}) {
            if (bp.isPurchased(getProductId(version)))
                return version;
        }
        return null;
    }

    public BillingProcessor getBp() {
        return bp;
    }

    public String getExpiredDays() {
        return VersionController.getLastVersion().getRemainingDays();
    }

    public void purchase(Activity activity, Version version) {
        bp.purchase(activity, getProductId(version));
    }

    private String getProductId(Version version) {
        // Locale.US keeps the lower-casing independent of device language, e.g. BUSINESS to
        // "business".
        return version.name().toLowerCase(Locale.US);
    }

    @Override
    public void onProductPurchased(String productId) {
        // The product id is turned back into the enum name. An id with no matching Version makes
        // valueOf throw IllegalArgumentException.
        VersionController.onVersionChanged(context, VersionController.getLastVersion(),
                Version.valueOf(productId.toUpperCase(Locale.US)));
        // The version after the change is posted as text for whoever listens on the bus.
        EventBus.getDefault().post(new LatestVersionGet(String.valueOf(VersionController.getUpdatedVersion(context))));
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The billing error code is put into the failure message shown to the user.
        L.ok(context, context.getString(R.string.shop_purchase_failed, errorCode));
    }
}
