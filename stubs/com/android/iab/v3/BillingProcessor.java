/*
 * Plain stand-in for the Google Play billing service (not rebuilt). It answers unpaid: no product
 * is owned unless a test's own call to setPurchaseState marks it, and a purchase started from the
 * app never grants anything.
 */
package com.android.iab.v3;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class BillingProcessor {

    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    public static final String RESPONSE_PRODUCT_ID = "productId";
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId);

        void onBillingError(int errorCode, Throwable error);
    }

    /**
     * Ownership lives in one static map shared by all processors and never cleared; the library
     * reads its own purchase cache.
     */
    private static final Map<String, PurchaseState> purchases = new HashMap<>();

    private final IBillingHandler handler;

    public BillingProcessor(IBillingHandler handler) {
        this.handler = handler;
    }

    /**
     * For tests only; no app code calls it.
     */
    public static synchronized void setPurchaseState(String productId, PurchaseState state) {
        purchases.put(productId, state);
    }

    public boolean isPurchased(String productId) {
        synchronized (BillingProcessor.class) {
            return purchases.get(productId) == PurchaseState.PurchasedSuccessfully;
        }
    }

    /**
     * There is no billing service to start, so the handler hears that billing is unavailable.
     */
    public void purchase(Activity activity, String productId) {
        handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
    }

    /**
     * Takes only results of the purchase flow; a result counts only for a product that is owned.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE)
            return false;
        String productId = data != null ? data.getStringExtra(RESPONSE_PRODUCT_ID) : null;
        if (resultCode == Activity.RESULT_OK && isPurchased(productId)) {
            handler.onProductPurchased(productId);
        } else {
            handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        }
        return true;
    }
}
