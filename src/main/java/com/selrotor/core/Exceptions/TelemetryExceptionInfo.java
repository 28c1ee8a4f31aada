/*
 * Holds one exception telemetry record: a section number, class, method, exception type, thread
 * name and optional extra text kept in an ExceptionHeader, plus the month, day and hour read from
 * the local Calendar. getDataObject_2 formats these into one string and toBytes encodes that
 * string with the platform charset. The String and byte[] constructors split such a string back
 * into fields, so the field order in getDataObject_2 and in the parsing constructor must match.
 * Format patterns and separators come from decodeString, and two static counters are rewritten as
 * the methods run.
 */
package com.selrotor.core.Exceptions;

import com.selrotor.core.util.SerializeException;
import com.selrotor.core.util.TelemetryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class TelemetryExceptionInfo implements TelemetryModel {
    /**
     * Real values fit a byte (day 1..31, month 1..12, hour 0..23); a parsed record that lacks them
     * holds -1.
     */
    private final byte day;
    private final byte month;
    private final byte hour;

    /**
     * Thread name after a character replacement; the same value is also given to the header.
     */
    private final String threadName;
    private final ExceptionHeader header;

    /**
     * Mixed into every decoded character; after the narrowing to char, only its low 16 bits take
     * effect.
     */
    private static long xorKey = 4566824782412336537L;

    private static int cycleIndex = 1;
    private static int cycleCount;

    // Decodes a string whose first char is the key for the remaining chars.
    private static String decodeString(String str) {
        cycleCount = (cycleIndex + 5) % 128;
        char[] charArray = str != null ? str.toCharArray() : null;
        char c = charArray[0];
        char[] cArr = new char[charArray.length - 1];
        for (int i = 1; i < charArray.length; i++) {
            cycleCount = (cycleIndex + 71) % 128;
            // Character i, counting from 1, is XORed with i times the key character and with
            // xorKey, so equal input characters decode differently by position; for example, key 2
            // at position 3 mixes in 6.
            cArr[i - 1] = (char) (int) (charArray[i] ^ i * c ^ xorKey);
        }
        return new String(cArr);
    }

    /**
     * Copies the date fields and builds a new ExceptionHeader from the other record's header, so
     * the header reference is not shared.
     */
    public TelemetryExceptionInfo(TelemetryExceptionInfo other) {
        this.day = other.day;
        this.month = other.month;
        this.hour = other.hour;
        this.threadName = other.threadName != null ? other.threadName.replace(decodeString("").intern(), decodeString("").intern()) : "";
        this.header = new ExceptionHeader(other.getExceptionHeader());
    }

    @Override
    public final Object getDataObject() {
        cycleIndex = (cycleCount + 57) % 128;
        String dataObject = getDataObject_2();
        cycleIndex = (cycleCount + 53) % 128;
        return dataObject;
    }

    @Override
    public final Object fromBytes(byte[] bArr) throws NullPointerException, SerializeException {
        cycleCount = (cycleIndex + 125) % 128;


        // The bytes go through the String-parsing constructor and are decoded with the platform
        // default charset.
        TelemetryModel<String> fromBytes_2 = fromBytes_2(bArr);
        cycleIndex = (cycleCount + 35) % 128;


        return fromBytes_2;
    }

    @Override
    public final byte[] toBytes(Object obj) throws NullPointerException, SerializeException {
        cycleCount = (cycleIndex + 99) % 128;
        // obj must be a TelemetryModel whose getDataObject returns a String; anything else fails
        // with ClassCastException.
        byte[] bytes = toBytes((TelemetryModel) obj);
        cycleIndex = (cycleCount + 9) % 128;
        return bytes;
    }
    public final TelemetryModel<String> fromBytes_2(byte[] bArr) throws NullPointerException, SerializeException {
        TelemetryExceptionInfo telemetryExceptionInfo = new TelemetryExceptionInfo(new String(bArr));
        cycleCount = (cycleIndex + 95) % 128;


        return telemetryExceptionInfo;
    }

    public final String getDataObject_2() {
        // Fixed field order: section, class, method, exception type, thread, month, day, hour,
        // then the optional extra; the String constructor reads the fields back in this same
        // order.
        List arrayList = new ArrayList(Arrays.asList(new String[]{String.valueOf(this.header.getSection()), this.header.getClassDescription(), this.header.getMethodDescription(), this.header.getExceptionType(), this.header.getThreadName(), String.valueOf(this.month), String.valueOf(this.day), String.valueOf(this.hour)}));
        // extra is appended only when present, which keeps the argument count in line with the
        // chosen pattern.
        if (!(!this.header.hasExtra())) {

            cycleIndex = (cycleCount + 99) % 128;
            arrayList.add(this.header.getExtra());

        }
        String pattern;
        if (this.header.hasExtra()) {
            cycleCount = (cycleIndex + 55) % 128;
            pattern = "";
        } else {
            pattern = "";
        }

        // String.format ignores surplus arguments but throws when the pattern asks for more than
        // are supplied.
        String format = String.format(decodeString(pattern).intern(), arrayList.toArray());
        int step = cycleIndex + 87;
        cycleCount = step % 128;
        if (step % 2 != 0) {
            // throws NullPointerException
            ((Object) null).hashCode();
        }
        return format;
    }


    public final byte[] toBytes(TelemetryModel telemetryModel) throws NullPointerException, SerializeException {
        int step = cycleIndex + 63;
        cycleCount = step % 128;
        boolean odd = step % 2 != 0;


        // getBytes uses the platform default charset, and the parsing path decodes with the same
        // default.
        byte[] bytes = ((String) telemetryModel.getDataObject()).getBytes();
        if (odd) {
            // throws NullPointerException
            ((Object) null).hashCode();
        }
        step = cycleCount + 57;
        cycleIndex = step % 128;
        if (step % 2 == 0) {
            int quotient = 11 / 0;
        }



        return bytes;
    }

    /**
     * Takes the current local date and the calling thread's name, so the record shows the
     * constructing thread, which need not be the one that failed.
     */
    public TelemetryExceptionInfo(int i, String str, String str2, String str3) {

        Calendar instance = Calendar.getInstance();
        // Calendar fields 5, 2 and 11 are DAY_OF_MONTH, MONTH and HOUR_OF_DAY; MONTH is
        // zero-based, so March reads as 2 and is stored as 3.
        this.day = (byte) instance.get(5);
        this.month = (byte) (instance.get(2) + 1);
        this.hour = (byte) instance.get(11);
        String name = Thread.currentThread().getName();
        this.threadName = name != null ? name.replace(decodeString("").intern(), decodeString("").intern()) : "";
        this.header = new ExceptionHeader(i, str, str2, str3, this.threadName);
    }

    public TelemetryExceptionInfo(int i, String str, String str2, String str3, String str4) {
        this(i, str, str2, str3);
        this.header.setExtra(str4);
    }

    /**
     * Rebuilds the record from a header, but the date and thread name come from the current moment
     * and thread, not from the header.
     */
    public TelemetryExceptionInfo(ExceptionHeader exceptionHeader) {

        this(exceptionHeader.getSection(), exceptionHeader.getClassDescription(), exceptionHeader.getMethodDescription(), exceptionHeader.getExceptionType(), exceptionHeader.getExtra());
    }

    /**
     * Returns the live header, so changes made through it, such as setExtra, show up in this
     * record.
     */
    public final ExceptionHeader getExceptionHeader() {
        int step = cycleIndex + 63;
        cycleCount = step % 128;
        if (step % 2 != 0) {
            // throws NullPointerException
            ((Object) null).hashCode();
        }
        return this.header;


    }

    public final String getSignature() {
        int step = cycleCount + 113;
        cycleIndex = step % 128;
        String signature = this.header.getSignature();
        if (step % 2 == 0) {
            // throws NullPointerException
            ((Object) null).hashCode();
        }
        cycleCount = (cycleIndex + 77) % 128;


        return signature;


    }
    public final String getDateFormatted() {
        cycleCount = (cycleIndex + 119) % 128;


        // Month, day and hour are boxed as Byte, so the pattern's conversions must accept integral
        // values; Locale.getDefault decides how digits are rendered.
        String format = String.format(Locale.getDefault(), decodeString("").intern(), this.month, this.day, this.hour);
        cycleIndex = (cycleCount + 49) % 128;


        return format;
    }

    /**
     * Missing trailing fields fall back to empty strings or -1; a non-numeric section, or a month,
     * day or hour outside -128..127, throws NumberFormatException.
     */
    public TelemetryExceptionInfo(String str) throws NumberFormatException {
        String[] parts = str.split(decodeString("").intern());
        int index = 0;
        int section;
        if (parts.length > 0) {
            section = Integer.valueOf(parts[0]).intValue();
            index = 1;
        } else {
            section = -1;
        }
        // index moves forward only when a part was read, so each field takes the next unused part.
        String classDescription = parts.length > index ? parts[index++] : "";
        String methodDescription = parts.length > index ? parts[index++] : "";
        String exceptionType = parts.length > index ? parts[index++] : "";
        String thread = parts.length > index ? parts[index++] : "";
        this.threadName = thread != null ? thread.replace(decodeString("").intern(), decodeString("").intern()) : "";
        this.month = parts.length > index ? Byte.valueOf(parts[index++]).byteValue() : -1;
        this.day = parts.length > index ? Byte.valueOf(parts[index++]).byteValue() : -1;
        this.hour = parts.length > index ? Byte.valueOf(parts[index++]).byteValue() : -1;
        // extra takes one part only, so any parts after it are ignored.
        String extra = parts.length > index ? parts[index] : "";
        this.header = new ExceptionHeader(section, classDescription, methodDescription, exceptionType, this.threadName);
        // extra is never null at this point, so setExtra always runs, with an empty string when no
        // part was left.
        if (extra != null) {
            this.header.setExtra(extra);
        }
    }

    /**
     * Decodes the bytes with the platform default charset, then parses them like the String form.
     */
    public TelemetryExceptionInfo(byte[] bArr) throws NumberFormatException {
        this(new String(bArr));
    }

}
