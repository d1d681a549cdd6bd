/*
 * Draws a three-series monthly energy bar chart from MonthEnergyComparisonResult events on the
 * default EventBus, registered from onCreate to onDestroy. Each event turns lists A, B and C into
 * month labels and one value list per series, padded toward a 12-month layout chosen by whichever
 * list is longest. It then builds a legend year for each series and hands everything to
 * BarChartManager, or clears the chart when there are no labels.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.MonthEnergyComparisonResult;
import com.jaltarex.xinqi.utils.BarChartManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContrastMonthFragment extends BaseFragment {

    private BarChart mChart;
    private BarChartManager barChartManager;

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
        barChartManager.setDescription("");
        barChartManager.initBarChart();
    }

    @Override
    protected void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MonthEnergyComparisonResult result) {
        ArrayList<String> xValue = new ArrayList<>();
        List<List<Float>> yValue = new ArrayList<>();
        List<Float> y1Value = new ArrayList<>();
        List<Float> y2Value = new ArrayList<>();
        List<Float> y3Value = new ArrayList<>();
        List<MonthEnergyComparisonResult.DataBean.EnergyCBean> listA = result.getData().getEnergyA();
        List<MonthEnergyComparisonResult.DataBean.EnergyCBean> listB = result.getData().getEnergyB();
        List<MonthEnergyComparisonResult.DataBean.EnergyCBean> listC = result.getData().getEnergyC();
        if (listA.size() >= listB.size() && listA.size() >= listC.size()) {
            for (int i = 0; i < listA.size(); i++) {
                // The two characters at index 5 and 6 are parsed as an int, which drops a leading
                // zero, so "07" becomes the label "7".
                xValue.add((Integer.parseInt((listA.get(i).getStrDate()).substring(5,7)))+"");
            }
            // Leading zeros bring y1 to 12 values: 8 entries give 4 zeros, then the 8 values. The
            // months of the zeros lead the labels, so each value stays under its own month.
            if (listA.size() > 0 && listA.size() < 12) {
                for (int i = 0; i < 12 - listA.size(); i++) {
                    y1Value.add(0f);
                    xValue.add(i, (i + 1) + "");
                }
            }
            for (int i = 0; i < listA.size(); i++) {
                y1Value.add((float) (listA.get(i).getData()));
                // B and C are read at A's index, with 0 past their end, so each holds as many
                // entries as A.
                if (i < listB.size()) {
                    y2Value.add((float) (listB.get(i).getData()));
                } else {
                    y2Value.add(0f);
                }
                if (i < listC.size()) {
                    y3Value.add((float) (listC.get(i).getData()));
                } else {
                    y3Value.add(0f);
                }
            }
        }
        if (listB.size() > listA.size() && listB.size() >= listC.size()) {
            for (int i = 0; i < listB.size(); i++) {
                xValue.add((Integer.parseInt((listB.get(i).getStrDate()).substring(5,7)))+"");
            }
            // B and A end in December (see their leading zeros below), so the months before B's
            // first lead the labels. B=5: labels 1 to 7, then B's five months.
            if (listB.size() < 12) {
                for (int j = 0; j < 12 - listB.size(); j++) {
                    xValue.add(j, (j + 1) + "");
                }
            }

            // B and A are both front-padded to 12, so with B=5 and A=3, y2 gets 7 zeros and y1
            // gets 9 zeros before their values.
            if (listB.size() < 12) {
                for (int i = 0; i < 12 - listB.size(); i++) {
                    y2Value.add(0f);
                }
            }
            if (listA.size() < 12) {
                for (int i = 0; i < 12 - listA.size(); i++) {
                    y1Value.add(0f);
                }
            }
            // y3 gets no padding here: C's values, then zeros up to B's length. A is shorter than
            // B, so its values stop once i reaches A's size.
            for (int i = 0; i < listB.size(); i++) {
                y2Value.add((float) (listB.get(i).getData()));
                if (i < listC.size()) {
                    y3Value.add((float) (listC.get(i).getData()));
                } else {
                    y3Value.add(0f);
                }
                if (i < listA.size()) {
                    y1Value.add((float) (listA.get(i).getData()));
                }
            }
        }
        if (listC.size() > listB.size() && listC.size() > listA.size()) {
            for (int i = 0; i < listC.size(); i++) {
                xValue.add((Integer.parseInt((listC.get(i).getStrDate()).substring(5,7)))+"");
            }
            // Labels continue from C's size + 1, then B's months follow. When C and B overlap, the
            // labels run on to 12, where B's front-padded values end.
            if ((listC.size() + listB.size()) < 12) {
                // With C=4 and B=3, five labels 5 to 9 follow C's months, then B's three months,
                // giving 12 labels.
                for (int j = 0; j < 12 - listB.size() - listC.size(); j++) {
                    xValue.add((listC.size() + 1 + j)+"");
                }
                for (int i = 0; i < listB.size(); i++) {
                    xValue.add((Integer.parseInt((listB.get(i).getStrDate()).substring(5,7)))+"");
                }
            } else {
                // C=8 and B=6: labels 9 to 12 follow C's eight months, 12 in all.
                for (int j = listC.size() + 1; j <= 12; j++) {
                    xValue.add(j + "");
                }
            }

            if (listB.size() < 12) {
                for (int i = 0; i < 12 - listB.size(); i++) {
                    y2Value.add(0f);
                }
            }
            if (listA.size() < 12) {
                for (int i = 0; i < 12 - listA.size(); i++) {
                    y1Value.add(0f);
                }
            }
            // C's zeros trail its values, unlike y1 and y2 whose zeros lead.
            for (int i = 0; i < listC.size(); i++) {
                y3Value.add((float) (listC.get(i).getData()));
                if (i < listB.size()) {
                    y2Value.add((float) (listB.get(i).getData()));
                }
                if (i < listA.size()) {
                    y1Value.add((float) (listA.get(i).getData()));
                }
            }
            if (listC.size() < 12) {
                for (int i = 0; i < 12 - listC.size(); i++) {
                    y3Value.add(0f);
                }
            }
        }

        yValue.clear();
        // Series order y1, y2, y3 matches the colour order and the legend names built below, so A
        // is yellow, B blue and C green.
        yValue.add(y1Value);
        yValue.add(y2Value);
        yValue.add(y3Value);
        //定义柱状图颜色
        List<Integer> colours = new ArrayList<>();
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_yellow));
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_blue));
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_green));
        List<String> nameList = new ArrayList<>();
        if (listA.size() > 0) {
            nameList.add(listA.get(0).getEDate().substring(0, 4));
        } else if (listC.size() > 0) {
            // With A empty but C present, A's legend name is C's four-digit year minus two.
            nameList.add((Integer.parseInt(listC.get(0).getEDate().substring(0, 4)) - 2) + "");
        } else {
            // Empty names keep nameList at three entries, one per series.
            nameList.add("");
        }
        if (listB.size() > 0) {
            nameList.add(listB.get(0).getEDate().substring(0, 4));
        } else {
            nameList.add("");
        }
        if (listC.size() > 0) {
            nameList.add(listC.get(0).getEDate().substring(0, 4));
        } else {
            nameList.add("");
        }
        if (xValue.size() > 0 && yValue.size() > 0) {
            barChartManager.showBarChart(xValue, yValue, nameList, colours, 1);
            // Passes the label count and the index range 0 to count minus one; with 12 labels that
            // is 0 to 11.
            barChartManager.setXAxis(xValue.size(), 0, xValue.size() - 1);
        } else {
            // No labels means every list was empty, so any earlier chart is cleared.
            mChart.clear();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus keeps a reference to the destroyed fragment and keeps delivering
        // events.
        EventBus.getDefault().unregister(this);
    }
}
