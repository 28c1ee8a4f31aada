package com.selrotor.core.io;

import com.selrotor.core.log.Logger;

import strings.cipher.block.BlockCipher;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A request item that implements the restricted folder item interface.
 */
public class ObjRequestItem implements IRestrictedFolderItem {

    private String url;
    private String data;
    private int retryCount;
    private long timestamp;
    private long expiryTime;
    private int maxRetries;
    /**
     * Both counters are only ever assigned a value taken modulo 128, so each stays within 0 to 127
     * once updated; cycleIndex starts at 1 and cycleMark at 0.
     */
    private static int cycleIndex = 1;
    private static int cycleMark;
   private static int[] keyTable;

    static {
        // The key table must be filled before any decryptString call, so it is set first in the
        // static initializer.
        initKeyTable();
        new Logger();
        int int21 = cycleIndex + 25;
        // The field initializer runs before this block, so cycleMark becomes (1 + 25) % 128 = 26.
        cycleMark = int21 % 128;
        int int22 = int21 % 2;
    }

    /**
     * Returns the first initialValue chars after transforming ints in pairs; each int yields two
     * chars, so ints.length must be even and initialValue must not exceed twice ints.length.
     */
    private static String decryptString(int[] ints, int initialValue) {
        int int22 = cycleMark + 43;
        cycleIndex = int22 % 128;
        char[] charArray;
        int[] keyArray;
        char[] dataArray;
        int arrayIndex;
        if (int22 % 2 != 0) {
            charArray = new char[4];
            dataArray = new char[ints.length << 1];
            // Each call transforms with its own copy of the table rather than the shared static
            // array.
            keyArray = keyTable.clone();
        } else {
            charArray = new char[4];
            dataArray = new char[ints.length >>> 1];
            keyArray = keyTable.clone();
        }
        int int21 = cycleIndex + 27;
        cycleMark = int21 % 128;
        arrayIndex = int21 % 2;
        int dataIndex = 0;
        // Each pass consumes two ints and writes four chars, so the write position is twice the
        // read position.
        while (dataIndex < ints.length) {
            // The high 16 bits of an int give the first char and the low 16 bits the second; for
            // example 0x00410042 gives 'A' then 'B'.
            charArray[0] = (char) (ints[dataIndex] >> 16);
            charArray[1] = (char) ints[dataIndex];
            charArray[2] = (char) (ints[dataIndex + 1] >> 16);
            charArray[3] = (char) ints[dataIndex + 1];
            BlockCipher.transform(charArray, keyArray, false);
            dataArray[dataIndex << 1] = charArray[0];
            dataArray[(dataIndex << 1) + 1] = charArray[1];
            dataArray[(dataIndex << 1) + 2] = charArray[2];
            dataArray[(dataIndex << 1) + 3] = charArray[3];
            dataIndex += 2;
            int int23 = cycleMark + 105;
            cycleIndex = int23 % 128;
            int int24 = int23 % 2;
        }
        // Chars past initialValue are dropped, which trims any padding in the final block.
        return new java.lang.String(dataArray, 0, initialValue);
    }


    /**
     * This method is called when this object is deserialized.
     *
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int int21 = cycleMark + 9;
        cycleIndex = int21 % 128;
        int int22 = int21 % 2;
        // Failures from the default read are rethrown unchanged, so callers see the original
        // exception.
        try {
            in.defaultReadObject();
        } catch (IOException ioe) {
            decryptString(new int[]{949348492, -481071808, 766251731, 302164397, 1199544333, 1325302845}, 12).intern();
            throw ioe;
        } catch (ClassNotFoundException ce) {
            decryptString(new int[]{949348492, -481071808, 766251731, 302164397, 1199544333, 1325302845}, 12).intern();
            throw ce;
        }
        int int23 = cycleIndex + 113;
        cycleMark = int23 % 128;
        int int24 = int23 % 2;
    }

    /**
     * This method is called when this object is serialized.
     *
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        int int21 = cycleMark + 93;
        cycleIndex = int21 % 128;
        int int22 = int21 % 2;
        // Failures from the default write are rethrown unchanged.
        try {
            out.defaultWriteObject();
        } catch (IOException ioe) {
            decryptString(new int[]{1182784825, -1618901791, -805986489, 1694969421, -1985590891, -754744180, -1495330510, -847661859}, 13).intern();
            throw ioe;
        }
        int int23 = cycleIndex + 19;
        cycleMark = int23 % 128;
        int int24 = int23 % 2;
    }
    static void initKeyTable() {
        keyTable = new int[]{136447083, 1164923917, 298050339, -19895947, -1882798648, 259074484, -1198791818, 1497785936, 1678890894, 2083018534,
        660028015, -850069335, -49894817, -492880281, -1299579319, 266560306, -1022879763, 2099107209};
    }
    /*
     * Creates a new request item created now.
     * @param url the url used for this request.
     * @param data the data needed by the request.
     * @param expiryTime the moment after which this request is no longer valid.
     */

