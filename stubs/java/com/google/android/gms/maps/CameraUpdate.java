// Stand-in for the Google Maps Android API (a renderer; not available here): a camera move (new target and zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) { this.target = target; this.zoom = zoom; }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(target, zoom, from == null ? 0 : from.tilt, from == null ? 0 : from.bearing);
    }
}
