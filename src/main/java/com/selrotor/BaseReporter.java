/*
 * Turns stored parameters into a report and hands it, with a URL, to a `CacheStore`. `runWork`
 * lazily sets up the shared `persistence` and `endpointProvider` fields and then calls
 * `sendReport`. `sendReport` loads the stored `Exportable` through `loadStoredParams` and merges
 * it in `buildReport` with device info and subclass extras. The result is serialized through
 * `ReportHelper`. Whatever happens, `sendReport` ends by deleting the stored data through
 * `clearPersistence`.
 */
package com.selrotor;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.io.fuj.Fuj;
import com.selrotor.core.log.Logger;
import com.selrotor.core.network.INetworkManager;
import com.selrotor.core.network.NetworkCallback;
import com.selrotor.core.storage.IPersistence;
import com.selrotor.core.storage.SecuredFilePersistence;
import com.selrotor.core.util.ReportHelper;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

abstract class BaseReporter<T extends Exportable> extends BaseJob {

    /**
     * Character table read by `decodeString`, filled once in the static initializer together with
     * `decodeKey`.
     */
    private static char[] encodedChars;
    private static long decodeKey;

    private final NetworkCallback<Fuj> callback = null;

    protected IPersistence<T> persistence = null;
    protected INetworkManager networkManager;
    protected EndpointProvider endpointProvider = null;

    static {
        loadEncodedChars();
        new Logger();
    }

    static void loadEncodedChars() {
        decodeKey = 6421142007892496661L;
        // Reads 647 chars by treating each pair of ISO-8859-1 bytes as one big-endian char, the
        // default `ByteBuffer` order.
        char[] chars = new char[647];
        ByteBuffer.wrap(""
                .getBytes(StandardCharsets.ISO_8859_1)).asCharBuffer().get(chars, 0, 647);
        encodedChars = chars;
    }

    // Decodes a string of the given length from the encoded table, starting at offset.
    private static String decodeString(char key, int length, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    abstract int getLogCode();

    protected abstract String getSecretKey();

    protected abstract String getFilePath();

    /**
     * Depends on `endpointProvider` having been set, which `runWork` does before calling
     * `sendReport`.
     */
    protected String getUrl(){
        return endpointProvider.getName();
    }

    /**
     * Subclasses may override this; the default null means `buildReport` merges no extra entries.
     */
    protected Map<String,Object> getExtraParams(){
        return null;
    }

    @Override
    protected int runWork() {
        try {
            // Persistence is created only when the subclass supplies a file path; otherwise it
            // stays null and `loadStoredParams` returns null.
            if (persistence == null && getFilePath() != null) {
                persistence = new SecuredFilePersistence<>(getFilePath(),getSecretKey());
            }
            if(endpointProvider==null) {
                endpointProvider = AppInfo.getEndpointProvider(getContext());
            }
            sendReport();
            return JobResult.RESULT_SUCCESS;
        } catch (Throwable throwable) {
            ExceptionManager.handleCaughtException(throwable, SDKSection.DC.getValue());
            decodeString('\u9174', 26, 0).intern();
            Integer.valueOf(getLogCode()).toString();
            return JobResult.RESULT_FAILURE;
        }
    }

    public void sendReport() {
        String request;
        Map<String,Object> params = null;
        String url ;
        // Repeats the lazy setup from `runWork` because this method is public and can be called on
        // its own.
        if (persistence == null && getFilePath() != null) {
            persistence = new SecuredFilePersistence<>(getFilePath(),getSecretKey());
        }
        try {
            params = loadStoredParams();
            if (params != null) {
                try {
                    url = getUrl();
                    request = buildReport(params);
                    decodeString('\uafef', 33, 75).intern();
                    Integer.valueOf(getLogCode()).toString();
                    // Errors from the cache store are caught here, so they are reported separately
                    // from errors in building the URL or the report.
                    try {
                        CacheStore cacheStore = new CacheStore(getContext(), decodeString('\0', 3, 108).intern());
                        cacheStore.storeIfAbsent(request, url);
                    } catch (Throwable throwable) {
                        ExceptionManager.handleCaughtException(throwable, SDKSection.DC.getValue());
                        decodeString('\0', 11, 111).intern();
                    }
                } catch (Throwable throwable) {
                    ExceptionManager.handleCaughtException(throwable, SDKSection.DC.getValue());
                    decodeString('\u9174', 26, 0).intern();
                    Integer.valueOf(getLogCode()).toString();
                }
            } else {
                decodeString('\0', 49, 26).intern();
                Integer.valueOf(getLogCode()).toString();
            }
        } finally {
            clearPersistence();
        }
    }

    /**
     * Later `putAll` calls overwrite earlier keys. Stored params therefore override device info
     * and the log-code entry, and extra params override both. Returns null if serialization fails
     * with `ReportException` or `OutOfMemoryError`.
     */
    private String buildReport(Map<String, Object> params) throws IllegalAccessException {
        String report = null;
        Map<String, Object> deviceInfo = DeviceInfoCollector.getInstance().buildDeviceInfo();
        deviceInfo.put(decodeString('\u04e8', 1, 122).intern(), getLogCode());
        if (params != null) {
            deviceInfo.putAll(params);
        } else {
            decodeString('\u92f3', 65, 123).intern();
            Integer.valueOf(getLogCode()).toString();
        }
        Map<String,Object> extraParams = getExtraParams();
        if(extraParams!=null){
            decodeString('\0', 56, 188).intern();
            Integer.valueOf(getLogCode()).toString();
            deviceInfo.putAll(extraParams);
        }
        try {
            Fuj fuj = ReportHelper.to(deviceInfo);
            report = fuj.toString();
        } catch (ReportException |OutOfMemoryError e) {
            ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
            decodeString('\0', 45, 244).intern();
            Integer.valueOf(getLogCode()).toString();
        }
        return report;
    }

    /**
     * Does nothing without persistence. A `FileNotFoundException` from `delete` is reported and
     * not rethrown.
     */
    protected void clearPersistence() {
        if (persistence == null) {
            return;
        }
        decodeString('\u6c78', 58, 527).intern();
        String.valueOf(getLogCode());
        try {
            persistence.delete();
        } catch (FileNotFoundException e) {
            ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
            decodeString('\u8dcc', 62, 585).intern();
            Integer.valueOf(getLogCode()).toString();
        }
    }

    /**
     * Returns null when there is no persistence, when the read yields null, when the file is
     * missing, or when another error occurs.
     */
    protected Map<String, Object> loadStoredParams() {
        if (persistence == null) {
            decodeString('\0', 49, 304).intern();
            Integer.valueOf(getLogCode()).toString();
            return null;
        }
        T params;
        try {
            params = persistence.read();
            if (params != null) {
                return params.export();
            } else {
                decodeString('\0', 59, 353).intern();
                Integer.valueOf(getLogCode()).toString();
            }
        } catch (FileNotFoundException ex) {
            // A missing file means nothing has been stored.
        } catch (Throwable throwable) {
            decodeString('\0', 59, 412).intern();
            Integer.valueOf(getLogCode()).toString();
            ExceptionManager.handleCaughtException(throwable, SDKSection.DC.getValue());
            try {
                // After an unexpected read error the stored file is deleted, so the same data is
                // not read again on the next run.
                persistence.delete();
            } catch (Throwable ex) {
                decodeString('\u0198', 56, 471).intern();
            }
        }
        return null;
    }
}
