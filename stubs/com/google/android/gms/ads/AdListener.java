// A plain stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not reached
// here, not rebuilt: the events of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
