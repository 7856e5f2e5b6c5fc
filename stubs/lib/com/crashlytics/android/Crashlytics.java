// Stand-in for com.crashlytics.android.Crashlytics, which no registry serves here. Crash reports
// go to a remote service that cannot be had here, so this kit does nothing; it only exists so
// Fabric.with(context, Crashlytics()) compiles and runs.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
