// Stand-in for MPAndroidChart com.github.mikephil.charting.data.LineDataSet: one line of entries and its looks.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> values;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int color = 0xff8ceaff;
    private float lineWidth = 2.5f, valueTextSize = 17f, formLineWidth = Float.NaN;
    private boolean drawCircles = true, drawFilled, dashed, highlightEnabled = true;
    private Drawable fill;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        this.label = label;
    }

    @Override public int getEntryCount() { return values.size(); }
    @Override public Entry getEntryForIndex(int i) { return values.get(i); }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    @Override public boolean isDashedLineEnabled() { return dashed; }
    @Override public boolean isHighlightEnabled() { return highlightEnabled; }
    @Override public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    public void setAxisDependency(YAxis.AxisDependency d) { axisDependency = d; }
    public void setColor(int c) { color = c; }
    public void setDrawCircles(boolean b) { drawCircles = b; }
    public void setLineWidth(float w) { lineWidth = Math.max(0.2f, Math.min(10f, w)); }
    public void setValueTextSize(float s) { valueTextSize = s; }
    public void setDrawFilled(boolean b) { drawFilled = b; }
    public void setFillDrawable(Drawable d) { fill = d; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { dashed = true; }
    public void setHighlightEnabled(boolean b) { highlightEnabled = b; }
    public void setFormLineWidth(float w) { formLineWidth = w; }
}
