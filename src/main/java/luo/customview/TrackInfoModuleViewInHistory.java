/*
 * Builds a centered vertical pair of text views in code, a grey 12sp label and a black 16sp value,
 * and fills them only through setTextLabel and setTextData.
 */
package luo.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One summary cell of the track detail screens: a small label over its value.
 */
public class TrackInfoModuleViewInHistory extends LinearLayout {

    private TextView label;
    private TextView data;

    public TrackInfoModuleViewInHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        label.setTextColor(Color.GRAY);
        label.setTextSize(12);
        data = new TextView(context);
        data.setTextColor(Color.BLACK);
        data.setTextSize(16);
        // The label is added first so that it sits above the value in the vertical layout.
        addView(label);
        addView(data);
    }

    public void setTextLabel(String text) {
        label.setText(text);
    }

    public void setTextData(String text) {
        data.setText(text);
    }
}
