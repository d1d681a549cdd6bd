// Stand-in for MPAndroidChart (a renderer; not available here): what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    String getLabel();
    int getColor();
    List<Integer> getColors();
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    boolean isVisible();
    YAxis.AxisDependency getAxisDependency();
}
