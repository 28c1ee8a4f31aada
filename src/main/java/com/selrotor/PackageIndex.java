package com.selrotor;

import com.selrotor.core.io.fuj.Fuj;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PackageIndex implements Serializable {
    private static long indexKey = 170842203806557004L;
    private static char[] encodedChars = new char[]{};
    private Provider3 resolver;
    private Map<String, List<PackageEntry>> packageMap = null;

    // Decodes a slice of the encoded character table.
    private static String decodeString(char mask, int length, int offset) {
        char[] chars = new char[length];

        for (int index = 0; index < length; index++) {
            chars[index] = (char)(encodedChars[offset + index] ^ index * indexKey ^ mask);
        }

        return String.valueOf(chars);
    }

    private Map<String, List<PackageEntry>> groupByPackage(List<ConfigNode> nodes) {
        Map<String, List<PackageEntry>> result = new HashMap<>();

        for (ConfigNode current : nodes) {
            PackageEntry resolution = resolver.evaluate(current);

            if (resolution != null) {
                String pkg = resolution.getPackageName();
                List<PackageEntry> entries = null;
                if (result.containsKey(pkg)) {
                    entries = result.get(pkg);
                } else
                    entries = new ArrayList<>();

                entries.add(resolution);
                result.put(resolution.getPackageName(), entries);
            }
        }

        return result;
    }

    @Override
    public final String toString() {
        String string1 = decodeString((char)0, 32, 5).intern();
        Object o = packageMap;
        String string2 = decodeString((char)0, 23, 37).intern();
        Object o1 = resolver;
        String packageIndex = string1 + o + string2 + o1;
        return new StringBuilder().append(packageIndex).append('}').toString();
    }

    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
    	packageMap = (Map) inputStream.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(packageMap);
    }

    PackageIndex() {
    }

    PackageIndex(byte[] data) throws UnsupportedEncodingException, FujInitException {
        String dataString = new String(data, decodeString((char)0, 5, 0).intern());
        ConfigNode entries = Decoder.decode(new Fuj(dataString));

        resolver = new RuleParser();

        List<ConfigNode> packages = entries.getChildren(resolver.getLabel());
        packageMap = groupByPackage(packages);
    }
}
