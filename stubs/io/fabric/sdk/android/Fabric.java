// A plain stand-in for the Fabric SDK (io.fabric.sdk.android), a crash-reporting service not
// reached here, not rebuilt: starting it has no effect.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric instance = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return instance;
    }
}
