package com.selrotor;

final class StringDecoder2 extends SecuredFileStore {

    private static int lastState;
    private static int nextState = 1;

    private static byte[] byteTable;
    private static int keyOffset;
    private static short[] shortTable;
    private static int shiftBase;
    private static int charBase;

    static {
        byteTable = new byte[0];
        keyOffset = 657760441;
        shiftBase = 64;
        charBase = 1600794704;
    }

    // Rebuilds a string from the lookup tables, adding one decoded delta per character.
    private static String decodeChars(int c, int v, short k, int i, byte k2) {
        final StringBuilder sb = new StringBuilder();
        v += shiftBase;
        boolean b = false;
        if (v == -1) {
            int ls = nextState + 89;
            lastState = ls % 128;
            b = true;
        }
        if (b) {
            int ls = lastState + 27;
            nextState = ls % 128;
            if (byteTable != null) {
                v = (byte) (byteTable[i + keyOffset] + shiftBase);
            } else {
                v = (short) (shortTable[i + keyOffset] + shiftBase);
            }
        }
        if (v > 0) {
            i = (i + v) - 2 + keyOffset + (b ? 1 : 0);
            char c2 = (char) (c + charBase);
            sb.append(c2);
            for (int ii = 1; ii < v; ii++) {
                int ls = lastState + 47;
                nextState = ls % 128;
                if (ls % 2 == 0) {
                    try {
                        int unused = 45 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                short delta;
                if (byteTable == null) {
                    delta = (short) (shortTable[i] + k);
                } else {
                    delta = (byte) (byteTable[i] + k);
                }
                c2 += delta ^ k2;
                i--;
                sb.append(c2);
            }
        }
        return sb.toString();
    }

    @Override
    final int getLogCode() {
        int ls = lastState + 27;
        nextState = ls % 128;
        String code;
        if (ls % 2 == 0) {
            code = decodeChars(-1600794655, 58, (short) 25, -657760441, (byte) 1);
        } else {
            code = decodeChars(-1600794655, -65, (short) -2, -657760441, (byte) 0);
        }
        return Integer.valueOf(code.intern()).intValue();
    }

    @Override
    final String getFileSuffix() {
        int ls = nextState + 121;
        lastState = ls % 128;
        return (ls % 2 != 0 ? decodeChars(-1600794655, 9, (short) 67, -657760441, (byte) 1)
                : decodeChars(-1600794655, -65, (short) -2, -657760441, (byte) 0)).intern();
    }

    @Override
    protected final String getSecretKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(decodeChars(-1600794621, -65 , (short) 18, -657760437, (byte) 0).intern()).append(decodeChars(-1600794655, -65, (short) -2, -657760441, (byte) 0).intern());
        String result = sb.toString();
        int ls = lastState + 109;
        nextState = ls % 128;
        if (ls % 2 != 0) {
            return result;
        }
        try {
            ((StringDecoder2) null).superHashCode();
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
