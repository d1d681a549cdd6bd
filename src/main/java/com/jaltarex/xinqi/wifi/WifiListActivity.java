/*
 * Scans for module access points, lists them, and connects the phone to the one the user taps.
 * WifiHelper does the scanning and connecting and reports back through one WifiHelperImp.
 * deviceList fills the RecyclerView and onFailure shows the error text. onWificonn opens
 * EapConnectActivity when the SSID contains "EAP" and MoudleSettingActivity otherwise. scan()
 * first checks the location permission and the location service and requests the permission when
 * it is missing. onRequestPermissionsResult calls scan() again once both grants arrive.
 */
package com.jaltarex.xinqi.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.jaltarex.xinqi.wifi.bean.FrameBean;
import com.jaltarex.xinqi.wifi.wifitools.SocketListen;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelper;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelperImp;

import java.util.List;

public class WifiListActivity extends BaseActivity {
    /**
     * Request code sent with the location permission request in scan().
     */
    private static final int WIFI_LOCATION = 50005;
    private RecyclerView recWifiList;
    private ImageView ivRefresh;
    private ImageView iv_titlebar_left;
    private ProgressDialogManager mProgressDialogManager;
    private WifiListAdapter mWifiListAdapter;
    private WifiHelper mWifiHelper;
    private SocketListen scoketListen = null;
    /**
     * Holds the latest deviceList result; the adapter shows this same list, so a tapped position
     * indexes it directly.
     */
    private List<String> wifiNameList;
    private TextView tvMsg;
    private TextView tv_title;
    private ProgressBar pbWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        initView();
        // initData must come before initListener, which attaches its row listener to the adapter
        // created there.
        initData();
        // Besides building the callbacks, wifiHelper() starts the first scan itself.
        wifiHelper();
        initListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WifiHelper when the screen closes.
        mWifiHelper.destroy();
    }

    private void initView() {
        mProgressDialogManager = new ProgressDialogManager(mContext);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        recWifiList = (RecyclerView) findViewById(R.id.recWifiList);
        pbWait = (ProgressBar) findViewById(R.id.pbWait);
    }

    private void initData() {
        tv_title.setText(Utils.getString(R.string.device_list));
        mWifiListAdapter = new WifiListAdapter(mContext);
        recWifiList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recWifiList.setAdapter(mWifiListAdapter);
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old result is cleared in place and handed back to the adapter, so old rows
                // vanish while the new scan runs; before the first result the list is null and is
                // passed on as is.
                if (null != wifiNameList) {
                    wifiNameList.clear();
                }
                mWifiListAdapter.setData(wifiNameList);
                mWifiListAdapter.notifyDataSetChanged();
                scan();

            }
        });

        mWifiListAdapter.setListOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int postion) {
                Log.e("wifiName",wifiNameList.get(postion));
                // The dialog stays up until onWificonn reports the outcome of the connection
                // attempt.
                mProgressDialogManager.show();
                mWifiHelper.connect(wifiNameList.get(postion));
            }

            @Override
            public void onClick(View v, int postion, BaseBean data) {

            }
        });

    }

    private void wifiHelper() {
        WifiHelperImp mWifiHelperImp = new WifiHelperImp() {
            @Override
            public void onScanWifi(List<String> wifiList) {

            }

            @Override
            public void onScoketConn(boolean isConn, String moduleIp) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.e(errorMsg, "" + errorCode);
                // Hides the spinner and shows the read-failure text followed by errorMsg.
                pbWait.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(Utils.getString(R.string.red_fail) + errorMsg);
                mProgressDialogManager.dismiss();
            }

            @Override
            public void fromData(FrameBean frame, int command) {

            }

            @Override
            public void deviceList(List<String> wifiList) {
                // Stored before posting, so row clicks index the same list the adapter receives.
                wifiNameList = wifiList;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result shows the no-device message instead of rows; the
                        // adapter keeps whatever it held before.
                        if (wifiList == null || wifiList.isEmpty()) {
                            pbWait.setVisibility(View.GONE);
                            tvMsg.setVisibility(View.VISIBLE);
                            tvMsg.setText(Utils.getString(R.string.noh_device));
                        } else {
                            mWifiListAdapter.setData(wifiNameList);
                            mWifiListAdapter.notifyDataSetChanged();
                            pbWait.setVisibility(View.GONE);
                            // INVISIBLE keeps the message's space in the layout, unlike GONE.
                            tvMsg.setVisibility(View.INVISIBLE);
                        }


                    }

                });


            }

            @Override
            public void onWificonn(boolean isConn, String currentWifiSSID) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed in both outcomes; a failed connection does nothing beyond
                        // this.
                        mProgressDialogManager.dismiss();
                        if (isConn) {
                            // For example, an SSID "XQ-EAP-01" goes to EapConnectActivity with
                            // that SSID as the "SSID" extra; the match is case-sensitive, so
                            // "xq-eap" goes to MoudleSettingActivity.
                            if (currentWifiSSID.contains("EAP")) {
                                Intent mIntent = new Intent(mContext, EapConnectActivity.class);
                                mIntent.putExtra("SSID", currentWifiSSID);
                                startActivity(mIntent);
                            } else {
                                startActivity(new Intent(mContext, MoudleSettingActivity.class));
                            }

                        }
                    }
                });
            }


        };
        mWifiHelper = new WifiHelper(mContext, mWifiHelperImp);
        // The first scan starts as soon as the helper exists.
        scan();
    }

    private void scan() {
        if (isOpenPermission()) {
//            开了位置权限
            if (isEnableLocation()) {
                // Device-scan mode; results come back through deviceList.
                mWifiHelper.startScan(WifiHelper.SCAN_DEVICE);
                pbWait.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.INVISIBLE);
            } else {
//                用户没有开位置服务 无法扫描wifi 需要打开位置服务
                showLong(getString(R.string.no_location));
                // Without location services no scan is started, so the spinner is hidden and the
                // no-device message is shown.
                pbWait.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(Utils.getString(R.string.noh_device));
            }


        } else {
            //        还没有授权  申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, WIFI_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
//                     有权限被拒绝或请求被中断时提示
        if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            // The two results follow the coarse-then-fine order of the request. For example,
            // coarse granted and fine denied gives {GRANTED, DENIED} and lands here.
            showLong(Utils.getString(R.string.loc_wifi));
            pbWait.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(Utils.getString(R.string.noh_device));
        } else {
            // Both grants are in, so scan() runs again and re-checks the permission and the
            // location service.
            scan();
        }
    }

    //    判断是否授权 true已经授权 false没有授权
    private boolean isOpenPermission() {
        // True only when coarse location and CHANGE_WIFI_STATE are both granted; fine location is
        // requested in scan() but is not part of this check.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测Gps/网络是否打开
     */
    private boolean isEnableLocation() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // At API 19 or lower the location service is treated as enabled without checking.
        if (sdkVersion <= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Either provider is enough: GPS off with network location on still returns true.
            return gps || network;
        }
    }

}
