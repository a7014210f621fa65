// A plain stand-in for Crashlytics (com.crashlytics.android), a crash-reporting service not reached
// here, not rebuilt: a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
