/*
 * Static helpers: Base64 conversion, a delimiter splitter that drops empty tokens, reflective
 * Context lookups for application meta-data and system services, stack-trace formatting, a
 * device-derived integer id and random strings. Class, method, field and charset names are built
 * at run time by decodeString from decodeKey and decodeMultiplier, which the static initializer
 * sets before any method can run. Failures are either reported to CaughtExceptionManager with a
 * fallback result, or passed on unchanged through rethrow.
 */
package com.selrotor.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;
import android.view.Display;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class Utility {

    /**
     * Encodes the bytes of plaintext in the charset named by decodeString(0, 5, ...); flag 0 is
     * Base64.DEFAULT, so long output is wrapped with line breaks.
     */
    public static String base64(String plaintext) throws UnsupportedEncodingException
    {  return Base64.encodeToString(plaintext.getBytes(decodeString(0, 5, (char) 52643).intern()), 0);  }

    /**
     * Returns only the non-empty runs between delimiters, so "a,,b" with ',' gives ["a", "b"];
     * empty input or input made only of delimiters gives a single empty string.
     */
    public static String[] fastSplit(String stringToTokenise, char delim) {



        if (stringToTokenise.length() == 0){
            return new String[] {""};
        }
        int delimCount = 0;
        int remainingString = -1;

        boolean lastNonDelimIndex=false;

        // The first pass counts tokens: a delimiter that follows a non-delimiter closes one token,
        // and remainingString keeps the index of the last delimiter seen.
        for (int i=0;i<stringToTokenise.length();i++) {
            if (stringToTokenise.charAt(i) == delim) {
                if (lastNonDelimIndex == true) {
                    if ((i != 0) && (i != ++remainingString)) {
                        delimCount++;
                    }
                }

                remainingString = i;
                lastNonDelimIndex=false;
            }else{
                lastNonDelimIndex=true;
            }
        }

        // A token that runs to the end of the string has no closing delimiter, so it is counted
        // here; for "a,,b" the last delimiter is at 2, which is below 3, giving 2 tokens.
        if ((remainingString < (stringToTokenise.length() - 1))) {
            delimCount++;
        }

        if (delimCount != 0) {

            String[] stringTokens = new String[delimCount];
            int len = 0;
            int wPos = 0;
            for (int i = 0; i < delimCount; i++) {
                // Skips the run of delimiters before each token, which is how empty tokens are
                // dropped.
                while (wPos < stringToTokenise.length()) {
                    boolean hasDelimAt = (stringToTokenise.charAt(wPos) == delim);
                    if (!hasDelimAt) {
                        break;
                    }
                    wPos++;
                }

                len = stringToTokenise.indexOf(delim, wPos);
                if (len == -1) {
                    stringTokens[i] = stringToTokenise.substring(wPos, stringToTokenise.length());
                } else {
                    stringTokens[i] = stringToTokenise.substring(wPos, len);
                }

                // After the last token len is -1, so wPos becomes 0, but the loop has already run
                // delimCount times and ends.
                wPos = len + 1;
            }
            return stringTokens;
        }
        return new String[] {""};
    }

    /**
     * Gets the PackageManager and package name by invoking two no-argument methods on context
     * reflectively, then returns that package's meta-data Bundle, which can itself be null.
     */
    public static Bundle getApplicationMetaData(Context context) {
        PackageManager pm;
        String appPackageName;
        try {
            pm = (PackageManager) Class.forName(decodeString(5, 23, (char) 0).intern())
                    .getMethod(decodeString(28, 17, (char) 55475).intern()).invoke(context);
            appPackageName = (String) Class.forName(decodeString(5, 23, (char) 0).intern())
                    .getMethod(decodeString(45, 14, (char) 32041).intern()).invoke(context);
        } catch (Throwable t) {
            // Report the exception thrown by the invoked method, if there is one
            Throwable cause = t.getCause();
            CaughtExceptionManager.handleException(cause != null ? cause : t);
            decodeString(59, 32, (char) 0).intern();
            return null;
        }
        try {
            // GET_META_DATA is needed, or metaData is not filled in.
            return pm.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA).metaData;
        } catch (Throwable t) {
            CaughtExceptionManager.handleException(t);
            decodeString(59, 32, (char) 0).intern();
            return null;
        }
    }

    public static String getCurrentStacktrace(Thread thread)
    {
        StringBuffer stringBuffer = new StringBuffer(500);

        StackTraceElement[] stackTraceElement = thread.getStackTrace();

        for(int i=0;i<stackTraceElement.length;i++) {
            // Each frame is written between a decoded prefix and suffix; the buffer starts at 500
            // chars and grows as needed.
            stringBuffer.append(decodeString(105, 5, (char) 44065).intern() + stackTraceElement[i].toString() + decodeString(110, 1, (char) 0).intern());
        }

        return stringBuffer.toString();
    }



    public static String getStacktraceString(Throwable th)
    {
        StringBuffer stringBuffer = new StringBuffer(500);
        StackTraceElement[] stackTraceElement = th.getStackTrace();
        // The header line is class name, separator and message; a null message is appended as the
        // text "null".
        stringBuffer.append(th.getClass().getName()+ decodeString(111, 2, (char) 48112).intern()+th.getMessage()+ decodeString(110, 1, (char) 0).intern());

        for(int i=0;i<stackTraceElement.length;i++) {
            stringBuffer.append(decodeString(105, 5, (char) 44065).intern() + stackTraceElement[i].toString() + decodeString(110, 1, (char) 0).intern());
        }

        return stringBuffer.toString();
    }


    public static int getUniquePhoneIdentity(){

        // String concatenation appends each length remainder as a decimal digit, so a 12-char
        // BOARD adds "2" and a 6-char BRAND adds "6".
        String androidIdString = decodeString(91, 2, (char) 56489).intern() + Build.BOARD.length() % 10
                + Build.BRAND.length() % 8 + Build.CPU_ABI.length() % 7
                + Build.DEVICE.length() % 6 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 8 + Build.PRODUCT.length() % 7;
        try {
            // Reads a static Build field by name reflectively; any failure falls through to the
            // fixed fallback below.
            String uniqueIdString=Build.class.getField(decodeString(93, 6, (char) 0).intern()).get(null).toString();
            // Both hash codes are sign-extended to longs for the UUID, and the UUID's text is
            // hashed again, so the same build values always give the same int.
            return new UUID(androidIdString.hashCode(), uniqueIdString.hashCode()).toString().hashCode();
        } catch (Exception e) {
            CaughtExceptionManager.handleException(e);
            String uniqueIdString = decodeString(99, 6, (char) 6366).intern();
            return new UUID(androidIdString.hashCode(), uniqueIdString.hashCode()).toString().hashCode();
        }
    }

    public static  boolean isScreenOn(Context context ) {
        boolean screenOn = false;

        try {
            // From API 20, the screen counts as on if any display is in a state other than
            // STATE_OFF; older versions ask PowerManager.isScreenOn.
            if (android.os.Build.VERSION.SDK_INT  >= 20) {
                // API 20 and above
                String serviceName = decodeString(113, 7, (char) 0).intern();
                Object service;
                try {
                    service = Class.forName(decodeString(5, 23, (char) 0).intern())
                            .getMethod(decodeString(120, 16, (char) 0).intern(), String.class)
                            .invoke(context, serviceName);
                } catch (Throwable e) {
                    // Reflective invocation wraps errors from the called method, so the cause is
                    // thrown when present to keep the real exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                DisplayManager dm = (DisplayManager) service;
                for (Display display : dm.getDisplays()) {
                    if (display.getState() != Display.STATE_OFF) {
                        screenOn = true;
                    }
                }
            } else {
                // below 20
                String serviceName = decodeString(136, 5, (char) 40439).intern();
                Object service;
                try {
                    service = Class.forName(decodeString(5, 23, (char) 0).intern())
                            .getMethod(decodeString(120, 16, (char) 0).intern(), String.class)
                            .invoke(context, serviceName);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                PowerManager pm = (PowerManager) service;
                if (pm != null) {
                    screenOn = pm.isScreenOn();
                }
            }
        } catch (Throwable t) {
            // Passes the Throwable on unchanged, checked ones included, without wrapping.
            throw rethrow(t);
        }

        return screenOn;
    }

    public static String randomString(int minChar, int maxChar, int length){

        if(length>0) {
            Random rand = new Random();
            char[] generatedString = new char[length];

            for (int i = 0; i < length; i++) {
                // Each char is uniform in [minChar, maxChar] inclusive; 'a' to 'z' gives
                // nextInt(26) + 97. If maxChar is less than minChar the bound is not positive and
                // nextInt throws IllegalArgumentException.
                generatedString[i] = (char) (rand.nextInt((maxChar - minChar) + 1) + minChar);
            }

            return new String(generatedString);
        }else{
            return null;
        }
    }

    public static String unBase64(String b64) throws UnsupportedEncodingException
    {
        byte[] data = unBase64Data(b64);
        // Uses the same charset as base64, so unBase64(base64(s)) returns s.
        String text = new String(data, decodeString(0, 5, (char) 52643).intern());

        return text;
    }

    public static byte[] unBase64Data(String b64)
    {
        // Flag 0 is Base64.DEFAULT; input that is not valid Base64 makes decode throw
        // IllegalArgumentException.
        byte[] data = Base64.decode(b64, 0);

        return data;
    }

    /**
     * Set once by initDecodeKeys during class initialization and only read after that.
     */
    private static char decodeKey[]; private static long decodeMultiplier;

    // Decodes an obfuscated string from the key table.
    private static String decodeString(int position, int length, char salt) {
        char[] unicodeCharStream = new char[length];



        for (int index = 0; index < length; index++) {
            // Each char is key[position + index] XOR (index * decodeMultiplier) XOR salt, cut to
            // 16 bits; multiplication binds tighter than XOR.
            unicodeCharStream[index] = (char) (Utility.decodeKey[position + index] ^ index * Utility.decodeMultiplier ^ salt);
        }
        return new String(unicodeCharStream);
    }
    static {
        // The keys must be set before anything calls decodeString; the static block runs before
        // any static method of this class.
        initDecodeKeys();
        new Logger();
    }

    static void initDecodeKeys() {
        decodeMultiplier = 7364010361754184261L;
        decodeKey = new char[]{
        };
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where this is called, and the cast is erased, so any
        // Throwable escapes; the return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
