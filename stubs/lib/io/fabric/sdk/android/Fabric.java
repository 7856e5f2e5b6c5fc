// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK), which no registry serves here. Crash
// reporting is a remote service that cannot be had here, so with(...) only keeps the kits it is
// given, letting the Application start as it would with the real SDK.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    private static volatile Fabric singleton;

    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits.clone()));
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric(kits);
            }
            return singleton;
        }
    }
}
