// Stands in for jxl.write.WritableCellFormat (JExcelAPI) under its minified name f.s.i_2.
package f.s;

import jxl.format.Alignment;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WriteException;

public class i_2 extends WritableCellFormat {
    public i_2(j font) {
        super(font);
    }

    /** setAlignment(Alignment) */
    public void b(Alignment alignment) throws n {
        try {
            setAlignment(alignment);
        } catch (WriteException e) {
            throw new n(e);
        }
    }

    /** setVerticalAlignment(VerticalAlignment) */
    public void b(VerticalAlignment alignment) throws n {
        try {
            setVerticalAlignment(alignment);
        } catch (WriteException e) {
            throw new n(e);
        }
    }
}
