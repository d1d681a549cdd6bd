/*
 * Entry screen for Wi-Fi setup with two choices. Its two option rows and the back arrow all use
 * the activity itself as click listener. onClick picks the action by view id: scanBtn opens
 * WifiScanData, wifi_list_btn opens WifiListActivity, and the back arrow finishes the screen.
 */
package com.jaltarex.xinqi.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.wifi.bean.WifiScanData;

public class WifiLogin extends BaseActivity implements View.OnClickListener {

    private ImageView titleLeft;
    private TextView titleName;
    private LinearLayout wifiListBtn,scanBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_entrance);
        init();
        // init must run first, because intiData sets listeners on the views that init finds.
        intiData();
    }

    private void init() {
        titleName = findViewById(R.id.tv_title);
        wifiListBtn = findViewById(R.id.wifi_list_btn);
        scanBtn =  findViewById(R.id.scanBtn);
        titleLeft = findViewById(R.id.iv_titlebar_left);
    }

    private void intiData() {
        titleName.setText(R.string.wifi_login_title);
        wifiListBtn.setOnClickListener(this);
        scanBtn.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only these three views have this listener, so no other id reaches the switch.
        switch (view.getId()){
            case R.id.scanBtn:
                Intent intent = new Intent(mContext,WifiScanData.class);
                startActivity(intent);
                break;
            case R.id.wifi_list_btn:
                Intent listIntent = new Intent(mContext,WifiListActivity.class);
                startActivity(listIntent);
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;
        }
    }

}
