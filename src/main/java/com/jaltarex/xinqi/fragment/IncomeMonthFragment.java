/*
 * Draws a bar chart of energy per day of the month from PowerDataResult2 events on the default
 * EventBus. The fragment registers in onCreate and unregisters in onDestroy. initView binds the
 * chart and wraps it in a BarChartManager, and initData sets it up. Each event rebuilds the x
 * values and bar heights and passes them to showBarChart.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.PowerDataResult2;
import com.jaltarex.xinqi.utils.BarChartManager;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 月份收益
 */
public class IncomeMonthFragment extends BaseFragment {
    private BarChart mChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initView() {
        mChart = mRootView.findViewById(R.id.chart1);
        // mChart and barChartManager stay null until this runs, and initData uses both, so
        // initData must come after initView.
        barChartManager = new BarChartManager(mChart);
    }

    BarChartManager barChartManager;

    @Override
    protected void initData() {
        barChartManager.setDescription("");
        barChartManager.initBarChart();
    }

    /**
     * Delivered on the main thread, so the chart can be changed directly; each event redraws the
     * chart from the new data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PowerDataResult2 powerDataResult2) {

        final ArrayList<Float> datesShort = new ArrayList<>();
        final List<PowerDataResult2.DataBean.ChartDataBean> list = new ArrayList<>();
        list.clear();
        if (list.size() == 0) {
            list.addAll(powerDataResult2.getData().getChartData());
        }
        int allCount = list.size();

        for (int i = 0; i < allCount; i++) {
            // The x value is the two characters at index 8 and 9 of strDate. A shorter string, or
            // non-digits there, throws; for example "17" in that position gives 17.0.
            String date = list.get(i).getStrDate().substring(8, 10);
            int day = Integer.parseInt(date);
            datesShort.add(Float.valueOf(day));
        }

        final List<Float> energies = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i < powerDataResult2.getData().getChartData().size()) {
                // The i-th energy pairs with the i-th date, so both lists keep the response order.
                float energy = (float) (powerDataResult2.getData().getChartData().get(i).getData());
                energies.add(energy);
            }
        }

        // With no points the chart is cleared rather than drawn.
        if (datesShort.size() > 0 && energies.size() > 0) {

            barChartManager.showBarChart(datesShort, energies, Utils.getString(R.string.month_energy), ContextCompat.getColor(getActivity(), R.color.text_oemg));
        } else {
            mChart.clear();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_income_month;
    }

    @Override
    protected void initListener() {


    }


}
