/*
 * Draws a bar chart of energy per year from PowerDataResult4 events on the default EventBus,
 * registering in onCreate and unregistering in onDestroy. initView wraps the chart in a
 * BarChartManager, and initData sets it up. Each event turns every chart point's strDate into a
 * numeric x value and a text label, collects the matching energies in the same order, and passes
 * all of them to showBarChart3.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.PowerDataResult4;
import com.jaltarex.xinqi.utils.BarChartManager;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeTotalFragment extends BaseFragment {
    private BarChart mChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initView() {
        mChart = mRootView.findViewById(R.id.chart1);
        // barChartManager is null until this runs, and initData and Event both depend on it.
        barChartManager = new BarChartManager(mChart);
    }

    BarChartManager barChartManager;

    @Override
    protected void initData() {

        barChartManager.setDescription("");
        barChartManager.initBarChart();
    }


    /**
     * Runs on the main thread, so the chart can be updated directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PowerDataResult4 yearResult) {

        List<PowerDataResult4.DataBean.ChartDataBean> list = new ArrayList<>();
        if (list.size() == 0) {
            list.addAll(yearResult.getData().getChartData());
        }
        int allCount = list.size();

        final ArrayList<Float> datesShort = new ArrayList<>();
        final ArrayList<String> dateLong = new ArrayList<>();
        for (int i = 0; i < allCount; i++) {
            String time = list.get(i).getStrDate();
            // The year is the first four characters of strDate, which must be digits or parseInt
            // throws; the same text is kept as the bar's label and its integer value as the x
            // position.
            String date = time.substring(0, 4);
            int year = Integer.parseInt(date);
            datesShort.add(Float.valueOf(year));
            dateLong.add(date);
        }
        final List<Float> energies = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i < yearResult.getData().getChartData().size()) {
                float energy = (float) (yearResult.getData().getChartData().get(i).getData());
                energies.add(energy);
            }
        }
        // Labels go out as an array in the same order as datesShort, so label i names bar i.
        String[] labels = new String[dateLong.size()];
        dateLong.toArray(labels);
        // If the response held no points, the chart is cleared instead of drawn.
        if (datesShort.size() > 0 && energies.size() > 0) {
            barChartManager.showBarChart3(datesShort, energies, Utils.getString(R.string.total_energy),
                    ContextCompat.getColor(getActivity(), R.color.text_oemg), labels);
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
        // Reuses the month chart's layout, which provides the chart1 view looked up in initView.
        return R.layout.fragment_income_month;
    }

    @Override
    protected void initListener() {
    }


}
