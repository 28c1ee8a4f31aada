/*
 * HashMap of StoreRecord values keyed by Integer that also carries a list of timestamps. export
 * turns every record into its own map, gathers them in a list under one decoded key and adds the
 * timestamps under a second key only when that list is non-empty.
 */
package com.selrotor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TimestampedMap extends HashMap<Integer, StoreRecord> implements Exportable<String, Object>, Serializable {

    private final List<Long> timestamps = new ArrayList<>();

    private static long decodeSeed = -5446267153938162932L;
    private static char[] decodeTable = {};

    /**
     * Each char is decodeTable[seed + i] XOR i * decodeSeed XOR base, cut to 16 bits.
     */
    private static String decodeString(int seed, int length, char base) {
        char[] result = new char[length];
        for (int i = 0; i < length;) {
            result[i] = (char) (decodeTable[seed + i] ^ i * decodeSeed ^ base);
            ++i;
        }
        return new String(result);
    }

    final void setTimestamps(List<Long> timestampList) {
        // Clear then addAll copies the elements, so later edits to the caller's list are not seen
        // here.
        timestamps.clear();
        timestamps.addAll(timestampList);
    }

    @Override
    public final Map<String, Object> export() {
        List<Map<String, Object>> records = new ArrayList<>(size());

        // Record order follows HashMap iteration, not key order.
        for (StoreRecord record : values()) {
            Map<String, Object> exported = record.export();
            records.add(exported);
        }

        Map<String, Object> result = new HashMap<>();
        String recordsKey = decodeString(0, 3, '\u39a8').intern();
        result.put(recordsKey, records);

        if (!timestamps.isEmpty()) {
            String timestampsKey = decodeString(3, 2, '\0').intern();
            // The live timestamps list is stored, not a copy.
            result.put(timestampsKey, timestamps);
        }

        return result;
    }
}
