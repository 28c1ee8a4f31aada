package com.selrotor;

import android.content.Context;

import com.selrotor.core.storage.ISharedPreferences;

import decoder.strings.cipher.CharPairCipher;

final class PrefsReader implements VariantInfo
{
    private ISharedPreferences prefs;

    PrefsReader(final Context context) {
        this.prefs = JobUtils.getPreferences(context);
    }

    private static String decodeText(String encoded) {
        int mul_flag = counterB + 3;
        counterA = mul_flag % 128;
        char[] resData = encoded != null ? encoded.toCharArray() : null;
        char[] outData = new char[resData.length];
        char[] nData = new char[2];
        for (int i = 0; i < resData.length; i += 2) {
            int i_inc_flag = counterA + 89;
            counterB = i_inc_flag % 128;
            nData[0] = resData[i];
            nData[1] = resData[i + 1];
            CharPairCipher.decode(nData, keyD, keyB, keyE, keyC);
            outData[i] = nData[0];
            outData[i + 1] = nData[1];
        }
        // The first decoded char holds the text length
        int iRealLen = outData[0];
        String sRet = new String(outData, 1, iRealLen);
        return sRet;
    }

    static {
        keyB = '\u1c59';
        keyC = '\u7e24';
        keyD = '\u8b0c';
        keyE = '\u0f0e';
    }

    @Override
    public final String getChannel() {
        int var_inc_flag = counterB + 111;
        counterA = var_inc_flag % 128;
        String value = prefs.getString(decodeText("").intern(), null);
        if (var_inc_flag % 2 != 0) {
            int unused = 15 / 0;
        }
        int var_inc_flag2 = counterA + 59;
        counterB = var_inc_flag2 % 128;
        if (var_inc_flag2 % 2 == 0) {
            ((PrefsReader) null).hashCode();
        }
        return value;
    }

    @Override
    public final String getBuild() {
        int var_inc_flag = counterA + 71;
        counterB = var_inc_flag % 128;
        String value = prefs.getString(decodeText("").intern(), null);
        int var_inc_flag2 = counterA + 91;
        counterB = var_inc_flag2 % 128;
        if (var_inc_flag2 % 2 == 0) {
            ((PrefsReader) null).hashCode();
        }
        return value;
    }

    @Override
    public final int getVariant() {
        int var_inc_flag0 = counterB + 15;
        counterA = var_inc_flag0 % 128;
        int unused = var_inc_flag0 % 2;

        int value = prefs.getInt(decodeText("").intern(), 0);
        int var_inc_flag2 = counterB + 83;
        counterA = var_inc_flag2 % 128;
        if (var_inc_flag2 % 2 != 0) {
            int unused2 = 73 / 0;
        }
        return value;
    }

    @Override
    public final String getModel() {
        int var_inc_flag = counterA + 41;
        counterB = var_inc_flag % 128;
        String value = prefs.getString(decodeText("").intern(), null);
        if (var_inc_flag % 2 == 0) {
            ((PrefsReader) null).hashCode();
        }
        int var_inc_flag2 = counterA + 63;
        counterB = var_inc_flag2 % 128;
        if (var_inc_flag2 % 2 == 0) {
            int unused = 38 / 0;
        }
        return value;
    }

    @Override
    public final String getSerial() {
        int var_inc_flag = counterA + 75;
        counterB = var_inc_flag % 128;
        String value = prefs.getString(decodeText("").intern(), null);
        int var_inc_flag2 = counterB + 89;
        counterA = var_inc_flag2 % 128;
        if (var_inc_flag2 % 2 != 0) {
            ((PrefsReader) null).hashCode();
        }
        return value;
    }

    @Override
    public final String getRegion() {
        int i_inc_flag = counterB + 29;
        counterA = i_inc_flag % 128;
        String value = prefs.getString(decodeText("").intern(), null);
        if(!(i_inc_flag % 2 == 0)){
            int unused = ((Object[]) null).length;
        }
        int i_inc_flag2 = counterB + 39;
        counterA = i_inc_flag2 % 128;
        return value;
    }

    // Control-flow counters; the parity of each update selects the path taken
    private static int counterA = 0;
    private static int counterB = 1;

    private static char keyB;
    private static char keyC;
    private static char keyD;
    private static char keyE;
}
