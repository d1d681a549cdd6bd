/*
 * Shows the Wi-Fi networks that a device reports and returns the one the user taps. On start it
 * derives the device address from the phone's own Wi-Fi address, fetches /wifiscan.cgi from it
 * over HTTP, parses the JSON into WifiList and fills the RecyclerView with each ap entry's ssid.
 * Tapping a row finishes with result code 1 and the SSID in the "id" extra. The right title icon
 * clears the list and fetches again.
 */
package com.jaltarex.xinqi.wifi;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.wifi.bean.WifiList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectDevices extends BaseActivity implements View.OnClickListener {
    private RecyclerView recWifiList;
    private TextView tvTitle;
    private ImageView ivRefresh, leftTitle;
    private WifiListAdapter mWifiListAdapter;
    /**
     * Shared between the network callback, which refills it, and the adapter and row click
     * handler, which read it by position.
     */
    private List<String> wifiNameList;
    String ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_ssid_select);
        init();
        initData();
        loadWifiList();
    }

    private void initData() {
        tvTitle.setText(R.string.setwifi_title_name);
        ivRefresh.setVisibility(View.VISIBLE);
        ivRefresh.setImageResource(R.drawable.refresh);
        ivRefresh.setOnClickListener(this);
        leftTitle.setOnClickListener(this);
        mWifiListAdapter = new WifiListAdapter(mContext);
        recWifiList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recWifiList.setAdapter(mWifiListAdapter);
        mWifiListAdapter.setListOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                //返回选中的wifi名称
                setResult(1, new Intent().putExtra("id", wifiNameList.get(position)));
                finish();
            }

            @Override
            public void onClick(View v, int position, BaseBean baseBean) {

            }


        });
    }


    //设备地址为当前网段的 .1
    private String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." + (0xFF & ipAddress >> 8) + "." + (0xFF & ipAddress >> 16) + ".1";
    }

    //初始化组建等等
    private void init() {
        wifiNameList = new ArrayList<>();
        recWifiList = (RecyclerView) findViewById(R.id.wifilistssid);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivRefresh = (ImageView) findViewById(R.id.iv_main_right);
        leftTitle = (ImageView) findViewById(R.id.iv_titlebar_left);
        mWifiListAdapter = new WifiListAdapter(mContext);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        ip = intToIp(ipAddress);
        Log.e("IP", ip);
    }

    /**
     * 从设备获取可用的wifi列表
     */
    private void loadWifiList() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://" + ip + "/wifiscan.cgi")
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("erro", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    // Clearing happens only once a response body arrives, so a failed request
                    // keeps whatever list was shown.
                    wifiNameList.clear();
                    String s = response.body().string();
                    Gson gson = new Gson();
                    WifiList wifiList = gson.fromJson(s, WifiList.class);
                    // Each access point contributes its ssid in response order, and duplicate
                    // names are kept.
                    for (int i = 0; i < wifiList.ap.size(); i++) {
                        wifiNameList.add(wifiList.ap.get(i).ssid);
                    }
                    // Parsing runs on OkHttp's worker thread, so the adapter is only touched
                    // inside runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWifiListAdapter.setData(wifiNameList);
                            mWifiListAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.iv_main_right:
                // The list is emptied and the view refreshed before the request, so stale names
                // disappear while the new scan loads.
                wifiNameList.clear();
                mWifiListAdapter.notifyDataSetChanged();
                loadWifiList();
                break;
        }
    }
}
