package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.fenronor.jedai.core.crashreporting.CrashReportFactory;
import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CrashReporter {

    public static final JedAILogger LOG;

    private final ReportScheduler sender;
    private final Context context;
    private final ReportIDCreator reportIdCreator;
    private final DeviceInfoSource deviceInfo;

    // Counters mixed into the control flow; some of their branches throw on purpose
    private static int rotationIndexB = 1;
    private static int rotationIndexA = 0;

    private static long keyMask;

    static {
        initKey();
        LOG = JedAILogger.getLogger(CrashReporter.class);
        int counter = rotationIndexA + 31;
        rotationIndexB = counter % 128;
    }

    @Inject
    @VisibleForTesting
    public CrashReporter(ReportScheduler lazySender, Context appContext,
                          ReportIDCreator reportIdCreator, DeviceInfoSource deviceInfoSource) {
        this.sender = lazySender;
        this.context = appContext;
        this.reportIdCreator = reportIdCreator;
        this.deviceInfo = deviceInfoSource;

        this.sender.start();
    }

    public static String decodeString(String str) {
        Object result = str;
        int counter = rotationIndexB + 113;
        rotationIndexA = counter % 128;
        if (counter % 2 != 0) {
            int unused = 22 / 0;
        }
        if (str != null) {
            counter = rotationIndexB + 13;
            rotationIndexA = counter % 128;
            if (counter % 2 != 0) {
                result = str.toCharArray();
                int unused = 38 / 0;
            } else {
                result = str.toCharArray();
            }
        }

        char[] unencryptedCharArray = (char[]) result;
        char firstUnencryptedChar = unencryptedCharArray[0];
        char[] decryptedCharArray = new char[unencryptedCharArray.length - 1];
        for (int charIndex = 1; charIndex < unencryptedCharArray.length; charIndex++) {
            char encryptedChar = unencryptedCharArray[charIndex];
            decryptedCharArray[charIndex - 1] = (char) (encryptedChar ^ (firstUnencryptedChar * charIndex) ^ keyMask);
            counter = rotationIndexA + 19;
            rotationIndexB = counter % 128;
        }
        return new String(decryptedCharArray);
    }

    public final void reportError(Throwable ex, CrashReportFactory.Severity severity) {
        int counter = rotationIndexB + 125;
        rotationIndexA = counter % 128;
        LOG.error(ex, decodeString("").intern(), severity);
        sendReport(ex, severity, true);
        this.sender.start();
        counter = rotationIndexB + 13;
        rotationIndexA = counter % 128;
        if (counter % 2 != 0) {
            int unused = ((Object[]) null).length;
        }
    }

    public final void sendReport(Throwable ex, CrashReportFactory.Severity severity, boolean fatal) {
        CrashReportFactory wrapper = new CrashReportFactory(this.context, this.reportIdCreator, this.deviceInfo);
        wrapper.throwable = ex;
        wrapper.severity = severity;
        wrapper.fatal = fatal;
        try {
            sender.setReportFactory(wrapper);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int counter = rotationIndexB + 99;
        rotationIndexA = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
        }
    }

    static void initKey() {
        keyMask = -8000471421454088692L;
    }
}
