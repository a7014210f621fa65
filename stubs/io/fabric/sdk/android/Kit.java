// A plain stand-in for the Fabric SDK (io.fabric.sdk.android), a crash-reporting service not
// reached here, not rebuilt: a kit that Fabric.with accepts.
package io.fabric.sdk.android;

public abstract class Kit {
}
