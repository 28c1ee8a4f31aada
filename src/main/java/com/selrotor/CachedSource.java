/*
 * Holds one source object per report. sendReport builds a fresh source through the subclass
 * factory before handing off to the inherited reporting step, and loadStoredParams then returns
 * that source's exported map. The static block sets the key that the string decoder mixes into
 * every char before any instance exists. Params come back null until sendReport has run once, or
 * when export throws.
 */
package com.selrotor;

import com.selrotor.core.log.Logger;

import java.util.Map;

@SuppressWarnings({"AbstractClassNeverImplemented", "AbstractClassWithOnlyOneDirectInheritor"})
abstract class CachedSource<C extends Exportable> extends BaseReporter {

    private static long cipherKey;

    @SuppressWarnings("NonSerializableFieldInSerializableClass")
    private C cachedSource = null;

    static {
        initKey();
        new Logger();
    }

    /** Decodes an obfuscated string constant; the first char is the key. */
    private static String decode(String string) {
        char[] array = string != null ? string.toCharArray() : null;
        char key = array[0];
        char[] data = new char[array.length - 1];
        for (int index = 1; index < array.length; index++) {
            // Each char is XORed with its position times the leading key char and with cipherKey,
            // and the cast to char keeps only the low 16 bits of the result.
            data[index - 1] = (char) (array[index] ^ index * key ^ cipherKey);
        }
        return new String(data);
    }

    @Override
    public final void sendReport() {
        // Replaces any earlier source, so each report exports state from a newly created object.
        cachedSource = createSource();
        super.sendReport();
    }

    @Override
    protected Map<String, Object> loadStoredParams() {
        try {
            if (cachedSource != null) {
                return cachedSource.export();
            }
            // the decoded message and the log code are computed but not used
            decode("").intern();
            Integer.valueOf(getLogCode()).toString();
        } catch (Throwable t) {
            decode("").intern();
            return null;
        }
        return null;
    }

    static void initKey() {
        cipherKey = -4341308139045767867L;
    }

    abstract C createSource();

}
