package com.selrotor;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.Exceptions.SelectiveExceptionHandler;
import com.selrotor.core.io.report.ReportData;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.storage.ISharedPreferences;
import com.selrotor.core.util.ReportHelper;

import decode.cipher.grid.CharCipher;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

// reporter类
final class CrashReporter {
    static {
        initDecodeTables();
    }

    private static CrashReporter instance = null;

    static final ILogger logger = new Logger();

    static ReportSender reportStore;

    ISharedPreferences preferences;

    boolean reportEnabled = false;

    private boolean started = false;    // 是否开始
    private SelectiveExceptionHandler exceptionHandler;
    private SelectiveExceptionHandler.Listener listener = new CrashListener(this);

    private static String appId = null;
    private static String appVersionCode = null;
    private static String channelName = null;

    private static String osVersion = null;
    private static String deviceModel = null;
    private static String deviceManufacturer = null;

    String reportTag;        // 报告标签

    private Set<String> ignoredPackages;
    WeakReference<Context> contextRef; // 应用上下文的弱引用

    private static char[] decodeTable;

    private static long decodeSeed;

    private CrashReporter(Context context) {
        if (reportStore == null) {
            try {
                reportStore = new ReportSender(context, decodeString(0, 3, '\u5594').intern());
            } catch (IOException ioException) {
                decodeString(3, 10, '\u080b').intern();
            }
        }

        ignoredPackages = new HashSet<String>();

        // reporter包
        ignoredPackages.add(getClass().getPackage().getName());
        ignoredPackages.add(decodeString(13, 23, '\u651e').intern());

        contextRef = new WeakReference(context.getApplicationContext());

        try {
            Object appInfoObb = Class.forName(decodeString(91, 23, '\0').intern()).getMethod(decodeString(114, 17, '\0').intern()).invoke(context);
            Object pInfoObb = Class.forName(decodeString(91, 23, '\0').intern()).getMethod(decodeString(131, 14, '\u7c05').intern()).invoke(context);
            Object mInfoObb = Class.forName(decodeString(145, 33, '\0').intern()).getMethod(decodeString(178, 14, '\u4485').intern(), String.class, int.class).invoke(appInfoObb, pInfoObb, 0);
            
            appId = (String) Class.forName(decodeString(192, 30, '\ub216').intern()).getField(decodeString(222, 11, '\uf6c1').intern()).get(mInfoObb);
            appVersionCode = String.valueOf(Class.forName(decodeString(192, 30, '\ub216').intern()).getField(decodeString(233, 11, '\0').intern()).getInt(mInfoObb));
            channelName = (String) Class.forName(decodeString(192, 30, '\ub216').intern()).getField(decodeString(244, 11, '\u2b5b').intern()).get(mInfoObb);

            osVersion = Build.VERSION.RELEASE;
            deviceModel = Build.MODEL;
            deviceManufacturer = Build.MANUFACTURER;

            return;
        } catch (Throwable th) {
            decodeString(36, 29, '\uc575').intern();
        }
    }

    static Map<String, Object> buildReportParams(Throwable exceptionType) {
        HashMap<String, Object> transferParams = new HashMap<String, Object>();
        try {
            StringWriter stringWriter = new StringWriter();
            exceptionType.printStackTrace(new PrintWriter(stringWriter));

            transferParams.put(decodeString(323, 4, '\0').intern(), new Date());
            transferParams.put(decodeString(327, 7, '\0').intern(), appId);
            transferParams.put(decodeString(334, 10, '\ufa18').intern(), stringWriter.toString());
            transferParams.put(decodeString(344, 12, '\ua81e').intern(), appVersionCode);
            transferParams.put(decodeString(356, 8, '\0').intern(), channelName);
            // 传达了版本信息
            transferParams.put(decodeString(364, 2, '\ucf31').intern(), osVersion);
            //传达了制造商信息
            transferParams.put(decodeString(366, 4, '\0').intern(), deviceManufacturer);
            //传达机型信息
            transferParams.put(decodeString(370, 5, '\u99b5').intern(), deviceModel);
            //传达UUID
            transferParams.put(decodeString(375, 4, '\uc21d').intern(), UUID.randomUUID().toString());

            transferParams.put(decodeString(379, 3, '\0').intern(), ReportConfig.getInstance().getAndroidId());
            transferParams.put(decodeString(382, 11, '\uf01a').intern(), ReportConfig.getInstance().getProtocolVersion());
        } catch (Exception objException) {
            decodeString(393, 18, '\u9b12').intern();
            return transferParams;
        }
        return transferParams;
    }


