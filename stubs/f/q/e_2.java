// Stands in for jxl.format.Colour (JExcelAPI) under its minified name f.q.e_2: the constant used
// (the letters follow Colour's static fields in order: colours, UNKNOWN, BLACK, ..., h = RED).
package f.q;

import jxl.format.Colour;

public final class e_2 {
    public static final Colour h = Colour.RED;

    private e_2() {
    }
}
