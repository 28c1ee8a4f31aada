// Stand-in for color.picker.core.ColorChangedListener (colour picker library, not served).
package color.picker.core;

public interface ColorChangedListener {
    void onColorChanged(int color);
}
