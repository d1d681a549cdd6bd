// Stand-in for the Google Maps Android API (a renderer; not available here): a View holding one GoogleMap, drawing each marker as a dot on a whole-world equirectangular plane.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) { this(context, (GoogleMapOptions) null); }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(this, null);
        setWillNotDraw(false);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        map = new GoogleMap(this, options == null ? null : options.getCamera());
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
    public void onLowMemory() { }
    public void onSaveInstanceState(Bundle outState) { }

    /** Hands the map to the callback later on the main thread, as the real view does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.RED);
        for (Marker marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            if (p == null) continue;
            canvas.drawCircle((float) ((p.longitude + 180) / 360 * getWidth()), (float) ((90 - p.latitude) / 180 * getHeight()), r, paint);
        }
    }
}
