/*
 * Sends a device the name and password of a Wi-Fi network to join. On start it derives the device
 * address from the phone's Wi-Fi address and asks /stainfo.cgi which network the device is on,
 * showing that after the SSID passed in the "SSID" extra. Tapping the router name opens
 * ConnectDevices for a choice, whose "id" extra fills that field. The connect button posts the
 * SSID and password as JSON to /staset.cgi, and an "ok" status is relayed through the handler to
 * update the text and show a toast.
 */
package com.jaltarex.xinqi.wifi;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.wifi.bean.ConnectCallBack;
import com.jaltarex.xinqi.wifi.bean.ConnectIDAndPwd;
import com.jaltarex.xinqi.wifi.bean.ConnetWifi;
import com.jaltarex.xinqi.wifi.bean.WifiConnect;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description:wifi连接页面
 */
public class EapConnectActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleName;
    private ImageView titleLeft;
    private TextView tvRouterSsid;
    private EditText pasword;
    private TextView tvSsid;
    private Button connct;
    private String currentWifiSSID;
    String ip;
    OkHttpClient okHttpClient;
    /**
     * The handler belongs to the thread that builds the activity, so the success message from
     * connctWifi is handled there; only what == 0 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String s = getString(R.string.to_connect_form) + tvRouterSsid.getText().toString();
                // The status line is rebuilt as the incoming SSID, the to_connect_form text and
                // the router name now chosen, the same layout httpGetDevice uses.
                tvSsid.setText(currentWifiSSID + s);
                Toast.makeText(mContext, R.string.connect_ok, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_eap_connect);
        init();
        // The request is asynchronous, so listeners are set up before its answer arrives.
        httpGetDevice();//获取到设备信息
        initData();//设置监听
    }

    //初始化组建
    private void init() {
        //获取设备的IP
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        ip = intToIp(ipAddress);

        currentWifiSSID = getIntent().getStringExtra("SSID");
        tvSsid = (TextView) findViewById(R.id.ssidTx);
        tvSsid.setText(currentWifiSSID);
        tvRouterSsid = (TextView) findViewById(R.id.wifisd);
        pasword = (EditText) findViewById(R.id.pasword);
        connct = (Button) findViewById(R.id.connectBtn);
        titleName = (TextView) findViewById(R.id.tv_title);
        titleLeft = (ImageView) findViewById(R.id.iv_titlebar_left);
        titleName.setText(R.string.setWifi);
    }

    //设备地址为当前网段的 .1
    private String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." + (0xFF & ipAddress >> 8) + "." + (0xFF & ipAddress >> 16) + ".1";
    }

    private String intToIpGo(int ipAddress) {
        return (ipAddress & 0xFF) + "." + (0xFF & ipAddress >> 8) + "." + (0xFF & ipAddress >> 16) + "." + (0xFF & ipAddress >> 24);
    }


    //设置监听
    private void initData() {
        tvRouterSsid.setOnClickListener(this);
        connct.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
    }

    /**
     * 获取设备当前连接的wifi名称
     */
    private void httpGetDevice() {
        okHttpClient = new OkHttpClient();//创建OkHttpClient对象
        Request request = new Request.Builder()
                .url("http://" + ip + "/stainfo.cgi")//请求接口.如果需要传参拼接到接口后面。
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A failed request leaves the status line showing only the incoming SSID.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    String s = response.body().string();
                    Gson gson = new Gson();
                    WifiConnect connect = gson.fromJson(s, WifiConnect.class);
                    // The text is built on the worker thread and only the setText call is posted
                    // to the UI thread.
                    final String connectedText = getString(R.string.to_connect_form) + connect.ssid;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvSsid.setText(currentWifiSSID + connectedText);
                        }
                    });
                }
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connectBtn:
                connctWifi();
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.wifisd:
                // Request code 1, though onActivityResult does not check it.
                startActivityForResult(new Intent(mContext, ConnectDevices.class), 1);
                break;
        }

    }

    //选择wifi返回状态
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result and request codes are ignored: any returned Intent sets the router name from its
        // "id" extra, while backing out with no data leaves the field unchanged.
        if (data != null) {
            tvRouterSsid.setText(data.getStringExtra("id"));
        }
    }

    /**
     * 将选择的wifi名称和密码发送给设备
     */
    private void connctWifi() {
        okHttpClient = new OkHttpClient();//创建OkHttpClient对象
        ConnectIDAndPwd connectIDAndPwd = new ConnectIDAndPwd();
        // Both fields are sent as typed, including empty text; the body is ConnectIDAndPwd
        // serialised by Gson.
        connectIDAndPwd.setSsid(tvRouterSsid.getText().toString());
        connectIDAndPwd.setPwd(pasword.getText().toString());
        Log.e("URL", "http://" + ip + "/staset.cgi");
        OkHttpUtils
                .postString()
                .url("http://" + ip + "/staset.cgi")
                .content(new Gson().toJson(connectIDAndPwd))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ConnectCallBack() {
                    @Override
                    public void onResponse(String s, int i) {
                        Gson gson = new Gson();
                        ConnetWifi result = gson.fromJson(s, ConnetWifi.class);
                        Log.e("OK or No", result.status);
                        // Only an exact, case-sensitive "ok" counts as success; any other status
                        // is logged and nothing is shown.
                        if (result.status.equals("ok")) {
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Transport or request errors show the failure toast directly.
                        Toast.makeText(mContext, R.string.shibai, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
