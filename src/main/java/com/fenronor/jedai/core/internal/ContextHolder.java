/*
 * Write side of a settings store: open it, put or remove long values by key, then apply.
 */
package com.fenronor.jedai.core.internal;

/** Editable SDK settings store. */
public interface ContextHolder {
    void open();

    void putLong(String key, long value);

    void remove(String key);

    void apply(String key);
}
