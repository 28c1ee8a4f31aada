/*
 * Joins a report name to an installation id kept in a preferences file named after this class; the
 * id is created on the first call and reused on every later one.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenronor.jedai.core.reporter.ReportIDCreator;

import java.util.UUID;

/** Report ids: the report name with an installation id made once and kept. */
final class ReportIdCreatorImpl implements ReportIDCreator {
    private final SharedPreferences prefs;

    ReportIdCreatorImpl(Context context, PreferencesOpener preferencesOpener) {
        this.prefs = preferencesOpener.openPreferences(context, ReportIdCreatorImpl.class.getName());
    }

    /**
     * Synchronized so two first calls cannot each create and store a different id. For example,
     * the name "trip" gives "trip-" followed by the stored UUID.
     */
    @Override
    public synchronized String createReportId(String name) {
        String installation = prefs.getString("installation", null);
        if (installation == null) {
            installation = UUID.randomUUID().toString();
            prefs.edit().putString("installation", installation).apply();
        }
        return name + '-' + installation;
    }
}
