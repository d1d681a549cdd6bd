// Stand-in for the Google Maps Android API (a renderer; not available here): nothing to set up here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() { }

    public static synchronized int initialize(Context context) { return 0; }
}
