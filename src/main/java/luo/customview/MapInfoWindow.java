/*
 * A padded vertical white box whose title and content TextViews are built in code and reached only
 * through setters for their text and for the content's visibility.
 */
package luo.customview;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The content of a map info window: a bold title over a line of text.
 */
public class MapInfoWindow extends LinearLayout {

    private TextView title;
    private TextView content;

    public MapInfoWindow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Converts 6 dp to pixels and truncates; density 2.0 gives 12 px of padding on each side.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        // Fake bold thickens the default typeface instead of switching to a bold one.
        title.getPaint().setFakeBoldText(true);
        content = new TextView(context);
        content.setTextColor(Color.DKGRAY);
        // The order of adding puts the title above the content.
        addView(title);
        addView(content);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /**
     * Takes a View visibility constant; GONE leaves only the title showing.
     */
    public void setContentVisibility(int visibility) {
        content.setVisibility(visibility);
    }
}
