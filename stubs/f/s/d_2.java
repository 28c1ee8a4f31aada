// Stands in for jxl.write.Label (JExcelAPI) under its minified name f.s.d_2.
package f.s;

import jxl.write.Label;

public class d_2 extends Label {
    public d_2(int column, int row, String content) {
        super(column, row, content);
    }

    public d_2(int column, int row, String content, i_2 format) {
        super(column, row, content, format);
    }
}
