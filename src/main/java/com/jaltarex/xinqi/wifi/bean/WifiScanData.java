/*
 * onCreate builds the title bar and list and creates a WifiHelper whose scan callback refills the
 * list, then starts the first scan. The icon handlers either close the screen or scan again. The
 * helper is destroyed in onDestroy. Of the helper callbacks only onScanWifi acts; the others have
 * empty bodies.
 */
package com.jaltarex.xinqi.wifi.bean;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.wifi.WifiListAdapter;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelper;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelperImp;

import java.util.List;

/**
 * 类描述：扫描并列出周围的wifi，右上角刷新
 */
public class WifiScanData extends BaseActivity implements View.OnClickListener {
    private WifiListAdapter mWifiListAdapter;
    private WifiHelper mWifiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_scan_data);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.wifi_list);
        ImageView refresh = (ImageView) findViewById(R.id.iv_main_right);
        refresh.setImageResource(R.drawable.refresh);
        refresh.setOnClickListener(this);
        findViewById(R.id.iv_titlebar_left).setOnClickListener(this);
        RecyclerView recWifiList = (RecyclerView) findViewById(R.id.recScanWifi);
        recWifiList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mWifiListAdapter = new WifiListAdapter(mContext);
        recWifiList.setAdapter(mWifiListAdapter);
        mWifiHelper = new WifiHelper(mContext, new WifiHelperImp() {
            @Override
            public void onScanWifi(List<String> wifiList) {
                // Each scan result goes to setData, then notifyDataSetChanged redraws every row.
                mWifiListAdapter.setData(wifiList);
                mWifiListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScoketConn(boolean isConn, String moduleIp) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }

            @Override
            public void fromData(FrameBean frame, int command) {
            }

            @Override
            public void deviceList(List<String> wifiList) {
            }

            @Override
            public void onWificonn(boolean isConn, String wifiName) {
            }
        });
        // The first scan runs as soon as the screen is built, before any refresh tap.
        mWifiHelper.startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper created in onCreate.
        mWifiHelper.destroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back and refresh icons have this listener attached.
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.iv_main_right:
                mWifiHelper.startScan();
                break;
        }
    }
}
