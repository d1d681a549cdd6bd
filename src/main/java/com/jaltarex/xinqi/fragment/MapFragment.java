/*
 * Shows a single station. A request sends the station id from the host activity's intent, and its
 * reply fills the name, address, creation time, capacity and photo views. A Google MapView built
 * in code is added to the container and loaded asynchronously. Two callbacks race: the HTTP reply
 * stores dataBean and the position, and onMapReady stores the map. Whichever comes second draws
 * the marker, because drawMarkers returns early without a map and onMapReady draws only once
 * dataBean is set. The fragment's lifecycle calls are forwarded to the MapView.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.SingleMapResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * 谷歌地图
 *
 */
public class MapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener, CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private LinearLayout.LayoutParams mParams;
    private MapView mGoogleMapView;
    private GoogleMap mGoogleMap = null;
    private UiSettings mUiSettings;
    private LinearLayout mContainerLayout;


    private View mRoot;

    private ImageView imageView;
    private TextView stationName;

    private TextView address;
    private TextView createTime;
    private TextView capacity;
    /**
     * Set only by a successful reply; onMapReady treats a non-null value as the sign that the
     * position has arrived.
     */
    private SingleMapResult.DataBean dataBean;
    /**
     * Station id sent with the request; it is -1 when the activity's intent has no STATIONID
     * extra.
     */
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContext = getActivity();
        mRoot = inflater.inflate(R.layout.fragment_map, container, false);

        imageView = mRoot.findViewById(R.id.image1);
        stationName = mRoot.findViewById(R.id.station_name);
        address = mRoot.findViewById(R.id.address);
        createTime = mRoot.findViewById(R.id.create_time);
        capacity = mRoot.findViewById(R.id.capacity);

        mContainerLayout = mRoot.findViewById(R.id.mContainerLayout);
        id = getActivity().getIntent().getIntExtra("STATIONID",-1);
        mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // initMap both creates the map view and starts the request, so it must follow the
        // container lookup and the id read above.
        initMap(savedInstanceState);
        return mRoot;
    }

    private void initMap(Bundle savedInstanceState) {
        changeToGoogleMapView(savedInstanceState);

        getSingleStationMap();
    }

    /**
     * The station position, set from getLat() and getLng(). Both are 0.0 until a response arrives.
     */
    double lat;
    double lng;
    /**
     * Uses mGoogleMap, which is set only in onMapReady. If the response arrives first, nothing is
     * drawn here and onMapReady draws the kept position.
     */
    public void drawMarkers() throws Exception {
        if (mGoogleMap == null) {
            return;
        }
       MarkerOptions markerOption = new MarkerOptions();
        // The marker sits at the stored position, and the camera then centres on it at zoom 6,
        // replacing the zoom 10 start.
        markerOption.position(new LatLng(lat, lng));
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.positioning));
        mGoogleMap.addMarker(markerOption);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lng), 6));
    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's lifecycle calls forwarded to it; any exception is dropped
        // so the fragment's own lifecycle still completes.
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onResume();
            } catch (Exception e) {
            }
        }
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
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources together with the fragment.
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onDestroy();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mGoogleMapView != null) {
            // Puts the map's state in the bundle so a recreated view gets it back through onCreate
            // in changeToGoogleMapView.
            mGoogleMapView.onSaveInstanceState(outState);
        }
    }




    private void getSingleStationMap() {
        // Only a successful reply changes anything; on failure the views keep their layout
        // contents and no marker is drawn.
        HttpApi.getInstance().getSingleStationMap(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
               if (module.isSuccess()){
                   dataBean=  module.toBean(SingleMapResult.class).getData();
                   stationName.setText(dataBean.getStationName());
                   address.setText(dataBean.getAddress());
                   createTime.setText(dataBean.getStrCreateTime());
                   capacity.setText(dataBean.getCapacity());
                   // Picasso loads the station image into imageView and shows the photo drawable
                   // if loading fails.
                   Picasso.get().load(dataBean.getStationImg())
                           .error(Utils.getDrawalbe(R.drawable.photo))
                           .into(imageView);

                   // The position is stored before drawMarkers because drawMarkers reads lat and
                   // lng now, and onMapReady reads them later if the map is not ready yet.
                   lat = dataBean.getLat();
                   lng = dataBean.getLng();
                    try {
                        drawMarkers();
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
    private float zoom = 10;   // 地图放大的级别

    private void initLocation() {

    }

    /**
     * 显示谷地图
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Storing the map first lets drawMarkers pass its null check. If the reply came earlier,
        // this is where the marker is drawn.
        mGoogleMap = googleMap;
        if (dataBean != null) {
            try {
                drawMarkers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    /**
     * 直接更换为高德地图
     */
    private void changeToAmapView() {
        // Copies the current camera zoom and target into zoom, lat and lng. It then fades the map
        // view out over 500 ms and, when the fade ends, hides the view, removes it from the
        // container and destroys it.
        if (mGoogleMap != null && mGoogleMap.getCameraPosition() != null) {
            zoom = mGoogleMap.getCameraPosition().zoom;

            lat = mGoogleMap.getCameraPosition().target.latitude;
            lng = mGoogleMap.getCameraPosition().target.longitude;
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
     * 创建谷歌地图并加入容器
     */
    private void changeToGoogleMapView(Bundle savedInstanceState) {

        GoogleMapOptions options = new GoogleMapOptions();
        // At this point lat and lng are still 0.0, so the map opens at (0, 0) with zoom 10 until
        // drawMarkers moves the camera.
        options.camera(new CameraPosition(new LatLng(lat,lng), zoom, 0, 0));
        mGoogleMapView = new MapView(mContext, options);
        // onCreate receives the saved bundle, so state written by onSaveInstanceState is restored.
        // onResume runs at once, so the map starts before the fragment's own onResume.
        mGoogleMapView.onCreate(savedInstanceState);
        mGoogleMapView.onResume();
        mContainerLayout.addView(mGoogleMapView, mParams);
        // Passes this fragment as the callback, so onMapReady is called once the map is ready.
        mGoogleMapView.getMapAsync(this);

    }

}
