/*
 * Resolves a report type name to a report factory for the scheduled reports inventory. get logs
 * the requested name and checks it against four encoded names, first by hash code and then by
 * equality. On a match it returns a new factory built from the injected dependencies; otherwise it
 * logs a warning and returns null. The names and log messages are made at call time by decode.
 * decode needs the static key, which the static initializer sets through initKey before anything
 * else. The static counter fields are shared by all instances and stay within 0 to 127.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import javax.inject.Inject;

public final class ReportFactoryInventory implements IScheduledReportsInventory {
                         /**
                          * Only initKey sets this field, and decode reads it, so it must be
                          * assigned before the first decode call.
                          */
                         private static long key;
                         private static int counter = 1;
                         /**
                          * Created in the static initializer for the ReportScheduler2 class, not
                          * for this class.
                          */
                         private static final JedAILogger logger;
                            private static int tempCounter;

                            /**
                             * These fields are kept only to be passed on. DeviceReportFactory
                             * takes seven of them; the other three factories take only clockSource
                             * and historyExporter.
                             */
                            private final Context context;
                         private final ContextHolder contextHolder;
                         private final Clock clock;
                         private final ReportIDCreator reportIdCreator;
                         private final DeviceInfoSource appConfig;
                         private final DataStore dataStore;
                         private final ClockSource clockSource;
                         private final HistoryExporter historyExporter;

                            @Inject
                                                  public ReportFactoryInventory(Context context, ContextHolder contextHolder, Clock clock, ReportIDCreator reportIdCreator, DeviceInfoSource appConfig, DataStore dataStore, ClockSource clockSource, HistoryExporter historyExporter) {
                                   this.context = context;
                                          this.contextHolder = contextHolder;
                                                     this.clock = clock;
                                                            this.reportIdCreator = reportIdCreator;
                                                                               this.appConfig = appConfig;
                                                                      this.dataStore = dataStore;
                                                                                       this.clockSource = clockSource;
                                                                                              this.historyExporter = historyExporter;
                                                                                                                 }

    // Returns the report factory registered under the given name, or null if none matches.
    @Override
    public final IReportFactory get(@NonNull String str) {
        tempCounter = (counter + 83) % 128;
        logger.finest(decode("").intern(), str);
        // i2 stays -1 unless both the hash and the full string match, so an unknown name or a hash
        // collision reaches the warning branch.
        int i2 = -1;
        switch (str.hashCode()) {
            case -485308925:
                if (str.equals(decode("").intern())) {
                    tempCounter = (counter + 35) % 128;
                    i2 = 1;
                }
                break;
            case 79141744:
                if (str.equals(decode("").intern())) {
                    i2 = 0;
                }
                break;
            case 1258569753:
                if (str.equals(decode("").intern())) {
                    i2 = 3;
                }
                break;
            case 2103887743:
                if (!str.equals(decode("").intern())) {
                    break;
                }
                i2 = 2;
                break;
            default:
                break;
        }
        // The nested checks map i2 0 to DeviceReportFactory, 1 to ExportReportFactory, 2 to
        // StreamReportFactory and 3 to HistoryReportFactory. Each call returns a new factory.
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 != 3) {
                        logger.warning(decode("").intern(), str);
                        return null;
                    }
                    HistoryReportFactory historyReportFactory = new HistoryReportFactory(this.clockSource, this.historyExporter);
                    tempCounter = (counter + 83) % 128;
                    return historyReportFactory;
                }
                return new StreamReportFactory(this.clockSource, this.historyExporter);
            }
            return new ExportReportFactory(this.clockSource, this.historyExporter);
        }
        return new DeviceReportFactory(this.context, this.contextHolder, this.clock, this.reportIdCreator, this.appConfig, this.dataStore, this.clockSource);
    }

    // XOR-decodes a string; its first char seeds the key stream.
    private static String decode(String str) {
        Object obj = str;
        if (str != null) {
            counter = (tempCounter + 111) % 128;
            obj = str.toCharArray();
            counter = (tempCounter + 113) % 128;
        }
        char[] chars = (char[]) obj;
        // The first char is not part of the output. It only scales the key stream, so the result
        // is one char shorter than the input.
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        counter = (tempCounter + 85) % 128;
        for (int i = 1; i < chars.length; i++) {
            // Char i is XORed with i times the seed and with key, then cut to 16 bits. For i equal
            // to 2 the mask is 2*seed XOR key.
            result[i - 1] = (char) (chars[i] ^ i * seed ^ key);
        }
        return new String(result);
    }

    static void initKey() {
        key = 7829567175402357681L;
    }

    static {
        // initKey runs first so that key is set before any decode call.
        initKey();
        logger = JedAILogger.getLogger(ReportScheduler2.class);
        tempCounter = (counter + 87) % 128;
        if (tempCounter % 2 != 0) {
            try {
                int quotient = 14 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
