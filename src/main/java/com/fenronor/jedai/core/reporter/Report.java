package com.fenronor.jedai.core.reporter;

import com.fenronor.jedai.core.internal.LogRecord;

/** A report ready to be queued for upload. */
public abstract class Report {
    public abstract LogRecord createRequest();
}
