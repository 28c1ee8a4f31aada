// Stands in for okio.Okio under its minified name io.buffer.l; hands each call on to the real okio.
package io.buffer;

import java.io.File;
import java.io.FileNotFoundException;

import okio.Okio;

public final class l {
    private l() {
    }

    /** Okio.source(File) */
    public static s c(File file) throws FileNotFoundException {
        return new s(Okio.source(file));
    }
}
