package com.fenronor.jedai.core.internal;

public interface HistoryExporter {
    String exportHistory(String type);
}
