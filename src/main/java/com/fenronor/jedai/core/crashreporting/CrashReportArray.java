package com.fenronor.jedai.core.crashreporting;

import org.json.JSONArray;

/**
 * JSON array holding a single crash report entry.
 */
final class CrashReportArray extends JSONArray {

    private CrashReportFactory outer;

    CrashReportArray(CrashReportFactory outer) {
        super();

        this.outer = outer;

        put(CrashReportFactory.access$2100(this.outer).toJson(CrashReportFactory.access$2000(this.outer)));
    }
}
