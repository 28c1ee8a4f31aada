package com.selrotor;

import codec.cipher.key.KeyStream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class EntryList extends ArrayList<TimedTagMap> implements Exportable<String, Map<String, Object>>, Serializable {
    @Override
    public final Map<String, Map<String, Object>> export() {
        List children = new ArrayList(size());
        Iterator<TimedTagMap> entryIterator = this.iterator();
        while(entryIterator.hasNext()){
            int step = seed + 39;
            cursor = step % 128;
            children.add(entryIterator.next().export());
            step = cursor + 85;
            seed = step % 128;
        }
        Map map = new HashMap();
        map.put(decode("", "", '\0', "", 0).intern(), children);
        return map;
    }

    private static int seed = 1;

    private static int cursor;

    private static int intKey;

    private static char charKey = '\ufb05';

    private static long longKey;

    private static String decode(String feedText, String keyText, char mask, String data, int shift) {
        char[] input = null;
        if (data != null) {
            input = data.toCharArray();
            int step = seed + 79;
            cursor = step % 128;
        }
        char[] keyChars = keyText != null ? keyText.toCharArray() : null;
        char[] feedChars = feedText != null ? feedText.toCharArray() : null;
        char[] state = keyChars.clone();
        char[] feed = feedChars.clone();
        state[0] = (char) (mask ^ state[0]);
        feed[2] += (char) shift;
        int length = input.length;
        char[] output = new char[length];
        int i = 0;
        while (i < length) {
            int step = seed + 113;
            cursor = step % 128;
            KeyStream.advance(state, feed, i);
            if (step % 2 != 0) {
                output[i] = (char) ((input[i] | state[i / 2 + 2] | longKey) + intKey ^ charKey);
                i += 55;
            } else {
                output[i] = (char) (input[i] ^ state[(i + 3) % 4] ^ longKey ^ intKey ^ charKey);
                i++;
            }
        }
        return new String(output);
    }
}
