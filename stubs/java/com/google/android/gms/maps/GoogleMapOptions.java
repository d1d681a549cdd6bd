// Stand-in for the Google Maps Android API (a renderer; not available here): options for a map created in code.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {
    private CameraPosition camera;

    public GoogleMapOptions camera(CameraPosition camera) { this.camera = camera; return this; }
    public CameraPosition getCamera() { return camera; }
}
