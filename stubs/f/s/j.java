// Stands in for jxl.write.WritableFont (JExcelAPI) under its minified name f.s.j. The letters follow
// WritableFont's static fields in order (ARIAL m, TIMES n, COURIER o, TAHOMA p, NO_BOLD q, BOLD r).
package f.s;

import jxl.format.Colour;
import jxl.write.WritableFont;
import jxl.write.WriteException;

public class j extends WritableFont {
    public static final FontName o = COURIER;
    public static final FontName p = TAHOMA;
    /** BOLD; typed Object because jxl keeps the BoldStyle class package-private. */
    public static final Object r = BOLD;

    public j(FontName name, int pointSize, Object boldStyle) {
        super(name, pointSize, boldStyle == NO_BOLD ? NO_BOLD : BOLD);
    }

    /** setColour(Colour) */
    public void a(Colour colour) throws n {
        try {
            setColour(colour);
        } catch (WriteException e) {
            throw new n(e);
        }
    }
}
