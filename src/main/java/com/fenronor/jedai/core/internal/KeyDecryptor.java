package com.fenronor.jedai.core.internal;

public final class KeyDecryptor {
    public static char[] shuffle(long mask, char[] input) {
        int high = 4;
        char[] output = new char[input.length];
        int length = input.length;
        int index = 0;
        int low = 0;
        while (index < input.length) {
            if (((mask >>> index) & 1) == 1 && low < 4) {
                output[low] = input[index];
                low++;
            } else if (high >= length) {
                output[low] = input[index];
                low++;
            } else {
                output[high] = input[index];
                high++;
            }
            index++;
        }
        return output;
    }
}
