// Stand-in for the colour picker library's positive-button listener (library not served).
package color.picker.core.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