    static CrashReporter getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new CrashReporter(context);
        return instance;
    }


    final boolean isStarted() {
        return started;
    }


    final void start(VariantInfo variantInfo) {
        if (!started) {
            try {
                reportTag = new StringBuilder().append(variantInfo.getRegion()).append(variantInfo.getBuild()).toString();
                // 创建异常处理器
                exceptionHandler = new SelectiveExceptionHandler(listener, ignoredPackages);
                started = true;
            } catch (Throwable th) {
                decodeString(84, 7, '\0').intern();
            }
        }
    }

    // 保存当前时间并递增计数
    private void recordCrash() {
        if (preferences != null) {
            preferences.putLongValue(decodeString(255, 7, '\uab26').intern(), System.currentTimeMillis());
            int uploadCount = preferences.getInt(decodeString(262, 8, '\uacc5').intern(), 0).intValue();
            decodeString(270, 53, '\ua822').intern();
            String.valueOf(uploadCount);
            preferences.putIntValue(decodeString(262, 8, '\uacc5').intern(), uploadCount + 1);
            preferences.commitAllValues();
        }
    }

    // 未捕获异常的处理：上报后结束进程
    private static final class CrashListener implements SelectiveExceptionHandler.Listener {
        private static char[] cipherTable = {};
        private static char decodeKey = '\u0006';

        private CrashReporter reporter;

        CrashListener(CrashReporter reporter) {
            this.reporter = reporter;
        }

        // 解码混淆字符串
        private static String decryptString(byte transByte, String outString, int len) {
            Object source = outString;
            if ((outString != null ? 'Y' : '2') == 'Y') {
                source = outString.toCharArray();
            }
            char[] transChars = (char[]) source;
            char[] inChars = new char[len];
            if ((len % 2 != 0 ? 'W' : '2') == 'W') {
                len--;
                inChars[len] = (char) (transChars[len] - transByte);
            }
            if ((len > 1 ? 'S' : '\'') != '\'') {
                int charIndex = 0;
                while (true) {
                    if ((charIndex < len ? '_' : '3') != '3') {
                        char transChar1 = transChars[charIndex];
                        char transChar2 = transChars[charIndex + 1];
                        if ((transChar1 == transChar2 ? 'j' : 'R') == 'j') {
                            inChars[charIndex] = (char) (transChar1 - transByte);
                            inChars[charIndex + 1] = (char) (transChar2 - transByte);
                        } else {
                            int transRow1 = CharCipher.rowOf(transChar1, decodeKey);
                            int transCol1 = CharCipher.columnOf(transChar1, decodeKey);
                            int transRow2 = CharCipher.rowOf(transChar2, decodeKey);
                            int transCol2 = CharCipher.columnOf(transChar2, decodeKey);
                            if ((transCol1 == transCol2 ? '\\' : '2') != '\\') {
                                if ((transRow1 == transRow2 ? '\'' : '4') == '\'') {
                                    int col1 = CharCipher.inverse(transCol1, decodeKey);
                                    int col2 = CharCipher.inverse(transCol2, decodeKey);
                                    int pos1 = CharCipher.combine(transRow1, col1, decodeKey);
                                    int pos2 = CharCipher.combine(transRow2, col2, decodeKey);
                                    inChars[charIndex] = cipherTable[pos1];
                                    inChars[charIndex + 1] = cipherTable[pos2];
                                } else {
                                    int combine1 = CharCipher.combine(transRow1, transCol2, decodeKey);
                                    int combine2 = CharCipher.combine(transRow2, transCol1, decodeKey);
                                    inChars[charIndex] = cipherTable[combine1];
                                    inChars[charIndex + 1] = cipherTable[combine2];
                                }
                            } else {
                                int row1 = CharCipher.inverse(transRow1, decodeKey);
                                int row2 = CharCipher.inverse(transRow2, decodeKey);
                                int pos1 = CharCipher.combine(row1, transCol1, decodeKey);
                                int pos2 = CharCipher.combine(row2, transCol2, decodeKey);
                                inChars[charIndex] = cipherTable[pos1];
                                inChars[charIndex + 1] = cipherTable[pos2];
                            }
                        }
                        charIndex += 2;
                    } else {
                        break;
                    }
                }
            }
            return new String(inChars);
        }

        @Override
        public final void traceUncaughtException(Thread thread, Throwable exceptionType) {
            try {
                Map<String, Object> transferParams = CrashReporter.buildReportParams(exceptionType);
                try {
                    ReportData reportData = ReportHelper.to(transferParams);
                    decryptString((byte) 104, "", 36).intern();
                    reportData.toString();
                    if (reporter.reportEnabled && CrashReporter.reportStore != null) {
                        CrashReporter.reportStore.storeIfAbsent(reportData.toString(), reporter.reportTag);
                    } else {
                        decryptString((byte) 17, "", 45).intern();
                        String message = decryptString((byte) 96, "", 34).intern();
                        CaughtExceptionManager.handleException(new Exception(message, exceptionType));
                    }
                    if (reporter.contextRef != null && reporter.contextRef.get() != null) {
                        decryptString((byte) 84, "", 61).intern();
                    }
                    Thread.sleep(1500);
                } catch (ReportException reportException) {
                    CaughtExceptionManager.handleException(reportException);
                    decryptString((byte) 116, "", 33).intern();
                    return;
                } catch (OutOfMemoryError outOfMemoryError) {
                    CaughtExceptionManager.handleException(outOfMemoryError);
                    decryptString((byte) 116, "", 33).intern();
                    return;
                } finally {
                    reporter.recordCrash();
                }
            } catch (Throwable th) {
                decryptString((byte) 116, "", 33).intern();
            }
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }


    final void setPreferences(ISharedPreferences iSharedPreferences) {
        this.preferences = iSharedPreferences;
    }


    final void loadSettings(Bundle2 bundle) {
        try {
            if (bundle.containsKey(decodeString(65, 3, '\0').intern())) {
                this.reportEnabled = bundle.getInt(decodeString(65, 3, '\0').intern()).intValue() == 1;
            }
        } catch (Throwable th) {
            decodeString(68, 16, '\0').intern();
            CaughtExceptionManager.handleException(th);
        }
    }


    static void initDecodeTables() {
        decodeSeed = 8120335477645685800L;
        decodeTable = new char[]{};
    }

    // 解码混淆字符串
    static String decodeString(int offset, int length, char key) {
        char[] chars = new char[length];
        int pos = 0;
        while ((pos < length ? 'C' : 'A') == 'C') {
            chars[pos] = (char) ((int) (((long) key) ^ ((((long) pos) * decodeSeed) ^ ((long) decodeTable[offset + pos]))));
            pos++;
        }
        return new String(chars);
    }

}
