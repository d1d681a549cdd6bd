/*
 * Draws a yearly energy bar chart from YearEnergyComparisonResult events on the default EventBus,
 * registered from onCreate to onDestroy. initView wraps the chart in a BarChartManager and
 * initData sets three colours and initialises the chart. Each event turns every data entry into
 * one bar keyed by its year and passes them to showBarChart2, or clears the chart when the data is
 * empty.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.YearEnergyComparisonResult;
import com.jaltarex.xinqi.utils.BarChartManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContrastTotalFragment extends BaseFragment {

    private BarChart mChart;
    private BarChartManager barChartManager;
    /**
     * Replaced with a three-colour list in initData; until then it is empty.
     */
    private List<Integer> colours=new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_income_month;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mChart = (BarChart) mRootView.findViewById(R.id.chart1);
        barChartManager = new BarChartManager(mChart);
    }

    @Override
    protected void initData() {
        colours = new ArrayList<>();
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_yellow));
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_blue));
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_green));
        barChartManager.setDescription("");
        barChartManager.initBarChart();
    }

    @Override
    protected void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(YearEnergyComparisonResult result) {
        // The count is concatenated directly with the class name, so 3 entries log as "3" followed
        // by the class name with no separator.
        Log.e("---------6-----------", result.getData().size() + result.getClass().getName());

        if (result.getData().size() > 0) {
            ArrayList<Float> xValue = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            List<Float> y1 = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < result.getData().size(); i++) {
                String strDate = result.getData().get(i).getStrDate();
                // The first four characters of strDate give the year, used as the float x value
                // and, as a string, for both the label and the legend name.
                int year =Integer.parseInt(strDate.substring(0, 4));
                String yearLabel = strDate.substring(0, 4);
                xValue.add((float) year);
                y1.add((float) result.getData().get(i).getData());
                labels.add(yearLabel);
                names.add(String.valueOf(year));
            }
            // showBarChart2 takes the labels as an array, so the list is copied into one of
            // exactly its size.
            String[] labelArray = new String[labels.size()];
            labels.toArray(labelArray);
            barChartManager.showBarChart2(xValue, y1,names,colours, labelArray);
        } else {
            // An empty data list clears any earlier chart instead of drawing nothing.
            mChart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
