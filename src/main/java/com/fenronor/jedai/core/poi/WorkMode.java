/*
 * A mode enum with a single constant, NORMAL.
 */
package com.fenronor.jedai.core.poi;

public enum WorkMode {
    NORMAL
}
