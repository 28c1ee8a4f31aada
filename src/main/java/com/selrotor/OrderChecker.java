package com.selrotor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrderChecker {
    static int findOrderBreak(List<String> actual, List<String> expected) {
        if (expected == null || expected.size() == 0) {
            return -99;
        }
        if (actual == null) {
            return 0;
        }
        Map<String, IndexedEntry> expectedIndex = indexByName(expected);
        List<String> common = new ArrayList<>();
        for (String str : actual) {
            if (expectedIndex.containsKey(str)) {
                common.add(str);
            }
        }
        Map<String, IndexedEntry> commonIndex = indexByName(common);
        int i = expected.size() - 1;
        int j = 0;
        while (i > 0) {
            String str = expected.get(i);
            if (!commonIndex.containsKey(str)) {
                return i;
            }
            int k = expectedIndex.get(str).index - commonIndex.get(str).index;
            if (k < j) {
                return i;
            }
            i--;
            j = k;
        }
        return 0;
    }

    private static Map<String, IndexedEntry> indexByName(List<String> names) {
        Map<String, IndexedEntry> entries = new HashMap<>(names.size());
        int i = 0;
        for (String name : names) {
            entries.put(name, new IndexedEntry(name, i));
            i++;
        }
        return entries;
    }

    static final class IndexedEntry {
        private String name;
        int index;

        IndexedEntry(String name, int index) {
            this.name = name;
            this.index = index;
        }
    }
}
