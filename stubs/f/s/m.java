// Stands in for jxl.write.WritableWorkbook (JExcelAPI) under its minified name f.s.m; hands each call
// on to the real jxl.
package f.s;

import java.io.IOException;

import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public final class m {
    private final WritableWorkbook real;

    public m(WritableWorkbook real) {
        this.real = real;
    }

    /** createSheet(name, index) */
    public l a(String name, int index) {
        return new l(real.createSheet(name, index));
    }

    /** write() */
    public void c() throws IOException {
        real.write();
    }

    /** close() */
    public void b() throws IOException, n {
        try {
            real.close();
        } catch (WriteException e) {
            throw new n(e);
        }
    }
}
