/*
 * Lists the four outcomes a purchase can end in.
 */
package com.android.iab.v3;

public enum PurchaseState {
    PurchasedSuccessfully,
    Canceled,
    Refunded,
    SubscriptionExpired
}
