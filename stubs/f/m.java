// Stands in for jxl.Workbook (JExcelAPI) under its minified name f.m; hands the call on to the real jxl.
package f;

import java.io.IOException;
import java.io.OutputStream;

import jxl.Workbook;

public final class m {
    private m() {
    }

    /** createWorkbook(OutputStream) */
    public static f.s.m a(OutputStream os) throws IOException {
        return new f.s.m(Workbook.createWorkbook(os));
    }
}
