// Stand-in for MPAndroidChart com.github.mikephil.charting.components.AxisBase: an axis's range, grid and labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    IAxisValueFormatter formatter;
    float granularity = 1f, axisMinimum = Float.NaN, axisMaximum = Float.NaN;
    int textColor = 0xff000000;
    boolean drawGridLines = true, gridDashed;

    public void setValueFormatter(IAxisValueFormatter f) { formatter = f; }
    public IAxisValueFormatter getValueFormatter() { return formatter; }
    public void setGranularity(float g) { granularity = g; }
    public float getGranularity() { return granularity; }
    public void setTextColor(int c) { textColor = c; }
    public int getTextColor() { return textColor; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    /** NaN until set: the chart then takes the data's range. */
    public float getAxisMinimum() { return axisMinimum; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setDrawGridLines(boolean b) { drawGridLines = b; }
    /**
     * The lengths and phase are ignored and only a flag is set, while the library builds the dash
     * effect from them.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { gridDashed = true; }
}
