// Stand-in for the Google Maps Android API (a renderer; not available here): the map's control settings (the app sets none).
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() { }
}
