// Stand-in for MPAndroidChart com.github.mikephil.charting.interfaces.datasets.ILineDataSet: what the chart draws.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();
    Entry getEntryForIndex(int i);
    int getColor();
    float getLineWidth();
    boolean isDashedLineEnabled();
    boolean isHighlightEnabled();
    YAxis.AxisDependency getAxisDependency();
}
