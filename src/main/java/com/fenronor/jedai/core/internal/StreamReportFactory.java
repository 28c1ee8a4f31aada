package com.fenronor.jedai.core.internal;

import android.support.annotation.Nullable;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.reporter.StreamReport;

import java.io.IOException;
import java.util.Locale;

public class StreamReportFactory implements IReportFactory {

    private static int callCounter;
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    private static final JedAILogger logger;
    private static int indexCounter;

    static {
        indexCounter = 1;
        initKeys();
        logger = JedAILogger.getLogger(StreamReportFactory.class);
        int counter = callCounter + 97;
        indexCounter = counter % 128;
        if ((counter % 2 == 0 ? 1 : 0) == 1) {
            try {
                ((StreamReportFactory) null).baseHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private final HistoryExporter storage;
    private final ClockSource configSource;

    public StreamReportFactory(ClockSource clockSource, HistoryExporter storage) {
        this.storage = storage;
        this.configSource = clockSource;
    }

    // Decodes an obfuscated string two characters at a time.
    private static String decodeString(String encoded) {
        Object source = encoded;
        if ((encoded != null ? 68 : 21) == 68) {
            int counter = indexCounter + 9;
            callCounter = counter % 128;
            if (counter % 2 != 0) {
                source = encoded.toCharArray();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                source = encoded.toCharArray();
            }
        }
        char[] input = (char[]) source;
        char[] output = new char[input.length];
        char[] pair = new char[2];
        for (int i = 0; (i < input.length ? 54 : 16) != 16; i += 2) {
            int counter = indexCounter + 37;
            callCounter = counter % 128;
            int parity = counter % 2;
            pair[0] = input[i];
            int next = i + 1;
            pair[1] = input[next];
            BlockCipher.decryptBlock(pair, keyB, keyA, keyC, keyD);
            output[i] = pair[0];
            output[next] = pair[1];
        }
        char count = output[0];
        return new String(output, 1, count);
    }

    @Override
    @Nullable
    public Report generate() throws IOException {
        int counter = indexCounter + 91;
        callCounter = counter % 128;
        int parity = counter % 2;
        String address = this.configSource.getConfig().getFenronorDefaultConfig()
                .getOperational().reporter.stream.server.url;
        Locale locale = Locale.ENGLISH;
        String format = decodeString("").intern();
        Object[] args = new Object[2];
        int fallback = 0;
        args[0] = address;
        args[1] = 1;
        String name = String.format(locale, format, args);
        String history = this.storage.exportHistory(decodeString("").intern());
        if ((history == null ? 79 : 70) != 79) {
            StreamReport report = new StreamReport(name, history);
            int reportCounter = indexCounter + 29;
            callCounter = reportCounter % 128;
            if ((reportCounter % 2 == 0 ? 1 : fallback) != 1) {
                try {
                    ((StreamReportFactory) null).baseHashCode();
                    return report;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return report;
        }
        int emptyCounter = indexCounter + 27;
        callCounter = emptyCounter % 128;
        int emptyParity = emptyCounter % 2;
        logger.fine(decodeString("").intern());
        return null;
    }

    @Override
    public String getId() {
        int counter = indexCounter + 45;
        callCounter = counter % 128;
        String id;
        if ((counter % 2 != 0 ? 0 : 1) != 0) {
            id = decodeString("").intern();
        } else {
            id = decodeString("").intern();
            try {
                int quotient = 6 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextCounter = callCounter + 87;
        indexCounter = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return id;
    }

    static void initKeys() {
        keyC = '\u761d';
        keyD = '\u9b09';
        keyB = '\uda8b';
        keyA = '\u85f0';
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
