// Stands in for jxl.format.VerticalAlignment (JExcelAPI) under its minified name f.q.o: the constant used.
package f.q;

import jxl.format.VerticalAlignment;

public final class o {
    public static final VerticalAlignment c = VerticalAlignment.CENTRE;

    private o() {
    }
}
