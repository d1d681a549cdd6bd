/*
 * Shows every station as a marker on one Google map. onCreateView prepares an empty pointList,
 * then creates a MapView in code and adds it to the container. Each onResume forwards the call to
 * the map view and requests the station list again. A successful reply replaces pointList and
 * calls refresh, and onMapReady also calls refresh, so the markers appear whichever of the two
 * finishes last. refresh adds one marker per point and removes none.
 */
package com.jaltarex.xinqi.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.StationMapBean;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;

import java.util.LinkedList;
import java.util.List;

/**
 *产品分布
 *
 */
public class StationDistributionFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener, CompoundButton.OnCheckedChangeListener {
    private Context mContext;

    private LinearLayout.LayoutParams mParams;
    private LinearLayout mContainerLayout;
    private MapView mGoogleMapView;
    private UiSettings mUiSettings;


    private MarkerOptions markerOption;
    /**
     * Starts empty in initData and is replaced whole by each successful reply; refresh reads it.
     */
    private List<StationMapBean.DataBean> pointList;
    ///////////////////////////////////////////////////////////////////////////
    // 点图层
    ///////////////////////////////////////////////////////////////////////////
    private BitmapDescriptor bitmapDescriptor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_distribution, container, false);
        // initView must run before initMap, because changeToGoogleMapView adds the map view to
        // mContainerLayout. initData must run before refresh can read pointList.
        initView(view);
        initData();
        initListener();
        initLocation();

        initPointOverlay();
        initMap();

        return view;
    }

    protected void initView(View view) {
        mContainerLayout = view.findViewById(R.id.mContainerLayout);
        mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    protected void initData() {
        pointList = new LinkedList<>();
        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.positioning);
    }

    private void initMap() {
        changeToGoogleMapView();
    }

    private void initPointOverlay() {
    }

    /**
     * 更新点图层
     */
    private void refresh() throws Exception {
        // Before onMapReady there is no map: the points wait in pointList and onMapReady draws them.
        if (mGoogleMap == null) {
            return;
        }
        // Adds a marker at each point's lat and lng. Markers from earlier calls stay, so each call
        // adds to what is already on the map.
        for (int i = 0; i < pointList.size(); i++) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(pointList.get(i).getLat(), pointList.get(i).getLng()));
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.positioning));
            mGoogleMap.addMarker(markerOption);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view's lifecycle is forwarded from the fragment; exceptions are dropped so the
        // fragment's own lifecycle still completes.
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onDestroy();

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onResume();
            } catch (Exception e) {
            }
        }

        // The station list is fetched on every resume, not once, and each successful reply runs
        // refresh again.
        getStationsMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onPause();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    public void getStationsMap() {

        HttpApi.getInstance().stationsMap(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                // On failure nothing changes, and pointList keeps its previous contents.
                if (module.isSuccess()) {
                    StationMapBean stationMapBean = module.toBean(StationMapBean.class);
                    pointList = stationMapBean.getData();

                    try {
                        refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });

    }


    /////////////////////////////////Google//////////////////////////////////////////////////////

    private GoogleMap mGoogleMap = null;


    /**
     * These differ from latitude and longitude, which set the first camera. The map opens there at
     * zoom 10, and onMapReady then moves it here at zoom 6.
     */
    private double lat = 31.288732528686523, lng = 120.46109771728516;    // 地图就绪后移动到的中心点

    private float zoom = 10;   // 地图放大的级别

    /**
     * 显示谷地图
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (mGoogleMap!=null){
            // The camera moves before refresh, so the markers are added to a map already centred
            // here.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lat, lng), 6));
            try {
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void changeToAmapView() {
        // Records the current camera zoom and target into zoom, latitude and longitude, the fields
        // changeToGoogleMapView builds its first camera from. It then fades the view out over 500
        // ms and, at the end, hides it, removes it from the container and destroys it.
        if (mGoogleMap != null && mGoogleMap.getCameraPosition() != null) {
            zoom = mGoogleMap.getCameraPosition().zoom;

            latitude = mGoogleMap.getCameraPosition().target.latitude;
            longitude = mGoogleMap.getCameraPosition().target.longitude;
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.animate().alpha(0f).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mGoogleMapView != null) {
                                mGoogleMapView.setVisibility(View.GONE);
                                mContainerLayout.removeView(mGoogleMapView);
                                mGoogleMapView.onDestroy();
                            }
                        }
                    });
        }
    }

    /**
     * Start position for the camera built in changeToGoogleMapView, until changeToAmapView
     * overwrites it.
     */
    private  double latitude=39.232420,longitude=116.253654;   // 默认

    private void changeToGoogleMapView() {
        GoogleMapOptions options = new GoogleMapOptions();
        options.camera(new CameraPosition(new LatLng(latitude, longitude), zoom, 0, 0));
        mGoogleMapView = new MapView(mContext, options);
        // A null bundle means no saved map state is restored, and onSaveInstanceState passes
        // nothing to this view either. onResume runs immediately so the map starts at once.
        mGoogleMapView.onCreate(null);
        mGoogleMapView.onResume();
        mContainerLayout.addView(mGoogleMapView, mParams);
        // Registers this fragment as the callback, so onMapReady runs once the map has loaded.
        mGoogleMapView.getMapAsync(this);

    }

    private void initLocation() {

    }

    protected void initListener() {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }
}
