package com.fenronor.jedai.core.api;

import com.fenronor.jedai.core.crashreporting.CrashReportFactory;
import com.fenronor.jedai.core.internal.ActivityRecognizer;
import com.fenronor.jedai.core.internal.CoreApi;

public final class JedAIApiWrapperThreadSafe$30 implements Runnable {
    private JedAIApiWrapperThreadSafe api;

    public JedAIApiWrapperThreadSafe$30(JedAIApiWrapperThreadSafe api) {
        this.api = api;
    }

    @Override
    public final void run() {
        try {
            CoreApi coreApi = this.api.coreProvider.get();
            if (!coreApi.settings.preferences.getBoolean(ActivityRecognizer.decode(new int[]{}, 10).intern(), false)) {
                CoreApi.LOG.warning(CoreApi.decode(57, 236, '\ucde4').intern());
                return;
            }

            coreApi.collector.startTask(CoreApi.decode(14, 293, '\u620b').intern());
            coreApi.collector.stopTask(CoreApi.decode(23, 307, '\u0000').intern());
            coreApi.scheduler.schedule();
        } catch (Throwable e) {
            if (this.api.crashReporter != null) {
                this.api.crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
            }
        }

    }
}
