// Stands in for jxl.format.Alignment (JExcelAPI) under its minified name f.q.a: the constant used.
package f.q;

import jxl.format.Alignment;

public final class a {
    public static final Alignment d = Alignment.CENTRE;

    private a() {
    }
}
