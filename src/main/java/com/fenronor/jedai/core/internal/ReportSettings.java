/*
 * Copy-on-write set of the app's configuration listeners, which can be iterated while others
 * subscribe or leave.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.config.ConfigListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The host app's configuration listeners. */
public final class ReportSettings {
    public final Set<ConfigListener> listeners = new CopyOnWriteArraySet<>();
}
