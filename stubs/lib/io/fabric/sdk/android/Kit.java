// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK), which no registry serves here: the type of
// what Fabric.with(...) is given. Crash reporting cannot be had here, so a kit does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
