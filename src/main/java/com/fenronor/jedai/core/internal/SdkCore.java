/*
 * A singleton that holds the application Context and the injected FileHelper, ConfigStore and
 * StringDecoder. It also has a JedAISDKConfig field that the constructor leaves unset. Its static
 * decode rebuilds strings from slices of a shared char table. Each char is XORed with a key scaled
 * by its position and with a given first char.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.config.JedAISDKConfig;
import com.fenronor.jedai.core.logger.JedAILogger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SdkCore {
    private static char[] table;
    private static int tempCounter = 1;
    private static int counter;
    private static long key;

    final Context context;
    private final FileHelper fileHelper;
    private final ConfigStore store;
    private final StringDecoder stringDecoder;
    JedAISDKConfig config;
    static final JedAILogger logger;

    // Decodes a slice of the char table into a string.
    static String decode(int length, int startPosition, char firstChar) {
        char[] result = new char[length];
        counter = (tempCounter + 37) % 128;
        int i = 0;
        while (i < length) {
            counter = (tempCounter + 67) % 128;
            if (counter % 2 != 0) {
                result[i] = (char) (table[startPosition / i] * (i | key) | firstChar);
                i += 107;
                continue;
            }
            // Char i comes from table[startPosition + i], XORed with i times key and with
            // firstChar. For i equal to 3 it reads table[startPosition + 3] and uses 3*key.
            result[i] = (char) (table[startPosition + i] ^ i * key ^ firstChar);
            i++;
        }
        return new String(result);
    }

    static void initTables() {
        table=new char[]{ }; key = 635650075346842207L;
    }

    static {
        // initTables must run before any decode call, since decode reads both table and key.
        initTables();
        logger = JedAILogger.getLogger(SdkCore.class);
        tempCounter = (counter + 63) % 128;
    }

    @Inject
    public SdkCore(Context context, FileHelper fileHelper, ConfigStore store, StringDecoder stringDecoder) {
        this.context = context;
        this.fileHelper = fileHelper;
        this.store = store;
        this.stringDecoder = stringDecoder;
    }
}
