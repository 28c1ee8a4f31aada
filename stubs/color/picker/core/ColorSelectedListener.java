// Stand-in for color.picker.core.ColorSelectedListener (colour picker library, not served).
package color.picker.core;

public interface ColorSelectedListener {
    void onColorSelected(int color);
}
