/*
 * Labels chart axis values with the elapsed text of GPX track points, truncating each value to an
 * index, so 0.9 picks item 0.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.gps.GpxParser;

import java.util.List;

public class SecondLabelAxisFormatter implements IAxisValueFormatter {
    List<GpxParser.GpxTrkPoint> items;
    public SecondLabelAxisFormatter(List<GpxParser.GpxTrkPoint> tps){
        items=tps;
    }

    @Override
    public String getFormattedValue(float v, AxisBase axisBase) {
        int p=(int) v;
        int itemLen=items.size();
        // With a single item, that item labels every value, even out-of-range ones.
        if (itemLen==1) {
            return items.get(0).elapsed;
        }else {
            if (p<itemLen && p>=0) {
                return items.get(p).elapsed;
            }
        }
        // Negative or too-large indexes, and an empty list, fall through to null.
        return null;
    }
}
