// Stand-in for Fabric (io.fabric.sdk.android): remembers the kits it was given and that it was
// started; sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static final String TAG = "Fabric";
    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        List<Kit> list = new ArrayList<>();
        if (kits != null) {
            Collections.addAll(list, kits);
        }
        // Each call replaces the earlier kits here, unlike Fabric, which keeps its first instance.
        singleton = new Fabric(list);
        Log.d(TAG, "initialized with " + list.size() + " kit(s)");
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    /** The first kit of the given type that Fabric.with was given, or null. */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        if (singleton == null) {
            return null;
        }
        for (Kit kit : singleton.kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
