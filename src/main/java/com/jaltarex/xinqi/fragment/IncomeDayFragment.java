/*
 * Draws one day's power readings as a line chart. The chart view is looked up in initView and
 * styled by ChartUtils in initData. It is then refilled each time a PowerDataResult arrives on the
 * EventBus. Results are received only between registration in onCreate and unregistration in
 * onDestroy.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.PowerDataResult;
import com.jaltarex.xinqi.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日功率曲线: draws the PowerDataResult posted by CurveFragment as a line of power over the day.
 */
public class IncomeDayFragment extends BaseFragment {
    private LineChart mChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the bus keeps a reference to this fragment until
        // unregister runs, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mChart = mRootView.findViewById(R.id.chart);
    }

    @Override
    protected void initData() {
        ChartUtils.initChart(mChart);
    }

    /**
     * One point per chartData entry, x being its index; the label is the time, characters 11–15
     * of strDate (e.g. "2018-05-07 13:45:00" gives "13:45").
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PowerDataResult powerDataResult) {
        List<PowerDataResult.DataBean.ChartDataBean> list = powerDataResult.getData().getChartData();
        List<Entry> values = new ArrayList<>();
        // Labels and entries share index i, so xAxisValue[i] names the point at x = i.
        String[] xAxisValue = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Every strDate needs at least 16 characters, or substring throws
            // StringIndexOutOfBoundsException.
            xAxisValue[i] = list.get(i).getStrDate().substring(11, 16);
            values.add(new Entry(i, (float) list.get(i).getData()));
        }
        // An empty chartData list clears the chart instead of handing ChartUtils an empty entry
        // list.
        if (values.size() > 0) {
            ChartUtils.setChartData(mChart, values, xAxisValue);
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
        return R.layout.fragment_income_day;
    }

    @Override
    protected void initListener() {

    }
}
