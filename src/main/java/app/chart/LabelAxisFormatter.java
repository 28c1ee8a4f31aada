/*
 * Turns chart axis values into labels from track points' elapsed text: the value is truncated to a
 * list index, so 2.7 picks item 2.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.gps.GpxDetailParser;

import java.util.List;

public class LabelAxisFormatter implements IAxisValueFormatter {
    List<GpxDetailParser.TrackPoint> items;
    public LabelAxisFormatter(List<GpxDetailParser.TrackPoint> tps){
        items=tps;
    }

    @Override
    public String getFormattedValue(float v, AxisBase axisBase) {
        int p=(int) v;
        int itemLen=items.size();
        // A one-item list labels every value with that item, whatever the index.
        if (itemLen==1) {
            return items.get(0).elapsed;
        }else {
            if (p<itemLen && p>=0) {
                return items.get(p).elapsed;
            }
        }
        // Indexes outside the list, including negatives, and an empty list give null.
        return null;
    }
}
