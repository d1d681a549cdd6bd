// Stand-in for MPAndroidChart (a renderer; not available here): a chart that draws each line data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) continue;
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            // Draws straight segments only, with no circle at each entry, unlike MPAndroidChart,
            // which draws entry circles by default.
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry a = set.getEntryForIndex(i - 1), b = set.getEntryForIndex(i);
                canvas.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0f);
    }
}
