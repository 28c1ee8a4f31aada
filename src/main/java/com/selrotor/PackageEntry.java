package com.selrotor;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Package.
 */
final class PackageEntry implements Serializable {

    /**
     * Package's name.
     */
    private final String packageName;

    /**
     * Package's app name.
     */
    private String appLabel;

    /**
     * Package's version code.
     */
    private final int versionCode;

    /**
     * Package's items.
     */
    private final List<EventRecord> items;

    private static char[] decodeKeyChars = {};
    private static int decodeShift = 70;
    private static boolean decodeFromChars = true;
    private static boolean decodeFromBytes = true;

    /**
     * Package's item builder pattern impl.
     */
    final static class Builder {
        /**
         * Package's name.
         */
        private String packageName;

        /**
         * Package's app name.
         */
        private String appLabel;

        /**
         * Package's version code.
         */
        private int versionCode = -1;

        /**
         * Package's items.
         */
        private List<EventRecord> items;

        /**
         * Sets packageName.
         */
        final Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Sets appLabel.
         */
        final Builder setAppLabel(String appLabel) {
            this.appLabel = appLabel;
            return this;
        }

        /**
         * Sets versionCode.
         */
        final Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        /**
         * Adds an item; null items are ignored.
         *
         * @param item item to add
         */
        final Builder addItem(EventRecord item) {
            if (item != null) {
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(item);
            }
            return this;
        }

    }

    /**
     * Instantiates a new package entry.
     *
     * @param builder may not be null.
     */
    PackageEntry(final Builder builder) {
        this.packageName = builder.packageName;
        this.appLabel = builder.appLabel;
        this.versionCode = builder.versionCode;
        this.items = builder.items;
    }

    /**
     * get pkg package name
     */
    final String getPackageName() {
        return packageName;
    }


    @Override
    public final String toString() {
        return new StringBuilder()
            .append(decodeText(null, 127, null, "").intern())
            .append(packageName)
            .append('\'')
            .append(decodeText(null, 127, null, "").intern())
            .append(appLabel)
            .append('\'')
            .append(decodeText(null, 127, null, "").intern())
            .append(versionCode)
            .append(decodeText(null, 127, null, "").intern())
            .append(items)
            .append('}')
            .toString();
    }

    private static String decodeText(
            final String text, final int keyOffset,
            final int[] arrayIndices, final String byteString) {
        byte[] byteData;
        try {
            byteData = byteString != null ?
                    byteString.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

        char[] textChars = text != null ?
                text.toCharArray() : null;

        char[] keyTable = decodeKeyChars;
        int shift = decodeShift;
        char[] result;

        if (decodeFromBytes) {
            int length = byteData.length;
            result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (keyTable[byteData[length - 1 - i]
                        + keyOffset] - shift);
            }
            return new String(result);
        }
        if (!decodeFromChars) {
            int length = arrayIndices.length;
            result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (keyTable[arrayIndices[length - 1 - i] - keyOffset] - shift);
            }
            return new String(result);
        }
        int length = textChars.length;
        result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (keyTable[textChars[length - 1 - i] - keyOffset] - shift);
        }

        return new String(result);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
