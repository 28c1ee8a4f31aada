package com.selrotor;

import text.cipher.grid.CharCipher;

final class ProtocolStrings2 extends BytesSaver {

    private static int flowCounter;
    private static int flowState = 1;
    private static char[] cipherTable = {};
    private static char gridSize = 6;

    @Override
    final String getProtocolVersion() {
        String prot;
        int step = flowState + 113;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            prot = GeneratedProtocolConstants.getAccConfigVersion();
        } else {
            prot = GeneratedProtocolConstants.getAccConfigVersion();
            int unused = 11 / 0;
        }
        return prot;
    }

    @Override
    final String getKeyName() {
        int step = flowCounter + 81;
        flowState = step % 128;
        String str = decodeChars(16, "", (byte) 21).intern();
        int next = flowCounter + 93;
        flowState = next % 128;
        if (next % 2 != 0) {
            return str;
        }
        int unused = 11 / 0;
        return str;
    }

    @Override
    final String getHeaderName() {
        int step = flowState + 23;
        flowCounter = step % 128;
        int length;
        int key;
        if (step % 2 != 0) {
            length = 127;
            key = 70;
        } else {
            length = 25;
            key = 116;
        }
        String str = decodeChars(length, "", (byte) key).intern();
        int next = flowState + 107;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            int unused = ((Object[]) null).length;
        }
        return str;
    }

    @Override
    final String getTokenName() {
        int step = flowState + 27;
        flowCounter = step % 128;
        String str = decodeChars(22, "", (byte) 71).intern();
        int next = flowState + 29;
        flowCounter = next % 128;
        return str;
    }

    @Override
    protected final String getPathName() {
        String sb = new StringBuilder().append(decodeChars(6, "", (byte) 55).intern()).append(decodeChars(4, "", (byte) 60).intern()).toString();
        int step = flowState + 91;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            int unused = ((Object[]) null).length;
        }
        return sb;
    }

    @Override
    final String getSchemeName() {
        int step = flowCounter + 75;
        flowState = step % 128;
        String str = decodeChars(3, "", (byte) 8).intern();
        int next = flowCounter + 19;
        flowState = next % 128;
        return str;
    }

    @Override
    final String getHostName() {
        int step = flowCounter + 57;
        flowState = step % 128;
        String str = decodeChars(24, "", (byte) 67).intern();
        int next = flowCounter + 111;
        flowState = next % 128;
        if (next % 2 != 0) {
            return str;
        }
        int unused = 10 / 0;
        return str;
    }

    @Override
    final String getAuthName() {
        String str;
        int step = flowState + 31;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            str = decodeChars(2, "", (byte) 88).intern();
        } else {
            str = decodeChars(4, "", (byte) 60).intern();
        }
        return str;
    }

    @Override
    final String getQueryName() {
        int step = flowCounter + 79;
        flowState = step % 128;
        return decodeChars(4, "", step % 2 != 0 ? (byte) 116 : (byte) 119).intern();
    }

    // Decodes pairs of characters through a grid substitution over cipherTable;
    // equal pairs and an odd trailing character are only shifted by xorKey.
    private static String decodeChars(int length, String bytes, byte xorKey) {
        int step = flowCounter + 33;
        flowState = step % 128;
        if (step % 2 == 0) {
            int unused = ((Object[]) null).length;
        }
        char[] chars = bytes != null ? bytes.toCharArray() : null;
        char[] table = cipherTable;
        char size = gridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            int oddStep = flowState + 3;
            flowCounter = oddStep % 128;
            length--;
            result[length] = (char) (chars[length] - xorKey);
        }
        if (length > 1) {
            int loopStep = flowCounter + 3;
            flowState = loopStep % 128;
            int index = 0;
            while (index < length) {
                int pairStep = flowCounter + 91;
                flowState = pairStep % 128;
                char char1 = chars[index];
                int next = index + 1;
                char char2 = chars[next];
                if (char1 == char2) {
                    result[index] = (char) (char1 - xorKey);
                    result[next] = (char) (char2 - xorKey);
                } else {
                    int row1 = CharCipher.rowOf(char1, size);
                    int column1 = CharCipher.columnOf(char1, size);
                    int row2 = CharCipher.rowOf(char2, size);
                    int column2 = CharCipher.columnOf(char2, size);
                    if (column1 == column2) {
                        int shiftedRow1 = CharCipher.nextWrapped(row1, size);
                        int shiftedRow2 = CharCipher.nextWrapped(row2, size);
                        int cell1 = CharCipher.cellIndex(shiftedRow1, column1, size);
                        int cell2 = CharCipher.cellIndex(shiftedRow2, column2, size);
                        result[index] = table[cell1];
                        result[next] = table[cell2];
                        int columnStep = flowState + 57;
                        flowCounter = columnStep % 128;
                    } else if (row1 != row2) {
                        int cell1 = CharCipher.cellIndex(row1, column2, size);
                        int cell2 = CharCipher.cellIndex(row2, column1, size);
                        result[index] = table[cell1];
                        result[next] = table[cell2];
                    } else {
                        int shiftedColumn1 = CharCipher.nextWrapped(column1, size);
                        int shiftedColumn2 = CharCipher.nextWrapped(column2, size);
                        int cell1 = CharCipher.cellIndex(row1, shiftedColumn1, size);
                        int cell2 = CharCipher.cellIndex(row2, shiftedColumn2, size);
                        result[index] = table[cell1];
                        result[next] = table[cell2];
                        int rowStep = flowCounter + 119;
                        flowState = rowStep % 128;
                    }
                }
                index += 2;
                int endStep = flowCounter + 97;
                flowState = endStep % 128;
            }
        }
        return new String(result);
    }
}
