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

/**
 * Entry screen. One button opens WifiScanData and another opens the device list. The title-bar
 * arrow closes this screen.
 */
public class WifiLogin extends BaseActivity implements View.OnClickListener {

    private ImageView titleLeft;
    private TextView titleName;
    private LinearLayout wifiList,scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_entrance);
        init();
        intiData();
    }

    private void init() {
        titleName = findViewById(R.id.tv_title);
        wifiList = findViewById(R.id.wifi_list_btn);
        scan =  findViewById(R.id.scanBtn);
        titleLeft = findViewById(R.id.iv_titlebar_left);
    }

    private void intiData() {
        titleName.setText(R.string.wifi_login_title);
        wifiList.setOnClickListener(this);
        scan.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids not listed here are ignored.
        switch (view.getId()){
            case R.id.scanBtn:
                Intent intent = new Intent(mContext,WifiScanData.class);
                startActivity(intent);
                break;
            case R.id.wifi_list_btn:
                Intent intent3 = new Intent(mContext,WifiListActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;
        }
    }

}
