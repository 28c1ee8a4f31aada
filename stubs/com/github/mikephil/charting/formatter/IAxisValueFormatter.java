// Stand-in for MPAndroidChart com.github.mikephil.charting.formatter.IAxisValueFormatter (3.0.x API).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
