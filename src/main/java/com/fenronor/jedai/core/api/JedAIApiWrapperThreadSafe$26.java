package com.fenronor.jedai.core.api;

import com.fenronor.jedai.core.crashreporting.CrashReportFactory;

public final class JedAIApiWrapperThreadSafe$26 implements Runnable {
    private JedAIApiWrapperThreadSafe api;

    public JedAIApiWrapperThreadSafe$26(JedAIApiWrapperThreadSafe api) {
        this.api = api;
    }

    @Override
    public final void run() {
        try {
            this.api.coreProvider.get().flush();
        } catch (Throwable e) {
            if (this.api.crashReporter != null) {
                this.api.crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
            }
        }
    }
}
