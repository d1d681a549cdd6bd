/*
 * Shows one station's details as five pages in a view pager, switched by a custom bottom tab bar.
 * Each tab click moves the pager, sets the title and right title-bar button, and records the tab
 * in page. The right button reads page: on the fourth tab it opens a dialog that sends an inverter
 * serial number plus the station id to the server. When that call returns, the dialog closes and
 * the adapter's fragment is reloaded.
 */
package com.jaltarex.xinqi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.DetailViewPagerAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.customview.MyBottomLayout;
import com.jaltarex.xinqi.customview.MyViewPager;
import com.jaltarex.xinqi.fragment.CurveFragment;
import com.jaltarex.xinqi.fragment.EquipmentFragment;
import com.jaltarex.xinqi.fragment.HomePageFragment;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.Utils;

public class StationDetailsActivity extends BaseActivity {
    private MyViewPager mMyViewPager;
    private MyBottomLayout mMyBottomLayout;
    private ImageView ivTitleBarLeft;
    private ImageView ivTitleBarRight;
    private TextView tvTitle;
    private DetailViewPagerAdapter mViewPagerAdapter;
    /**
     * Holds the 1-based number of the last clicked tab (1 to 5), which is the pager index plus
     * one. It stays 0 until a tab is clicked, so the right button does nothing before that.
     */
    private int page;
    /**
     * Set from the "STATIONID" extra, or -1 when the extra is absent. It is sent unchanged with
     * the serial number when adding an inverter.
     */
    private int id;
    private Dialog customizeDialog;
    /**
     * Holds the serial number typed into the add-inverter dialog. It is read by
     * addInverterToStation, so it must be set before that call.
     */
    private String sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        // initView must run first, since it reads the station id and finds the views that initData
        // and initListener use.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        mMyViewPager = (MyViewPager) findViewById(R.id.myViewPager);
        mMyBottomLayout = (MyBottomLayout) findViewById(R.id.bottom_layout);
        ivTitleBarLeft = findViewById(R.id.iv_titlebar_left);
        ivTitleBarRight = findViewById(R.id.iv_main_right);
        tvTitle = findViewById(R.id.tv_title);
        ivTitleBarRight.setVisibility(View.GONE);
        id = this.getIntent().getIntExtra("STATIONID", -1);
    }

    private void initData() {

        tvTitle.setText(Utils.getString(R.string.detail));
        mViewPagerAdapter = new DetailViewPagerAdapter(getSupportFragmentManager());
        mMyViewPager.setAdapter(mViewPagerAdapter);
        mMyViewPager.setOffscreenPageLimit(0);
    }

    private void initListener() {

        mMyBottomLayout.setOnCallbackListener(new MyBottomLayout.ICallbackListener() {
            @Override
            public void click(int viewId) {
                // Every case follows the same pattern: select pager item N, set the title, set the
                // right button, and store page = N + 1. For example, the alert tab selects item 3
                // and stores page 4.
                switch (viewId) {
                    case R.id.id_tab_bottom_home:
                        mMyViewPager.setCurrentItem(0);
                        tvTitle.setText(Utils.getString(R.string.detail));
                        ivTitleBarRight.setVisibility(View.GONE);
                        // Only the first two tabs cast the adapter's getFragment() result to their
                        // own fragment type and call onLoad; the other three tabs load nothing
                        // here.
                        page = 1;
                        ((HomePageFragment) mViewPagerAdapter.getFragment()).onLoad();
                        break;
                    case R.id.id_tab_bottom_curve:
                        mMyViewPager.setCurrentItem(1);
                        tvTitle.setText(Utils.getString(R.string.curve));
                        ivTitleBarRight.setVisibility(View.GONE);
                        ivTitleBarRight.setBackgroundResource(R.drawable.map3);
                        page = 2;
                        ((CurveFragment) mViewPagerAdapter.getFragment()).onLoad();
                        break;

                    case R.id.id_tab_bottom_device:
                        mMyViewPager.setCurrentItem(2);
                        tvTitle.setText(R.string.station_map);
                        ivTitleBarRight.setVisibility(View.GONE);
                        page = 3;
                        break;
                    case R.id.id_tab_bottom_alert:
                        mMyViewPager.setCurrentItem(3);
                        tvTitle.setText(R.string.inverter_detail);
                        // The add button is shown only when the stored role_id is not "2". For
                        // role "2" the button keeps whatever visibility it already had.
                        if (!"2".equals(SPUtil.getInstance().getString("role_id"))) {
                            ivTitleBarRight.setVisibility(View.VISIBLE);
                        ivTitleBarRight.setBackgroundResource(R.drawable.add_to);}
                        page = 4;
                        break;
                    case R.id.id_tab_bottom_setting:
                        mMyViewPager.setCurrentItem(4);
                        tvTitle.setText(R.string.warning_message);
                        ivTitleBarRight.setVisibility(View.GONE);
                        page = 5;
                        break;

                }
            }
        });
        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivTitleBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run one after another: page 4 opens the add dialog, and page 2
                // switches to pager item 2 and sets page to 3.
                if (page == 4) {
                    showCustomizeDialog();
                }
                if (page == 2) {
                    mMyViewPager.setCurrentItem(2);
                    // The bottom bar is updated by hand here, because moving the pager directly
                    // does not go through the tab click callback.
                    mMyBottomLayout.setResidAndColor(2);
                    tvTitle.setText(R.string.station_map);
                    ivTitleBarRight.setVisibility(View.GONE);
                    page = 3;
                }
            }
        });
    }

    private void showCustomizeDialog() {
        /* **定制一个自定义Diloag** */

        customizeDialog = new Dialog(this, R.style.mydialog);

        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_add_equipment_number, null);

        customizeDialog.setContentView(dialogView);

        // The dialog can't be dismissed with back or by an outside tap. It closes only via the
        // image button or when the add request returns.
        customizeDialog.setCancelable(false);

        customizeDialog.show();

        Button mQuding = (Button) dialogView.findViewById(R.id.que_ding);
        ImageView mImage = (ImageView) dialogView.findViewById(R.id.image);
        EditText theInverterNumber = (EditText) dialogView.findViewById(R.id.the_inverter_number);

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
            }
        });

        mQuding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken as typed, with no check for an empty string, and stored in sn
                // before the request is made.
                sn = theInverterNumber.getText().toString();
                addInverterToStation();
            }
        });

    }

    private void addInverterToStation() {
        // The serial number and the station id from the intent are sent together; the id is -1 if
        // the activity started without one.
        HttpApi.getInstance().addInverterToStation(sn, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    // Only a successful add refreshes the pager adapter; a failed status leaves
                    // the pages as they were.
                    mViewPagerAdapter.notifyDataSetChanged();
                }
                customizeDialog.dismiss();
                // A status message is shown for both success and error responses. After that, the
                // adapter's fragment is cast to EquipmentFragment and reloaded, whatever the
                // status.
                showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                ((EquipmentFragment) mViewPagerAdapter.getFragment()).onLoad();
            }

            @Override
            public void onFailure(String msg) {

                // A transport failure only closes the dialog: no message, no reload, and the typed
                // serial number stays in sn.
                customizeDialog.dismiss();
            }
        });
    }
}
