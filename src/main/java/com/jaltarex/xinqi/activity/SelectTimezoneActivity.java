/*
 * Shows a list of time zones fetched from the server and returns the one the user taps to the
 * activity that started it. onCreate builds the views, binds an empty list to the adapter,
 * installs the click handlers, then starts the network request. When the response arrives, the
 * list is filled. A row tap reads that same list by position, puts the zone's localized key and ID
 * into the result intent and finishes the activity.
 */
package com.jaltarex.xinqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.TimezoneAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.bean.result.TimeZoneBean;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;

import java.util.ArrayList;
import java.util.List;

public class SelectTimezoneActivity extends BaseActivity {
    private RecyclerView rec_timezone;
    private TimezoneAdapter mTimezoneAdapter;
    /**
     * Starts empty and is replaced by the list from a successful response. The row click handler
     * indexes this field, so it must be the same list handed to the adapter, or positions would
     * point at the wrong entries.
     */
    private List<TimeZoneBean.DataBean> timezoneList;
    private ImageView iv_titlebar_left;
    private TextView tv_title;
    private ProgressDialogManager mProgressDialogManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_timezone);
        // The order matters: initData uses views found here, initListener needs the adapter
        // created in initData, and getTimezone needs the progress dialog built in initView.
        initView();
        initData();
        initListener();
        getTimezone();
    }

    private void initView() {
        rec_timezone = findViewById(R.id.rec_timezone);
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        mProgressDialogManager = new ProgressDialogManager(mContext,"");
    }

    private void initData() {
        tv_title.setText(Utils.getString(R.string.time));
        timezoneList = new ArrayList<>();
        rec_timezone.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mTimezoneAdapter = new TimezoneAdapter(mContext,timezoneList);
        rec_timezone.setAdapter(mTimezoneAdapter);
    }

    private void initListener() {
        mTimezoneAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View view, int position, BaseBean data) {

            }

            @Override
            public void onClick(View view, int position) {
                String tkey;
                // The Chinese key is used only when the language string resource is exactly
                // "zh-cn". Any other value, for example "en", gets the English key.
                if(Utils.getString(R.string.language).equals("zh-cn")){
                    tkey = timezoneList.get(position).getTKEY_CN();
                }else{
                    tkey = timezoneList.get(position).getTKEY_EN();
                }

                Intent intent =new Intent();
                intent.putExtra("timezone",tkey);
                // The zone's ID is returned alongside the display key, so the caller gets both the
                // text to show and the identifier.
                intent.putExtra("timezoneID",timezoneList.get(position).getID());
                // The caller must read the same extras ("timezone", "timezoneID") and match result
                // code SELECT_RESULT_SUCCESS.
                setResult(CreateStationActivity.SELECT_RESULT_SUCCESS,intent);
                // Finishing right after setResult delivers the chosen zone to the caller's result
                // handler.
                finish();
            }
        });

        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getTimezone() {
        mProgressDialogManager.show();
        HttpApi.getInstance().getTimeZoneList(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if(result.isSuccess()){
                    // The field is reassigned before setData, so later taps index the freshly
                    // loaded list rather than the initial empty one.
                    timezoneList = result.toBean(TimeZoneBean.class).getData();
                    mTimezoneAdapter.setData(timezoneList);
                    mTimezoneAdapter.notifyDataSetChanged();
                }else{
                    // On a non-success status, the error code is turned into a message for a short
                    // toast, and the list stays as it was.
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // A failed request only closes the progress dialog; no message is shown and the
                // list stays empty.
                mProgressDialogManager.dismiss();
            }
        });
    }
}
