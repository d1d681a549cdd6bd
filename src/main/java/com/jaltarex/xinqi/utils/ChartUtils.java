/*
 * Configures an MPAndroidChart LineChart for one series and loads data into it. initChart is meant
 * to run first to set axes, touch behaviour and legend; setChartData is then called with the
 * entries and a label array. It builds the styled data set, installs an x-axis formatter that maps
 * tick positions to those labels, sizes the x-axis to the entry count and redraws with an
 * animation. An empty entry list clears the chart and hides the x labels.
 */
package com.jaltarex.xinqi.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.jaltarex.xinqi.R;

import java.util.List;

public class ChartUtils {
    /**
     * Returns the same chart it was given so the call can be chained; only the right axis is
     * disabled, leaving the bottom x-axis and a left y-axis that starts at zero.
     */
    public static LineChart initChart(LineChart lineChart) {
        // no description text
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);
        lineChart.setDescription(description);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setTouchEnabled(true);

        // x-axis
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        //轴线的位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // This later call overrides the setDrawGridLines(true) above, so vertical grid lines end
        // up hidden.
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Utils.getColor(R.color.text_oemg));
        xAxis.setLabelRotationAngle(0);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        //Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(Utils.getColor(R.color.text_oemg));
        leftAxis.setAxisLineColor(Color.WHITE);
        rightAxis.setAxisMinimum(0f);

        lineChart.setTouchEnabled(true);//设置是否可以触摸，如为false,则表格的触摸事件全部无效
        lineChart.setDragEnabled(true);//是否可以拖拽，移动
        // setScaleEnabled switches both the X and Y scale flags off, and the next line turns X
        // back on, so pinch zoom works horizontally only.
        lineChart.setScaleEnabled(false);//设置是否可以缩放{X轴和Y轴}
        lineChart.setScaleXEnabled(true);//设置是否可以X轴缩放
        // This is the View scale property, so 1 leaves the chart view drawn at its normal width.
        lineChart.setScaleX(1);//设置X轴刻度
        lineChart.setDoubleTapToZoomEnabled(false);//设置双击

        /**
         * Enables highlighting values per touch-move (while dragging) on the
         * chart. If set to true, this means that every entry that is
         * "touched/outlined" during a touch-move will get highlighted.
         */
        lineChart.setHighlightPerDragEnabled(true);

        lineChart.setDragDecelerationEnabled(true);
        /**
         * Deceleration friction coefficient in [0 ; 1] interval, higher values
         * indicate that speed will decrease slowly, for example if it set to
         * 0, it will stop immediately.
         */
        lineChart.setDragDecelerationFrictionCoef(0.99f);

        Legend legend = lineChart.getLegend();
        legend.setTextSize(10f);
        legend.setDrawInside(false);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setXOffset(-15f);
        legend.setYOffset(15f);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setFormSize(10f);
        legend.setWordWrapEnabled(true);
        legend.setFormLineWidth(10f);
        return lineChart;
    }

    /**
     * Labels come from dayValues by the x position of each tick, so entry n is expected to line up
     * with dayValues[n].
     */
    public static void setChartData(LineChart lineChart, List<Entry> values, final String[] dayValues) {
        LineData lineData;
        if (values.size() > 0) {
            lineChart.getXAxis().setDrawLabels(true);
            LineDataSet lineDataSet = new LineDataSet(values, Utils.getString(R.string.charts_power_w));
            lineDataSet.setColor(Color.parseColor("#FF094BFF"));
            lineDataSet.setCircleColor(Color.TRANSPARENT);
            lineDataSet.setDrawCircles(false);
            //线的宽度
            lineDataSet.setLineWidth(0.8f);
            //圆点大小
            lineDataSet.setCircleRadius(1.6f);
            //定义高亮的形压
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet.setCircleColor(Color.parseColor("#00000000"));

            //是否画高亮的线
            lineDataSet.setHighlightEnabled(false);
            //高亮线的颜色
            lineDataSet.setHighLightColor(Color.RED);
            lineDataSet.setValueTextSize(0);
            lineDataSet.setValueTextColor(Color.WHITE);
            lineDataSet.setDrawFilled(false);

            lineDataSet.setCircleColorHole(Color.BLUE);
            lineDataSet.setHighlightEnabled(false);
            lineDataSet.setFillColor(Utils.getColor(R.color.text_oemg));
            // This re-enables the fill switched off above, so the area under the line is drawn in
            // the text_oemg colour.
            lineDataSet.setDrawFilled(true);

            // With exactly two points only positions 0 and 1 get text, taken from the first two
            // labels; a tick at 0.5, for example, shows nothing.
            if (values.size() == 2) {
                lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        if (value == 0) {
                            return dayValues[0];
                        } else if (value == 1) {
                            return dayValues[1];
                        }
                        return "";
                    }
                });
            } else {
                lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        if (value >= 0) {
                            // Labels wrap around the array: with 7 labels a tick at 9.0 shows
                            // dayValues[9 % 7] = dayValues[2]; fractional positions are truncated
                            // first, so 2.6 also shows dayValues[2].
                            return dayValues[(int) value % dayValues.length];
                        } else {
                            return String.valueOf(value + 1);
                        }
                    }
                });
            }
            lineChart.getXAxis().setAxisMinimum(0);
            lineChart.getXAxis().setAxisMaximum(values.size() - 1);

            // Up to eight points ask for one label fewer than the point count, e.g. 5 points give
            // 4 labels over the range 0..4; longer series are capped at 8 labels.
            if (values.size() <= 8) {
                lineChart.getXAxis().setLabelCount(values.size() - 1);
            } else {
                lineChart.getXAxis().setLabelCount(8);
            }
            lineData = new LineData(lineDataSet);
        } else {
            // An empty LineData replaces any earlier data so the previous line disappears, and the
            // x labels are hidden.
            lineData = new LineData();
            lineChart.getXAxis().setDrawLabels(false);
        }
        lineChart.setData(lineData);
        lineChart.animateXY(1000, 1000);
        lineChart.invalidate();
    }
}
