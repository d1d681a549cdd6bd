// Stand-in for MPAndroidChart (a renderer; not available here): a chart that draws a bar for each bar entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected float xPadding() { return mData.getBarWidth() / 2f; }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mPaint.setColor(set.getColors().get(i % set.getColors().size()));
                // Draws only the rectangles, with no value text above them, unlike MPAndroidChart,
                // which draws each bar's value by default.
                canvas.drawRect(px(e.getX() - half), py(Math.max(e.getY(), 0f)), px(e.getX() + half), py(Math.min(e.getY(), 0f)), mPaint);
            }
        }
    }
}
