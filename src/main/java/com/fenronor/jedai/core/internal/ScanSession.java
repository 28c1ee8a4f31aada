package com.fenronor.jedai.core.internal;

/** Whether a scan session is running. */
public class ScanSession {
    public boolean active;
}
