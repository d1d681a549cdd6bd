// Stand-in for MPAndroidChart (a renderer; not available here): a View that keeps its data, axes, description and legend, and draws them plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground, mDrawBorders, mTouchEnabled = true, mDragEnabled = true;
    private boolean mScaleXEnabled = true, mScaleYEnabled = true, mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true, mDragDecelerationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private float mMinX, mMaxX, mMinY, mMaxY, mLeft, mTop, mWidth, mHeight;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(T data) { mData = data; invalidate(); }
    public T getData() { return mData; }
    public void clear() { mData = null; invalidate(); }
    public void notifyDataSetChanged() { invalidate(); }
    /**
     * Only redraws at once; no animation runs, unlike MPAndroidChart, which animates over the
     * given duration.
     */
    public void animateX(int durationMillis) { invalidate(); }
    public void animateY(int durationMillis) { invalidate(); }
    public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }

    public void setDescription(Description desc) { mDescription = desc; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    /**
     * Stored only; the view adds no touch handling, unlike MPAndroidChart, which drags, zooms and
     * highlights on touch.
     */
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; mScaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public boolean isScaleXEnabled() { return mScaleXEnabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }
    public void setDragDecelerationEnabled(boolean enabled) { mDragDecelerationEnabled = enabled; }
    public void setDragDecelerationFrictionCoef(float coef) { mDragDecelerationFrictionCoef = coef; }

    /** Half the room an entry takes either side of its x value (0 for lines). */
    protected float xPadding() { return 0f; }

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) { return mLeft + (x - mMinX) / (mMaxX - mMinX) * mWidth; }
    protected float py(float y) { return mTop + (mMaxY - y) / (mMaxY - mMinY) * mHeight; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = mXAxis.getTextSize() * getResources().getDisplayMetrics().density;
        mLeft = getPaddingLeft() + text;
        mTop = getPaddingTop() + text;
        mWidth = getWidth() - getPaddingRight() - text - mLeft;
        mHeight = getHeight() - getPaddingBottom() - 2 * text - mTop;
        mPaint.setTextSize(text);
        if (mData == null || mData.getEntryCount() == 0 || mWidth <= 0 || mHeight <= 0) {
            return;
        }
        mMinX = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - xPadding();
        mMaxX = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + xPadding();
        // Only the left axis sets the y range; the right axis, grid lines, y labels and legend are
        // never drawn, though MPAndroidChart draws all of them by default.
        mMinY = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        mMaxY = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (mMaxX <= mMinX) mMaxX = mMinX + 1f;
        if (mMaxY <= mMinY) mMaxY = mMinY + 1f;
        if (mDrawBorders || mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mLeft, mTop + mHeight, mLeft + mWidth, mTop + mHeight, mPaint);
        }
        drawData(canvas);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextAlign(Paint.Align.CENTER);
            float step = (mMaxX - mMinX) / mXAxis.getLabelCount();
            if (mXAxis.isGranularityEnabled()) step = Math.max(step, mXAxis.getGranularity());
            float first = (float) Math.ceil(mMinX / step) * step;
            for (int i = 0; first + step * i <= mMaxX + step / 1000f; i++) {
                float v = first + step * i;
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), px(v), mTop + mHeight + 1.5f * text, mPaint);
            }
        }
        String desc = mDescription.getText();
        if (mDescription.isEnabled() && desc != null && desc.length() > 0) {
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(desc, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), mPaint);
        }
    }
}
