/*
 * Styles one BarChart and fills it in three layouts: one data set of bars, one data set per bar,
 * or groups of side-by-side bars. The single-set and per-bar methods share setBarData, which fixes
 * bar width, bounds the X axis and maps axis values back to caller labels. The grouped method
 * positions groups itself and installs its own label formatter. initBarChart sets styling that the
 * show methods leave untouched, so it can run once before any data.
 */
package com.jaltarex.xinqi.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：柱状图设置与数据填充
 */
public class BarChartManager {
    private BarChart mBarChart;

    public BarChartManager(BarChart barChart) {
        this.mBarChart = barChart;
    }

    public void setDescription(String str) {
        Description description = new Description();
        description.setText(str);
        mBarChart.setDescription(description);
    }

    /**
     * 图表样式：底部X轴，左Y轴从0开始，不缩放
     */
    public void initBarChart() {
        mBarChart.setDrawGridBackground(false);
        mBarChart.setScaleEnabled(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole-number positions, matching the rounding both label
        // formatters do.
        xAxis.setGranularity(1f);
        // A fixed zero baseline keeps bar heights comparable instead of letting the axis start at
        // the smallest value.
        mBarChart.getAxisLeft().setAxisMinimum(0f);
        mBarChart.getAxisRight().setEnabled(false);
        Legend legend = mBarChart.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
    }

    /**
     * 单组柱状图，X轴标签为x值的整数
     */
    public void showBarChart(List<Float> xAxisValues, List<Float> yAxisValues, String label, int color) {
        showBarChart3(xAxisValues, yAxisValues, label, color, null);
    }

    /**
     * 单组柱状图，labels[i]为第i根柱子的X轴标签
     */
    public void showBarChart3(List<Float> xAxisValues, List<Float> yAxisValues, String label, int color, String[] labels) {
        List<BarEntry> entries = new ArrayList<>();
        // Bars are paired by index up to the shorter list; extra values in the longer list are
        // dropped.
        for (int i = 0; i < Math.min(xAxisValues.size(), yAxisValues.size()); i++) {
            entries.add(new BarEntry(xAxisValues.get(i), yAxisValues.get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(entries, label);
        barDataSet.setColor(color);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        setBarData(new BarData(dataSets), xAxisValues, labels);
    }

    /**
     * 每根柱子一组数据（各自名称和颜色），labels[i]为第i根柱子的X轴标签
     */
    public void showBarChart2(List<Float> xAxisValues, List<Float> yAxisValues, List<String> names, List<Integer> colours, String[] labels) {
        List<IBarDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < Math.min(xAxisValues.size(), yAxisValues.size()); i++) {
            List<BarEntry> entries = new ArrayList<>();
            entries.add(new BarEntry(xAxisValues.get(i), yAxisValues.get(i)));
            // names needs an entry for every bar; colours cycle by index, so three colours over
            // five bars give 0,1,2,0,1, and an empty colour list throws ArithmeticException.
            BarDataSet barDataSet = new BarDataSet(entries, names.get(i));
            barDataSet.setColor(colours.get(i % colours.size()));
            dataSets.add(barDataSet);
        }
        setBarData(new BarData(dataSets), xAxisValues, labels);
    }

    /**
     * 多组并列柱状图：第i组居中于 i*groupWidth，标签为xAxisValues.get(i)
     */
    public void showBarChart(final List<String> xAxisValues, List<List<Float>> yAxisValues, List<String> labels, List<Integer> colours, final int groupWidth) {
        List<IBarDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            List<BarEntry> entries = new ArrayList<>();
            for (int j = 0; j < yAxisValues.get(i).size(); j++) {
                // Entries start at x = j; groupBars below moves them to their group positions.
                entries.add(new BarEntry(j, yAxisValues.get(i).get(j)));
            }
            BarDataSet barDataSet = new BarDataSet(entries, labels.get(i));
            barDataSet.setColor(colours.get(i % colours.size()));
            dataSets.add(barDataSet);
        }
        BarData barData = new BarData(dataSets);
        // With a gap of 0.2·groupWidth and no space between bars, n bars of width 0.8·groupWidth/n
        // fill exactly one groupWidth. For example, groupWidth 1 and two sets give bars 0.4 wide;
        // starting at -0.5, group 0 spans -0.5 to 0.5.
        float groupSpace = 0.2f * groupWidth;
        // Math.max(1, …) avoids dividing by zero when no data sets are given.
        barData.setBarWidth((groupWidth - groupSpace) / Math.max(1, dataSets.size()));
        barData.groupBars(-groupWidth / 2f, groupSpace, 0f);
        mBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Inverts the placement: value 2.0 with groupWidth 1 rounds to index 2; positions
                // outside the list get an empty label.
                int index = Math.round(value / groupWidth);
                return index >= 0 && index < xAxisValues.size() ? xAxisValues.get(index) : "";
            }
        });
        mBarChart.setData(barData);
        mBarChart.invalidate();
    }

    /**
     * X轴显示范围：min、max为首尾柱子位置，两边各留半格
     */
    public void setXAxis(int labelCount, float min, float max) {
        XAxis xAxis = mBarChart.getXAxis();
        // false lets the library place labels near the requested count rather than forcing exactly
        // that many.
        xAxis.setLabelCount(labelCount, false);
        // With end bars at 1 and 12 the axis runs from 0.5 to 12.5, so the outer bars are not cut
        // off.
        xAxis.setAxisMinimum(min - 0.5f);
        xAxis.setAxisMaximum(max + 0.5f);
        mBarChart.invalidate();
    }

    private void setBarData(BarData barData, final List<Float> xAxisValues, final String[] labels) {
        // Bars one unit apart keep a 0.4 gap at this width.
        barData.setBarWidth(0.6f);
        XAxis xAxis = mBarChart.getXAxis();
        // With no x values the axis bounds from the previous call are kept.
        if (!xAxisValues.isEmpty()) {
            xAxis.setAxisMinimum(barData.getXMin() - 0.5f);
            xAxis.setAxisMaximum(barData.getXMax() + 0.5f);
        }
        // At most 12 labels are requested, so long series skip some labels.
        xAxis.setLabelCount(Math.min(xAxisValues.size(), 12), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (labels == null) {
                    // Without labels the axis shows the rounded x value itself, e.g. 3.0 as 3.
                    return String.valueOf(Math.round(value));
                }
                // Looks up the rounded axis value among the caller's x values: [1, 2, 3] and value
                // 2.0 give index 1, so labels[1]. Non-integral x values never match and show
                // nothing.
                int index = xAxisValues.indexOf((float) Math.round(value));
                return index >= 0 && index < labels.length ? labels[index] : "";
            }
        });
        mBarChart.setData(barData);
        mBarChart.invalidate();
    }
}
