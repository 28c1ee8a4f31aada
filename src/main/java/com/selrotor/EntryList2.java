package com.selrotor;

import com.selrotor.core.log.Logger;

import cipher.runtime.core.KeyedCharDecoder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class EntryList2 extends ArrayList<CachedPage> implements Exportable<String, Map<String, Object>>, Serializable {

    private static int nextState = 1;
    private static long key;
    private static int lastState;

    static {
        initKey();

        new Logger();

        int ls = nextState + 45;
        lastState = ls % 128;
    }

    // The first four decoded chars act as a rolling mask for the rest.
    private static String decodeText(String str) {
        char[] inputChars = null;
        int ls = nextState + 31;
        lastState = ls % 128;
        if (str != null) {
            inputChars = str.toCharArray();
            ls = nextState + 71;
            lastState = ls % 128;
        }
        char[] data = KeyedCharDecoder.decode(key, inputChars);
        for (int i = 4; i < data.length; i++) {
            data[i] = (char) (int) (data[i] ^ data[i % 4] ^ (i - 4) * key);
        }
        String result = new String(data, 4, data.length - 4);
        int ls2 = lastState + 43;
        nextState = ls2 % 128;
        return result;
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        int ls = lastState + 49;
        nextState = ls % 128;
        s.defaultReadObject();
        int ls2 = nextState + 113;
        lastState = ls2 % 128;
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        int ls = lastState + 59;
        nextState = ls % 128;
        s.defaultWriteObject();
        int ls2 = nextState + 109;
        lastState = ls2 % 128;
    }

    @Override
    public final Map<String, Map<String, Object>> export() {
        if (size() == 0) {
            int ls = lastState + 89;
            nextState = ls % 128;
            return null;
        }
        AbstractCollection collection = new ArrayList<>(size());
        decodeText("").intern();
        collection.size();
        Iterator<CachedPage> iterator = iterator();
        int ls = nextState + 83;
        lastState = ls % 128;
        while (iterator.hasNext()) {
            int ls2 = nextState + 43;
            lastState = ls2 % 128;
            collection.add(iterator.next().export());
        }
        Map map = new HashMap<>();
        map.put(decodeText("").intern(), collection);
        return map;
    }

    static void initKey() {
        key = -8418794520181037882L;
    }

}
