// Stand-in for color.picker.core.ColorWheel (colour picker library, not served): only the wheel type.
package color.picker.core;

public class ColorWheel {
    public enum WheelType { FLOWER }
}
