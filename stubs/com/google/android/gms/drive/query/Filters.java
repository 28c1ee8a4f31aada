// Stand-in for play-services-drive's Filters (not served).
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.SearchableMetadataField;

public class Filters {
    public static Filter and(Filter filter, Filter... additionalFilters) {
        return metadata -> {
            for (Filter other : additionalFilters) {
                if (!other.matches(metadata)) {
                    return false;
                }
            }
            return filter.matches(metadata);
        };
    }

    public static <T> Filter eq(SearchableMetadataField<T> field, T value) {
        return metadata -> String.valueOf(value).equals(metadata.getProperty(field.getName()));
    }

    public static Filter eq(CustomPropertyKey key, String value) {
        return metadata -> value.equals(metadata.getProperty(key.getName()));
    }
}
