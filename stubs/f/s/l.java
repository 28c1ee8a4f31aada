// Stands in for jxl.write.WritableSheet (JExcelAPI) under its minified name f.s.l; hands each call on
// to the real jxl.
package f.s;

import jxl.write.WritableSheet;
import jxl.write.WriteException;

public final class l {
    private final WritableSheet real;

    l(WritableSheet real) {
        this.real = real;
    }

    /** mergeCells(col1, row1, col2, row2) */
    public void a(int col1, int row1, int col2, int row2) throws n {
        try {
            real.mergeCells(col1, row1, col2, row2);
        } catch (WriteException e) {
            throw new n(e);
        }
    }

    /** setRowView(row, height, collapsed) */
    public void a(int row, int height, boolean collapsed) throws n {
        try {
            real.setRowView(row, height, collapsed);
        } catch (WriteException e) {
            throw new n(e);
        }
    }

    /** addCell(WritableCell) */
    public void a(d_2 cell) throws n {
        try {
            real.addCell(cell);
        } catch (WriteException e) {
            throw new n(e);
        }
    }

    /** setColumnView(col, width) */
    public void b(int col, int width) {
        real.setColumnView(col, width);
    }
}
