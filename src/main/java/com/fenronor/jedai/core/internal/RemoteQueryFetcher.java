package com.fenronor.jedai.core.internal;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.concurrent.Future;

/**
 * This class is responsible for submitting remote queries to the BE
 */
public class RemoteQueryFetcher {

    private static int flipState = 1;
    private static char keyWord3;
    private static char keyWord0;
    private static char keyWord2;
    private static char keyWord1;
    private static final JedAILogger logger;
    private static int flipIndex;
    private final ClientConfig settings;
    private final String token;
    private final ClockSource sdk;

    static {
        initKeys();
        logger = JedAILogger.getLogger(RemoteQueryFetcher.class);
        int n = flipState + 15;
        flipIndex = n % 128;
        if (n % 2 != 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public RemoteQueryFetcher(ClientConfig settings, String token, ClockSource sdk) {
        this.settings = settings;
        this.token = token;
        this.sdk = sdk;
    }

    /**
     * Decodes an obfuscated string literal two chars at a time.
     */
    private static String decodeString(String encoded) {
        Object source = encoded;
        int n = flipIndex + 59;
        flipState = n % 128;
        int parity = n % 2;
        if (encoded != null) {
            int n2 = flipIndex + 125;
            flipState = n2 % 128;
            int parity2 = n2 % 2;
            source = encoded.toCharArray();
        }
        char[] data = (char[]) source;
        char[] result = new char[data.length];
        char[] block = new char[2];
        int n3 = flipState + 39;
        flipIndex = n3 % 128;
        int parity3 = n3 % 2;
        for (int i = 0; i < data.length; i += 2) {
            block[0] = data[i];
            int j = i + 1;
            block[1] = data[j];
            BlockCipher.decryptBlock(block, keyWord0, keyWord1, keyWord2, keyWord3);
            result[i] = block[0];
            result[j] = block[1];
        }
        // the first decoded char holds the length of the text
        char length = result[0];
        return new String(result, 1, length);
    }

    /**
     * Queries the remote endpoint with the given coordinates.
     *
     * @return the response, or null if the request failed
     */
    @Nullable
    public final String fetchQueryResult(final double latitude, final double longitude, final double accuracy) {
        final Uri uri = Uri.parse(this.sdk.getConfiguration().getFenronorDefaultConfig().endpoints.remoteQuery.url).buildUpon()
                .appendQueryParameter(decodeString("").intern(), String.valueOf(latitude))
                .appendQueryParameter(decodeString("").intern(), String.valueOf(longitude))
                .appendQueryParameter(decodeString("").intern(), String.valueOf(accuracy))
                .appendQueryParameter(decodeString("").intern(), this.token)
                .build();

        final SecondaryLogRecord request = new SecondaryLogRecord(uri.toString());
        final ClientConfig config = this.settings;

        final FetchTask task = new FetchTask(request, config.networkSettings);
        Future future = task.future = task.executor.submit(new ConnectionCallable(task, null));

        String response;
        try {
            response = ((FetchResult) future.get()).body;
        } catch (Exception e) {
            logger.error(e, decodeString("").intern());
            return null;
        }
        int n = flipIndex + 29;
        flipState = n % 128;
        int parity = n % 2;
        return response;
    }

    static void initKeys() {
        keyWord2 = '\u3afd';
        keyWord3 = '\u0888';
        keyWord0 = '\ueb99';
        keyWord1 = '\u1077';
    }
}