    public ObjRequestItem(String url, String data, long expiryTime) {
        // The creation time is taken from the clock at construction, in milliseconds since the
        // epoch.
        this(url, data, System.currentTimeMillis(), expiryTime);
    }

    /*
     * Creates a new request item allowing at most 5 retries.
     * @param url the url used for this request.
     * @param data the data needed by the request.
     * @param creationTime the creation timestamp for this request.
     * @param expiryTime the moment after which this request is no longer valid.
     */
    public ObjRequestItem(String url, String data, long creationTime, long expiryTime) {
        // Defaults the retry limit to 5.
        this(url, data, creationTime, expiryTime, 5);
    }

    /*
     * Creates a new request item.
     * @param url the url used for this request.
     * @param data the data needed by the request.
     * @param creationTime the creation timestamp for this request.
     * @param expiryTime the moment after which this request is no longer valid.
     * @param maxRetries the retry limit; zero or less means no limit.
     */
    public ObjRequestItem(String url, String data, long creationTime, long expiryTime, int maxRetries) {
        this.url = url;
        this.data = data;
        // Every new item starts with no retries, whatever the other arguments are.
        this.retryCount = 0;
        this.timestamp = creationTime;
        this.expiryTime = expiryTime;
        this.maxRetries = maxRetries;
    }

    /**
     * Returns the data required by the request.
     *
     * @return the request data.
     */
    public String getData() {
        int int21 = cycleIndex + 103;
        cycleMark = int21 % 128;
        int int22 = int21 % 2;
        String data = this.data;
        int int23 = cycleIndex + 65;
        cycleMark = int23 % 128;
        if (int23 % 2 != 0) {
            try {
                int length = ((Object[]) null).length;
                return data;
            } catch (Throwable obj2) {
                throw obj2;
            }
        }
        return data;
    }

    /*
     * Returns the creation timestamp of this item.
     * @return a number representing the moment the item was created.
     */
    @Override
    public long getItemTimestamp() {
        ObjRequestItem obj;
        int int21 = cycleIndex + 67;
        cycleMark = int21 % 128;
        int int22 = int21 % 2;
        if (int22 != 0) {
            obj = null;
        } else {
            obj = this;
        }
        long startTime = obj.timestamp;
        int int23 = cycleMark + 121;
        cycleIndex = int23 % 128;
        int int24 = int23 % 2;
        return startTime;
    }

    /**
     * Returns the number of retries executed for this request.
     *
     * @return the number of retries for this request object.
     */
    public int getNumberOfRetries() {
        int int21 = cycleIndex + 51;
        cycleMark = int21 % 128;
        int retries;
        if (int21 % 2 != 0) {
            retries = this.retryCount;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable obj2) {
                throw obj2;
            }
        } else {
            retries = this.retryCount;
        }
        int int22 = cycleMark + 11;
        cycleIndex = int22 % 128;
        int int23 = int22 % 2;
        return retries;
    }

    /**
     * Returns the url for this request item.
     *
     * @return the url of the request.
     */
    public String getUrl() {
        int int21 = cycleIndex + 49;
        cycleMark = int21 % 128;
        int int22 = int21 % 2;
        String obj = url;
        int int23 = cycleIndex + 105;
        cycleMark = int23 % 128;
        if (int23 % 2 == 0) {
            return obj;
        }
        try {
            ((ObjRequestItem) null).superHashCode();
            return obj;
        } catch (Throwable obj2) {
            throw obj2;
        }
    }

    /**
     * Increases the number of retries count for this item and returns its
     * value.
     *
     * @return the new number of retries for this item.
     */
    public int increaseNumberOfRetries() {
        int int22 = cycleMark + 73;
        cycleIndex = int22 % 128;
        int newCount;
        if (int22 % 2 == 0) {
            newCount = retryCount / 1;
        } else {
            newCount = retryCount + 1;
        }
        retryCount = newCount;
        return newCount;
    }

    /*
     * Checks whether this item has not expired and has not used up its retries.
     * @return True if the item is still valid,
     *         False otherwise.
     */
    @Override
    public boolean isValid() {
        // An item is live only while expiryTime is strictly later than now; an expiry equal to the
        // current millisecond already counts as expired.
        int i = (expiryTime > System.currentTimeMillis() ? 1 : 0);
        int maxRetries = this.maxRetries;
        // A limit of zero or less never exhausts retries; otherwise the limit is reached once
        // retryCount equals it, e.g. with 5 allowed, 4 retries is still valid and 5 is not.
        int retriesLeft = (maxRetries > 0 && maxRetries <= retryCount ? 0 : 1);
        //if the expiry time has passed or if the number of retries for this request has reached its limit, return false
        if (i != 0) {
            int int21 = cycleIndex + 55;
            cycleMark = int21 % 128;
            int i2 = int21 % 2;
            if (retriesLeft != 0) {
                int int22 = cycleIndex + 113;
                cycleMark = int22 % 128;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the identity-based hashCode inherited from Object.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
