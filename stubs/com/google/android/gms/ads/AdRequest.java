// A plain stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not reached
// here, not rebuilt: a request that no ad fills.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
