// Stand-in for MPAndroidChart com.github.mikephil.charting.charts.LineChart: a View that holds its LineData and
// draws it as plain lines (left/right y axes, x labels from the axis formatter, a highlight line); a tap
// highlights the nearest x of the first highlightable data set and tells the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private static final float PAD = 40f;

    private final XAxis xAxis = new XAxis();
    private final YAxis left = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis right = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private Highlight highlight;
    private OnChartValueSelectedListener listener;
    private String noDataText = "No chart data available.";
    private String description;
    private boolean scaleYEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return left; }
    public YAxis getAxisRight() { return right; }
    public LineData getData() { return data; }
    public Highlight getHighlighted() { return highlight; }
    public void setNoDataText(String text) { noDataText = text; invalidate(); }
    public void setDescription(String text) { description = text; }
    /**
     * The flag is stored but never read here, so y pinch-zoom is absent either way; the library's
     * chart scales y by pinch unless this is turned off.
     */
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public void setData(LineData d) {
        data = d;
        highlight = null;
        invalidate();
    }

    /** Drawn at once: there is no animation in the stand-in. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null || data == null ? null : data.getEntryForHighlight(h);
        highlight = e == null ? null : h;
        if (callListener && listener != null) {
            if (highlight == null) listener.onNothingSelected();
            else listener.onValueSelected(e, highlight);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a finger lift is handled, so there is no drag, pinch or double-tap zoom as in the
        // library's chart.
        if (ev.getAction() != MotionEvent.ACTION_UP || data == null) return true;
        float[] xr = xRange();
        float x = xr[0] + (ev.getX() - PAD) / Math.max(1f, getWidth() - 2 * PAD) * (xr[1] - xr[0]);
        // Unlike the library, which picks the closest value over all data sets, the first
        // highlight-enabled, non-empty set wins here and later sets are never searched.
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (!set.isHighlightEnabled() || set.getEntryCount() == 0) continue;
            Entry best = set.getEntryForIndex(0);
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
            }
            highlightValue(new Highlight(best.getX(), s, -1), true);
            return true;
        }
        highlightValue(null, true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(24f);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(0xffcfa55c);
            canvas.drawText(noDataText, PAD, getHeight() / 2f, paint);
            return;
        }
        float[] xr = xRange();
        float w = getWidth() - 2 * PAD, h = getHeight() - 2 * PAD;
        // x labels from the axis formatter, about five, on multiples of the granularity
        paint.setColor(xAxis.getTextColor());
        float step = Math.max(xAxis.getGranularity(), (float) Math.ceil((xr[1] - xr[0]) / 5f));
        for (float x = (float) Math.ceil(xr[0] / step) * step; x <= xr[1]; x += step) {
            String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(x, xAxis) : String.valueOf(x);
            if (label != null) canvas.drawText(label, PAD + (x - xr[0]) / span(xr) * w, getHeight() - 8f, paint);
        }
        if (description != null) canvas.drawText(description, getWidth() - PAD - paint.measureText(description), PAD, paint);
        // Only lines, x labels, the description and the highlight line are drawn; the grid lines,
        // circles, value texts, fills, y-axis labels and legend that the library draws are left
        // out whatever flags are set.
        paint.setStyle(Paint.Style.STROKE);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            float[] yr = yRange(set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = PAD + (e.getX() - xr[0]) / span(xr) * w, py = PAD + h - (e.getY() - yr[0]) / span(yr) * h;
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            paint.setPathEffect(set.isDashedLineEnabled() ? new DashPathEffect(new float[]{10f, 5f}, 0f) : null);
            canvas.drawPath(path, paint);
        }
        if (highlight != null) {
            float px = PAD + (highlight.getX() - xr[0]) / span(xr) * w;
            paint.setPathEffect(null);
            paint.setColor(0xffbb73ff);
            paint.setStrokeWidth(1f);
            canvas.drawLine(px, PAD, px, PAD + h, paint);
        }
    }

    /**
     * The x range comes from the entries alone; unlike the library, a minimum or maximum set on
     * the x axis is not applied.
     */
    private float[] xRange() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getX());
                max = Math.max(max, set.getEntryForIndex(i).getX());
            }
        }
        return min > max ? new float[]{0, 1} : new float[]{min, max};
    }

    private float[] yRange(YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (set.getAxisDependency() != axis.getAxisDependency()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getY());
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        if (!Float.isNaN(axis.getAxisMinimum())) min = axis.getAxisMinimum();
        if (!Float.isNaN(axis.getAxisMaximum())) max = axis.getAxisMaximum();
        return min > max ? new float[]{0, 1} : new float[]{min, max};
    }

    private static float span(float[] r) {
        return r[1] - r[0] == 0 ? 1 : r[1] - r[0];
    }
}
