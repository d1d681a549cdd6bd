/*
 * Fetches one station's overview from the server and fills the name, image, creation time,
 * capacity, current power, energy totals, income and environmental figures in one callback.
 * initData reads the station id from the activity intent and fetches once; onLoad fetches again
 * whenever called. A progress dialog is shown for each request and dismissed on every response or
 * failure. The two panel buttons change only visibility and colours, so the values in both panels
 * come from the last successful fetch.
 */
package com.jaltarex.xinqi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.StationOverViewResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;
import com.jaltarex.xinqi.utils.NumberUtils;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

/**
 * Overview of one station. Two buttons swap between an environmental panel (saved trees and CO2)
 * and an income panel (day and total income).
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {

    private TextView income;
    private TextView environmentalProtection;
    private RelativeLayout rlSaveTree;
    private RelativeLayout rlSaveCo2;
    private RelativeLayout rlDayIncome;
    private RelativeLayout rlTotalIncome;
    private ImageView ivStationImage;
    private TextView stationName;
    private TextView createTime;
    private TextView capacity;
    private TextView currentPower;
    private TextView dayGeneratedEnergy;
    private TextView monthGeneratedEnergy;
    private TextView yearGeneratedEnergy;
    private TextView totalGeneratedEnergy;
    private TextView dayIncome;
    private TextView totalIncome;
    private TextView saveTree;
    private TextView saveCo2;
    private int id;
    /**
     * Lets only the first initData call fetch; later refreshes go through onLoad.
     */
    private boolean isFirst = true;
    private StationOverViewResult.DataBean dataBean;

    /**
     * One decimal place, used for the income figures in thousands.
     */
    DecimalFormat myformat = new DecimalFormat("0.0");
    private ProgressDialogManager manager;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initView() {
        income = (TextView) mRootView.findViewById(R.id.income);
        environmentalProtection = (TextView) mRootView.findViewById(R.id.environmental_protection);
        rlSaveTree = (RelativeLayout) mRootView.findViewById(R.id.relative1);
        rlSaveCo2 = (RelativeLayout) mRootView.findViewById(R.id.relative2);
        rlDayIncome = (RelativeLayout) mRootView.findViewById(R.id.relative3);
        rlTotalIncome = (RelativeLayout) mRootView.findViewById(R.id.relative4);
        ivStationImage = (ImageView) mRootView.findViewById(R.id.image1);
        stationName = (TextView) mRootView.findViewById(R.id.station_name);
        createTime = (TextView) mRootView.findViewById(R.id.create_time);
        capacity = (TextView) mRootView.findViewById(R.id.capacity);
        currentPower = (TextView) mRootView.findViewById(R.id.current_power);
        dayGeneratedEnergy = (TextView) mRootView.findViewById(R.id.day_generated_energy);
        monthGeneratedEnergy = (TextView) mRootView.findViewById(R.id.month_generated_energy);
        yearGeneratedEnergy = (TextView) mRootView.findViewById(R.id.year_generated_energy);
        totalGeneratedEnergy = (TextView) mRootView.findViewById(R.id.total_generated_energy);
        dayIncome = (TextView) mRootView.findViewById(R.id.day_income);
        totalIncome = (TextView) mRootView.findViewById(R.id.total_income);
        saveTree = (TextView) mRootView.findViewById(R.id.save_tree);
        saveCo2 = (TextView) mRootView.findViewById(R.id.save_co2);
        // Created here, so getStationOverView, which shows it, needs initView to have run first.
        manager = new ProgressDialogManager(getActivity());
    }

    @Override
    protected void initData() {
        Intent intent = getActivity().getIntent();
        // Defaults to -1 when the extra is absent; the request is still sent with that value.
        id = intent.getIntExtra("STATIONID", -1);
        if (isFirst) {
            getStationOverView();
            isFirst = false;
        }
    }

    @Override
    protected void initListener() {
        income.setOnClickListener(this);
        environmentalProtection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button shows its own pair of panels, hides the other pair, takes the highlighted
        // colours and greys the other button.
        switch (v.getId()) {
            case R.id.environmental_protection:
                rlDayIncome.setVisibility(View.GONE);
                rlTotalIncome.setVisibility(View.GONE);
                rlSaveTree.setVisibility(View.VISIBLE);
                rlSaveCo2.setVisibility(View.VISIBLE);
                environmentalProtection.setTextColor(Utils.getColor(R.color.white));
                environmentalProtection.setBackgroundColor(Utils.getColor(R.color.text_oemg));
                income.setTextColor(Utils.getColor(R.color.text_oemg));
                income.setBackgroundColor(Utils.getColor(R.color.grey));

                break;
            case R.id.income:
                rlSaveTree.setVisibility(View.GONE);
                rlSaveCo2.setVisibility(View.GONE);
                rlDayIncome.setVisibility(View.VISIBLE);
                rlTotalIncome.setVisibility(View.VISIBLE);
                income.setTextColor(Utils.getColor(R.color.white));
                income.setBackgroundColor(Utils.getColor(R.color.text_oemg));
                environmentalProtection.setTextColor(Utils.getColor(R.color.text_oemg));
                environmentalProtection.setBackgroundColor(Utils.getColor(R.color.grey));
        }
    }

    public void onLoad() {
        getStationOverView();

    }

    private void getStationOverView() {
        // Shown before the request; both callbacks dismiss it.
        manager.show();
        HttpApi.getInstance().getStationOverView(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {

                if (result.isSuccess()) {
                    StationOverViewResult mOverView = result.toBean(StationOverViewResult.class);
                    dataBean = mOverView.getData();
                    Picasso
                            .get()
                            .load("http://" + dataBean.getStationImg())
                            .error(Utils.getDrawalbe(R.drawable.photo))
                            .into(ivStationImage);
                    stationName.setText(dataBean.getStationName());//电站名
                    createTime.setText(dataBean.getStrCreateTime());//建站时间
                    capacity.setText(ElectricPowerFormat.toFormatKW(dataBean.getCapacity()));//电站装机容量
                    currentPower.setText(ElectricPowerFormat.toFormatPower(dataBean.getPower()));
                    dayGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getEToday()));//日光伏发电量
                    monthGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getEMonth()));//月光伏发电量
                    yearGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getEYear()));//年光伏发电量
                    totalGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getETotal())); //累计发电量
                    // The income strings drop their first two characters before parsing and are
                    // shown in thousands with one decimal: a remainder of "25000" gives 25.0 and
                    // the text VND25.0K. A remainder that is not a number makes Double.parseDouble
                    // throw NumberFormatException.
                    dayIncome.setText("VND" + myformat.format(Double.parseDouble(dataBean.getIncomeDay().substring(2)) / 1000) + "K"); //日收益
                    totalIncome.setText("VND" + myformat.format(Double.parseDouble(dataBean.getIncomeTotal().substring(2)) / 1000) + "K");//累计收益
                    // Both values scale the lifetime energy: an ETotal of 1000 gives 1000 × 0.99 /
                    // 365 ≈ 2.71 trees and 1000 × 0.997 / 1000 = 0.997 for CO2, each followed by
                    // its unit string.
                    saveTree.setText(NumberUtils.formateDouble(dataBean.getETotal() * 0.99 / 365) + Utils.getString(R.string.ke));
                    saveCo2.setText(NumberUtils.formateDouble(dataBean.getETotal() * 0.997 / 1000) + Utils.getString(R.string.dun));
                }
                // Placed after the success branch, so a response with isSuccess false also closes
                // the dialog and leaves every view as it was.
                manager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                manager.dismiss();
            }
        });
    }


}
