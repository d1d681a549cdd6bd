/*
 * Draws a bar chart of energy per month from PowerDataResult3 events on the default EventBus,
 * registering in onCreate and unregistering in onDestroy. initView wraps the chart in a
 * BarChartManager and initData sets it up. Each event takes the month from every point's strDate
 * as the x value, pairs it with that point's energy, and hands both lists to showBarChart.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.PowerDataResult3;
import com.jaltarex.xinqi.utils.BarChartManager;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeYearFragment extends BaseFragment {
    private BarChart mChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mChart = mRootView.findViewById(R.id.chart1);
        // barChartManager is null until this runs; initData and Event both need it.
        barChartManager = new BarChartManager(mChart);
    }

    private BarChartManager barChartManager;

    @Override
    protected void initData() {
        barChartManager.setDescription("");
        barChartManager.initBarChart();
    }

    /**
     * Delivered on the main thread, so the chart is updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PowerDataResult3 yearResult) {

        List<PowerDataResult3.DataBean.ChartDataBean> list = new ArrayList<>();
        if (list.size() == 0) {
            list.addAll(yearResult.getData().getChartData());
        }
        int allCount = list.size();

        final ArrayList<Float> datesShort = new ArrayList<>();
        for (int i = 0; i < allCount; i++) {
            String time = list.get(i).getStrDate();
            // The month is the two characters at index 5 and 6 of strDate; "07" parses to 7.0. A
            // shorter string or non-digits throw.
            String date = time.substring(5, 7);
            int month = Integer.parseInt(date);
            datesShort.add(Float.valueOf(month));
        }
        final List<Float> energies = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i < yearResult.getData().getChartData().size()) {
                // Energies are added in response order, so bar i matches date i.
                float energy = (float) (yearResult.getData().getChartData().get(i).getData());
                energies.add(energy);
            }
        }
        // An empty response clears the chart instead of drawing it.
        if (datesShort.size() > 0 && energies.size() > 0) {
            barChartManager.showBarChart(datesShort, energies, Utils.getString(R.string.year_energy), ContextCompat.getColor(getActivity(), R.color.text_oemg));
        } else {
            mChart.clear();
        }

    }


    @Override
    public int getContentLayout() {
        // Shares the month chart's layout, which holds the chart1 view.
        return R.layout.fragment_income_month;
    }

    @Override
    protected void initListener() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
