// Stands in for jxl.write.WriteException (JExcelAPI) under its minified name f.s.n; the adapters in
// f.s wrap the real exception in it.
package f.s;

import jxl.write.WriteException;

public class n extends Exception {
    n(WriteException cause) {
        super(cause.getMessage(), cause);
    }
}
