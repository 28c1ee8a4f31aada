package com.selrotor;

import android.content.Context;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.storage.IPersistence;
import com.selrotor.core.storage.ISharedPreferences;
import com.selrotor.core.util.SerializeException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

final class AccountSession implements EndpointProvider {

    // state of the string decoder
    private static char[] decodeTable;
    private static long decodeKey;
    private static int decodeSeed = 1;
    private static int decodeCursor;

    private static final ILogger logger;

    private final IPersistence<MapSettings> store;
    private final ISharedPreferences prefs;
    private final String userId;
    private final String userInfoFormat;
    private String token;
    Bundle2 profile;

    static {
        initDecoder();
        logger = new Logger();
        decodeCursor = (decodeSeed + 55) % 128;
    }

    AccountSession(Context context, String userId, IPersistence<MapSettings> store, ISharedPreferences prefs) {
        String template = decodeString(12, 1, '\0').intern();
        String userIdKey = decodeString(34, 16, '\0').intern();
        this.userInfoFormat = decodeString(0, 12, '\0').intern();
        this.store = store;
        this.prefs = prefs;
        this.userId = userId;
        token = template;
        MapSettings settings = null;


        try {
            settings = store.read();
            MapSettings.relinkChildren(settings);
            profile = settings;
            token = prefs.getString(decodeString(13, 21, '\u0000').intern(), template);
            String cachedUserId = prefs.getString(userIdKey
                    , null);
            if (cachedUserId != null && !cachedUserId.equals(userId)) {
                logger.user(decodeString(50, 57, '\u0000').intern(), userId, cachedUserId);
            }

        } catch(FileNotFoundException e) {
            if (!template.equals(prefs.getString(decodeString(107, 31, '\u73b2').intern(), template))) {
                // message text is built but not logged
                decodeString(138, 94, '\u53df').intern();
                e.getMessage();

                ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
            }

            decodeString(232, 52, '\u0000').intern();
            e.getMessage();

        } catch (Throwable e) {
            ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());

            decodeString(232, 52, '\u0000').intern();
            e.getMessage();

            try {
                prefs.commitString(decodeString(13, 21, '\u0000').intern(), template);
                store.delete();
            } catch (FileNotFoundException ignore) {
                ExceptionManager.handleCaughtException(ignore, SDKSection.DC.getValue());

                decodeString(284, 57, '\ue93f').intern();
            }


        } finally {
            prefs.commitString(userIdKey, userId);

            if (profile == null) {
                profile = ConfigCache.loadConfig(context);
            }
        }

    }

    private static String decodeString(int offset, int length, char key) {
        int step = decodeCursor + 65;
        decodeSeed = step % 128;
        char[] result;
        int i;
        if (step % 2 == 0) {
            result = new char[length];
            i = 1;
        } else {
            result = new char[length];
            i = 0;
        }

        while (i < length) {
            int loopStep = decodeCursor + 69;
            decodeSeed = loopStep % 128;
            if (loopStep % 2 == 0) {
                result[i] = (char) ((decodeTable[offset + i] | i ^ decodeKey) * key);
                i += 26;
            } else {
                result[i] = (char) (decodeTable[offset + i] ^ i * decodeKey ^ key);
                i++;
            }

            decodeSeed = (decodeCursor + 117) % 128;
        }

        String decoded = new String(result);

        int check = decodeCursor + 51;
        decodeSeed = check % 128;
        if (check % 2 == 0) {
            // throws NullPointerException on this branch
            ((Object) null).hashCode();
        }

        return decoded;
    }

    static void initDecoder() {
        decodeKey = -2401091747750565304L;
        decodeTable = new char[]{};
    }

    @Override
    public final Bundle2 getSource() {
        decodeCursor = (decodeSeed + 57) % 128;
        Bundle2 source = this.profile;
        decodeSeed = (decodeCursor + 111) % 128;
        return source;
    }

    public final void saveSession(String token, Bundle2 profile) {
        decodeCursor = (decodeSeed + 13) % 128;
        this.token = token;
        this.profile = profile;

        try {
            store.save((MapSettings) profile);
            prefs.commitString(decodeString(13, 21, '\u0000').intern(), token);
            prefs.commitString(decodeString(107, 31, '\u73b2').intern()
                    , Long.toString(System.currentTimeMillis()));
        } catch (IOException ex) {
            ExceptionManager.handleCaughtException(ex, SDKSection.DC.getValue());

            decodeString(362, 46, '\u0000').intern();
            ex.getMessage();
            return;

        } catch (SerializeException e) {
            ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());

            decodeString(362, 46, '\u0000').intern();
            e.getMessage();
            return;

        }

        decodeSeed = (decodeCursor + 59) % 128;
    }

    public final String getToken() {
        int step = decodeCursor + 47;
        decodeSeed = step % 128;
        String currentToken;
        if (step % 2 == 0) {
            currentToken = this.token;
            // throws NullPointerException on this branch
            int length = ((Object[]) null).length;
        } else {
            currentToken = this.token;
        }

        return currentToken;
    }

    public final boolean isExpired() {
        decodeCursor = (decodeSeed + 109) % 128;
        boolean expired;
        try {
            expired = profile.getChild(decodeString(341, 4, '\u0000').intern())
                    .getBoolean(decodeString(408, 4, '\u0000').intern());
        } catch (Throwable e) {
            decodeString(412, 14, '\u0000').intern();
            return true;
        }

        int check = decodeCursor + 43;
        decodeSeed = check % 128;
        if (check % 2 == 0) {
            // throws NullPointerException on this branch
            ((Object) null).hashCode();
        }
        return expired;
    }

    @Override
    public final String getName() {
        decodeCursor = (decodeSeed + 17) % 128;
        String name = profile.getChild(decodeString(341, 4, '\u0000').intern())
                .getString(decodeString(345, 3, '\u0000').intern());

        if (name == null) {
            int step = decodeCursor + 53;
            decodeSeed = step % 128;
            int offset;
            int length;
            if (step % 2 != 0) {
                offset = 348;
                length = 14;
            } else {
                offset = 3537;
                length = 40;
            }
            decodeString(offset, length, '\u0000').intern();
            profile.asMap().toString();
        }

        return formatUserInfo(name);
    }

    public final String formatUserInfo(String name) {
        int step = decodeCursor + 51;
        decodeSeed = step % 128;
        String s;
        if (step % 2 != 0) {
            s = String.format(Locale.US, decodeString(0, 12, '\u0000').intern(), name, userId, token);
        } else {
            Locale locale = Locale.US;
            String pattern = decodeString(1, 110, '\u0000').intern();
            Object[] args = new Object[2];
            args[1] = name;
            args[1] = userId;
            args[5] = token;
            s = String.format(locale, pattern, args);
        }

        int check = decodeSeed + 101;
        decodeCursor = check % 128;
        if (check % 2 != 0) {
            // throws ArithmeticException on this branch
            int zero = 12 / 0;
        }

        return s;
    }
}
