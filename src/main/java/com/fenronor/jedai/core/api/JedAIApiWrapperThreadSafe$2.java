package com.fenronor.jedai.core.api;

import android.content.Context;

import com.fenronor.jedai.core.crashreporting.CrashReportFactory;
import com.fenronor.jedai.core.internal.ApiComponent;
import com.fenronor.jedai.core.internal.DaggerCoreComponent;
import com.fenronor.jedai.core.internal.SdkFlags;
import com.fenronor.jedai.core.internal.StringDecoder;

final class JedAIApiWrapperThreadSafe$2 implements Runnable {
    private static int counter = 1;
    private static int counterAlt;
    private static long keyMask = 3787744691322682489L;
    private JedAIApiWrapperThreadSafe safe;
    private Context context;

    JedAIApiWrapperThreadSafe$2(JedAIApiWrapperThreadSafe safe, Context context) {
        this.safe = safe;
        this.context = context;
    }

    private static String decodeLabel(String encoded) {
        char[] chars = null;
        if (encoded != null) {
            int step = counter + 7;
            counterAlt = step % 128;
            if (step % 2 == 0) {
                chars = encoded.toCharArray();
            } else {
                chars = encoded.toCharArray();
                ((JedAIApiWrapperThreadSafe$2) null).hashCode();
            }
        }
        char key = chars[0];
        char[] out = new char[chars.length - 1];
        int i = 1;
        while (i < chars.length) {
            int step = counterAlt + 65;
            counter = step % 128;
            if (step % 2 == 0) {
                out[i] = (char) (int) ((chars[i] | i >>> key) & keyMask);
                i += 55;
                continue;
            }
            out[i - 1] = (char) (int) (chars[i] ^ i * key ^ keyMask);
            i++;
        }
        return new String(out);
    }

    @Override
    public final void run() {
        int step = counter + 31;
        counterAlt = step % 128;
        int parity = step % 2;
        try {
            safe.coreApi = DaggerCoreComponent.builder()
                    .context(context)
                    .handler(safe.handler)
                    .eventRegistry(safe.eventRegistry)
                    .reportSettings(safe.configListeners)
                    .build();
            safe.crashReporter = safe.coreApi.getTimeProvider();
            ApiComponent.builder().context(context)
                    .handler(safe.handler)
                    .coreApi(safe.coreApi)
                    .build().inject(safe);
            safe.reportStore.setKey(JedAIApiWrapperThreadSafe.sdkKey);
            String reportId = safe.coreApi.getReportIdCreator()
                    .createReportId(decodeLabel("").intern());
            SdkFlags.register(context, reportId, JedAIApiWrapperThreadSafe.clientId);
            StringDecoder session = safe.sessionState;
            session.clientId = JedAIApiWrapperThreadSafe.clientId;
            StringDecoder.LOG.info(StringDecoder.decode("").intern(), session.clientId);
        } catch (Throwable e) {
            if (safe.crashReporter != null) {
                safe.crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
                int errorStep = counterAlt + 81;
                counter = errorStep % 128;
                int errorParity = errorStep % 2;
                safe.initLatch.countDown();
                return;
            }
            safe.initLatch.countDown();
            return;
        }
        int doneStep = counterAlt + 17;
        counter = doneStep % 128;
        int doneParity = doneStep % 2;
        safe.initLatch.countDown();
    }
}
