/*
 * Lists the locations of one level and returns the tapped one to the caller. The caller passes a
 * title, a "type" request code from SelectCountryActivity and, for lower levels, the parent
 * "locationID". getLocation uses type to choose the country or province request, and a successful
 * response replaces locationList and hands it to the adapter. Tapping a row sets result
 * SELECT_REGIONS_SUCCESS with that row's ID, EnName and CnName and finishes.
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
import com.jaltarex.xinqi.adapter.SelectRegionsAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.bean.result.LocationBean;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;

import java.util.List;

public class SelectRegionsActivity extends BaseActivity {

    private ImageView iv_titlebar_left;
    private TextView tv_title;
    private RecyclerView rec_regions;
    private String titleName, locationId;
    /**
     * 0 when the "type" extra is missing.
     */
    private int type;
    /**
     * Null until a request succeeds. Each successful response replaces it with the list from that
     * response instead of appending to it.
     */
    private List<LocationBean.DataBean> locationList;
    private SelectRegionsAdapter mSelectRegionsAdapter;
    private ProgressDialogManager mProgressDialogManager;
    /**
     * The result code SelectCountryActivity.onActivityResult checks; it ignores any other code.
     */
    public static final int SELECT_REGIONS_SUCCESS = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ragions);
        initView();
        initData();
        initListener();
        getLocation();
    }

    private void initView() {
        rec_regions = (RecyclerView) findViewById(R.id.rec_regions);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        mProgressDialogManager = new ProgressDialogManager(mContext);
    }

    private void initData() {
        titleName = getIntent().getStringExtra("titlename");
        type = getIntent().getIntExtra("type", 0);
        locationId = getIntent().getStringExtra("locationID");
        tv_title.setText(titleName);
        // The adapter is built while locationList is still null; rows arrive later through
        // setData.
        mSelectRegionsAdapter = new SelectRegionsAdapter(mContext, locationList);
        rec_regions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rec_regions.setAdapter(mSelectRegionsAdapter);
    }

    private void initListener() {
        mSelectRegionsAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int i, BaseBean mBaseBean) {

            }

            @Override
            public void onClick(View v, int i) {
                // These three extras are the keys SelectCountryActivity reads to build the
                // CountryBean for the chosen level.
                Intent mIntent = new Intent();
                mIntent.putExtra("ID", locationList.get(i).getID());
                mIntent.putExtra("EnName", locationList.get(i).getEnName());
                mIntent.putExtra("CnName", locationList.get(i).getCnName());
                setResult(SELECT_REGIONS_SUCCESS, mIntent);
                finish();
            }
        });
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller gets a cancelled result and keeps its
                // current choice.
                finish();
            }
        });

    }

    private void getLocation() {
        // Shown before the type check. In each request, the success, error and failure callbacks
        // all dismiss it.
        mProgressDialogManager.show();
        // Any other type, including the default 0, starts no request.
        switch (type) {
            case SelectCountryActivity.TO_SELECT_COUNTRY:
                HttpApi.getInstance().getCountrys(new HttpCallBack() {
                    @Override
                    public void onResponse(CallBackModule mCallBackModule) {
                        if (mCallBackModule.isSuccess()) {
                            LocationBean mLocationBean = mCallBackModule.toBean(LocationBean.class);
                            locationList = mLocationBean.getData();
                            mSelectRegionsAdapter.setData(locationList);
                            mSelectRegionsAdapter.notifyDataSetChanged();
                        } else {
                            showShort(ErrorCode.getInstance().errorMsg(mCallBackModule.getStatus()));
                        }
                        mProgressDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mProgressDialogManager.dismiss();
                    }
                });
                break;
            case SelectCountryActivity.TO_SELECT_PROVINCE:
                // Both a missing extra and a country still at its placeholder send an empty string
                // as the parent id.
                HttpApi.getInstance().getProvinces(locationId == null ? "" : locationId, new HttpCallBack() {
                    @Override
                    public void onResponse(CallBackModule mCallBackModule) {
                        if (mCallBackModule.isSuccess()) {
                            LocationBean mLocationBean = mCallBackModule.toBean(LocationBean.class);
                            locationList = mLocationBean.getData();
                            mSelectRegionsAdapter.setData(locationList);
                            mSelectRegionsAdapter.notifyDataSetChanged();
                        } else {
                            showShort(ErrorCode.getInstance().errorMsg(mCallBackModule.getStatus()));
                        }
                        mProgressDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mProgressDialogManager.dismiss();
                    }
                });
                break;
        }
    }
}
