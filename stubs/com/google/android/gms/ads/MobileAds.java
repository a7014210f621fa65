// A plain stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not reached
// here, not rebuilt: initialising has no effect.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
